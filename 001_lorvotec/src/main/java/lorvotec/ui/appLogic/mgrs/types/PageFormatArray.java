/*
 * An immutable list of PageFormat values backed by an ObjectArray. Each change wraps the
 * ObjectArray returned by the matching ObjectArray operation in a new PageFormatArray, and add,
 * put and insert first reject null elements. Equality and hashing come straight from the backing
 * array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

// ======== PageFormat Array ========================================

public class PageFormatArray implements ImmObject {

  // ====== fields ===========================

	private final ObjectArray arr;

  // ====== private constructor ===================================

  private PageFormatArray(ObjectArray arr) {
    this.arr = arr;
  }

  // ====== public constructor ===================================

  public PageFormatArray() {
    // Starts from ObjectArray.ZERO; EMPTY is built through this constructor as the shared empty
    // instance.
    this(ObjectArray.ZERO);
  }

  // ====== constants ===================================

  public static final PageFormatArray EMPTY = new PageFormatArray();

  // ====== equals ================

  public boolean eq(PageFormatArray obj) {return this.arr.equals(obj.arr); }
  /**
   * equals checks the type first, so a null argument returns false there, while eq reads obj.arr
   * directly and needs a non-null argument.
   */
  public boolean equals(Object obj) {return (obj instanceof PageFormatArray) && this.eq((PageFormatArray)obj); }

  // ====== operations ================

  public int size() {return this.arr.size(); }

  public PageFormatArray add(PageFormat elem) {
  	SchemaException.ensure(elem!=null);
    return new PageFormatArray(this.arr.add(elem)); 
  }

  public PageFormatArray put(int i, PageFormat elem) {
  	SchemaException.ensure(elem!=null);
    return new PageFormatArray(this.arr.put(i, elem)); 
  }

  public PageFormatArray insert(int pos, PageFormat elem) {
  	SchemaException.ensure(elem!=null);
    return new PageFormatArray(this.arr.insert(pos, elem)); 
  }

  public PageFormatArray remove(int index) {
    return new PageFormatArray(this.arr.remove(index));
  }

  public PageFormatArray move(int oldpos, int newpos) {
    return new PageFormatArray(this.arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one at a time through add, so each step builds a new array;
   * concatenating an empty array returns this same instance.
   */
  public PageFormatArray concat(PageFormatArray obj) {
    PageFormatArray res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * The cast holds because add, put and insert accept only PageFormat elements.
   */
  public PageFormat get(int ix) {
    return (PageFormat) this.arr.get(ix);
  }

  public int find(PageFormat elem) {
    return this.arr.find(elem);
  }

  // ====== toString ===========================

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator goes between elements but not after the last, so two elements give "[a, b]"
    // and an empty array gives "[]".
    for (int i = 0; i < this.size(); i++) {
      sb.append(this.get(i));
      if(i < this.size()-1) { sb.append(", "); }
    }
    sb.append("]");
    return sb.toString();
  }

  // ====== hash ============================

  public int hashCode() { return this.arr.hashCode(); }
  
  // ======== end ==============================================
}
