/*
 * Immutable record of four optional paragraph margin lengths, where any side may be null.
 * Creation, the setters, equality, printing and hashing all accept null. Each set method returns a
 * new instance with one side replaced.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;

/**
 * Collects information about paragraph margin (indent) positions.
 * Any margin may be absent (null).
*/
public class ParMargin implements ImmObject {
  private static final int TYPE_HASH = -919829105;
  /**
   * Cached hash, where zero means not yet computed; see hashCode.
   */
  private int hash = 0;
  private final Length left;
  private final Length right;
  private final Length top;
  private final Length bottom;

  private ParMargin(
    final Length left,
    final Length right,
    final Length top,
    final Length bottom
  ) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  /**
   * No checks are made, so any mix of nulls, including all four sides, gives a valid instance.
   */
  public static ParMargin create(
    final Length leftOrNull,
    final Length rightOrNull,
    final Length topOrNull,
    final Length bottomOrNull
  ) {
    return new ParMargin(leftOrNull, rightOrNull, topOrNull, bottomOrNull);
  }

  /**
   * Returns null when the left margin is absent, so callers must check the result. The other
   * tryGet methods behave the same for their own side.
   */
  public Length tryGetLeft() {
    return this.left;
  }

  public Length tryGetRight() {
    return this.right;
  }

  public Length tryGetTop() {
    return this.top;
  }

  public Length tryGetBottom() {
    return this.bottom;
  }

  /**
   * Returns a new margin with only the left side replaced, possibly by null; the receiver is
   * untouched. The other setters do the same for their own side.
   */
  public ParMargin setLeft(
    final Length leftOrNull
  ) {
    return new ParMargin(leftOrNull, this.right, this.top, this.bottom);
  }

  public ParMargin setRight(
    final Length rightOrNull
  ) {
    return new ParMargin(this.left, rightOrNull, this.top, this.bottom);
  }

  public ParMargin setTop(
    final Length topOrNull
  ) {
    return new ParMargin(this.left, this.right, topOrNull, this.bottom);
  }

  public ParMargin setBottom(
    final Length bottomOrNull
  ) {
    return new ParMargin(this.left, this.right, this.top, bottomOrNull);
  }

  public boolean equals(
    final Object obj
  ) {
    return obj instanceof ParMargin && eq((ParMargin) obj);
  }

  /**
   * Sides are compared in left, right, top, bottom order. Two nulls count as equal, and null
   * against a length counts as unequal.
   */
  public boolean eq(
    final ParMargin obj
  ) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqLeft(this, obj) && eqRight(this, obj) && eqTop(this, obj) && eqBottom(this, obj);
    }
  }

  private static boolean eqLeft(final ParMargin o1, final ParMargin o2) {
    final Length f1 = o1.tryGetLeft();
    final Length f2 = o2.tryGetLeft();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqRight(final ParMargin o1, final ParMargin o2) {
    final Length f1 = o1.tryGetRight();
    final Length f2 = o2.tryGetRight();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqTop(final ParMargin o1, final ParMargin o2) {
    final Length f1 = o1.tryGetTop();
    final Length f2 = o2.tryGetTop();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBottom(final ParMargin o1, final ParMargin o2) {
    final Length f1 = o1.tryGetBottom();
    final Length f2 = o2.tryGetBottom();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Absent sides print as null, for example {left=null, right=..., top=null, bottom=null} for a
   * margin with only a right side.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("left=");
    out.append(this.tryGetLeft());
    out.append(", ");
    out.append("right=");
    out.append(this.tryGetRight());
    out.append(", ");
    out.append("top=");
    out.append(this.tryGetTop());
    out.append(", ");
    out.append("bottom=");
    out.append(this.tryGetBottom());
    out.append("}");
    return out.toString();
  }

  /**
   * A null side contributes its bare offset constant, which is exactly what a length whose
   * hashCode is 0 gives. Such a length and an absent side therefore hash alike, yet eq still tells
   * them apart. A zero result is stored as TYPE_HASH to keep zero as the uncomputed marker.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (this.left == null ? -605881001 : this.left.hashCode() - 605881001);
      h ^= (this.right == null ? -1596780852 : this.right.hashCode() - 1596780852);
      h ^= (this.top == null ? 1227389445 : this.top.hashCode() + 1227389445);
      h ^= (this.bottom == null ? 1587274619 : this.bottom.hashCode() + 1587274619);
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }
}
