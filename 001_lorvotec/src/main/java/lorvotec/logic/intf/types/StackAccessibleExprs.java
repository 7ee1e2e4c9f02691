/*
 * Immutable ordered list of StackItemAccessibleExprs backed by an ObjectArray. Each editing method
 * (add, put, insert, remove, move, concat) returns a new wrapper around the array that the
 * ObjectArray call yields, and this instance's final field is never reassigned. Incoming elements
 * are checked non-null with SchemaException.ensure, and get casts stored objects back to
 * StackItemAccessibleExprs. Equality and hashing are delegated entirely to the backing array.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StackAccessibleExprs implements ImmObject {
   /**
    * Shared empty list built on ObjectArray.ZERO, the same starting point the public no-argument
    * constructor uses.
    */
   public static final StackAccessibleExprs EMPTY = new StackAccessibleExprs();

   private final ObjectArray arr;

   private StackAccessibleExprs(ObjectArray arr) {
      this.arr = arr;
   }

   public StackAccessibleExprs() {
      this(ObjectArray.ZERO);
   }

   public boolean eq(StackAccessibleExprs obj) {
      return arr.equals(obj.arr);
   }

   public boolean equals(Object obj) {
      return (obj instanceof StackAccessibleExprs) && eq((StackAccessibleExprs)obj);
   }

   public int size() {
      return arr.size();
   }

   public StackAccessibleExprs add(StackItemAccessibleExprs elem) {
      SchemaException.ensure(elem != null);
      return new StackAccessibleExprs(arr.add(elem));
   }

   public StackAccessibleExprs put(int i,StackItemAccessibleExprs elem) {
      SchemaException.ensure(elem != null);
      return new StackAccessibleExprs(arr.put(i,elem));
   }

   public StackAccessibleExprs insert(int pos,StackItemAccessibleExprs elem) {
      SchemaException.ensure(elem != null);
      return new StackAccessibleExprs(arr.insert(pos,elem));
   }

   public StackAccessibleExprs remove(int index) {
      return new StackAccessibleExprs(arr.remove(index));
   }

   public StackAccessibleExprs move(int oldpos, int newpos) {
      return new StackAccessibleExprs(arr.move(oldpos, newpos));
   }

   public StackAccessibleExprs concat(StackAccessibleExprs obj) {
      // Appends obj's elements one by one through add, so each passes the null check. An empty obj
      // returns this very instance, and n elements create n intermediate wrappers.
      StackAccessibleExprs res = this;
      for (int i = 0; i < obj.size(); i++) {
         res = res.add(obj.get(i));
      }
      return res;
   }

   public StackItemAccessibleExprs get(int ix) {
      return (StackItemAccessibleExprs)arr.get(ix);
   }

   public int find(StackItemAccessibleExprs elem) {
      return arr.find(elem);
   }

   public String toString() {
      // Renders as "[a, b, c]" using each element's own toString, or "[]" when empty. The comma is
      // skipped after the last element.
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
