/*
 * Represents a closed choice among three sort kinds (lexical, numbers and datetime) as an
 * immutable value whose whole identity is the private int variant, 0, 1 or 2. The only instances
 * are three shared constants handed out by the create methods. The is-tests, toString, equality,
 * hashing and the schema variant name all read that one int. Generic schema code reads a value
 * through schemaVariantTrav and builds one through Constr by choosing a variant name, calling
 * done, then disposing.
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

public class SortKind extends SchemaTraverser implements ImmObject {

// Type name
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "SortKind";
    
    private static final int TYPE_HASH = 1726220914;


// Constructors

    private static final SortKind CONST_LEXICAL = new SortKind(0);
    private static final SortKind CONST_NUMBERS = new SortKind(1);
    private static final SortKind CONST_DATETIME = new SortKind(2);    
    
    /**
     * Each factory returns the same shared instance on every call, so values from these methods
     * and from Constr can even be compared with ==.
     */
    public static SortKind createLexical() {
        return SortKind.CONST_LEXICAL;
    }    

    public static SortKind createNumbers() {
        return SortKind.CONST_NUMBERS;
    }    

    public static SortKind createDatetime() {
        return SortKind.CONST_DATETIME;
    }    
    

// Immutability
    
    private final int variant;
    
    /**
     * Private, so the only variants that exist are 0, 1 and 2, held by the three constants above.
     */
    private SortKind(int variant) {
        this.variant = variant;
    }
    

// Pattern matching

    // Complete matchers
    public void match() {
        // Complete matcher: returns normally for each known variant and reaches the Err throw only
        // for a variant outside 0 to 2.
        if (this.isLexical()) {
            return;
        }
        else if (this.isNumbers()) {
            return;
        }
        else if (this.isDatetime()) {
            return;
        }        
        else throw Err.errM(this);
    }


// Properties

    public boolean isLexical() {
        return (variant == 0);
    }

    public boolean isNumbers() {
        return (variant == 1);
    }

    public boolean isDatetime() {
        return (variant == 2);
    }

    
// String representation

    public String toString() {
        if (isLexical()) {
            return "lexical";
        }
        else if (isNumbers()) {
            return "numbers";
        }
        else if (isDatetime()) {
            return "datetime";
        }
        else throw SchemaException.err();  
    }

    
// Comparison

    public boolean eq(final SortKind obj) {
        if (obj == null) return false;
        // Equality is by variant number alone, and a null argument counts as unequal rather than
        // as an error.
        return (variant == obj.variant);
    }
    
    public boolean equals(Object obj) {
        return ((obj instanceof SortKind) && eq((SortKind) obj));        
    }
    
    public int hashCode() {
        // Because ^ binds looser than +, this is (variant * (variant - 79) + 1601) ^ TYPE_HASH:
        // variant 0 gives 1601, variant 1 gives -78 + 1601 = 1523 and variant 2 gives -154 + 1601
        // = 1447, each then XORed with TYPE_HASH.
        return variant * (variant - 79) + 1601 ^ SortKind.TYPE_HASH;         
    }
    
    
// Schema traverser part

    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // No variant carries a payload, so there is never a child value to traverse.
            public SchemaTraverser tryGetValue() {
                return null;             
            }
            
            // Uses the same spellings that untypedVariantConstr accepts, so a traversed value can
            // be rebuilt through Constr.
            public String getVariantName() {
                if (isLexical()) {
                    return "lexical";                                 
                }
                else if (isNumbers()) {
                    return "numbers";                                 
                }
                else if (isDatetime()) {
                    return "datetime";
                }
                else throw SchemaException.err();                  
            }
        };
    }
    

// Construction

    public static class Constr {
        
    // Inner construction
        
        private int chosen = -1;
        /**
         * Stays null until done runs, while chosen stays -1 until a variant name is accepted.
         */
        private SortKind resultOrNull = null;

        private Constr() {}
        
        
    // Untyped pooled finite constructor

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Every variant of this type is untyped, so a request for a typed variant is
                    // always an error.
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // ensure requires that no variant has been chosen yet, so a second name on the
                    // same constructor is rejected.
                    SchemaException.ensure(chosen == -1);
                    if (variantName .equals("lexical")) {
                        chosen = 0;
                    }
                    else if (variantName .equals("numbers")) {
                        chosen = 1;
                    }
                    else if (variantName .equals("datetime")) {
                        chosen = 2;
                    }                    
                    else throw SchemaException.err();
                }
                public void done() {
                    // done may run only once: the switch maps the chosen number back to its shared
                    // constant, and an unchosen -1 falls through to the default error.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = SortKind.createLexical();
                            break; 
                        case 1:
                            resultOrNull = SortKind.createNumbers();
                            break;
                        case 2:
                            resultOrNull = SortKind.createDatetime();
                            break;                            
                        default:
                            throw SchemaException.err();
                    }
                }                
            };
        }
        
        /**
         * Call only after done has stored the result. Two constructors that chose the same name
         * give back the identical shared object.
         */
        public SortKind dispose() {
            SchemaException.errN(resultOrNull);            
            return resultOrNull;
        }            
    }

    public final static Constr constructor() {
        return new Constr();
    }
    
}
