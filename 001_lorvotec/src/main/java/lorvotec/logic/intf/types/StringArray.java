/*
 * Immutable ordered list of String backed by an ObjectArray. add, put, insert, remove, move and
 * concat each return a new StringArray around the ObjectArray result, so the returned value must
 * be kept. Null strings are refused on the way in, get casts elements back to String, and equality
 * and hashing come straight from the backing array.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StringArray implements ImmObject {
   /**
    * Shared empty list on ObjectArray.ZERO.
    */
   public static final StringArray EMPTY = new StringArray();

   private final ObjectArray arr;

   private StringArray(ObjectArray arr) {
      this.arr = arr;
   }

   public StringArray() {
      this(ObjectArray.ZERO);
   }

   public boolean eq(StringArray obj) {
      return arr.equals(obj.arr);
   }

   public boolean equals(Object obj) {
      return (obj instanceof StringArray) && eq((StringArray)obj);
   }

   public int size() {
      return arr.size();
   }

   public StringArray add(String elem) {
      SchemaException.ensure(elem != null);
      return new StringArray(arr.add(elem));
   }

   public StringArray put(int i,String elem) {
      SchemaException.ensure(elem != null);
      return new StringArray(arr.put(i,elem));
   }

   public StringArray insert(int pos,String elem) {
      SchemaException.ensure(elem != null);
      return new StringArray(arr.insert(pos,elem));
   }

   public StringArray remove(int index) {
      return new StringArray(arr.remove(index));
   }

   public StringArray move(int oldpos, int newpos) {
      return new StringArray(arr.move(oldpos, newpos));
   }

   /**
    * Adds obj's strings one at a time, each null-checked by add. An empty argument returns this
    * same instance.
    */
   public StringArray concat(StringArray obj) {
      StringArray res = this;
      for (int i = 0; i < obj.size(); i++) {
         res = res.add(obj.get(i));
      }
      return res;
   }

   public String get(int ix) {
      return (String)arr.get(ix);
   }

   public int find(String elem) {
      return arr.find(elem);
   }

   /**
    * Strings are joined with ", " inside brackets without quoting, so ["a", "b"] prints as [a, b],
    * and an empty list prints as [].
    */
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < size(); i++) {
         sb.append(get(i));
         if (i < size()-1) {
            sb.append(", ");
         }
      }
      sb.append("]");
      return sb.toString();
   } 

   public int hashCode() {
      return arr.hashCode();
   }
}
