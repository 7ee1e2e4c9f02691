/*
 * Holds an IterRgn, an IterItemPos and a boolean as one immutable value; each set method returns a
 * new instance and leaves this one unchanged. create and the setters require non-null iter and
 * next before building. eq compares all three fields, and hashCode mixes the same three fields, so
 * equal values get equal hashes.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.IterRgn;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleIterRgn implements ImmObject {

  private static final int TYPE_HASH = 708587801;

  /**
   * Lazily computed hash cache; zero means not yet computed, which is why hashCode never stores
   * zero as a result.
   */
  private int hash = 0;
  private final IterRgn iter;
  private final IterItemPos next;
  private final boolean nextFromNewPage;

  /**
   * Private, so instances come only from create and the setters, which carry the null checks the
   * other methods depend on.
   */
  private SingleIterRgn (IterRgn iter, IterItemPos next, boolean nextFromNewPage) {
    this.iter = iter;
    this.next = next;
    this.nextFromNewPage = nextFromNewPage;
  }

  public static SingleIterRgn create (IterRgn iter, IterItemPos next, boolean nextFromNewPage) {
    SchemaException.ensure(iter != null);
    SchemaException.ensure(next != null);
    SchemaException.ensure(true);
    return new SingleIterRgn(iter, next, nextFromNewPage);
  }

  public IterRgn getIter () {
    return iter;
  }

  public IterItemPos getNext () {
    return next;
  }

  public boolean getNextFromNewPage () {
    return nextFromNewPage;
  }

  /**
   * The two fields not being replaced are carried over unchanged into the new instance.
   */
  public SingleIterRgn setIter (IterRgn iter) {
    SchemaException.ensure(iter != null);
    return new SingleIterRgn(iter, next, nextFromNewPage);
  }

  public SingleIterRgn setNext (IterItemPos next) {
    SchemaException.ensure(next != null);
    return new SingleIterRgn(iter, next, nextFromNewPage);
  }

  public SingleIterRgn setNextFromNewPage (boolean nextFromNewPage) {
    SchemaException.ensure(true);
    return new SingleIterRgn(iter, next, nextFromNewPage);
  }

  public boolean equals (Object obj) {
    return ((obj instanceof SingleIterRgn) && eq((SingleIterRgn)obj));
  }

  public boolean eq (SingleIterRgn obj) {
    if (obj == null) return false;
    // Identity shortcut first; otherwise the && chain stops at the first field that differs.
    if (this == obj) return true;
    return eqIter(this, obj) && eqNext(this, obj) && eqNextFromNewPage(this, obj);
  }

  private static boolean eqIter (SingleIterRgn left, SingleIterRgn right) {
    IterRgn leftVal = left.getIter();
    IterRgn rightVal = right.getIter();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNext (SingleIterRgn left, SingleIterRgn right) {
    IterItemPos leftVal = left.getNext();
    IterItemPos rightVal = right.getNext();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNextFromNewPage (SingleIterRgn left, SingleIterRgn right) {
    boolean leftVal = left.getNextFromNewPage();
    boolean rightVal = right.getNextFromNewPage();
    return leftVal == rightVal;
  }

  public String toString () {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("iter");
    out.append("=");
    out.append(getIter());
    out.append(", ");
    out.append("next");
    out.append("=");
    out.append(getNext());
    out.append(", ");
    out.append("nextFromNewPage");
    out.append("=");
    out.append(getNextFromNewPage());
    out.append("}");
    return out.toString();
  }

  public int hashCode () {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is offset by its own constant and XORed in; iter and next are dereferenced
      // without a null test, relying on the checks in create and the setters.
      h ^= iter.hashCode() - 605955992;
      h ^= next.hashCode() - 605820861;
      // True and false contribute different constants, so flipping the flag changes the hash.
      h ^= nextFromNewPage ? -1097521918 : 1097521917;
      // A mix of exactly zero is stored as TYPE_HASH instead; storing zero would force a
      // recomputation on every call.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

}
