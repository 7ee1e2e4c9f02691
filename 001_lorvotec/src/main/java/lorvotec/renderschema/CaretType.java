/*
 * Models an immutable choice between caret and sel as two shared singleton instances. The schema
 * runtime reads a value through schemaVariantTrav and builds one through a Constr. Building takes
 * one name through untypedVariantConstr, then done, then dispose, which returns the matching
 * singleton. The names "caret" and "sel" are used alike by toString, getVariantName and the
 * builder, so the name of a traversed value rebuilds the same instance.
 */
package lorvotec.renderschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CaretType extends SchemaTraverser implements ImmObject {
    
    public final static Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public final static String TYPE_NAME = "CaretType";

    private final static int TYPE_HASH = 0x6ba5913d;
    
    //
    // State
    //
    
    private final static CaretType CONST_CARET = new CaretType(0);
        
        
    /**
     * Both constants exist from class load, and createCaret and createSel hand them out, so this
     * class makes no other instances.
     */
    private final static CaretType CONST_SEL = new CaretType(1);
        
    
    
    //
    // body
    //
    
    private final int variant;
        
    /**
     * Index 0 stands for caret and 1 for sel; isCaret, isSel, hashCode and Constr.done all rely on
     * that mapping.
     */
    private CaretType(int variant) {
        this.variant = variant;                
    }
        
    public static CaretType createCaret() {
        return CONST_CARET;
        
    }
        
    public static CaretType createSel() {
        return CONST_SEL;
        
    }
        
        
    /**
     * Returns quietly for either case and throws through Err.errM for anything else, acting as an
     * exhaustiveness guard.
     */
    public void match() {
                        
        if(isCaret()) return;
        if(isSel()) return;
                                                        
            
        // Incorrect unknown variant type
        throw Err.errM(this);
    }
    
    public boolean isCaret() {
        return variant == 0;
    }
    
    public boolean isSel() {
        return variant == 1;
    }
    
    
    public String toString() {

        if(isCaret()) return "caret";
        if(isSel()) return "sel";
                                
        throw SchemaException.err();
    }
    
    /**
     * Equality rests on variant alone, and null gives false.
     */
    public boolean eq(CaretType obj) {
        
        if(obj == null) return false;
        
        return variant == obj.variant;
                            
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof CaretType) && eq((CaretType) obj);
    }
    
    
    public int hashCode() {
        // Worked: caret gives 0x641 ^ 0x6ba5913d = 0x6ba5977c; sel gives 1*(1-0x4f)+0x641 = 0x5f3,
        // so 0x5f3 ^ 0x6ba5913d = 0x6ba594ce.
        return ((variant * (variant - 0x4f) + 0x641) ^ TYPE_HASH);
    }
    
    
    // 
    // Schema interface
    // 
            
    public boolean schemaIsVariant() { return true; }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
                        
            // Neither case holds a payload, so there is no value to traverse.
            public SchemaTraverser tryGetValue() { 
                
                return null;
                                
            }
            
            public String getVariantName() {
                
                if(isCaret()) return "caret";
                if(isSel()) return "sel";
                
                throw SchemaException.err();
                
            }
            
        };
    }
    
    public static class Constr {
        
        private int chosen;
        private CaretType resultOrNull;
        
        private Constr() {
            chosen = -1;
            resultOrNull = null;
        }
            
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                                                        
                // No case has a payload, so typed sub-constructors are never offered and this
                // always throws.
                public UntypedConstr typedVariantConstr(String variantName) { 
                    
                    throw SchemaException.err(); 
                }
            
                public void untypedVariantConstr(String variantName) { 
            
                    // Only one name may be given; a repeat finds chosen already set and fails.
                    SchemaException.ensure(chosen == -1);
                
                    if(variantName.equals("caret")) {
                        chosen = 0;
                        return;
                    }
                
                    if(variantName.equals("sel")) {
                        chosen = 1;
                        return;
                    }
                                                            
                    // Unknown variant name 
                    throw SchemaException.err();
                }

                // Converts chosen into a singleton; without an earlier name chosen is -1 and
                // reaches the throw, and a second done fails the null check on resultOrNull.
                public void done() {
                
                    SchemaException.ensure(resultOrNull == null);        
            
                    switch(chosen) {
                        
                        case 0: 
                            resultOrNull = CaretType.createCaret();
                            return;
                        case 1: 
                            resultOrNull = CaretType.createSel();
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
         * Yields the instance set by done; if done has not run, resultOrNull is still null when it
         * is passed to SchemaException.errN.
         */
        public CaretType dispose() {
                        
            SchemaException.errN(resultOrNull);
                        
            return resultOrNull;
        }
    }
    
    public final static Constr constructor() {
        
        return new Constr();
        
    }
    
    
    
}
