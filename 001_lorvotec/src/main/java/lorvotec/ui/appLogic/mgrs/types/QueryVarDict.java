/*
 * Immutable dictionary of QueryVarItem values, each stored under the item's own key in an
 * ObjectRecord. Each put or remove produces a new dictionary around the record returned by that
 * ObjectRecord call, and the receiver is left unchanged. Two dictionaries are equal when they hold
 * the same number of items and each item here has an equal item under the same key there. The hash
 * is an order-free XOR of the items.
 */
package lorvotec.ui.appLogic.mgrs.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;
import schema.runtime.internal.datatypes.ObjectRecord;

public class QueryVarDict implements ImmObject{

    /*Constructors*/
    private int hash = 0;
    /**
     * The keys in this record come from QueryVarItem.getKey and the values are the items
     * themselves.
     */
    private final ObjectRecord map;
    private QueryVarDict(ObjectRecord map)
    {
        this.map=map;
    }

    private QueryVarDict()
    {
        this(ObjectRecord.ZERO);
    }

    /*Empty object*/

    public static final QueryVarDict EMPTY=new QueryVarDict();
    /**
     * No new object is built; the shared EMPTY instance over ObjectRecord.ZERO is returned.
     */
    public static final QueryVarDict create()
    {
        return EMPTY;
    }

    /*Identity*/
    public boolean eq(QueryVarDict obj)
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

        // Sizes already match at this point, so walking only this side's items is enough. A null
        // lookup result or an unequal item returns false at once.
        Iterator it=map.iterator();
        while (it.hasNext())
        {
            Object value=((ObjectRecord.Entry)it.next()).value;
            QueryVarItem e1=castElem(value);
            // The lookup key is read from the item, mirroring how put stored it.
            QueryVarItem e2=obj.tryGet(getKey(e1));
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

    private static boolean eqElem(QueryVarItem o1,QueryVarItem o2)
    {
        return o1==null ? o2==null : (o2!=null && o1.eq(o2));
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof QueryVarDict) && eq((QueryVarDict)obj);
    }

    /*Dict functions*/
    public boolean hasKey(String key)
    {
       return map.hasField(key);
    }

    private static QueryVarItem castElem(Object obj)
    {
        return (QueryVarItem)obj;
    }

    /**
     * The raw record value is cast to QueryVarItem. A null result is what eq counts as absent.
     */
    public QueryVarItem tryGet(String key)
    {
        Object obj=map.get(key);
        return (QueryVarItem)obj;
    }

    public QueryVarItem[] getAll()
    {
        // Filled by walking the record, so the order follows ObjectRecord's iterator.
        QueryVarItem res[]=new QueryVarItem[map.size()];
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
    public QueryVarDict put(QueryVarItem elem)
    {
        // Rejects a null item or an item with a null key before touching the record.
        ensure((elem!=null) && (getKey(elem)!=null));
        return new QueryVarDict(map.put(getKey(elem),elem));
    }

    private String getKey(QueryVarItem elem)
    {
        return elem.getKey();
    }

    public QueryVarDict remove(String key)
    {
        ensure(key!=null);
        // The receiver keeps its entry; only the returned dictionary reflects the removal.
        return new QueryVarDict(map.removeKey(key));
    }

    /*toString*/
    @Override
    public String toString()
    {
        QueryVarItem data[]=getAll();
        StringBuffer sb=new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++)
        {
            sb.append(data[i]);
            // Comparing i with size()-1 skips the separator after the final item; one item prints
            // as [a].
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
            // Starts from zero, since this branch runs only while the cache is empty.
            int h=this.hash;
            Iterator it=map.iterator();
            while (it.hasNext())
            {
                Object value=((ObjectRecord.Entry)it.next()).value;
                // XOR is commutative, so equal dictionaries hash alike whatever order their
                // records iterate in.
                h^=value.hashCode();
            }
            // An empty dictionary XORs to zero and therefore hashes to TYPE_HASH, keeping zero
            // free as the uncomputed marker.
            hash=(h==0) ? TYPE_HASH : h;
        }

        return hash;
    }

    private final static int TYPE_HASH=1843477941;

}
