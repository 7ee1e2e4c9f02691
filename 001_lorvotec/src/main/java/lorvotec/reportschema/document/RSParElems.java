/*
 * Immutable list of paragraph elements backed by an ObjectArray: add, put, insert, remove and move
 * each return a new list and leave this one unchanged. Equality and hash are taken from the
 * underlying array. The nested Constr builds a list from a schema-driven stream, one element
 * constructor at a time, and schemaArrayTrav walks the elements in index order.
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

public class RSParElems extends SchemaTraverser implements ImmObject
{
	/**
	 * Shared empty list, and also the starting value of every Constr.
	 */
	public static final RSParElems EMPTY = new RSParElems();

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSParElems";

	private final ObjectArray arr;

	private RSParElems(final ObjectArray arr)
	{
		this.arr = arr;
	}

	public RSParElems()
	{
		this(ObjectArray.ZERO);
	}

	// Methods for deep equality

	public boolean eq(RSParElems obj)
	{
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj)
	{
		return (obj instanceof RSParElems && eq((RSParElems) obj));
	}

	// Methods for lists

	public int /* Numeric */ size()
	{
		return arr.size();
	}

	public RSParElems add(final RSParElem elem)
	{
		// Null elements are rejected here and in put and insert, which keeps nulls out of lists
		// built through these methods.
		SchemaException.ensure(elem != null);
		return new RSParElems(arr.add(elem));
	}

	public RSParElems put(final int /* Numeric */ i, final RSParElem elem)
	{
		SchemaException.ensure(elem != null);
		return new RSParElems(arr.put(i, elem));
	}

	public RSParElems insert(final int /* Numeric */ pos, final RSParElem elem)
	{
		SchemaException.ensure(elem != null);
		return new RSParElems(arr.insert(pos, elem));
	}

	public RSParElems remove(final int /* Numeric */ index)
	{
		return new RSParElems(arr.remove(index));
	}

	public RSParElems move(final int /* Numeric */ oldpos, final int /* Numeric */ newpos)
	{
		return new RSParElems(arr.move(oldpos, newpos));
	}

	public RSParElems concat(final RSParElems obj)
	{
		// Appends obj's elements with one add each, and every add creates a new list; for example
		// [a, b].concat([c]) yields [a, b, c] after a single add.
		RSParElems res = this;
		for(int /* Iterator */ i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	// Methods for arrays

	public RSParElem get(final int /* Numeric */ ix)
	{
		final RSParElem /* Datatype */ elem = (RSParElem)
			arr.get(ix);
		return elem;
	}

	public int /* Numeric */ find(final RSParElem elem)
	{
		return arr.find(elem);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator goes only between items: two elements print as "[x, y]" and an empty list
		// prints as "[]".
		for(int /* Iterator */ i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	// Methods for equality

	public int hashCode()
	{
		return arr.hashCode();
	}

	// Methods for retrieving Schema info

	public boolean schemaIsArray()
	{
		return true;
	}

	public ArrayTraverser schemaArrayTrav()
	{
		return new ArrayTraverser() {
			private int /* Iterator */ next = 0;

			public SchemaTraverser next()
			{
				SchemaException.ensure(hasNext());
				// The position is advanced first, so get(next - 1) returns the element at the
				// index held before the increment.
				next++;
				return get(next - 1);
			}
			public boolean hasNext()
			{
				return next < size();
			}
		};
	}

	// Constructors

	public static class Constr
	{
		private RSParElems
			constructed = EMPTY;
		private boolean
			isDone = false;

		private Constr()
		{
		}

		public UntypedConstr asUntyped()
		{
			return new ArrayConstr() {
				// The element constructor still being filled; it is disposed only when the next
				// element starts or done runs, because until then the caller may still write into
				// it.
				private RSParElem.Constr nextOrNull = null;

				private void disposePrevious()
				{
					// Appends the finished previous element to constructed.
					if(nextOrNull != null) constructed = constructed.add(
						nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr()
				{
					disposePrevious();
					nextOrNull = RSParElem.constructor();
					return nextOrNull.asUntyped();
				}

				public void done()
				{
					// done runs only once and flushes the last pending element.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public RSParElems dispose()
		{
			// Only a completed list can be taken; before done, dispose throws.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor()
	{
		return new Constr();
	}
}
