/*
 * Converts expression format descriptions from the lorvotec.ufn.intf.types model into the matching
 * lorvotec.reportschema.document types. convert(ExprFormat) is the only public entry. It maps the
 * kind and break symbol, and each private overload handles one nested type. Overloads test each
 * variant in turn and build the counterpart; a variant none of the tests matches throws, so a
 * newly added source variant needs a branch here.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.BaseNumberFormat;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.CalendarKind;
import lorvotec.reportschema.document.EnumDefault;
import lorvotec.reportschema.document.EnumFormat;
import lorvotec.reportschema.document.EnumValues;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.GroupFormat;
import lorvotec.reportschema.document.NumberFormat;
import lorvotec.reportschema.document.PriceFormat;
import lorvotec.ufn.intf.types.EnumValue;

public class ExprManipHelper
{
	/**
	 * Java picks each convert overload by the static argument type, so the nested calls each reach
	 * the converter for their own type.
	 */
	public static ExprFormat convert(lorvotec.ufn.intf.types.ExprFormat exprFormat)
	{
		return ExprFormat.create(convert(exprFormat.getKind()), convert(exprFormat.getBreakSymbol()));
	}

	/**
	 * Number and percent both map a base number format. Price keeps its currency and converts its
	 * base number format. Datetime keeps its datetime value and converts its calendar and number
	 * format.
	 */
	private static ExprFormatKind convert(lorvotec.ufn.intf.types.ExprFormatKind exprFormat)
	{
		if(exprFormat.isPlain())
			return ExprFormatKind.createPlain();
		else if(exprFormat.isDatetime())
			return ExprFormatKind.mkDatetime(exprFormat.asDatetime().getDatetime(), convert(exprFormat.asDatetime().getCalendar()), convert(exprFormat.asDatetime().getNumberFormat()));
		else if(exprFormat.isNumber())
			return ExprFormatKind.createNumber(convert(exprFormat.asNumber()));
		else if(exprFormat.isPercent())
			return ExprFormatKind.createPercent(convert(exprFormat.asPercent()));
		else if(exprFormat.isPrice())
			return ExprFormatKind.createPrice(PriceFormat.create(exprFormat.asPrice().getCurency(), convert(exprFormat.asPrice().getNumer())));
		else if(exprFormat.isEnum())
			return ExprFormatKind.createEnum(convert(exprFormat.asEnum()));
		else
			throw ManipErrors.internalError();
	}

	/**
	 * A defined break symbol passes its asDefine() value through unchanged.
	 */
	private static BreakSymbolFormat convert(lorvotec.ufn.intf.types.BreakSymbolFormat format)
	{
		if(format.isNone())
			return BreakSymbolFormat.createNone();
		else if(format.isDefault())
			return BreakSymbolFormat.createDefault();
		else if(format.isDefine())
			return BreakSymbolFormat.createDefine(format.asDefine());
		else
			throw ManipErrors.internalError();
	}

	private static EnumFormat convert(lorvotec.ufn.intf.types.EnumFormat format)
	{
		return EnumFormat.create(convert(format.getValues()), convert(format.getDefaultValue()));
	}

	/**
	 * Unlike the other overloads, an unmatched variant here throws inconsistentSchema instead of
	 * internalError.
	 */
	private static EnumDefault convert(lorvotec.ufn.intf.types.EnumDefault defaultValue)
	{
		if(defaultValue.isNone())
			return EnumDefault.createNone();
		else if(defaultValue.isValue())
			return EnumDefault.createValue(defaultValue.asValue());
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Builds the result by repeated put starting from EMPTY, keeping the source array's order of
	 * insertion. An empty source array yields EMPTY.
	 */
	private static EnumValues convert(lorvotec.ufn.intf.types.EnumValues values)
	{
		EnumValues ret = EnumValues.EMPTY;
		EnumValue[] allValues = values.getAll();
		for(int i = 0; i < allValues.length; i++)
		{
			EnumValue val = allValues[i];
			{
				// A null entry stops the whole conversion with internalError instead of being
				// skipped.
				if(val == null)
					throw ManipErrors.internalError();
				else
				{
					ret = ret.put(convert(val));
				}
			}
		}
		return ret;
	}

	private static lorvotec.reportschema.document.EnumValue convert(EnumValue val)
	{
		return lorvotec.reportschema.document.EnumValue.create(val.getKey(),val.getValue());
	}

	/**
	 * Digit separator and digits-after-separator are passed through as they are; only the grouping
	 * and numeral system are converted.
	 */
	private static BaseNumberFormat convert(lorvotec.ufn.intf.types.BaseNumberFormat numer)
	{
		return BaseNumberFormat.create(numer.getDigtSep(), numer.getDigtsAfterSep(), convert(numer.getGrouping()), convert(numer.getNumberFormat()));
	}

	/**
	 * Selects the numeral system: European, Arabic-Indic or Eastern Arabic-Indic; any other
	 * variant throws.
	 */
	private static NumberFormat convert(lorvotec.ufn.intf.types.NumberFormat numberFormat)
	{
		if(numberFormat.isEuropean())
			return NumberFormat.createEuropean();
		else if(numberFormat.isArabicIndic())
			return NumberFormat.createArabicIndic();
		else if(numberFormat.isEasternArabicIndic())
			return NumberFormat.createEasternArabicIndic();
		else
			throw ManipErrors.internalError();
	}

	/**
	 * Only Gregorian and Persian calendars are mapped; any other variant throws.
	 */
	private static CalendarKind convert(lorvotec.ufn.intf.types.CalendarKind calendar)
	{
		if(calendar.isGregorian())
			return CalendarKind.createGregorian();
		else if(calendar.isPersian())
			return CalendarKind.createPersian();
		else
			throw ManipErrors.internalError();
	}

	/**
	 * A grouping variant keeps its asGroup() value unchanged.
	 */
	private static GroupFormat convert(lorvotec.ufn.intf.types.GroupFormat format)
	{
		if(format.isGroup())
			return GroupFormat.createGroup(format.asGroup());
		else if(format.isNone())
			return GroupFormat.createNone();
		else
			throw ManipErrors.internalError();
	}
}
