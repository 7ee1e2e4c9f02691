/*
 * Immutable bundle of an ArgArr of arguments, an infinity flag and an optional ArgSpec. args must
 * be non-null, which create and setArgs check. argSpec may be null, which is why its getter is
 * tryGetArgSpec and setArgSpec has no check. Every setter returns a new instance. Equality
 * compares all three fields by value and treats two null specs as equal, and hashCode caches an
 * XOR fold of the fields.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Args implements ImmObject {
  public ArgArr getArgs() {
    return args;
  }
  public boolean getInfinity() {
    return infinity;
  }
  public ArgSpec tryGetArgSpec() {
    return argSpec;
  }
  public static Args create(
      ArgArr args
    , boolean infinity
    , ArgSpec argSpecOrNull
  ) {
    SchemaException.ensure(args != null);
    SchemaException.ensure(true);
    return new Args(
        args
      , infinity
      , argSpecOrNull
    );
  }
  public Args setArgs(ArgArr newVal) {
    SchemaException.ensure(newVal != null);
    return new Args(
        newVal
      , infinity
      , argSpec
    );
  }
  public Args setInfinity(boolean newVal) {
    SchemaException.ensure(true);
    return new Args(
        args
      , newVal
      , argSpec
    );
  }
  /**
   * There is no null check, so passing null clears the spec; the result then equals any other Args
   * with the same args and infinity and no spec.
   */
  public Args setArgSpec(ArgSpec newValOrNull) {
    return new Args(
        args
      , infinity
      , newValOrNull
    );
  }
  public boolean equals(Object obj) {
    return obj instanceof Args && eq((Args)obj);
  }
  public boolean eq(Args obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqArgs(this, obj) &&
           eqInfinity(this, obj) &&
           eqArgSpec(this, obj);
  }
  private static boolean eqArgs(Args o1, Args o2) {
    ArgArr f1 = o1.getArgs();
    ArgArr f2 = o2.getArgs();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqInfinity(Args o1, Args o2) {
    boolean f1 = o1.getInfinity();
    boolean f2 = o2.getInfinity();
    return f1 == f2;
  }
  private static boolean eqArgSpec(Args o1, Args o2) {
    ArgSpec f1 = o1.tryGetArgSpec();
    ArgSpec f2 = o2.tryGetArgSpec();
    // Null on both sides counts as equal; null against a non-null spec is unequal without calling
    // eq.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("args=");
    out.append(getArgs());
    out.append(", ");
    out.append("infinity=");
    out.append(getInfinity());
    out.append(", ");
    out.append("argSpec=");
    // StringBuffer.append(Object) prints a null spec as "null".
    out.append(tryGetArgSpec());
    out.append("}");
    return out.toString();
  }
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (args.hashCode() - 606196179);
      // true and false add different constants, so the flag always changes the hash.
      h ^= infinity ? -1326211208 : 1326211207;
      // A null spec adds the bare constant. A non-null spec whose hashCode is 0 adds the same
      // constant, so the two hash alike, but eq still tells them apart.
      h ^= argSpec == null ? 1146268641 : (argSpec.hashCode() + 1146268641);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private Args(
      ArgArr args
    , boolean infinity
    , ArgSpec argSpec
  ) {
    this.args = args;
    this.infinity = infinity;
    this.argSpec = argSpec;
  }
  private final ArgArr args;
  private final boolean infinity;
  private final ArgSpec argSpec;
  private int hash = 0;
  private static final int TYPE_HASH = 2049277;
}
