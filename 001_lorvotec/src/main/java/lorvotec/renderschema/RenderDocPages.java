/*
 * Holds an immutable list of RenderDocPage values backed by ObjectArray; each edit returns a new
 * instance and leaves the old one as it is. Schema walkers iterate it through schemaArrayTrav.
 * Decoders build it through Constr, which appends each finished page when the next one is
 * requested or when done() runs.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/*
 *  Datatype modelling an array of pages
 */

public class RenderDocPages extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty list, also the starting value of every Constr.
	 */
	public static final RenderDocPages EMPTY = new RenderDocPages();

	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "RenderDocPages";

	private final ObjectArray arr;

	private RenderDocPages(ObjectArray arr) {
		this.arr = arr;
	}

	public RenderDocPages() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(RenderDocPages obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RenderDocPages) && this.eq((RenderDocPages) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * Null elements are refused here and in put and insert, so every element added through these
	 * methods is non-null.
	 */
	public RenderDocPages add(RenderDocPage elem) {
		SchemaException.ensure(elem != null);
		return new RenderDocPages(arr.add(elem));
	}

	public RenderDocPages put(int i, RenderDocPage elem) {
		SchemaException.ensure(elem != null);
		return new RenderDocPages(arr.put(i, elem));
	}

	public RenderDocPages insert(int pos, RenderDocPage elem) {
		SchemaException.ensure(elem != null);
		return new RenderDocPages(arr.insert(pos, elem));
	}

	public RenderDocPages remove(int index) {
		return new RenderDocPages(arr.remove(index));
	}

	public RenderDocPages move(int oldpos, int newpos) {
		return new RenderDocPages(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the other list's pages one at a time and creates a new instance per element; with an
	 * empty argument the loop does not run and this is returned.
	 */
	public RenderDocPages concat(RenderDocPages obj) {
		RenderDocPages res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public RenderDocPage get(int ix) {
		return (RenderDocPage) arr.get(ix);
	}

	public int find(RenderDocPage elem) {
		return this.arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < this.size(); i++) {
			sb.append(this.get(i));
			if (i < this.size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}

	/* Schema traversers realization */

	@Override
	public boolean schemaIsArray() {
		return true;
	}

	@Override
	public ArrayTraverser schemaArrayTrav() {
		// Each call yields a fresh cursor at index 0; next() throws once every page has been
		// returned.
		return new ArrayTraverser() {

			private int next = 0;

			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(this.hasNext());
				++next;
				return RenderDocPages.this.get(next - 1);
			}

			@Override
			public boolean hasNext() {
				return next < RenderDocPages.this.size();
			}
		};
	}

	/* Constructor(pusher) */

	public static class Constr {

		/**
		 * Grows by one new immutable list per finished element.
		 */
		private RenderDocPages constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				private RenderDocPage.Constr nextOrNull = null;

				// Appends the page currently being built, if any; it runs before a new element is
				// started and from done().
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				@Override
				public UntypedConstr nextElemConstr() {
					this.disposePrevious();
					nextOrNull = RenderDocPage.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					// A second call throws. After this, dispose() returns the accumulated list,
					// which is EMPTY if no element was ever started.
					SchemaException.ensure(!isDone);
					this.disposePrevious();
					isDone = true;
				}
			};
		}

		public RenderDocPages dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
