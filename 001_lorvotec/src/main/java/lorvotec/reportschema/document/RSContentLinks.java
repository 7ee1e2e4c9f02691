/*
 * Immutable list of RSContentLink elements backed by an ObjectArray. Each editing method (add,
 * put, insert, remove, move, concat) returns a new RSContentLinks that wraps the array returned by
 * the matching ObjectArray call, and null elements are rejected on the way in. The list presents
 * itself to the generic schema walker as an array. It also provides a Constr that a schema-driven
 * reader fills one element at a time before calling done and then dispose.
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

public class RSContentLinks extends SchemaTraverser implements ImmObject {

	// ------- schema-dependent auxiliary data -------------------------
	
	public static final RSContentLinks EMPTY = new RSContentLinks();

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	
	public static final String TYPE_NAME = "RSContentLinks";
	
	// ------- the data themselves -------------------------------------

	private final ObjectArray arr;

	private RSContentLinks(final ObjectArray arr) {
		this.arr = arr;
	}

	/**
	 * The public no-argument constructor gives an empty list over ObjectArray.ZERO.
	 */
	public RSContentLinks() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final RSContentLinks obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(final Object obj) {
		return obj instanceof RSContentLinks && eq((RSContentLinks) obj);
	}

	public int size() {
		return arr.size();
	}

	public RSContentLinks add(final RSContentLink elem) {
		SchemaException.ensure(elem != null);
		return new RSContentLinks(arr.add(elem));
	}

	public RSContentLinks put(final int i, final RSContentLink elem) {
		SchemaException.ensure(elem != null);
		return new RSContentLinks(arr.put(i, elem));
	}

	public RSContentLinks insert(final int pos, final RSContentLink elem) {
		SchemaException.ensure(elem != null);
		return new RSContentLinks(arr.insert(pos, elem));
	}

	public RSContentLinks remove(final int index) {
		return new RSContentLinks(arr.remove(index));
	}

	public RSContentLinks move(final int oldpos, final int newpos) {
		return new RSContentLinks(arr.move(oldpos, newpos));
	}

	public RSContentLinks concat(final RSContentLinks obj) {
		RSContentLinks res = this;
		// Appends obj's elements in order through add, so each one passes the null check; when obj
		// is empty the loop does nothing and this itself is returned.
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public RSContentLink get(final int ix) {
		return (RSContentLink) arr.get(ix);
	}

	public int find(final RSContentLink elem) {
		return arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator is written only between elements, so two links print as [a, b] and an
			// empty list prints as [].
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	@Override
	public boolean schemaIsArray() {
		return true;
	}

	@Override
	public ArrayTraverser schemaArrayTrav() {
		// Walks the elements in index order. For a two-element list, next() returns get(0) and
		// then get(1), and a third call fails the hasNext check.
		return new ArrayTraverser() {

			private int next = 0;

			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;

				return RSContentLinks.this.get(next - 1);
			}

			@Override
			public boolean hasNext() {
				return next < RSContentLinks.this.size();
			}

		};
	}

	// ------- constructor --------------------------------------------

	public static class Constr {
		/**
		 * Starts from EMPTY and grows by one element each time an element constructor is finished.
		 */
		private RSContentLinks constructed = EMPTY;

		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private RSContentLink.Constr nextOrNull = null;

				private void disposePrevious() {
					// Finishes the element begun by the previous nextElemConstr call and appends
					// it; if no element has been started yet, it does nothing.
					if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();

					nextOrNull = RSContentLink.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// The last element is appended only here. For example, after two
					// nextElemConstr calls, the first element was added by the second call and the
					// second element is added now.
					disposePrevious();

					isDone = true;
				}
			};
		}

		public RSContentLinks dispose() {
			// The list is complete only after done, so calling dispose before done is rejected.
			SchemaException.ensure(this.isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
