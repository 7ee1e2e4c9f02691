/*
 * Immutable list of TablesNames built over ObjectArray. add, put, insert, remove and move each
 * return a new StmtEnv and leave the receiver unchanged, while equality and hashing defer to the
 * array.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StmtEnv implements ImmObject{ // abstraction over ObjectArray to gain typesafety
	public static final StmtEnv EMPTY = new StmtEnv();
	private final ObjectArray arr;

	private StmtEnv(ObjectArray arr){ this.arr = arr; }
	
	public StmtEnv(){ this(ObjectArray.ZERO); }
		
	public boolean eq(StmtEnv obj){
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj){
		return obj instanceof StmtEnv && eq((StmtEnv)obj);
	}
	
	public int size(){ return arr.size(); }
	
	/**
	 * Null entries are refused here, as they are in put and insert.
	 */
	public StmtEnv add(TablesNames elem){
		SchemaException.ensure(elem != null);
		return new StmtEnv(arr.add(elem));
	}
	
	public StmtEnv put(int i, TablesNames elem){
		SchemaException.ensure(elem != null);
		return new StmtEnv(arr.put(i, elem));
	}
	
	public StmtEnv insert(int pos, TablesNames elem){
		SchemaException.ensure(elem != null);
		return new StmtEnv(arr.insert(pos, elem));
	}		
	
	public StmtEnv remove(int index){
		return new StmtEnv(arr.remove(index));
	}
	
	public StmtEnv move(int oldpos, int newpos){
		return new StmtEnv(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's entries in order by repeated add, so each entry passes the null check again.
	 * An empty obj returns this unchanged.
	 */
	public StmtEnv concat(StmtEnv obj){
		StmtEnv res = this;
		for (int i = 0; i < obj.size(); ++i) res = res.add(obj.get(i));
		return res;
	}

	public TablesNames get(int ix){ 
		return (TablesNames)arr.get(ix);
	}

	public int find(TablesNames elem){ return arr.find(elem); }

	/**
	 * Renders the entries as [a, b] using each TablesNames toString; an empty environment prints
	 * [].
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
