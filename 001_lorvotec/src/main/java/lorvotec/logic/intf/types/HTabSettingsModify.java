/*
 * Holds an immutable pair of optional horizontal-tab settings: a default tab size and a tab
 * position change, with null in either slot meaning that slot is unset. create stores both values
 * as given, and each set method builds a fresh instance with one slot swapped, so callers must
 * keep the returned object. Equality matches the slots pairwise through their own eq methods, and
 * hashCode is computed once and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;

public class HTabSettingsModify implements ImmObject {

  private static final int TYPE_HASH = -402704822;

  /**
   * Lazily filled cache for hashCode. 0 marks it as not yet computed, which is why a computed 0 is
   * replaced before it is stored.
   */
  private int hash = 0;

  private final Length defHTabSize;
  private final HTabPosModify hTabPos;

  private HTabSettingsModify(
    Length defHTabSize
  , HTabPosModify hTabPos
  ) {
    this.defHTabSize = defHTabSize;
    this.hTabPos = hTabPos;
  }

  public static HTabSettingsModify create(
    Length defHTabSizeOrNull
  , HTabPosModify hTabPosOrNull
  ) {
    return new HTabSettingsModify(
      defHTabSizeOrNull
    , hTabPosOrNull
    );
  }

  public Length tryGetDefHTabSize() {
    return defHTabSize;
  }
  public HTabPosModify tryGetHTabPos() {
    return hTabPos;
  }

  public HTabSettingsModify setDefHTabSize(Length defHTabSizeOrNull) {
    return new HTabSettingsModify(
      defHTabSizeOrNull
    , hTabPos
    );
  }
  public HTabSettingsModify setHTabPos(HTabPosModify hTabPosOrNull) {
    return new HTabSettingsModify(
      defHTabSize
    , hTabPosOrNull
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof HTabSettingsModify
      && this.eq((HTabSettingsModify) obj);
  }

  public boolean eq(HTabSettingsModify obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqDefHTabSize(this, obj) && eqHTabPos(this, obj);
  }

  private static boolean eqDefHTabSize(HTabSettingsModify o1, HTabSettingsModify o2) {
    Length f1 = o1.tryGetDefHTabSize();
    Length f2 = o2.tryGetDefHTabSize();
    // A null slot equals only another null slot. Two present lengths are compared with Length.eq
    // rather than equals.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqHTabPos(HTabSettingsModify o1, HTabSettingsModify o2) {
    HTabPosModify f1 = o1.tryGetHTabPos();
    HTabPosModify f2 = o2.tryGetHTabPos();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("defHTabSize=");
    out.append(this.tryGetDefHTabSize());
    out.append(", ");
    out.append("hTabPos=");
    out.append(this.tryGetHTabPos());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = -402704822;
      // A null size contributes the bare constant and a present one contributes its hash minus
      // that constant, so only a Length whose hash is 0 lands on the null term.
      h ^= defHTabSize == null ? -1115607165 : (defHTabSize.hashCode() - 1115607165);
      h ^= hTabPos == null ? -2095139401 : (hTabPos.hashCode() - 2095139401);
      this.hash = (h == 0 ? -402704822 : h);
    }
    return this.hash;
  }

}
