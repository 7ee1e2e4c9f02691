/*
 * Writes French words from the highest group down. Group 1 becomes mille, and groups from 2 up
 * take a scale noun with an s unless the group is 1. convertGroup writes the hundreds, then
 * convertBelowHundred writes the rest. The pluralEnd flag passed down decides whether a final cent
 * or quatre-vingt gets its s, and it is false only for the thousands group.
 */
package lorvotec.geom.data.expr.number_to_words;

/**
 * French number words in the traditional spelling, hyphens only below one hundred: 71 gives
 * "soixante et onze", 80 "quatre-vingts", 200 "deux cents", 1000 "mille". Vingt and cent keep
 * their plural s only at the end of the number or before million and larger nouns.
 */
class NumberToWordsFr extends NumberGroups
{
	private static final String[] UNITS = { "", "un", "deux", "trois", "quatre", "cinq", "six",
		"sept", "huit", "neuf", "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize",
		"dix-sept", "dix-huit", "dix-neuf" };
	private static final String[] TENS = { "", "", "vingt", "trente", "quarante", "cinquante",
		"soixante", "soixante", "quatre-vingt", "quatre-vingt" };
	/**
	 * Nouns for 10^6 .. 10^18 in the long scale; 10^3 is the invariable "mille".
	 */
	private static final String[] SCALES = { "million", "milliard", "billion", "billiard",
		"trillion" };

	NumberToWordsFr()
	{
		super("zéro", "moins");
	}

	void appendGroups(StringBuffer sb, int[] groups)
	{
		for (int i = groups.length - 1; i >= 0; i--)
		{
			int g = groups[i];
			if (g == 0)
				continue;
			if (i == 0)
				append(sb, convertGroup(g, true));
			else if (i == 1)
			{
				// "mille" alone for one thousand, and vingt or cent before it stay singular.
				if (g != 1)
					append(sb, convertGroup(g, false));
				append(sb, "mille");
			}
			else
			{
				append(sb, convertGroup(g, true));
				append(sb, g == 1 ? SCALES[i - 2] : SCALES[i - 2] + "s");
			}
		}
	}

	/**
	 * pluralEnd tells whether a closing "vingt" or "cent" may take its plural s.
	 */
	private static String convertGroup(int n, boolean pluralEnd)
	{
		StringBuffer sb = new StringBuffer();
		int hundreds = n / 100;
		int rest = n % 100;
		if (hundreds > 0)
		{
			if (hundreds > 1)
				append(sb, UNITS[hundreds]);
			// cents needs more than one hundred, nothing after it and pluralEnd: 300 gives trois
			// cents, 300000 gives trois cent mille, and 301 gives trois cent un.
			if (hundreds > 1 && rest == 0 && pluralEnd)
				append(sb, "cents");
			else
				append(sb, "cent");
		}
		if (rest > 0)
			append(sb, convertBelowHundred(rest, pluralEnd));
		return sb.toString();
	}

	private static String convertBelowHundred(int n, boolean pluralEnd)
	{
		if (n < 20)
			return UNITS[n];
		int tens = n / 10;
		int units = n % 10;
		// Seventy and ninety count on from sixty and eighty with the teens.
		if (tens == 7 || tens == 9)
		{
			// For 70-79 and 90-99 the unit becomes 10-19 and the ten is sixty or eighty: 93 gives
			// tens 9, units 13, quatre-vingt-treize. These units are then never 0 or 1, so they
			// reach only the et onze or hyphen cases.
			units += 10;
		}
		String ten = TENS[tens];
		if (units == 0)
			return tens == 8 && pluralEnd ? ten + "s" : ten;
		// Et un joins the one for 21, 31 and so on up to 61; 81 has no et and falls through to
		// quatre-vingt-un.
		if (units == 1 && tens != 8)
			return ten + " et un";
		if (units == 11 && tens == 7)
			return ten + " et onze";
		return ten + "-" + UNITS[units];
	}
}
