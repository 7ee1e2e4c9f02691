/*
 * Keeps an immutable ordered list of PKColumnCompact values in an ObjectArray and presents it to
 * the schema runtime as an array. Changes never touch this instance: each editing method rejects
 * null and returns a new instance around the array's result. Lists are built element by element
 * through the nested Constr, and the array traverser reads elements back by index.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class PKColumnsCompact extends SchemaTraverser implements ImmObject {
	/**
	 * Starting value of every Constr, so building with no elements yields this shared instance.
	 */
	public static final PKColumnsCompact EMPTY = new PKColumnsCompact();
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "PKColumnsCompact";
	private final ObjectArray arr;

	private PKColumnsCompact(ObjectArray arr) {
		this.arr = arr;
	}

	public PKColumnsCompact() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Delegates to the backing array, as hashCode does, keeping equal lists at equal hashes;
	 * element order matters.
	 */
	public boolean eq(PKColumnsCompact obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof PKColumnsCompact && eq((PKColumnsCompact) obj);
	}

	public int size() {
		return arr.size();
	}

	public PKColumnsCompact add(PKColumnCompact elem) {
		SchemaException.ensure(elem != null);
		return new PKColumnsCompact(arr.add(elem));
	}

	public PKColumnsCompact put(int i, PKColumnCompact elem) {
		SchemaException.ensure(elem != null);
		return new PKColumnsCompact(arr.put(i, elem));
	}

	public PKColumnsCompact insert(int pos, PKColumnCompact elem) {
		SchemaException.ensure(elem != null);
		return new PKColumnsCompact(arr.insert(pos, elem));
	}

	public PKColumnsCompact remove(int index) {
		return new PKColumnsCompact(arr.remove(index));
	}

	public PKColumnsCompact move(int oldpos, int newpos) {
		return new PKColumnsCompact(arr.move(oldpos, newpos));
	}

	/**
	 * Builds the result by repeated add, so the argument's elements go after this list's and each
	 * must be non-null; concatenating an empty list returns this instance unchanged.
	 */
	public PKColumnsCompact concat(PKColumnsCompact obj) {
		PKColumnsCompact res = this;
		for (int i = 0; i < obj.size(); i += 1) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public PKColumnCompact get(int ix) {
		return (PKColumnCompact) arr.get(ix);
	}

	public int find(PKColumnCompact elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i += 1) {
			sb.append(get(i));
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}

	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next = 0;

			// Increments first and then reads the element just passed; once every element has been
			// returned the hasNext check fails instead of reading past the end.
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next += 1;
				return get(next - 1);
			}

			public boolean hasNext() {
				return next < size();
			}
		};
	}

	/**
	 * Collects elements lazily: an element is added only when the next element constructor is
	 * requested or when done is called. Each element constructor must therefore be finished before
	 * either of those calls, since its dispose runs then.
	 */
	public static class Constr {
		private PKColumnsCompact constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private PKColumnCompact.Constr nextOrNull = null;

				// appends the element built by the previous element constructor, if any
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = PKColumnCompact.constructor();
					return nextOrNull.asUntyped();
				}

				// Allowed once; the isDone flag rejects a second call and is also what dispose
				// checks.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Fails until done has added the final element.
		 */
		public PKColumnsCompact dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new PKColumnsCompact.Constr();
	}
}
