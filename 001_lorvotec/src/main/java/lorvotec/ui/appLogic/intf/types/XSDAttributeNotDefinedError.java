/*
 * Immutable value that holds a single attribute name and is used as the payload of LorvotecError's
 * xsdAttributeNotDefinedError kind. Instances come only from create or setName; both reject a null
 * name through SchemaException.ensure, and setName returns a new object instead of changing this
 * one. Equality looks only at the name, toString prints {name=...}, and hashCode mixes the name's
 * hash with TYPE_HASH and caches the result.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class XSDAttributeNotDefinedError implements ImmObject {

    private static final int TYPE_HASH = 921209727;
    /**
     * Cached hash, where 0 means not yet computed; a computed 0 is stored as TYPE_HASH instead.
     */
    private int hash = 0;
    private final String name;

    private XSDAttributeNotDefinedError(String name) {
        this.name = name;
    }

    /**
     * 
     * @param name
     * @return instance of XsdAttributeNotDefinedError
     */
    public static XSDAttributeNotDefinedError create(String name) {
        SchemaException.ensure(name != null);
        return new XSDAttributeNotDefinedError(name);
    }

    public String getName() {
        return name;
    }

    public XSDAttributeNotDefinedError setName(String name) {
        SchemaException.ensure(name != null);
        return new XSDAttributeNotDefinedError(name);
    }

    public boolean equals(Object obj) {
        return (obj instanceof XSDAttributeNotDefinedError) && eq((XSDAttributeNotDefinedError)obj);
    }

    public boolean eq(XSDAttributeNotDefinedError obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqName(this, obj);
    }

    private static boolean eqName(XSDAttributeNotDefinedError o1, XSDAttributeNotDefinedError o2) {
        final String f1 = o1.getName();
        final String f2 = o2.getName();
        // Both names are non-null for instances made through create or setName, so this reduces to
        // plain String equality.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
