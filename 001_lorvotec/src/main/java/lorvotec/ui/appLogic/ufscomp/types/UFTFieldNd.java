/*
 * Holds one immutable field node: an AttrRef, an optional ufnName, a FieldAttrType and the
 * isUFNOnly flag. create and each setter build a fresh instance, so a change is made by keeping
 * the returned object; the receiver is never altered. eq compares all four fields with null-aware
 * checks, and hashCode mixes them into a value cached after the first call.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTFieldNd implements ImmObject {

  private static final int TYPE_HASH = -320958739;

  private final AttrRef attr;
  private final String ufnName;
  private final FieldAttrType type;
  private final boolean isUFNOnly;

  private UFTFieldNd(AttrRef attr, String ufnName, FieldAttrType type, boolean isUFNOnly) {
    this.attr = attr;
    this.ufnName = ufnName;
    this.type = type;
    this.isUFNOnly = isUFNOnly;
  }

  /**
   * attr and type must be non-null, checked through SchemaException.ensure; ufnNameOrNull may be
   * null and is stored as given.
   */
  public static UFTFieldNd create(AttrRef attr, String ufnNameOrNull, FieldAttrType type, boolean isUFNOnly) {
    SchemaException.ensure(attr!=null);
    SchemaException.ensure(type!=null);
    SchemaException.ensure(true);
    return new UFTFieldNd(attr, ufnNameOrNull, type, isUFNOnly);
  }

  public AttrRef getAttr() { return attr; }

  public String tryGetUfnName() { return ufnName; }

  public FieldAttrType getType() { return type; }

  public boolean getIsUFNOnly() { return isUFNOnly; }

  /**
   * Returns a copy with only attr replaced; the same non-null rule as create applies.
   */
  public UFTFieldNd setAttr(AttrRef attr) {
    SchemaException.ensure(attr!=null);
    return new UFTFieldNd(attr, ufnName, type, isUFNOnly);
  }

  /**
   * No check here, so passing null clears the name in the returned copy.
   */
  public UFTFieldNd setUfnName(String ufnNameOrNull) {
    return new UFTFieldNd(attr, ufnNameOrNull, type, isUFNOnly);
  }

  public UFTFieldNd setType(FieldAttrType type) {
    SchemaException.ensure(type!=null);
    return new UFTFieldNd(attr, ufnName, type, isUFNOnly);
  }

  public UFTFieldNd setIsUFNOnly(boolean isUFNOnly) {
    SchemaException.ensure(true);
    return new UFTFieldNd(attr, ufnName, type, isUFNOnly);
  }

  public boolean equals(Object obj) { return (obj instanceof UFTFieldNd) && eq((UFTFieldNd)obj); }

  /**
   * The same instance returns true at once; otherwise all four field checks must pass, run left to
   * right and stopping at the first mismatch.
   */
  public boolean eq(UFTFieldNd obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    return eqAttr(this, obj) && eqUfnName(this, obj) && eqType(this, obj) && eqIsUFNOnly(this, obj);
  }

  private static boolean eqAttr(UFTFieldNd o1, UFTFieldNd o2) {
    AttrRef f1 = o1.getAttr();
    AttrRef f2 = o2.getAttr();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.eq(f2));
  }

  /**
   * Two null names count as equal; a null against a non-null name is unequal; otherwise
   * String.equals decides.
   */
  private static boolean eqUfnName(UFTFieldNd o1, UFTFieldNd o2) {
    String f1 = o1.tryGetUfnName();
    String f2 = o2.tryGetUfnName();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.equals(f2));
  }

  private static boolean eqType(UFTFieldNd o1, UFTFieldNd o2) {
    FieldAttrType f1 = o1.getType();
    FieldAttrType f2 = o2.getType();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.eq(f2));
  }

  private static boolean eqIsUFNOnly(UFTFieldNd o1, UFTFieldNd o2) {
    boolean f1 = o1.getIsUFNOnly();
    boolean f2 = o2.getIsUFNOnly();
    return (f1==f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("attr=");
    out.append(getAttr());
    out.append(", ");
    out.append("ufnName=");
    out.append(tryGetUfnName());
    out.append(", ");
    out.append("type=");
    out.append(getType());
    out.append(", ");
    out.append("isUFNOnly=");
    out.append(getIsUFNOnly());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  /**
   * Each field is offset by its own constant and XORed into h. A null ufnName contributes the bare
   * constant, and the two flag values map to different constants, so flipping isUFNOnly changes
   * the hash. A zero result is swapped for TYPE_HASH because 0 marks the cache as empty.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (attr.hashCode() - 606193855);
      h ^= (ufnName==null ? 1379224792
                          : ufnName.hashCode() + 1379224792);
      h ^= (type.hashCode() - 605623158);
      h ^= (isUFNOnly ? -1273771665 : 1273771664);
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
