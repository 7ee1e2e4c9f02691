/*
 * Immutable triple of a value reference name, a column alias and a CAggrExprBody. All three are
 * required by create and by each setter, and every setter returns a new instance. Equality
 * compares the two strings with String.equals and the body with its eq, and the hash code is
 * computed lazily and cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class CAggrExpr implements ImmObject
{
    /**
     * Cached hash; 0 means not computed yet.
     */
    private int hash = 0;

    private static final int TYPE_HASH = 753014409;

    private final String valref;
    private final String colAlias;
    private final CAggrExprBody body;

    private CAggrExpr(String valref, String colAlias, CAggrExprBody body)
    {
        this.valref = valref;
        this.colAlias = colAlias;
        this.body = body;
    }

    /**
     * Rejects a null for any of the three parts.
     */
    public static CAggrExpr create(String valref, String colAlias, CAggrExprBody body)
    {
        SchemaException.ensure(valref != null);
        SchemaException.ensure(colAlias != null);
        SchemaException.ensure(body != null);
        return new CAggrExpr(valref, colAlias, body);
    }

    public String getValref()
    {
        return valref;
    }

    public String getColAlias()
    {
        return colAlias;
    }

    public CAggrExprBody getBody()
    {
        return body;
    }

    public CAggrExpr setValref(String valref)
    {
        SchemaException.ensure(valref != null);
        return new CAggrExpr(valref, colAlias, body);
    }

    public CAggrExpr setColAlias(String colAlias)
    {
        SchemaException.ensure(colAlias != null);
        return new CAggrExpr(valref, colAlias, body);
    }

    public CAggrExpr setBody(CAggrExprBody body)
    {
        SchemaException.ensure(body != null);
        return new CAggrExpr(valref, colAlias, body);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof CAggrExpr) && eq((CAggrExpr) obj);
    }

    /**
     * Reference equality short-circuits; otherwise valref, alias and body must all match, checked
     * in that order.
     */
    public boolean eq(CAggrExpr obj)
    {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
        {
            return eqValref(this, obj) && eqColAlias(this, obj) && eqBody(this, obj);
        }
    }

    /**
     * Both null counts as equal; otherwise the two strings must be equal under String.equals.
     */
    private static boolean eqValref(CAggrExpr o1, CAggrExpr o2)
    {
        String f1 = o1.getValref();
        String f2 = o2.getValref();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.equals(f2));
    }

    private static boolean eqColAlias(CAggrExpr o1, CAggrExpr o2)
    {
        String f1 = o1.getColAlias();
        String f2 = o2.getColAlias();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.equals(f2));
    }

    private static boolean eqBody(CAggrExpr o1, CAggrExpr o2)
    {
        CAggrExprBody f1 = o1.getBody();
        CAggrExprBody f2 = o2.getBody();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.eq(f2));
    }

    /**
     * Produces {valref=..., colAlias=..., body=...}, with the body shown through its own toString.
     */
    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("valref");
        out.append("=");
        out.append(getValref());
        out.append(", ");
        out.append("colAlias");
        out.append("=");
        out.append(getColAlias());
        out.append(", ");
        out.append("body");
        out.append("=");
        out.append(getBody());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            // Starts from the type constant and XORs in each field's hash shifted by its own
            // constant.
            int h = TYPE_HASH;

            h ^= valref.hashCode() + 2146687778;
            h ^= colAlias.hashCode() + 2124106240;
            h ^= body.hashCode() - 606169358;

            // A 0 result is stored as TYPE_HASH instead, so the hash is not recomputed on later
            // calls.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
