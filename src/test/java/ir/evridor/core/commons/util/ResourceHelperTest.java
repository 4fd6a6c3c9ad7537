/*
 * Tests for ResourceHelper's loading of classpath properties and listing of a classpath folder's
 * files by extension, along with how each call reports a missing resource. They rely on files
 * present under "files" on the test classpath.
 */
package ir.evridor.core.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ResourceHelperTest {

	@Test
	public void loadsAPropertiesFile() throws Exception {
		// Both a "classpath:/" prefixed path and a plain relative path are accepted.
		assertEquals("1404/01/01", ResourceHelper.loadProperties("classpath:/files/test.properties").getProperty("date"));
		// An empty properties file yields null rather than an empty Properties.
		assertNull(ResourceHelper.loadProperties("files/empty.properties"));
	}

	@Test
	public void refusesAMissingResource() throws Exception {
		try {
			ResourceHelper.loadProperties("files/missing.properties");
			fail();
		} catch (RuntimeException expected) {
		}
		// A missing resource gives an empty Optional here, where the other calls throw.
		assertFalse(ResourceHelper.getResourceAsURI("missing").isPresent());
		try {
			ResourceHelper.getFilesInDirectory("missing", "txt");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void listsTheFilesOfAFolderByExtension() throws Exception {
		List<String> names = new ArrayList<>();
		for (File file : ResourceHelper.getFilesInDirectory("files", "properties").get()) {
			names.add(file.getName());
		}
		// Sorting keeps the assertion independent of the listing order.
		Collections.sort(names);
		assertEquals("[empty.properties, test.properties]", names.toString());
		// Several extensions can be given at once, and a file matching any one of them is counted.
		assertEquals(1, ResourceHelper.getFilesInDirectory("files", "txt", "csv").get().size());
	}
}
