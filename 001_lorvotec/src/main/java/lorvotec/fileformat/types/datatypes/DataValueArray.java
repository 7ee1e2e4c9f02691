/*
 * Holds an immutable sequence of non-null strings on top of an ObjectArray. Each edit returns a
 * new DataValueArray around the ObjectArray's result and leaves the receiver's final field
 * untouched. The schema runtime reads it through schemaArrayTrav, which yields one simple string
 * traverser per element. It builds one through Constr, which collects elements from a series of
 * SimpleConstr instances before dispose hands back the result.
 */
package lorvotec.fileformat.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class DataValueArray extends SchemaTraverser implements ImmObject
{
	/**
	 * Shared empty value; Constr starts from it.
	 */
	public static final DataValueArray EMPTY = new DataValueArray();

	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
	public static final String TYPE_NAME = "DataValueArray";

	private final ObjectArray arr;

	private DataValueArray(ObjectArray arr)
	{
		this.arr = arr;
	}

	public DataValueArray()
	{
		this(ObjectArray.ZERO);
	}

	public boolean eq(DataValueArray obj)
	{
		// Compares the backing arrays; equals reaches here only with a non-null DataValueArray,
		// since instanceof is false for null.
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof DataValueArray
			&& eq((DataValueArray) obj);
	}

	public int size()
	{
		return this.arr.size();
	}

	public DataValueArray add(String elem)
	{
		// Null elements are rejected here, in put and in insert, so get can cast every stored
		// element to String.
		SchemaException.ensure(elem != null);
		return new DataValueArray(this.arr.add(elem));
	}

	public DataValueArray put(int i, String elem)
	{
		SchemaException.ensure(elem != null);
		return new DataValueArray(this.arr.put(i, elem));
	}

	public DataValueArray insert(int pos, String elem)
	{
		SchemaException.ensure(elem != null);
		return new DataValueArray(this.arr.insert(pos, elem));
	}

	public DataValueArray remove(int index)
	{
		return new DataValueArray(this.arr.remove(index));
	}

	public DataValueArray move(int oldpos, int newpos)
	{
		return new DataValueArray(this.arr.move(oldpos, newpos));
	}

	public DataValueArray concat(DataValueArray obj)
	{
		// Appends the other array's elements one at a time, so [a] concat [b, c] passes through
		// [a, b] before returning [a, b, c]. With an empty argument it returns this object itself.
		DataValueArray res = this;
		for(int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public String get(int ix)
	{
		return (String) arr.get(ix);
	}

	public int find(String elem)
	{
		return arr.find(elem);
	}

	public String toString()
	{
		// Joins elements with a comma and a space inside brackets: [a, b] for two elements, [] for
		// none.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");

		return sb.toString();
	}

	public int hashCode()
	{
		return arr.hashCode();
	}

	public boolean schemaIsArray() { return true; }

	public ArrayTraverser schemaArrayTrav()
	{
		return new ArrayTraverser()
		{
			private int next = 0;

			public SchemaTraverser next()
			{
				SchemaException.ensure(hasNext());
				// The element traverser below keeps the index of its own element.
				final int ix = next++;

				return new SchemaTraverser()
				{
					public SimpleVal schemaSimpleTrav()
					{
						return SimpleVal.createString(DataValueArray.this.get(ix));
					}

					public boolean schemaIsSimple() { return true; }
				};
			}

			public boolean hasNext()
			{
				return next < DataValueArray.this.size();
			}
		};
	}

	public static class Constr {
		private DataValueArray constructed = DataValueArray.EMPTY;
		private boolean isDone = false;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private SimpleConstr nextOrNull = null;

				// Adds the pending element only when the next one is requested or done runs, so
				// each SimpleConstr must be filled before asking for another.
				private void disposePrevious()
				{
					if(nextOrNull != null) {
						constructed =
							constructed.add(
								nextOrNull.dispose().asString());
					}
				}

				public UntypedConstr nextElemConstr()
				{
					disposePrevious();
					nextOrNull = SimpleConstr.create();

					return nextOrNull;
				}

				public void done()
				{
					// done may run once; it flushes the last element, and dispose refuses to
					// answer until it has.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public DataValueArray dispose()
		{
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor()
	{
		return new Constr();
	}

}
