/*
 * Immutable ordered list of OracleColumnsRow values that wraps an ObjectArray. Each change method
 * that takes a row first checks it is non-null, then wraps the ObjectArray returned by the
 * matching ObjectArray call in a new rowset; the receiver keeps its own arr reference. Equality
 * and hashing are delegated to the wrapped array, and get casts stored elements back to
 * OracleColumnsRow.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OracleColumnsRowset implements ImmObject {
    /**
     * Shared empty rowset built over ObjectArray.ZERO by the public no-argument constructor.
     */
    public static final OracleColumnsRowset EMPTY = new OracleColumnsRowset();
    private final ObjectArray arr;

    private OracleColumnsRowset(ObjectArray arr) { this.arr = arr; }
    public OracleColumnsRowset() { this(ObjectArray.ZERO); }

    //Algebraic equality support
    public boolean eq (OracleColumnsRowset obj){ return arr.equals(obj.arr); }
    /**
     * instanceof rules out null and other types before eq reads obj.arr.
     */
    @Override public boolean equals (Object obj) { return (obj instanceof OracleColumnsRowset) && eq ((OracleColumnsRowset) obj); }

    public int size () { return arr.size(); }

    // Immutability boilerplate
    public OracleColumnsRowset add (OracleColumnsRow elem)
    {
        SchemaException.ensure(elem != null);
        return new OracleColumnsRowset (arr.add(elem));
    }
    public OracleColumnsRowset put (int i,OracleColumnsRow elem)
    {
        SchemaException.ensure(elem != null);
        return new OracleColumnsRowset(arr.put(i,elem));
    }

    public OracleColumnsRowset  insert (int pos, OracleColumnsRow elem)
    {
        SchemaException.ensure(elem != null);
        return new OracleColumnsRowset (arr.insert(pos, elem));
    }

    public OracleColumnsRowset  remove (int index)
    {
        return new OracleColumnsRowset (arr.remove(index));
    }

    public OracleColumnsRowset  move (int oldpos, int newpos)
    {
        return new OracleColumnsRowset (arr.move(oldpos, newpos));
    }

    /**
     * Calls add once per element of obj, in index order, each time on the previous result. If obj
     * is empty, the result is this rowset itself.
     */
    public OracleColumnsRowset concat (OracleColumnsRowset obj)
    {
        OracleColumnsRowset res = this;
        for (int i=0; i<obj.size(); i++) {res=res.add(obj.get(i));}
        return res;
    }

    // Access boilerplate
    public OracleColumnsRow get (int ix)
    {
        return (OracleColumnsRow)arr.get(ix);
    }

    public int find(OracleColumnsRow elem)
    {
        return arr.find(elem);
    }
    /**
     * The separator goes only between elements, so an empty rowset prints [] and a single row
     * prints [{...}].
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < this.size(); i++)
        {
            sb.append(this.get(i));
            if (i < this.size()-1){sb.append(", ");}
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        return arr.hashCode();
    }
};
