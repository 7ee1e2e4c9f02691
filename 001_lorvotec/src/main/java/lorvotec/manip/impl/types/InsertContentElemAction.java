/*
 * Immutable value pairing an int position with an RSContentElem to insert there. The element must
 * be non-null, while the position is stored as given with no range check, so negative values are
 * kept as they are. Setters return modified copies, and equality and hashing follow both fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSContentElem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class InsertContentElemAction implements ImmObject {

  /* VALUE */

  private final int pos;
  private final RSContentElem elem;

  private InsertContentElemAction(int pos, RSContentElem elem) {
    this.pos = pos;
    this.elem = elem;
  }

  /* USAGE */

  public static InsertContentElemAction create(int pos, RSContentElem elem) {
    // No condition is placed on pos here, so any int is accepted.
    SchemaException.ensure(true);
    SchemaException.ensure(elem != null);
    return new InsertContentElemAction(pos, elem);
  }
  
  public int getPos() { return pos; }
  public RSContentElem getElem() { return elem; }

  public InsertContentElemAction setPos(int pos) {
    SchemaException.ensure(true);
    return new InsertContentElemAction(pos, elem);
  }

  /**
   * Copy-on-write; pos is carried over and the new element must be non-null.
   */
  public InsertContentElemAction setElem(RSContentElem elem) {
    SchemaException.ensure(elem != null);
    return new InsertContentElemAction(pos, elem);
  }

  public boolean equals(Object obj) {
    return obj instanceof InsertContentElemAction && eq((InsertContentElemAction) obj);
  }

  /**
   * Identity shortcut first, then pos by value and elem through RSContentElem.eq.
   */
  public boolean eq(InsertContentElemAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqPos(this, obj)
        && eqElem(this, obj);
    }
  }

  private static boolean eqPos(InsertContentElemAction o1, InsertContentElemAction o2) {
    int f1 = o1.getPos(), f2 = o2.getPos();
    return f1 == f2;
  }

  /**
   * Handles null on either side, although create and setElem already reject a null element.
   */
  private static boolean eqElem(InsertContentElemAction o1, InsertContentElemAction o2) {
    RSContentElem f1 = o1.getElem(), f2 = o2.getElem();
    return f1 == null ? f2 == null
      : !(f2 == null) && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos="); out.append(getPos()); out.append(", ");
    out.append("elem="); out.append(getElem());
    out.append("}");
    return out.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = -1016833499;

  /**
   * Cached lazily like the other action types. The offset 1227385604 added to pos is the same one
   * the sibling types use for their pos fields. int addition wraps on overflow, so large positions
   * still hash without error.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= 1227385604 + pos;
      h ^= -606082849 + elem.hashCode();
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
