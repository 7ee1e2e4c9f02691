/*
 * Immutable pair of a ParLine and an LParLinePtr, built through create and replaced field by field
 * with setters that return new instances. Both fields must be non-null on every construction path.
 * Equality uses each field's eq, and hashCode combines the same two fields, so the two stay
 * consistent.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.ParLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleParLine implements ImmObject {

  private static final int TYPE_HASH = 2093088429;

  /**
   * Cache for hashCode; zero marks it as not yet computed.
   */
  private int hash = 0;
  private final ParLine line;
  private final LParLinePtr next;

  private SingleParLine (ParLine line, LParLinePtr next) {
    this.line = line;
    this.next = next;
  }

  public static SingleParLine create (ParLine line, LParLinePtr next) {
    SchemaException.ensure(line != null);
    SchemaException.ensure(next != null);
    return new SingleParLine(line, next);
  }

  public ParLine getLine () {
    return line;
  }

  public LParLinePtr getNext () {
    return next;
  }

  /**
   * Keeps next and builds a fresh value; the receiver is not modified.
   */
  public SingleParLine setLine (ParLine line) {
    SchemaException.ensure(line != null);
    return new SingleParLine(line, next);
  }

  public SingleParLine setNext (LParLinePtr next) {
    SchemaException.ensure(next != null);
    return new SingleParLine(line, next);
  }

  public boolean equals (Object obj) {
    return ((obj instanceof SingleParLine) && eq((SingleParLine)obj));
  }

  /**
   * A null argument gives false and the same reference gives true before any field is compared.
   */
  public boolean eq (SingleParLine obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqLine(this, obj) && eqNext(this, obj);
  }

  private static boolean eqLine (SingleParLine left, SingleParLine right) {
    ParLine leftVal = left.getLine();
    ParLine rightVal = right.getLine();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNext (SingleParLine left, SingleParLine right) {
    LParLinePtr leftVal = left.getNext();
    LParLinePtr rightVal = right.getNext();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  public String toString () {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("line");
    out.append("=");
    out.append(getLine());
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
      // line and next are used without null tests here; create and the setters have already
      // required them to be non-null.
      h ^= line.hashCode() - 605876924;
      h ^= next.hashCode() - 605820861;
      // A zero mix is swapped for TYPE_HASH so the cache is not mistaken for empty on later calls.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

}
