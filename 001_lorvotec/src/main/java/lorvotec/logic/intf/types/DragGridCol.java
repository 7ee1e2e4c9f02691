/*
 * Carries a report container pointer and three ints, pos, srcCol and target, as one immutable
 * value. create and setPtr require the pointer to be non-null. The ints are stored unchecked, so
 * negative or out-of-range values pass through unchanged. Every setter returns a new instance with
 * one field replaced. eq compares the pointer with its eq and the ints with ==, and hashCode mixes
 * all four fields once and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragGridCol implements ImmObject {

  private DragGridCol(RSReportContPtr ptr, int pos, int srcCol, int target) {
    this.ptr = ptr;
    this.pos = pos;
    this.srcCol = srcCol;
    this.target = target;
  }

  /**
   * This is the only construction path because the constructor is private, so every instance has a
   * non-null ptr. No relation between pos, srcCol and target is enforced here.
   */
  public static DragGridCol create(RSReportContPtr ptr, int pos, int srcCol, int target) {
    SchemaException.ensure(ptr != null);
    return new DragGridCol(ptr, pos, srcCol, target);
  }

  public RSReportContPtr getPtr() { return ptr; }
  public int getPos() { return pos; }
  public int getSrcCol() { return srcCol; }
  public int getTarget() { return target; }

  public DragGridCol setPtr(RSReportContPtr ptr) {
    SchemaException.ensure(ptr != null);
    return new DragGridCol(ptr, pos, srcCol, target);
  }

  public DragGridCol setPos(int pos) {
    return new DragGridCol(ptr, pos, srcCol, target);
  }

  public DragGridCol setSrcCol(int srcCol) {
    return new DragGridCol(ptr, pos, srcCol, target);
  }

  public DragGridCol setTarget(int target) {
    return new DragGridCol(ptr, pos, srcCol, target);
  }

  public boolean equals(Object obj) {
    return obj instanceof DragGridCol && eq((DragGridCol)obj);
  }

  /**
   * The && chain stops at the first differing field, so the int comparisons run only after the
   * pointers are found equal.
   */
  public boolean eq(DragGridCol obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      eqPtr(this, obj) &&
      eqPos(this, obj) &&
      eqSrcCol(this, obj) &&
      eqTarget(this, obj);
  }

  private static boolean eqPtr(DragGridCol o1, DragGridCol o2) {
    RSReportContPtr f1 = o1.getPtr();
    RSReportContPtr f2 = o2.getPtr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqPos(DragGridCol o1, DragGridCol o2) {
    int f1 = o1.getPos();
    int f2 = o2.getPos();
    return f1 == f2;
  }

  private static boolean eqSrcCol(DragGridCol o1, DragGridCol o2) {
    int f1 = o1.getSrcCol();
    int f2 = o2.getSrcCol();
    return f1 == f2;
  }

  private static boolean eqTarget(DragGridCol o1, DragGridCol o2) {
    int f1 = o1.getTarget();
    int f2 = o2.getTarget();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ptr=");
    out.append(this.getPtr());
    out.append(", ");
    out.append("pos=");
    out.append(this.getPos());
    out.append(", ");
    out.append("srcCol=");
    out.append(this.getSrcCol());
    out.append(", ");
    out.append("target=");
    out.append(this.getTarget());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ptr.hashCode() + 1227385758;
      // Additions wrap on overflow without error, which does no harm in a hash. For example, pos =
      // Integer.MAX_VALUE plus 1227385604 wraps to -920098045, which is still a fixed function of
      // pos.
      h ^= pos + 1227385604;
      h ^= srcCol + 2076187212;
      h ^= target + 2089597665;
      // As in the other types, a computed 0 is stored as TYPE_HASH, because 0 in hash means the
      // value has not been computed yet.
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final RSReportContPtr ptr;
  private final int pos;
  private final int srcCol;
  private final int target;
  private int hash;
  private static final int TYPE_HASH = -1017905050;
}
