/*
 * Holds an immutable, ordered list of RSTableCell values backed by an ObjectArray; add, put,
 * insert, remove and move each wrap a new array and leave this list unchanged. Equality and
 * hashing are delegated to the array. The schema runtime walks the list through schemaArrayTrav
 * and rebuilds it through Constr, which adds each element only after that element's builder is
 * finished.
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

public class RSTableCells extends SchemaTraverser implements ImmObject {

	public RSTableCells() {
		// Starts from ObjectArray.ZERO, so a new list has size 0; EMPTY is a shared instance of
		// this empty list.
		this(ObjectArray.ZERO);
	}

	private RSTableCells(ObjectArray arr) {
		this.arr = arr;
	}

	public static final RSTableCells EMPTY = new RSTableCells();

	public boolean eq(RSTableCells obj) {
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSTableCells && eq((RSTableCells) obj);
	}

	public int size() {
		return this.arr.size();
	}

	/**
	 * Null elements are rejected here and in put and insert, so every element that gets stored is
	 * non-null.
	 */
	public RSTableCells add(RSTableCell elem) {
		SchemaException.ensure(elem != null);
		return new RSTableCells(this.arr.add(elem));
	}

	public RSTableCells put(int i, RSTableCell elem) {
		SchemaException.ensure(elem != null);
		return new RSTableCells(this.arr.put(i, elem));
	}

	public RSTableCells insert(int pos, RSTableCell elem) {
		SchemaException.ensure(elem != null);
		return new RSTableCells(this.arr.insert(pos, elem));
	}

	public RSTableCells remove(int index) {
		return new RSTableCells(this.arr.remove(index));
	}

	public RSTableCells move(int oldpos, int newpos) {
		return new RSTableCells(this.arr.move(oldpos, newpos));
	}

	/**
	 * Appends the elements of obj in order and builds one new list per element, so concatenating a
	 * list of 3 creates 3 intermediate lists. Neither list is changed.
	 */
	public RSTableCells concat(RSTableCells obj) {
		RSTableCells res = this;
		for (int i=0 ; i < obj.size() ; i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public RSTableCell get(int ix) {
		return (RSTableCell) this.arr.get(ix);
	}

	public int find(RSTableCell elem) {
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
	public static final String TYPE_NAME = "RSTableCells";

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
				// Asking past the end raises a SchemaException. next is advanced before get, so
				// get(next - 1) returns the element at the old position.
				SchemaException.ensure(this.hasNext());
				this.next++;
				return get(this.next - 1);
			}

			@Override
			public boolean hasNext() {
				return this.next < RSTableCells.this.size();
			}
		};
	}

	public static class Constr {

		/**
		 * Grows by one element each time an element builder is finished.
		 */
		private RSTableCells constructed = RSTableCells.EMPTY;
		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				private RSTableCell.Constr nextOrNull = null;

				private void disposePrevious() {
					// Finishes the element opened by the previous nextElemConstr, either when the
					// next element starts or at done; that element's own done must already have
					// been called, or its dispose fails. For an empty array nextOrNull stays null
					// and nothing is added.
					if (this.nextOrNull != null) {
						Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose());
					}
				}

				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					this.nextOrNull = RSTableCell.constructor();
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
		 * Valid only after done(), and returns EMPTY when no element was built.
		 */
		public RSTableCells dispose() {
			SchemaException.ensure(this.isDone);
			return this.constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
