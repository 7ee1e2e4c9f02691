/*
 * Holds a set of XML attributes keyed by attribute name, backed by an ObjectRecord that maps each
 * name to its XMLAttr. Callers start from the shared EMPTY instance that create returns and change
 * the set through put and remove, each of which wraps the record returned by the underlying call
 * in a new Attrs instead of reassigning this one's map field. Equality matches attributes by name
 * regardless of order, and the hash code combines entry hashes with XOR so that it agrees with
 * equality.
 */
package schema.schemaxml.xmlscan.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class Attrs implements ImmObject {
    public static final Attrs EMPTY = new Attrs();
    
    private static final int TYPE_HASH = 63599746;
    
    private final ObjectRecord map;
    
    /**
     * Cached hash code; zero means it has not been computed yet, which is why hashCode never
     * stores zero.
     */
    private int hash = 0;
    
    private Attrs(ObjectRecord map) {
        this.map = map;
    }
    private Attrs() {this(ObjectRecord.ZERO);}
    
    public final static Attrs create() {
        return EMPTY;
    }
    
    /**
     * Two sets are equal when they have the same size and every attribute here is found under the
     * same name in the other with equal name and value; the size check makes this one-way check
     * enough.
     */
    public boolean eq(Attrs obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (map.size() != obj.map.size()) return false;
        for (Iterator i = map.iterator(); i.hasNext();) {
            Object value = ((ObjectRecord.Entry)i.next()).value;
            XMLAttr e1 = castElem(value);
            XMLAttr e2 = obj.tryGet(getKey(e1));
            if (e2 == null) return false;
            if (!eqElem(e1, e2)) return false;
        }
        return true;
    }
    private static boolean eqElem(XMLAttr o1, XMLAttr o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof Attrs) && eq((Attrs)obj);
    }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    
    private final static XMLAttr castElem(Object obj) {
    	return (XMLAttr)obj;
    }
    
    public XMLAttr tryGet(String key) {
        return castElem(map.get(key));
    }
    
    public XMLAttr[] getAll() {
        XMLAttr[] res = new XMLAttr[map.size()];
        int ix = 0;
        for (Iterator i = map.iterator(); i.hasNext();) {
            Object value = ((ObjectRecord.Entry)i.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    public int size() {
        return map.size();
    }
    
    public Attrs put(XMLAttr elem) {
        // The attribute's name is its key, so a missing name is rejected along with a missing
        // attribute.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new Attrs(map.put(getKey(elem), elem));
    }
    
    private String getKey(XMLAttr elem) {
        return elem.getName();
    }
    
    public Attrs remove(String key) {
        SchemaException.ensure(key != null);
        return new Attrs(map.removeKey(key));
    }
    
    /**
     * Two attributes print as [{name=a, value=1}, {name=b, value=2}], and an empty set prints as
     * [].
     */
    public String toString() {
        XMLAttr[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        if (this.hash == 0) {
            int h = this.hash;
            for (Iterator i = map.iterator(); i.hasNext();) {
                Object value = ((ObjectRecord.Entry)i.next()).value;
                // XOR does not depend on iteration order, so two sets equal under eq get the same
                // hash.
                h ^= value.hashCode();
            }
            // A zero result, as for the empty set, is replaced by TYPE_HASH so the value is cached
            // instead of being recomputed on every call.
            this.hash = h==0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
