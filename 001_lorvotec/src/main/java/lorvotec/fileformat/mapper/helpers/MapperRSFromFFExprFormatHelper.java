/*
 * Converts file-format expression formats and break-symbol formats into reportschema format
 * objects. ExprFormat dispatches on its variant through isX checks to per-variant overloads, and
 * any unmatched variant, calendar, digit style or enum default throws the error returned by
 * Err.errM. A deprecated datetime pattern is first wrapped in a new-style file-format DateFormat
 * with fixed defaults, so both datetime forms then share one conversion. Number formats hand their
 * grouping setting to MapperRSFromFFHelper.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.CalendarKind;
import lorvotec.fileformat.types.document.DateFormat;
import lorvotec.fileformat.types.document.EnumValue;
import lorvotec.fileformat.types.document.ExprFormat;
import lorvotec.fileformat.types.document.NumberFormat;
import lorvotec.reportschema.document.BaseNumberFormat;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.EnumDefault;
import lorvotec.reportschema.document.EnumFormat;
import lorvotec.reportschema.document.EnumValues;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.PriceFormat;

import ocean.common.Err;

public class MapperRSFromFFExprFormatHelper {

	/**
	 * The first matching check wins, and a format that matches none of the seven variants throws.
	 */
	public static ExprFormatKind map(ExprFormat e) {
		if (e.isPlain()) {
			return ExprFormatKind.createPlain();
		} else if (e.isDatetimeNew()) {
			return ExprFormatKind.createDatetime(map(e.asDatetimeNew()));
		} else if (e.isDeprecatedDatetime()) {
			// The inner call wraps the old pattern string in a file-format DateFormat using the
			// Gregorian calendar and European digits; the outer call then converts it like a
			// new-style datetime.
			return ExprFormatKind.createDatetime(map(map(e.asDeprecatedDatetime())));
		} else if (e.isNumber()) {
			return ExprFormatKind.createNumber(map(e.asNumber()));
		} else if (e.isPrice()) {
			return ExprFormatKind.createPrice(map(e.asPrice()));
		} else if (e.isPercent()) {
			return ExprFormatKind.createPercent(map(e.asPercent()));
		} else if (e.isEnum()) {
			return ExprFormatKind.createEnum(map(e.asEnum()));
		} else {
			throw Err.errM(e);
		}
	}

	/**
	 * Define carries its own value, which asDefine passes through unchanged; none and default
	 * carry no data.
	 */
	public static BreakSymbolFormat map(lorvotec.fileformat.types.document.BreakSymbolFormat format) {
		if(format.isNone()) {
			return BreakSymbolFormat.createNone();
		} else if(format.isDefault()) {
			return BreakSymbolFormat.createDefault();
		} else if(format.isDefine()) {
			return BreakSymbolFormat.createDefine(format.asDefine());
		} else {
			throw Err.errM(format);
		}
	}

	private static EnumFormat map(lorvotec.fileformat.types.document.EnumFormat format) {
		// The values and the default are converted separately; a default value is copied as it is
		// and not checked against the value list.
		return EnumFormat.create(map(format.getValues()), map(format.getDefaultValue()));
	}

	private static EnumDefault map(lorvotec.fileformat.types.document.EnumDefault defaultValue) {
		if(defaultValue.isNone()) {
			return EnumDefault.createNone();
		} else if (defaultValue.isValue()) {
			return EnumDefault.createValue(defaultValue.asValue());
		} else {
			throw Err.errM(defaultValue);
		}
	}

	private static EnumValues map(lorvotec.fileformat.types.document.EnumValues values) {
		EnumValues ret = EnumValues.EMPTY;
		for (EnumValue val : values.getAll()) {
			// Each value goes through Err.errN before conversion, and values are put in the order
			// getAll returns them.
			Err.errN(val);
			ret = ret.put(map(val));
		}
		return ret;
	}

	private static lorvotec.reportschema.document.EnumValue map(EnumValue val) {
		return lorvotec.reportschema.document.EnumValue.create(val.getKey(), val.getValue());
	}

	private static DateFormat map(String string) {
		// For example, a stored deprecated pattern string becomes a file-format date format with
		// that same string, a Gregorian calendar and European digits.
		return DateFormat.create(string, CalendarKind.createGregorian(), NumberFormat.createEuropean());
	}

	/**
	 * Only Gregorian and Persian calendars are recognised; anything else throws.
	 */
	private static lorvotec.reportschema.document.CalendarKind map(CalendarKind calendar) {
		if (calendar.isGregorian()) {
			return lorvotec.reportschema.document.CalendarKind.createGregorian();
		} else if (calendar.isPersian()) {
			return lorvotec.reportschema.document.CalendarKind.createPersian();
		} else {
			throw Err.errM(calendar);
		}
	}

	/**
	 * Three digit styles are recognised, European, Arabic-Indic and Eastern Arabic-Indic, and any
	 * other throws.
	 */
	private static lorvotec.reportschema.document.NumberFormat map(NumberFormat numberFormat) {
		if (numberFormat.isEuropean()) {
			return lorvotec.reportschema.document.NumberFormat.createEuropean();
		} else if (numberFormat.isArabicIndic()) {
			return lorvotec.reportschema.document.NumberFormat.createArabicIndic();
		} else if (numberFormat.isEasternArabicIndic()) {
			return lorvotec.reportschema.document.NumberFormat.createEasternArabicIndic();
		} else {
			throw Err.errM(numberFormat);
		}
	}

	private static lorvotec.reportschema.document.DateFormat map(DateFormat format) {
		// The pattern string is copied unchanged, while the calendar and digit style are converted
		// by the two overloads above.
		return lorvotec.reportschema.document.DateFormat.create(format.getDatetime(), map(format.getCalendar()), map(format.getNumberFormat()));
	}

	private static PriceFormat map(lorvotec.fileformat.types.document.PriceFormat p) {
		// The currency value is copied unchanged, and the numeric part goes through its map
		// overload.
		return PriceFormat.create(p.getCurency(), map(p.getNumer()));
	}

	private static BaseNumberFormat map(lorvotec.fileformat.types.document.BaseNumberFormat b) {
		// The separator and digit count are copied as they are. Grouping is converted by
		// MapperRSFromFFHelper.
		return BaseNumberFormat.create(b.getDigtSep(), b.getDigtsAfterSep(), MapperRSFromFFHelper.map(b.getGrouping()), map(b.getNumberFormat()));
	}

}
