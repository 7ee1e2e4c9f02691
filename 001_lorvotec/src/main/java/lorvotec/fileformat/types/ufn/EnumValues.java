/*
 * Keeps an immutable collection of EnumValue pairs, indexed by each pair's key, over an
 * ObjectRecord. put and remove are copy-on-write and return new instances. Equality and hashing
 * ignore iteration order. Serialization walks the entries as an array of EnumValue structs. Constr
 * rebuilds the collection by opening one element constructor per array item and inserting each
 * finished pair.
 */
package lorvotec.fileformat.types.ufn;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EnumValues extends SchemaTraverser implements ImmObject {
    
    /**
     * Shared empty collection, assigned in the static block at the end of the class; create
     * returns it and every new Constr starts from it.
     */
    public static final EnumValues EMPTY;
    
    private static final int TYPE_HASH = 627996067;
    
    public static final Schema SCHEMA = lorvotec.fileformat.types.ufn.MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "EnumValues";
    
    private final ObjectRecord map;
    private int hash = 0;
    
    // constructors:
    
    private EnumValues(ObjectRecord map) {
        this.map = map;
    }
    
    private EnumValues() {
        this(ObjectRecord.ZERO);
    }
    
    public static final EnumValues create() {
        return EMPTY;
    }
    
    public boolean eq(EnumValues obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        // The sizes must match, and then each element here must be found under the same key in the
        // other and be equal; together these mean both hold the same key set.
        if (this.map.size() != obj.map.size()) { return false; }
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            final EnumValue e1 = castElem(value);
            // A null lookup result is treated as the key being absent.
            final EnumValue e2 = obj.tryGet(getKey(e1));
            if (e2 == null) { return false; }
            if (!eqElem(e1, e2)) { return false; }
        }
        return true;
    }
    
    private static boolean eqElem(EnumValue o1, EnumValue o2) {
        return o1 == null ? o2 == null :
            o2 != null && o1.eq(o2);
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EnumValues) && this.eq((EnumValues)obj);
    }
    
    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }
    
    private static EnumValue castElem(Object obj) {
        return (EnumValue)obj;
    }
    
    public EnumValue tryGet(String key) {
        return castElem(this.map.get(key));
    }
    
    /**
     * Copies the elements into a new array in the map's iteration order.
     */
    public EnumValue[] getAll() {
        final EnumValue[] res = new EnumValue[this.map.size()];
        int ix = 0;
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    public int size() {
        return this.map.size();
    }
    
    public EnumValues put(EnumValue elem) {
        // The element is stored under its own key, so tryGet and hasKey look elements up by
        // EnumValue.getKey.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new EnumValues(this.map.put(getKey(elem), elem));
    }
    
    private String getKey(EnumValue elem) { return elem.getKey(); }
    public EnumValues remove(String key) {
        SchemaException.ensure(key != null);
        return new EnumValues(this.map.removeKey(key));
    }
    
    @Override
    public String toString() {
        final EnumValue[] data = this.getAll();
        final StringBuffer sb = new StringBuffer();
        
        sb.append("[");
        
        for(int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            // Appends a separator after every element except the last, e.g. two elements give
            // [{key=a, value=b}, {key=c, value=d}].
            if (i < this.size() -1) { sb.append(", "); }
        }
        sb.append("]");
        
        return sb.toString();
    }
    
    @Override
    public int hashCode() {
        // h starts at the cached 0 and XORs in every element hash, so the result does not depend
        // on iteration order, just as eq ignores order. A result of 0, as for EMPTY, is stored as
        // TYPE_HASH.
        if (this.hash == 0) {
            int h = this.hash;
            Iterator it = this.map.iterator();
            while (it.hasNext()) {
                Object value = ((ObjectRecord.Entry)it.next()).value;
                h ^= value.hashCode();
            }
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
    
    // schema traverser - serializer:
    
    @Override
    public boolean schemaIsArray() { return true; }
    
    @Override
    public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
        // Each traverser gets its own iterator, so separate serializations do not interfere. Each
        // element is returned as itself, because EnumValue is its own struct traverser.
        private Iterator iter = EnumValues.this.map.iterator();
        
        @Override
        public SchemaTraverser next() {
            final EnumValue next = castElem(((ObjectRecord.Entry)this.iter.next()).value);
            return next;
        }
        
        @Override
        public boolean hasNext() {
            return this.iter.hasNext();
        }
        
    }; }
    
    // constructor:
    
    public static class Constr {
        
        
        /**
         * Accumulates finished elements, gaining one put per completed element constructor.
         */
        private EnumValues constructed = EMPTY;
        private boolean isDone = false;
        
        private Constr() {}
        
        public UntypedConstr asUntyped() { return new ArrayConstr() {
            
            // The element constructor currently being filled; it is finalized by the next
            // nextElemConstr call or by done.
            private EnumValue.Constr nextOrNull = null;
            
            private void disposePrevious() {
                if (this.nextOrNull != null) {
                    // EnumValue.Constr.dispose requires its done, so each element must be
                    // completed before the next one is requested or the array is closed.
                    Constr.this.constructed = Constr.this.constructed.put(this.nextOrNull.dispose());
                }
            }
            
            @Override
            public UntypedConstr nextElemConstr() {
                // Example for two items: the first call only opens a builder, the second inserts
                // the first pair and opens another, and done inserts the second pair.
                this.disposePrevious();
                this.nextOrNull = EnumValue.constructor();
                return this.nextOrNull.asUntyped();
            }
            
            @Override
            public void done() {
                SchemaException.ensure(!Constr.this.isDone);
                this.disposePrevious();
                Constr.this.isDone = true;
            }
            
        }; }
        
        public EnumValues dispose() {
            // Fails unless done was called; the result is EMPTY when no element was constructed.
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
        
        
    }
    
    public static final Constr constructor() { return new Constr(); }
    
    static {
        EMPTY = new EnumValues();
    }
}
