/*
 * Immutable set of optional margins for left, right, top and bottom, each either a Length or null.
 * create and the setters perform no checks, so null is an ordinary value throughout. The tryGet
 * methods may return null, and equality treats two nulls as equal and a null against a Length as
 * different. hashCode substitutes a fixed constant for each null side and caches the combined
 * result.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;

public class MarginModify implements ImmObject {
  private static final int TYPE_HASH = 189580328;
  private int hash = 0;
  /// All these are either a value or null.
  private final Length left;
  private final Length right;
  private final Length top;
  private final Length bottom;

  private MarginModify(Length left, Length right, Length top, Length bottom) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  /**
   * Any combination of nulls is accepted, including all four, which yields an instance with no
   * margin set.
   */
  public static MarginModify create(Length leftOrNull, Length rightOrNull, Length topOrNull, Length bottomOrNull) {
    return new MarginModify(leftOrNull, rightOrNull, topOrNull, bottomOrNull);
  }

  public Length tryGetLeft() {
    return left;
  }

  public Length tryGetRight() {
    return right;
  }

  public Length tryGetTop() {
    return top;
  }

  public Length tryGetBottom() {
    return bottom;
  }

  /**
   * Copies the other three sides unchanged; passing null clears the left side in the copy.
   */
  public MarginModify setLeft(Length leftOrNull) {
    return new MarginModify(leftOrNull, right, top, bottom);
  }

  public MarginModify setRight(Length rightOrNull) {
    return new MarginModify(left, rightOrNull, top, bottom);
  }

  public MarginModify setTop(Length topOrNull) {
    return new MarginModify(left, right, topOrNull, bottom);
  }

  public MarginModify setBottom(Length bottomOrNull) {
    return new MarginModify(left, right, top, bottomOrNull);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof MarginModify && eq((MarginModify) obj);
  }

  public boolean eq(MarginModify obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqLeft(this, obj) && eqRight(this, obj) && eqTop(this, obj) && eqBottom(this, obj);
    }
  }

  private static boolean eqLeft(MarginModify o1, MarginModify o2) {
    Length f1 = o1.tryGetLeft();
    Length f2 = o2.tryGetLeft();
    // Null equals only null; when both sides are present, Length.eq decides.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqRight(MarginModify o1, MarginModify o2) {
    Length f1 = o1.tryGetRight();
    Length f2 = o2.tryGetRight();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqTop(MarginModify o1, MarginModify o2) {
    Length f1 = o1.tryGetTop();
    Length f2 = o2.tryGetTop();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBottom(MarginModify o1, MarginModify o2) {
    Length f1 = o1.tryGetBottom();
    Length f2 = o2.tryGetBottom();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    // A null side is printed as "null" by StringBuffer.append.
    out.append("left="); out.append(tryGetLeft());
    out.append(", ");
    out.append("right="); out.append(tryGetRight());
    out.append(", ");
    out.append("top="); out.append(tryGetTop());
    out.append(", ");
    out.append("bottom="); out.append(tryGetBottom());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // A null side contributes just that side's offset, the same term a Length with hashCode 0
      // would give. Such instances can share a hash, while eq still tells them apart.
      h ^= left == null ? -605881001 : left.hashCode() - 605881001;
      h ^= right == null ? -1596780852 : right.hashCode() - 1596780852;
      h ^= top == null ? 1227389445 : top.hashCode() + 1227389445;
      h ^= bottom == null ? 1587274619 : bottom.hashCode() + 1587274619;
      // A zero total falls back to TYPE_HASH so the cache sentinel stays unambiguous.
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
