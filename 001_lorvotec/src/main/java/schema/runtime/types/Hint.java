/*
 * Stores a tagged union with two cases, each holding a non-null payload. The tag selects the case,
 * and the payload is read back through the matching as-method after the matching is-method.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A hint on a schema, type definition, field or variant label: either for the Java mapping or
 * for the XML mapping.
 */
public final class Hint implements ImmObject {
  /**
   * These tags also feed hashCode, so a JAVA hint and an XML hint whose payloads hash alike still
   * differ by 31.
   */
  private static final int JAVA = 0;
  private static final int XML = 1;

  private final int variant;
  private final Object value;

  private Hint(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  public static Hint createJava(JavaHint hint) {
    SchemaException.ensure(hint != null);
    return new Hint(JAVA, hint);
  }

  public static Hint createXml(XmlHint hint) {
    SchemaException.ensure(hint != null);
    return new Hint(XML, hint);
  }

  public boolean isJava() {
    return variant == JAVA;
  }

  public JavaHint asJava() {
    // On an XML hint this fails the ensure check before the cast is reached.
    SchemaException.ensure(isJava());
    return (JavaHint) value;
  }

  public boolean isXml() {
    return variant == XML;
  }

  public XmlHint asXml() {
    SchemaException.ensure(isXml());
    return (XmlHint) value;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof Hint))
      return false;
    Hint o = (Hint) obj;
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
      case JAVA: label = "java"; break;
      case XML: label = "xml"; break;
      // Only the two factories call the private constructor, so no other tag reaches this branch.
      default: throw SchemaException.err();
    }
    // Both factories reject a null payload, so a Hint always prints as label(payload).
    return value == null ? label : label + "(" + value + ")";
  }
}
