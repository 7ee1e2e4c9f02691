/*
 * Holds an ordered, immutable list of LinkPath elements backed by an ObjectArray. Every change
 * returns a new LinkPaths and leaves the receiver untouched. The schema runtime reads it as an
 * array through schemaArrayTrav. It builds one through Constr, whose untyped array constructor
 * gathers one LinkPath per element and must be finished with done before dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class LinkPaths extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty instance; Constr starts from it, so building an array with no elements returns
	 * this object.
	 */
	public static final LinkPaths EMPTY = new LinkPaths();

	public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;

	public static final String TYPE_NAME = "LinkPaths";

	private final ObjectArray arr;

	private LinkPaths(final ObjectArray val) {
		arr = val;
	}

	public LinkPaths() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final LinkPaths obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(final Object obj) {
		return obj instanceof LinkPaths
				&& eq((LinkPaths) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * Rejects null so every stored element can be cast back to LinkPath in get.
	 */
	public LinkPaths add(final LinkPath elem) {
		SchemaException.ensure(elem != null);
		return new LinkPaths(arr.add(elem));
	}

	public LinkPaths put(final int i, final LinkPath elem) {
		SchemaException.ensure(elem != null);
		return new LinkPaths(arr.put(i, elem));
	}

	public LinkPaths insert(final int pos, final LinkPath elem) {
		SchemaException.ensure(elem != null);
		return new LinkPaths(arr.insert(pos, elem));
	}

	public LinkPaths remove(final int index) {
		return new LinkPaths(arr.remove(index));
	}

	public LinkPaths move(final int oldpos, final int newpos) {
		return new LinkPaths(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the elements of obj one at a time in order, each add making a fresh copy;
	 * concatenating an empty list returns this same instance.
	 */
	public LinkPaths concat(final LinkPaths obj) {
		LinkPaths res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public LinkPath get(final int ix) {
		return (LinkPath)arr.get(ix);
	}

	public int find(final LinkPath elem) {
		return arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so two elements print as "[a, b]" and none
			// print as "[]".
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	// SchemaTraverser impl.
	public boolean schemaIsArray() {
		return true;
	}
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			// Index of the element the next call returns; it is advanced before the read, hence
			// the get(next - 1).
			private int next = 0;
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return LinkPaths.this.get(next - 1);
			}
			public boolean hasNext() {
				return next < LinkPaths.this.size();
			}
		};
	}

	public static class Constr {

		private LinkPaths constructed = LinkPaths.EMPTY;

		private boolean isDone = false;

		private Constr() {
			super();
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private lorvotec.odl.intf.types.query.LinkPath.Constr nextOrNull = null;
				// Folds the element constructor started by the previous nextElemConstr call into
				// constructed, so element order follows call order.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = LinkPath.constructor();
					return nextOrNull.asUntyped();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Adds the last started element, which no later nextElemConstr call would
					// flush.
					disposePrevious();
					isDone = true;
				}
			};
		}

		public LinkPaths dispose() {
			// Fails unless done has run, so a partly built list is never handed out.
			SchemaException.ensure(isDone);
			return constructed;
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}

}
