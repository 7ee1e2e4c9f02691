/*
 * Represents one XML mapping hint as a tagged union in the same style as Type: an int tag chooses
 * among seven hint kinds, and one Object field carries the payload, which is a SchemaValue for a
 * default value or a String for a converter or XML name. The four payload-less kinds each use one
 * shared instance, while the three kinds with payloads are built fresh after a null check. Each
 * asX accessor checks the tag through SchemaException.ensure before casting. Because equals and
 * hashCode work on tag and payload, a newly built rename hint matches a stored one with the same
 * name.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * How a type or field maps to XML. XmlHintsExt looks hints up by value, so equal hints must
 * compare equal.
 */
public final class XmlHint implements ImmObject {
  /**
   * These are the tag values; toString's switch needs a label for each one, and a tag without a
   * case makes toString throw the exception that SchemaException.err returns.
   */
  private static final int DEFAULT_VALUE = 0;
  private static final int DEFAULT_TYPE_VALUE = 1;
  private static final int NO_INLINE = 2;
  private static final int INLINE = 3;
  private static final int NO_ATTR = 4;
  private static final int CONVERSION = 5;
  private static final int RENAME = 6;

  /**
   * Payload-less kinds share one instance each; equality does not depend on this sharing, because
   * equals compares the tag and the null payload.
   */
  private static final XmlHint CONST_DEFAULT_TYPE_VALUE = new XmlHint(DEFAULT_TYPE_VALUE, null);
  private static final XmlHint CONST_NO_INLINE = new XmlHint(NO_INLINE, null);
  private static final XmlHint CONST_INLINE = new XmlHint(INLINE, null);
  private static final XmlHint CONST_NO_ATTR = new XmlHint(NO_ATTR, null);

  private final int variant;
  private final Object value;

  private XmlHint(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  /**
   * The field may be left out when it has this value.
   */
  public static XmlHint createDefaultValue(SchemaValue value) {
    SchemaException.ensure(value != null);
    return new XmlHint(DEFAULT_VALUE, value);
  }

  /**
   * The field may be left out when it has the default value of its type.
   */
  public static XmlHint createDefaultTypeValue() {
    return CONST_DEFAULT_TYPE_VALUE;
  }

  public static XmlHint createNoInline() {
    return CONST_NO_INLINE;
  }

  public static XmlHint createInline() {
    return CONST_INLINE;
  }

  public static XmlHint createNoAttr() {
    return CONST_NO_ATTR;
  }

  /**
   * The value is written by the named converter of a ConverterCol.
   */
  public static XmlHint createConversion(String converterName) {
    SchemaException.ensure(converterName != null);
    return new XmlHint(CONVERSION, converterName);
  }

  /**
   * The XML name used instead of the schema name.
   */
  public static XmlHint createRename(String xmlName) {
    SchemaException.ensure(xmlName != null);
    return new XmlHint(RENAME, xmlName);
  }

  public boolean isDefaultValue() {
    return variant == DEFAULT_VALUE;
  }

  public SchemaValue asDefaultValue() {
    SchemaException.ensure(isDefaultValue());
    return (SchemaValue) value;
  }

  public boolean isDefaultTypeValue() {
    return variant == DEFAULT_TYPE_VALUE;
  }

  public boolean isNoInline() {
    return variant == NO_INLINE;
  }

  public boolean isInline() {
    return variant == INLINE;
  }

  public boolean isNoAttr() {
    return variant == NO_ATTR;
  }

  public boolean isConversion() {
    return variant == CONVERSION;
  }

  public String asConversion() {
    SchemaException.ensure(isConversion());
    return (String) value;
  }

  public boolean isRename() {
    return variant == RENAME;
  }

  public String asRename() {
    SchemaException.ensure(isRename());
    return (String) value;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof XmlHint))
      return false;
    XmlHint o = (XmlHint) obj;
    // createConversion("c") and createRename("c") carry equal strings but differ by tag, so they
    // are not equal.
    return variant == o.variant && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    return 31*variant + (value == null ? 0 : value.hashCode());
  }

  /**
   * The label, followed by the payload in parentheses when there is one.
   */
  public String toString() {
    String label;
    switch(variant) {
      case DEFAULT_VALUE: label = "defaultValue"; break;
      case DEFAULT_TYPE_VALUE: label = "defaultTypeValue"; break;
      case NO_INLINE: label = "noInline"; break;
      case INLINE: label = "inline"; break;
      case NO_ATTR: label = "noAttr"; break;
      case CONVERSION: label = "conversion"; break;
      case RENAME: label = "rename"; break;
      default: throw SchemaException.err();
    }
    // A rename to item prints as rename(item), while the shared payload-less hints print their
    // label alone.
    return value == null ? label : label + "(" + value + ")";
  }
}
