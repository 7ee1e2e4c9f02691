/*
 * Rewrites the ASCII digits of already formatted text into the digit set chosen by a NumberFormat.
 * The European setting leaves the text as it is, and the other two settings shift each digit by
 * the offset to their zero. Non-digits, such as separators, spaces, "%" or currency, are copied
 * unchanged.
 */
package lorvotec.geom.data.exprformatter;

import lorvotec.reportschema.document.NumberFormat;

import ocean.common.Err;

public class NumberFormatter
{
	public static String format(String string, NumberFormat f)
	{
		if (f.isEuropean()) return string;
		if (f.isArabicIndic()) return format(string, 0);
		if (f.isEasternArabicIndic()) return format(string, 1);
		throw Err.errM(f);
	}

	private static final int EUROPEAN_ZERO = '0';
	
	/**
	 * Zero code points of the target digit sets, indexed 0 for Arabic-Indic and 1 for Eastern
	 * Arabic-Indic; '5' + 0x0660 - '0' gives 0x0665.
	 */
	private static final int[] OTHER_ZEROS = {0x0660, 0x06f0};  
	
	private static String format(String string, int i)
	{
		StringBuffer res = new StringBuffer(string.length());

		int L = string.length();
		for (int j = 0; j < L; j++)
		{
			char ch = string.charAt(j);
			if (isDigit(ch, i))
				res = res.append(format(ch, i));
			else
				res = res.append(ch);
		}
		
		return res.toString();
	}

	private static boolean isDigit(char ch, int i)
	{
		int base = EUROPEAN_ZERO;
		
		int diff = ch - base;
		return (diff >= 0) && (diff <= 9);
	}

	private static char format(char ch, int i)
	{
		return (char)(ch + OTHER_ZEROS[i] - EUROPEAN_ZERO);
	}
};
