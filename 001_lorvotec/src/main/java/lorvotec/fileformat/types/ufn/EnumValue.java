/*
 * Holds one immutable pair of key and value strings, serializes it as a two-field struct and
 * rebuilds it from a streamed struct. The private constructor is called only from create and the
 * copy-on-write setters. Each of these first checks its new strings for null, so every instance
 * has non-null fields. The nested Constr is fed one field at a time through the untyped struct
 * interface, and its dispose returns the pair only after done.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnumValue extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = lorvotec.fileformat.types.ufn.MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "EnumValue";
    
    /**
     * Seed for hashCode, and also the value cached in place of a mixed hash that comes out as
     * zero.
     */
    private static final int TYPE_HASH = -2057952048;
    /**
     * Lazily computed hash, where zero means not yet computed; for that reason hashCode never
     * stores zero.
     */
    private int hash = 0;
    
    private final String key;
    private final String value;
    
    // constructors:
    
    // --- private unchecked constructor ---
    private EnumValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
    
    // --- public constructor with checks ---
    public static EnumValue create(String key, String value) {
        // Rejects null before construction, so hashCode and the field traversers can dereference
        // both fields without further checks.
        SchemaException.ensure(key != null);
        SchemaException.ensure(value != null);
        return new EnumValue(key, value);
    }
    
    // getters:
    public String getKey() {
        return this.key;
    }
    
    public String getValue() {
        return this.value;
    }
    
    // setters:
    public EnumValue setKey(String key) {
        // Returns a new pair instead of changing this one, so the hash cached on this instance
        // stays valid.
        SchemaException.ensure(key != null);
        return new EnumValue(key, this.value);
    }
    
    public EnumValue setValue(String value) {
        SchemaException.ensure(value != null);
        return new EnumValue(this.key, value);
    }
    
    // equals:
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EnumValue) && this.eq((EnumValue)obj);
    }
    
    public boolean eq(EnumValue obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return
            eqKey(this, obj) &&
            eqValue(this, obj);
    }
    
    // equality components
    private static boolean eqKey(EnumValue o1, EnumValue o2) {
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqValue(EnumValue o1, EnumValue o2) {
        String f1 = o1.getValue();
        String f2 = o2.getValue();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    // string rep:
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key=");                            out.append(this.getKey());   out.append(", ");
        out.append("value=");                          out.append(this.getValue());
        out.append("}");
        return out.toString();
    }
    
    // hashcode
    
    @Override
    public int hashCode() {
        // If TYPE_HASH XORed with the two adjusted string hashes happens to equal 0, TYPE_HASH is
        // cached instead, so later calls do not recompute.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is offset by its own constant before the XOR, so swapping key and
            // value generally gives a different hash.
            h ^= (this.key.hashCode() + 1227380495);
            h ^= (this.value.hashCode() - 1593319903);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
    
    // schema traverser - serializer:
    
    @Override
    public boolean schemaIsStruct() { return true; }
    
    /**
     * Serializes as a struct in which field index 0 is the key and 1 is the value. Each field is a
     * simple string traverser built on demand, and any other index throws.
     */
    @Override
    public StructTraverser schemaStructTrav() { return new StructTraverser() {
        
        @Override
        public SchemaTraverser tryGetField(int fieldIndex) { switch(fieldIndex) {
            
            case 0: return new SchemaTraverser() {
                @Override
                public boolean schemaIsSimple() { return true; }
                @Override
                public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(EnumValue.this.getKey()); }
            };
            case 1: return new SchemaTraverser() {
                @Override
                public boolean schemaIsSimple() { return true; }
                @Override
                public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(EnumValue.this.getValue()); }
            };
            default: throw SchemaException.err();
        }}
        
        // Both fields are required, so neither is ever reported as holding a default.
        @Override
        public boolean isDefault(int fieldIndex) {
            return false;
        }
        
    }; }
    
    // constructor:
    
    public static class Constr {
        /**
         * Count of field constructors opened so far; next-1 is the index of the field still
         * waiting to be finalized.
         */
        private int next = 0;
        private boolean isDone = false;
        
        /**
         * Holds the key constructor only while its field is open; disposePrevious reads the
         * finished string into keyVal and then clears this reference.
         */
        private SimpleConstr keyConstrOrNull = null;
        private String keyVal;
        private SimpleConstr valueConstrOrNull = null;
        private String valueVal;
        
        private Constr() { }
        
        public UntypedConstr asUntyped() { return new StructConstr() {
            
            // Finalizes the field opened by the previous nextFieldConstr call. At next 0 nothing
            // has been opened yet; otherwise the open constructor is checked with errN before its
            // string is read.
            private void disposePrevious() { switch(Constr.this.next-1) {
                case -1: return; // nothing constructed yet
                case 0: SchemaException.errN(Constr.this.keyConstrOrNull); Constr.this.keyVal = Constr.this.keyConstrOrNull.dispose().asString(); Constr.this.keyConstrOrNull = null; return;
                case 1: SchemaException.errN(Constr.this.valueConstrOrNull); Constr.this.valueVal = Constr.this.valueConstrOrNull.dispose().asString(); Constr.this.valueConstrOrNull = null; return;
                default: throw SchemaException.err();
            }}
            
            @Override
            public UntypedConstr nextFieldConstr() {
                // Finalizing comes first, so callers must finish each field's simple constructor
                // before asking for the next. Trace: the first call opens key (next goes 0 to 1),
                // the second stores keyVal and opens value (1 to 2), and a third call throws.
                disposePrevious();
                switch(Constr.this.next++) {
                case 0: Constr.this.keyConstrOrNull = SimpleConstr.create(); return Constr.this.keyConstrOrNull;
                case 1: Constr.this.valueConstrOrNull = SimpleConstr.create(); return Constr.this.valueConstrOrNull;
                default: throw SchemaException.err();
                }
            }
            
            @Override
            public void skipNextOptField() {
                disposePrevious();
                // Neither field is optional, so every index reaches the throwing default.
                switch(Constr.this.next++) {
                default: throw SchemaException.err();
                }
            }
            
            @Override
            public void skipNextDefField() {
                throw SchemaException.err();
            }
            
            @Override
            public void done() {
                SchemaException.ensure(!Constr.this.isDone);
                // Both fields must have been opened; the final disposePrevious stores valueVal, so
                // done is what completes the value field.
                SchemaException.ensure(Constr.this.next == 2);
                disposePrevious();
                Constr.this.isDone = true;
            }
            
        }; }
        
        public EnumValue dispose() {
            // Requires done; create then rechecks that both strings are non-null.
            SchemaException.ensure(this.isDone);
            return EnumValue.create(this.keyVal, this.valueVal);
        }
        
    }
    
    /**
     * Each call returns a fresh builder, and done can run only once on it.
     */
    public static final Constr constructor() { return new Constr(); }
}
