/*
 * Keeps an immutable map from string key to StringVal, where each element's key is its own
 * getVal() text, so putting a value whose text is already present replaces the old entry. Updates
 * return a new StringSet around the ObjectRecord produced by put or removeKey. Equality looks up
 * each of this set's elements by key in the other set. The hash is an order-independent XOR of
 * element hashes, cached in a non-final field.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**
 * Set of StringVal elements, keyed by their string value.
 */


public class StringSet implements ImmObject {
    
    /**
     * Single empty instance; create() hands it out because the no-argument constructor is private.
     */
    public static final StringSet EMPTY = new StringSet();
    
    private final ObjectRecord map;
    
    private StringSet(ObjectRecord  map) {
        this.map = map;
    }
    
    private StringSet() {
        this(ObjectRecord.ZERO);
    }
    
    public static final StringSet create() {
        return EMPTY;
    }
    
    public boolean eq(StringSet obj) {
        if (obj == null)         return false;
        if (this == obj)         return true;

        // Sizes are compared first. With equal sizes and unique keys, finding every element of
        // this set in the other proves that both hold the same keys.
        if (map.size() != obj.map.size()) return false;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            StringVal e1 = castElem(value);
            StringVal e2 = obj.tryGet(getKey(e1));
            if (e2 == null)         return false;

            if (!eqElem(e1, e2)) return false;
        }

        return true;
    }

    private static boolean eqElem(StringVal o1, StringVal o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }

    public boolean equals(Object obj) {
        return obj instanceof StringSet && eq((StringSet)obj);
    }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static StringVal castElem(Object obj) {
        return (StringVal)obj;
    }
    
    public StringVal tryGet(String key) {
        return (StringVal)map.get(key);
    }
    
    public StringVal[] getAll() {
        StringVal[] res = new StringVal[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }

        return res;
    }
    
    public int size() {
        return map.size();
    }
    
    public StringSet put(StringVal elem) {
        // getKey calls getVal on the element, so the null check on elem must come first in the &&
        // chain.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new StringSet(map.put(getKey(elem), elem)); 
    }
    
    private String getKey(StringVal elem) {
        return elem.getVal();
    }
    
    public StringSet remove(String key) {
        SchemaException.ensure(key != null);    
        return new StringSet(map.removeKey(key));
    }
    
    public String toString() {
        StringVal[] data = getAll();

        StringBuffer sb = new StringBuffer();
        sb.append("[");

        for(int i=0; i<data.length; i++) {
            // Appends each StringVal through its own toString, giving for example "[{val=a},
            // {val=b}]".
            sb.append(data[i]);

            if (i<size()-1) { 
              sb.append(", ");
            }
        }

        sb.append("]");

        return sb.toString();
    }
    
    private int hash = 0;

    private static final int TYPE_HASH = 1814675057;

    public int hashCode() { 
        // Zero marks "not yet computed". A result of zero is replaced by TYPE_HASH so the cache is
        // filled and not recomputed; an empty set ends at TYPE_HASH.
        if (hash == 0) { 
            int h = hash;
 
            // XOR makes the result independent of the map's iteration order.
            for (Iterator it = map.iterator(); it.hasNext();) { 
                Object value = ((ObjectRecord.Entry)it.next()).value; 
                h = h ^ value.hashCode();
            } 

            hash = h == 0 ? TYPE_HASH : h;
        }
 
        return hash;
    }
}
