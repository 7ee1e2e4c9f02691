/*
 * An immutable-style list of GroupItem values, backed by an ObjectArray. Each editing method wraps
 * the array's result in a new GroupItems and leaves the receiver's own final field in place. The
 * schema runtime reads the list through schemaArrayTrav, which walks the elements by index. Constr
 * builds a list: its untyped array constructor appends each finished element when the next one is
 * started, and appends the last one on done. dispose works only after done.
 */
package lorvotec.fileformat.types.query;

public class GroupItems extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
	public static final GroupItems EMPTY = new GroupItems();

	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "GroupItems";

	private final schema.runtime.internal.datatypes.ObjectArray arr;

	private GroupItems(schema.runtime.internal.datatypes.ObjectArray arr) { this.arr = arr; }
	public GroupItems () { this(schema.runtime.internal.datatypes.ObjectArray.ZERO); }

	public boolean eq (GroupItems obj) { return arr.equals(obj.arr); }
	public boolean equals (Object obj) { return obj instanceof GroupItems && eq((GroupItems) obj); }

	public int size () { return arr.size(); }

	public GroupItems add (GroupItem elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new GroupItems(arr.add(elem));
	}

	public GroupItems put (int i, GroupItem elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new GroupItems(arr.put(i, elem));
	}

	public GroupItems insert (int pos, GroupItem elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new GroupItems(arr.insert(pos, elem));
	}

	public GroupItems remove (int index)
	{
		return new GroupItems(arr.remove(index));
	}

	public GroupItems move (int oldpos, int newpos)
	{
		return new GroupItems(arr.move(oldpos, newpos));
	}

	/**
	 * Copies obj's elements one at a time through add, so each one passes the same non-null check
	 * and a new GroupItems is made per element. With an empty obj the receiver itself is returned.
	 */
	public GroupItems concat (GroupItems obj)
	{
		GroupItems res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public GroupItem get (int ix)
	{
		return (GroupItem) arr.get(ix);
	}

	public int find (GroupItem elem)
	{
		return arr.find(elem);
	}

	public String toString ()
	{
		final StringBuffer sb = new StringBuffer();

		sb.append("[");
		// The separator is written after every element except the last, so two items give "[a, b]"
		// and an empty list gives "[]".
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < (size() - 1)) {
				sb.append(", ");
			}
		}
		sb.append("]");

		return sb.toString();
	}

	public int hashCode () { return arr.hashCode(); }

	@Override
	public boolean schemaIsArray () { return true; }

	@Override
	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav ()
	{
		return new schema.runtime.accessors.traversers.ArrayTraverser()
		{
			private int next = 0;

			@Override
			public schema.runtime.accessors.traversers.SchemaTraverser next ()
			{
				// The cursor moves before the read. With two elements, successive calls return
				// index 0 and then index 1, and a third call fails the hasNext check.
				schema.runtime.err.SchemaException.ensure(hasNext());
				next += 1;
				return get(next - 1);
			}

			@Override
			public boolean hasNext () { return next < size(); }
		};
	}

	public static class Constr
	{
		private GroupItems constructed;

		private boolean isDone;

		private Constr ()
		{
			this.constructed = GroupItems.EMPTY;
			this.isDone = false;
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped ()
		{
			return new schema.runtime.accessors.constructors.ArrayConstr()
			{
				private GroupItem.Constr nextOrNull = null;

				// Adds the element whose constructor was opened by the previous nextElemConstr
				// call to the shared constructed list. Before the first element there is nothing
				// to add.
				private void disposePrevious ()
				{
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}


				@Override
				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr ()
				{
					disposePrevious();
					nextOrNull = GroupItem.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done ()
				{
					// done may run only once. It also adds the last pending element, which would
					// otherwise never reach constructed.
					schema.runtime.err.SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public GroupItems dispose ()
		{
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}

	}

	public static final Constr constructor ()
	{
		return new Constr();
	}

}
