/*
 * Keeps a string-keyed collection of AttrCompact values in an ObjectRecord and returns a new
 * AttrsCompact from each put or remove, while the receiver keeps its own final record reference.
 * Comparison walks this record and looks each key up in the other, and the hash is computed on
 * first use and then cached. Generic schema code sees the collection as an array of key/value
 * elements, and the nested Constr rebuilds one from such elements, one entry at a time, until
 * dispose hands out the result.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class AttrsCompact extends SchemaTraverser implements ImmObject {

    public static final class Entry {
        public final String key;
        public final AttrCompact value;

        public Entry(String key, AttrCompact value) {
            this.key = key;
            this.value = value;
        }

    }

	
    /**
     * Used only when the computed hash comes out as 0, so that the cache marker 0 does not force a
     * recomputation on every call.
     */
    private static final int TYPE_HASH = 1770235969;

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "AttrsCompact";
	
    /**
     * Shared instance with an empty record; every Constr starts from it and grows it through put.
     */
    public static final AttrsCompact EMPTY = new AttrsCompact();

    /*
	   ========================================
	   Data members
	   ========================================
    */
    final ObjectRecord map;

    /**
     * Private, so outside code gets instances only through EMPTY, the no-argument constructor, put
     * and remove.
     */
    private AttrsCompact(ObjectRecord avl) {
        this.map = avl;
    }

    public AttrsCompact() { this(ObjectRecord.ZERO); }

	
    /*
	  ========================================
	  Comparison
	  ========================================
    */
    public boolean eq(AttrsCompact obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Records with different entry counts are rejected before any lookup; with equal counts
        // the loop checks each key of this against obj.
        if (map.size() != obj.map.size()) return false;
        
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            // Going through tryGetEntry means a key absent from obj yields null and ends the
            // comparison with false.
            Entry e2 = obj.tryGetEntry(e1.key);
            
            if (e2 == null) return false;
            if (! eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;        
    }

    private static boolean eqElem(AttrCompact o1, AttrCompact o2) {
        // Null-aware: two null values count as equal, a single null as unequal, and otherwise
        // AttrCompact.eq decides.
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        // Null and objects of any other type are unequal; otherwise the typed eq does the work.
        return obj instanceof AttrsCompact ? eq((AttrsCompact) obj) : false;
    }

	
    /*
	  ========================================
	  Accessors
	  ========================================
    */
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
	
    static AttrCompact castElem(Object obj) {
        return (AttrCompact) obj;
    }
	
    public AttrCompact tryGet(String key) {
        return castElem(map.get(key));        
    }
    
    public Entry tryGetEntry(String key) {
        // hasKey is checked first so that absence is reported as a null Entry instead of depending
        // on what map.get returns for a missing key.
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else return null;
    }
    
    public Entry[] getAll() {        
        // Sized from map.size() and filled in the record's iteration order, one slot per entry, so
        // ix ends at the array length.
        Entry res[] = new Entry[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    public AttrCompact[] getAllValues() {
        AttrCompact res[] = new AttrCompact[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    /*
	  ========================================
	  Updaters
	  ========================================
    */
    public AttrsCompact put(String key, AttrCompact elem) {
        SchemaException.ensure(elem != null && key != null);
        return new AttrsCompact(map.put(key, elem));
    }

    public AttrsCompact remove(String key) {
        SchemaException.ensure(key != null);
        return new AttrsCompact(map.removeKey(key));
    }

    /*
	  ========================================
	  Utils
	  ========================================
    */
    public int size() {        
        return map.size();
    }

    public String toString() {
        Entry data[] = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i<data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            // The separator follows every entry but the last, so two entries print as [a = x, b =
            // y] and an empty collection prints as [].
            if (i < this.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    // cached hash; 0 means not yet computed
    private int hash = 0;
    public int hashCode() {
        if (hash == 0) {
            // h starts at 1 and XORs in (valueHash | ~keyHash) for each entry, and because XOR is
            // order-independent the result does not depend on iteration order; one entry whose key
            // and value both hash to 0 gives 0 | -1 = -1, so h = 1 ^ -1 = -2.
            int h=1;
            Iterator it = map.iterator();
            while (it.hasNext()) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                h ^= (b | (~a));
            }
            // 0 marks the hash as not computed, so a zero result is stored as TYPE_HASH instead.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
	
    /*
	  ========================================
	  Traversers 
	  ========================================
    */

    public boolean schemaIsArray() { return true; }

    /**
     * Each call creates its own iterator over the record, so separate traversals do not disturb
     * each other.
     */
    public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
            Iterator iter = map.iterator();

            public SchemaTraverser next() { return new SchemaTraverser() {
                    // The iterator advances as soon as next() builds this element, so callers must
                    // check hasNext before each next; the element then keeps that entry for getKey
                    // and getEntry.
                    ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

                    public boolean schemaIsDictExtKey() { return true; }

                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {  return new DictExtKeyElemTraverser() {
                            public SchemaTraverser getEntry() { AttrCompact res = castElem(entry.value); return res; }
                            public String getKey() { return entry.key; }
                        };
                    }
                };
            }
		
            public boolean hasNext() { return iter.hasNext(); }
        };
    }
	
    /*
	  ========================================
	  Constructors
	  ========================================
    */
    public static class Constr {
        /**
         * constructed accumulates one put per finished element, and isDone records that the array
         * constructor's done() has run.
         */
        private AttrsCompact constructed = EMPTY;
        private boolean isDone = false;
        private Constr() { }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                    // Shared by all element constructors from this ArrayConstr, so an element's
                    // entryConstr and done(key) must both run before the next element's
                    // entryConstr, or a later value replaces the pending one.
                    private AttrCompact.Constr nextValOrNull = null;
                    public UntypedConstr nextElemConstr() { return new DictExtKeyElemConstr() {
                            private boolean isDone = false;
                            public UntypedConstr entryConstr() {
                                SchemaException.ensure(!isDone);
                                // Each call replaces the pending value constructor with a fresh
                                // one whose untyped form the caller then fills.
                                nextValOrNull = AttrCompact.constructor();                      
                                return nextValOrNull.asUntyped();                       
                            }
                            // entryConstr must have been called first, because this disposes the
                            // pending value constructor; a second done on the same element fails
                            // the ensure check.
                            public void done(String key) {
                                SchemaException.ensure(!isDone);
                                constructed = constructed.put(key, nextValOrNull.dispose());
                                isDone = true;
                            }                            
                        };
                    }
                    public void done() {
                        // Refers to the outer Constr's flag, not the element constructor's field
                        // of the same name; calling done() twice fails the check.
                        SchemaException.ensure(!Constr.this.isDone);
                        Constr.this.isDone = true;
                    }
                };
            
        }
        public AttrsCompact dispose() {
            // Valid only after the array constructor's done(); before that the ensure check fails.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    
    public static final Constr constructor() {
        return new Constr();
    }
}
