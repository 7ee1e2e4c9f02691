/*
 * Immutable value describing a foreign key: the owning table name, the key's own name, and two
 * Unique attribute groups for the source and destination sides. Instances come only from create or
 * the set* methods. Each of these builds a new object through the private constructor after
 * checking the supplied field with SchemaException.ensure, so all four fields are non-null once
 * built. equals and eq compare the same four fields in a fixed order, and hashCode mixes those
 * fields and caches the result.
 */
package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForeignKey implements ImmObject {
    
    private final String table;
    
    private final String name;
    
    private final Unique srcAttributes;
    
    private final Unique destAttributes;
    
    /**
     * Private so that every instance passes through the null checks in create or a setter.
     */
    private ForeignKey(String table, String name, Unique srcAttributes, Unique destAttributes) {
        this.table = table;
        this.name = name;
        this.srcAttributes = srcAttributes;
        this.destAttributes = destAttributes;
    }
    
    /**
     * Each argument is checked with SchemaException.ensure before construction; no field has a
     * default value.
     */
    public static ForeignKey create(String table, String name, Unique srcAttributes, Unique destAttributes) {
        SchemaException.ensure(table != null);
        SchemaException.ensure(name != null);
        SchemaException.ensure(srcAttributes != null);
        SchemaException.ensure(destAttributes != null);
        return new ForeignKey(table, name, srcAttributes, destAttributes);
    }

    public String getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    public Unique getSrcAttributes() {
        return srcAttributes;
    }

    public Unique getDestAttributes() {
        return destAttributes;
    }
    
    /**
     * Returns a new ForeignKey with only the table changed. This object and its cached hash stay
     * as they are, and the new object starts with an uncomputed hash.
     */
    public ForeignKey setTable(String table) {
        SchemaException.ensure(table != null);
        return new ForeignKey(table, name, srcAttributes, destAttributes);
    }

    public ForeignKey setName(String name) {
        SchemaException.ensure(name != null);
        return new ForeignKey(table, name, srcAttributes, destAttributes);
    }

    public ForeignKey setSrcAttributes(Unique srcAttributes) {
        SchemaException.ensure(srcAttributes != null);
        return new ForeignKey(table, name, srcAttributes, destAttributes);
    }

    public ForeignKey setDestAttributes(Unique destAttributes) {
        SchemaException.ensure(destAttributes != null);
        return new ForeignKey(table, name, srcAttributes, destAttributes);
    }
    
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false without
        // reaching eq.
        return obj instanceof ForeignKey && eq((ForeignKey) obj);
    }
    
    public boolean eq(ForeignKey obj) {
        if(obj == null) return false;
        if (this == obj) return true;
        // Fields are compared in declaration order, and && stops at the first mismatch. Strings
        // use equals, while the Unique values use their own eq.
        return eqTable(this, obj) && eqName(this, obj) && eqSrcAttributes(this, obj) && eqDestAttributes(this, obj);
    }

    private static boolean eqTable(ForeignKey first, ForeignKey second) {
        final String firstValue = first.getTable();
        final String secondValue = second.getTable();
        // The null branches are not reached for values built by create or the setters, since all
        // four fields are checked non-null there.
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
    }
    
    private static boolean eqName(ForeignKey first, ForeignKey second) {
        final String firstValue = first.getName();
        final String secondValue = second.getName();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
    }
    
    private static boolean eqSrcAttributes(ForeignKey first, ForeignKey second) {
        final Unique firstValue = first.getSrcAttributes();
        final Unique secondValue = second.getSrcAttributes();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }

    private static boolean eqDestAttributes(ForeignKey first, ForeignKey second) {
        final Unique firstValue = first.getDestAttributes();
        final Unique secondValue = second.getDestAttributes();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("table"); out.append("="); out.append(getTable()); out.append(", ");
        out.append("name"); out.append("="); out.append(getName()); out.append(", ");
        out.append("srcAttributes"); out.append("="); out.append(getSrcAttributes()); out.append(", ");
        out.append("destAttributes"); out.append("="); out.append(getDestAttributes());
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
        // A stored 0 marks the hash as not yet computed. Each field's hash, shifted by its own
        // offset, is XORed into TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= table.hashCode() - 1595176834;
            h ^= name.hashCode() - 605825061;
            h ^= srcAttributes.hashCode() + 79942411;
            h ^= destAttributes.hashCode() + 1809455849;
            // Example: if the XORs cancel out to 0, hash becomes TYPE_HASH (-270016245). The cache
            // then never holds the not-computed marker, so later calls return it without
            // recomputing.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = -270016245;
    
}
