/*
 * Parses numbers from strings without throwing and returns null when the text is not a valid
 * number. tryParseLong reads base-10 digits with an optional leading '-', and tryParseInt narrows
 * its result to an int. tryParseDouble screens the text with isDouble before passing it to
 * Double.valueOf.
 */
package lorvotec.geom.data.exprformatter;

public class ParserHelper
{
	public static Long tryParseLong(String v)
	{
		int radix = 10;
		
		int size = v.length();
        if (size <= 0) return null;

        long res = 0;

        boolean neg = false;
        int i = 0;
        long limit;
        long multmin;
        int digit;

        // Only '-' is accepted as a sign; a leading '+' fails Character.digit and gives null.
        if (v.charAt(0) == '-')
        {
            neg = true;
            limit = Long.MIN_VALUE;
            i++;
        } 
        else 
            limit = -Long.MAX_VALUE;

        // multmin is the lowest value that can still be multiplied by 10 within limit. Checking it
        // before multiplying, and limit + digit afterwards, rejects overflow such as unsigned
        // 9223372036854775808.
        multmin = limit / radix;
        
        if (i < size)
        	{
            	digit = Character.digit(v.charAt(i++),radix);
            	if (digit < 0) return null; 
            	res = -digit;
        	}

        while (i < size)
        {
            // Accumulating negatively avoids surprises near MAX_VALUE
            digit = Character.digit(v.charAt(i++),radix);
            if (digit < 0) return null;
            if (res < multmin) return null; 

            res *= radix;
            if (res < (limit + digit)) return null;

            res -= digit;
        }

        if (neg)
        {
            // A lone "-" leaves i at 1 and is rejected.
            if (i > 1)
                return new Long(res);
            else
                return null;
        } 
        else
            return new Long(-res);
	}	

	public static Integer tryParseInt(String v)
	{
		Long l = tryParseLong(v);
		// Values outside the int range, such as 3000000000, change when narrowed to int and give
		// null.
		return (l == null || l.longValue() != l.intValue()) ? null : new Integer(l.intValue());
	}

	public static Double tryParseDouble(String value)
	{
		// The pre-check refuses forms Double.valueOf would take, such as surrounding spaces or
		// "NaN". Text it passes but Double.valueOf refuses, like ".", still gives null through the
		// catch.
		if (!isDouble(value)) return null;
		try
		{
			return Double.valueOf(value);
		}
		catch(NumberFormatException ex)
		{
			return null;
		}
	}

	private static boolean isDouble(String value)
	{
		int length = value.length();
		if (length == 0) return false;
		
		char c;
		int i = 0;
		
		boolean dot = false;
		boolean expSign = false;

		c = value.charAt(i);
		if (c == '-' || c == '+') i++;
		
		for (; i < length; i++)
		{
			c = value.charAt(i);
			if (c == '.')
			{
				if (dot || expSign) return false;
				dot = true; 
			}
			else 
				if (c == 'e' || c == 'E') 
				{
					if (expSign) return false; 
					expSign = true;
					
					// One sign may follow the exponent letter; if the next character is not a
					// sign, the index steps back so that character is checked as a digit.
					i++;
					if (i < length)
					{
						c = value.charAt(i);
						if ((c != '+') && (c != '-')) i--;
					}
				}
				else
				{
					if (c < '0' || c > '9') return false;
				}
			}
		
		return true;
	}
};
