/*
 * Holds an immutable, ordered list of RSTableCol values on top of an ObjectArray; every change
 * builds a new list around a new array. Equality and hashing go to the array. The schema runtime
 * iterates the list through schemaArrayTrav and builds one through Constr, which appends each
 * column once its element builder is finished.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSTableCols extends SchemaTraverser implements ImmObject {

	public RSTableCols() {
		// The no-argument form wraps ObjectArray.ZERO, which is also what EMPTY holds.
		this(ObjectArray.ZERO);
	}

	private RSTableCols(ObjectArray arr) {
		this.arr = arr;
	}

	public static final RSTableCols EMPTY = new RSTableCols();

	public boolean eq(RSTableCols obj) {
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSTableCols && eq((RSTableCols) obj);
	}

	public int size() {
		return this.arr.size();
	}

	/**
	 * Null columns are refused here, in put and in insert, so no null ever enters the list.
	 */
	public RSTableCols add(RSTableCol elem) {
		SchemaException.ensure(elem != null);
		return new RSTableCols(this.arr.add(elem));
	}

	public RSTableCols put(int i, RSTableCol elem) {
		SchemaException.ensure(elem != null);
		return new RSTableCols(this.arr.put(i, elem));
	}

	public RSTableCols insert(int pos, RSTableCol elem) {
		SchemaException.ensure(elem != null);
		return new RSTableCols(this.arr.insert(pos, elem));
	}

	public RSTableCols remove(int index) {
		return new RSTableCols(this.arr.remove(index));
	}

	public RSTableCols move(int oldpos, int newpos) {
		return new RSTableCols(this.arr.move(oldpos, newpos));
	}

	/**
	 * Appends the columns of obj one by one, so this list is left unchanged and a new list is made
	 * per added column.
	 */
	public RSTableCols concat(RSTableCols obj) {
		RSTableCols res = this;
		for (int i=0 ; i < obj.size() ; i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public RSTableCol get(int ix) {
		return (RSTableCol) this.arr.get(ix);
	}

	public int find(RSTableCol elem) {
		return this.arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < this.size(); i++) {
			sb.append(this.get(i));
			if (i < this.size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	private final ObjectArray arr;

	public int hashCode() {
		return this.arr.hashCode();
	}

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSTableCols";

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
				// The cursor moves before the lookup, so get(next - 1) yields the element just
				// passed over; calling beyond the last one raises a SchemaException.
				SchemaException.ensure(this.hasNext());
				this.next++;
				return get(this.next - 1);
			}

			@Override
			public boolean hasNext() {
				return this.next < RSTableCols.this.size();
			}
		};
	}

	public static class Constr {

		private RSTableCols constructed = RSTableCols.EMPTY;
		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				private RSTableCol.Constr nextOrNull = null;

				// A column builder is finished only when the next one is requested or at done, so
				// each column's done must come before that point; with no elements nothing is
				// added.
				private void disposePrevious() {
					if (this.nextOrNull != null) {
						Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose());
					}
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					this.nextOrNull = RSTableCol.constructor();
					return this.nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Usable only after done(), and returns EMPTY for an array with no elements.
		 */
		public RSTableCols dispose() {
			SchemaException.ensure(this.isDone);
			return this.constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
