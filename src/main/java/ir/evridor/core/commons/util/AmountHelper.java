/*
 * Spells a number out in words by splitting its decimal digits into groups of three from the
 * right. Each group is spelled from the digit arrays, tagged with the scale word for its position,
 * and joined to the more significant groups with a separator. The Th variants take that text and
 * add a suffix, choosing its form from the last digits of the number. The WithSpace variants are
 * copies of the plain ones whose separators also carry ordinary spaces.
 */
package ir.evridor.core.commons.util;

import java.math.BigDecimal;

/**
 * Helper class for representing amounts in letter
 */
public class AmountHelper {

	/**
	 * Indexed by the hundreds digit of a three-digit group, from 0 to 9; index 0 is empty so a
	 * missing hundreds part adds no text.
	 */
	public static String[] sadgan = {"", "\u064a\u06a9\u0635\u062f", "\u062f\u0648\u064a\u0633\u062a",
			"\u0633\u064a\u0635\u062f", "\u0686\u0647\u0627\u0631\u0635\u062f", "\u067e\u0627\u0646\u0635\u062f",
			"\u0634\u0634\u0635\u062f", "\u0647\u0641\u062a\u0635\u062f", "\u0647\u0634\u062a\u0635\u062f",
			"\u0646\u0647\u0635\u062f"};

	/**
	 * Used only for remainders 11 to 19 and indexed by remainder minus 10, so index 0 is never
	 * read.
	 */
	public static String[] yazdan = {"", "\u064a\u0627\u0632\u062f\u0647", "\u062f\u0648\u0627\u0632\u062f\u0647",
			"\u0633\u064a\u0632\u062f\u0647", "\u0686\u0647\u0627\u0631\u062f\u0647",
			"\u067e\u0627\u0646\u0632\u062f\u0647", "\u0634\u0627\u0646\u0632\u062f\u0647", "\u0647\u0641\u062f\u0647",
			"\u0647\u062c\u062f\u0647", "\u0646\u0648\u0632\u062f\u0647"};

	/**
	 * Indexed by the tens digit; remainder 10 also ends up here, because the teens branch excludes
	 * it.
	 */
	public static String[] dahgan = {"", "\u062f\u0647", "\u0628\u064a\u0633\u062a", "\u0633\u064a",
			"\u0686\u0647\u0644", "\u067e\u0646\u062c\u0627\u0647", "\u0634\u0635\u062a",
			"\u0647\u0641\u062a\u0627\u062f", "\u0647\u0634\u062a\u0627\u062f", "\u0646\u0648\u062f"};

	public static String[] yekan = {"", "\u064a\u06a9", "\u062f\u0648", "\u0633\u0647", "\u0686\u0647\u0627\u0631",
			"\u067e\u0646\u062c", "\u0634\u0634", "\u0647\u0641\u062a", "\u0647\u0634\u062a", "\u0646\u0647"};

	/**
	 * Index i is the scale word for the i-th group counted from the right, so its 13 entries cover
	 * numbers of up to 39 digits.
	 */
	public static String[] hezargan = {"", "\u0647\u0632\u0627\u0631", "\u0645\u064a\u0644\u064a\u0648\u0646",
			"\u0645\u064a\u0644\u064a\u0627\u0631\u062f", "\u0628\u06cc\u0644\u06cc\u0648\u0646",
			"\u0628\u06cc\u0644\u06cc\u0627\u0631\u062f", "\u062a\u0631\u06cc\u0644\u06cc\u0648\u0646",
			"\u062a\u0631\u064a\u0644\u064a\u0627\u0631\u062f",
			"\u06a9\u0648\u0627\u062f\u0631\u064a\u0644\u064a\u0648\u0646",
			"\u06a9\u0648\u0627\u062f\u0631\u06cc\u0644\u06cc\u0627\u0631\u062f",
			"\u06a9\u0648\u06cc\u0646\u062a\u064a\u0644\u064a\u0648\u0646",
			"\u06a9\u0648\u0627\u0646\u062a\u06cc\u0646\u06cc\u0627\u0631\u062f",
			"\u0633\u06a9\u0633\u062a\u064a\u0644\u064a\u0648\u0646"};


