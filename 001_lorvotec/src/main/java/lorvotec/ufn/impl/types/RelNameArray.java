/*
 * Holds an ordered sequence of relationship-name strings inside a wrapped ObjectArray. Each
 * modifier returns a new RelNameArray around the array that ObjectArray returns, and the
 * receiver's final field is never reassigned. Equality and hashing are delegated to the wrapped
 * array.
 */
package lorvotec.ufn.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

// | This implements an immutable vector of relationship names.
public class RelNameArray implements ImmObject {

 // *** Fields ***
                                     private final ObjectArray arr;

 // *** Private constructor ***
 private RelNameArray (ObjectArray arr) { this.arr = arr; } 
 
 // *** Public default constructor ***
 public RelNameArray () { this (schema.runtime.internal.datatypes.ObjectArray.ZERO); }
 
 
 /**
  * Shared empty value, built from ObjectArray.ZERO through the public constructor.
  */
 public static final RelNameArray EMPTY = new RelNameArray ();
 
 
 /**
  * obj must be non-null, or reading obj.arr throws NullPointerException; equals guards this with
  * its instanceof test.
  */
 public boolean eq (RelNameArray obj) { return arr.equals(obj.arr); }
 
 public boolean equals (java.lang.Object obj) { 
    return (obj instanceof RelNameArray)
             && eq((RelNameArray)obj); 
 }
                                               
 public int size () { return arr.size(); }
 
 /**
  * add, put and insert reject null elements, so get's String cast holds for anything stored
  * through them.
  */
 public RelNameArray add (String elem) { SchemaException.ensure(elem != null);
                                         return new RelNameArray(arr.add(elem)); }
 
 public RelNameArray put (int i, String elem) { SchemaException.ensure(elem != null);
                                                return new RelNameArray(arr.put(i,elem)); }
 
 public RelNameArray insert (int pos, String elem) { SchemaException.ensure(elem != null);
                                                     return new RelNameArray(arr.insert(pos,elem)); }
 
 public RelNameArray remove (int index) { 
    return new RelNameArray(arr.remove(index));
 }
 
 public RelNameArray move (int oldpos, int newpos) {
    return new RelNameArray(arr.move(oldpos,newpos));
 }
 
 /**
  * Appends obj's elements one at a time through add, e.g. [a] concat [b, c] gives [a, b] and then
  * [a, b, c]; an empty obj returns this unchanged.
  */
 public RelNameArray concat (RelNameArray obj) {
   RelNameArray res = this;
   for (int i=0; i<obj.size(); i++) res = res.add(obj.get(i));
   return res;
 }
 
 public String get (int ix) { return (String)arr.get(ix); }
 
 public int find (String elem) { return arr.find(elem); }
 
 /**
  * Elements are joined with ", " inside brackets, e.g. [x, y]; an empty array gives [].
  */
 public String toString () {
   StringBuffer sb = new StringBuffer();
   sb.append("[");
   for (int i=0; i<size(); i++) {
      sb.append(get(i));
      if (i<size()-1) sb.append(", ");
   }
   sb.append("]");
   return sb.toString();
 }
 
 public int hashCode () { return arr.hashCode(); }
 
}
