/*
 * Ordered list of TreeDataLimits values backed by an ObjectArray; each modifying method returns a
 * new TreeDataLimitsArray wrapping the array returned by the matching ObjectArray call. Equality
 * and hashing delegate to the ObjectArray, the schema traverser walks the elements by index, and
 * the nested Constr assembles a list from untyped array callbacks by building one TreeDataLimits
 * per element.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class TreeDataLimitsArray
                extends SchemaTraverser
                implements ImmObject
{
	public final static TreeDataLimitsArray             EMPTY     = new TreeDataLimitsArray();
	public final static Schema       SCHEMA    = MetaSchemaDatatypes.SCHEMA;
	public final static String       TYPE_NAME = "TreeDataLimitsArray";
	private final ObjectArray arr;

	// ====================================== Ctr
	private TreeDataLimitsArray(ObjectArray arr) {
		this.arr = arr;
	}

	public TreeDataLimitsArray() {
		this(ObjectArray.ZERO);
	}

	// ====================================== eq compare
	public boolean eq(TreeDataLimitsArray obj) {
		// Delegates entirely to ObjectArray.equals, so element equality and order are decided
		// there.
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TreeDataLimitsArray && eq((TreeDataLimitsArray) obj);
	}

	// ====================================== Container ops
	public int size() { return this.arr.size(); }

	public TreeDataLimitsArray add(TreeDataLimits elem)
	{
		// Null elements are rejected here and in put and insert, so elements stored through these
		// methods are non-null.
		SchemaException.ensure(elem != null);
		return new TreeDataLimitsArray(this.arr.add(elem));
	}

	public TreeDataLimitsArray put(int i, TreeDataLimits elem)
	{
		SchemaException.ensure(elem != null);
		return new TreeDataLimitsArray(this.arr.put(i, elem));
	}

	public TreeDataLimitsArray insert(int pos, TreeDataLimits elem)
	{
		SchemaException.ensure(elem != null);
		return new TreeDataLimitsArray(this.arr.insert(pos, elem));
	}

	public TreeDataLimitsArray remove(int index) { return new TreeDataLimitsArray(this.arr.remove(index)); }

	public TreeDataLimitsArray move(int oldpos, int newpos) { return new TreeDataLimitsArray(this.arr.move(oldpos, newpos)); }

	public TreeDataLimitsArray concat(TreeDataLimitsArray obj)
	{
		// Appends obj's elements one at a time in index order; e.g. [a] concat [b, c] gives [a, b,
		// c] after two add calls.
		TreeDataLimitsArray res = this;
		for (int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));

		return res;
	}

	public TreeDataLimits get(int ix)
	{
		// The cast holds for elements added through add, put and insert, which accept only
		// TreeDataLimits.
		return (TreeDataLimits) this.arr.get(ix);
	}

	public int find(TreeDataLimits elem) { return this.arr.find(elem); }

	// ====================================== To string
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Produces e.g. [x, y] using each element's toString.
		for (int i = 0; i < size(); ++i)
		{
			sb.append(get(i));
			if (i < this.size() - 1) sb.append(", ");
		}
		sb.append("]");

		return sb.toString();
	}

	// ====================================== hash code
	public int hashCode() { return this.arr.hashCode(); }

	// ====================================== Schema Traverser
	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav()
	{
		return /* anonymous */new ArrayTraverser()
		{
			// Index of the next element to return; each traverser keeps its own position.
			private int next = 0;

			@Override
			public SchemaTraverser next()
			{
				// Calling next() past the end fails this check rather than reading out of range.
				SchemaException.ensure(hasNext());
				this.next++;
				return TreeDataLimitsArray.this.get(this.next - 1);
			}

			@Override
			public boolean hasNext() {
				return this.next < TreeDataLimitsArray.this.size();
			}
		};
	}

	// ====================================== Constructor
	public static class Constr
	{
		private TreeDataLimitsArray constructed = TreeDataLimitsArray.EMPTY;
		private       boolean      isDone      = false;

		private Constr()
		{
		}

		// ====================================== UntypedConstructor
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private TreeDataLimits.Constr nextOrNull = null; // <= set by nextElemConstr, added to constructed on the next element or on done

				// Completes the pending element: its dispose() needs that element's own
				// construction to be finished, then the result is appended; before the first
				// element this does nothing.
				private void disposePrevious()
				{
					if (this.nextOrNull != null) constructed = constructed.add(this.nextOrNull.dispose());
				}

				@Override
				public UntypedConstr nextElemConstr()
				{
					// For three elements: the second call appends the first, the third call
					// appends the second, and done() appends the third.
					disposePrevious();
					nextOrNull = TreeDataLimits.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done()
				{
					SchemaException.ensure(!isDone);
					// done() may run once; it flushes the last pending element, and with no
					// elements the list stays EMPTY.
					disposePrevious();
					isDone = true;
				}
			};
		}

		// ====================================== dispose
		public TreeDataLimitsArray dispose()
		{
			// Returns the list only after done() has flushed the last element.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	// ====================================== Constructor
	public static final Constr constructor() { return new Constr(); }
}
