/*
 * An immutable ordered list of CAggrExpr backed by an ObjectArray. Every change returns a new
 * CAggrExprs that wraps the array returned by the ObjectArray operation. add, put and insert
 * reject null elements. Equality and hashing are those of the underlying array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CAggrExprs implements ImmObject { 
	/**
	 * A shared empty list. The public constructor builds another empty list over the same
	 * ObjectArray.ZERO.
	 */
	public static final CAggrExprs EMPTY = new CAggrExprs();
	
	private final ObjectArray arr;
    private CAggrExprs(ObjectArray arr) {
         
        this.arr = arr;
    }
    public CAggrExprs() {
         
        this(ObjectArray.ZERO);
    }
    public boolean eq(CAggrExprs obj) {
         
        return this.arr.equals(obj.arr);
    }
    public boolean equals(Object obj) {
         
        return obj instanceof CAggrExprs && eq((CAggrExprs) obj);
    }
    public int size() {
         
        return arr.size();
    }
    
    public CAggrExprs add(CAggrExpr elem) {
         
        SchemaException.ensure(elem !=null);
        return new CAggrExprs(arr.add(elem));
    }
    public CAggrExprs put(int i,CAggrExpr elem) {
         
        SchemaException.ensure(elem !=null);
        return new CAggrExprs(arr.put(i,elem));
    }
    public CAggrExprs insert(int pos,CAggrExpr elem) {
         
        SchemaException.ensure(elem !=null);
        return new CAggrExprs(arr.insert(pos,elem));
    }
    public CAggrExprs remove(int index) {
         
        return new CAggrExprs(arr.remove(index));
    }
    public CAggrExprs move(int oldpos,int newpos) {
         
        return new CAggrExprs(arr.move(oldpos,newpos));
    }
    /**
     * Appends obj's elements one at a time. An empty obj returns this unchanged, and [a] concat
     * [b, c] yields [a, b, c] after building two intermediate lists.
     */
    public CAggrExprs concat(CAggrExprs obj) {
         
        CAggrExprs res = this;
        for (int i =0; i < obj.size(); i++) {
             
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    public CAggrExpr get(int ix) {
         
        return (CAggrExpr) arr.get(ix);
    }
    public int find(CAggrExpr elem) {
         
        return arr.find(elem);
    }
    /**
     * A separator follows every element except the last, so an empty list prints [] and two
     * elements print [x, y].
     */
    public String toString() {
         
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i =0; i < this.size(); i++) {
             
            sb.append(get(i));
            if (i < this.size() -1) {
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
