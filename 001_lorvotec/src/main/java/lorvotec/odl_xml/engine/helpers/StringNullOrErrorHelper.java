/*
 * Converts between the small tagged-union result types used by the XML engine. Each conversion
 * tests the variant with the isX checks and rebuilds it in the target type, and an unexpected
 * variant throws. Error handling differs between conversions: the StringNullOrError to
 * StringOrNull conversion throws on an error, whereas the array conversion returns the first error
 * it meets as an error result.
 */
package lorvotec.odl_xml.engine.helpers;

import lorvotec.odl_xml.types.FirstSecondOrBothNull;
import lorvotec.odl_xml.types.StringNullOrError;
import lorvotec.odl_xml.types.StringNullOrErrorArray;
import lorvotec.odl_xml.types.StringOrError;
import lorvotec.odl_xml.types.StringOrNull;
import lorvotec.odl_xml.types.StringOrNullArray;
import lorvotec.odl_xml.types.StringOrNullArrayOrError;

import ocean.common.Err;

public class StringNullOrErrorHelper 
{ 
  /**
   * The caller must make sure value is not an error, because an error throws instead of being
   * passed on.
   */
  public static StringOrNull convert(StringNullOrError value)
  {
    if (value.isString())
    {
      return StringOrNull.createString(value.asString());
    }
    else if (value.isErr())
    {
      throw Err.err();
    }
    else if (value.isNull())
    {
      return StringOrNull.createNull();
    }
    else
    {
      throw Err.errM(value);
    }
  }

  /**
   * Unwraps to a plain Java String, with the null variant becoming Java null.
   */
  public static String tryConvert(StringOrNull value)
  {
    if (value.isString())
    {
      return value.asString();
    }
    else if (value.isNull())
    {
      return null;
    }
    else
    {
      throw Err.errM(value);
    }
  }

  /**
   * The first argument takes priority when both are non-null; for example, ("a", "b") gives
   * String1 "a". Only two nulls give BothNull.
   */
  public static FirstSecondOrBothNull convert(String arg1OrNull, String arg2OrNull)
  {
    if (arg1OrNull == null && arg2OrNull == null)
    {
      return FirstSecondOrBothNull.createBothNull();
    }
    else if (arg1OrNull != null)
    {
      return FirstSecondOrBothNull.createString1(arg1OrNull);
    }
    else if (arg2OrNull != null)
    {
      return FirstSecondOrBothNull.createString2(arg2OrNull);
    }
    else
    {
      throw Err.err();
    }
  }

  public static StringNullOrError convert(StringOrNull value)
  {
    if (value.isString())
    {
      return StringNullOrError.createString(value.asString());
    }
    else if (value.isNull())
    {
      return StringNullOrError.createNull();
    }
    else
    {
      throw Err.errM(value);
    }       
  }

  /**
   * Stops at the first error element and returns only that error, discarding values already
   * collected; for example, [x, null, err] gives err. Without errors, every element is returned in
   * order, with nulls kept.
   */
  public static StringOrNullArrayOrError convert(StringNullOrErrorArray arg)
  {
    StringOrNullArray res = new StringOrNullArray();
    for (int i = 0; i < arg.size(); i++)
    {
      StringNullOrError argI = arg.get(i);
      if (argI.isString())
      {
        res = res.add(StringOrNull.createString(argI.asString()));
      }
      else if (argI.isErr())
      {
        return StringOrNullArrayOrError.createErr(argI.asErr());
      }
      else if (argI.isNull())
      {
        res = res.add(StringOrNull.createNull());
      }
      else
      {
        throw Err.errM(argI);
      }
    }
    return StringOrNullArrayOrError.createNoErr(res);
  }

  /**
   * StringOrError has no null variant, so only the string and error cases map across.
   */
  public static StringNullOrError convert(StringOrError arg)
  {
    if (arg.isString())
    {
      return StringNullOrError.createString(arg.asString());
    }
    else if (arg.isErr())
    {
      return StringNullOrError.createErr(arg.asErr());
    }
    else
    {
      throw Err.errM(arg);
    }
    
  }
}
