/*
 * Ordered list of TreeSchemaField entries backed by an ObjectArray, where each modifying method
 * returns a new TreeSchema wrapping the array returned by ObjectArray. Equality and hashing
 * delegate to the ObjectArray, and the schema traverser walks fields by index. The nested Constr
 * builds one TreeSchemaField per element and appends each only once the next element starts or
 * done() is called.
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

public class TreeSchema
                extends SchemaTraverser
                implements ImmObject
{
	public final static TreeSchema             EMPTY     = new TreeSchema();
	public final static Schema       SCHEMA    = MetaSchemaDatatypes.SCHEMA;
	public final static String       TYPE_NAME = "TreeSchema";
	private final ObjectArray arr;

	// ====================================== Ctr
	private TreeSchema(ObjectArray arr) {
		this.arr = arr;
	}

	public TreeSchema() {
		this(ObjectArray.ZERO);
	}

	// ====================================== eq compare
	public boolean eq(TreeSchema obj) {
		// Order and element equality are decided by ObjectArray.equals.
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TreeSchema && eq((TreeSchema) obj);
	}

	// ====================================== Container ops
	public int size() { return this.arr.size(); }

	public TreeSchema add(TreeSchemaField elem)
	{
		// Null fields are rejected here and in put and insert.
		SchemaException.ensure(elem != null);
		return new TreeSchema(this.arr.add(elem));
	}

	public TreeSchema put(int i, TreeSchemaField elem)
	{
		SchemaException.ensure(elem != null);
		return new TreeSchema(this.arr.put(i, elem));
	}

	public TreeSchema insert(int pos, TreeSchemaField elem)
	{
		SchemaException.ensure(elem != null);
		return new TreeSchema(this.arr.insert(pos, elem));
	}

	public TreeSchema remove(int index) { return new TreeSchema(this.arr.remove(index)); }

	public TreeSchema move(int oldpos, int newpos) { return new TreeSchema(this.arr.move(oldpos, newpos)); }

	public TreeSchema concat(TreeSchema obj)
	{
		// Appends obj's fields in index order, e.g. [f] concat [g, h] yields [f, g, h].
		TreeSchema res = this;
		for (int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));

		return res;
	}

	public TreeSchemaField get(int ix)
	{
		// The cast holds for fields stored through add, put and insert, which accept only
		// TreeSchemaField.
		return (TreeSchemaField) this.arr.get(ix);
	}

	public int find(TreeSchemaField elem) { return this.arr.find(elem); }

	// ====================================== To string
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); ++i)
		{
			// Produces e.g. [f, g] using each field's toString.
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
			// Per-traverser cursor; a new call to schemaArrayTrav starts again at 0.
			private int next = 0;

			@Override
			public SchemaTraverser next()
			{
				// Reading beyond the last field fails here.
				SchemaException.ensure(hasNext());
				this.next++;
				return TreeSchema.this.get(this.next - 1);
			}

			@Override
			public boolean hasNext() {
				return this.next < TreeSchema.this.size();
			}
		};
	}

	// ====================================== Constructor
	public static class Constr
	{
		private TreeSchema constructed = TreeSchema.EMPTY;
		private       boolean      isDone      = false;

		private Constr()
		{
		}

		// ====================================== UntypedConstructor
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private TreeSchemaField.Constr nextOrNull = null; // <= set by nextElemConstr, added to constructed on the next element or on done

				private void disposePrevious()
				{
					// Appends the pending field once its own constructor has finished; does
					// nothing before the first element.
					if (this.nextOrNull != null) constructed = constructed.add(this.nextOrNull.dispose());
				}

				@Override
				public UntypedConstr nextElemConstr()
				{
					// The previous field is flushed before a new constructor replaces nextOrNull,
					// so fields are appended in the order they were started.
					disposePrevious();
					nextOrNull = TreeSchemaField.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done()
				{
					SchemaException.ensure(!isDone);
					// Flushes the last field; with no elements the list stays EMPTY.
					disposePrevious();
					isDone = true;
				}
			};
		}

		// ====================================== dispose
		public TreeSchema dispose()
		{
			// Only a constructor whose done flag is set returns its list.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	// ====================================== Constructor
	public static final Constr constructor() { return new Constr(); }
}
