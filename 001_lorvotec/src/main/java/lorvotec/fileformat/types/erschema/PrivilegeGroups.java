/*
 * Immutable set of PrivilegeGroup values keyed by group name, stored in an ObjectRecord; put and
 * remove return new sets and leave the receiver as it is. Equality compares sizes and then looks
 * up each element by its name in the other set, so iteration order plays no part. The schema
 * runtime reads the set as an array through schemaArrayTrav. It builds the set through Constr,
 * which adds each finished element constructor to the set under construction with put.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class PrivilegeGroups extends SchemaTraverser implements ImmObject
{
    /**
     * A single shared empty instance; create and a fresh Constr both start from it.
     */
    public static final PrivilegeGroups EMPTY = new PrivilegeGroups();
    private static final int TYPE_HASH = -758191163;

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "PrivilegeGroups";
    private final ObjectRecord map;

    private int hash = 0;

    private PrivilegeGroups(ObjectRecord map)
    {
        this.map = map;
    }

    private PrivilegeGroups()
    {
        this(ObjectRecord.ZERO);
    }

    public static final PrivilegeGroups create()
    {
        return EMPTY;
    }

    /** Check equality; for sets uses elements' equality and ignores the order. */
    public boolean eq(PrivilegeGroups obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // With equal sizes, finding every element of this set under its name in the other set is
        // the whole test.
        if (map.size() != obj.map.size())
            return false;

        Iterator it = map.iterator();
        while (it.hasNext())
        {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            PrivilegeGroup e1 = castElem(value);
            // The lookup key is the element's group name, so a name that is missing from obj gives
            // null and makes the sets unequal.
            PrivilegeGroup e2 = obj.tryGet(getKey(e1));
            if (e2 == null)
                return false;
            if (!eqElem(e1, e2))
                return false;
        }
        return true;
    }

    private static boolean eqElem(PrivilegeGroup o1, PrivilegeGroup o2)
    {
        return (o1 == null) ?
            (o2 == null) :
            (o2 != null && o1.eq(o2));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof PrivilegeGroups
            && eq((PrivilegeGroups)obj);
    }

    public boolean hasKey(String key)
    {
        return map.hasField(key);
    }

    private static PrivilegeGroup castElem(Object obj)
    {
        return (PrivilegeGroup)obj;
    }

    public PrivilegeGroup tryGet(String key)
    {
        return castElem(map.get(key));
    }

    /**
     * The array order follows the ObjectRecord iteration order, and toString and the traverser
     * share that order.
     */
    public PrivilegeGroup[] getAll()
    {
        PrivilegeGroup[] res = new PrivilegeGroup[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext())
        {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }

    public int size()
    {
        return map.size();
    }

    public PrivilegeGroups put(PrivilegeGroup elem)
    {
        // Rejects a null element and an element whose group name is null, since the name is the
        // key.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new PrivilegeGroups(map.put(getKey(elem), elem));
    }

    private String getKey(PrivilegeGroup elem)
    {
        return elem.getGroupName();
    }

    public PrivilegeGroups remove(String key)
    {
        SchemaException.ensure(key != null);
        return new PrivilegeGroups(map.removeKey(key));
    }

    public String toString()
    {
        PrivilegeGroup[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i)
        {
            sb.append(data[i]);
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        if (hash == 0)
        {
            // XOR of the element hashes, so the result does not depend on iteration order. An
            // empty set gives 0 and is stored as TYPE_HASH.
            int h = hash;
            Iterator it = map.iterator();
            while (it.hasNext())
            {
                Object value = ((ObjectRecord.Entry)it.next()).value;
                h ^= value.hashCode();
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsArray()
    {
        return true;
    }
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser()
        {
            // The iterator is taken when the traverser is created, and each next call returns one
            // stored element as its traverser.
            private Iterator iter = map.iterator();
            public SchemaTraverser next()
            {
                PrivilegeGroup next = castElem(((ObjectRecord.Entry)iter.next()).value);
                return (SchemaTraverser)next;
            }
            public boolean hasNext()
            {
                return iter.hasNext();
            }
        };
    }

    public static class Constr
    {
        /**
         * Grows by one put per finished element, starting from the shared empty set.
         */
        private PrivilegeGroups constructed = EMPTY;
        private boolean isDone = false;
        private Constr() { }

        public UntypedConstr asUntyped()
        {
            return new ArrayConstr()
            {
                private PrivilegeGroup.Constr nextOrNull = null;

                // An element constructor is finished and added only when the next element is
                // requested or when done is called.
                private void disposePrevious()
                {
                    if (nextOrNull != null)
                        constructed = constructed.put(nextOrNull.dispose());
                }

                public UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = PrivilegeGroup.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done()
                {
                    // done may run only once, and it adds the last pending element.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public PrivilegeGroups dispose()
        {
            // The built set is available only after done.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
