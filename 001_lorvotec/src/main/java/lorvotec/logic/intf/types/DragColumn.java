/*
 * Pairs a column pointer with a long x coordinate in an immutable value. The pointer must be
 * non-null, while x may be any long, including negative values. Setters return new instances, eq
 * compares the pointer with its eq and x with ==, and the hash is computed lazily and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.ColumnPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragColumn implements ImmObject {

  private DragColumn(ColumnPtr ptr, long x) {
    this.ptr = ptr;
    this.x = x;
  }

  public static DragColumn create(ColumnPtr ptr, long x) {
    SchemaException.ensure(ptr != null);
    return new DragColumn(ptr, x);
  }

  public ColumnPtr getPtr() { return ptr; }
  public long getX() { return x; }

  public DragColumn setPtr(ColumnPtr ptr) {
    SchemaException.ensure(ptr != null);
    return new DragColumn(ptr, x);
  }

  public DragColumn setX(long x) {
    return new DragColumn(ptr, x);
  }

  public boolean equals(Object obj) {
    return obj instanceof DragColumn && eq((DragColumn)obj);
  }

  public boolean eq(DragColumn obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPtr(this, obj) && eqX(this, obj);
  }

  private static boolean eqPtr(DragColumn o1, DragColumn o2) {
    ColumnPtr f1 = o1.getPtr();
    ColumnPtr f2 = o2.getPtr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqX(DragColumn o1, DragColumn o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ptr=");
    out.append(this.getPtr());
    out.append(", ");
    out.append("x=");
    out.append(this.getX());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ptr.hashCode() + 1227385758;
      // Folds the 64-bit x into 32 bits the same way Long.hashCode does, so the high bits still
      // affect the hash. For x = 1L<<32, x>>>32 is 1, x^1 is 0x100000001, and the int cast keeps
      // 1.
      h ^= (int)(x^(x>>>32)) - 874699480;
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final ColumnPtr ptr;
  private final long x;
  private int hash;
  private static final int TYPE_HASH = 127078858;
}
