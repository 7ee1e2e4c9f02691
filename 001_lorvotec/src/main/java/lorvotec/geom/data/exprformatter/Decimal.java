/*
 * Splits a decimal number's text into integer digits and fractional digits. If an E exponent is
 * present, it moves digits across the separator to resolve it. The constructor computes both parts
 * once, and the two private parsers apply the same rules independently: the separator is whichever
 * of '.' or ',' occurs last, and text with no separator is entirely main part with an empty rest.
 */
package lorvotec.geom.data.exprformatter;

public class Decimal
{
	public Decimal(String val)
	{
		mainPart = this.getMainPart(val);
		rest = this.getRest(val);
	}

	private String getRest(String tmp)
	{
		int idx = tmp.indexOf(".");
		int idx1 = tmp.indexOf(",");
		if ((idx == -1) && (idx1 == -1)) return "";
		
		idx = (idx > idx1) ? idx : idx1;
		
		// The E exponent is only examined after a separator has been found, so text without '.' or
		// ',' never has its exponent resolved.
		idx1 = tmp.indexOf('E');
		if (idx1 == -1) return tmp.substring(idx+1);
		
		String tmp1 = tmp.substring(0, idx);
		String tmp2 = tmp.substring(idx+1, idx1);
		String tmp3 = tmp.substring(idx1+1);

		int shift;
		try
		{
			shift = Integer.parseInt(tmp3);
		}
		catch (NumberFormatException ex)
		{
			// An exponent that does not parse as an int yields "###" instead of digits, and
			// getMainPart does the same.
			return "###";
		}

		// Example: 12.345E1 gives rest 45 (main 123), and 12.3E-3 gives rest 0123 (main 0), with
		// zeros added in front when the shift passes all integer digits.
		if (shift > 0)
		{
			if (shift >= tmp2.length()) return ""; 
			return tmp2.substring(shift);
		}
		else
		{
			shift = -shift;
			if (shift >= tmp1.length())
				return this.getZeros(shift - tmp1.length()) + tmp1 + tmp2;
			else
				return tmp1.substring(tmp1.length() - shift) + tmp2;
		}
	}
	
	private String getMainPart(String tmp)
	{
		int idx = tmp.indexOf(".");
		int idx1 = tmp.indexOf(",");
		if ((idx == -1) && (idx1 == -1)) return tmp;
		
		idx = (idx > idx1) ? idx : idx1;
		
		idx1 = tmp.indexOf('E');
		if (idx1 == -1) return tmp.substring(0, idx);
		
		String tmp1 = tmp.substring(0, idx);
		String tmp2 = tmp.substring(idx+1, idx1);
		String tmp3 = tmp.substring(idx1+1);

		int shift;
		try
		{
			shift = Integer.parseInt(tmp3);
		}
		catch (NumberFormatException ex)
		{
			return "###";
		}

		if (shift > 0)
		{
			// A positive shift moves fractional digits into the main part, padding with zeros when
			// it exceeds them, so 1.5E3 gives 1500.
			if (shift > tmp2.length())
				return tmp1 + tmp2 + getZeros(shift - tmp2.length());
			else
				return tmp1 + tmp2.substring(0, shift);
		}
		else
		{
			shift = -shift;
			if (shift < tmp1.length()) 
				return tmp1.substring(0, tmp1.length() - shift); 
			else
				return "0";
		}
	}
	
	private String getZeros(int num)
	{
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (; i < num; i++)
			sb.append("0");
		return sb.toString();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Getters

	private final String mainPart;
	public String getMainPart()
	{
		return mainPart;
	}
	
	private final String rest;
	public String getRest()
	{
		return rest;
	}
	
};
