/*
 * Converts an expression format from the ufn types back into the report schema document types,
 * mirroring ExprFormatRSToUFNMapper step for step. The public convert rebuilds the kind and the
 * break symbol separately. Private convert overloads, selected by the static type of each getter
 * result, descend into the datetime calendar and number system, the number, percent and price base
 * formats with grouping, and enum values with their default. Strings and numbers are passed
 * through unchanged, and any unmatched variant throws.
 */
package lorvotec.ui.appLogic.helpers;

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

public class ExprFormatUFNToRSMapper
{

  public static ExprFormat convert(
    lorvotec.ufn.intf.types.ExprFormat exprFormat)
  {
    return ExprFormat.create(convert(exprFormat.getKind()),
      convert(exprFormat.getBreakSymbol()));
  }

  /**
   * Checks the six kinds from plain to enum. Datetime keeps its datetime value but converts
   * calendar and number system, and price keeps its currency while its base number format is
   * converted. A kind matching none of them throws.
   */
  private static ExprFormatKind convert(lorvotec.ufn.intf.types.ExprFormatKind exprFormat)
  {
    if (exprFormat.isPlain())
      return ExprFormatKind.createPlain();
    else if (exprFormat.isDatetime())
      return ExprFormatKind.mkDatetime(
        exprFormat.asDatetime().getDatetime(),
        convert(exprFormat.asDatetime().getCalendar()),
        convert(exprFormat.asDatetime().getNumberFormat()));
    else if (exprFormat.isNumber())
      return ExprFormatKind.createNumber(convert(exprFormat.asNumber()));
    else if (exprFormat.isPercent())
      return ExprFormatKind.createPercent(convert(exprFormat.asPercent()));
    else if (exprFormat.isPrice())
      return ExprFormatKind.createPrice(PriceFormat.create(exprFormat
        .asPrice().getCurency(), convert(exprFormat.asPrice().getNumer())));
    else if (exprFormat.isEnum())
      return ExprFormatKind.createEnum(convert(exprFormat.asEnum()));
    else 
      throw Err.err();
  }
  
  /**
   * None and default carry no data; define copies its value from asDefine unchanged.
   */
  private static BreakSymbolFormat convert(
    lorvotec.ufn.intf.types.BreakSymbolFormat format)
  {
    if(format.isNone())
    {
      return BreakSymbolFormat.createNone();
    }
    else if(format.isDefault())
    {
      return BreakSymbolFormat.createDefault();
    }
    else if(format.isDefine())
    {
      return BreakSymbolFormat.createDefine(format.asDefine());
    }
    else
    {
      throw Err.errM(format);
    }
  }
  
  /**
   * Values and default are converted independently and combined into one report schema enum
   * format.
   */
  private static EnumFormat convert(
    lorvotec.ufn.intf.types.EnumFormat format)
  {
    return EnumFormat.create(convert(format.getValues()), convert(format.getDefaultValue()));
  }
  
  private static EnumDefault convert(
    lorvotec.ufn.intf.types.EnumDefault defaultValue)
  {
    if(defaultValue.isNone())
    {
      return EnumDefault.createNone();
    }
    else
    if(defaultValue.isValue())
    {
      return EnumDefault.createValue(defaultValue.asValue());
    }
    else
    {
      throw Err.errM(defaultValue);
    }
  }
  
  /**
   * Accumulates by put in array order from EnumValues.EMPTY. Three ufn values give
   * EMPTY.put(v0).put(v1).put(v2), and an empty array gives EMPTY.
   */
  private static EnumValues convert(
    lorvotec.ufn.intf.types.EnumValues values)
  {
    EnumValues ret = EnumValues.EMPTY;
    EnumValue[] allValues = values.getAll();
    for(int i = 0; i < allValues.length; i++)
    {
      EnumValue val = allValues[i];
      Err.errN(val);
      ret = ret.put(convert(val));
    }
    return ret;
  }
  
  private static lorvotec.reportschema.document.EnumValue convert(
    EnumValue val)
  {
    return lorvotec.reportschema.document.EnumValue.create(val.getKey(), val.getValue());
  }

  /**
   * The separator and the digits-after-separator count pass through; grouping and number system
   * are mapped by their overloads.
   */
  private static BaseNumberFormat convert(
    lorvotec.ufn.intf.types.BaseNumberFormat numer)
  {
    return BaseNumberFormat.create(numer.getDigtSep(),
      numer.getDigtsAfterSep(), convert(numer.getGrouping()),
      convert(numer.getNumberFormat()));
  }

  /**
   * Recognizes European, Arabic-Indic and Eastern Arabic-Indic, and throws for anything else.
   */
  private static NumberFormat convert(
    lorvotec.ufn.intf.types.NumberFormat numberFormat)
  {

    if (numberFormat.isEuropean())
      return NumberFormat.createEuropean();
    else if (numberFormat.isArabicIndic())
      return NumberFormat.createArabicIndic();
    else if (numberFormat.isEasternArabicIndic())
      return NumberFormat.createEasternArabicIndic();
    else 
      throw Err.errM(numberFormat);
  }

  /**
   * Only Gregorian and Persian calendars are mapped; other values throw.
   */
  private static CalendarKind convert(
    lorvotec.ufn.intf.types.CalendarKind calendar)
  {
    if (calendar.isGregorian())
      return CalendarKind.createGregorian();
    else if (calendar.isPersian())
      return CalendarKind.createPersian();
    else 
      throw Err.errM(calendar);
  }

  /**
   * Group copies its value from asGroup, and none maps to none.
   */
  private static GroupFormat convert(
    lorvotec.ufn.intf.types.GroupFormat format)
  {
    if (format.isGroup())
      return GroupFormat.createGroup(format.asGroup());
    else if (format.isNone())
      return GroupFormat.createNone();
    else 
      throw Err.err();
  }
}
