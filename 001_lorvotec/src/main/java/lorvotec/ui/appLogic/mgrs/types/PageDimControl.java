/*
 * Holds a page orientation with a width and height kept as strings, all three required non-null.
 * create and the three set methods validate with SchemaException.ensure, and each set method
 * copies the other two fields into a new instance, so the original is never changed. Equality
 * compares orientation with RSPageOrient.eq and the two dimensions as exact strings, and hashCode
 * caches its first result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.RSPageOrient;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** 
 * Page orientation and dimensions 
 */
public class PageDimControl implements ImmObject {

  /**
   * Mixes the three field hashes into TYPE_HASH with XOR, each shifted by a different constant. A
   * zero result becomes TYPE_HASH so that the zero sentinel in hash keeps meaning "not computed".
   */
  @Override public int hashCode() {
    if(hash==0) {
      int h = PageDimControl.TYPE_HASH;
        h ^= this.orient.hashCode() + 1961882005;
        h ^= this.width.hashCode() - 1592165770;
        h ^= this.height.hashCode() + 1749473911;
      hash = h!=0 ? h : PageDimControl.TYPE_HASH;
    }
    return hash;
  }
  private static final int TYPE_HASH = 1443640260;
  private int hash = 0;


  // ====== fields ===========================

  private final RSPageOrient orient;
  /**
   * Width and height are compared with String.equals, so texts that differ only in formatting,
   * such as "210" and "210.0", make two instances unequal.
   */
  private final String width;
  private final String height;

  // ====== private constructor ===================================

  private PageDimControl(RSPageOrient orient,String width,String height) {
    this.orient = orient;
    this.width = width;
    this.height = height;
  }

  // ====== factory methods =======================================================

  public static PageDimControl create(RSPageOrient orient,String width,String height) {
    // Checking here means every instance has non-null fields, so hashCode and toString can call
    // them directly.
    SchemaException.ensure(orient!=null);
    SchemaException.ensure(width!=null);
    SchemaException.ensure(height!=null);
    return new PageDimControl(orient, width, height);
  }

  // ====== getters ================

  public RSPageOrient getOrient() {
    return this.orient;
  }

  public String getWidth() {
    return this.width;
  }

  public String getHeight() {
    return this.height;
  }

  // ====== setters ===============================

  public PageDimControl setOrient(RSPageOrient orient) {
    SchemaException.ensure(orient!=null);
    return new PageDimControl(orient, this.width, this.height);
  }

  public PageDimControl setWidth(String width) {
    SchemaException.ensure(width!=null);
    return new PageDimControl(this.orient, width, this.height);
  }

  public PageDimControl setHeight(String height) {
    SchemaException.ensure(height!=null);
    return new PageDimControl(this.orient, this.width, height);
  }

  // ====== equals ================

  public boolean equals(Object obj) {return (obj instanceof PageDimControl) && this.eq((PageDimControl)obj); }
  /**
   * Returns false for null and true for the same reference; otherwise orientation, width and
   * height must all match, checked in that order.
   */
  public boolean eq(PageDimControl obj) {
    if(obj==null) {
      return false;
    }
    if(this==obj) {
      return true;
    }
    return PageDimControl.eqOrient(this, obj) && PageDimControl.eqWidth(this, obj) && PageDimControl.eqHeight(this, obj);
  }

  private static boolean eqOrient(PageDimControl o1,PageDimControl o2) {
    final RSPageOrient f1 = o1.getOrient();
    final RSPageOrient f2 = o2.getOrient();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  private static boolean eqWidth(PageDimControl o1,PageDimControl o2) {
    final String f1 = o1.getWidth();
    final String f2 = o2.getWidth();
    return (f1==null)? f2==null: f2!=null && f1.equals(f2);
  }

  private static boolean eqHeight(PageDimControl o1,PageDimControl o2) {
    final String f1 = o1.getHeight();
    final String f2 = o2.getHeight();
    return (f1==null)? f2==null: f2!=null && f1.equals(f2);
  }

  // ====== toString ================

  public String toString() {
    // Produces text like {orient=..., width=..., height=...}, using each field's own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("orient=");
    out.append(this.getOrient());
    out.append(", ");
    out.append("width=");
    out.append(this.getWidth());
    out.append(", ");
    out.append("height=");
    out.append(this.getHeight());
    out.append("}");
    return out.toString();
  }

  // ======== end ==============================================
}
