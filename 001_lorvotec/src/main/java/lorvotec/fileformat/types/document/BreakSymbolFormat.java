/*
 * A tagged value with three variants: none, default, and define, where define carries a String.
 * The two variants without a value are shared singletons; define allocates a new instance each
 * time. The schema runtime reads it through schemaVariantTrav and builds it through Constr. To
 * build one, asUntyped picks a variant, the string sub-constructor is filled for define only, then
 * done runs and finally dispose returns the result. Instances never change after construction,
 * except for the lazily cached hash.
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

public class BreakSymbolFormat extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "BreakSymbolFormat";
    /**
     * Mixed into the hash when there is no payload, and stored instead of a computed hash that
     * comes out as zero.
     */
    private static final int TYPE_HASH = 1976512046;

    /**
     * Zero means "not yet computed"; hashCode never stores zero here, so the cache is filled at
     * most once.
     */
    private int hash = 0;
    
    /**
     * none and default carry no value, so one shared instance each is enough; eq's identity check
     * settles them at once.
     */
    private static final BreakSymbolFormat CONST_NONE = new BreakSymbolFormat(0);
    private static final BreakSymbolFormat CONST_DEFAULT = new BreakSymbolFormat(1);
    
    /**
     * Tag numbers: 0 none, 1 default, 2 define. The is* checks, toString, the traverser and Constr
     * all branch on these same numbers, so they must change together.
     */
    private final int variant;
    private final Object value;
	
    private BreakSymbolFormat(int variant) {
        this.variant = variant;
        this.value = null;
    }
	
    /**
     * Rejects a null payload, so only the tag-only constructor ever leaves value null.
     */
    private BreakSymbolFormat(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
	
    public static BreakSymbolFormat createNone() {
        return CONST_NONE;
    }
    
    public static BreakSymbolFormat createDefault() {
        return CONST_DEFAULT;
    }
    
    public static BreakSymbolFormat createDefine(String f) {
        return new BreakSymbolFormat(2, f);
    }
    
    public boolean isNone() {
        return variant == 0;
    }
    
    public boolean isDefault() {
        return variant == 1;
    }
    
    public boolean isDefine() {
        return variant == 2;
    }
    
    /**
     * Fails through ensure unless the tag is 2, so callers check isDefine first.
     */
    public String asDefine() {
        SchemaException.ensure(isDefine());
        return (String)value;
    }
    
    public void match() {
        if (isNone()) {
        } else if (isDefault()) {
        } else if (isDefine()) {
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Visits every variant and unpacks define's string through asDefine; an unknown tag ends in
     * Err.errM.
     */
    public void matchUnpack() {
        if (isNone()) {
        } else if (isDefault()) {
        } else if (isDefine()) {
            asDefine();
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (isNone()) {
            return "none";
        } else if (isDefault()) {
            return "default";
        } else if (isDefine()) {
            return "define" + "(" + asDefine() + ")";
        } else {
            throw SchemaException.err();
        }
    }
	
    public boolean equals(Object obj) {
        return ((obj instanceof BreakSymbolFormat) && eq((BreakSymbolFormat)obj));
    }
    
    public boolean eq(BreakSymbolFormat obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Two define values are equal when their strings are equal; for none and default both
            // values are null, so the tags alone decide.
            return (this.variant == obj.variant) && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
        }
    }
    
    public int hashCode() {
        if (hash==0) {
            // Worked number: define gives 1601 + 2*(2-79) = 1447, which is then XORed with the
            // string's hash; none gives 1601 XOR TYPE_HASH.
            int h = 1601 + this.variant * (this.variant - 79);
            if (this.value!=null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;
            // If the XOR lands on zero, TYPE_HASH is stored instead, so zero keeps meaning
            // "uncomputed".
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Only define has a payload, and it is exposed as a simple string node; none and
            // default report no value with null.
            public SchemaTraverser tryGetValue() {
                if (isNone()) {
                    return null;
                } else if (isDefault()) {
                    return null;
                } else if (isDefine()) {
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asDefine());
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
                if (isNone()) {
                    return "none";
                } else if (isDefault()) {
                    return "default";
                } else if (isDefine()) {
                    return "define";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }    

    public static class Constr {
        private SimpleConstr defineConstr = null;
        /**
         * Stays -1 until a variant name is given; defineConstr is set only when define is chosen.
         */
        private int chosen = -1;
        private BreakSymbolFormat resultOrNull = null;

        private Constr() {
        }
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variant) {
                    // A variant can be chosen only once per constructor; a second choice fails
                    // this ensure.
                    SchemaException.ensure(chosen==-1);
                    if (variant.equals("define")) {
                        chosen = 2;
                        defineConstr = SimpleConstr.create();
                        return defineConstr;
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void untypedVariantConstr(String variant) {
                    SchemaException.ensure(chosen==-1);
                    if (variant.equals("none")) {
                        chosen = 0;
                    } else if (variant.equals("default")) {
                        chosen = 1;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Can complete once. Case 2 reads the string out of defineConstr, so that
                // sub-constructor must already be filled.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createNone();
                        break;
                    case 1:
                        resultOrNull = createDefault();
                        break;
                    case 2: {
                        String f = defineConstr.dispose().asString();
                        resultOrNull = createDefine(f);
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
         * Returns what done built; resultOrNull is still null before done has run.
         */
        public BreakSymbolFormat dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
