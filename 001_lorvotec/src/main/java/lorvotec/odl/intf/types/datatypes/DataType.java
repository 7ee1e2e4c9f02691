/*
 * Represents one of six fixed data kinds (integer, boolean, decimal, string, datetime, error) as
 * an int variant from 0 to 5, with one shared instance per kind handed out by the create methods.
 * Callers branch on the is* tests. toString and the traverser's getVariantName map the same
 * numbers to the same lowercase names, and Constr maps those names back to instances. Building
 * from a schema runs constructor(), asUntyped(), untypedVariantConstr with a name, done(), then
 * dispose(). The Constr and its VariantConstr share chosen and resultOrNull, and no variant
 * carries a payload.
 */
package lorvotec.odl.intf.types.datatypes;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DataType extends SchemaTraverser implements ImmObject {
     
    public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
    public final static String TYPE_NAME = "DataType";

    private static final int TYPE_HASH =  0x6e7d7224;
    
    /**
     * One instance per variant; each create method returns one of these, so two calls for the same
     * kind give the same object, though eq and equals still compare variant numbers.
     */
    private static final DataType 
        CONST_INTEGER = new DataType(0), 
        CONST_BOOLEAN = new DataType(1), 
        CONST_DECIMAL = new DataType(2), 
        CONST_STRING = new DataType(3), 
        CONST_DATETIME = new DataType(4), 
        CONST_ERROR = new DataType(5)
         ;
    
    /**
     * The numbering is 0 integer, 1 boolean, 2 decimal, 3 string, 4 datetime and 5 error; the is*
     * methods, toString, getVariantName and Constr.done all rely on it.
     */
    private final int variant; 

    private  DataType(int variant) {
        this.variant = variant;
    }

    public static DataType createInteger() {
        return CONST_INTEGER;
    }
    
    public static DataType createBoolean() {
        return CONST_BOOLEAN;
    }
    
    public static DataType createDecimal() {
        return CONST_DECIMAL;
    }
    
    public static DataType createString() {
        return CONST_STRING;
    }
    
    public static DataType createDatetime() {
        return CONST_DATETIME;
    }
    
    public static DataType createError() {
        return CONST_ERROR;
    }
    
     

    /**
     * Returns quietly when variant is one of 0 to 5, and otherwise throws the error Err.errM
     * builds from this instance.
     */
    public void match() {
        if (isInteger() || isBoolean() || isDecimal() || isString() || isDatetime() || isError() ) { }

        else {
            throw Err.errM(this); 
        }
    }

    public boolean isInteger() {
        return variant == 0;
    }
    
    public boolean isBoolean() {
        return variant == 1;
    }
    
    public boolean isDecimal() {
        return variant == 2;
    }
    
    public boolean isString() {
        return variant == 3;
    }
    
    public boolean isDatetime() {
        return variant == 4;
    }
    
    public boolean isError() {
        return variant == 5;
    }
    
     

    public String toString() {
        if (isInteger()) return "integer";

        if (isBoolean()) return "boolean";

        if (isDecimal()) return "decimal";

        if (isString()) return "string";

        if (isDatetime()) return "datetime";

        if (isError()) return "error";

        // Reached only for a variant outside 0 to 5.
        throw SchemaException.err();
    }

    public boolean eq(DataType obj) {
        if (obj == null) return false;

        // Compares variant numbers rather than references, and a null argument gives false instead
        // of throwing.
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof DataType && eq((DataType) obj);
    }

    public int hashCode() {
        // For example, integer (0) gives TYPE_HASH ^ 1601, boolean (1) gives TYPE_HASH ^
        // (1*(-78)+1601) = TYPE_HASH ^ 1523, and error (5) gives TYPE_HASH ^ 1231; equal variants
        // always hash alike, which keeps this consistent with equals.
        return TYPE_HASH ^ (variant * (variant - 79) + 1601);
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        final DataType aux = this;

        return new VariantTraverser() {
            // No variant has a value, so the traverser reports only the variant name.
            public SchemaTraverser tryGetValue() {
                return null;
            }

            public String getVariantName() {
                if (aux.isInteger()) return "integer";
                if (aux.isBoolean()) return "boolean";
                if (aux.isDecimal()) return "decimal";
                if (aux.isString()) return "string";
                if (aux.isDatetime()) return "datetime";
                if (aux.isError()) return "error";

                throw SchemaException.err();
            }
        };
    }

    /**
     * Builds a DataType from a variant name in two phases: the name is recorded in chosen, done
     * turns it into one of the shared constants, and dispose hands that constant out.
     */
    public static class Constr {
        /**
         * -1 means no name has been given yet; 0 to 5 follow the variant numbering.
         */
        private int chosen = -1;
        /**
         * Set once by done and still null before that.
         */
        private DataType resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Variants here take no value, so asking for a typed payload constructor
                    // always throws.
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    // A second name for the same Constr is rejected.
                    SchemaException.ensure(chosen == -1);

                if (variantName.equals("integer")) {
                    chosen = 0;
                }
                else if (variantName.equals("boolean")) {
                    chosen = 1;
                }
                else if (variantName.equals("decimal")) {
                    chosen = 2;
                }
                else if (variantName.equals("string")) {
                    chosen = 3;
                }
                else if (variantName.equals("datetime")) {
                    chosen = 4;
                }
                else if (variantName.equals("error")) {
                    chosen = 5;
                }
                else {
                    // Names must match the toString spellings exactly, since String.equals is
                    // case-sensitive; anything else throws.
                    throw SchemaException.err();
                }
                }

                public void done() {
                    // done may complete only once per Constr.
                    SchemaException.ensure(resultOrNull == null);
                            switch (chosen) {

                                case 0:
                                {
                                    resultOrNull = DataType.createInteger();
                                    break;
                                }
                                case 1:
                                {
                                    resultOrNull = DataType.createBoolean();
                                    break;
                                }
                                case 2:
                                {
                                    resultOrNull = DataType.createDecimal();
                                    break;
                                }
                                case 3:
                                {
                                    resultOrNull = DataType.createString();
                                    break;
                                }
                                case 4:
                                {
                                    resultOrNull = DataType.createDatetime();
                                    break;
                                }
                                case 5:
                                {
                                    resultOrNull = DataType.createError();
                                    break;
                                }
                                default:
                                {
                                    // Reached when done runs before any untypedVariantConstr,
                                    // because chosen is still -1.
                                    throw SchemaException.err();
                                }
                            }
                }
            };
        }

        public DataType dispose() {
            // Meant to follow done, because resultOrNull stays null until then; the value is
            // passed to SchemaException.errN before it is returned.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
