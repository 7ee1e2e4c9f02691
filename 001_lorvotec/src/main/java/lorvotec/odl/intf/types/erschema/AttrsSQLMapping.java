/*
 * Keeps a string-keyed collection of AttrSQLMapping values in an ObjectRecord, where put and
 * remove each wrap the record they get back in a new AttrsSQLMapping and leave the receiver's
 * final record reference as it was. Equality compares entry counts and then each key's value; the
 * hash is computed once and cached in a field. Generic schema traversal sees the collection as an
 * array of key/value elements, and the nested Constr accepts the same shape, element by element,
 * until done() allows dispose to return the built collection.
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

public class AttrsSQLMapping extends SchemaTraverser implements ImmObject {

    public static final class Entry {
        public final String key;
        public final AttrSQLMapping value;

        public Entry(String key, AttrSQLMapping value) {
            this.key = key;
            this.value = value;
        }

    }

	
    /**
     * Stands in for a computed hash of 0, because 0 is the value that tells hashCode nothing is
     * cached yet.
     */
    private static final int TYPE_HASH = 367069506;

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "AttrsSQLMapping";
	
    /**
     * Empty instance shared as the starting point of every Constr.
     */
    public static final AttrsSQLMapping EMPTY = new AttrsSQLMapping();

    /*
	   ========================================
	   Data members
	   ========================================
    */
    final ObjectRecord map;

    /**
     * Only reachable from inside the class, so instances come from EMPTY, the public constructor,
     * put and remove.
     */
    private AttrsSQLMapping(ObjectRecord avl) {
        this.map = avl;
    }

    public AttrsSQLMapping() { this(ObjectRecord.ZERO); }

	
    /*
	  ========================================
	  Comparison
	  ========================================
    */
    public boolean eq(AttrsSQLMapping obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // A count mismatch returns false at once; with equal counts it is enough to look up each
        // key of this in obj.
        if (map.size() != obj.map.size()) return false;
        
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            // A key missing from obj makes tryGetEntry return null, which ends the comparison with
            // false.
            Entry e2 = obj.tryGetEntry(e1.key);
            
            if (e2 == null) return false;
            if (! eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;        
    }

    private static boolean eqElem(AttrSQLMapping o1, AttrSQLMapping o2) {
        // Both null counts as equal, exactly one null as unequal; otherwise AttrSQLMapping.eq
        // compares the values.
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        // Non-matching types and null give false without reaching eq.
        return obj instanceof AttrsSQLMapping ? eq((AttrsSQLMapping) obj) : false;
    }

	
    /*
	  ========================================
	  Accessors
	  ========================================
    */
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
	
    static AttrSQLMapping castElem(Object obj) {
        return (AttrSQLMapping) obj;
    }
	
    public AttrSQLMapping tryGet(String key) {
        return castElem(map.get(key));        
    }
    
    public Entry tryGetEntry(String key) {
        // Testing hasKey first lets a missing key come back as null without relying on map.get's
        // behaviour for absent keys.
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else return null;
    }
    
    public Entry[] getAll() {        
        // One slot per entry, filled in the record's iteration order; getAllValues uses the same
        // order.
        Entry res[] = new Entry[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    public AttrSQLMapping[] getAllValues() {
        AttrSQLMapping res[] = new AttrSQLMapping[map.size()];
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
    public AttrsSQLMapping put(String key, AttrSQLMapping elem) {
        // Neither the key nor the value may be null, so put never stores a null value in the
        // record.
        SchemaException.ensure(elem != null && key != null);
        return new AttrsSQLMapping(map.put(key, elem));
    }

    public AttrsSQLMapping remove(String key) {
        SchemaException.ensure(key != null);
        return new AttrsSQLMapping(map.removeKey(key));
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
            // Comma placement skips the last entry: keys k1 and k2 give [k1 = v1, k2 = v2], and no
            // entries give [].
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
            // Starting from 1, each entry XORs in (valueHash | ~keyHash); XOR ignores order, so
            // iteration order cannot change the result. With a key hash of -1 and a value hash of
            // 0, ~(-1) is 0, the term is 0, and h stays 1.
            int h=1;
            Iterator it = map.iterator();
            while (it.hasNext()) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                h ^= (b | (~a));
            }
            // A zero result is swapped for TYPE_HASH so that the next call finds a cached value.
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
     * A fresh iterator per traverser keeps concurrent traversals of the same collection
     * independent.
     */
    public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
            Iterator iter = map.iterator();

            public SchemaTraverser next() { return new SchemaTraverser() {
                    // The field initializer pulls the next entry when the element is created, so
                    // hasNext must be checked before each next; getKey and getEntry then read this
                    // captured entry.
                    ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

                    public boolean schemaIsDictExtKey() { return true; }

                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {  return new DictExtKeyElemTraverser() {
                            public SchemaTraverser getEntry() { AttrSQLMapping res = castElem(entry.value); return res; }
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
         * Grows by one put per completed element; isDone turns true only through the array
         * constructor's done().
         */
        private AttrsSQLMapping constructed = EMPTY;
        private boolean isDone = false;
        private Constr() { }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                    // One slot for the whole array constructor, so elements must be built strictly
                    // one after another, each entryConstr followed by its own done(key).
                    private AttrSQLMapping.Constr nextValOrNull = null;
                    public UntypedConstr nextElemConstr() { return new DictExtKeyElemConstr() {
                            private boolean isDone = false;
                            public UntypedConstr entryConstr() {
                                SchemaException.ensure(!isDone);
                                // Each call starts a new value constructor for the caller to fill
                                // through its untyped form.
                                nextValOrNull = AttrSQLMapping.constructor();                      
                                return nextValOrNull.asUntyped();                       
                            }
                            // Disposes the value constructor set by entryConstr, so entryConstr
                            // comes first; calling done(key) again on the same element fails the
                            // ensure check.
                            public void done(String key) {
                                SchemaException.ensure(!isDone);
                                constructed = constructed.put(key, nextValOrNull.dispose());
                                isDone = true;
                            }                            
                        };
                    }
                    public void done() {
                        // Constr.this is needed because the element constructors declare their own
                        // isDone field; a repeated done() fails the check.
                        SchemaException.ensure(!Constr.this.isDone);
                        Constr.this.isDone = true;
                    }
                };
            
        }
        public AttrsSQLMapping dispose() {
            // Calling dispose before the array constructor's done() fails the ensure check.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    
    public static final Constr constructor() {
        return new Constr();
    }
}
