/*
 * Maps column names to StringMap values as an immutable record over ObjectRecord. put and remove
 * return new maps, and put refuses null keys and values. Lookups return raw values (tryGet),
 * key/value Entry objects (tryGetEntry, getAll) or a values array (getAllValues). eq and hashCode
 * both ignore entry order, so maps holding the same pairs hash alike whatever order they were
 * built in.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ColsChangeMap implements ImmObject {
    private final ObjectRecord map;
    private ColsChangeMap(ObjectRecord map) { this.map = map; }
    public ColsChangeMap() { this(ObjectRecord.ZERO); }
    public static final ColsChangeMap EMPTY = new ColsChangeMap();
    public boolean eq(ColsChangeMap obj) {
        if (obj==null) return false; 
        if (this==obj) return true;
        // Sizes are compared first, so the loop only has to look up each of this map's keys in obj
        // and compare the values with eq.
        if (map.size()!=obj.map.size()) return false;
        for(Iterator it=map.iterator();it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2==null) return false;
            if( !eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;
    }

    private static boolean eqElem(StringMap o1, StringMap o2) {
        return o1==null ? o2==null : (o2==null ? false : o1.eq(o2));
    }

    
    public boolean equals(Object obj) {
        return (obj instanceof ColsChangeMap) && eq((ColsChangeMap)obj);
    }
    
    
    public boolean hasKey(String key) { return map.hasField(key); }
    private static StringMap castElem(Object obj) {
        return (StringMap)obj;
    }
    public StringMap tryGet(String key) {
        return (StringMap)map.get(key);
    }
    /**
     * Detached key/value snapshot handed out by tryGetEntry and getAll, with no link back to the
     * map.
     */
    public static final class Entry {
        public final String key; 
        public final StringMap value;
        public Entry(String key, StringMap value) {
            this.key = key; 
            this.value = value;
        }
    }
    /**
     * Returns null when the key is absent, unlike tryGet, which passes through whatever the record
     * returns.
     */
    public Entry tryGetEntry(String key) {
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else return null;
    }
    /**
     * Fills an array sized to the map, in iterator order. getAllValues follows the same order.
     */
    public Entry[] getAll() {
        Entry[] res = new Entry[map.size()];
        int ix=0;
        for(Iterator it=map.iterator();it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }
    public StringMap[] getAllValues() {
        StringMap[] res = new StringMap[map.size()];
        int ix=0;
        for(Iterator it=map.iterator();it.hasNext();) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;        
    }
    
    public ColsChangeMap put(String key, StringMap elem) {
        SchemaException.ensure(elem!=null && key!=null);
        return new ColsChangeMap(map.put(key, elem));
    }
    public ColsChangeMap remove(String key) {
        SchemaException.ensure(key!=null);
        return new ColsChangeMap(map.removeKey(key));        
    }
    
    public int size() { return map.size(); }
    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0;i<data.length;i++) {
            sb.append(data[i].key + " = "+data[i].value);
            if (i<this.size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * Lazily cached hash, where 0 means it has not been computed yet.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 502922681;
    public int hashCode() {
        if (hash != 0) return hash;
        int h = 1;
        for(Iterator it=map.iterator();it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            int a = e1.key.hashCode();
            int b = e1.value.hashCode();
            // XOR does not depend on order, so the result is the same for any iteration order,
            // which matches eq.
            h ^= ~a | b;
        }
        // A computed 0 is replaced by TYPE_HASH, so the cache is not mistaken for empty on later
        // calls.
        hash = h==0 ? TYPE_HASH : h;
        return hash;
    }
}
