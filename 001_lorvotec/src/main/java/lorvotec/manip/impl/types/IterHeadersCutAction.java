/*
 * Immutable description of a cut within an RSIter: two flags, isHeader and isPage, and an int
 * position. The iterator must be non-null, while the flags and the position take any value.
 * Setters return copies with one field replaced, and equality and hashing use all four fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSIter;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class IterHeadersCutAction implements ImmObject {

  /* VALUE */

  private final RSIter it;
  private final boolean isHeader;
  private final boolean isPage;
  private final int pos;

  private IterHeadersCutAction(RSIter it, boolean isHeader, boolean isPage, int pos) {
    this.it = it;
    this.isHeader = isHeader;
    this.isPage = isPage;
    this.pos = pos;
  }

  /* USAGE */

  public static IterHeadersCutAction create(RSIter it, boolean isHeader, boolean isPage, int pos) {
    // Only the iterator is constrained; the other three checks accept every value.
    SchemaException.ensure(it != null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new IterHeadersCutAction(it, isHeader, isPage, pos);
  }
  
  public RSIter getIt() { return it; }
  public boolean getIsHeader() { return isHeader; }
  public boolean getIsPage() { return isPage; }
  public int getPos() { return pos; }

  /**
   * Copy-on-write; the flags and position carry over unchanged.
   */
  public IterHeadersCutAction setIt(RSIter it) {
    SchemaException.ensure(it != null);
    return new IterHeadersCutAction(it, isHeader, isPage, pos);
  }

  public IterHeadersCutAction setIsHeader(boolean isHeader) {
    SchemaException.ensure(true);
    return new IterHeadersCutAction(it, isHeader, isPage, pos);
  }

  public IterHeadersCutAction setIsPage(boolean isPage) {
    SchemaException.ensure(true);
    return new IterHeadersCutAction(it, isHeader, isPage, pos);
  }

  public IterHeadersCutAction setPos(int pos) {
    SchemaException.ensure(true);
    return new IterHeadersCutAction(it, isHeader, isPage, pos);
  }

  public boolean equals(Object obj) {
    return obj instanceof IterHeadersCutAction && eq((IterHeadersCutAction) obj);
  }

  /**
   * Fields are compared in declaration order and evaluation stops at the first mismatch, so
   * RSIter.eq runs before the cheap flag and int comparisons.
   */
  public boolean eq(IterHeadersCutAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqIt(this, obj)
        && eqIsHeader(this, obj)
        && eqIsPage(this, obj)
        && eqPos(this, obj);
    }
  }

  /**
   * Tolerates null on either side, though create and setIt already require a non-null iterator.
   */
  private static boolean eqIt(IterHeadersCutAction o1, IterHeadersCutAction o2) {
    RSIter f1 = o1.getIt(), f2 = o2.getIt();
    return f1 == null ? f2 == null
      : !(f2 == null) && f1.eq(f2);
  }

  private static boolean eqIsHeader(IterHeadersCutAction o1, IterHeadersCutAction o2) {
    boolean f1 = o1.getIsHeader(), f2 = o2.getIsHeader();
    return f1 == f2;
  }

  private static boolean eqIsPage(IterHeadersCutAction o1, IterHeadersCutAction o2) {
    boolean f1 = o1.getIsPage(), f2 = o2.getIsPage();
    return f1 == f2;
  }

  private static boolean eqPos(IterHeadersCutAction o1, IterHeadersCutAction o2) {
    int f1 = o1.getPos(), f2 = o2.getPos();
    return f1 == f2;
  }

  /**
   * Renders as {it=..., isHeader=true, isPage=false, pos=2}, using RSIter's own toString for the
   * first field.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("it="); out.append(getIt()); out.append(", ");
    out.append("isHeader="); out.append(getIsHeader()); out.append(", ");
    out.append("isPage="); out.append(getIsPage()); out.append(", ");
    out.append("pos="); out.append(getPos());
    out.append("}");
    return out.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = 620903818;

  /**
   * Cached lazily, with 0 reserved to mean "not computed" and a computed 0 replaced by TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= -1345880453 + it.hashCode();
      // The true and false constants for each flag are bitwise complements of each other (for
      // example, ~-2046621273 equals 2046621272), so flipping one flag flips every bit of its
      // contribution.
      h ^= isHeader ? -2046621273 : 2046621272;
      h ^= isPage ? 1790281769 : -1790281770;
      // Uses the same pos offset as the other action types.
      h ^= 1227385604 + pos;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
