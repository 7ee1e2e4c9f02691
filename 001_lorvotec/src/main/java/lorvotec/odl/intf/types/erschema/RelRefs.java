/*
 * Immutable list of RelRef values built on an ObjectArray; each mutator returns a new RelRefs
 * wrapping the array that the ObjectArray operation returns. The schema runtime walks it with a
 * forward-only array traverser. It builds one with Constr, which finishes and appends each
 * requested element constructor when the next one is requested or when done() is called.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;

public class RelRefs extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	/**
	 * Shared empty list, and the starting value of every Constr.
	 */
	public static final RelRefs EMPTY = new RelRefs();
	
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="RelRefs";
	
	private final schema.runtime.internal.datatypes.ObjectArray arr;
	private RelRefs(final schema.runtime.internal.datatypes.ObjectArray arr) { this.arr = arr; }
	public RelRefs() { this(schema.runtime.internal.datatypes.ObjectArray.ZERO); }
	
	public boolean eq(final RelRefs obj) {
		// Equality, like hashing, delegates to the underlying ObjectArray.
		return arr.equals(obj.arr);
	}
	public boolean equals(final Object obj) {
		return obj instanceof RelRefs && eq((RelRefs)obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	public RelRefs add(final RelRef elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new RelRefs(arr.add(elem));
	}
	public RelRefs put(final int i, final RelRef elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new RelRefs(arr.put(i, elem));
	}
	public RelRefs insert(final int pos, final RelRef elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new RelRefs(arr.insert(pos, elem));
	}
	public RelRefs remove(final int index) {
		return new RelRefs(arr.remove(index));
	}
	public RelRefs move(final int oldpos, final int newpos) {
		return new RelRefs(arr.move(oldpos, newpos));
	}
	/**
	 * Appends the elements of obj one at a time, creating an intermediate list per element; e.g.
	 * [a].concat([b, c]) goes to [a, b] then [a, b, c]. An empty obj returns this.
	 */
	public RelRefs concat(final RelRefs obj) {
		RelRefs res = this;
		for(int i=0;i<obj.size();i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public RelRef get(final int ix) {
		return (RelRef)arr.get(ix);
	}
	public int find(final RelRef elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0;i<size();i++) {
			sb.append(get(i));
			if (i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() {
		return arr.hashCode();
	}
	
	public boolean schemaIsArray() { return true; }
	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
		return new schema.runtime.accessors.traversers.ArrayTraverser() {
			private int next = 0;
			
			// Checks that an element is left, advances, then returns the element at the old
			// position.
			public schema.runtime.accessors.traversers.SchemaTraverser next() { 
				schema.runtime.err.SchemaException.ensure(hasNext());
				next++;
				return get(next-1);
			}
			
			public boolean hasNext() { return next < size(); }
		};
	}
	
	public static class Constr {
		/**
		 * Grows by one element per finished child constructor and stays EMPTY if no element is
		 * ever requested.
		 */
		private RelRefs constructed = EMPTY;
		private boolean isDone = false;
		
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private RelRef.Constr nextOrNull = null;
				
				private void disposePrevious() {
					// Finalises the element constructor handed out last and appends its RelRef;
					// before the first request nothing is pending.
					if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
				}
				
				// Each call closes the previous element before opening a new one, so elements are
				// appended in request order.
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RelRef.constructor();
					return nextOrNull.asUntyped();
				}
				
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Valid only after done(), which appends the last pending element.
		 */
		public RelRefs dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
}
