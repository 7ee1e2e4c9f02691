/*
 * Pairs one XML attribute name with its value. create requires both strings to be non-null, and
 * setName and setValue each return a new XMLAttr with one field changed, leaving this one as it
 * is. Equality compares both strings, and hashCode is computed once and then cached.
 */
package schema.schemaxml.xmlscan.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class XMLAttr implements ImmObject {
    private static final int TYPE_HASH = -1227370872;
    
    /**
     * Cached hash code; zero marks it as not computed yet.
     */
    private int hash = 0;
    
    private final String name;
    private final String value;
    
    private XMLAttr(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final static XMLAttr create(String name, String value) {
        SchemaException.ensure(name != null);
        SchemaException.ensure(value != null);
        return new XMLAttr(name, value);
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public XMLAttr setName(String name) {
        SchemaException.ensure(name != null);
        return new XMLAttr(name, this.value);
    }

    public XMLAttr setValue(String value) {
        SchemaException.ensure(value != null);
        return new XMLAttr(this.name, value);
    }

    public boolean equals(Object obj) {
        return (obj instanceof XMLAttr) && eq((XMLAttr)obj);
    }
    
    public boolean eq(XMLAttr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Both the name and the value must match; the helpers below also treat two null strings as
        // equal.
        return eqName(this, obj) &&
               eqValue(this, obj);
    }

    private final static boolean eqName(XMLAttr o1, XMLAttr o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private final static boolean eqValue(XMLAttr o1, XMLAttr o2) {
        String f1 = o1.getValue();
        String f2 = o2.getValue();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    /**
     * An attribute named id with value 7 prints as {name=id, value=7}.
     */
    public String toString() {
    	StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("value=");
        out.append(getValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each string's hash is shifted by a different fixed offset before being XORed in, so
            // a name and value that are the same string do not cancel each other out.
            h ^= this.name.hashCode()-605825061;
            h ^= this.value.hashCode()-1593319903;
            // A zero result is replaced by TYPE_HASH so that zero keeps meaning "not computed".
            this.hash = h==0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
