/*
 * Writes Polish words from the highest group down. Each non-zero group above the units is written
 * as its number, left out when it is 1, followed by the scale form getForm picks. convertGroup
 * writes a group as a hundreds word, then either a teen word or tens and units words, and append
 * drops the empty table entries.
 */
package lorvotec.geom.data.expr.number_to_words;

/**
 * Polish number words. Scale words take the form the number before them needs: 1 tysiąc, 2-4
 * tysiące (but 12-14 tysięcy), otherwise tysięcy. A lone one before a scale word is left out:
 * 1000 gives "tysiąc".
 */
class NumberToWordsPl extends NumberGroups
{
	private static final String[] UNITS = { "", "jeden", "dwa", "trzy", "cztery", "pięć", "sześć",
		"siedem", "osiem", "dziewięć" };
	private static final String[] TEENS = { "dziesięć", "jedenaście", "dwanaście", "trzynaście",
		"czternaście", "piętnaście", "szesnaście", "siedemnaście", "osiemnaście", "dziewiętnaście" };
	private static final String[] TENS = { "", "", "dwadzieścia", "trzydzieści", "czterdzieści",
		"pięćdziesiąt", "sześćdziesiąt", "siedemdziesiąt", "osiemdziesiąt", "dziewięćdziesiąt" };
	private static final String[] HUNDREDS = { "", "sto", "dwieście", "trzysta", "czterysta",
		"pięćset", "sześćset", "siedemset", "osiemset", "dziewięćset" };
	/**
	 * Per scale 10^3 .. 10^18: the forms for one, for 2-4 and for the rest.
	 */
	private static final String[][] SCALES = {
		{ "tysiąc", "tysiące", "tysięcy" },
		{ "milion", "miliony", "milionów" },
		{ "miliard", "miliardy", "miliardów" },
		{ "bilion", "biliony", "bilionów" },
		{ "biliard", "biliardy", "biliardów" },
		{ "trylion", "tryliony", "trylionów" } };

	NumberToWordsPl()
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
			if (i == 0)
				append(sb, convertGroup(g));
			else
			{
				if (g != 1)
					append(sb, convertGroup(g));
				append(sb, SCALES[i - 1][getForm(g)]);
			}
		}
	}

	/**
	 * Form 0 is only for exactly 1. Form 1 is for a last digit of 2-4 when the last two digits are
	 * not 12-14, and form 2 is for everything else. So 22 gives 1 (tysiące), 12 gives 2 (tysięcy),
	 * and 101 gives 2 (sto jeden tysięcy).
	 */
	private static int getForm(int n)
	{
		if (n == 1)
			return 0;
		int lastDigit = n % 10;
		int lastTwo = n % 100;
		if (lastDigit >= 2 && lastDigit <= 4 && (lastTwo < 12 || lastTwo > 14))
			return 1;
		return 2;
	}

	private static String convertGroup(int n)
	{
		StringBuffer sb = new StringBuffer();
		append(sb, HUNDREDS[n / 100]);
		int rest = n % 100;
		// 10-19 use the TEENS row indexed from ten, so 15 gives TEENS[5], piętnaście. Other values
		// use TENS and UNITS, whose zero entries are empty, so 7 gives just siedem and 40 just
		// czterdzieści.
		if (rest >= 10 && rest < 20)
			append(sb, TEENS[rest - 10]);
		else
		{
			append(sb, TENS[rest / 10]);
			append(sb, UNITS[rest % 10]);
		}
		return sb.toString();
	}
}
