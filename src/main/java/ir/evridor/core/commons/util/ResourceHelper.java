package ir.evridor.core.commons.util;

import ir.evridor.core.commons.util.exception.ResourcesException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Facade for loading resources from classpath
 */
public class ResourceHelper {

	private static final String CLASSPATH_PREFIX = "classpath:";

	private ResourceHelper() {
	}

	/**
	 * Load property file from classpath.
	 * @param path path to property file
	 * @return {@link Properties}, or null if the file has no entries
	 * @throws ResourcesException if any error occurs when loading
	 */
	public static Properties loadProperties(final String path) throws ResourcesException {

		final Properties properties = new Properties();
		try {
			// A missing resource surfaces as a RuntimeException from getResourceAsStream, not as a
			// ResourcesException.
			InputStream stream = getResourceAsStream(path);
			properties.load(stream);
		} catch (IOException e) {
			throw new ResourcesException("Can not find/load resource file: ["
					+ path + "]", e);
		}
		// An empty file returns null rather than an empty Properties.
		if (properties.size() == 0) {
			return null;
		}
		return properties;
	}

	/**
	 * Lists the files of a classpath directory whose extension is one of the given ones.
	 */
	public static Optional<List<File>> getFilesInDirectory(final String dirPath, final String... extensions) throws ResourcesException {

		final Optional<URI> uri = getResourceAsURI(dirPath);

		// A missing or non-directory resource throws IllegalArgumentException, so the returned
		// Optional is never empty.
		if (!uri.isPresent() || !Files.isDirectory(Paths.get(uri.get()))) {
			throw new IllegalArgumentException("Please specify valid directory.");
		}

		final List<File> files = new ArrayList<>();
		try {
			List<String> extList = Arrays.asList(extensions);

			final Stream<Path> stream = Files.list(Paths.get(uri.get()));
			for (Iterator<Path> pathIterator = stream.iterator(); pathIterator.hasNext(); ) {
				final File file = pathIterator.next().toFile();
				// Only direct regular files are kept. The text after the last dot must equal an
				// extension exactly, so a.tar.gz matches gz, and names without a dot are skipped.
				if (file.isFile() && file.getName().contains(".") && extList.contains(file.getName().substring(file.getName().lastIndexOf('.') + 1))) {
					files.add(file);
				}
			}
			stream.close();

			return Optional.of(files);
		} catch (IOException e) {
			throw new ResourcesException("Can not list files in directory: ["
					+ uri.toString() + "]", e);
		}
	}

	/**
	 * Load resource as {@link URI}.
	 *
	 * @param path the path to resource
	 * @return URI representation, or empty if the resource can not be found
	 * @throws ResourcesException throws if the resource URL can not be converted to a URI.
	 */
	public static Optional<URI> getResourceAsURI(final String path) throws ResourcesException {
		// Uses the context class loader and the path as given, unlike getResourceAsStream, which
		// strips prefixes and uses this class's loader.
		final URL url = Thread.currentThread().getContextClassLoader().getResource(path);
		try {
			return url != null ? Optional.of(url.toURI()) : Optional.empty();
		} catch (URISyntaxException e) {
			throw new ResourcesException(e.getMessage(), e);
		}
	}

	public static InputStream getResourceAsStream(String path) {
		try {
			// The classpath: prefix and a leading slash are removed because ClassLoader resource
			// names are relative to the root.
			if (path.startsWith(CLASSPATH_PREFIX)) {
				path = path.substring(CLASSPATH_PREFIX.length());
			}
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			final InputStream stream = ResourceHelper.class.getClassLoader().getResourceAsStream(path);
			if (stream == null) {
				throw new RuntimeException("Can not load file < " + path + "> ");
			}
			return stream;
		} catch (Exception e) {
			throw new RuntimeException("Can not load file < " + path + "> ");
		}
	}
}
