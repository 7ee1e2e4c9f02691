/*
 * Immutable command that pairs a user id with an ERSchema. The factory and both setters check that
 * their argument is non-null before the private constructor runs. Every instance therefore holds
 * both fields, and hashCode can call their hashCode methods directly. Each setter yields a new
 * command with one field swapped and leaves the receiver unchanged.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BackspaceCmd implements ImmObject {
    private final String userId;
    private final ERSchema schema;
    
    private BackspaceCmd(
            String userId,
            ERSchema schema) {
        this.userId = userId;
        this.schema = schema;
    }
    
    public static BackspaceCmd create(
            String userId,
            ERSchema schema) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(schema != null);
        return new BackspaceCmd(
                userId,
                schema);
    }
    
    public String getUserId() {
        return userId;
    }
    
    public ERSchema getSchema() {
        return schema;
    }
    
    public BackspaceCmd setUserId(String userId) {
         SchemaException.ensure(userId != null);
        return new BackspaceCmd(
                userId,
                schema);
    }
    
    public BackspaceCmd setSchema(ERSchema schema) {
         SchemaException.ensure(schema != null);
        return new BackspaceCmd(
                userId,
                schema);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BackspaceCmd && eq((BackspaceCmd) obj);
    }
    
    /**
     * Two commands are equal when their user ids match by String.equals and their schemas match by
     * ERSchema.eq. When both refer to the same instance, the result is true at once and no field
     * is compared.
     */
    public boolean eq(BackspaceCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqUserId(this, obj) && eqSchema(this, obj);
    }
    
    private static boolean eqUserId(BackspaceCmd o1, BackspaceCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqSchema(BackspaceCmd o1, BackspaceCmd o2) {
        ERSchema f1 = o1.getSchema();
        ERSchema f2 = o2.getSchema();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString() {
        // Produces text such as {userId=u1, schema=...}, with the schema's own toString filling in
        // the dots.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId");
        out.append("=");
        out.append(getUserId());
        out.append(", ");
        out.append("schema");
        out.append("=");
        out.append(getSchema());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = 1367258203;
    
    @Override
    public int hashCode() {
        // Each field's hash is shifted by its own constant before the XOR; the userId offset
        // 2134472598 matches the one ApplyStyleCmd uses. A zero result is stored as TYPE_HASH so
        // that the cache, where 0 means unset, stays filled.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            h ^= schema.hashCode() + 2062515953;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
