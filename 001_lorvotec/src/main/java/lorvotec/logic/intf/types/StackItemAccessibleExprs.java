/*
 * Immutable ordered list of ValueRefExpr backed by an ObjectArray. Every method that edits the
 * list returns a fresh StackItemAccessibleExprs wrapping the ObjectArray the delegated call
 * returns, so a caller must use the returned value. Null elements are refused by
 * SchemaException.ensure on add, put and insert. get casts back to ValueRefExpr. eq, equals and
 * hashCode all defer to the backing array, so two lists are equal exactly when their arrays are.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StackItemAccessibleExprs implements ImmObject {
   /**
    * Shared empty instance on ObjectArray.ZERO; equal to any list built by the no-argument
    * constructor.
    */
   public static final StackItemAccessibleExprs EMPTY = new StackItemAccessibleExprs();

   private final ObjectArray arr;

   private StackItemAccessibleExprs(ObjectArray arr) {
      this.arr = arr;
   }

   public StackItemAccessibleExprs() {
      this(ObjectArray.ZERO);
   }

   public boolean eq(StackItemAccessibleExprs obj) {
      return arr.equals(obj.arr);
   }

   public boolean equals(Object obj) {
      return (obj instanceof StackItemAccessibleExprs) && eq((StackItemAccessibleExprs)obj);
   }

   public int size() {
      return arr.size();
   }

   /**
    * The null check runs before delegating, so a null element never reaches the array.
    */
   public StackItemAccessibleExprs add(ValueRefExpr elem) {
      SchemaException.ensure(elem != null);
      return new StackItemAccessibleExprs(arr.add(elem));
   }

   public StackItemAccessibleExprs put(int i,ValueRefExpr elem) {
      SchemaException.ensure(elem != null);
      return new StackItemAccessibleExprs(arr.put(i,elem));
   }

   public StackItemAccessibleExprs insert(int pos,ValueRefExpr elem) {
      SchemaException.ensure(elem != null);
      return new StackItemAccessibleExprs(arr.insert(pos,elem));
   }

   public StackItemAccessibleExprs remove(int index) {
      return new StackItemAccessibleExprs(arr.remove(index));
   }

   public StackItemAccessibleExprs move(int oldpos, int newpos) {
      return new StackItemAccessibleExprs(arr.move(oldpos, newpos));
   }

   public StackItemAccessibleExprs concat(StackItemAccessibleExprs obj) {
      // Rebinds res on each step rather than changing this. Concatenating an empty list returns
      // the receiver itself, and self-concatenation is fine because obj is only read.
      StackItemAccessibleExprs res = this;
      for (int i = 0; i < obj.size(); i++) {
         res = res.add(obj.get(i));
      }
      return res;
   }

   public ValueRefExpr get(int ix) {
      return (ValueRefExpr)arr.get(ix);
   }

   public int find(ValueRefExpr elem) {
      return arr.find(elem);
   }

   public String toString() {
      // Output looks like "[x, y]", with a separator only between elements.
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
