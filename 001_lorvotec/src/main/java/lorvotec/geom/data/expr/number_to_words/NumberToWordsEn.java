/*
 * Writes English words from the highest group down, each non-zero group as its words below a
 * thousand followed by the scale word at index i - 1: 1000005 gives one million five. convertGroup
 * uses append, so hundreds, tens and units come out space-separated, while 21 to 99 use a hyphen,
 * as in forty-two.
 */
package lorvotec.geom.data.expr.number_to_words;

/**
 * English number words in the short scale, without "and": 1234 gives "one thousand two hundred
 * thirty-four".
 */
class NumberToWordsEn extends NumberGroups
{
	private static final String[] UNITS = { "", "one", "two", "three", "four", "five", "six",
		"seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
		"sixteen", "seventeen", "eighteen", "nineteen" };
	private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty",
		"seventy", "eighty", "ninety" };
	private static final String[] SCALES = { "thousand", "million", "billion", "trillion",
		"quadrillion", "quintillion" };

	NumberToWordsEn()
	{
		super("zero", "minus");
	}

	void appendGroups(StringBuffer sb, int[] groups)
	{
		for (int i = groups.length - 1; i >= 0; i--)
		{
			int g = groups[i];
			if (g == 0)
				continue;
			append(sb, convertGroup(g));
			if (i > 0)
				append(sb, SCALES[i - 1]);
		}
	}

	private static String convertGroup(int n)
	{
		StringBuffer sb = new StringBuffer();
		if (n >= 100)
		{
			append(sb, UNITS[n / 100]);
			append(sb, "hundred");
		}
		int rest = n % 100;
		if (rest < 20)
			append(sb, UNITS[rest]);
		else if (rest % 10 == 0)
			append(sb, TENS[rest / 10]);
		else
			append(sb, TENS[rest / 10] + "-" + UNITS[rest % 10]);
		return sb.toString();
	}
}
