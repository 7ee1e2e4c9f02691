/*
 * Immutable record of a header cut on a grid: the grid, two flags and a position. create and setGr
 * reject a null grid through SchemaException.ensure, so every instance holds a non-null grid, and
 * hashCode depends on that when it calls gr.hashCode() unguarded. Each setter copies the other
 * three fields into a new instance and leaves the receiver unchanged. Equality compares the grid
 * through RSGrid.eq and the remaining fields by value.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSGrid;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for grid-headers-cut action.
 */
public class GridHeadersCutAction implements ImmObject {
  /**
   * The grid to which the grid header cut action is applied.
   */
  private final RSGrid gr;

  /**
   * Is it cornel, row or column selection ?
   */
  private final boolean isHeader;

  /**
   * Is it a page selection ?
   */
  private final boolean isPage;

  /**
   * Selected row or column position.
   */
  private final int pos;

  private GridHeadersCutAction(RSGrid gr, boolean isHeader, boolean isPage, int pos) {
    this.gr = gr;
    this.isHeader = isHeader;
    this.isPage = isPage;
    this.pos = pos;
  }

  public static GridHeadersCutAction create(RSGrid gr, boolean isHeader, boolean isPage, int pos) {
    SchemaException.ensure(gr != null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new GridHeadersCutAction(gr, isHeader, isPage, pos);
  }

  public RSGrid getGr() {
    return gr;
  }

  public boolean getIsHeader() {
    return isHeader;
  }

  public boolean getIsPage() {
    return isPage;
  }

  public int getPos() {
    return pos;
  }

  /**
   * Goes straight to the private constructor rather than through create, so the null check is
   * repeated here.
   */
  public GridHeadersCutAction setGr(RSGrid gr) {
    SchemaException.ensure(gr != null);
    return new GridHeadersCutAction(gr, isHeader, isPage, pos);
  }

  public GridHeadersCutAction setIsHeader(boolean isHeader) {
    SchemaException.ensure(true);
    return new GridHeadersCutAction(gr, isHeader, isPage, pos);
  }

  public GridHeadersCutAction setIsPage(boolean isPage) {
    SchemaException.ensure(true);
    return new GridHeadersCutAction(gr, isHeader, isPage, pos);
  }

  public GridHeadersCutAction setPos(int pos) {
    SchemaException.ensure(true);
    return new GridHeadersCutAction(gr, isHeader, isPage, pos);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GridHeadersCutAction) && eq((GridHeadersCutAction) obj);
  }

  /**
   * A null argument gives false and the same reference gives true before any field is read.
   */
  public boolean eq(GridHeadersCutAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Fields are compared in declaration order and && stops at the first mismatch, so a
      // differing grid skips the flag and position checks.
      return eqGr(this, obj)
        && eqIsHeader(this, obj)
        && eqIsPage(this, obj)
        && eqPos(this, obj);
    }
  }

  private static boolean eqGr(GridHeadersCutAction o1, GridHeadersCutAction o2) {
    RSGrid f1 = o1.getGr();
    RSGrid f2 = o2.getGr();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqIsHeader(GridHeadersCutAction o1, GridHeadersCutAction o2) {
    boolean f1 = o1.getIsHeader();
    boolean f2 = o2.getIsHeader();
    return (f1 == f2);
  }

  private static boolean eqIsPage(GridHeadersCutAction o1, GridHeadersCutAction o2) {
    boolean f1 = o1.getIsPage();
    boolean f2 = o2.getIsPage();
    return (f1 == f2);
  }

  private static boolean eqPos(GridHeadersCutAction o1, GridHeadersCutAction o2) {
    int f1 = o1.getPos();
    int f2 = o2.getPos();
    return (f1 == f2);
  }

  /**
   * Produces text such as {gr=..., isHeader=true, isPage=false, pos=3}, with the grid rendered by
   * its own toString.
   */
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("gr=");
    out.append(this.getGr());
    out.append(", ");
    out.append("isHeader=");
    out.append(this.getIsHeader());
    out.append(", ");
    out.append("isPage=");
    out.append(this.getIsPage());
    out.append(", ");
    out.append("pos=");
    out.append(this.getPos());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 1667707320;

  private int hash = 0;

  @Override
  public int hashCode() {
    // Lazily cached with 0 as the empty marker; a computed 0 is stored as TYPE_HASH, so each
    // instance computes its hash once.
    if (hash == 0) {
      int h = TYPE_HASH;
      // Needs gr to be non-null, which create and setGr enforce. Equal instances hash alike only
      // as far as RSGrid.hashCode agrees with RSGrid.eq.
      h ^= gr.hashCode() - 1345880517;
      // Each flag's two constants are bitwise complements, e.g. ~(-2046621273) is 2046621272, so
      // flipping a flag flips every bit of its contribution to the hash.
      h ^= isHeader ? -2046621273 : 2046621272;
      h ^= isPage ? 1790281769 : -1790281770;
      h ^= pos + 1227385604;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
