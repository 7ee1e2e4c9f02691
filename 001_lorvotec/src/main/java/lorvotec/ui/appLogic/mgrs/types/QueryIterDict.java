/*
 * Immutable dictionary of QueryIterItem values, each keyed by the item's own key and backed by an
 * ObjectRecord. put and remove wrap the record returned by the matching ObjectRecord call in a new
 * dictionary and leave the receiver as it was. EMPTY is the starting point for building one.
 * Equality and hashing depend only on the stored items, not on the order in which the record
 * iterates them.
 */
package lorvotec.ui.appLogic.mgrs.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;
import schema.runtime.internal.datatypes.ObjectRecord;

public class QueryIterDict implements ImmObject{

    /*Constructors*/
    private int hash = 0;
    /**
     * Backing record: the values are QueryIterItem objects and the keys are their getKey strings.
     */
    private final ObjectRecord map;
    private QueryIterDict(ObjectRecord map)
    {
        this.map=map;
    }

    private QueryIterDict()
    {
        this(ObjectRecord.ZERO);
    }

    /*Empty object*/

    public static final QueryIterDict EMPTY=new QueryIterDict();
    /**
     * Every call returns the shared EMPTY instance built on ObjectRecord.ZERO.
     */
    public static final QueryIterDict create()
    {
        return EMPTY;
    }

    /*Identity*/
    public boolean eq(QueryIterDict obj)
    {
        if (obj==null)
        {
            return false;
        }
        else if (this==obj)
        {
            return true;
        }
        else if (map.size()!=obj.map.size())
        {
            return false;
        }

        // With sizes equal, the loop only looks up this dictionary's items in obj. The first item
        // that is missing or differs there ends it with false.
        Iterator it=map.iterator();
        while (it.hasNext())
        {
            Object value=((ObjectRecord.Entry)it.next()).value;
            QueryIterItem e1=castElem(value);
            // Looks up by the item's own key, the same key put stored it under.
            QueryIterItem e2=obj.tryGet(getKey(e1));
            if (e2==null)
            {
                return false;
            }
            else if(!eqElem(e1,e2))
            {
                return false;
            }
        }

        return true;
    }

    private static boolean eqElem(QueryIterItem o1,QueryIterItem o2)
    {
        return o1==null ? o2==null : (o2!=null && o1.eq(o2));
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof QueryIterDict) && eq((QueryIterDict)obj);
    }

    /*Dict functions*/
    public boolean hasKey(String key)
    {
       return map.hasField(key);
    }

    private static QueryIterItem castElem(Object obj)
    {
        return (QueryIterItem)obj;
    }

    /**
     * Returns whatever the record holds for the key, cast to QueryIterItem. eq treats a null
     * return as a missing entry.
     */
    public QueryIterItem tryGet(String key)
    {
        Object obj=map.get(key);
        return (QueryIterItem)obj;
    }

    public QueryIterItem[] getAll()
    {
        // The array is sized from the record and filled in the record's iteration order.
        QueryIterItem res[]=new QueryIterItem[map.size()];
        int ix=0;
        Iterator it=map.iterator();
        while (it.hasNext())
        {
            Object obj=((ObjectRecord.Entry)it.next()).value;
            res[ix++]=castElem(obj);
        }
        return res;
    }

    /*Size*/
    public int size()
    {
        return map.size();
    }

    /*Functional API*/
    public QueryIterDict put(QueryIterItem elem)
    {
        // Both the item and its key must be non-null. The key is taken from the item, so callers
        // never pass it separately.
        ensure((elem!=null) && (getKey(elem)!=null));
        return new QueryIterDict(map.put(getKey(elem),elem));
    }

    private String getKey(QueryIterItem elem)
    {
        return elem.getKey();
    }

    public QueryIterDict remove(String key)
    {
        ensure(key!=null);
        // Requires a non-null key.
        return new QueryIterDict(map.removeKey(key));
    }

    /*toString*/
    @Override
    public String toString()
    {
        QueryIterItem data[]=getAll();
        StringBuffer sb=new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++)
        {
            sb.append(data[i]);
            // The separator goes after every item except the last, so two items print as [a, b].
            if (i < this.size()-1)
            {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /*Generic hash*/
    public int hashCode()
    {
        if (hash==0)
        {
            // h starts at zero here because this branch only runs while hash is still zero.
            int h=this.hash;
            Iterator it=map.iterator();
            while (it.hasNext())
            {
                Object value=((ObjectRecord.Entry)it.next()).value;
                // XOR makes the result independent of iteration order, which matches eq comparing
                // by key lookup rather than by position.
                h^=value.hashCode();
            }
            // A zero XOR, as for the empty dictionary, is replaced by a fixed nonzero value so the
            // cache counts as filled.
            hash=(h==0) ? -516549706 : h;
        }

        return hash;
    }

    private final static int TYPE_HASH=-516549706;

}
