/*
 * Immutable dictionary of EntityParamChanges keyed by each element's name and backed by an
 * ObjectRecord. Each put and remove returns a new dictionary wrapping the ObjectRecord those calls
 * return, and this one stays as it was. create hands out the single shared EMPTY instance.
 * Equality checks size, then looks up each entry by key and compares elements with eq, and the
 * hash is an order-independent XOR of element hashes.
 */
package lorvotec.logic.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class EntityParamChangesDict implements ImmObject
{
    /**
     * Shared empty instance built on ObjectRecord.ZERO; create returns it rather than allocating.
     */
    static public final EntityParamChangesDict EMPTY = new EntityParamChangesDict();

    private EntityParamChangesDict(ObjectRecord map)
    {
        this.map = map;
    }

    private EntityParamChangesDict()
    {
        this(ObjectRecord.ZERO);
    }

    static private final int TYPE_HASH = -185197457;
    private final ObjectRecord map;
    private int hash = 0;

    static public final EntityParamChangesDict create()
    {
        return EMPTY;
    }

    public boolean eq(EntityParamChangesDict obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // With equal sizes, finding each of this map's elements under the same key in obj means
        // both hold the same key set.
        if (map.size() != obj.map.size()) return false;
        for(Iterator e=map.iterator(); e.hasNext(); ) {
            ObjectRecord.Entry me = (ObjectRecord.Entry)e.next();
            EntityParamChanges e1 = castElem(me.value);

            // The lookup key is recomputed from the element's name rather than read from the
            // entry, which matches how put stores elements.
            EntityParamChanges e2 = obj.tryGet(getKey(e1));
            if (e2 == null) return false;
            if (!(eqElem(e1, e2))) return false;
        }
        return true;
    }

    static private boolean eqElem(EntityParamChanges o1, EntityParamChanges o2)
    {
        return (o1 == null)? (o2 == null): ((o2 != null) && o1.eq(o2));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EntityParamChangesDict) && eq((EntityParamChangesDict)obj);
    }

    public boolean hasKey(String key)
    {
        return map.hasField(key);
    }

    static private EntityParamChanges castElem(Object obj)
    {
        return (EntityParamChanges)obj;
    }

    public EntityParamChanges tryGet(String key)
    {
        return (EntityParamChanges)map.get(key);
    }

    public EntityParamChanges[] getAll()
    {
        // The array length comes from size, and the loop fills one slot per entry in the
        // ObjectRecord's iteration order.
        EntityParamChanges[] res = new EntityParamChanges[map.size()];
        int ix = 0;
        for (Iterator e=map.iterator(); e.hasNext(); ) {
            ObjectRecord.Entry me = (ObjectRecord.Entry)e.next();
            res[ix++] = castElem(me.value);
        }
        return res;
    }

    public int size()
    {
        return map.size();
    }

    public EntityParamChangesDict put(EntityParamChanges elem)
    {
        // Rejects a null element or one whose name is null; the element's name becomes its key.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new EntityParamChangesDict(map.put(getKey(elem), elem));
    }

    private String getKey(EntityParamChanges elem)
    {
        return elem.getName();
    }

    public EntityParamChangesDict remove(String key)
    {
        SchemaException.ensure(key != null);
        return new EntityParamChangesDict(map.removeKey(key));
    }

    public String toString()
    {
        EntityParamChanges[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i]);
            // Adds ", " after every element except the last: for three elements the separators
            // follow indices 0 and 1, and an empty dict prints "[]".
            if (i < this.size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            // h starts at 0 because hash is still 0 inside this branch; XOR over the values gives
            // the same result whatever order the iterator yields them in.
            int h = hash;
            for (Iterator e=map.iterator(); e.hasNext(); ) {
                ObjectRecord.Entry me = (ObjectRecord.Entry)e.next();
                h ^= me.value.hashCode();
            }
            // An empty dict, or values whose hashes cancel to 0, caches TYPE_HASH instead.
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
