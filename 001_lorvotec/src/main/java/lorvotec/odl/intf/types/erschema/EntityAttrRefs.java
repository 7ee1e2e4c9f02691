/*
 * Holds an immutable ordered list of EntityAttrRef elements backed by an ObjectArray, where every
 * editing method wraps the array's result in a new list. Null elements are refused on add, put and
 * insert; index handling is left to ObjectArray. Constr builds a list through the untyped array
 * protocol, starting from EMPTY and appending each element once it is finished. schemaArrayTrav
 * walks the elements in order for readers.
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

public class EntityAttrRefs
    extends SchemaTraverser
    implements ImmObject
{
    /**
     * Shared empty list that each builder starts from.
     */
    public static final EntityAttrRefs EMPTY = new EntityAttrRefs();
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityAttrRefs";

    /**
     * Every element put into the array is an EntityAttrRef, which get relies on when it casts.
     */
    private final ObjectArray arr; // Of EntityAttrRef

    private EntityAttrRefs(ObjectArray arr)
    {
        this.arr = arr;
    }

    public EntityAttrRefs()
    {
        this(ObjectArray.ZERO);
    }

    public boolean eq(EntityAttrRefs obj)
    {
        // Equality and hashCode both delegate to the backing array, so the two stay consistent
        // with each other.
        return this.arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EntityAttrRefs && eq((EntityAttrRefs) obj);
    }

    public int size()
    {
        return this.arr.size();
    }

    public EntityAttrRefs add(EntityAttrRef elem)
    {
        // null is refused; the new list holds the old elements plus elem at the end.
        SchemaException.ensure(elem != null);
        return new EntityAttrRefs(this.arr.add(elem));
    }

    public EntityAttrRefs put(int i, EntityAttrRef elem)
    {
        SchemaException.ensure(elem != null);
        return new EntityAttrRefs(this.arr.put(i, elem));
    }

    public EntityAttrRefs insert(int pos, EntityAttrRef elem)
    {
        SchemaException.ensure(elem != null);
        return new EntityAttrRefs(this.arr.insert(pos, elem));
    }

    /**
     * Index range checking is left to ObjectArray.remove.
     */
    public EntityAttrRefs remove(int index)
    {
        return new EntityAttrRefs(this.arr.remove(index));
    }

    public EntityAttrRefs move(int oldpos, int newpos)
    {
        return new EntityAttrRefs(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends the elements of obj one at a time, creating a new list for each add. For example, a
     * list of 2 concatenated with a list of 3 produces three intermediate lists and ends with 5
     * elements.
     */
    public EntityAttrRefs concat(EntityAttrRefs obj)
    {
        EntityAttrRefs res = this;
        for(int i = 0; i < obj.size(); i++)
        {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EntityAttrRef get(int ix)
    {
        return (EntityAttrRef) this.arr.get(ix);
    }

    public int find(EntityAttrRef elem)
    {
        return this.arr.find(elem);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < this.size(); i++)
        {
            sb.append(this.get(i));
            // Puts a separator between elements but not after the last one, giving "[a, b]".
            if(i < this.size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode()
    {
        return this.arr.hashCode();
    }

    public static class Constr
    {
        /**
         * Grows by one element each time an element constructor is finished.
         */
        private EntityAttrRefs constructed = EMPTY;
        private boolean isDone = false;

        private Constr() { }

        public UntypedConstr asUntyped()
        {
            return new ArrayConstr()
            {
                // Element constructor still in progress, or null before the first element has been
                // requested.
                private EntityAttrRef.Constr nextOrNull = null;

                private void disposePrevious()
                {
                    if(nextOrNull != null)
                    {
                        // Adds the finished element to the list; nextElemConstr replaces
                        // nextOrNull right afterwards, so each element is added exactly once.
                        Constr.this.constructed = Constr.this.constructed.add(nextOrNull.dispose());
                    }
                }

                @Override
                public UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = EntityAttrRef.constructor();
                    return nextOrNull.asUntyped();
                }

                @Override
                public void done()
                {
                    // Finishes the last pending element; if no element was ever requested, the
                    // result stays EMPTY.
                    SchemaException.ensure(!Constr.this.isDone); // allow done() to be called only once
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        public EntityAttrRefs dispose()
        {
            // Only a list whose construction has been completed with done can be taken out.
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }

    /* STD METHODS */

	@Override
	public boolean schemaIsArray()
	{
		return true;
	}

	@Override
	public ArrayTraverser schemaArrayTrav()
	{
		return new ArrayTraverser()
		{
			// Index of the next element to return; it starts at 0 and never goes past size.
			private int next = 0;

			@Override
            public SchemaTraverser next()
			{
				// Moves the cursor forward first and then returns the element at the old position;
				// the hasNext check prevents reading past the end.
				SchemaException.ensure(hasNext());
				this.next++;
				return EntityAttrRefs.this.get(this.next - 1);
			}

			@Override
            public boolean hasNext()
			{
				return this.next < EntityAttrRefs.this.size();
			}
	    };
	}
}
