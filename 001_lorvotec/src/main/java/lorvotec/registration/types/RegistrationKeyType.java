/*
 * Models an immutable choice between two cases, sdk and lorvotec, as shared singleton instances
 * that the schema runtime can both read and build. Reading goes through schemaVariantTrav, which
 * reports the case name and no payload. Building goes through a Constr: its untyped view takes
 * exactly one name through untypedVariantConstr, then done, after which dispose returns the
 * matching singleton. The strings "sdk" and "lorvotec" appear alike in toString, getVariantName
 * and untypedVariantConstr, so a value traversed out by name can be rebuilt from that name.
 */
package lorvotec.registration.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RegistrationKeyType extends SchemaTraverser implements ImmObject {
    
    public final static Schema SCHEMA = MetaSchemaRegistration.SCHEMA;
    public final static String TYPE_NAME = "RegistrationKeyType";

    private final static int TYPE_HASH = 0x06d23f20;
    
    //
    // State
    //
    
    private final static RegistrationKeyType CONST_SDK = new RegistrationKeyType((int) 0);
        
        
    /**
     * Both constants are built once at class load, and the factory methods hand out these same
     * objects, so this class makes no other instances for variant 0 or 1.
     */
    private final static RegistrationKeyType CONST_LORVOTEC = new RegistrationKeyType((int) 1);
        
    
    
    //
    // body
    //
    
    private final int variant;
        
    /**
     * Only 0 (sdk) and 1 (lorvotec) are ever passed in. The is-tests, names, hash and constructor
     * indexes all rely on this mapping.
     */
    private RegistrationKeyType(int variant) {
        this.variant = variant;                
    }
        
    /**
     * Returns the shared instance instead of allocating, so repeated calls give the same object;
     * eq and equals still compare only variant, so identity is not required.
     */
    public static RegistrationKeyType createSdk() {
        return CONST_SDK;
        
    }
        
    public static RegistrationKeyType createLorvotec() {
        return CONST_LORVOTEC;
        
    }
        
        
    /**
     * Acts as an exhaustiveness guard: it returns for either known case and otherwise throws
     * through Err.errM with this instance.
     */
    public void match() {
                        
        if(isSdk()) return;
        if(isLorvotec()) return;
                                                        
            
        // Incorrect unknown variant type
        throw Err.errM(this);
    }
    
    public boolean isSdk() {
        return variant == 0;
    }
    
    public boolean isLorvotec() {
        return variant == 1;
    }
    
    
    public String toString() {

        if(isSdk()) return "sdk";
        if(isLorvotec()) return "lorvotec";
                                
        // Reached only if variant held something other than 0 or 1.
        throw SchemaException.err();
    }
    
    /**
     * Compares by variant alone, and a null argument gives false instead of throwing.
     */
    public boolean eq(RegistrationKeyType obj) {
        
        if(obj == null) return false;
        
        return variant == obj.variant;
                            
    }
    
    public boolean equals(Object obj) {
        // Arguments that are not a RegistrationKeyType, null included, fail the instanceof test
        // and give false.
        return (obj instanceof RegistrationKeyType) && eq((RegistrationKeyType) obj);
    }
    
    
    /**
     * Worked: sdk gives 0x641 ^ 0x06d23f20 = 0x06d23961. For lorvotec, 1*(1-0x4f)+0x641 = 1523 =
     * 0x5f3, giving 0x06d23ad3.
     */
    public int hashCode() {
        return ((variant * (variant - 0x4f) + 0x641) ^ 0x06d23f20);
    }
    
    
    // 
    // Schema interface
    // 
            
    public boolean schemaIsVariant() { return true; }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
                        
            // Neither case carries a value, so there is nothing to descend into and null is
            // returned.
            public SchemaTraverser tryGetValue() { 
                
                return null;
                                
            }
            
            // Must produce the same names that untypedVariantConstr accepts, or a traversed value
            // could not be built back.
            public String getVariantName() {
                
                if(isSdk()) return "sdk";
                if(isLorvotec()) return "lorvotec";
                
                throw SchemaException.err();
                
            }
            
        };
    }
    
    /**
     * Single-use builder whose state moves from chosen = -1, through a chosen index, to a non-null
     * resultOrNull.
     */
    public static class Constr {
        
        private int chosen;
        private RegistrationKeyType resultOrNull;
        
        private Constr() {
            chosen = -1;
            resultOrNull = null;
        }
            
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                                                        
                // No case carries a payload, so asking for a typed sub-constructor always throws.
                public UntypedConstr typedVariantConstr(String variantName) { 
                    
                    throw SchemaException.err(); 
                }
            
                public void untypedVariantConstr(String variantName) { 
            
                    // A second name given to the same builder fails here, because chosen is no
                    // longer -1.
                    SchemaException.ensure(chosen == -1);
                
                    if(variantName.equals("sdk")) {
                        chosen = 0;
                        return;
                    }
                
                    if(variantName.equals("lorvotec")) {
                        chosen = 1;
                        return;
                    }
                                                            
                    // Unknown variant name 
                    throw SchemaException.err();
                }

                // Turns the chosen index into the matching singleton; calling done before any name
                // leaves chosen at -1 and falls through to the throw, and a second done fails the
                // resultOrNull == null check.
                public void done() {
                
                    SchemaException.ensure(resultOrNull == null);        
            
                    switch(chosen) {
                        
                        case 0: 
                            resultOrNull = RegistrationKeyType.createSdk();
                            return;
                        case 1: 
                            resultOrNull = RegistrationKeyType.createLorvotec();
                            return;
            
                        default:
                            break;
                    }
                                                            
                    // Unknown variant index 
                    throw SchemaException.err();
                }
                
            };
        }
                        
        /**
         * Returns what done stored; if done has not run, resultOrNull is still null when it is
         * passed to SchemaException.errN.
         */
        public RegistrationKeyType dispose() {
                        
            SchemaException.errN(resultOrNull);
                        
            return resultOrNull;
        }
    }
    
    /**
     * Each call gives a fresh builder, since one Constr settles on one choice and produces at most
     * one value.
     */
    public final static Constr constructor() {
        
        return new Constr();
        
    }
    
    
    
}
