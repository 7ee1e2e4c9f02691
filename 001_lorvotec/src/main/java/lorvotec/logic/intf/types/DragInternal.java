/*
 * Holds clipboard content, an optional place and a canDrop flag as one immutable value. Content
 * must be non-null, which create and setContent check. place may be null and is read through
 * tryGetPlace. Setters return copies, and eq compares content, place and the flag in that order,
 * handling a null place. hashCode is computed once and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.selAndPtrs.RSPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragInternal implements ImmObject {

  private DragInternal(RSClipboard content, RSPlace place, boolean canDrop) {
    this.content = content;
    this.place = place;
    this.canDrop = canDrop;
  }

  /**
   * Null is accepted for the place, and only content is validated. The private constructor makes
   * this the sole construction path, so content is never null in any instance.
   */
  public static DragInternal create(RSClipboard content, RSPlace placeOrNull, boolean canDrop) {
    SchemaException.ensure(content != null);
    return new DragInternal(content, placeOrNull, canDrop);
  }

  public RSClipboard getContent() { return content; }
  public RSPlace tryGetPlace() { return place; }
  public boolean getCanDrop() { return canDrop; }

  public DragInternal setContent(RSClipboard content) {
    SchemaException.ensure(content != null);
    return new DragInternal(content, place, canDrop);
  }

  public DragInternal setPlace(RSPlace placeOrNull) {
    return new DragInternal(content, placeOrNull, canDrop);
  }

  public DragInternal setCanDrop(boolean canDrop) {
    return new DragInternal(content, place, canDrop);
  }

  public boolean equals(Object obj) {
    return obj instanceof DragInternal && eq((DragInternal)obj);
  }

  public boolean eq(DragInternal obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqContent(this, obj) && eqPlace(this, obj) && eqCanDrop(this, obj);
  }

  private static boolean eqContent(DragInternal o1, DragInternal o2) {
    RSClipboard f1 = o1.getContent();
    RSClipboard f2 = o2.getContent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqPlace(DragInternal o1, DragInternal o2) {
    RSPlace f1 = o1.tryGetPlace();
    RSPlace f2 = o2.tryGetPlace();
    // Two absent places compare equal, and an absent place never equals a present one.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqCanDrop(DragInternal o1, DragInternal o2) {
    boolean f1 = o1.getCanDrop();
    boolean f2 = o2.getCanDrop();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("content=");
    out.append(this.getContent());
    out.append(", ");
    out.append("place=");
    out.append(this.tryGetPlace());
    out.append(", ");
    out.append("canDrop=");
    out.append(this.getCanDrop());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= content.hashCode() - 1452141271;
      // A null place is hashed as the bare offset, the same term DragExternal uses. Absent places
      // therefore add the same contribution in both types.
      h ^= place == null ? -1598544457 : place.hashCode() - 1598544457;
      h ^= canDrop ? -1854366833 : 1854366832;
      // 0 marks a cache that has not been filled yet, so a computed 0 is stored as TYPE_HASH
      // instead.
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final RSClipboard content;
  private final RSPlace place;
  private final boolean canDrop;
  private int hash;
  private static final int TYPE_HASH = -1237436367;
}
