/*
 * Represents a three-way choice for a break symbol: none, default, or a String given through
 * define. None and default carry no payload and are served as two shared instances. Define wraps
 * its string in a new instance each time. schemaVariantTrav exposes the variant name and any
 * payload to the schema runtime, and Constr rebuilds an instance from a variant name plus, for
 * define, a simple value. In Constr the order is choose variant, done, then dispose.
 */
package lorvotec.fileformat.types.ufn;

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

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "BreakSymbolFormat";
    private static final int TYPE_HASH = 1976512046;

    /**
     * Cache for hashCode; 0 means it has not been computed yet.
     */
    private int hash = 0;

    /**
     * Variant tag: 0 none, 1 default, 2 define. Only define has a non-null value.
     */
    private final int variant;
    private final Object value;

    /**
     * Used only for the payload-less variants, which leave value null.
     */
    private BreakSymbolFormat(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private BreakSymbolFormat(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * createNone and createDefault always return these same two objects, so those variants can
     * also be compared by identity.
     */
    private static final BreakSymbolFormat CONST_NONE = new BreakSymbolFormat(0);
    private static final BreakSymbolFormat CONST_DEFAULT = new BreakSymbolFormat(1);

    public static BreakSymbolFormat createNone() {
        return CONST_NONE;
    }

    public static BreakSymbolFormat createDefault() {
        return CONST_DEFAULT;
    }

    public static BreakSymbolFormat createDefine(String value) {
        return new BreakSymbolFormat(2, value);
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
     * The cast is valid only because the ensure call has already confirmed the define variant.
     */
    public String asDefine() {
        SchemaException.ensure(isDefine());
        return (String) value;
    }

    public void match() {
        if (isNone()) {
        } else if (isDefault()) {
        } else if (isDefine()) {
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isNone()) {
        } else if (isDefault()) {
        } else if (isDefine()) {
            String tmp = (String) value;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Produces "none", "default" or "define(s)", where s is the defined string.
     */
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

    public boolean eq(BreakSymbolFormat obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // For none and default both values are null, so only the variant tags decide equality. Two
        // define instances are equal when their strings are equal.
        return (variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value))));
    }

    public boolean equals(Object obj) {
        if (obj instanceof BreakSymbolFormat) {
            return eq((BreakSymbolFormat) obj);
        } else {
            return false;
        }
    }

    public int hashCode() {
        if (hash == 0) {
            // The base depends only on the variant. Define starts from 1601 + 2*(2-79) = 1447 and
            // XORs in the string's hash, while none gives 1601 ^ TYPE_HASH and default gives 1523
            // ^ TYPE_HASH.
            int h = 1601 + variant * (variant - 79);
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }

            // A computed 0 is replaced by TYPE_HASH, so the cache test does not keep recomputing
            // it.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Returns null for the variants that have no payload. Only define yields a traverser,
            // which wraps its string.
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

    /**
     * Single-use builder. A variant is chosen once by name, then done builds the instance and
     * dispose returns it.
     */
    public static class Constr {

        private SimpleConstr defineConstr = null;
        /**
         * The variant picked so far, using the same numbering as variant; -1 until a variant is
         * chosen.
         */
        private int chosen = -1;
        private BreakSymbolFormat resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Only define carries a value, so it is the only name accepted here, and it
                // returns a SimpleConstr for the string.
                public UntypedConstr typedVariantConstr(String variantName) {

                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("define")) {
                        chosen = 2;
                        defineConstr = SimpleConstr.create();
                        return defineConstr;

                    } else {
                        throw SchemaException.err();
                    }
                }

                // None and default take no value, so they are chosen here without a
                // sub-constructor. Define, or any unknown name, is rejected.
                public void untypedVariantConstr(String variantName) {

                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("none")) {
                        chosen = 0;

                    } else if (variantName.equals("default")) {
                        chosen = 1;

                    } else {
                        throw SchemaException.err();
                    }
                }

                public void done() {

                    // done may run only once per builder.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen) {

                        case 0:
                            // The payload-less cases reuse the shared constants instead of
                            // allocating new instances.
                            resultOrNull = createNone();
                            break;

                        case 1:
                            resultOrNull = createDefault();
                            break;

                        case 2:
                            resultOrNull = createDefine(defineConstr.dispose().asString());
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the instance built by done. Before done, resultOrNull is still null and is
         * passed to SchemaException.errN.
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
