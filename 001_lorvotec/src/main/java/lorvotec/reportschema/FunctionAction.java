/*
 * Immutable wrapper around one non-null global function reference, with equality and hash taken
 * from that reference alone. setRef uses nothing from the current instance and simply builds a new
 * action from the given reference.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.FunctionRef;

/** Definice akce pro funkční položku.
  */
public class FunctionAction implements schema.runtime.datatypes.ImmObject {

  /**
   * Cached hash, where 0 means not yet computed.
   */
  private int hash = 0;
  /** Reference na globální funkci.
    */
  private final FunctionRef ref;

  private FunctionAction(FunctionRef ref) {
    this.ref = ref;
  }

  public static FunctionAction create(FunctionRef ref) {
    schema.runtime.err.SchemaException.ensure(ref != null);
    return new FunctionAction(ref);
  }

  /** Reference na globální funkci.
    */
  public FunctionRef getRef() {
    return ref;
  }

  /** Nastav hodnotu položky.
    */
  public FunctionAction setRef(FunctionRef ref) {
    schema.runtime.err.SchemaException.ensure(ref != null);
    return new FunctionAction(ref);
  }

  public boolean equals(Object obj) {
    return obj instanceof FunctionAction && eq((FunctionAction) obj);
  }

  public boolean eq(FunctionAction obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The only field, compared through FunctionRef.eq.
    return
        eqRef(this, obj);
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqRef(FunctionAction o1, FunctionAction o2) {
    final FunctionRef f1 = o1.getRef();
    final FunctionRef f2 = o2.getRef();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");

    out.append("ref");
    out.append("=");
    out.append(getRef());

    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 1657432142;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // ref is never null here, because create and setRef both check it. A result of 0 is stored
      // as TYPE_HASH so the cache never looks empty.
      h ^= ref.hashCode() + 1227387203;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
