/*
 * Encodes four Java-mapping cases as one immutable tagged value: a primitive's type, a
 * generate-meta marker, a dictionary key and a list marker. The two markers carry no payload and
 * are handed out as shared instances. The other two cases wrap a non-null object, checked in their
 * factory, which asType or asDictionary returns after the matching is-test.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * How a type maps to Java.
 */
public final class JavaHint implements ImmObject {
  private static final int TYPE = 0;
  private static final int GENERATE_META = 1;
  private static final int DICTIONARY = 2;
  private static final int LIST = 3;

  /**
   * These are shared singletons for the cases without a payload; equals still compares tag and
   * payload, not identity.
   */
  private static final JavaHint CONST_GENERATE_META = new JavaHint(GENERATE_META, null);
  private static final JavaHint CONST_LIST = new JavaHint(LIST, null);

  private final int variant;
  private final Object value;

  private JavaHint(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  /**
   * The Java type of a primitive.
   */
  public static JavaHint createType(PrimitiveTypeHint type) {
    SchemaException.ensure(type != null);
    return new JavaHint(TYPE, type);
  }

  /**
   * Set on a schema whose meta-schema class is generated.
   */
  public static JavaHint createGenerateMeta() {
    return CONST_GENERATE_META;
  }

  /**
   * An array kept as a dictionary keyed by a field of its struct elements.
   */
  public static JavaHint createDictionary(DictKey key) {
    SchemaException.ensure(key != null);
    return new JavaHint(DICTIONARY, key);
  }

  public static JavaHint createList() {
    return CONST_LIST;
  }

  public boolean isType() {
    return variant == TYPE;
  }

  public PrimitiveTypeHint asType() {
    SchemaException.ensure(isType());
    return (PrimitiveTypeHint) value;
  }

  public boolean isGenerateMeta() {
    return variant == GENERATE_META;
  }

  public boolean isDictionary() {
    return variant == DICTIONARY;
  }

  public DictKey asDictionary() {
    SchemaException.ensure(isDictionary());
    // For any other case this fails the ensure check, so callers test isDictionary first.
    return (DictKey) value;
  }

  public boolean isList() {
    return variant == LIST;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof JavaHint))
      return false;
    JavaHint o = (JavaHint) obj;
    // Markers have null payloads, so two markers are equal exactly when their tags are.
    return variant == o.variant && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    // Worked: the list marker hashes to 31*3 + 0 = 93 and the generate-meta marker to 31.
    return 31*variant + (value == null ? 0 : value.hashCode());
  }

  /**
   * The label, followed by the payload in parentheses when there is one.
   */
  public String toString() {
    String label;
    switch(variant) {
      case TYPE: label = "type"; break;
      case GENERATE_META: label = "generateMeta"; break;
      case DICTIONARY: label = "dictionary"; break;
      case LIST: label = "list"; break;
      default: throw SchemaException.err();
    }
    // Markers print as a bare label such as list. A dictionary on key id prints as
    // dictionary({name=id}), using DictKey.toString.
    return value == null ? label : label + "(" + value + ")";
  }
}
