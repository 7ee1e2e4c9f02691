/*
 * Represents an optional sort order with three variants: none, empty, and sort, which carries a
 * SortOrder. none and empty are shared constants with no payload, while each sort value is a new
 * object holding its list in value. The variant number and value drive the is-tests, equality, the
 * cached hash, toString and the schema traverser. Constr builds a value from a variant name and
 * hands the construction of a sort payload to SortOrder's own constructor.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SortOrderOption extends SchemaTraverser implements ImmObject {

// Type name
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "SortOrderOption";
    
    private static final int TYPE_HASH = -2118835003;


// Immutability

    private int hash = 0;

        
// Constructors

    private static final SortOrderOption CONST_NONE = new SortOrderOption(0);
    private static final SortOrderOption CONST_EMPTY = new SortOrderOption(1);
    
    
    /**
     * 0 is none, 1 is empty and 2 is sort, and only variant 2 has a non-null value.
     */
    private final int variant;
    private final Object value;

    private SortOrderOption(int variant) {
        this.variant = variant;
        this.value = null;        
    }    
    
    private SortOrderOption(int variant, final Object value) {
        // The payload constructor demands a non-null value, so a sort value always carries a list.
        // The one-argument constructor leaves value null for the payload-free variants.
        SchemaException.ensure(value != null);                
        this.variant = variant;
        this.value = value;        
    }
    
    public static SortOrderOption createNone() {
        return CONST_NONE;
    }

    public static SortOrderOption createEmpty() {
        return CONST_EMPTY;
    }
    
    public static SortOrderOption createSort(final SortOrder value) {
        // Each call makes a new object, so two sort values are equal only when eq compares their
        // lists, not by identity.
        return new SortOrderOption(2, value);        
    }

    
// Pattern matching
    
    // Complete matchers
    public void match() {
        if (this.isNone()) {
            return;
        }
        else if (this.isEmpty()) {
            return;
        }
        else if (this.isSort()) {
            return;
        }   
        else throw Err.errM(this);
    }
    
    /**
     * Like match, but for the sort variant it also reads the payload through asSort, so that
     * variant check runs. The result is discarded.
     */
    public void matchUnpack() {
        if (this.isNone()) {
        }
        else if (this.isEmpty()) {
        }
        else if (this.isSort()) {
            asSort();
        }   
        else throw Err.errM(this);        
    }


// Properties

    public boolean isNone() {
        return (variant == 0);
    }

    public boolean isEmpty() {
        return (variant == 1);
    }
    
    public boolean isSort() {
        return (variant == 2);
    }
    
    
    public SortOrder asSort() {
        // Reading the payload of none or empty fails this check instead of returning null.
        SchemaException.ensure(isSort());
        return (SortOrder) value;
    }
    
    
// String representation

    public String toString() {
        if (isNone()) {
            return "none";
        }
        else if (isEmpty()) {
            return "empty";
        }
        else if (isSort()) {
            // Prints the payload inside the variant name. For example, a sort over an empty list
            // gives "sort([])".
            return (new StringBuffer())
            .append("sort").append("(")
            .append(asSort())
            .append(")").toString();
        }                
        else throw SchemaException.err();  
    }

    
// Comparison

    public boolean eq(final SortOrderOption obj) {
        if (obj == null) return false;
    
        // An identity shortcut comes first, and it settles any comparison between the shared none
        // and empty constants.
        if (this == obj) {
            return true;
        }
        else { 
            // Otherwise the variants must match and the payloads must be both null or equal. So
            // createEmpty() and createSort(SortOrder.EMPTY) are unequal, because their variants
            // are 1 and 2.
            return (variant == obj.variant &&
                    (value == null ? obj.value == null :
                        obj.value != null &&
                        value.equals(obj.value)));
        }
    }
    
    public boolean equals(Object obj) {
        return ((obj instanceof SortOrderOption) && eq((SortOrderOption) obj));        
    }
    
    public int hashCode() {
        // The hash is computed once and cached in the mutable hash field, where 0 means it has not
        // been computed yet.
        if (hash == 0) {
            // The same base formula as SortKind gives 1601 for none, 1523 for empty and 1447 for
            // sort. The payload's hash is XORed in when present, and TYPE_HASH otherwise.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h =  h ^ value.hashCode();
            }
            else {
                h =  h ^ TYPE_HASH;
            }
            // A computed hash of 0 is replaced by TYPE_HASH, so the cache is never mistaken for
            // empty and recomputed on every call.
            hash = (h == 0 ? SortOrderOption.TYPE_HASH : h);            
        }
        return hash;        
    }
    

// Schema traverser part

    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Only sort exposes a child for traversal, since none and empty have nothing below
            // them.
            public SchemaTraverser tryGetValue() {
                if (isNone()) {
                    return null;                
                }
                else if (isEmpty()) {
                    return null;                
                }
                else if (isSort()) {
                    return asSort();                      
                }                
                else throw SchemaException.err();                  
            }
            
            public String getVariantName() {
                if (isNone()) {
                    return "none";                                 
                }
                else if (isEmpty()) {
                    return "empty";                                 
                }                
                else if (isSort()) {
                    return "sort";                                 
                }                
                else throw SchemaException.err();                  
            }
        };
    }    
    

// Construction
    
    public static class Constr {
        
    // Inner construction
        
        private SortOrder.Constr sortConstr = null;
        /**
         * Stays -1 until a typed or untyped variant call picks a variant. The same check in both
         * methods allows only one choice per constructor.
         */
        private int chosen = -1;
        private SortOrderOption resultOrNull = null;                

        private Constr() {}
    
        
    // Untyped pooled finite constructor

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) { 
                    // sort is the only typed variant. Choosing it creates the nested SortOrder
                    // constructor and returns its untyped form for the caller to fill.
                    SchemaException.ensure(chosen == -1);
                    if (variantName .equals("sort")) {                
                        chosen = 2; 
                        sortConstr = SortOrder.constructor();
                        return sortConstr.asUntyped();                        
                    }
                    else throw SchemaException.err();                                         
                }
                // Only the payload-free variants are accepted here. Passing "sort" to this method
                // is an error, as is passing "none" to the typed method.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName .equals("none")) {
                        chosen = 0;
                    }
                    else if (variantName .equals("empty")) {
                        chosen = 1;
                    }                    
                    else throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = SortOrderOption.createNone();
                            break; 
                        case 1:
                            resultOrNull = SortOrderOption.createEmpty();
                            break;                        
                        case 2:
                            // SortOrder.Constr.dispose requires the inner array's done to have
                            // run, so the nested list must be finished before this done.
                            resultOrNull = SortOrderOption.createSort(sortConstr.dispose());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Valid only after done. Returns the shared constant for none or empty, and a new object
         * for sort.
         */
        public SortOrderOption dispose() {
            SchemaException.errN(resultOrNull);        
            return resultOrNull;
        }

    }

    public final static Constr constructor() {
        return new Constr();
    }    
    
}
