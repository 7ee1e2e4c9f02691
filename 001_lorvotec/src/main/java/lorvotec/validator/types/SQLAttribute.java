/*
 * Immutable value for one column: its name (attr), its type as a string, and an optional flag.
 * Instances are made only by create or the set* methods, each of which builds a new object. The
 * two String fields are checked non-null there, while the boolean field needs no check. equals, eq
 * and hashCode all depend on the same three fields.
 */
package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SQLAttribute implements ImmObject {
    
    private final String attr;
    
    private final String type;
    
    private final boolean optional;
    
    private SQLAttribute(String attr, String type, boolean optional) {
        this.attr = attr;
        this.type = type;
        this.optional = optional;
    }
    
    public static SQLAttribute create(String attr, String type, boolean optional) {
        SchemaException.ensure(attr != null);
        SchemaException.ensure(type != null);
        SchemaException.ensure(true);
        return new SQLAttribute(attr, type, optional);
    }

    public String getAttr() {
        return attr;
    }

    public String getType() {
        return type;
    }

    public boolean getOptional() {
        return optional;
    }
    
    public SQLAttribute setAttr(String attr) {
        SchemaException.ensure(attr != null);
        return new SQLAttribute(attr, type, optional);
    }

    public SQLAttribute setType(String type) {
        SchemaException.ensure(type != null);
        return new SQLAttribute(attr, type, optional);
    }

    /**
     * Returns a new instance with only the flag changed; attr and type are taken unchanged from
     * this object.
     */
    public SQLAttribute setOptional(boolean optional) {
        SchemaException.ensure(true);
        return new SQLAttribute(attr, type, optional);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SQLAttribute && eq((SQLAttribute) obj);
    }
    
    public boolean eq(SQLAttribute obj) {
        if(obj == null) return false;
        if (this == obj) return true;
        // Comparison order is attr, then type, then optional, and the first mismatch ends it.
        return eqAttr(this, obj) && eqType(this, obj) && eqOptional(this, obj);
    }

    private static boolean eqAttr(SQLAttribute first, SQLAttribute second) {
        final String firstValue = first.getAttr();
        final String secondValue = second.getAttr();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
    }
    
    private static boolean eqType(SQLAttribute first, SQLAttribute second) {
        final String firstValue = first.getType();
        final String secondValue = second.getType();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
    }
    
    private static boolean eqOptional(SQLAttribute first, SQLAttribute second) {
        final boolean firstValue = first.getOptional();
        final boolean secondValue = second.getOptional();
        // Plain == is enough because the flag is a primitive boolean.
        return firstValue == secondValue;
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("attr"); out.append("="); out.append(getAttr()); out.append(", ");
        out.append("type"); out.append("="); out.append(getType()); out.append(", ");
        out.append("optional"); out.append("="); out.append(getOptional());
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
        // A cached value of 0 means the hash is not yet computed. attr and type each add their own
        // offset before being XORed in.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= attr.hashCode() - 606193855;
            h ^= type.hashCode() - 605623158;
            // true and false XOR in different constants, so flipping only the flag changes h
            // before the zero check.
            h ^= optional ? -1578401616 : 1578401615;
            // A computed 0 is replaced by TYPE_HASH (-1728279410), so the cache never stays at the
            // not-computed marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = -1728279410;
    
}
