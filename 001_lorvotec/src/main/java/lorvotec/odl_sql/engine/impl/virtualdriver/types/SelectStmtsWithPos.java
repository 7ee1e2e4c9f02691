/*
 * Immutable, typed list of SelectStmtWithPos elements built over ObjectArray. add, put, insert,
 * remove and move each return a new list that wraps the array's result, and get casts the stored
 * object back. Equality and hashing defer to ObjectArray, so two lists match when their arrays do.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SelectStmtsWithPos implements ImmObject{
	public static final SelectStmtsWithPos EMPTY = new SelectStmtsWithPos();
	private final ObjectArray arr;

	private SelectStmtsWithPos(ObjectArray arr){ this.arr = arr; }
	
	public SelectStmtsWithPos(){ this(ObjectArray.ZERO); }
		
	public boolean eq(SelectStmtsWithPos obj){
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj){
		return obj instanceof SelectStmtsWithPos && eq((SelectStmtsWithPos)obj);
	}
	
	public int size(){ return arr.size(); }
	
	/**
	 * Null elements are refused here, as they are in put and insert.
	 */
	public SelectStmtsWithPos add(SelectStmtWithPos elem){
		SchemaException.ensure(elem != null);
		return new SelectStmtsWithPos(arr.add(elem));
	}
	
	public SelectStmtsWithPos put(int i, SelectStmtWithPos elem){
		SchemaException.ensure(elem != null);
		return new SelectStmtsWithPos(arr.put(i, elem));
	}
	
	public SelectStmtsWithPos insert(int pos, SelectStmtWithPos elem){
		SchemaException.ensure(elem != null);
		return new SelectStmtsWithPos(arr.insert(pos, elem));
	}		
	
	public SelectStmtsWithPos remove(int index){
		return new SelectStmtsWithPos(arr.remove(index));
	}
	
	public SelectStmtsWithPos move(int oldpos, int newpos){
		return new SelectStmtsWithPos(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements one at a time through add, and each step creates an intermediate
	 * list. When obj is empty, the receiver itself is returned.
	 */
	public SelectStmtsWithPos concat(SelectStmtsWithPos obj){
		SelectStmtsWithPos res = this;
		for (int i = 0; i < obj.size(); ++i) res = res.add(obj.get(i));
		return res;
	}

	public SelectStmtWithPos get(int ix){ 
		return (SelectStmtWithPos)arr.get(ix);
	}

	public int find(SelectStmtWithPos elem){ return arr.find(elem); }

	/**
	 * Renders the elements as [a, b] using each element's toString; an empty list prints [].
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); ++i){
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString(); 
	}
	
	public int hashCode(){
		return arr.hashCode();
	}
}
