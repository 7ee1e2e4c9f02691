/*
 * Immutable position of a paragraph element, made of an int paragraph number and a required
 * ParLineElemPtr for the place inside that paragraph. Setters return new instances. Equality
 * compares the number first and then the element pointer, and the hash is computed once and
 * cached.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Указатель элемента параграфа: номер параграфа и позиция элемента в нём.
 */
public class ParLinePtr implements ImmObject {
  private static final int TYPE_HASH = 887820953;

  private int hash = 0;
  private final int parPos;
  private final ParLineElemPtr elemPos;

  private ParLinePtr(int parPos, ParLineElemPtr elemPos) {
    this.parPos = parPos;
    this.elemPos = elemPos;
  }

  public static ParLinePtr create(int parPos, ParLineElemPtr elemPos) {
    // Places no limit on parPos, so any int is accepted, including negative values; only elemPos
    // is checked for null.
    SchemaException.ensure(true);
    SchemaException.ensure(elemPos != null);
    return new ParLinePtr(parPos, elemPos);
  }

  /**
   * Номер параграфа.
   */
  public int getParPos() { return parPos; }

  public ParLineElemPtr getElemPos() { return elemPos; }

  public ParLinePtr setParPos(int parPos) {
    SchemaException.ensure(true);
    return new ParLinePtr(parPos, elemPos);
  }

  public ParLinePtr setElemPos(ParLineElemPtr elemPos) {
    SchemaException.ensure(elemPos != null);
    return new ParLinePtr(parPos, elemPos);
  }

  public boolean equals(Object obj) {
    return obj instanceof ParLinePtr && this.eq((ParLinePtr)obj);
  }

  public boolean eq(ParLinePtr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqParPos(this,obj) &&
	  eqElemPos(this,obj);
  }

  private static boolean eqParPos(ParLinePtr o1, ParLinePtr o2) {
    int f1 = o1.getParPos();
    int f2 = o2.getParPos();
    return f1 == f2;
  }

  private static boolean eqElemPos(ParLinePtr o1, ParLinePtr o2) {
    ParLineElemPtr f1 = o1.getElemPos();
    ParLineElemPtr f2 = o2.getElemPos();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("parPos=");
    out.append(this.getParPos());
    out.append(", ");
    out.append("elemPos=");
    out.append(this.getElemPos());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The int addition wraps on overflow. For example, parPos = Integer.MAX_VALUE wraps around
      // to a negative sum, which only changes the bit pattern that is mixed in.
      h = h ^ (parPos + 1975059267);
      h = h ^ (elemPos.hashCode() + 228438261);
      // Zero is the empty-cache marker, so a zero result becomes TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
