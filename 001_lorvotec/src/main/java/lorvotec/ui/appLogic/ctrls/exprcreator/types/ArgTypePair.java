/*
 * Immutable pair of two non-null ArgType values. create and both setters reject null before they
 * build a new instance, and each setter returns a copy with one side replaced. Equality compares
 * both sides with ArgType.eq. hashCode XORs the two sides' hashCode values, each shifted by its
 * own offset, and caches the result.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgTypePair implements ImmObject {
  public ArgType getFirst() {
    return first;
  }
  public ArgType getSecond() {
    return second;
  }
  public static ArgTypePair create(
      ArgType first
    , ArgType second
  ) {
    SchemaException.ensure(first != null);
    SchemaException.ensure(second != null);
    return new ArgTypePair(
        first
      , second
    );
  }
  public ArgTypePair setFirst(ArgType newVal) {
    SchemaException.ensure(newVal != null);
    return new ArgTypePair(
        newVal
      , second
    );
  }
  public ArgTypePair setSecond(ArgType newVal) {
    SchemaException.ensure(newVal != null);
    return new ArgTypePair(
        first
      , newVal
    );
  }
  public boolean equals(Object obj) {
    return obj instanceof ArgTypePair && eq((ArgTypePair)obj);
  }
  public boolean eq(ArgTypePair obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqFirst(this, obj) &&
           eqSecond(this, obj);
  }
  private static boolean eqFirst(ArgTypePair o1, ArgTypePair o2) {
    ArgType f1 = o1.getFirst();
    ArgType f2 = o2.getFirst();
    // Handles null on either side, although create and the setters keep both fields non-null;
    // first is compared before second.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqSecond(ArgTypePair o1, ArgTypePair o2) {
    ArgType f1 = o1.getSecond();
    ArgType f2 = o2.getSecond();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("first=");
    out.append(getFirst());
    out.append(", ");
    out.append("second=");
    out.append(getSecond());
    out.append("}");
    return out.toString();
  }
  /**
   * Calls first.hashCode and second.hashCode directly, relying on the non-null rule. Because the
   * two offsets differ, swapping first and second can change the hash.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (first.hashCode() - 1607852192);
      h ^= (second.hashCode() + 2064223684);
      // A zero result is replaced by TYPE_HASH, so the cache marker 0 keeps meaning "not
      // computed".
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private ArgTypePair(
      ArgType first
    , ArgType second
  ) {
    this.first = first;
    this.second = second;
  }
  private final ArgType first;
  private final ArgType second;
  private int hash = 0;
  private static final int TYPE_HASH = 433523082;
}
