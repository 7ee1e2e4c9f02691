/*
 * Holds an immutable triple of two integer indexes and a non-null RSSel. The triple is built
 * through create, and each setter returns a new instance with one field replaced. Equality
 * compares the fields in order, with the RSSel compared through its own eq. The hash is computed
 * on first use and then cached in the instance.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.selAndPtrs.RSSel;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContentSelPtr implements ImmObject {
  private final static int TYPE_HASH = 458570221;
  /**
   * Cached hash code, where 0 means not yet computed; this is why hashCode never stores 0.
   */
  private int hash = 0;

  private final int    selIndex;
  private final int    contentIndex;
  private final RSSel  sel;

  private ContentSelPtr(int selIndex, int contentIndex, RSSel sel) {
    this.selIndex = selIndex;
    this.contentIndex = contentIndex;
    this.sel = sel;
  }

  /**
   * Rejects a null sel, because hashCode later calls sel.hashCode() without a check.
   */
  public static ContentSelPtr create(int selIndex, int contentIndex, RSSel sel) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(sel != null);
    return new ContentSelPtr(selIndex, contentIndex, sel);
  }

  public int getSelIndex(){ return selIndex; }

  public int getContentIndex(){ return contentIndex; }

  public RSSel getSel(){ return sel; }

  /**
   * Each setter leaves this instance untouched and returns a copy with one field replaced, so
   * callers must keep the result.
   */
  public ContentSelPtr setSelIndex(int selIndex){
    SchemaException.ensure(true);
    return new ContentSelPtr(selIndex, contentIndex, sel);
  }

  public ContentSelPtr setContentIndex(int contentIndex){
    SchemaException.ensure(true);
    return new ContentSelPtr(selIndex, contentIndex, sel);
  }

  public ContentSelPtr setSel(RSSel sel){
    SchemaException.ensure(sel != null);
    return new ContentSelPtr(selIndex, contentIndex, sel);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ContentSelPtr) && eq((ContentSelPtr) obj);
  }

  /**
   * Returns false for null and true for the same reference, then compares selIndex, contentIndex
   * and sel, stopping at the first mismatch.
   */
  public boolean eq(ContentSelPtr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      (eqSelIndex(this, obj)) && (eqContentIndex(this, obj)) && (eqSel(this, obj));
  }

  private static boolean eqSelIndex(ContentSelPtr o1, ContentSelPtr o2) {
    int f1 = o1.getSelIndex();
    int f2 = o2.getSelIndex();
    return f1 == f2;
  }

  private static boolean eqContentIndex(ContentSelPtr o1, ContentSelPtr o2) {
    int f1 = o1.getContentIndex();
    int f2 = o2.getContentIndex();
    return f1 == f2;
  }

  private static boolean eqSel(ContentSelPtr o1, ContentSelPtr o2) {
    RSSel f1 = o1.getSel();
    RSSel f2 = o2.getSel();
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("selIndex=");
    out.append(getSelIndex());
    out.append(", ");
    out.append("contentIndex=");
    out.append(getContentIndex());
    out.append(", ");
    out.append("sel=");
    out.append(getSel());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // On the first call it XORs an offset of each field into TYPE_HASH. A result of 0 is replaced
    // by TYPE_HASH so that the zero check above still treats the cache as filled.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= selIndex - 333358616;
      h ^= contentIndex - 1916668631;
      h ^= sel.hashCode() + 1227388170;

      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
