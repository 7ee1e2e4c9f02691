/*
 * Converts a file-format expression format and its separate break-symbol setting into the single
 * interface ExprFormat that carries both. The public map pairs the format kind with the break
 * symbol, and the private map overloads translate each nested part: date, number, price, percent,
 * enum, grouping, calendar and numeral style. Java chooses the overload from the static type of
 * each argument. Each tagged value is handled by an is/as chain over its known variants. Any
 * variant not listed ends in a thrown Err.errM error, so a variant added to a file-format type
 * must also be added here.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.ufn.BreakSymbolFormat;
import lorvotec.fileformat.types.ufn.CalendarKind;
import lorvotec.fileformat.types.ufn.DateFormat;
import lorvotec.fileformat.types.ufn.EnumValue;
import lorvotec.fileformat.types.ufn.NumberFormat;
import lorvotec.ufn.intf.types.EnumDefault;
import lorvotec.ufn.intf.types.EnumFormat;
import lorvotec.ufn.intf.types.EnumValues;

import ocean.common.Err;

/**
 * Maps expression formats from the file format types to the UFN interface types.
 */
public class MapperUfnFromFFExprFormatHelper {
  /**
   * The file format stores the break symbol beside the format rather than inside it, so callers
   * pass both and get one combined interface value back.
   */
  public static lorvotec.ufn.intf.types.ExprFormat map(lorvotec.fileformat.types.ufn.ExprFormat e, BreakSymbolFormat bsf) {
    return lorvotec.ufn.intf.types.ExprFormat
      .create(
        map(e),
        map(bsf)
      );
  }

  /**
   * Checks the variants in order and returns on the first match; plain formats carry no data.
   */
  private static lorvotec.ufn.intf.types.ExprFormatKind map(lorvotec.fileformat.types.ufn.ExprFormat e) {
    if (e.isPlain()) {
      return lorvotec.ufn.intf.types.ExprFormatKind.createPlain();
    } else if (e.isDatetimeNew()) {
      return lorvotec.ufn.intf.types.ExprFormatKind.createDatetime(
        map(e.asDatetimeNew())
      );
    } else if (e.isDeprecatedDatetime()) {
      // A deprecated datetime takes two steps: the inner map builds a file-format DateFormat with
      // Gregorian calendar and European digits, and the outer map converts that to the interface
      // DateFormat, so it ends up shaped like the new datetime variant.
      return lorvotec.ufn.intf.types.ExprFormatKind.createDatetime(
        map(map(e.asDeprecatedDatetime()))
      );
    } else if (e.isNumber()) {
      return lorvotec.ufn.intf.types.ExprFormatKind.createNumber(
        map(e.asNumber())
      );
    } else if (e.isPrice()) {
      return lorvotec.ufn.intf.types.ExprFormatKind.createPrice(
        map(e.asPrice())
      );
    } else if (e.isPercent()) {
      return lorvotec.ufn.intf.types.ExprFormatKind.createPercent(
        map(e.asPercent())
      );
    } else if (e.isEnum()) {
      return lorvotec.ufn.intf.types.ExprFormatKind.createEnum(
        map(e.asEnum())
      );
    } else {
      // Reached only for a variant none of the checks above recognises.
      throw Err.errM(e);
    }
  }

  private static lorvotec.ufn.intf.types.BreakSymbolFormat map(BreakSymbolFormat format) {
    if (format.isNone()) {
      return lorvotec.ufn.intf.types.BreakSymbolFormat.createNone();
    } else if (format.isDefault()) {
      return lorvotec.ufn.intf.types.BreakSymbolFormat.createDefault();
    } else if (format.isDefine()) {
      // Only the define variant carries a value, which is passed through unchanged.
      return lorvotec.ufn.intf.types.BreakSymbolFormat.createDefine(format.asDefine());
    } else {
      throw Err.errM(format);
    }
  }

  /**
   * Values and default are mapped independently; nothing here checks that the default names one of
   * the values.
   */
  private static EnumFormat map(lorvotec.fileformat.types.ufn.EnumFormat format) {
    return EnumFormat.create(
      map(format.getValues()),
      map(format.getDefaultValue())
    );
  }

