/*
 * Turns a cell's DataString into display text according to an ExprFormat; info and error values
 * pass through unchanged. parseValue first classifies a normal raw value as a date, a decimal
 * number or a plain string. The value is then routed to the date, number, price, percent or enum
 * formatter chosen by the format kind. Finally NumberFormatter remaps the digits of the produced
 * text. A formatter that cannot handle the value's kind returns null, which becomes the "####"
 * marker.
 */
package lorvotec.geom.data.exprformatter;

import lorvotec.geom.data.exprformatter.calendar.CalendarConverter;
import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.DataStringKind;
import lorvotec.geom.intf.types.Date;
import lorvotec.geom.intf.types.FormatToken;
import lorvotec.geom.intf.types.ParseRes;
import lorvotec.geom.intf.types.ValidTokens;
import lorvotec.geom.intf.types.ValueKind;
import lorvotec.reportschema.document.BaseNumberFormat;
import lorvotec.reportschema.document.DateFormat;
import lorvotec.reportschema.document.EnumDefault;
import lorvotec.reportschema.document.EnumFormat;
import lorvotec.reportschema.document.EnumValue;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.GroupFormat;
import lorvotec.reportschema.document.PriceFormat;

import ocean.common.BigNum;
import ocean.common.Err;

public class ExprFormatter
{
	/**
	 * When true, every non-empty normal value is returned raw and all formatting is skipped.
	 */
	private final boolean showFormulas;
	
	private ExprFormatter(boolean showFormulas)
	{
		this.showFormulas = showFormulas;
	}

	/**
	 * Shown when a value's kind does not fit the requested format, for example text under a number
	 * format.
	 */
	private static final String WRONG_FORMAT = "####";
	
	public String format(DataString ds, ExprFormat exprFormat)
	{
		ExprFormatKind f = exprFormat.getKind(); 

		DataStringKind kind = ds.getKind(); 
		String val = ds.getVal();
		
		if (kind.isNormal())
		{
			// Empty values return before any parsing, so an empty cell never turns into "####".
			if (val.equals("")) return val;
			if (showFormulas) return val;
			
			if (f.isPlain()) return val;

			if (f.isDatetime())
			{
				// Commas become dots so that a fractional second written with a comma still
				// parses, and the date text then gets the same digit remapping as numbers.
				String tmp = tryFormatDateTime(this.parseValue(val.replace(',', '.')), f.asDatetime());
				if (tmp == null) return WRONG_FORMAT;
				return NumberFormatter.format(tmp, f.asDatetime().getNumberFormat());
			}
			if (f.isNumber())
			{
				String tmp = tryFormatNumber(this.parseValue(val), f.asNumber());
				if (tmp != null)
				 return NumberFormatter.format(tmp, f.asNumber().getNumberFormat());
				else
					return WRONG_FORMAT;
			}
			if (f.isPrice())
			{
				String tmp = tryFormatPrice(this.parseValue(val), f.asPrice());
				if (tmp != null)
					return NumberFormatter.format(tmp, f.asPrice().getNumer().getNumberFormat());
				else
					return WRONG_FORMAT;
			}
			if (f.isPercent())
			{
				String tmp = tryFormatPercent(this.parseValue(val), f.asPercent());
				if (tmp != null)
					return NumberFormatter.format(tmp, f.asPercent().getNumberFormat());
				else
					return WRONG_FORMAT;
			}
			if (f.isEnum())
			{
				return formatEnum(val, f.asEnum());
			}
			
			// Any format kind or data kind not handled here is reported through Err instead of
			// being returned.
			throw Err.errM(f);
		}
		else 
			if (kind.isInfo()) 
				return val;
		else
			if (kind.isErr()) 
				return val;
		
		throw Err.errM(kind);
	}

	private String formatEnum(String val, EnumFormat f)
	{
		// The raw value is looked up as a key; on a miss the enum default decides: none keeps the
		// raw value, while a value replaces it.
		EnumValue ret = f.getValues().tryGet(val);
		if (ret != null) return ret.getValue();
		return getDefault(val, f.getDefaultValue());
	}
	
	private String getDefault(String val, EnumDefault d)
	{
		if (d.isNone()) return val;
		if (d.isValue()) return d.asValue();
		throw Err.errM(d);
	}

