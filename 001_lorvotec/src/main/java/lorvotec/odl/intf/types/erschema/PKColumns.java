/*
 * Holds an immutable ordered list of PKColumn values in an ObjectArray and shows it to the schema
 * runtime as an array. Each editing method refuses null elements and wraps the array's result in a
 * new instance, leaving this one unchanged. The nested Constr builds a list through the untyped
 * ArrayConstr protocol, and schemaArrayTrav walks the elements in index order.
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

public class PKColumns extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty list; Constr starts from it, so a list built with no elements is this very
	 * instance.
	 */
	public static final PKColumns EMPTY = new PKColumns();
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "PKColumns";
	private final ObjectArray arr;

	private PKColumns(ObjectArray arr) {
		this.arr = arr;
	}

	public PKColumns() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Equality and hashCode both come from the backing array, so lists with the same elements in
	 * the same order are equal and hash alike.
	 */
	public boolean eq(PKColumns obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof PKColumns && eq((PKColumns) obj);
	}

	public int size() {
		return arr.size();
	}

	public PKColumns add(PKColumn elem) {
		SchemaException.ensure(elem != null);
		return new PKColumns(arr.add(elem));
	}

	public PKColumns put(int i, PKColumn elem) {
		SchemaException.ensure(elem != null);
		return new PKColumns(arr.put(i, elem));
	}

	public PKColumns insert(int pos, PKColumn elem) {
		SchemaException.ensure(elem != null);
		return new PKColumns(arr.insert(pos, elem));
	}

	public PKColumns remove(int index) {
		return new PKColumns(arr.remove(index));
	}

	public PKColumns move(int oldpos, int newpos) {
		return new PKColumns(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the argument's elements in order through add, so each one is null-checked again; for
	 * an empty argument the result is this same instance. For example, [a] concat [b, c] gives [a,
	 * b, c].
	 */
	public PKColumns concat(PKColumns obj) {
		PKColumns res = this;
		for (int i = 0; i < obj.size(); i += 1) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public PKColumn get(int ix) {
		return (PKColumn) arr.get(ix);
	}

	public int find(PKColumn elem) {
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

			// The cursor moves before the read, so get(next - 1) is the element just passed; a
			// call past the end fails the hasNext check before get is reached.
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
	 * Each nextElemConstr call first adds the element from the constructor handed out before it,
	 * and done adds the last one. For example, two nextElemConstr calls then done give a
	 * two-element list whose second element is added only at done.
	 */
	public static class Constr {
		private PKColumns constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private PKColumn.Constr nextOrNull = null;

				// appends the element built by the previous element constructor, if any
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = PKColumn.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Only valid after done, since until then the last element has not been added.
		 */
		public PKColumns dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new PKColumns.Constr();
	}
}
