/*
 * Holds an immutable ordered list of UFRelDefault values in an ObjectArray and exposes it to the
 * schema runtime as an array node. Every edit returns a new wrapper around the array the
 * ObjectArray operation yields, and add, put and insert reject a null element. toString and the
 * array traverser both read elements through get. The nested Constr builds a list one element at a
 * time: call nextElemConstr for each element, then done, then dispose.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFRelDefaultArray extends SchemaTraverser implements ImmObject {
	/**
	 * Shared instance around ObjectArray.ZERO; every Constr starts building from it.
	 */
	public static final UFRelDefaultArray EMPTY = new UFRelDefaultArray();
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelDefaultArray";

	private final ObjectArray arr;

	private UFRelDefaultArray(ObjectArray arr) {
		this.arr = arr;
	}

	public UFRelDefaultArray() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Both equality and hashCode delegate to the backing array, so the two stay consistent.
	 */
	public boolean eq(UFRelDefaultArray obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UFRelDefaultArray && eq((UFRelDefaultArray) obj);
	}

	public int size() {
		return arr.size();
	}

	public UFRelDefaultArray add(UFRelDefault elem) {
		SchemaException.ensure(elem != null);
		return new UFRelDefaultArray(arr.add(elem));
	}

	public UFRelDefaultArray put(int i, UFRelDefault elem) {
		SchemaException.ensure(elem != null);
		return new UFRelDefaultArray(arr.put(i, elem));
	}

	public UFRelDefaultArray insert(int pos, UFRelDefault elem) {
		SchemaException.ensure(elem != null);
		return new UFRelDefaultArray(arr.insert(pos, elem));
	}

	public UFRelDefaultArray remove(int index) {
		return new UFRelDefaultArray(arr.remove(index));
	}

	/**
	 * oldpos is index of the element you we are moving. newpos is the index this element must have so that if some other functions executed on the result
	 * of call to move the element would be at this position inside array. Think moving element in list visually up or down. Length of array is
	 * unchanged.
	 */
	public UFRelDefaultArray move(int oldpos, int newpos) {
		return new UFRelDefaultArray(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements in order, one add at a time, so each element passes the null check
	 * and an empty obj returns this unchanged; e.g. [a] concat [b, c] yields [a, b, c] after two
	 * intermediate wrappers.
	 */
	public UFRelDefaultArray concat(UFRelDefaultArray obj) {
		UFRelDefaultArray res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	public UFRelDefault get(int ix) {
		return (UFRelDefault) arr.get(ix);
	}

	public int find(UFRelDefault elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so three elements print as [a, b, c] with
			// two separators.
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}

	@Override
	public boolean schemaIsArray() {
		return true;
	}

	@Override
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next = 0;

			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				// next is bumped before the read, so get(next - 1) returns the element just
				// passed. hasNext is checked first, so reading past the end fails in ensure rather
				// than in get.
				next++;
				return get(next - 1);
			}

			@Override
			public boolean hasNext() {
				return next < size();
			}
		};
	}

	public static class Constr {
		/**
		 * These fields belong to Constr, so every untyped view that asUntyped hands out shares
		 * them.
		 */
		private UFRelDefaultArray constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		};

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private UFRelDefault.Constr nextOrNull = null;

				// The element constructor handed out last is finished only when the next element
				// starts or done is called, so values are appended in call order.
				private void disposePrevious() {
					if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = UFRelDefault.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFRelDefaultArray dispose() {
			// Only valid after done, which appends the final pending element.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