  /**
   * The default is either absent or a single value copied as-is.
   */
  private static EnumDefault map(lorvotec.fileformat.types.ufn.EnumDefault defaultValue) {
    if (defaultValue.isNone()) {
      return EnumDefault.createNone();
    } else if (defaultValue.isValue()) {
      return EnumDefault.createValue(defaultValue.asValue());
    } else {
      throw Err.errM(defaultValue);
    }
  }

  /**
   * Starts from EMPTY and reassigns on each put, because put returns the collection to keep.
   */
  private static EnumValues map(lorvotec.fileformat.types.ufn.EnumValues values) {
    EnumValues ret = EnumValues.EMPTY;
    for (EnumValue val : values.getAll()) {
      // Err.errN is applied to each entry before it is converted.
      Err.errN(val);
      ret = ret.put(map(val));
    }
    return ret;
  }

  private static lorvotec.ufn.intf.types.EnumValue map(EnumValue val) {
    return lorvotec.ufn.intf.types.EnumValue.create(val.getKey(), val.getValue());
  }

  /**
   * Supplies the defaults for deprecated datetimes, which store only a pattern string: Gregorian
   * calendar and European number format.
   */
  private static lorvotec.fileformat.types.ufn.DateFormat map(String string) {
    return DateFormat.create(string, CalendarKind.createGregorian(), NumberFormat.createEuropean());
  }

  /**
   * The datetime pattern is copied; calendar and number format go through their own dispatching
   * overloads.
   */
  private static lorvotec.ufn.intf.types.DateFormat map(lorvotec.fileformat.types.ufn.DateFormat format) {
    return lorvotec.ufn.intf.types.DateFormat.create(
      format.getDatetime(),
      map(format.getCalendar()),
      map(format.getNumberFormat())
    );
  }

  private static lorvotec.ufn.intf.types.NumberFormat map(lorvotec.fileformat.types.ufn.NumberFormat numberFormat) {
    if (numberFormat.isEuropean()) {
      return lorvotec.ufn.intf.types.NumberFormat.createEuropean();
    } else if (numberFormat.isArabicIndic()) {
      return lorvotec.ufn.intf.types.NumberFormat.createArabicIndic();
    } else if (numberFormat.isEasternArabicIndic()) {
      return lorvotec.ufn.intf.types.NumberFormat.createEasternArabicIndic();
    } else {
      throw Err.errM(numberFormat);
    }
  }

  private static lorvotec.ufn.intf.types.CalendarKind map(CalendarKind calendar) {
    if (calendar.isGregorian()) {
      return lorvotec.ufn.intf.types.CalendarKind.createGregorian();
    } else if (calendar.isPersian()) {
      return lorvotec.ufn.intf.types.CalendarKind.createPersian();
    } else {
      throw Err.errM(calendar);
    }
  }

  /**
   * Copies the currency from getCurency and converts the nested number settings from getNumer.
   */
  private static lorvotec.ufn.intf.types.PriceFormat map(lorvotec.fileformat.types.ufn.PriceFormat p) {
    return lorvotec.ufn.intf.types.PriceFormat.create(
      p.getCurency(),
      map(p.getNumer())
    );
  }

  /**
   * The separator and digits-after-separator values are copied unchanged; grouping and numeral
   * style are converted.
   */
  private static lorvotec.ufn.intf.types.BaseNumberFormat map(lorvotec.fileformat.types.ufn.BaseNumberFormat b) {
    return lorvotec.ufn.intf.types.BaseNumberFormat.create(
      b.getDigtSep(),
      b.getDigtsAfterSep(),
      map(b.getGrouping()),
      map(b.getNumberFormat())
    );
  }

  /**
   * The group variant passes its value through as-is; none carries nothing.
   */
  private static lorvotec.ufn.intf.types.GroupFormat map(lorvotec.fileformat.types.ufn.GroupFormat g) {
    if (g.isNone()) {
      return lorvotec.ufn.intf.types.GroupFormat.createNone();
    } else if (g.isGroup()) {
      return lorvotec.ufn.intf.types.GroupFormat.createGroup(g.asGroup());
    } else {
      throw Err.errM(g);
    }
  }
}
