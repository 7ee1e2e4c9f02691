/*
 * Immutable list of ChartStyle values over an ObjectArray. Each modifying call wraps the
 * ObjectArray that the operation returns in a new ChartStyles, and add, put and insert reject
 * null.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ChartStyles implements ImmObject {
   public static final ChartStyles EMPTY =  new ChartStyles();
   private final ObjectArray arr;
   private ChartStyles(ObjectArray arr) {
      this.arr = arr;
   }
   public ChartStyles() {
      this(ObjectArray.ZERO);
   }
   /**
    * Compares the backing arrays with ObjectArray.equals, so element comparison follows that
    * class.
    */
   public boolean eq(ChartStyles obj) {
      return this.arr.equals(obj.arr);
   }
   public boolean equals(Object obj) {
      return obj instanceof ChartStyles && eq((ChartStyles) obj);
   }
   public int size() {
      return this.arr.size();
   }
   public ChartStyles add(ChartStyle elem) {
      SchemaException.ensure(elem != null);
      return new ChartStyles(this.arr.add(elem));
   }
   public ChartStyles put(int i, ChartStyle elem) {
      SchemaException.ensure(elem != null);
      return new ChartStyles(this.arr.put(i, elem));
   }
   public ChartStyles insert(int pos, ChartStyle elem) {
      SchemaException.ensure(elem != null);
      return new ChartStyles(this.arr.insert(pos, elem));
   }
   public ChartStyles remove(int index) {
      return new ChartStyles(this.arr.remove(index));
   }
   public ChartStyles move(int oldpos, int newpos) {
      return new ChartStyles(this.arr.move(oldpos, newpos));
   }
   /**
    * Builds the result by repeated add calls starting from this, so an empty argument returns this
    * object and each added style passes the null check.
    */
   public ChartStyles concat(ChartStyles obj) {
      ChartStyles res = this;
      for(int i=0;i<obj.size();i++) {
         res = res.add(obj.get(i));
      }
      return res;
   }
   public ChartStyle get(int ix) {
      return (ChartStyle) this.arr.get(ix);
   }
   /**
    * Returns whatever index ObjectArray.find reports for the element; the lookup is delegated
    * entirely.
    */
   public int find(ChartStyle elem) {
      return this.arr.find(elem);
   }
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for(int i=0;i<size();i++) {
         sb.append(get(i));
         if (i < size() - 1) sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }
   public int hashCode() {
      return this.arr.hashCode();
   }
}
