/*
 * Immutable list of RSHTabPos backed by ObjectArray: every add, put, insert, remove and move
 * returns a new wrapper around the array that the ObjectArray call returns. Null elements are
 * rejected at add, put and insert. The nested Constr builds a list element by element. Each
 * nextElemConstr finalizes the previous element's RSHTabPos constructor into the list and starts a
 * new one, done finalizes the last, and dispose hands back the list afterwards. The array
 * traverser walks the elements in index order.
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

public class RSHTabPosArray extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty list; Constr starts from it, so an array constructor closed with no elements
	 * yields this instance.
	 */
	public static final RSHTabPosArray EMPTY = new RSHTabPosArray();

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "RSHTabPosArray";

	private final ObjectArray arr;

	private RSHTabPosArray(ObjectArray arr) {
		this.arr = arr;
	}
	
	public RSHTabPosArray() {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(RSHTabPosArray obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof RSHTabPosArray && eq((RSHTabPosArray)obj);
	}

	public int size() {
		return arr.size();
	}
	
	public RSHTabPosArray add(RSHTabPos elem) {
		SchemaException.ensure(elem != null);
		return new RSHTabPosArray(arr.add(elem));
	}

	public RSHTabPosArray put(int i, RSHTabPos elem) {
		SchemaException.ensure(elem != null);
		return new RSHTabPosArray(arr.put(i, elem));
	}

	public RSHTabPosArray insert(int pos, RSHTabPos elem) {
		SchemaException.ensure(elem != null);
		return new RSHTabPosArray(arr.insert(pos, elem));
	}

	public RSHTabPosArray remove(int index) {
		return new RSHTabPosArray(arr.remove(index));
	}

	public RSHTabPosArray move(int oldpos, int newpos) {
		return new RSHTabPosArray(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements one at a time in order, making an intermediate list per element;
	 * concatenating an empty list returns this instance.
	 */
	public RSHTabPosArray concat(RSHTabPosArray obj) {
		RSHTabPosArray res = this;
		for (int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public RSHTabPos get(int ix) {
		return (RSHTabPos)arr.get(ix);
	}
	
	public int find(RSHTabPos elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator is skipped after the last element, so two elements print as [a, b] and an
		// empty list as [].
		for (int i = 0; i < size(); ++i) {
			sb.append(get(i));
			if (i < (size() - 1)) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	public boolean schemaIsArray() {
		return true;
	}


	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next = 0;

			// Requires hasNext; advances first, then returns the element at the old position.
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				++next;
				return get(next - 1);
			}

			public boolean hasNext() {
				return next < size();
			}
		};
	}

	public static class Constr {
		private RSHTabPosArray constructed = RSHTabPosArray.EMPTY;

		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				
				// Constructor of the element in progress; disposePrevious adds it to the list,
				// then nextElemConstr replaces it, so each element is added once.
				private RSHTabPos.Constr nextOrNull = null;

				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RSHTabPos.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					// done may run only once; with no elements requested, nothing is added and the
					// result stays EMPTY.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done, when the last element has been added.
		 */
		public RSHTabPosArray dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}


	public final static Constr constructor() {
		return new Constr();
	}
	
}
