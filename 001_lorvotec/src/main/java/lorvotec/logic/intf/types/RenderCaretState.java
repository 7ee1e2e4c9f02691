/*
 * Immutable value of a page number and two flags, with no restriction on any of them. Each setter
 * copies the other two fields into a new instance, equality compares all three primitives with ==,
 * and hashCode maps them into one int cached on first use.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RenderCaretState implements ImmObject {
  private final static int TYPE_HASH = 1286538532;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  /**
   * Any int is accepted, including zero and negative values, since the checks in create and
   * setPage always pass.
   */
  private final int page;

  private final boolean goToCaret;

  private final boolean searching;

  private RenderCaretState(final int page, final boolean goToCaret, final boolean searching) {
    this.page = page;
    this.goToCaret = goToCaret;
    this.searching = searching;
  }

  /**
   * The three checks always pass, so create never rejects a combination of arguments.
   */
  public static RenderCaretState create(int page, boolean goToCaret, boolean searching) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new RenderCaretState(page, goToCaret, searching);
  }

  public int getPage() {
    return page;
  }

  public boolean getGoToCaret() {
    return goToCaret;
  }

  public boolean getSearching() {
    return searching;
  }

  public RenderCaretState setPage(int page) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(true);
    return new RenderCaretState(page, this.goToCaret, this.searching);
  }

  public RenderCaretState setGoToCaret(boolean goToCaret) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(true);
    return new RenderCaretState(this.page, goToCaret, this.searching);
  }

  public RenderCaretState setSearching(boolean searching) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(true);
    return new RenderCaretState(this.page, this.goToCaret, searching);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RenderCaretState) && eq((RenderCaretState)obj);
  }

  /**
   * Fields are compared in the order page, goToCaret, searching, stopping at the first difference.
   */
  public boolean eq(final RenderCaretState obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqPage(this, obj)
               && eqGoToCaret(this, obj)
               && eqSearching(this, obj));
  }

  private static boolean eqPage(final RenderCaretState o1, final RenderCaretState o2) {
    int f1 = o1.getPage();
    int f2 = o2.getPage();
    return f1 == f2;
  }

  private static boolean eqGoToCaret(final RenderCaretState o1, final RenderCaretState o2) {
    boolean f1 = o1.getGoToCaret();
    boolean f2 = o2.getGoToCaret();
    return f1 == f2;
  }

  private static boolean eqSearching(final RenderCaretState o1, final RenderCaretState o2) {
    boolean f1 = o1.getSearching();
    boolean f2 = o2.getSearching();
    return f1 == f2;
  }

  /**
   * Produces e.g. {page=3, goToCaret=true, searching=false}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("page");
    out.append("=");
    out.append(getPage());
    out.append(", ");
    out.append("goToCaret");
    out.append("=");
    out.append(getGoToCaret());
    out.append(", ");
    out.append("searching");
    out.append("=");
    out.append(getSearching());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // For page = 0 this contributes -605765665; large pages wrap around in int arithmetic rather
      // than failing.
      h ^= this.page - 605765665;
      // true and false map to different constants, so flipping a flag changes the XOR result.
      h ^= this.goToCaret ? -58464144 : 58464143;
      h ^= this.searching ? -1753029142 : 1753029141;
      // A computed 0 is stored as TYPE_HASH instead, because 0 in the hash field means not yet
      // computed.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