	private String tryFormatPercent(ValueKind valObj, BaseNumberFormat f)
	{
		// The factor of 100 is applied before rounding, so 0.125 with one digit after the
		// separator becomes 12, the separator and 5, followed by " %".
		String ret = this.tryFormatNumber(valObj, f, 100);
		if (ret == null) return null;
		return ret + " %";
	}
	
	private String tryFormatPrice(ValueKind valObj, PriceFormat f)
	{
		String res = this.tryFormatNumber(valObj, f.getNumer());
		if (res == null) return null;
		return res + " " + f.getCurency();
	}
	
	private String tryFormatNumber(ValueKind valObj, BaseNumberFormat f)
	{
		return tryFormatNumber(valObj, f, 1);
	}
	
	/**
	 * Only decimal values are formatted, and dates and strings give null. The sign is removed
	 * before rounding and grouping and added back at the end, so Decimal and applyGroups only see
	 * digits. Example with two digits, groups of 3 and separator ",": text 1234.5 splits into 1234
	 * and 5, grouping gives "1 234", padding gives "1 234,50", and a negative input yields "-1
	 * 234,50".
	 */
	private String tryFormatNumber(ValueKind valObj, BaseNumberFormat f, int mulFactor)
	{
		if (valObj.isBigNum())
		{
			boolean neg = false;
			String val = valObj.asBigNum();
			BigNum num = BigNum.tryParseDecimal(val);
			// parseValue creates a BigNum kind only after tryParseDecimal has succeeded on the
			// same text.
			if (num == null) throw Err.err();
			
			if (mulFactor != 1) num = BigNum.mul(num, BigNum.fromInt(mulFactor));
			if (BigNum.cmp(num, BigNum.ZERO) < 0)
			{
				num = BigNum.neg(num);
				neg = true;
			}
			
			num = BigNum.round(num, f.getDigtsAfterSep());
			
			String tmp = BigNum.toStringDecimal(num);
			// Decimal splits the rounded text at its separator and resolves any exponent, so main
			// holds integer digits only.
			Decimal dec = new Decimal(tmp);
			String main = dec.getMainPart();
			String rest = dec.getRest();

			main = this.applyGroups(main, f.getGrouping());
			String ret = this.applyZeros(main, rest, f.getDigtsAfterSep(), f.getDigtSep());
			if (neg) ret = "-" + ret; 
			return ret;
		}
		else 
			if (valObj.isDate())
		    	return null; 
		else 
			if (valObj.isString()) 
				return null;
		
		throw Err.errM(valObj);
	}

	private String applyZeros(String s, String digts, int digtsAfterSep, String separator)
	{
		// A non-positive digit count drops the separator and the whole fractional part.
		if (digtsAfterSep <= 0) return s;

		// Short fractions are right-padded with zeros and long ones are cut, so with 3 digits rest
		// 5 becomes 500 and 12345 becomes 123.
		if (digtsAfterSep > digts.length()) digts = this.fillZeros(digts, digtsAfterSep, false);
		else
		if (digtsAfterSep < digts.length()) digts = digts.substring(0, digtsAfterSep);

		return s + separator + digts;
	}

	private String applyGroups(String s, GroupFormat grouping)
	{
		if (grouping.isNone()) return s;

		if (grouping.isGroup())
		{
			int groupSize = grouping.asGroup();
			if (groupSize <= 0) return s;
			
			int len = s.length();
			// Digits that don't fill a whole group come first, so 1234567 with size 3 gives "1",
			// then " 234" and " 567".
			int firstGroup = len % groupSize;
			
			StringBuffer sb = new StringBuffer();

			int i = 0;
			
			for (; i < firstGroup; i++)
				sb.append(s.charAt(i));
				
			int pos = 0; 
			while (i < len)
			{
				// The i > 0 test keeps a space off the very start when the length divides evenly,
				// so 123456 gives "123 456".
				if ((pos % groupSize == 0) && (i > 0)) 
					sb.append(" ");
				sb.append(s.charAt(i));
				i++;
				pos++;
			}
			return sb.toString();
		}

		throw Err.errM(grouping);
	}

	private String format(Date dateVal, String string, ValidTokens tokens)
	{
		StringBuffer sb = new StringBuffer();

		FormatToken token = FormatToken.create("", 0); 
		// Starting from an empty token at position 0, each step continues where the previous token
		// ended. Tokens in the map are replaced by date fields, and all others, including
		// separators, are copied as they are.
		for (token = this.tryGetNextToken(string, token) ;token != null ;)
		{
			if (tokens.hasKey(token.getVal()))
				sb.append(this.getVal(token.getVal(), dateVal));
			else 
				sb.append(token.getVal());
			
			token = this.tryGetNextToken(string, token);
		}
		
		return sb.toString();
	}

