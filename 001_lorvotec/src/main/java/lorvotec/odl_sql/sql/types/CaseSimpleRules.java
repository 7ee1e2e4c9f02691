/*
 * Immutable ordered list of CaseSimpleRule values built on an ObjectArray. Each edit (add, put,
 * insert, remove, move, concat) wraps the array returned by the matching ObjectArray call in a new
 * instance, and the receiver stays unchanged because arr is final. Equality and hashing delegate
 * to the wrapped array, so two lists are equal exactly when their arrays are.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CaseSimpleRules implements ImmObject{


	private CaseSimpleRules(ObjectArray arr){
		this.arr = arr;
	}

	public CaseSimpleRules(){
		this(ObjectArray.ZERO);
	}

	/**
	 * Shared empty list over ObjectArray.ZERO; calling new CaseSimpleRules() gives an equal
	 * instance.
	 */
	public static final CaseSimpleRules EMPTY = new CaseSimpleRules();


	public boolean eq(CaseSimpleRules obj){
		return arr.equals(obj.arr);
	}
        
	@Override
	public boolean equals(Object obj){
		return obj instanceof CaseSimpleRules && eq((CaseSimpleRules) obj);
	}

	private final ObjectArray arr;

	public int size(){
		return arr.size();
	}

	/**
	 * The three methods that store an element reject a null rule through SchemaException.ensure
	 * before touching the array, so no null rule enters the list through them.
	 */
	public CaseSimpleRules add(CaseSimpleRule elem){
		SchemaException.ensure(elem != null);
		return new CaseSimpleRules(arr.add(elem));
	}

	public CaseSimpleRules put(int i, CaseSimpleRule elem){
		SchemaException.ensure(elem != null);
		return new CaseSimpleRules(arr.put(i, elem));
	}

	public CaseSimpleRules insert(int pos, CaseSimpleRule elem){
		SchemaException.ensure(elem != null);
		return new CaseSimpleRules(arr.insert(pos, elem));
	}

	public CaseSimpleRules remove(int index){
		return new CaseSimpleRules(arr.remove(index));
	}

	public CaseSimpleRules move(int oldpos, int newpos){
		return new CaseSimpleRules(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's rules one at a time through add, so each one passes the null check and order
	 * is kept: [a, b].concat([c]) gives [a, b, c], and an empty obj returns this itself.
	 */
	public CaseSimpleRules concat(CaseSimpleRules obj){
		CaseSimpleRules res = this; 
		for (int i = 0; i < obj.size(); i++){
			res = res.add(obj.get(i));
		}
		return res;
	}

	public CaseSimpleRule get(int ix){
		return (CaseSimpleRule) arr.get(ix);
	}

	public int find(CaseSimpleRule elem){
		return arr.find(elem);
	}

	@Override
	public String toString(){
		// Renders as "[r1, r2]" with ", " only between elements; an empty list prints "[]".
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++){
			sb.append(get(i));
			if (i < size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode(){
		return arr.hashCode();
	}
	
}
