/*
 * Immutable list of ChartSerieInputs backed by an ObjectArray. Every modifying call forwards to
 * the matching ObjectArray operation and wraps the returned array in a new instance, and this
 * instance's field is never reassigned. Adding, putting and inserting reject null elements.
 * Equality and hashing are delegated to the backing array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ChartSerieInputsArray implements ImmObject {
   /**
    * Shared empty list built on ObjectArray.ZERO, the same backing array the public constructor
    * uses.
    */
   public static final ChartSerieInputsArray EMPTY =  new ChartSerieInputsArray();
   private final ObjectArray arr;
   private ChartSerieInputsArray(ObjectArray arr) {
      this.arr = arr;
   }
   public ChartSerieInputsArray() {
      this(ObjectArray.ZERO);
   }
   public boolean eq(ChartSerieInputsArray obj) {
      return this.arr.equals(obj.arr);
   }
   public boolean equals(Object obj) {
      return obj instanceof ChartSerieInputsArray && eq((ChartSerieInputsArray) obj);
   }
   public int size() {
      return this.arr.size();
   }
   public ChartSerieInputsArray add(ChartSerieInputs elem) {
      SchemaException.ensure(elem != null);
      return new ChartSerieInputsArray(this.arr.add(elem));
   }
   public ChartSerieInputsArray put(int i, ChartSerieInputs elem) {
      SchemaException.ensure(elem != null);
      return new ChartSerieInputsArray(this.arr.put(i, elem));
   }
   public ChartSerieInputsArray insert(int pos, ChartSerieInputs elem) {
      SchemaException.ensure(elem != null);
      return new ChartSerieInputsArray(this.arr.insert(pos, elem));
   }
   public ChartSerieInputsArray remove(int index) {
      return new ChartSerieInputsArray(this.arr.remove(index));
   }
   public ChartSerieInputsArray move(int oldpos, int newpos) {
      return new ChartSerieInputsArray(this.arr.move(oldpos, newpos));
   }
   /**
    * Appends the other list's elements one by one via add, so each passes the null check. For
    * example, a two-element list concatenated with a three-element one makes three add calls and
    * yields five elements, and concatenating an empty list returns this same object.
    */
   public ChartSerieInputsArray concat(ChartSerieInputsArray obj) {
      ChartSerieInputsArray res = this;
      for(int i=0;i<obj.size();i++) {
         res = res.add(obj.get(i));
      }
      return res;
   }
   public ChartSerieInputs get(int ix) {
      return (ChartSerieInputs) this.arr.get(ix);
   }
   public int find(ChartSerieInputs elem) {
      return this.arr.find(elem);
   }
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      // A separator is written after every element except the last, so three elements give two ",
      // " and an empty list prints "[]".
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
