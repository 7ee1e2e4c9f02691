/*
 * Immutable command value holding a required user id and ERSchema, structured like ExpandInnerCmd
 * but a distinct class. create rejects nulls, setters return altered copies, eq checks userId with
 * String.equals and schema with ERSchema.eq, and hashCode computes and caches a salted XOR. The
 * instanceof test in equals keeps it from ever equalling an ExpandInnerCmd. Its TYPE_HASH seed
 * differs from that class's, so equal field values still hash differently across the two.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExpandOuterCmd implements ImmObject
{
    private ExpandOuterCmd(String userId, ERSchema schema)
    {
        this.userId = userId;
        this.schema = schema;
    }

    /**
     * Both arguments are checked with ensure, so every instance has non-null fields, which eq and
     * hashCode then rely on.
     */
    static public ExpandOuterCmd create(String userId, ERSchema schema)
    {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(schema != null);
        return new ExpandOuterCmd(userId, schema);
    }

    static private final int TYPE_HASH = 1615374233;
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

    public ExpandOuterCmd setUserId(String userId)
    {
        SchemaException.ensure(userId != null);
        return new ExpandOuterCmd(userId, schema);
    }

    /**
     * Returns a copy with the schema replaced; the receiver is left unchanged.
     */
    public ExpandOuterCmd setSchema(ERSchema schema)
    {
        SchemaException.ensure(schema != null);
        return new ExpandOuterCmd(userId, schema);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ExpandOuterCmd) && eq((ExpandOuterCmd)obj);
    }

    /**
     * Returns true at once for the same instance; otherwise both fields must match, with userId
     * checked first.
     */
    public boolean eq(ExpandOuterCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return (
           eqUserId(this, obj) &&
           eqSchema(this, obj)
       );
    }

    static private boolean eqUserId(ExpandOuterCmd o1, ExpandOuterCmd o2)
    {
        String f1 = o1.userId;
        String f2 = o2.userId;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.equals(f2));
    }

    static private boolean eqSchema(ExpandOuterCmd o1, ExpandOuterCmd o2)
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
            h ^= userId.hashCode() + 2134472598;
            // Offsets 2134472598 and 2062515953 are the same ones EditChartCmd and ExpandInnerCmd
            // apply to these fields.
            h ^= schema.hashCode() + 2062515953;
            // Storing TYPE_HASH for a zero result keeps the cache from being recomputed on every
            // call.
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
