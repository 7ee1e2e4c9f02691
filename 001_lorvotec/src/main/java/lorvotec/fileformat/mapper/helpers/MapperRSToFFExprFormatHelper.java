/*
 * Converts report-schema expression format values into the file-format model by walking their
 * tagged variants. The two public entry points take either the kind or the break symbol from a
 * schema ExprFormat and pass it to overloaded private converters. Each converter tests the variant
 * predicates in turn, builds the matching file-format object through its static factory, and
 * recurses into nested parts such as calendar, number, grouping and enum data. A variant that
 * matches none of the checked predicates ends in an error thrown through Err. The class keeps no
 * state, so its methods can be called in any order.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.BaseNumberFormat;
import lorvotec.fileformat.types.document.BreakSymbolFormat;
import lorvotec.fileformat.types.document.CalendarKind;
import lorvotec.fileformat.types.document.EnumDefault;
import lorvotec.fileformat.types.document.EnumValues;
import lorvotec.fileformat.types.document.ExprFormat;
import lorvotec.fileformat.types.document.PriceFormat;
import lorvotec.reportschema.document.EnumValue;
import lorvotec.reportschema.document.ExprFormatKind;

import ocean.common.Err;

/**
 * Hekper to map Report Schema ExprFormat element to lorvotec.fileformat EXprFormat element.
 */
public class MapperRSToFFExprFormatHelper {

	/**
	 * Maps Report Schema ExprFormat to lorvotec.fileformat ExprFormat.
	 * 
	 * @param exprFormat
	 *            Report Schema ExprFormat element.
	 * @return lorvotec.fileformat ExprFormat element.
	 */
	public static ExprFormat convertExprFormat(lorvotec.reportschema.document.ExprFormat exprFormat) {
		// Only the kind is converted here; the break symbol of the same element goes through
		// convertBreakSymbol, so a caller needing both makes both calls.
		return MapperRSToFFExprFormatHelper.convert(exprFormat.getKind());
	}

	/**
	 * Maps Report Schema ExprFormat into lorvotec.fileformat BreakSymbolFormat.
	 * 
	 * @param exprFormat
	 *            Report Schema ExprFormat element.
	 * @return lorvotec.fileformat BreakSymbolFormat.
	 */
	public static BreakSymbolFormat convertBreakSymbol(lorvotec.reportschema.document.ExprFormat exprFormat) {
		return MapperRSToFFExprFormatHelper.convert(exprFormat.getBreakSymbol());
	}

	/**
	 * 
	 * @param exprFormat
	 *            Report Schema ExprFormat variant.
	 * @return lorvotec.fileformat ExprFormat.
	 */
	private static lorvotec.fileformat.types.document.ExprFormat convert(ExprFormatKind exprFormat) {

		if (exprFormat.isPlain()) {
			return lorvotec.fileformat.types.document.ExprFormat.createPlain();

		}

		if (exprFormat.isDatetime()) {

			// The datetime pattern is passed through unchanged, while its calendar and
			// digit-script number format are each converted by their own overload.
			return lorvotec.fileformat.types.document.ExprFormat
					.mkDatetimeNew(
							exprFormat.asDatetime().getDatetime(),
							MapperRSToFFExprFormatHelper.convert(exprFormat.asDatetime().getCalendar()),
							MapperRSToFFExprFormatHelper.convert(exprFormat.asDatetime().getNumberFormat()));
		}

		if (exprFormat.isNumber()) {
			return lorvotec.fileformat.types.document.ExprFormat
					.createNumber(MapperRSToFFExprFormatHelper.convert(exprFormat.asNumber()));
		}

		if (exprFormat.isPercent()) {
			return lorvotec.fileformat.types.document.ExprFormat
					.createPercent(MapperRSToFFExprFormatHelper.convert(exprFormat.asPercent()));
		}

		if (exprFormat.isPrice()) {
			// The currency is copied as is and paired with the converted base number format inside
			// a PriceFormat before the price variant is built.
			return lorvotec.fileformat.types.document.ExprFormat.createPrice(PriceFormat.create(exprFormat.asPrice()
					.getCurency(), MapperRSToFFExprFormatHelper.convert(exprFormat.asPrice().getNumer())));
		}

		if (exprFormat.isEnum()) {
			return lorvotec.fileformat.types.document.ExprFormat.createEnum(MapperRSToFFExprFormatHelper.map(exprFormat
					.asEnum()));
		}

		// Reached when the kind matches none of the six checked variants; unlike the other
		// converters, this throw passes nothing about the unmatched value.
		throw Err.err();
	}

