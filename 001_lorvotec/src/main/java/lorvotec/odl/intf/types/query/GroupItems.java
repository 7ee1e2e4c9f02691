/*
 * Wraps an ObjectArray of GroupItem elements as a list value. add, put, insert, remove and move
 * each wrap the array returned by the matching ObjectArray call in a new GroupItems instead of
 * reassigning the final field. schemaArrayTrav walks the elements by index. The nested Constr
 * builds a list by opening one GroupItem constructor per element, appending each finished element
 * when the next one is opened or when done is called.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class GroupItems extends SchemaTraverser implements ImmObject
{
    /**
     * Shared empty list, used as the starting value of every Constr.
     */
    public final static GroupItems EMPTY = new GroupItems();

    public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public final static String TYPE_NAME = "GroupItems";

    private final ObjectArray arr;

    private GroupItems (ObjectArray _arr)
    {
        arr = _arr;
        return;
    }

    public GroupItems ()
    {
        this(ObjectArray.ZERO);
    }

    public boolean eq (GroupItems obj)
    {
        // Delegates entirely to the underlying arrays' equals.
        return this.arr.equals(obj.arr);
    }

    public boolean equals (Object obj)
    {
        return (obj instanceof GroupItems) && eq((GroupItems) obj);
    }

    public int size ()
    {
        return arr.size();
    }

    public GroupItems add (GroupItem elem)
    {
        // Null elements are rejected here, and in put and insert.
        SchemaException.ensure(elem != null);
        return new GroupItems(arr.add(elem));
    }

    public GroupItems put (int ix, GroupItem elem)
    {
        SchemaException.ensure(elem != null);
        return new GroupItems(arr.put(ix, elem));
    }

    public GroupItems insert (int pos, GroupItem elem)
    {
        SchemaException.ensure(elem != null);
        return new GroupItems(arr.insert(pos, elem));
    }

    public GroupItems remove (int index)
    {
        return new GroupItems(arr.remove(index));
    }

    public GroupItems move (int oldpos, int newpos)
    {
        return new GroupItems(arr.move(oldpos,newpos));
    }

    public GroupItems concat (GroupItems obj)
    {
        // Appends obj's elements in order through add, producing one new list per element; with an
        // empty obj the result is this same instance.
        GroupItems res = this;

        for(int i = 0; i < obj.size(); i++)
        {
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
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        // Elements are separated by ", " with none after the last, so two elements print as [x,
        // y].
        for(int i = 0; i < size(); i++)
        {
            sb.append(get(i));

            if (i < size()-1)
            {
                sb.append(", ");
            }
        }

        sb.append("]");
        return sb.toString();
    }

    public int hashCode ()
    {
        return arr.hashCode();
    }

    public boolean schemaIsArray ()
    {
        return true;
    }

    public ArrayTraverser schemaArrayTrav ()
    {
        return new ArrayTraverser()
        {
            // Index of the element the next call to next returns.
            private int next = 0;

            public SchemaTraverser next ()
            {
                SchemaException.ensure(hasNext());
                // Advances first, then returns the element at the previous index.
                next++;
                return GroupItems.this.get(next - 1);
            }

            public boolean hasNext ()
            {
                return next < GroupItems.this.size();
            }
        };
    }

    public static class Constr
    {
        /**
         * Starts at EMPTY and grows by one element each time a previous element constructor is
         * finished.
         */
        private GroupItems constructed;
        private boolean   isDone;

        private Constr ()
        {
            super();

            constructed = GroupItems.EMPTY;
            isDone = false;
        }

        public UntypedConstr asUntyped ()
        {
            return new ArrayConstr()
            {
                private GroupItem.Constr nextOrNull = null;

                private void disposePrevious ()
                {
                    // Appends the finished element of the most recently opened constructor; before
                    // the first nextElemConstr there is none, so nothing is added.
                    if (nextOrNull != null)
                    {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr ()
                {
                    disposePrevious();
                    nextOrNull = GroupItem.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done ()
                {
                    // A second done fails here. The final disposePrevious adds the last open
                    // element, and a list that never opened an element stays EMPTY.
                    SchemaException.ensure(! isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public GroupItems dispose ()
        {
            // Valid only after done.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor ()
    {
        return new Constr();
    }
}
