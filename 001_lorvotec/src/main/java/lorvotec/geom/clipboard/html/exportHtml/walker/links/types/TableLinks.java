/*
 * Wraps ObjectArray as an immutable, ordered list of TableLink values. Every changing call
 * delegates to the array and returns a new TableLinks around the array it gets back, so the result
 * must be kept by the caller.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TableLinks implements ImmObject {
   /**
    * One shared empty instance over ObjectArray.ZERO.
    */
   public static final TableLinks EMPTY = new TableLinks();

   private final ObjectArray arr; 


   private TableLinks (
         ObjectArray arr) {
      this.arr = arr;
   }

   public TableLinks () {
      this(ObjectArray.ZERO);
   }


   // Equality.

   public boolean eq (TableLinks obj) {
      return arr.equals(obj.arr);
   }

   @Override
   public boolean equals (Object obj) {
      return (obj instanceof TableLinks) && eq((TableLinks)obj);
   }


   // Array access - main.

   public int size() {
      return arr.size();
   }

   public TableLinks add(
         TableLink elem) {
      // Null is rejected by add, put and insert, so every element read back through get is a
      // TableLink.
      SchemaException.ensure(elem != null);
      return new TableLinks(arr.add(elem));
   }

   public TableLinks put(int i, TableLink elem) {
      SchemaException.ensure(elem != null);
      return new TableLinks(arr.put(i, elem));
   }

   public TableLinks insert(int pos, TableLink elem) {
      SchemaException.ensure(elem != null);
      return new TableLinks(arr.insert(pos, elem));
   }

   public TableLinks remove(int index) {
      return new TableLinks(arr.remove(index));
   }

   public TableLinks move(int oldpos, int newpos) {
      return new TableLinks(arr.move(oldpos, newpos));
   }

   /**
    * Adds each element of obj to the end in order, one intermediate list per element; when obj is
    * empty, this is returned as is.
    */
   public TableLinks concat(TableLinks obj) {
      TableLinks res = this;
      for (int i = 0; i < obj.size(); ++i) {
         res = res.add(obj.get(i));
      }
      return res;
   }


   // Array access - sugar.

   public TableLink get(int ix) {
      return (TableLink)arr.get(ix);
   }

   public int find(TableLink elem) {
      return arr.find(elem);
   }


   // toString.

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      // ", " is written only after elements that are not last, so three elements print as [x, y,
      // z] and an empty list as [].
      for (int i = 0; i < size(); ++i) {
         sb.append(get(i));
         if (i < size()-1)
            sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }


   // Hashcode.

   @Override
   public int hashCode() {
      return arr.hashCode();
   }
}
