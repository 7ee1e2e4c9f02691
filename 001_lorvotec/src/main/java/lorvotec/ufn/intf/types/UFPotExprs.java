/*
 * Keeps an ordered list of UFPotExpr values on top of an ObjectArray. Edit methods leave the
 * receiver as it is and return a new UFPotExprs wrapping the array that the matching ObjectArray
 * call returns. Equality and hashing are handed to that array. Schema code reads the list through
 * schemaArrayTrav, which gives out elements by index. It builds a list through Constr, whose
 * untyped array constructor collects elements one at a time and releases the result from dispose
 * only after done.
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

public class UFPotExprs extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty list that each Constr starts from before any elements are added.
	 */
	public static final UFPotExprs EMPTY = new UFPotExprs();

	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFPotExprs";
	
	private final ObjectArray arr;

	private UFPotExprs(ObjectArray arr) {
		this.arr = arr;
	}
	
	public UFPotExprs() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(UFPotExprs obj) {
		return arr.equals(obj.arr);
	}
	
	// Methods ...
	//----------------------------------------------------------------------------------------------	
	
	public boolean equals(Object obj) {
		// The instanceof test makes null or any other type give false before eq is reached.
		return obj instanceof UFPotExprs && eq((UFPotExprs) obj);
	}

	public int size() {
		return arr.size();
	}
	
	public UFPotExprs add(UFPotExpr elem) {
        SchemaException.ensure(elem != null);
		return new UFPotExprs(arr.add(elem));
	}

	public UFPotExprs put(int i, UFPotExpr elem) {
        SchemaException.ensure(elem != null);
		return new UFPotExprs(arr.put(i, elem));
	}

	public UFPotExprs insert(int pos, UFPotExpr elem) {
        SchemaException.ensure(elem != null);
		return new UFPotExprs(arr.insert(pos, elem));
	}

	public UFPotExprs remove(int index) {
		return new UFPotExprs(arr.remove(index));
	}

	public UFPotExprs move(int oldpos, int newpos) {
		return new UFPotExprs(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time through add, so each one passes the non-null check and
	 * a new list is made per element. For example, [a] concat [b, c] takes two adds to give [a, b,
	 * c], and an empty obj returns this unchanged.
	 */
	public UFPotExprs concat(UFPotExprs obj) {
		UFPotExprs res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	public UFPotExpr get(int ix) {
		return (UFPotExpr) arr.get(ix);		
	}
	
	public int find(UFPotExpr elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator goes only between items, so three items give "[x, y, z]" and an empty list
		// gives "[]".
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
			// The cursor moves before the read, so get receives the index of the element being
			// handed out. A call past the end throws through ensure.
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return UFPotExprs.this.get(next-1);
			}
			public boolean hasNext() { return next < UFPotExprs.this.size(); }
		};
	}

	// Constructor
	//----------------------------------------------------------------------------------------------	

	public static class Constr {
		private UFPotExprs constructed = EMPTY;
		private boolean isDone = false;
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private UFPotExpr.Constr nextOrNull = null;

				// Adds the value of the element constructor from the previous nextElemConstr call.
				// That element must be fully filled before the next one is requested, because its
				// value is read here.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = UFPotExpr.constructor();
					return nextOrNull.asUntyped();
				}

				// The last element is added only here, so the list is incomplete until done runs.
				// A second done call throws.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		/**
		 * Throws unless done has run on the untyped constructor.
		 */
		public UFPotExprs dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
		
	public final static Constr constructor() { return new Constr(); }

}