	private String formatDateTime(Date date, String string)
	{
		// Each recognized token maps to itself, so the map only serves as the set of names that
		// getVal can fill; each put's result is reassigned and kept.
		ValidTokens tokens = ValidTokens.EMPTY;
		tokens = tokens.put(FormatConsts.rrrr, FormatConsts.rrrr);
		tokens = tokens.put(FormatConsts.yyyy, FormatConsts.yyyy);
		tokens = tokens.put(FormatConsts.rr, FormatConsts.rr);
		tokens = tokens.put(FormatConsts.yy, FormatConsts.yy);
		tokens = tokens.put(FormatConsts.mm, FormatConsts.mm);
		tokens = tokens.put(FormatConsts.dd, FormatConsts.dd);
		tokens = tokens.put(FormatConsts.GG, FormatConsts.GG);
		tokens = tokens.put(FormatConsts.HH, FormatConsts.HH);
		tokens = tokens.put(FormatConsts.MM, FormatConsts.MM);
		tokens = tokens.put(FormatConsts.SS, FormatConsts.SS);
		tokens = tokens.put(FormatConsts.SSS, FormatConsts.SSS); 
		
		return this.format(date, string, tokens);
	}

	private String tryFormatDateTime(ValueKind vd, DateFormat f)
	{
		if (vd.isDate()) 
		{
			Date date = vd.asDate();
			// The date is converted to the format's calendar first, and a failed conversion shows
			// as "####".
			date = CalendarConverter.tryConvert(date, f.getCalendar()); 
			if (date == null) return null;
			return formatDateTime(date, f.getDatetime());
		}
		else 
			if (vd.isBigNum()) 
				return null; 
		else 
			if (vd.isString()) 
				return null;
		
		throw Err.errM(vd);
	}

	/**
	 * Lower-case mm is the month and upper-case MM the minutes. A two-letter year keeps year % 100
	 * padded to two digits, so a year ending in 05 shows "05". Both GG and HH give the hour.
	 */
	private String getVal(String val, Date dateVal)
	{
		if (val.equals(FormatConsts.rrrr) || val.equals(FormatConsts.yyyy))
			return "" + dateVal.getYear();
		if (val.equals(FormatConsts.rr) || val.equals(FormatConsts.yy))
			return "" + fillZeros(dateVal.getYear() % 100, 2, true);  
		if (val.equals(FormatConsts.mm))
			return "" + fillZeros(dateVal.getMonth(), 2, true);
		if (val.equals(FormatConsts.dd))
			return "" + fillZeros(dateVal.getDay(), 2, true);
		if (val.equals(FormatConsts.GG) || val.equals(FormatConsts.HH))
			return "" + fillZeros(dateVal.getHour(), 2, true);
		if (val.equals(FormatConsts.MM))
			return "" + fillZeros(dateVal.getMin(), 2, true);
		if (val.equals(FormatConsts.SS))
			return "" + fillZeros(dateVal.getSec(), 2, true);
		// Milliseconds are padded at the front, so 5 gives "005".
		if (val.equals(FormatConsts.SSS))
			return "" + fillZeros(dateVal.getMsec(), 3, true);
		return "";
	}
	
	private String fillZeros(int val, int len, boolean addFront)
	{
		return fillZeros("" + val, len, addFront);
	}

	/**
	 * Pads with zeros up to len, in front or behind. A value already len characters or longer is
	 * returned unchanged, never truncated.
	 */
	private String fillZeros(String val, int len, boolean addFront)
	{
		String res = val;
		
		len -= res.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
			sb.append("0");
		
		if (addFront)
			return sb.toString() + res;
		else
			return res + sb.toString();
	}
	
	/**
	 * A token is either one separator character or the longest run of non-separators. Its last
	 * position is where the next search starts, and a position at or past the end stops the loop.
	 * For "dd.mm HH" this yields dd, ., mm, space and HH. A run like "ddmm" is one unknown token
	 * and is copied literally.
	 */
	private FormatToken tryGetNextToken(String string, FormatToken lastToken)
	{
		int len = string.length();
		if (lastToken.getLastPos() < 0) return null; 
		if (lastToken.getLastPos() >= len) return null; 

		StringBuffer sb = new StringBuffer();
		int pos = lastToken.getLastPos();
		char c = string.charAt(pos++);
		
		sb.append(c);

		if (isSep(c))
			return FormatToken.create(sb.toString(), pos);
		
		for (; pos < len; pos++)
		{
			c = string.charAt(pos);
			if (this.isSep(c)) return FormatToken.create(sb.toString(), pos);
			sb.append(c);
		}
		
		return FormatToken.create(sb.toString(), pos);
	}

