/*
 * Turns a long into words: tryConvert handles zero, the sign and the one value it refuses, splits
 * the magnitude into three-digit groups and hands them to the language subclass through
 * appendGroups. All output goes into one StringBuffer, and the shared append helper puts a single
 * space between words and drops empty ones.
 */
package lorvotec.geom.data.expr.number_to_words;

import lorvotec.geom.data.expr.number_to_words.intf.NumberToWords;

/**
 * Writes a number in words group by group: a non-negative number splits into groups of three
 * digits, lowest first, so 1234567 gives {567, 234, 1}. Each language gives its words for zero and
 * minus and writes the groups.
 */
abstract class NumberGroups implements NumberToWords
{
	private final String zero;
	private final String minus;

	NumberGroups(String zero, String minus)
	{
		this.zero = zero;
		this.minus = minus;
	}

	/**
	 * Returns null only for Long.MIN_VALUE. A negative number gets the minus word first, then its
	 * magnitude: -12 gives minus followed by the words for 12.
	 */
	public String tryConvert(long number)
	{
		// The most negative long has no positive counterpart.
		if (number == Long.MIN_VALUE)
			return null;
		if (number == 0)
			return zero;
		StringBuffer sb = new StringBuffer();
		if (number < 0)
		{
			sb.append(minus);
			number = -number;
		}
		appendGroups(sb, split(number));
		return sb.toString();
	}

	/**
	 * Appends the words of the groups of a positive number.
	 */
	abstract void appendGroups(StringBuffer sb, int[] groups);

	private static int[] split(long number)
	{
		int count = 1;
		for (long n = number / 1000; n > 0; n /= 1000)
			count++;
		int[] groups = new int[count];
		for (int i = 0; i < count; i++)
		{
			groups[i] = (int) (number % 1000);
			number /= 1000;
		}
		return groups;
	}

	static void append(StringBuffer sb, String word)
	{
		if (word.length() == 0)
			return;
		if (sb.length() > 0)
			sb.append(' ');
		sb.append(word);
	}
}