	/**
	 * The value set and the default are converted separately, with the map overload chosen by each
	 * parameter's type.
	 */
	private static lorvotec.fileformat.types.document.EnumFormat map(lorvotec.reportschema.document.EnumFormat format) {
		return lorvotec.fileformat.types.document.EnumFormat.create(map(format.getValues()),
				map(format.getDefaultValue()));
	}

	private static lorvotec.fileformat.types.document.EnumDefault map(
			lorvotec.reportschema.document.EnumDefault defaultValue) {
		if (defaultValue.isNone()) {
			return EnumDefault.createNone();
		}
		if (defaultValue.isValue()) {
			return EnumDefault.createValue(defaultValue.asValue());
		}
		// Only the none and value defaults are accepted; any other variant is handed to Err.errM
		// when the error is thrown.
		throw Err.errM(defaultValue);

	}

	private static lorvotec.fileformat.types.document.EnumValues map(lorvotec.reportschema.document.EnumValues values) {

		// The result of each put is reassigned to ret, so the set returned is whatever the last
		// put produced; with no entries, EMPTY itself is returned.
		EnumValues ret = EnumValues.EMPTY;

		// Entries are added in the order getAll yields them, and each is passed to Err.errN before
		// it is mapped and put.
		for (EnumValue val : values.getAll()) {
			Err.errN(val);
			ret = ret.put(map(val));
		}

		return ret;

	}

	private static lorvotec.fileformat.types.document.EnumValue map(EnumValue val) {
		// The key and value strings are copied across without change.
		return lorvotec.fileformat.types.document.EnumValue.create(val.getKey(), val.getValue());
	}

	private static BreakSymbolFormat convert(lorvotec.reportschema.document.BreakSymbolFormat format) {

		if (format.isNone()) {
			return BreakSymbolFormat.createNone();
		}
		if (format.isDefault()) {
			return BreakSymbolFormat.createDefault();
		}

		// A defined break symbol carries its own value from asDefine into the file-format object.
		if (format.isDefine()) {
			return BreakSymbolFormat.createDefine(format.asDefine());
		}

		throw Err.errM(format);
	}

	/**
	 * The separator and digit count are copied directly; the grouping and digit script are
	 * converted through their own overloads.
	 */
	private static BaseNumberFormat convert(lorvotec.reportschema.document.BaseNumberFormat numer) {
		// @formatter:off
		return BaseNumberFormat.create(
				numer.getDigtSep(), 
				numer.getDigtsAfterSep(), 
				MapperRSToFFExprFormatHelper.convert(numer.getGrouping()), 
				MapperRSToFFExprFormatHelper.convert(numer.getNumberFormat()));
		// @formatter:on
	}

	private static lorvotec.fileformat.types.document.NumberFormat convert(
			lorvotec.reportschema.document.NumberFormat numberFormat) {

		if (numberFormat.isEuropean()) {
			return lorvotec.fileformat.types.document.NumberFormat.createEuropean();
		}

		if (numberFormat.isArabicIndic()) {
			return lorvotec.fileformat.types.document.NumberFormat.createArabicIndic();
		}

		if (numberFormat.isEasternArabicIndic()) {
			return lorvotec.fileformat.types.document.NumberFormat.createEasternArabicIndic();
		}

		// Only the European, Arabic-Indic and Eastern Arabic-Indic scripts are mapped; any other
		// script raises an error.
		throw Err.errM(numberFormat);
	}

	private static CalendarKind convert(lorvotec.reportschema.document.CalendarKind calendar) {
		if (calendar.isGregorian()) {
			return CalendarKind.createGregorian();
		}
		if (calendar.isPersian()) {
			return CalendarKind.createPersian();
		}

		// Only Gregorian and Persian calendars have a file-format counterpart.
		throw Err.errM(calendar);
	}

	private static lorvotec.fileformat.types.document.GroupFormat convert(
			lorvotec.reportschema.document.GroupFormat format) {
		if (format.isGroup()) {

			// The group variant carries its value from asGroup, and it is tested before none.
			return lorvotec.fileformat.types.document.GroupFormat.createGroup(format.asGroup());
		}
		if (format.isNone()) {
			return lorvotec.fileformat.types.document.GroupFormat.createNone();
		}

		throw Err.err();
	}
}
