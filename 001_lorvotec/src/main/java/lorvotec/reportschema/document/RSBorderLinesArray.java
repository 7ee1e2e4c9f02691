/*
 * Immutable, ordered list of RSBorderLines values that the schema runtime can both walk and build.
 * Every editing method rejects null elements and wraps the ObjectArray result in a fresh instance
 * instead of changing this one. schemaArrayTrav hands the elements to the runtime in index order.
 * The nested Constr receives elements one element constructor at a time and yields the finished
 * list through dispose once done has been called.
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

public class RSBorderLinesArray extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty list that every Constr starts from and grows with add.
	 */
	public final static RSBorderLinesArray EMPTY = new RSBorderLinesArray();
	public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public final static String TYPE_NAME = "RSBorderLinesArray";

	private final ObjectArray arr;

	private RSBorderLinesArray(final ObjectArray arr) {
		this.arr = arr;
	}

	public RSBorderLinesArray() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Equality is delegated to the wrapped ObjectArray, so two lists compare by their contents
	 * rather than by identity. hashCode hashes the same array, which keeps the two consistent.
	 */
	public boolean eq(final RSBorderLinesArray obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof RSBorderLinesArray && eq((RSBorderLinesArray)obj));
	}

	public int size() { return arr.size(); }

	public RSBorderLinesArray add(final RSBorderLines elem) {
		SchemaException.ensure(elem != null);
		return new RSBorderLinesArray(arr.add(elem));
	}

	public RSBorderLinesArray put(final int i, final RSBorderLines elem) {
		SchemaException.ensure(elem != null);
		return new RSBorderLinesArray(arr.put(i, elem));
	}

	public RSBorderLinesArray insert(final int pos, final RSBorderLines elem) {
		SchemaException.ensure(elem != null);
		return new RSBorderLinesArray(arr.insert(pos, elem));
	}

	public RSBorderLinesArray remove(final int index) {
		return new RSBorderLinesArray(arr.remove(index));
	}

	public RSBorderLinesArray move(final int oldpos, final int newpos) {
		return new RSBorderLinesArray(arr.move(oldpos, newpos));
	}

	/**
	 * Folds obj in one add at a time, so each element passes the same null check. An empty obj
	 * leaves the loop unentered and returns this instance itself.
	 */
	public RSBorderLinesArray concat(final RSBorderLinesArray obj) {
		RSBorderLinesArray res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public RSBorderLines get(final int ix) {
		return (RSBorderLines)arr.get(ix);
	}

	public int find(final RSBorderLines elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator is written only between elements, so an empty list prints as [] and a
		// single element prints with no comma.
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
			private int next = 0;
			@Override
			public SchemaTraverser next() {
				// The counter is advanced before get, so get(next - 1) returns the element whose
				// position hasNext just checked. Calling past the end fails the ensure instead of
				// reading out of range.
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

	/**
	 * One-shot builder: call nextElemConstr once per element, then done, then dispose.
	 */
	public static class Constr {
		private RSBorderLinesArray constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private RSBorderLines.Constr nextOrNull = null;

				// Appends the element built by the previous element constructor, if any.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RSBorderLines.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					// Rejecting a second done stops disposePrevious from appending the last
					// element twice.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public RSBorderLinesArray dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