	private boolean isSep(char c)
	{
		switch (c)
		{
			case '|':
			case ',':
			case ';':
			case ':':
			case ' ':
			case '\t':
			case '.':
			case '-':
			case '/':
			case '\'':
			case '`':
				return true;
			
		}
		return false;
	}

	/**
	 * A date is tried before a number, so text matching the date layout is never formatted as a
	 * number; the BigNum kind keeps the original text.
	 */
	private ValueKind parseValue(String value)
	{
		Date date = tryParseDate(value);
		if (date != null) return ValueKind.createDate(date);

		BigNum num = BigNum.tryParseDecimal(value);
		if (num != null) return ValueKind.createBigNum(value);
		
		return ValueKind.createString(value);
	}

	/**
	 * Expects year-month-day hour:min:sec.fraction and reads each field up to its delimiter with
	 * tryGetVal, which rejects empty or non-integer fields. Anything else, such as "-5" or "1.5",
	 * returns null at the first field.
	 */
	private Date tryParseDate(String value)
	{
		value = value.trim();
		
		// Without a dot, ".0" is appended so that the seconds field still has a closing delimiter.
		if (value.indexOf('.') == -1) value = value + ".0";

		int lastPos = 0;

		ParseRes res;
		
		res = tryGetVal(value, lastPos, '-');
		if (res == null) return null;
		
		int year = res.getVal();
		lastPos = res.getLastPos(); 

		res = tryGetVal(value, lastPos, '-');
		if (res == null) return null;
		int month = res.getVal();
		lastPos = res.getLastPos(); 

		res = tryGetVal(value, lastPos, ' ');
		if (res == null) return null;
		int day = res.getVal();
		lastPos = res.getLastPos(); 
		
		res = tryGetVal(value, lastPos, ':');
		if (res == null) return null;
		int hour = res.getVal();
		lastPos = res.getLastPos(); 
		
		res = tryGetVal(value, lastPos, ':');
		if (res == null) return null;
		int min = res.getVal();
		lastPos = res.getLastPos(); 
		
		res = tryGetVal(value, lastPos, '.');
		if (res == null) return null;
		int sec = res.getVal();
		lastPos = res.getLastPos(); 

		res = tryGetVal(value, lastPos);
		if (res == null) return null;
		// The fraction is right-padded to three digits before parsing, so ".5" gives 500 ms and
		// ".12" gives 120. The check just above ensures the remainder is an integer.
		int msec = tryGetVal(fillZeros(value.substring(lastPos).trim(), 3, false), 0).getVal();

		return Date.create(msec, sec, min, hour, day, month, year);
	}

	/**
	 * Parses everything from lastPos to the end; the position -1 marks that nothing follows.
	 */
	private ParseRes tryGetVal(String value, int lastPos)
	{
		if (lastPos < 0)  return null;
		if (lastPos >= value.length()) return null;
		
		String tmp = value.substring(lastPos);
		Integer res = ParserHelper.tryParseInt(tmp.trim());
		
		if (res == null) return null;

		return ParseRes.create(res, -1);
	}

	/**
	 * Returns the integer between lastPos and the next c, together with the position just past c.
	 */
	private ParseRes tryGetVal(String value, int lastPos, char c)
	{
		if (lastPos < 0)  return null;
		if (lastPos >= value.length()) return null;
		
		int idx = value.indexOf(c, lastPos);
		if (idx == -1) return null;
		// This rejects an empty field, such as a delimiter found right at lastPos.
		if (idx - 1 < lastPos) return null; 
		
		String tmp = value.substring(lastPos, idx);
		Integer res = ParserHelper.tryParseInt(tmp.trim());
		
		if (res == null) return null;

		lastPos = idx + 1;
		return ParseRes.create(res, lastPos);
	}

	///////////////////////////////////////////////////////////////////////////
	// Factories

	public static ExprFormatter create(boolean showFormulas)
	{
		return new ExprFormatter(showFormulas);
	}
};
