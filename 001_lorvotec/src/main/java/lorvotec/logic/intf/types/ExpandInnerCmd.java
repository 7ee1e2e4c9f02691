/*
 * Immutable command value carrying a user id and an ERSchema, both required non-null. The layout
 * matches EditChartCmd without the UFNames and chart fields: create validates, each set method
 * returns a modified copy, eq compares through String.equals and ERSchema.eq, and hashCode caches
 * a salted XOR. ExpandOuterCmd has the same fields and offsets but its own TYPE_HASH. Because
 * equals tests instanceof ExpandInnerCmd, an inner and an outer command with identical fields are
 * never equal.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExpandInnerCmd implements ImmObject
{
    private ExpandInnerCmd(String userId, ERSchema schema)
    {
        this.userId = userId;
        this.schema = schema;
    }

    /**
     * Throws SchemaException on a null userId or schema, which keeps hashCode free of null checks.
     */
    static public ExpandInnerCmd create(String userId, ERSchema schema)
    {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(schema != null);
        return new ExpandInnerCmd(userId, schema);
    }

    static private final int TYPE_HASH = 1954080734;
    private int hash = 0;
    private final String userId;
    private final ERSchema schema;

    public String getUserId()
    {
        return userId;
    }

    public ERSchema getSchema()
    {
        return schema;
    }

    /**
     * Returns a copy with a new userId; this instance and its cached hash stay as they were.
     */
    public ExpandInnerCmd setUserId(String userId)
    {
        SchemaException.ensure(userId != null);
        return new ExpandInnerCmd(userId, schema);
    }

    public ExpandInnerCmd setSchema(ERSchema schema)
    {
        SchemaException.ensure(schema != null);
        return new ExpandInnerCmd(userId, schema);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ExpandInnerCmd) && eq((ExpandInnerCmd)obj);
    }

    public boolean eq(ExpandInnerCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Identity and null are settled first; otherwise userId is compared before schema.
        return (
           eqUserId(this, obj) &&
           eqSchema(this, obj)
       );
    }

    static private boolean eqUserId(ExpandInnerCmd o1, ExpandInnerCmd o2)
    {
        String f1 = o1.userId;
        String f2 = o2.userId;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.equals(f2));
    }

    static private boolean eqSchema(ExpandInnerCmd o1, ExpandInnerCmd o2)
    {
        ERSchema f1 = o1.schema;
        ERSchema f2 = o2.schema;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.userId);
        out.append(", ");
        out.append("schema=");
        out.append(this.schema);
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Same per-field offsets as in EditChartCmd and ExpandOuterCmd; the differing
            // TYPE_HASH seed is what makes the hash differ from ExpandOuterCmd's for equal field
            // values.
            h ^= userId.hashCode() + 2134472598;
            h ^= schema.hashCode() + 2062515953;
            // Zero is swapped for TYPE_HASH so that 0 keeps meaning "not yet computed".
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
