package lorvotec.validator.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**Result of extracting the new data from the old database*/
public class ExtractResult implements ImmObject {
    
    /**A new database deprived of all inconsistencies*/    
    private final ERSchema newSchema;
    
    /**Entities with incorrect attributes*/
    private final BadAttrs badAttrs;
    
    /**Those entities whose relationships are violated*/
    private final BadEntities badEntities;
    
    private ExtractResult(ERSchema newSchema, BadAttrs badAttrs, BadEntities badEntities) {
        this.newSchema = newSchema;
        this.badAttrs = badAttrs;
        this.badEntities = badEntities;
    }
    
    /**
     * The only public way to build a value. All three parts must be non-null; the private
     * constructor skips these checks, so each setter repeats its own.
     */
    public static ExtractResult create(ERSchema newSchema, BadAttrs badAttrs, BadEntities badEntities) {
        SchemaException.ensure(newSchema != null);
        SchemaException.ensure(badAttrs != null);
        SchemaException.ensure(badEntities != null);
        return new ExtractResult(newSchema, badAttrs, badEntities);
    }

    /**A new database deprived of all inconsistencies*/
    public ERSchema getNewSchema() {
        return newSchema;
    }

    /**Entities with incorrect attributes*/
    public BadAttrs getBadAttrs() {
        return badAttrs;
    }

    /**Those entities whose relationships are violated*/
    public BadEntities getBadEntities() {
        return badEntities;
    }
    
    /**
     * Creates a copy of the {@link ExtractResult} with the field {@code newSchema} altered.
     * @see ExtractResult#getNewSchema()
     */
    public ExtractResult setNewSchema(ERSchema newSchema) {
        // Leaves this value unchanged and returns a copy that shares the other two fields.
        SchemaException.ensure(newSchema != null);
        return new ExtractResult(newSchema, badAttrs, badEntities);
    }

    /**
     * Creates a copy of the {@link ExtractResult} with the field {@code badAttrs} altered.
     * @see ExtractResult#getBadAttrs()
     */
    public ExtractResult setBadAttrs(BadAttrs badAttrs) {
        SchemaException.ensure(badAttrs != null);
        return new ExtractResult(newSchema, badAttrs, badEntities);
    }

    /**
     * Creates a copy of the {@link ExtractResult} with the field {@code badEntities} altered.
     * @see ExtractResult#getBadEntities()
     */
    public ExtractResult setBadEntities(BadEntities badEntities) {
        SchemaException.ensure(badEntities != null);
        return new ExtractResult(newSchema, badAttrs, badEntities);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExtractResult && eq((ExtractResult) obj);
    }
    
    /**Checks equality with another value of the same type*/
    public boolean eq(ExtractResult obj) {
        if(obj == null) return false;
        if (this == obj) return true;
        // Fields are compared with their own eq methods in the order schema, attributes, entities,
        // and the first mismatch stops the rest.
        return eqNewSchema(this, obj) && eqBadAttrs(this, obj) && eqBadEntities(this, obj);
    }

    private static boolean eqNewSchema(ExtractResult first, ExtractResult second) {
        final ERSchema firstValue = first.getNewSchema();
        final ERSchema secondValue = second.getNewSchema();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    private static boolean eqBadAttrs(ExtractResult first, ExtractResult second) {
        final BadAttrs firstValue = first.getBadAttrs();
        final BadAttrs secondValue = second.getBadAttrs();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }

    private static boolean eqBadEntities(ExtractResult first, ExtractResult second) {
        final BadEntities firstValue = first.getBadEntities();
        final BadEntities secondValue = second.getBadEntities();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    /**
     * Produces text such as "{newSchema=..., badAttrs=..., badEntities=...}".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("newSchema"); out.append("="); out.append(getNewSchema()); out.append(", ");
        out.append("badAttrs"); out.append("="); out.append(getBadAttrs()); out.append(", ");
        out.append("badEntities"); out.append("="); out.append(getBadEntities());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    /**
     * A hash code for the object, computed once and cached. It is never zero:
     * a zero result is replaced by the type hash.
     * @see java.lang.Object#hashCode
     * @see #equals
     */
    public int hashCode() {
        // A stored 0 means the hash is not yet computed. A computed 0 is stored as TYPE_HASH
        // instead, so every call after the first returns the cached value.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field gets its own offset before the XOR, so two fields with equal hashes do
            // not cancel to zero.
            h ^= newSchema.hashCode() + 152012817;
            h ^= badAttrs.hashCode() + 612362477;
            h ^= badEntities.hashCode() - 492479594;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = 150182878;
    
}