    public static String toLetterTh(Long number) {
        String letter = toLetter(number);

        // The check uses the numeric value rather than the text: 23 takes this branch, while 113
        // does not because 113 % 100 is 13.
        if ((number % 10 == 3) && (number % 100 != 13)) {
            letter = letter.substring(0, letter.length() - 1);
            return letter + "\u0648\u0645";
        }

        if (letter.charAt(letter.length() - 1) == '\u064a')
            letter += "\u200c\u0627";

        return letter + "\u0645";
    }

	/**
	 * Worked example 1234: splitNumber gives "234" then "1". The first group becomes hundreds 2,
	 * tens 3 and ones 4 joined by separators, with no scale word. The second becomes ones 1 plus
	 * hezargan[1], and it is placed in front of the first. Zero gives an empty string.
	 */
	public static String toLetter(Number amount) {
		String[] triGroups = splitNumber(amount, 3);
		String res = "";

		for (int i = 0; i < triGroups.length; i++) {
			String txt = sadgan[Integer.parseInt(triGroups[i], 10) / 100];
			Integer doragh = Integer.parseInt(triGroups[i], 10) % 100;

			if (doragh > 10 && doragh < 20) {
				if (!txt.equals(""))
					txt += "\u200c\u0648\u200c";
				txt += yazdan[doragh - 10];
			} else {
				String dah = dahgan[doragh / 10];
				if (!txt.equals("") && !dah.equals(""))
					txt += "\u200c\u0648\u200c";
				txt += dah;
				String yek = yekan[doragh % 10];
				if (!txt.equals("") && !yek.equals(""))
					txt += "\u200c\u0648\u200c";
				txt += yek;
			}

			// A group of 000 adds nothing, not even its scale word, so 1000000 yields only the
			// million-level text.
			if (!txt.equals("")) {
				if (!hezargan[i].equals(""))
					txt += "\u200c" + hezargan[i];
				// res holds the less significant groups, so the separator goes in front of them
				// and this group's text goes before it.
				if (!res.equals(""))
					res = "\u200c\u0648\u200c" + res;
				res = txt + res;
			}
		}
		return res;
	}

	public static String[] splitNumber(Number num, Integer len) {
		String s;
		if (num instanceof BigDecimal)
			s = ((BigDecimal) num).toPlainString();
		else
			s = num.toString();
		// Rounds up: 4 digits with len 3 give (4+2)/3 = 2 slots.
		String[] res = new String[(s.length() + len - 1) / len];
		int index = 0;
		while (!s.equals("")) {
			int start = s.length() - len;
			// Takes the last len characters, or all that remain once fewer than len are left; for
			// "1234" this gives "234", then "1".
			res[index] = s.substring(start >= 0 ? start : 0, s.length());
			s = s.substring(0, start >= 0 ? start : 0);
			index++;
		}
		return res;
	}

    public static String toLetterThWithSpace(Long number) {
        String letter = toLetterWithSpace(number);

		// NOTE we need to check the last true digit and not the character of the
		// last letter !!because shenase andazi can be last digit
        if ((number % 10 == 3) && (number % 100 != 13)) {
            letter = letter.substring(0, letter.length() - 1);
            return letter + "\u0648\u0645";
        }

        if (letter.charAt(letter.length() - 1) == '\u064a')
            letter += "\u200c\u0627";

        return letter + "\u0645";
    }

    public static String toLetterWithSpace(Number amount) {
        String[] triGroups = splitNumber(amount, 3);
        String res = "";

        for (int i = 0; i < triGroups.length; i++) {
            String txt = sadgan[Integer.parseInt(triGroups[i], 10) / 100];
            Integer doragh = Integer.parseInt(triGroups[i], 10) % 100;

            if (doragh > 10 && doragh < 20) {
                if (!txt.equals(""))
                    txt += "\u200c \u0648\u200c ";
                txt += yazdan[doragh - 10];

            } else {
                String dah = dahgan[doragh / 10];
                if (!txt.equals("") && !dah.equals(""))
                    txt += " \u200c\u0648\u200c ";
                txt += dah;

                String yek = yekan[doragh % 10];
                if (!txt.equals("") && !yek.equals(""))
                    txt += " \u200c\u0648\u200c ";
                txt += yek;

            }

            if (!txt.equals("")) {
                if (!hezargan[i].equals(""))
                    txt += "\u200c " + hezargan[i];
                if (!res.equals(""))
                    res = "\u200c \u0648\u200c " + res;
                res = txt + res;
            }
        }
        return res;
    }


}
