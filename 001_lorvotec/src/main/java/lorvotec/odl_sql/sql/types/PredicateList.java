/*
 * Keeps an ordered list of Predicate elements in an ObjectArray field that is never reassigned.
 * add, put, insert, remove, move and concat each return a new PredicateList around the ObjectArray
 * returned by the matching call. Elements given to add, put or insert pass a non-null check first,
 * get casts them back to Predicate, and equality and hashing defer to the array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PredicateList implements ImmObject {
    public static
    final PredicateList EMPTY = new PredicateList();

    private
    final ObjectArray arr;

    private
    PredicateList(ObjectArray arr) { this.arr = arr; }

    public 
    PredicateList() { this(ObjectArray.ZERO); }

    
    public boolean eq(PredicateList obj) { 
      return arr.equals(obj.arr);
    }



    
    public 
    boolean equals(Object obj) {
     return obj instanceof PredicateList && eq((PredicateList)obj);
    }

    
    public 
    int size() { return arr.size(); }

    
    public 
    PredicateList add(Predicate elem) {
      SchemaException.ensure(elem != null); 
      return new PredicateList(arr.add(elem));
    }

    
    public 
    PredicateList put(int i, Predicate elem) {
      SchemaException.ensure(elem != null); 
      return new PredicateList(arr.put(i, elem));
    }

    
    public 
    PredicateList insert(int pos, Predicate elem) {
      SchemaException.ensure(elem != null); 
      return new PredicateList(arr.insert(pos, elem));
    }
    
    
    public 
    PredicateList remove(int index) {
      return new PredicateList(arr.remove(index));
    }

    
    public 
    PredicateList move(int oldpos, int newpos) {
      return new PredicateList(arr.move(oldpos, newpos));
    }

    
    public 
    PredicateList concat(PredicateList obj) {
      PredicateList res = this;
      // Appends by repeated add, so each element gets the same null check. An empty argument
      // returns this very instance. Example: [p] concat [q, r] yields [p, q, r].
      for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
      return res;
    }


    
    public 
    Predicate get(int ix) { return (Predicate)arr.get(ix); }

    
    public 
    int find(Predicate elem) { return arr.find(elem); }

    public
    String toString() {
	// Prints the elements in order separated by a comma and a space, for example [a, b], and
	// prints [] when the list is empty.
	StringBuffer sb = new StringBuffer();
	sb.append("[");
	for (int i = 0; i < size(); ++i) {
	    sb.append(get(i));
	    if (i < size() - 1) sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
    }

    
    public 
    int hashCode() { return arr.hashCode(); }
}
