/*
 * Immutable map from String keys to NodePath values, built on ObjectRecord. EMPTY starts from
 * ObjectRecord.ZERO, and put and remove wrap whatever record the underlying put or removeKey
 * returns in a new Enters. Lookups, listings and toString read the record through its iterator or
 * get, casting stored values back to NodePath. Equality is by key set and value eq, and hashCode
 * combines entries with XOR, so the order in which the iterator yields them does not change the
 * result.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/** Immutable map from names to node paths */
public class Enters implements ImmObject {
    private final ObjectRecord map;

    private Enters(ObjectRecord map) { this.map = map; }

    public Enters() { this(ObjectRecord.ZERO); }

    public static final Enters EMPTY = new Enters();

    /**
     * Equal sizes, plus every key of this found in obj with an eq value, mean both hold the same
     * entries, so only one direction needs walking.
     */
    public boolean eq(Enters obj) { 
        if (obj == null) return false;
        if (this == obj) return true;
        if (this.map.size() != obj.map.size()) 
            return false;
        for(Iterator it=this.map.iterator(); it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if(e2 == null) return false;
            if(!eqElem(castElem(e1.value), (e2.value))) return false;
        } return true; }

    private static boolean eqElem(NodePath o1, NodePath o2) {
        return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
    }

    @Override public boolean equals(Object obj) { 
        return 
            obj instanceof Enters &&
            eq((Enters)obj); 
    }

    /** Name and node path pair */
    public static final class Entry {
        public final String key;
        public final NodePath value;

        public Entry(String key, NodePath value) { 
            this.key=key; 
            this.value=value; }
    }

    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }

    private static NodePath castElem(Object obj) {
        return (NodePath)obj;
    }

    /** Looks up the node path stored under the name */
    public NodePath tryGet(String key) { 
        return (NodePath)this.map.get(key); 
    }

    /**
     * A missing key yields null; a present key yields a fresh Entry wrapping its stored value.
     */
    public Entry tryGetEntry(String key) { 
        if(hasKey(key))
            return new Entry(key, castElem(this.map.get(key))); 
        else 
            return null;
    }

    /**
     * Fills an array sized by map.size() in the order the record's iterator yields entries; ix
     * advances in the loop header.
     */
    public Entry[] getAll() {
        Entry[] res = new Entry[this.map.size()]; int ix = 0;
        for(Iterator it = this.map.iterator(); it.hasNext(); ix++) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix] = new Entry(entry.key, castElem(entry.value));
        } return res;
    }

    /** Returns all stored node paths */
    public NodePath[] getAllValues() {
        NodePath[] res = new NodePath[this.map.size()]; int ix = 0;
        for(Iterator it = this.map.iterator(); it.hasNext(); ix++) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix] = castElem(value);
        } return res;
    }

    /**
     * Both key and value must be non-null; the result wraps the record returned by
     * ObjectRecord.put.
     */
    public Enters put(String key, NodePath elem) { 
        SchemaException.ensure(elem != null && key != null);
        return new Enters(this.map.put(key, elem)); 
    }

    public Enters remove(String key) { 
        SchemaException.ensure(key != null); return new Enters(this.map.removeKey(key)); }

    public int size() { return this.map.size(); }

    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0; i<data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            // A separator follows every entry but the last, so two entries render as [a = p, b =
            // q].
            if(i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    private static final int TYPE_HASH = 2080555195;
    
    private int hash = 0;
    
    @Override
    public int hashCode() {
        if(this.hash == 0) {
            // Starts at 1 rather than TYPE_HASH, so an empty map hashes to 1; each entry adds
            // ~keyHash | valueHash by XOR, which does not depend on iteration order.
            int h = 1;
            for(Iterator its=this.map.iterator(); its.hasNext();) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) its.next();
                int keyHash = e1.key.hashCode();
                int valueHash = e1.value.hashCode();
                h ^= ~keyHash | valueHash;
            }
            this.hash = h==0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
