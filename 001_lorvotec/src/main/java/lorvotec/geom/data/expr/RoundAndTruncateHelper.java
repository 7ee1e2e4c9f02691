/*
 * Splits a decimal string into a whole part and a fraction in hundredths, returned as two longs.
 * For example, "12.3456" rounds to 12.35, giving 12 and 35. It returns null when the text is not a
 * decimal or either part falls outside the long range.
 */
package lorvotec.geom.data.expr;

import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.TwoLongs;

import ocean.common.BigNum;

public class RoundAndTruncateHelper
{
	// The fraction is rounded to two decimals and returned as hundredths.
	
	public static TwoLongs tryConvertToTruncAndFract(DataString value)
	{
		BigNum big = BigNum.tryParseDecimal(value.getVal());
		
		if (big == null)
			return null;
		else
		{
			// Rounding to two places comes first, so the fraction times 100 is a whole number of
			// hundredths.
			big = BigNum.round(big, 2);
			
			BigNum trunc = BigNum.truncate(big);
			
			big = BigNum.sub(big, trunc);
			// The fraction is made non-negative, so any sign stays only in the whole part.
			big = abs(big);
			big = BigNum.mul(big, BigNum.fromInt(100));

			Long tryConvert1 = tryConvert(trunc);
			if (tryConvert1 == null)
				return null;
			else
			{
				Long tryConvert2 = tryConvert(big);
				if (tryConvert2 == null)
					return null;
				else
					return TwoLongs.create(tryConvert1, tryConvert2);
			}
		}
	}
	
	private static Long tryConvert(BigNum big)
	{
		if (!checkIsLong(big))
        	return null;
        else
        	return new Long(big.toLong());
	}
	
	/**
	 * Checks the long range before toLong is called in tryConvert.
	 */
	private static boolean checkIsLong(BigNum big)
	{
		if (BigNum.cmp(big, BigNum.fromLong(Long.MAX_VALUE)) > 0)
			return false;
		else if (BigNum.cmp(big, BigNum.fromLong(Long.MIN_VALUE)) < 0)
			return false;
		else
			return true;
	}

	private static BigNum abs(BigNum big)
	{
		if (BigNum.cmp(big, BigNum.fromInt(0)) >= 0)
			return big;
		else
			return BigNum.neg(big);
		
	}
}
