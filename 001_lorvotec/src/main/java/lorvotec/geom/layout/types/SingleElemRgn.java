/*
 * Immutable record of an RCElemRgnOpt (either a region or the invisible case) plus the LBreak to
 * continue from and a new-page flag. The static create method builds it and checks that both
 * object fields are non-null. Each set method returns a copy with one field changed. eq compares
 * elem, nextBreak and the flag in that order, and hashCode combines the three into a value cached
 * per instance.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.intf.types.LBreak;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleElemRgn implements ImmObject {

  private static final int TYPE_HASH = 1224358210;
  /**
   * Zero means the hash is uncomputed; copies made by the set methods start again from zero.
   */
  private int hash = 0;

  // fields

  private final RCElemRgnOpt elem;

  private final LBreak nextBreak;

  private final boolean nextFromNewPage;

  // constructor

  private SingleElemRgn(
    RCElemRgnOpt value0,
    LBreak value1,
    boolean value2
  ) {
    super();
    elem = value0;
    nextBreak = value1;
    nextFromNewPage = value2;
  }

  // factory

  public static SingleElemRgn create(
    RCElemRgnOpt value0,
    LBreak value1,
    boolean value2
  ) {
    // The invisible case still counts as a non-null elem, so a region-less instance passes this
    // check.
    SchemaException.ensure(value0 != null);
    SchemaException.ensure(value1 != null);
    SchemaException.ensure(true);
    return new SingleElemRgn(
      value0,
      value1,
      value2);
  }

  // getters

  public RCElemRgnOpt getElem() {
    return elem;
  }

  public LBreak getNextBreak() {
    return nextBreak;
  }

  public boolean getNextFromNewPage() {
    return nextFromNewPage;
  }

  // modifiers

  public SingleElemRgn setElem(RCElemRgnOpt value0) {
    // Returns a new instance; the receiver keeps its old elem and its cached hash.
    SchemaException.ensure(value0 != null);
    return new SingleElemRgn(
      value0,
      nextBreak,
      nextFromNewPage);
  }

  public SingleElemRgn setNextBreak(LBreak value1) {
    SchemaException.ensure(value1 != null);
    return new SingleElemRgn(
      elem,
      value1,
      nextFromNewPage);
  }

  public SingleElemRgn setNextFromNewPage(boolean value2) {
    SchemaException.ensure(true);
    return new SingleElemRgn(
      elem,
      nextBreak,
      value2);
  }

  // equality

  public boolean equals(Object obj) {
    return (obj instanceof SingleElemRgn)
      && eq((SingleElemRgn)obj);
  }

  public boolean eq(SingleElemRgn obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Evaluation stops at the first unequal field.
    return (eqElem(this, obj)
      && eqNextBreak(this, obj)
      && eqNextFromNewPage(this, obj));
  }

  private static boolean eqElem(
    SingleElemRgn o1, SingleElemRgn o2
  ) {
    RCElemRgnOpt f1 = o1.getElem();
    RCElemRgnOpt f2 = o2.getElem();
    // Null fields are treated as equal to each other, though create and the set methods keep both
    // object fields non-null.
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNextBreak(
    SingleElemRgn o1, SingleElemRgn o2
  ) {
    LBreak f1 = o1.getNextBreak();
    LBreak f2 = o2.getNextBreak();
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNextFromNewPage(
    SingleElemRgn o1, SingleElemRgn o2
  ) {
    boolean f1 = o1.getNextFromNewPage();
    boolean f2 = o2.getNextFromNewPage();
    return f1 == f2;
  }

  // to string

  public String toString() {
    // Prints as {elem=..., nextBreak=..., nextFromNewPage=...}; an invisible elem shows as
    // invisible.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elem");
    out.append("=");
    out.append(this.getElem());
    out.append(", ");
    out.append("nextBreak");
    out.append("=");
    out.append(this.getNextBreak());
    out.append(", ");
    out.append("nextFromNewPage");
    out.append("=");
    out.append(this.getNextFromNewPage());
    out.append("}");
    return out.toString();
  }

  // hash code

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // elem and nextBreak are each offset by a different constant before the XOR, which keeps
      // equal field hashes from cancelling to zero.
      h = h ^ (elem.hashCode() - 606082849);
      h = h ^ (nextBreak.hashCode() + 1954099836);
      // The flag contributes one of two fixed constants depending on its value.
      h = h ^ (nextFromNewPage
        ? -1097521918 : 1097521917);
      // A zero result is replaced by TYPE_HASH so the cache test can still treat zero as
      // "uncomputed".
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
