/*
 * Immutable record of an ungroup action: an int position plus a non-null pointer to the content
 * element to ungroup. create and setPtr both check the pointer, so hashCode can call
 * ptr.hashCode() unguarded. Setters return new instances. Equality compares the position by value
 * and the pointer through RSContentElemPtr.eq.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for ungroup action.
 */
public class GridUngroupAction implements ImmObject {
  /**
   * The selection to ungroup.
   */
  private final int pos;

  /**
   * What to ungroup.
   */
  private final RSContentElemPtr ptr;

  private GridUngroupAction(int pos, RSContentElemPtr ptr) {
    this.pos = pos;
    this.ptr = ptr;
  }

  public static GridUngroupAction create(int pos, RSContentElemPtr ptr) {
    SchemaException.ensure(true);
    SchemaException.ensure(ptr != null);
    return new GridUngroupAction(pos, ptr);
  }

  public int getPos() {
    return pos;
  }

  public RSContentElemPtr getPtr() {
    return ptr;
  }

  public GridUngroupAction setPos(int pos) {
    SchemaException.ensure(true);
    return new GridUngroupAction(pos, ptr);
  }

  /**
   * Calls the constructor directly, so it repeats the null check that create applies.
   */
  public GridUngroupAction setPtr(RSContentElemPtr ptr) {
    SchemaException.ensure(ptr != null);
    return new GridUngroupAction(pos, ptr);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GridUngroupAction) && eq((GridUngroupAction) obj);
  }

  /**
   * pos is checked before ptr, so instances at different positions never reach the pointer
   * comparison.
   */
  public boolean eq(GridUngroupAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqPos(this, obj)
        && eqPtr(this, obj);
    }
  }

  private static boolean eqPos(GridUngroupAction o1, GridUngroupAction o2) {
    int f1 = o1.getPos();
    int f2 = o2.getPos();
    return (f1 == f2);
  }

  private static boolean eqPtr(GridUngroupAction o1, GridUngroupAction o2) {
    RSContentElemPtr f1 = o1.getPtr();
    RSContentElemPtr f2 = o2.getPtr();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos=");
    out.append(this.getPos());
    out.append(", ");
    out.append("ptr=");
    out.append(this.getPtr());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 1965372310;

  private int hash = 0;

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= pos + 1227385604;
      // Matches eq only as far as RSContentElemPtr.hashCode agrees with its eq. The pointer must
      // be non-null here, which the factory and setter guarantee.
      h ^= ptr.hashCode() + 1227385758;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
