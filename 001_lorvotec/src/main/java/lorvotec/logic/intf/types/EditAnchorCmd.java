/*
 * Carries an immutable request made of a user id, anchor data, a NewElemStyle and an ERSchema, all
 * four of them required. create and each set method check their argument for non-null, so every
 * built instance has all its fields present. The set methods return a copy with one field replaced
 * rather than changing the receiver. eq compares the user id with String.equals and the other
 * three fields with their own eq, and hashCode combines the four fields' hash codes into a value
 * cached after the first call.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.RSAnchorData;

import schema.runtime.err.SchemaException;

public class EditAnchorCmd implements schema.runtime.datatypes.ImmObject
{
    /**
     * 0 marks the hash as not yet computed.
     */
    private int hash = 0;

    private final String userId;
    private final RSAnchorData anchor;
    private final lorvotec.manip.intf.types.NewElemStyle style;
    private final lorvotec.odl.intf.types.erschema.ERSchema schema;

    private EditAnchorCmd(String userId, RSAnchorData anchor, lorvotec.manip.intf.types.NewElemStyle style, lorvotec.odl.intf.types.erschema.ERSchema schema)
    {
        this.userId = userId;
        this.anchor = anchor;
        this.style = style;
        this.schema = schema;
    }

    /**
     * All four checks run in parameter order before the constructor is called.
     */
    public static EditAnchorCmd create(String userId, RSAnchorData anchor, lorvotec.manip.intf.types.NewElemStyle style, lorvotec.odl.intf.types.erschema.ERSchema schema)
    {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(anchor != null);
        SchemaException.ensure(style != null);
        SchemaException.ensure(schema != null);
        return new EditAnchorCmd(userId, anchor, style, schema);
    }

    public String getUserId()
    { return userId; }

    public RSAnchorData getAnchor()
    { return anchor; }

    public lorvotec.manip.intf.types.NewElemStyle getStyle()
    { return style; }

    public lorvotec.odl.intf.types.erschema.ERSchema getSchema()
    { return schema; }

    /**
     * Returns a new command; the original keeps its userId and its cached hash.
     */
    public EditAnchorCmd setUserId(String userId)
    {
        SchemaException.ensure(userId != null);
        return new EditAnchorCmd(userId, anchor, style, schema);
    }

    public EditAnchorCmd setAnchor(RSAnchorData anchor)
    {
        SchemaException.ensure(anchor != null);
        return new EditAnchorCmd(userId, anchor, style, schema);
    }

    public EditAnchorCmd setStyle(lorvotec.manip.intf.types.NewElemStyle style)
    {
        SchemaException.ensure(style != null);
        return new EditAnchorCmd(userId, anchor, style, schema);
    }

    public EditAnchorCmd setSchema(lorvotec.odl.intf.types.erschema.ERSchema schema)
    {
        SchemaException.ensure(schema != null);
        return new EditAnchorCmd(userId, anchor, style, schema);
    }

    @Override
    public boolean equals(Object obj)
    { return (obj instanceof EditAnchorCmd) && eq((EditAnchorCmd) obj); }

    /**
     * Null and the same reference are handled first. Otherwise the fields are compared in the
     * order userId, anchor, style, schema, stopping at the first mismatch.
     */
    public boolean eq(EditAnchorCmd obj)
    {
        if( obj == null ) return false;
        if( this == obj  ) return true;
        return eqUserId(this, obj) && eqAnchor(this, obj) && eqStyle(this, obj) && eqSchema(this, obj);
    }

    private static boolean eqUserId(EditAnchorCmd o1, EditAnchorCmd o2)
    {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        // The String is compared by value with equals, unlike the other fields, which use the eq
        // of their own types.
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.equals(f2) );
    }

    private static boolean eqAnchor(EditAnchorCmd o1, EditAnchorCmd o2)
    {
        RSAnchorData f1 = o1.getAnchor();
        RSAnchorData f2 = o2.getAnchor();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqStyle(EditAnchorCmd o1, EditAnchorCmd o2)
    {
        lorvotec.manip.intf.types.NewElemStyle f1 = o1.getStyle();
        lorvotec.manip.intf.types.NewElemStyle f2 = o2.getStyle();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqSchema(EditAnchorCmd o1, EditAnchorCmd o2)
    {
        lorvotec.odl.intf.types.erschema.ERSchema f1 = o1.getSchema();
        lorvotec.odl.intf.types.erschema.ERSchema f2 = o2.getSchema();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    @Override
    public String toString()
    {
        // Output has the form {userId=..., anchor=..., style=..., schema=...}, with each part
        // taken from that field's toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(getUserId()); out.append(", ");
        out.append("anchor="); out.append(getAnchor()); out.append(", ");
        out.append("style="); out.append(getStyle()); out.append(", ");
        out.append("schema="); out.append(getSchema());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = -2101519557;
    @Override
    public int hashCode()
    {
        // The fields never change after construction, so computing the hash once is enough.
        if( hash == 0 )
        {
            int h = TYPE_HASH;
            // No null checks are needed here, because create and every setter check that each
            // field is non-null.
            h ^= userId.hashCode() + 2134472598;
            h ^= anchor.hashCode() + 1557203973;
            h ^= style.hashCode() - 1595512223;
            h ^= schema.hashCode() + 2062515953;
            // A result of 0 is stored as TYPE_HASH, so the cache test does not repeat the work.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
