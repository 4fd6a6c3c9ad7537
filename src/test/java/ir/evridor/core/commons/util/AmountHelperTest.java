/*
 * Tests that pin how AmountHelper writes whole amounts and ordinals in Persian words, with and
 * without spaces, and how it splits a number into digit groups.
 */
package ir.evridor.core.commons.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class AmountHelperTest {

	@Test
	public void writesAnAmountInWords() {
		assertEquals("\u064a\u06a9\u200c\u0647\u0632\u0627\u0631\u200c\u0648\u200c\u062f\u0648\u064a\u0633\u062a\u200c\u0648\u200c\u0633\u064a\u200c\u0648\u200c\u0686\u0647\u0627\u0631",
				AmountHelper.toLetter(1234L));
		assertEquals("\u062f\u0648\u200c \u0647\u0632\u0627\u0631\u200c \u0648\u200c \u0633\u064a\u0632\u062f\u0647",
				AmountHelper.toLetterWithSpace(2013L));
		// Groups are cut from the lowest digits up, and the last group holds whatever digits are
		// left.
		assertArrayEquals(new String[] { "567", "234", "1" }, AmountHelper.splitNumber(1234567, 3));
	}

	@Test
	public void skipsEmptyGroupsAndReadsTeensAndBigDecimals() {
		// The middle thousands group of 1000015 is all zeros and gets no words. Its low group
		// falls in the teens, and the value comes in through the BigDecimal overload.
		assertEquals("\u064a\u06a9\u200c\u0645\u064a\u0644\u064a\u0648\u0646\u200c\u0648\u200c\u067e\u0627\u0646\u0632\u062f\u0647",
				AmountHelper.toLetter(new BigDecimal("1000015")));
	}

	@Test
	public void writesAnOrdinalInWords() {
		// The values 3, 13, 30 and 23 cover a unit, a teen, a round ten and a compound ordinal.
		assertEquals("\u0633\u0648\u0645", AmountHelper.toLetterTh(3L));
		assertEquals("\u0633\u064a\u0632\u062f\u0647\u0645", AmountHelper.toLetterTh(13L));
		assertEquals("\u0633\u064a\u200c\u0627\u0645", AmountHelper.toLetterTh(30L));
		assertEquals("\u0628\u064a\u0633\u062a \u200c\u0648\u200c \u0633\u0648\u0645", AmountHelper.toLetterThWithSpace(23L));
	}
}
