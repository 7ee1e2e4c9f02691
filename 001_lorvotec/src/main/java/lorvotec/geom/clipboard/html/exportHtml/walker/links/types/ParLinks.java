/*
 * Keeps an immutable, ordered list of ParLink values on top of ObjectArray. Each change method
 * passes the operation to the wrapped array and wraps the array it returns in a new ParLinks, so
 * callers must use the returned list.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParLinks implements ImmObject {
   /**
    * Shared empty list, built on ObjectArray.ZERO just as the public constructor does.
    */
   public static final ParLinks EMPTY = new ParLinks();

   private final ObjectArray arr; 


   private ParLinks (
         ObjectArray arr) {
      this.arr = arr;
   }

   public ParLinks () {
      this(ObjectArray.ZERO);
   }


   // Equality.

   public boolean eq (ParLinks obj) {
      return arr.equals(obj.arr);
   }

   @Override
   public boolean equals (Object obj) {
      return (obj instanceof ParLinks) && eq((ParLinks)obj);
   }


   // Array access - main.

   public int size() {
      return arr.size();
   }

   public ParLinks add(
         ParLink elem) {
      // add, put and insert refuse null elements; remove and move take only positions.
      SchemaException.ensure(elem != null);
      return new ParLinks(arr.add(elem));
   }

   public ParLinks put(int i, ParLink elem) {
      SchemaException.ensure(elem != null);
      return new ParLinks(arr.put(i, elem));
   }

   public ParLinks insert(int pos, ParLink elem) {
      SchemaException.ensure(elem != null);
      return new ParLinks(arr.insert(pos, elem));
   }

   public ParLinks remove(int index) {
      return new ParLinks(arr.remove(index));
   }

   public ParLinks move(int oldpos, int newpos) {
      return new ParLinks(arr.move(oldpos, newpos));
   }

   /**
    * Appends obj's elements one by one in order, creating an intermediate list per element; an
    * empty obj gives back this.
    */
   public ParLinks concat(ParLinks obj) {
      ParLinks res = this;
      for (int i = 0; i < obj.size(); ++i) {
         res = res.add(obj.get(i));
      }
      return res;
   }


   // Array access - sugar.

   public ParLink get(int ix) {
      return (ParLink)arr.get(ix);
   }

   public int find(ParLink elem) {
      return arr.find(elem);
   }


   // toString.

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      // The separator goes only between elements: with a and b, index 0 adds a and then ", "
      // because 0 < 1, and index 1 adds b alone, giving [a, b]; an empty list prints [].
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
