/*
 * Decides how schema fields, types and variant labels appear in XML: whether a value becomes an
 * attribute or is inlined, and which XML name it gets, where an XML rename hint overrides the
 * schema name.
 */
package schema.schemaxml.mapping;

import schema.runtime.types.Field;
import schema.runtime.types.HintArray;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.VariantLabel;
import schema.schemaxml.helpers.TypeExt;
import schema.schemaxml.helpers.XmlHintsExt;

public class XmlMapping {
  /**
   * A noattr hint overrides everything; otherwise converted types, and primitives whose Java type
   * hint reports isJava, become attributes, and all other types do not.
   */
  public static final boolean mapsToAttr(TypeExt fldType) {
    XmlHintsExt hints = fldType.getXmlHints();
    if(hints.hasNoAttrs()) {
      return false;
    } else if(ConvUtils.isConvertable(fldType)) {
      return true;
    } else if(fldType.getType().isPrimitive()) {
      PrimitiveTypeHint typeHint = fldType.getJavaHints().tryGetType();
      return typeHint != null && typeHint.isJava();
    } else {
      return false;
    }
  }

  public static final boolean hasDefault(Field fld) {
    return XmlHintsExt.create(fld.getHints()).hasDefaultVal();
  }

  public static final boolean isOptional(Field fld) {
    return fld.getOptional();
  }

  /**
   * A required field is inlined if it is an array without a noinline hint or carries an inline
   * hint, unless its type's Java hints mark it as a dict; optional fields are never inlined.
   */
  public static final boolean isInlined(Field fld, TypeExt fldtype) {
    XmlHintsExt hints = XmlHintsExt.create(fld.getHints());
    return !isOptional(fld) &&
      (
        (fldtype.getType().isArray() && !hints.hasNoInline()) ||
        (hints.hasInline())
      ) && !fldtype.getJavaHints().isDict();
  }

  private static String map(HintArray hints, String name) {
    String xmlName = XmlHintsExt.create(hints).tryGetRename();
    return xmlName==null ? name : xmlName;
  }

  public static final String mapField(Field fld) {
    return map(fld.getHints(), fld.getName());
  }

  public static String mapType(TypeExt type) {
    String name = type.getName();
    String xmlName = type.getXmlHints().tryGetRename();
    return xmlName==null ? name : xmlName;
  }

  public static String mapLabel(VariantLabel variant) {
    return map(variant.getHints(), variant.getLabel());
  }
}
