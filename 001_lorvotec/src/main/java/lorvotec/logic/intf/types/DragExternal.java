/*
 * Stores a place, which may be absent, together with canDrop and realExternal flags as an
 * immutable value. Unlike the sibling types, create performs no checks, so a null place is a
 * normal state. tryGetPlace, eqPlace, toString and hashCode each handle that null. Setters copy
 * the value, and eq compares the place in a null-aware way and then the two flags. The hash is
 * cached on first use.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSPlace;

import schema.runtime.datatypes.ImmObject;

public class DragExternal implements ImmObject {

  private DragExternal(RSPlace place, boolean canDrop, boolean realExternal) {
    this.place = place;
    this.canDrop = canDrop;
    this.realExternal = realExternal;
  }

  /**
   * Accepts null for the place. No other argument can be null, because the flags are primitives.
   */
  public static DragExternal create(RSPlace placeOrNull, boolean canDrop, boolean realExternal) {
    return new DragExternal(placeOrNull, canDrop, realExternal);
  }

  public RSPlace tryGetPlace() { return place; }
  public boolean getCanDrop() { return canDrop; }
  public boolean getRealExternal() { return realExternal; }

  public DragExternal setPlace(RSPlace placeOrNull) {
    return new DragExternal(placeOrNull, canDrop, realExternal);
  }

  public DragExternal setCanDrop(boolean canDrop) {
    return new DragExternal(place, canDrop, realExternal);
  }

  public DragExternal setRealExternal(boolean realExternal) {
    return new DragExternal(place, canDrop, realExternal);
  }

  public boolean equals(Object obj) {
    return obj instanceof DragExternal && eq((DragExternal)obj);
  }

  public boolean eq(DragExternal obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPlace(this, obj) && eqCanDrop(this, obj) && eqRealExternal(this, obj);
  }

  private static boolean eqPlace(DragExternal o1, DragExternal o2) {
    RSPlace f1 = o1.tryGetPlace();
    RSPlace f2 = o2.tryGetPlace();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqCanDrop(DragExternal o1, DragExternal o2) {
    boolean f1 = o1.getCanDrop();
    boolean f2 = o2.getCanDrop();
    return f1 == f2;
  }

  private static boolean eqRealExternal(DragExternal o1, DragExternal o2) {
    boolean f1 = o1.getRealExternal();
    boolean f2 = o2.getRealExternal();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("place=");
    // StringBuffer.append(Object) prints a null place as null rather than throwing.
    out.append(this.tryGetPlace());
    out.append(", ");
    out.append("canDrop=");
    out.append(this.getCanDrop());
    out.append(", ");
    out.append("realExternal=");
    out.append(this.getRealExternal());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // A null place contributes only the bare offset, as if its hash were 0. An absent place and
      // a place hashing to 0 therefore collide here, but eq still tells them apart.
      h ^= place == null ? -1598544457 : place.hashCode() - 1598544457;
      h ^= canDrop ? -1854366833 : 1854366832;
      h ^= realExternal ? 1019392217 : -1019392218;
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final RSPlace place;
  private final boolean canDrop;
  private final boolean realExternal;
  private int hash;
  private static final int TYPE_HASH = 666359103;
}
