/*
 * Pairs a simple Java type with an array flag as an immutable value, compared and hashed on both
 * parts.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The Java type a primitive maps to: a simple type, or an array of it when the flag is set.
 */
public final class JavaTypeHint implements ImmObject {
  public static JavaTypeHint create(JavaSimpleTypeHint type, boolean isArray) {
    SchemaException.ensure(type != null);
    return new JavaTypeHint(type, isArray);
  }

  private JavaTypeHint(JavaSimpleTypeHint type, boolean isArray) {
    this.type = type;
    this.isArray = isArray;
  }

  public JavaSimpleTypeHint getType() {
    return type;
  }

  public boolean getIsArray() {
    return isArray;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof JavaTypeHint))
      return false;
    JavaTypeHint o = (JavaTypeHint) obj;
    return type.equals(o.type) && isArray == o.isArray;
  }

  public int hashCode() {
    // Worked: a non-array string hashes to 31*0 + 0 = 0, and an int array hashes to 31*31 + 1 =
    // 962.
    return 31*type.hashCode() + (isArray ? 1 : 0);
  }

  public String toString() {
    // An int array prints as {type=int, isArray=true}.
    return "{type=" + type + ", isArray=" + isArray + "}";
  }

  private final JavaSimpleTypeHint type;
  private final boolean isArray;
}
