/*
 * Immutable ordered list of RSCell values. Every edit refuses null elements and returns a new
 * RSCells around the result of the matching ObjectArray call. The runtime iterates the list
 * through schemaArrayTrav, and the nested Constr assembles it element by element from RSCell
 * constructors.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSCells extends SchemaTraverser implements ImmObject {
	/**
	 * Starting value for every Constr.
	 */
	public final static RSCells EMPTY = new RSCells();
	public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public final static String TYPE_NAME = "RSCells";

	private final ObjectArray arr;

	private RSCells(final ObjectArray arr) {
		this.arr = arr;
	}

	public RSCells() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Compares the wrapped arrays, matching hashCode, which also hashes the wrapped array.
	 */
	public boolean eq(final RSCells obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof RSCells && eq((RSCells)obj));
	}

	public int size() { return arr.size(); }

	public RSCells add(final RSCell elem) {
		SchemaException.ensure(elem != null);
		return new RSCells(arr.add(elem));
	}

	public RSCells put(final int i, final RSCell elem) {
		SchemaException.ensure(elem != null);
		return new RSCells(arr.put(i, elem));
	}

	public RSCells insert(final int pos, final RSCell elem) {
		SchemaException.ensure(elem != null);
		return new RSCells(arr.insert(pos, elem));
	}

	public RSCells remove(final int index) {
		return new RSCells(arr.remove(index));
	}

	public RSCells move(final int oldpos, final int newpos) {
		return new RSCells(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's cells in their order via add. With an empty obj the loop does nothing and this
	 * is returned.
	 */
	public RSCells concat(final RSCells obj) {
		RSCells res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public RSCell get(final int ix) {
		return (RSCell)arr.get(ix);
	}

	public int find(final RSCell elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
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
	public boolean schemaIsArray() { return true; }

	@Override
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			// Index of the next cell to return. Each traverser keeps its own position, so several
			// walks over one list do not interfere.
			private int next = 0;
			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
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
		private RSCells constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				// Constructor of the element currently being filled. It is read into the list only
				// when the next element is requested or done is called, so the element must be
				// complete by then.
				private RSCell.Constr nextOrNull = null;

				// Appends the element built by the previous element constructor, if any.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RSCell.constructor();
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

		/**
		 * Fails unless done has run, because the last element is appended only there.
		 */
		public RSCells dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
