/*
 * Translates a format description from the lorvotec.ufn.intf.types model into the matching
 * lorvotec.reportschema.document objects. The public convert is the entry point: it splits the
 * format into its kind and its break symbol. Private overloads, chosen by argument type, then
 * recurse into nested parts such as datetime, number, calendar, grouping, price and enum formats.
 * Each converter of a variant tests the source's is predicates in a fixed order, builds the target
 * with the matching factory, and throws the error that Err produces when no predicate holds. The
 * class has no fields, so its methods can be called in any order.
 */
package lorvotec.logic.impl.helpers;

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

import ocean.common.Err;

public class ExprFormatUFNToRSMapper {
    
    /**
     * Builds the result from two halves that are converted separately: the kind goes through the
     * ExprFormatKind overload and the break symbol through the BreakSymbolFormat overload. A null
     * argument, or a null kind or break symbol, fails on the first method call made on it.
     */
    public static ExprFormat convert(lorvotec.ufn.intf.types.ExprFormat exprFormat) {
        return ExprFormat.create(convert(exprFormat.getKind()), convert(exprFormat.getBreakSymbol()));
    }

    /**
     * Returns on the first predicate that holds, in the order plain, datetime, number, percent,
     * price, enum, so an earlier case wins if more than one holds. For a datetime kind,
     * getDatetime is passed on unchanged while its calendar and number format go through the
     * CalendarKind and NumberFormat overloads.
     */
    private static ExprFormatKind convert(lorvotec.ufn.intf.types.ExprFormatKind exprFormat) {
        if (exprFormat.isPlain()) {
            return ExprFormatKind.createPlain();
        }
        if (exprFormat.isDatetime()) {
            return ExprFormatKind.mkDatetime(exprFormat.asDatetime().getDatetime(), convert(exprFormat.asDatetime().getCalendar()),
                                             convert(exprFormat.asDatetime().getNumberFormat()));
        }
        if (exprFormat.isNumber()) {
            return ExprFormatKind.createNumber(convert(exprFormat.asNumber()));
        }
        if (exprFormat.isPercent()) {
            return ExprFormatKind.createPercent(convert(exprFormat.asPercent()));
        }
        if (exprFormat.isPrice()) {
            // For a price, getCurency is copied as given and only getNumer is converted, through
            // the BaseNumberFormat overload.
            return ExprFormatKind.createPrice(PriceFormat.create(exprFormat.asPrice().getCurency(), convert(exprFormat.asPrice().getNumer())));
        }
        if (exprFormat.isEnum()) {
            // Enum formats go through the map overloads rather than convert; map converts the
            // value collection and the default separately.
            return ExprFormatKind.createEnum(map(exprFormat.asEnum()));
        }
        // Reached when none of the six predicates holds; as in the GroupFormat converter, no
        // source object is passed to Err here, unlike errM elsewhere.
        throw Err.err();
    }

    /**
     * None, default and defined symbols map one to one. Only the defined case carries data, which
     * is taken from asDefine unchanged.
     */
    private static BreakSymbolFormat convert(lorvotec.ufn.intf.types.BreakSymbolFormat format) {
        if (format.isNone()) {
            return BreakSymbolFormat.createNone();
        }
        if (format.isDefault()) {
            return BreakSymbolFormat.createDefault();
        }
        if (format.isDefine()) {
            return BreakSymbolFormat.createDefine(format.asDefine());
        }
        throw Err.errM(format);
    }

    private static EnumFormat map(lorvotec.ufn.intf.types.EnumFormat format) {
        return EnumFormat.create(map(format.getValues()), map(format.getDefaultValue()));
    }

    /**
     * A default is either absent or a single value copied from asValue; any other state throws
     * with the source attached.
     */
    private static EnumDefault map(lorvotec.ufn.intf.types.EnumDefault defaultValue) {
        if (defaultValue.isNone()) {
            return EnumDefault.createNone();
        }
        if (defaultValue.isValue()) {
            return EnumDefault.createValue(defaultValue.asValue());
        }
        throw Err.errM(defaultValue);
    }

    /**
     * Starts from EnumValues.EMPTY and reassigns ret to the result of each put, so the collection
     * is carried forward through return values. An empty source array therefore yields EMPTY
     * itself. Elements are put in source order, and what happens to a repeated key is left to
     * EnumValues.put.
     */
    private static EnumValues map(lorvotec.ufn.intf.types.EnumValues values) {
        EnumValues ret = EnumValues.EMPTY;
        EnumValue[] allValues = values.getAll();
        for (int i = 0; i < allValues.length; i++) {
            EnumValue val = allValues[i];
            // Err.errN is applied to each element before map reads its key and value.
            Err.errN(val);
            ret = ret.put(map(val));
        }
        return ret;
    }

    /**
     * Copies the key and value pair as they are. The fully qualified return type separates the
     * reportschema EnumValue from the imported ufn EnumValue.
     */
    private static lorvotec.reportschema.document.EnumValue map(EnumValue val) {
        return lorvotec.reportschema.document.EnumValue.create(val.getKey(), val.getValue());
    }

    /**
     * getDigtSep and getDigtsAfterSep are copied unchanged, while grouping and number format are
     * converted by their own overloads. The argument order has to match BaseNumberFormat.create.
     */
    private static BaseNumberFormat convert(lorvotec.ufn.intf.types.BaseNumberFormat numer) {
        return BaseNumberFormat.create(numer.getDigtSep(), numer.getDigtsAfterSep(), convert(numer.getGrouping()), convert(numer.getNumberFormat()));
    }

    /**
     * Picks the digit system: European, then Arabic-Indic, then Eastern Arabic-Indic. Any other
     * value throws with the source attached.
     */
    private static NumberFormat convert(lorvotec.ufn.intf.types.NumberFormat numberFormat) {
        if (numberFormat.isEuropean()) {
            return NumberFormat.createEuropean();
        }
        if (numberFormat.isArabicIndic()) {
            return NumberFormat.createArabicIndic();
        }
        if (numberFormat.isEasternArabicIndic()) {
            return NumberFormat.createEasternArabicIndic();
        }
        throw Err.errM(numberFormat);
    }

    /**
     * Only Gregorian and Persian calendars map; any other calendar throws with the source
     * attached.
     */
    private static CalendarKind convert(lorvotec.ufn.intf.types.CalendarKind calendar) {
        if (calendar.isGregorian()) {
            return CalendarKind.createGregorian();
        }
        if (calendar.isPersian()) {
            return CalendarKind.createPersian();
        }
        throw Err.errM(calendar);
    }

    /**
     * Tests the group case before none, the reverse of the other converters. The asGroup payload
     * passes through unchanged, and a source matching neither case throws without the source
     * attached.
     */
    private static GroupFormat convert(lorvotec.ufn.intf.types.GroupFormat format) {
        if (format.isGroup()) {
            return GroupFormat.createGroup(format.asGroup());
        }
        if (format.isNone()) {
            return GroupFormat.createNone();
        }
        throw Err.err();
    }
}
