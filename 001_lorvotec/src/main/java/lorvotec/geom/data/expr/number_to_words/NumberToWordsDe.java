/*
 * Writes German words by walking the groups from the highest. Each non-zero group from millions up
 * becomes its own count word and singular or plural scale noun. Thousands and units are then glued
 * into one word with no spaces. convertGroup builds 1..999 as hundreds, then units before tens
 * joined by und: 123 gives einhundertdreiundzwanzig.
 */
package lorvotec.geom.data.expr.number_to_words;

/**
 * German number words. Numbers below a million are written as one word ("einhundertdreiundzwanzig-
 * tausend..."); million and larger are separate nouns: 2000000 gives "zwei Millionen", 1000000
 * "eine Million". A number ending in one ends in "eins".
 */
class NumberToWordsDe extends NumberGroups
{
	private static final String[] UNITS = { "", "ein", "zwei", "drei", "vier", "fünf", "sechs",
		"sieben", "acht", "neun", "zehn", "elf", "zwölf", "dreizehn", "vierzehn", "fünfzehn",
		"sechzehn", "siebzehn", "achtzehn", "neunzehn" };
	private static final String[] TENS = { "", "", "zwanzig", "dreißig", "vierzig", "fünfzig",
		"sechzig", "siebzig", "achtzig", "neunzig" };
	/**
	 * Nouns for 10^6 .. 10^18 in the long scale: singular and plural.
	 */
	private static final String[][] SCALES = {
		{ "Million", "Millionen" },
		{ "Milliarde", "Milliarden" },
		{ "Billion", "Billionen" },
		{ "Billiarde", "Billiarden" },
		{ "Trillion", "Trillionen" } };

	NumberToWordsDe()
	{
		super("null", "minus");
	}

	void appendGroups(StringBuffer sb, int[] groups)
	{
		for (int i = groups.length - 1; i >= 2; i--)
		{
			int g = groups[i];
			if (g == 0)
				continue;
			append(sb, g == 1 ? "eine" : convertGroup(g));
			// SCALES[i - 2] because group 2 is millions; the singular is chosen only for a group
			// of exactly 1.
			append(sb, SCALES[i - 2][g == 1 ? 0 : 1]);
		}
		// Thousands and the last group form one word.
		StringBuffer word = new StringBuffer();
		// The length check covers numbers below 1000, which have one group; 1000 gives eintausend,
		// since group 1 is converted like any other.
		if (groups.length > 1 && groups[1] > 0)
		{
			word.append(convertGroup(groups[1]));
			word.append("tausend");
		}
		if (groups[0] > 0)
		{
			word.append(convertGroup(groups[0]));
			// A final one is counted as "eins".
			if (groups[0] % 100 == 1)
				word.append('s');
		}
		append(sb, word.toString());
	}

	private static String convertGroup(int n)
	{
		StringBuffer sb = new StringBuffer();
		if (n >= 100)
		{
			sb.append(UNITS[n / 100]);
			sb.append("hundert");
		}
		int rest = n % 100;
		if (rest < 20)
			sb.append(UNITS[rest]);
		else
		{
			if (rest % 10 > 0)
			{
				sb.append(UNITS[rest % 10]);
				sb.append("und");
			}
			sb.append(TENS[rest / 10]);
		}
		return sb.toString();
	}
}
