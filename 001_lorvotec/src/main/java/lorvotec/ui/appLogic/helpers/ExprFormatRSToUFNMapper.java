/*
 * Converts an expression format from the report schema document types into the ufn types, variant
 * by variant. The public convert splits the format into its kind and its break symbol. Private
 * convert overloads, chosen by the static type of each getter result, handle the nested parts:
 * datetime calendar and number system, base formats for number, percent and price with their
 * grouping, and enum values with a default. Variants matching no is-check throw, while string and
 * numeric leaves pass through unchanged. ExprFormatUFNToRSMapper performs the same steps in the
 * opposite direction.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ufn.intf.types.BaseNumberFormat;
import lorvotec.ufn.intf.types.BreakSymbolFormat;
import lorvotec.ufn.intf.types.CalendarKind;
import lorvotec.ufn.intf.types.EnumDefault;
import lorvotec.ufn.intf.types.EnumFormat;
import lorvotec.ufn.intf.types.EnumValues;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.ExprFormatKind;
import lorvotec.ufn.intf.types.GroupFormat;
import lorvotec.ufn.intf.types.NumberFormat;
import lorvotec.ufn.intf.types.PriceFormat;

import ocean.common.Err;

public class ExprFormatRSToUFNMapper
{

  public static ExprFormat convert(
    lorvotec.reportschema.document.ExprFormat exprFormat)
  {
    return ExprFormat.create(convert(exprFormat.getKind()),
      convert(exprFormat.getBreakSymbol()));
  }

  /**
   * Datetime keeps its datetime value but converts its calendar and number system, and price keeps
   * its currency while converting its base number format. Checks run from plain to enum, and a
   * kind matching none of them throws.
   */
  private static ExprFormatKind convert(lorvotec.reportschema.document.ExprFormatKind exprFormat)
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
   * Only the define case carries a value, which is copied unchanged from asDefine.
   */
  private static BreakSymbolFormat convert(
    lorvotec.reportschema.document.BreakSymbolFormat format)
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
   * Converts the value list and the default separately, then recombines them.
   */
  private static EnumFormat convert(
    lorvotec.reportschema.document.EnumFormat format)
  {
    return EnumFormat.create(convert(format.getValues()), convert(format.getDefaultValue()));
  }
  
  private static EnumDefault convert(
    lorvotec.reportschema.document.EnumDefault defaultValue)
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
   * Starts from EnumValues.EMPTY and puts each converted key/value pair in array order. Two values
   * give EMPTY.put(v0).put(v1), and no values give EMPTY.
   */
  private static EnumValues convert(
    lorvotec.reportschema.document.EnumValues values)
  {
    EnumValues ret = EnumValues.EMPTY;
    lorvotec.reportschema.document.EnumValue[] allValues = values.getAll();
    for(int i = 0; i < allValues.length; i++)
    {
      lorvotec.reportschema.document.EnumValue val = allValues[i];
      Err.errN(val);
      ret = ret.put(convert(val));
    }
    return ret;
  }
  
  private static lorvotec.ufn.intf.types.EnumValue convert(
    lorvotec.reportschema.document.EnumValue val)
  {
    return lorvotec.ufn.intf.types.EnumValue.create(val.getKey(), val.getValue());
  }

  /**
   * The digit separator and the digits-after-separator count are copied as they are, while
   * grouping and number system go through their own overloads.
   */
  private static BaseNumberFormat convert(
    lorvotec.reportschema.document.BaseNumberFormat numer)
  {
    return BaseNumberFormat.create(numer.getDigtSep(),
      numer.getDigtsAfterSep(), convert(numer.getGrouping()),
      convert(numer.getNumberFormat()));
  }

  /**
   * Three number systems are recognized, and any other value throws.
   */
  private static NumberFormat convert(
    lorvotec.reportschema.document.NumberFormat numberFormat)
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

  private static CalendarKind convert(
    lorvotec.reportschema.document.CalendarKind calendar)
  {
    if (calendar.isGregorian())
      return CalendarKind.createGregorian();
    else if (calendar.isPersian())
      return CalendarKind.createPersian();
    else 
      throw Err.errM(calendar);
  }

  /**
   * The group case copies its value from asGroup, and none carries no data.
   */
  private static GroupFormat convert(
    lorvotec.reportschema.document.GroupFormat format)
  {
    if (format.isGroup())
      return GroupFormat.createGroup(format.asGroup());
    else if (format.isNone())
      return GroupFormat.createNone();
    else 
      throw Err.err();
  }
}
