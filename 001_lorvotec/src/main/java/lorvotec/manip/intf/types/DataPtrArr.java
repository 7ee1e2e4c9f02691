/*
 * Holds an immutable pair of an integer position ix and a non-null string id. The pair is built
 * through create and changed only by setters that return new instances. Equality compares both
 * fields, comparing id with String.equals, and the hash is computed once and cached.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataPtrArr implements ImmObject {
  private final static int TYPE_HASH = -1110437635;
  /**
   * Lazily filled hash, where 0 marks it as unset.
   */
  private int hash = 0;

  private final int     ix;
  private final String id;

  private DataPtrArr(int ix, String id) {
    this.ix = ix;
    this.id = id;
  }

  /**
   * Rejects a null id, because hashCode calls id.hashCode() without a check.
   */
  public static DataPtrArr create(int ix, String id) {
    SchemaException.ensure(true);
    SchemaException.ensure(id != null);
    return new DataPtrArr(ix, id);
  }

  public int getIx(){ return ix; }

  public String getId(){ return id; }

  public DataPtrArr setIx(int ix){
    SchemaException.ensure(true);
    return new DataPtrArr(ix, id);
  }

  /**
   * Like setIx, this returns a fresh pair rather than changing this one, and it keeps the non-null
   * id rule.
   */
  public DataPtrArr setId(String id){
    SchemaException.ensure(id != null);
    return new DataPtrArr(ix, id);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof DataPtrArr) && eq((DataPtrArr) obj);
  }

  public boolean eq(DataPtrArr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      (eqIx(this, obj)) && (eqId(this, obj));
  }

  private static boolean eqIx(DataPtrArr o1, DataPtrArr o2) {
    int f1 = o1.getIx();
    int f2 = o2.getIx();
    return f1 == f2;
  }

  private static boolean eqId(DataPtrArr o1, DataPtrArr o2) {
    String f1 = o1.getId();
    String f2 = o2.getId();
    return (f1 == null? f2 == null : f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ix=");
    out.append(getIx());
    out.append(", ");
    out.append("id=");
    out.append(getId());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // On the first call it XORs offsets of ix and of id's hash into TYPE_HASH. A zero result is
    // swapped for TYPE_HASH so the cache test still sees it as filled.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ix - 1345880449;
      h ^= id.hashCode() - 1345880469;

      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
