/*
 * Holds an ordered list of OrderByItem entries in an ObjectArray field that is never reassigned.
 * add, put, insert, remove, move and concat each return a new OrderByClause around the ObjectArray
 * returned by the matching ObjectArray call. get casts elements back to OrderByItem, and equality
 * and hashing are handed to the wrapped array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OrderByClause implements ImmObject {
    public static
    final OrderByClause EMPTY = new OrderByClause();

    private
    final ObjectArray arr;

    private
    OrderByClause(ObjectArray arr) { this.arr = arr; }

    public 
    OrderByClause() { this(ObjectArray.ZERO); }

    
    public boolean eq(OrderByClause obj) { 
      return arr.equals(obj.arr);
    }



    
    public 
    boolean equals(Object obj) {
     return obj instanceof OrderByClause && eq((OrderByClause)obj);
    }

    
    public 
    int size() { return arr.size(); }

    
    public 
    OrderByClause add(OrderByItem elem) {
      SchemaException.ensure(elem != null); 
      return new OrderByClause(arr.add(elem));
    }

    
    public 
    OrderByClause put(int i, OrderByItem elem) {
      SchemaException.ensure(elem != null); 
      return new OrderByClause(arr.put(i, elem));
    }

    
    public 
    OrderByClause insert(int pos, OrderByItem elem) {
      SchemaException.ensure(elem != null); 
      return new OrderByClause(arr.insert(pos, elem));
    }
    
    
    public 
    OrderByClause remove(int index) {
      return new OrderByClause(arr.remove(index));
    }

    
    public 
    OrderByClause move(int oldpos, int newpos) {
      return new OrderByClause(arr.move(oldpos, newpos));
    }

    
    public 
    OrderByClause concat(OrderByClause obj) {
      OrderByClause res = this;
      // Builds the result one add at a time, so each appended item goes through the same null
      // check as add. With an empty argument the loop never runs and this same instance is
      // returned. Example: [a] concat [b, c] makes two add calls and gives [a, b, c].
      for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
      return res;
    }


    
    public 
    OrderByItem get(int ix) { return (OrderByItem)arr.get(ix); }

    
    public 
    int find(OrderByItem elem) { return arr.find(elem); }

    public
    String toString() {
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
