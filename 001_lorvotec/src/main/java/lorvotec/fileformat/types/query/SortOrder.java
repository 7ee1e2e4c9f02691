/*
 * Stores an immutable, ordered list of OrderExpr backed by an ObjectArray. Each change returns a
 * new SortOrder, and add, put and insert reject null elements. Equality and hashing delegate to
 * the array. The list is exposed to schema traversal as an array, and the nested Constr builds it
 * element by element from EMPTY.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class SortOrder extends SchemaTraverser implements ImmObject {
	/**
	 * A shared empty list, which the builder uses as its starting value.
	 */
	public static final SortOrder                  EMPTY     = new SortOrder();
	public static final Schema                     SCHEMA    = MetaSchemaRSQuery.SCHEMA;
	public static final String                     TYPE_NAME = "SortOrder";
	private final        ObjectArray               arr;
	private SortOrder(ObjectArray arr) {
		this.arr                              = arr;
	}
	public SortOrder() {
		this(ObjectArray.ZERO);
	}
	/**
	 * The instanceof check in equals filters out null. A direct call with null would throw.
	 */
	public boolean eq(SortOrder obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return obj instanceof SortOrder && eq((SortOrder)obj);
	}
	public int size() {
		return arr.size();
	}
	public SortOrder add(OrderExpr elem) {
		SchemaException.ensure(elem != null);
		return new SortOrder(arr.add(elem));
	}
	public SortOrder put(int i, OrderExpr elem) {
		SchemaException.ensure(elem != null);
		return new SortOrder(arr.put(i, elem));
	}
	public SortOrder insert(int pos, OrderExpr elem) {
		SchemaException.ensure(elem != null);
		return new SortOrder(arr.insert(pos, elem));
	}
	public SortOrder remove(int index) {
		return new SortOrder(arr.remove(index));
	}
	public SortOrder move(int oldpos, int newpos) {
		return new SortOrder(arr.move(oldpos, newpos));
	}
	/**
	 * Appends the elements of obj in order, creating one new instance per element. When obj is
	 * empty, this same instance is returned.
	 */
	public SortOrder concat(SortOrder obj) {
		SortOrder res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	public OrderExpr get(int ix) {
		return (OrderExpr) arr.get(ix);
	}
	public int find(OrderExpr elem) {
		return arr.find(elem);
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Adds the separator after every element except the last. For example, three elements
		// print as "[a, b, c]".
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < (size() - 1))
				sb.append(", ");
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
	/**
	 * Each call returns a traverser with its own cursor. next advances the cursor before reading,
	 * so it returns the element at next-1.
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next = 0;
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return get(next - 1);
			}
			public boolean hasNext() {
				return next < size();
			}
		};
	}
	public static class Constr {
		/**
		 * Grows through add, starting from EMPTY.
		 */
		private              SortOrder              constructed          = SortOrder.EMPTY;
		private              boolean                isDone               = false;
		private Constr() {
		}
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private OrderExpr.Constr nextOrNull = null;
				// Appends the element from the pending sub-builder, if there is one.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}
				// An element enters the list only when the next element starts or done runs. This
				// means the last element is added by done.
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = OrderExpr.constructor();
					return nextOrNull.asUntyped();
				}
				// Rejects a second call.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		/**
		 * Requires done, so that the last element has been appended.
		 */
		public SortOrder dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
