/*
 * Immutable ordered list of OracleParametersRow values that wraps an ObjectArray. Each change
 * method that takes a row first checks it is non-null, then wraps the ObjectArray returned by the
 * matching ObjectArray call in a new rowset; the receiver keeps its own arr reference. Equality
 * and hashing are delegated to the wrapped array, and get casts stored elements back to
 * OracleParametersRow.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OracleParametersRowset implements ImmObject {
    /**
     * Shared empty rowset built over ObjectArray.ZERO by the public no-argument constructor.
     */
    public static final OracleParametersRowset EMPTY = new OracleParametersRowset();
    private final ObjectArray arr;

    private OracleParametersRowset(ObjectArray arr) { this.arr = arr; }
    public OracleParametersRowset() { this(ObjectArray.ZERO); }

    //Algebraic equality support
    public boolean eq (OracleParametersRowset obj){ return arr.equals(obj.arr); }
    /**
     * instanceof rules out null and other types before eq reads obj.arr.
     */
    @Override public boolean equals (Object obj) { return (obj instanceof OracleParametersRowset) && eq ((OracleParametersRowset) obj); }

    public int size () { return arr.size(); }

    // Immutability boilerplate
    public OracleParametersRowset add (OracleParametersRow elem)
    {
        SchemaException.ensure(elem != null);
        return new OracleParametersRowset (arr.add(elem));
    }
    public OracleParametersRowset put (int i,OracleParametersRow elem)
    {
        SchemaException.ensure(elem != null);
        return new OracleParametersRowset(arr.put(i,elem));
    }

    public OracleParametersRowset  insert (int pos, OracleParametersRow elem)
    {
        SchemaException.ensure(elem != null);
        return new OracleParametersRowset (arr.insert(pos, elem));
    }

    public OracleParametersRowset  remove (int index)
    {
        return new OracleParametersRowset (arr.remove(index));
    }

    public OracleParametersRowset  move (int oldpos, int newpos)
    {
        return new OracleParametersRowset (arr.move(oldpos, newpos));
    }

    /**
     * Calls add once per element of obj, in index order, each time on the previous result, so each
     * appended row gets add's null check. If obj is empty, the result is this rowset itself.
     */
    public OracleParametersRowset concat (OracleParametersRowset obj)
    {
        OracleParametersRowset res = this;
        for (int i=0; i<obj.size(); i++) {res=res.add(obj.get(i));}
        return res;
    }

    // Access boilerplate
    public OracleParametersRow get (int ix)
    {
        return (OracleParametersRow)arr.get(ix);
    }

    public int find(OracleParametersRow elem)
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
