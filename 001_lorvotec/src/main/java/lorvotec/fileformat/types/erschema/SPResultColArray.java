/*
 * Holds an ordered list of result columns inside an immutable ObjectArray. Every change returns a
 * new SPResultColArray wrapping the array that the ObjectArray operation produced. The schema
 * runtime walks it with a forward-only array traverser. It builds one through Constr, which
 * appends each finished column builder to a growing copy that starts from EMPTY.
 */
package lorvotec.fileformat.types.erschema;

/** Arrays are immutable; all operations produce new objects SPResultColArray. */
public class SPResultColArray extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

	// Static Members
	
	public static final SPResultColArray EMPTY = new SPResultColArray();
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "SPResultColArray";
	
	// Members
	
	private final schema.runtime.internal.datatypes.ObjectArray arr;
	
	// Constructor

	private SPResultColArray(schema.runtime.internal.datatypes.ObjectArray arr) {
		this.arr = arr;
	}

	public SPResultColArray() {
		this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
	}

	// Hash and Equality

	public boolean eq(SPResultColArray obj) {
		// Equality and hashCode both delegate to the wrapped ObjectArray, so two arrays are equal
		// when their contents are equal.
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof SPResultColArray && eq((SPResultColArray) obj);
	}

	// Accessors

	public int size() {
		return arr.size();
	}
	
	public SPResultColArray add(SPResultCol elem) {
		// Null elements are refused by add, put and insert, so get never hands back null from a
		// slot filled through this class.
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new SPResultColArray(arr.add(elem));
	}

	public SPResultColArray put(int i, SPResultCol elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new SPResultColArray(arr.put(i, elem));
	}
	
	public SPResultColArray insert(int pos, SPResultCol elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new SPResultColArray(arr.insert(pos, elem));
	}

	public SPResultColArray remove(int index) {
		return new SPResultColArray(arr.remove(index));
	}

	public SPResultColArray move(int oldpos, int newpos) {
		return new SPResultColArray(arr.move(oldpos, newpos));
	}

	public SPResultColArray concat(SPResultColArray obj) {
		// Appends the other array's columns one add at a time. Each step creates a new wrapper,
		// and an empty argument returns this unchanged.
		SPResultColArray res = this;
		for(int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res ;
	}

	public SPResultCol get(int ix) {
		return (SPResultCol) arr.get(ix);
	}

	public int find(SPResultCol elem) {
		return arr.find(elem);
	}

	// Printing

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<size(); i++) {
			sb.append(get(i));
			// The separator goes after every element but the last: three columns print as [a, b,
			// c], and no columns print as [].
			if(i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	/////////////////
	// Accessors
	/////////////////

	public boolean schemaIsArray() {
		return true;
	}

	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
		return new schema.runtime.accessors.traversers.ArrayTraverser() {
			private int next = 0;

			public schema.runtime.accessors.traversers.SchemaTraverser next() {
				// The cursor is advanced before the read, so get receives the old position.
				// Reading past the end fails the hasNext check.
				schema.runtime.err.SchemaException.ensure(hasNext());
				next++;
				return get(next - 1);
			}

			public boolean hasNext() {
				return next < size();
			}
		};
	}

	/////////////////
	// Builders
	/////////////////

	public static class Constr {

		// Started.

		private SPResultColArray constructed = SPResultColArray.EMPTY;
		private boolean isDone = false;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.ArrayConstr() {
				private SPResultCol.Constr nextOrNull = null;

				// The pending column builder is added on the next call or at done.
				// SPResultCol.Constr.dispose requires that builder's own done, so each element
				// must be finished before the next one is requested.
				private void disposePrevious() {
					if(nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = SPResultCol.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					// The last element has no following nextElemConstr call, so it is added here.
					// With no elements at all, constructed stays EMPTY.
					disposePrevious();
					isDone = true;
				}
			};
		}

		public SPResultColArray dispose() {
			// Returns the collected array, but only once done has run.
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
