/*
 * Immutable value holding a child's left and top offsets and its total horizontal and vertical
 * margins, read by TableLayout as a cell constraint. Each setter returns a new instance, equality
 * compares all four numbers, and the hash is computed on first use and then cached.
 */
package lorvotec.ui.appLogic.layouts;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableMargin implements ImmObject {

  private TableMargin(int left, int top, int horizontal, int vertical) {
    super();
    this.left = left;
    this.top = top;
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  public static TableMargin create(int left, int top, int horizontal, int vertical) { 
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new TableMargin(left, top, horizontal, vertical);
  }
  
  public int getLeft() { return left; }
  public int getTop() { return top; }
  public int getHorizontal() { return horizontal; }
  public int getVertical() { return vertical; }
  
  /**
   * Setters leave this instance unchanged and return a copy with one field replaced.
   */
  public TableMargin setLeft(int left) {
    SchemaException.ensure(true);
    return new TableMargin(left, top, horizontal, vertical);
  }
  
  public TableMargin setTop(int top) {
    SchemaException.ensure(true);
    return new TableMargin(left, top, horizontal, vertical);
  }
  
  public TableMargin setHorizontal(int horizontal) {
    SchemaException.ensure(true);
    return new TableMargin(left, top, horizontal, vertical);
  }
  
  public TableMargin setVertical(int vertical) {
    SchemaException.ensure(true);
    return new TableMargin(left, top, horizontal, vertical);
  }
  
  /**
   * Only another TableMargin with the same four values is equal; eq also returns false for null
   * and returns true at once for the same reference.
   */
  public boolean equals(Object obj) {
    return obj instanceof TableMargin && eq((TableMargin)obj);
  }
  
  public boolean eq(TableMargin obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqLeft(this, obj) && eqTop(this, obj) && eqHorizontal(this, obj) && eqVertical(this, obj); 
  }
  
  private static boolean eqLeft(TableMargin o1, TableMargin o2) {
    int f1 = o1.getLeft();
    int f2 = o2.getLeft();
    return f1 == f2;
  }
  
  private static boolean eqTop(TableMargin o1, TableMargin o2) {
    int f1 = o1.getTop();
    int f2 = o2.getTop();
    return f1 == f2;
  }
  
  private static boolean eqHorizontal(TableMargin o1, TableMargin o2) {
    int f1 = o1.getHorizontal();
    int f2 = o2.getHorizontal();
    return f1 == f2;
  }
  
  private static boolean eqVertical(TableMargin o1, TableMargin o2) {
    int f1 = o1.getVertical();
    int f2 = o2.getVertical();
    return f1 == f2;
  }
  
  /**
   * Produces text such as {left=1, top=2, horizontal=3, vertical=4}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("left=");
    out.append(getLeft());
    out.append(", ");
    out.append("top=");
    out.append(getTop());
    out.append(", ");
    out.append("horizontal=");
    out.append(getHorizontal());
    out.append(", ");
    out.append("vertical=");
    out.append(getVertical());
    out.append("}");
    return out.toString();
  }


  
  private static final int TYPE_HASH = 1742127868; 
  
  /**
   * A hash of zero means it is not computed yet, so a computed zero is replaced by TYPE_HASH;
   * otherwise the cache would be recomputed on every call. The value depends only on final fields,
   * so computing it twice gives the same number.
   */
  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= left - 605881001;
      h ^= top + 1227389445;
      h ^= horizontal - 706826892;
      h ^= vertical + 811441350;
      hash = h == 0 ? TYPE_HASH : h;
    } 
    return hash;
  }
  
  
  /**
   * Not final, because hashCode fills it lazily.
   */
  private int hash = 0;
  private final int left, top, horizontal, vertical;


}
