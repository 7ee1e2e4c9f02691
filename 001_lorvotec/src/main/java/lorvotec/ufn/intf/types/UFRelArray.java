/*
 * Holds an ordered list of UFRelName values over an ObjectArray. add, put, insert, remove and move
 * each return a new UFRelArray around the array that the matching ObjectArray call returns.
 * Equality and hashCode are handed to that array. Reading goes through schemaArrayTrav, which
 * hands out elements by position. Building goes through Constr, whose untyped array constructor
 * adds each finished element and exposes the list from dispose once done has run.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFRelArray extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty list that every Constr begins from.
	 */
	public static final UFRelArray EMPTY = new UFRelArray();

	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelArray";
	
	private final ObjectArray arr;

	private UFRelArray(ObjectArray arr) {
		this.arr = arr;
	}
	
	public UFRelArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(UFRelArray obj) {
		return arr.equals(obj.arr);
	}
	
	// Methods ...
	//----------------------------------------------------------------------------------------------	
	
	public boolean equals(Object obj) {
		// Guarded by instanceof, so null or another type yields false without calling eq.
		return obj instanceof UFRelArray && eq((UFRelArray) obj);
	}

	public int size() {
		return arr.size();
	}
	
	public UFRelArray add(UFRelName elem) {
        SchemaException.ensure(elem != null);
		return new UFRelArray(arr.add(elem));
	}

	public UFRelArray put(int i, UFRelName elem) {
        SchemaException.ensure(elem != null);
		return new UFRelArray(arr.put(i, elem));
	}

	public UFRelArray insert(int pos, UFRelName elem) {
        SchemaException.ensure(elem != null);
		return new UFRelArray(arr.insert(pos, elem));
	}

	public UFRelArray remove(int index) {
		return new UFRelArray(arr.remove(index));
	}

	public UFRelArray move(int oldpos, int newpos) {
		return new UFRelArray(arr.move(oldpos, newpos));
	}

	/**
	 * Adds obj's elements in order through add, so each is null-checked and a new list is produced
	 * per step. For example, [r] concat [s, t] gives [r, s, t], and concatenating an empty list
	 * returns this unchanged.
	 */
	public UFRelArray concat(UFRelArray obj) {
		UFRelArray res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	public UFRelName get(int ix) {
		return (UFRelName) arr.get(ix);		
	}
	
	public int find(UFRelName elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Commas go only between items, so an empty list prints as "[]".
		for(int i=0; i<size(); i++) {
			sb.append(get(i));
			if(i<size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	// Schema traverser
	//----------------------------------------------------------------------------------------------	

	@Override
	public boolean schemaIsArray() { 
		return true; 
	}

	@Override
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next = 0;
			// The counter is incremented before get, so get(next-1) returns the element at the old
			// position. Reading past the end throws through ensure.
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return UFRelArray.this.get(next-1);
			}
			public boolean hasNext() { return next < UFRelArray.this.size(); }
		};
	}

	// Constructor
	//----------------------------------------------------------------------------------------------	

	public static class Constr {
		private UFRelArray constructed = EMPTY;
		private boolean isDone = false;
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private UFRelName.Constr nextOrNull = null;

				// Adds the value of the previously requested element constructor to the list. The
				// caller must complete an element before asking for the next one, because its
				// value is taken here.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = UFRelName.constructor();
					return nextOrNull.asUntyped();
				}

				// The final element reaches the list only here. Calling done twice throws.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		/**
		 * Requires done to have been called first, otherwise SchemaException is thrown.
		 */
		public UFRelArray dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
		
	public final static Constr constructor() { return new Constr(); }

}
