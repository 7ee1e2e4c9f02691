/*
 * Converts simple values to and from their XML text: booleans as the words true and false, numbers
 * through Java's string conversions, and strings unchanged.
 */
package schema.schemaxml.mapping;

import ocean.common.Err;

import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.types.JavaSimpleTypeHint;

public class StringConverter {
  public static String convertToString(SimpleVal value) {
    if(value.isString())
      return value.asString();
    else if(value.isInt())
      return ""+value.asInt();
    else if(value.isDouble())
      return ""+value.asDouble();
    else if(value.isBool())
      return value.asBool() ? TRUE : FALSE;
    else if(value.isLong())
      return ""+value.asLong();
    else if(value.isBinary())
      throw Err.err();
    else
      throw Err.err();
  }

  public static SimpleVal tryConvertFromString(String data,
    JavaSimpleTypeHint typeHint) 
  {
    try {
      // Either word matches regardless of case, so TRUE parses as true; any other text gives null
      // rather than an exception.
      if(typeHint.isBoolean()) {
        if(data.equalsIgnoreCase(TRUE))
          return SimpleVal.createBool(true);
        else if(data.equalsIgnoreCase(FALSE))
          return SimpleVal.createBool(false);
        else
          return null;
      } else if(typeHint.isString()) {
        return SimpleVal.createString(data);
      } else if(typeHint.isInt()) {
        // Text that is not a valid number, such as 12a, or an int out of range, such as
        // 3000000000, throws NumberFormatException, which the catch below turns into null.
        return SimpleVal.createInt((new Integer(data)).intValue());
      } else if(typeHint.isLong()) {
        return SimpleVal.createLong((new Long(data)).longValue());
      } else if(typeHint.isDouble()) {
        return SimpleVal.createDouble((new Double(data)).doubleValue());
      } else {
        Err.err();
        return null;
      }
    } catch(NumberFormatException e) {
      return null;
    }
  }

  private static final String TRUE = "true";
  private static final String FALSE = "false";
}
