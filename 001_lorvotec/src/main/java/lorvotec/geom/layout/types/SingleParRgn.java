/*
 * Immutable pair of a ParRgn and an LParLinePtr; changes go through setters that return new
 * instances. create and each setter require the supplied field to be non-null. eq compares par and
 * then next, and hashCode is built from the same two fields.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.ParRgn;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleParRgn implements ImmObject {

  private static final int TYPE_HASH = 1868640000;

  /**
   * Memoised hash; zero is the "not computed" marker.
   */
  private int hash = 0;
  private final ParRgn par;
  private final LParLinePtr next;

  /**
   * Only create and the setters call this, after their non-null checks.
   */
  private SingleParRgn (ParRgn par, LParLinePtr next) {
    this.par = par;
    this.next = next;
  }

  public static SingleParRgn create (ParRgn par, LParLinePtr next) {
    SchemaException.ensure(par != null);
    SchemaException.ensure(next != null);
    return new SingleParRgn(par, next);
  }

  public ParRgn getPar () {
    return par;
  }

  public LParLinePtr getNext () {
    return next;
  }

  public SingleParRgn setPar (ParRgn par) {
    SchemaException.ensure(par != null);
    return new SingleParRgn(par, next);
  }

  /**
   * The existing par is reused in the new instance.
   */
  public SingleParRgn setNext (LParLinePtr next) {
    SchemaException.ensure(next != null);
    return new SingleParRgn(par, next);
  }

  public boolean equals (Object obj) {
    return ((obj instanceof SingleParRgn) && eq((SingleParRgn)obj));
  }

  /**
   * Returns false for null and true for the same object; otherwise par is compared first and next
   * only if par matches.
   */
  public boolean eq (SingleParRgn obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPar(this, obj) && eqNext(this, obj);
  }

  private static boolean eqPar (SingleParRgn left, SingleParRgn right) {
    ParRgn leftVal = left.getPar();
    ParRgn rightVal = right.getPar();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNext (SingleParRgn left, SingleParRgn right) {
    LParLinePtr leftVal = left.getNext();
    LParLinePtr rightVal = right.getNext();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  public String toString () {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("par");
    out.append("=");
    out.append(getPar());
    out.append(", ");
    out.append("next");
    out.append("=");
    out.append(getNext());
    out.append("}");
    return out.toString();
  }

  public int hashCode () {
    if (hash == 0) {
      int h = TYPE_HASH;
      // par is offset by its own constant before the XOR, and next by a separate one, so both
      // fields feed the hash.
      h ^= par.hashCode() + 1227385169;
      h ^= next.hashCode() - 605820861;
      // Zero is never cached; in that case TYPE_HASH is stored instead.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

}
