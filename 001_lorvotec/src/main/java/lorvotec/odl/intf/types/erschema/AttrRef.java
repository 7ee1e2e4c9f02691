/*
 * Immutable value holding one non-null string key, with equality by key, a lazily cached hash, and
 * two schema-runtime views. The struct traverser exposes the key as field 0, and Constr rebuilds
 * an instance field by field. Construction runs in a fixed order: asUntyped, then one
 * nextFieldConstr for the key, then done on that view, then dispose on the Constr. The Constr and
 * the StructConstr it hands out share the same counter, done flag and collected key.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//############################################
//###   Source:   schema  MetaSchemaERSchema 
//###   Type:     type  AttrRef              
//############################################

public class AttrRef extends SchemaTraverser implements ImmObject
{
    
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "AttrRef";
    private static final int TYPE_HASH = 989785282;
    
    /**
     * Filled lazily by hashCode; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    private final String key;
    private AttrRef(String key)
    {
        this.key = key;
    }
    /**
     * Both this and setKey reject a null key, and Constr.dispose goes through here, so key is
     * never null and hashCode can call key.hashCode() without a check.
     */
    public static AttrRef create(String key)
    {
        SchemaException.ensure(key != null);
        return new AttrRef(key);
    }
    
    
    public String getKey()
    {
        return key;
    }
    /**
     * Returns a new instance rather than changing this one; the receiver keeps its old key.
     */
    public AttrRef setKey(String key)
    {
        SchemaException.ensure(key != null);
        return new AttrRef(key);
    }
    
    
    public boolean equals (Object obj)
    {
        return obj instanceof AttrRef && eq((AttrRef)obj);
    }
    /**
     * Equality depends on key alone, as does hashCode, so equal instances hash alike.
     */
    public boolean eq (AttrRef obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        return true
          && eqKey(this,obj)
        ;
    }
    private static boolean eqKey (AttrRef o1, AttrRef o2)
    {
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return  f1==null? f2==null : f2!=null && f1.equals(f2);
    }
    
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key"); out.append("="); out.append(getKey());
        out.append("}");
        return out.toString();
    }
    
    
    public int hashCode()
    {
        // A computed value of 0 is stored as TYPE_HASH instead, so the cache never holds its own
        // "not computed" marker and later calls reuse the stored value.
        if (hash==0) {
            int h = TYPE_HASH;
              h ^= key.hashCode() + 1227380495;
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
    
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // The struct has a single field: index 0 yields the key as a string value, and any
                // other index throws.
                switch (fieldIndex) {
                case 0:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createString(getKey());
                            }
                            public boolean schemaIsSimple() { return true; }
                        };
                    }
                default: throw SchemaException.err();
                }
            }
            // No field of this type has a default, so this is false for every index.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }
    
    
    public static class Constr {
        
        /**
         * Index of the next field to hand out; disposePrevious reads next - 1 to find the
         * constructor still pending.
         */
        private int next = 0;
        private boolean isDone = false;
        
        private SimpleConstr
            keyConstrOrNull = null;
        
        private String
            keyVal;
        
        private Constr() {}
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                
                private void disposePrevious()
                {
                    // Before any field is handed out, next is 0, so case -1 does nothing. After
                    // the first nextFieldConstr, next is 1, so case 0 turns the key constructor
                    // into keyVal.
                    switch (next - 1) {
                    case -1: break;
                    case 0:
                        {
                            SchemaException.errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose().asString();
                            keyConstrOrNull = null;
                            break;
                        }
                    default: throw SchemaException.err();
                    }
                }
                
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        {
                            keyConstrOrNull = SimpleConstr.create();
                            return keyConstrOrNull;
                        }
                    default: throw SchemaException.err();
                    }
                }
                
                // key is required, so there is no optional field to skip; every call reaches the
                // default branch and throws.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }
                
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // Exactly one field must have been handed out; done then collects the key
                    // before marking the build finished.
                    SchemaException.ensure(next==1);
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }
        
        public AttrRef dispose()
        {
            // Only valid after done; create checks again that the collected key is not null.
            SchemaException.ensure(isDone);
            return AttrRef.create(keyVal);
        }
    
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
    
    
}
