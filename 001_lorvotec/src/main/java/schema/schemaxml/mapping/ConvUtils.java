/*
 * Looks up the converter named by a type's XML conversion hint in a converter collection.
 */
package schema.schemaxml.mapping;

import schema.schemaxml.common.SchemaXMLException;
import schema.schemaxml.helpers.TypeExt;
import schema.schemaxml.intf.Converter;
import schema.schemaxml.intf.ConverterCol;

public class ConvUtils {
  public static boolean isConvertable(TypeExt type) {
    return type.getXmlHints().tryGetConverterName() != null;
  }

  public static Converter tryGetConverter(TypeExt type, 
    ConverterCol converters) 
  {
    String convName = type.getXmlHints().tryGetConverterName();
    // A type without a conversion hint gives null, but a named converter that the collection lacks
    // raises a SchemaXMLException.
    if(convName == null) {
      return null;
    } else {
      Converter conv = converters.tryGet(convName);
      if(conv == null)
        throw new SchemaXMLException("Missing conversion "+convName);
      else 
        return conv;
    }
  }
}
