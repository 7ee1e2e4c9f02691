/*
 * Tags a primitive's representation as one of three cases. The Java case carries a JavaTypeHint,
 * checked non-null in createJava. The binary and immRef cases have no payload and are handed out
 * as shared constants. Reading the Java payload goes through asJava after isJava.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The representation of a primitive type.
 */
public final class PrimitiveTypeHint implements ImmObject {
  private static final int JAVA = 0;
  private static final int BINARY = 1;
  private static final int IMM_REF = 2;

  private static final PrimitiveTypeHint CONST_BINARY = new PrimitiveTypeHint(BINARY, null);
  private static final PrimitiveTypeHint CONST_IMM_REF = new PrimitiveTypeHint(IMM_REF, null);

  private final int variant;
  private final Object value;

  private PrimitiveTypeHint(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  public static PrimitiveTypeHint createJava(JavaTypeHint type) {
    SchemaException.ensure(type != null);
    return new PrimitiveTypeHint(JAVA, type);
  }

  /**
   * A byte blob (SchemaBinary).
   */
  public static PrimitiveTypeHint createBinary() {
    return CONST_BINARY;
  }

  /**
   * A reference to an object held outside the schema; it is not serializable.
   */
  public static PrimitiveTypeHint createImmRef() {
    return CONST_IMM_REF;
  }

  public boolean isJava() {
    return variant == JAVA;
  }

  public JavaTypeHint asJava() {
    // Only the Java case has a payload; asking for it on binary or immRef fails the ensure check.
    SchemaException.ensure(isJava());
    return (JavaTypeHint) value;
  }

  public boolean isBinary() {
    return variant == BINARY;
  }

  public boolean isImmRef() {
    return variant == IMM_REF;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof PrimitiveTypeHint))
      return false;
    PrimitiveTypeHint o = (PrimitiveTypeHint) obj;
    return variant == o.variant && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    // Worked: binary hashes to 31 and immRef to 62. A Java case hashes to its JavaTypeHint's hash,
    // since 31*0 is 0.
    return 31*variant + (value == null ? 0 : value.hashCode());
  }

  /**
   * The label, followed by the payload in parentheses when there is one.
   */
  public String toString() {
    String label;
    switch(variant) {
      case JAVA: label = "java"; break;
      case BINARY: label = "binary"; break;
      case IMM_REF: label = "immRef"; break;
      default: throw SchemaException.err();
    }
    // A Java case for a non-array string prints as java({type=string, isArray=false}); the other
    // cases print only their label.
    return value == null ? label : label + "(" + value + ")";
  }
}
