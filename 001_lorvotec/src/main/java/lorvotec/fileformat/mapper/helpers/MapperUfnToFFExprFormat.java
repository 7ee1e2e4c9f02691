/*
 * Converts expression-format values from the lorvotec.ufn.intf.types model into the
 * lorvotec.fileformat.types.ufn model. Both public entry points take the same intf ExprFormat, but
 * one maps its kind and the other its break symbol, so a caller that needs both calls both.
 * Private convert overloads are chosen by parameter type. Each one tests the variant predicates of
 * its input in a fixed order and builds the matching file-format variant, recursing into nested
 * parts such as calendar, number format, enum values and grouping. An input matching no predicate
 * ends in a thrown Err.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.ufn.BaseNumberFormat;
import lorvotec.fileformat.types.ufn.BreakSymbolFormat;
import lorvotec.fileformat.types.ufn.CalendarKind;
import lorvotec.fileformat.types.ufn.EnumDefault;
import lorvotec.fileformat.types.ufn.EnumFormat;
import lorvotec.fileformat.types.ufn.EnumValues;
import lorvotec.fileformat.types.ufn.ExprFormat;
import lorvotec.fileformat.types.ufn.GroupFormat;
import lorvotec.fileformat.types.ufn.NumberFormat;
import lorvotec.fileformat.types.ufn.PriceFormat;
import lorvotec.ufn.intf.types.EnumValue;
import lorvotec.ufn.intf.types.ExprFormatKind;

import ocean.common.Err;

public class MapperUfnToFFExprFormat {
	static public ExprFormat convertExprFormat(final lorvotec.ufn.intf.types.ExprFormat exprFormat) {
		return convert(exprFormat.getKind());
	}
	static public BreakSymbolFormat convertBreakSymbol(final lorvotec.ufn.intf.types.ExprFormat exprFormat) {
		return convert(exprFormat.getBreakSymbol());
	}
	/**
	 * The is* checks run top to bottom and the first true one wins. For a price kind, for example,
	 * getCurency is copied unchanged while getNumer goes through the BaseNumberFormat overload
	 * before PriceFormat.create wraps both.
	 */
	static private ExprFormat convert(final ExprFormatKind exprFormat) {		
		if (exprFormat.isPlain()) {
			return ExprFormat.createPlain();
		} else if (exprFormat.isDatetime()) {
			// The datetime value itself is passed through as is; only its calendar and number
			// format are converted by their own overloads.
			return ExprFormat.mkDatetimeNew(exprFormat.asDatetime().getDatetime(), convert(exprFormat.asDatetime().getCalendar()), convert(exprFormat.asDatetime().getNumberFormat()));			
		} else if (exprFormat.isNumber()) {
			return ExprFormat.createNumber(convert(exprFormat.asNumber()));
		} else if (exprFormat.isPercent()) {
			return ExprFormat.createPercent(convert(exprFormat.asPercent()));
		} else if (exprFormat.isPrice()) {
			return ExprFormat.createPrice(PriceFormat.create(exprFormat.asPrice().getCurency(), convert(exprFormat.asPrice().getNumer())));
		} else if (exprFormat.isEnum()){
			return ExprFormat.createEnum(convert(exprFormat.asEnum())); 
		} else {
			// Unlike the other variant switches here, this branch throws Err.err() without passing
			// the unmatched value.
			throw Err.err();			
		}		
	}
	/**
	 * Values and default are converted independently, so nothing here checks that a default value
	 * is among the values.
	 */
	static private EnumFormat convert(final lorvotec.ufn.intf.types.EnumFormat format) {
		return EnumFormat.create(convert(format.getValues()), convert(format.getDefaultValue()));
	}
	static private EnumDefault convert(final lorvotec.ufn.intf.types.EnumDefault defaultValue) {
		if (defaultValue.isNone()) {
			return EnumDefault.createNone();
		} else if (defaultValue.isValue()) {
			return EnumDefault.createValue(defaultValue.asValue()); 
		} else {
			throw Err.errM(defaultValue);
		}
	}
	/**
	 * Starts from EMPTY and reassigns ret to each put result, so an empty getAll array yields
	 * EMPTY. Elements are handled in array order, and each goes through Err.errN before
	 * conversion.
	 */
	static private EnumValues convert(final lorvotec.ufn.intf.types.EnumValues values) {
		EnumValues ret = EnumValues.EMPTY;
		final EnumValue[] allValues = values.getAll();
		for (int i = 0; i < allValues.length; i++) {
			final EnumValue val = allValues[i];
			Err.errN(val);
			ret = ret.put(convert(val));
		}		
		return ret;
	}
	/**
	 * Key and value are copied across unchanged; only the wrapper type changes.
	 */
	static private lorvotec.fileformat.types.ufn.EnumValue convert(final EnumValue val) {
		return lorvotec.fileformat.types.ufn.EnumValue.create(val.getKey(), val.getValue());
	}
	static private BreakSymbolFormat convert(final lorvotec.ufn.intf.types.BreakSymbolFormat format) {
		if (format.isNone()) {
			return BreakSymbolFormat.createNone();
		} else if (format.isDefault()) {
			return BreakSymbolFormat.createDefault();
		} else if (format.isDefine()) {
			return BreakSymbolFormat.createDefine(format.asDefine());
		} else {
			throw Err.errM(format);
		}
	}
	/**
	 * getDigtSep and getDigtsAfterSep are copied unchanged; grouping and the nested number format
	 * are converted by their overloads.
	 */
	static private BaseNumberFormat convert(lorvotec.ufn.intf.types.BaseNumberFormat numer){
		return BaseNumberFormat.create(numer.getDigtSep(), numer.getDigtsAfterSep(), convert(numer.getGrouping()), convert(numer.getNumberFormat()));
	}
	static private NumberFormat convert(final lorvotec.ufn.intf.types.NumberFormat numberFormat) {
		if (numberFormat.isEuropean()) {
			return NumberFormat.createEuropean();
		} else if (numberFormat.isArabicIndic()) {
			return NumberFormat.createArabicIndic();
		} else if (numberFormat.isEasternArabicIndic()) {
			return NumberFormat.createEasternArabicIndic();
		} else {
			throw Err.errM(numberFormat);
		}			
	}
	static private CalendarKind convert(final lorvotec.ufn.intf.types.CalendarKind calendar) {
		if (calendar.isGregorian()) {
			return CalendarKind.createGregorian();
		} else if (calendar.isPersian()) {
			return CalendarKind.createPersian();
		} else { 
			throw Err.errM(calendar);
		}
	}	
	/**
	 * Group is tested before none, and the group payload from asGroup is handed over unchanged.
	 */
	static private GroupFormat convert(final lorvotec.ufn.intf.types.GroupFormat format) {
		if (format.isGroup()) {
			return GroupFormat.createGroup(format.asGroup()); 
		} else if (format.isNone()) {
			return GroupFormat.createNone();
		} else {
			throw Err.err();
		}
	}
}
