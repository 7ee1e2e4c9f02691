/*
 * Immutable sequence whose elements are themselves RSContentLinks lists, so it holds a list of
 * link lists. Each edit produces a new instance around the ObjectArray returned by the matching
 * array operation, and null elements are refused. For the schema runtime it acts as an array
 * traverser over its inner lists. Its Constr assembles a value by nesting an RSContentLinks
 * constructor for each element, finishing each inner list before the next one begins.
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

public class RSContentLinksPath extends SchemaTraverser implements ImmObject {

	// ------- schema-dependent auxiliary data -------------------------
	
	public static final RSContentLinksPath EMPTY = new RSContentLinksPath();

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	
	public static final String TYPE_NAME = "RSContentLinksPath";
	
	// ------- the data themselves -------------------------------------

	private final ObjectArray arr;

	private RSContentLinksPath(final ObjectArray arr) {
		this.arr = arr;
	}

	/**
	 * Empty path over ObjectArray.ZERO; EMPTY above is built the same way.
	 */
	public RSContentLinksPath() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final RSContentLinksPath obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(final Object obj) {
		return obj instanceof RSContentLinksPath && eq((RSContentLinksPath) obj);
	}

	public int size() {
		return arr.size();
	}

	public RSContentLinksPath add(final RSContentLinks elem) {
		SchemaException.ensure(elem != null);
		return new RSContentLinksPath(arr.add(elem));
	}

	public RSContentLinksPath put(final int i, final RSContentLinks elem) {
		SchemaException.ensure(elem != null);
		return new RSContentLinksPath(arr.put(i, elem));
	}

	public RSContentLinksPath insert(final int pos, final RSContentLinks elem) {
		SchemaException.ensure(elem != null);
		return new RSContentLinksPath(arr.insert(pos, elem));
	}

	public RSContentLinksPath remove(final int index) {
		return new RSContentLinksPath(arr.remove(index));
	}

	public RSContentLinksPath move(final int oldpos, final int newpos) {
		return new RSContentLinksPath(arr.move(oldpos, newpos));
	}

	public RSContentLinksPath concat(final RSContentLinksPath obj) {
		RSContentLinksPath res = this;
		// Adds each inner list of obj after the current ones, in order; when obj is empty the loop
		// does nothing and this is returned.
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public RSContentLinks get(final int ix) {
		return (RSContentLinks) arr.get(ix);
	}

	public int find(final RSContentLinks elem) {
		return arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			// Each inner list prints with its own brackets, so a path of two lists reads like
			// [[a], [b, c]].
			sb.append(get(i));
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
		// Yields the inner lists by position. next is incremented before the lookup, which is why
		// the element is fetched with get(next - 1).
		return new ArrayTraverser() {

			private int next = 0;

			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;

				return RSContentLinksPath.this.get(next - 1);
			}

			@Override
			public boolean hasNext() {
				return next < RSContentLinksPath.this.size();
			}

		};
	}

	// ------- constructor --------------------------------------------

	public static class Constr {
		/**
		 * Accumulates finished inner lists; it stays EMPTY if done is called before any element is
		 * started.
		 */
		private RSContentLinksPath constructed = EMPTY;

		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private RSContentLinks.Constr nextOrNull = null;

				private void disposePrevious() {
					// An inner RSContentLinks constructor can be disposed only after its own done
					// has run. The reader must therefore close each inner list before asking for
					// the next element or calling done here.
					if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();

					nextOrNull = RSContentLinks.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					// A second close is refused; the first close appends the final inner list.
					SchemaException.ensure(!isDone);
					disposePrevious();

					isDone = true;
				}
			};
		}

		public RSContentLinksPath dispose() {
			// Returns the accumulated path, and only after done has run.
			SchemaException.ensure(this.isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
