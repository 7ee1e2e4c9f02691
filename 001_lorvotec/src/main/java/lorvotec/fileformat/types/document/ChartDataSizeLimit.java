/*
 * A size limit for chart data, either nolimit or a limit that carries an int. nolimit is a shared
 * singleton; each limit value wraps its int in an Integer. The schema runtime reads it through
 * schemaVariantTrav and builds it through Constr: a variant is chosen, the int sub-constructor is
 * filled for limit, done runs and then dispose returns it. Apart from the cached hash, instances
 * do not change.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ChartDataSizeLimit extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "ChartDataSizeLimit";
    private static final int TYPE_HASH = -331755374;

    /**
     * Zero means "not computed yet"; a real hash of zero is replaced by TYPE_HASH, so the cache
     * fills once.
     */
    private int hash = 0;
    
    private static final ChartDataSizeLimit CONST_NOLIMIT = new ChartDataSizeLimit(0);
    
    /**
     * Tag numbers: 0 nolimit, 1 limit. Every branch in this class, including Constr, uses this
     * mapping.
     */
    private final int variant;
    private final Object value;
	
    private ChartDataSizeLimit(int variant) {
        this.variant = variant;
        this.value = null;
    }
	
    private ChartDataSizeLimit(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
	
    public static ChartDataSizeLimit createNolimit() {
        return CONST_NOLIMIT;
    }
    
    public static ChartDataSizeLimit createLimit(int f) {
        // Boxing lets value stay an Object, so equals and hashCode work by value; limit(0) is
        // still a different value from nolimit.
        return new ChartDataSizeLimit(1, new Integer(f));
    }
    
    public boolean isNolimit() {
        return variant == 0;
    }
    
    public boolean isLimit() {
        return variant == 1;
    }
    
    /**
     * Fails through ensure unless this is a limit, so check isLimit before reading it.
     */
    public int asLimit() {
        SchemaException.ensure(isLimit());
        return ((Integer)value).intValue();
    }
    
    public void match() {
        if (isNolimit()) {
        } else if (isLimit()) {
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Visits both variants, and for limit unboxes the int through asLimit; an unknown tag ends in
     * Err.errM.
     */
    public void matchUnpack() {
        if (isNolimit()) {
        } else if (isLimit()) {
            asLimit();
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (isNolimit()) {
            return "nolimit";
        } else if (isLimit()) {
            return "limit" + "(" + asLimit() + ")";
        } else {
            throw SchemaException.err();
        }
    }
	
    public boolean equals(Object obj) {
        return ((obj instanceof ChartDataSizeLimit) && eq((ChartDataSizeLimit)obj));
    }
    
    public boolean eq(ChartDataSizeLimit obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Two limit values with the same int are equal through Integer.equals; nolimit values
            // have null payloads and match on the tag.
            return (this.variant == obj.variant) && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
        }
    }
    
    public int hashCode() {
        if (hash==0) {
            // Worked number: limit(5) gives 1601 + 1*(1-79) = 1523, and Integer's hash of 5 is 5,
            // so 1523 XOR 5 = 1526; nolimit gives 1601 XOR TYPE_HASH.
            int h = 1601 + this.variant * (this.variant - 79);
            if (this.value!=null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isNolimit()) {
                    return null;
                } else if (isLimit()) {
                    // The limit is exposed as a simple int node; nolimit reports no value with
                    // null.
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(asLimit());
                        }
                    
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                } else {
                    throw SchemaException.err();
                }
            }
        
            public String getVariantName() {
                if (isNolimit()) {
                    return "nolimit";
                } else if (isLimit()) {
                    return "limit";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }    

    public static class Constr {
        private SimpleConstr limitConstr = null;
        private int chosen = -1;
        private ChartDataSizeLimit resultOrNull = null;

        private Constr() {
        }
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // limit is the only variant that carries a value, so it is the only name accepted
                // here; it starts the int sub-constructor.
                public UntypedConstr typedVariantConstr(String variant) {
                    SchemaException.ensure(chosen==-1);
                    if (variant.equals("limit")) {
                        chosen = 1;
                        limitConstr = SimpleConstr.create();
                        return limitConstr;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // nolimit is the only variant without a value; any other name throws.
                public void untypedVariantConstr(String variant) {
                    SchemaException.ensure(chosen==-1);
                    if (variant.equals("nolimit")) {
                        chosen = 0;
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createNolimit();
                        break;
                    case 1: {
                        // Reads the int out of limitConstr, which must have been filled before
                        // done.
                        int f = limitConstr.dispose().asInt();
                        resultOrNull = createLimit(f);
                        }
                        break;
                    default: {
                        throw SchemaException.err();
                        }
                    }
                }
            };
        }

        /**
         * Returns the value that done built; before done, resultOrNull is still null.
         */
        public ChartDataSizeLimit dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
