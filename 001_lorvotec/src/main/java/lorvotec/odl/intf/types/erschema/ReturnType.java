/*
 * Holds an immutable tagged value with three cases: simple carries a DataType, while table and
 * unknown carry nothing and are shared constants. The int variant selects the case (0 simple, 1
 * table, 2 unknown), and value is non-null only for simple. Equality and hashing combine tag and
 * payload, and the schema runtime reads the object through a variant traverser. Constr rebuilds it
 * from exactly one variant choice followed by done.
 */
package lorvotec.odl.intf.types.erschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ReturnType extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = 
        MetaSchemaERSchema.SCHEMA;
    
    public static final String TYPE_NAME = "ReturnType";
    
    /**
     * Mixed in when there is no payload, and stored in place of a hash of 0.
     */
    private static final int TYPE_HASH = -964295510;
    
    /**
     * Zero means the hash has not been computed yet.
     */
    private int hash = 0;

    /**
     * Singletons returned by createTable and createUnknown. eq still handles two distinct
     * instances of the same variant.
     */
    private static final ReturnType CONST_TABLE =
        new ReturnType(1);
    private static final ReturnType CONST_UNKNOWN =
        new ReturnType(2);
    
    private final int variant;
    
    private final Object value;
    
    private ReturnType(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Requires a payload, so a simple value always has a non-null DataType.
     */
    private ReturnType(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static ReturnType createSimple(DataType value) {
        return new ReturnType(0, value);
    }
    
    public static ReturnType createTable() {
        return CONST_TABLE;
    }
    
    public static ReturnType createUnknown() {
        return CONST_UNKNOWN;
    }
    
    public boolean isSimple() {
        return variant == 0;
    }
    
    public DataType asSimple() {
        // Throws SchemaException unless the variant is simple.
        SchemaException.ensure(isSimple());
        return (DataType) value;
    }
    
    public boolean isTable() {
        return variant == 1;
    }
    
    public boolean isUnknown() {
        return variant == 2;
    }
    
    public void match() {
        // Passes for variants 0, 1 and 2, and raises Err.errM for any other tag.
        if (!(isSimple() || isTable() || isUnknown()))
            throw Err.errM(this);
    }
    
    public void matchUnpack() {
        // The simple case runs asSimple only for its check, and the result is discarded.
        if (isSimple())
            asSimple();
        else if (!(isTable() || isUnknown()))
            throw Err.errM(this);
    }
    
    public String toString() {
        if (isSimple())
            return "simple(" + asSimple() + ")";
        else if (isTable())
            return "table";
        else if (isUnknown())
            return "unknown";
        else
            throw SchemaException.err();
    }
    
    public boolean eq(ReturnType obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Tags must match and payloads are compared null-safely with equals, so two table values
        // are equal because both payloads are null.
        return variant == obj.variant &&
            (value == null ? obj.value == null :
                obj.value == null ? false :
                    value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ReturnType ?
            eq((ReturnType) obj) : false;
    }
    
    public int hashCode() {
        if (hash == 0) {
            // Worked values: variant 0 gives 1601 before XOR with the DataType hash. Variant 1
            // gives 1*(1-79)+1601 = 1523, and variant 2 gives 2*(2-79)+1601 = 1447, each then
            // XORed with TYPE_HASH.
            int h = variant * (variant - 79) + 1601;
            if (value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;
            this.hash = 
                (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
    

    
    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Returns the DataType for simple and null for the payload-less variants.
            public SchemaTraverser tryGetValue() {
                if (isSimple())
                    return asSimple();
                else if (isTable())
                    return null;
                else if (isUnknown())
                    return null;
                else
                    throw SchemaException.err();
            }
            public String getVariantName() {
                if (isSimple())
                    return "simple";
                else if (isTable())
                    return "table";
                else if (isUnknown())
                    return "unknown";
                else
                    throw SchemaException.err();
            }
        };
    }
    
    /* for variant data type constructor. */
    public static class Constr {
        /**
         * Set only when simple is chosen, and disposed in done.
         */
        private DataType.Constr simpleConstr = null;
        
        /**
         * Stays at -1 until a variant name is accepted, and the ensure calls below allow only one
         * choice.
         */
        private int chosen = -1;
        
        private ReturnType resultOrNull = null;
        
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Only simple takes a typed payload. Any other name fails here.
                    if (variantName.equals("simple")) {
                        chosen = 0;
                        simpleConstr = DataType.constructor();
                        return simpleConstr.asUntyped();
                    } else
                        throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Payload-less variants are table and unknown, and any other name fails.
                    if (variantName.equals("table"))
                        chosen = 1;
                    else if (variantName.equals("unknown"))
                        chosen = 2;
                    else
                        throw SchemaException.err();
                }
                public void done() {
                    // Allows done only once. If no variant was chosen, chosen stays -1 and the
                    // default branch fails.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = createSimple(
                                simpleConstr.dispose());
                            break;
                        case 1:
                            resultOrNull = createTable();
                            break;
                        case 2:
                            resultOrNull = createUnknown();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }
        
        public ReturnType dispose() {
            // resultOrNull is set only in done and is null before that. It is passed to
            // SchemaException.errN before being returned.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
}
