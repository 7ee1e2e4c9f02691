package lorvotec.geom.data.expr.number_to_words;

/**
 * Splits a non-negative number into groups of three digits, lowest first: 1234567 gives
 * {567, 234, 1}.
 */
class NumberGroups
{
	public static int[] split(long number)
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
}
