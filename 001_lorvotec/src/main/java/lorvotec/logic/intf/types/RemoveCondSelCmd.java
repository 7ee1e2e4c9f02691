/*
 * Holds an immutable record of a user id, an RSSel and two ints. Instances are built only through
 * create or the setters, and each setter returns a new object with one field replaced while the
 * receiver stays unchanged. equals compares all four fields, the RSSel through its own eq, and
 * hashCode folds the same fields into a value cached in the hash field after the first call.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSSel;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemoveCondSelCmd implements ImmObject {
  /**
   * Seed of hashCode, and also the value cached in place of a computed hash of 0.
   */
  private final static int TYPE_HASH = -1382140922;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  private final RSSel sel;

  private final int ix;

  private final int ixx;

  /**
   * Private, so every instance passes the non-null checks in create or a setter; hashCode
   * dereferences userId and sel relying on that.
   */
  private RemoveCondSelCmd(final String userId, final RSSel sel, final int ix, final int ixx) {
    this.userId = userId;
    this.sel = sel;
    this.ix = ix;
    this.ixx = ixx;
  }

  public static RemoveCondSelCmd create(String userId, RSSel sel, int ix, int ixx) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    SchemaException.ensure(sel != null);
    // These two checks always pass, so ix and ixx accept any int, negative values included.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new RemoveCondSelCmd(userId, sel, ix, ixx);
  }

  public String getUserId() {
    return userId;
  }

  public RSSel getSel() {
    return sel;
  }

  public int getIx() {
    return ix;
  }

  public int getIxx() {
    return ixx;
  }

  public RemoveCondSelCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveCondSelCmd(userId, this.sel, this.ix, this.ixx);
  }

  public RemoveCondSelCmd setSel(RSSel sel) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(sel != null);
    return new RemoveCondSelCmd(this.userId, sel, this.ix, this.ixx);
  }

  public RemoveCondSelCmd setIx(int ix) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(true);
    return new RemoveCondSelCmd(this.userId, this.sel, ix, this.ixx);
  }

  public RemoveCondSelCmd setIxx(int ixx) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(true);
    return new RemoveCondSelCmd(this.userId, this.sel, this.ix, ixx);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemoveCondSelCmd) && eq((RemoveCondSelCmd)obj);
  }

  /**
   * Null and identity short-circuit first; the fields are then compared in declaration order and
   * the chain stops at the first mismatch.
   */
  public boolean eq(final RemoveCondSelCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqUserId(this, obj)
               && eqSel(this, obj)
               && eqIx(this, obj)
               && eqIxx(this, obj));
  }

  private static boolean eqUserId(final RemoveCondSelCmd o1, final RemoveCondSelCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqSel(final RemoveCondSelCmd o1, final RemoveCondSelCmd o2) {
    RSSel f1 = o1.getSel();
    RSSel f2 = o2.getSel();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqIx(final RemoveCondSelCmd o1, final RemoveCondSelCmd o2) {
    int f1 = o1.getIx();
    int f2 = o2.getIx();
    return f1 == f2;
  }

  private static boolean eqIxx(final RemoveCondSelCmd o1, final RemoveCondSelCmd o2) {
    int f1 = o1.getIxx();
    int f2 = o2.getIxx();
    return f1 == f2;
  }

  public String toString() {
    // Renders e.g. {userId=u1, sel=..., ix=2, ixx=5}, with sel shown by its own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    out.append(getUserId());
    out.append(", ");
    out.append("sel");
    out.append("=");
    out.append(getSel());
    out.append(", ");
    out.append("ix");
    out.append("=");
    out.append(getIx());
    out.append(", ");
    out.append("ixx");
    out.append("=");
    out.append(getIxx());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.userId.hashCode() + 2134472598;
      h ^= this.sel.hashCode() + 1227388170;
      // Int arithmetic wraps silently, so extreme ix values cannot overflow into an error; ix = 0
      // contributes -1345880449.
      h ^= this.ix - 1345880449;
      h ^= this.ixx + 1227379161;
      // Storing 0 would leave the cache looking empty and force recomputation on every call, so a
      // zero result is replaced by TYPE_HASH.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
