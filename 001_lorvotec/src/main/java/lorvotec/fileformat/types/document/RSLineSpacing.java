/*
 * Describes line spacing as one of three schema variants: a plain multiple stored as a double, or
 * an exact or minimum spacing given as a Length. The payload sits in a single Object field, and
 * the variant index 0, 1 or 2 tells which typed accessor may read it; each accessor checks the
 * index first. Equality compares both index and payload, and the hash is cached after its first
 * use. The variant traverser exposes the payload either as a simple double or as the Length
 * itself. The nested Constr takes a variant name, hands out the sub-constructor for its payload,
 * and builds the value when done is called.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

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

public class RSLineSpacing extends SchemaTraverser implements ImmObject {

    // ===
    // ===  Schema conformance
    // ===

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSLineSpacing";

    private static final int TYPE_HASH = -417526610;


    // ===
    // ===  Variant members
    // ===

    private final int variant;
    /**
     * Holds a boxed Double for multiple and a Length for the other two variants; it is never null,
     * as the constructor checks.
     */
    private final Object value;

    private RSLineSpacing(int variant, Object value) {
        // Rejects a null payload, so createAccurate(null) and createAtLeast(null) both fail here.
        SchemaException.ensure(value != null);

        this.variant = variant;
        this.value = value;
    }

    public static RSLineSpacing createMultiple(double arg) {
        // The double is boxed so that all variants can share the Object field; asMultiple unboxes
        // it.
        return new RSLineSpacing(0, new Double(arg));
    }

    public static RSLineSpacing createAccurate(Length arg) {
        return new RSLineSpacing(1, arg);
    }

    public static RSLineSpacing createAtLeast(Length arg) {
        return new RSLineSpacing(2, arg);
    }

    public boolean isMultiple() {
        return variant == 0;
    }

    /**
     * Valid only for the multiple variant; calling it on accurate or atLeast fails the ensure
     * check instead of a cast.
     */
    public double asMultiple() {
        SchemaException.ensure(isMultiple());
        return ((Double) value).doubleValue();
    }

    public boolean isAccurate() {
        return variant == 1;
    }

    public Length asAccurate() {
        SchemaException.ensure(isAccurate());
        return (Length) value;
    }

    public boolean isAtLeast() {
        return variant == 2;
    }

    public Length asAtLeast() {
        SchemaException.ensure(isAtLeast());
        return (Length) value;
    }

    public void match() {
        if (isMultiple()) return;
        if (isAccurate()) return;
        if (isAtLeast()) return;
        throw Err.errM(this);
    }

    /**
     * Reads the payload through the accessor that matches the variant; an index outside 0 to 2
     * reaches Err.errM.
     */
    public void matchUnpack() {
        if (isMultiple()) {
            double variant0 = asMultiple();
        }
        else if (isAccurate()) {
            Length variant1 = asAccurate();
        }
        else if (isAtLeast()) {
            Length variant2 = asAtLeast();
        }
        else { throw Err.errM(this); }
    }


    // ===
    // ===  Equality, hashing, and repr
    // ===

    public String toString() {
        if (isMultiple()) return "multiple(" + asMultiple() + ")";
        if (isAccurate()) return "accurate(" + asAccurate() + ")";
        if (isAtLeast()) return "atLeast(" + asAtLeast() + ")";
        throw SchemaException.err();
    }

    public boolean eq(RSLineSpacing obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // Payloads are compared with equals, so Double rules apply to multiple: NaN matches NaN,
        // while 0.0 and -0.0 differ.
        return variant == obj.variant && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }
    public boolean equals(Object obj) {
        return (obj instanceof RSLineSpacing) && eq((RSLineSpacing) obj);
    }

    private int hash = 0;
    public int hashCode() {
        if (hash == 0) {
            // Takes a quadratic of the index and XORs it with the payload hash; for example,
            // multiple(1.0) gives 1601 ^ 1072693248 (the Double hash of 1.0) = 1072694849.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= -417526610;

            // Zero marks an uncached hash, so a mix that comes out as zero is stored as TYPE_HASH
            // instead.
            hash = ((h == 0) ? TYPE_HASH : h);
        }

        return hash;
    }


    // ===
    // ===  Schema conformance
    // ===

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // A double is not a traverser itself, so it is wrapped in a traverser for simple
                // values, built anew on each call.
                if (isMultiple()) {
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {
                            return true;
                        }

                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createDouble(asMultiple());
                        }
                    };
                }
                // Length values are returned directly, since Length is itself a SchemaTraverser.
                if (isAccurate()) {
                    return asAccurate();
                }
                if (isAtLeast()) {
                    return asAtLeast();
                }
                throw SchemaException.err();
            }

            public String getVariantName() {
                if (isMultiple()) return "multiple";
                if (isAccurate()) return "accurate";
                if (isAtLeast()) return "atLeast";
                throw SchemaException.err();
            }
        };
    }


    // ===
    // ===  Constructor
    // ===

    public static class Constr {
        private SimpleConstr multipleConstr;
        private Length.Constr accurateConstr;
        private Length.Constr atLeastConstr;

        /**
         * Stays -1 until typedVariantConstr picks a variant; done uses it to find the
         * sub-constructor that holds the payload.
         */
        private int chosen;
        private RSLineSpacing resultOrNull;

        private Constr() {
            this.multipleConstr = null;
            this.accurateConstr = null;
            this.atLeastConstr = null;

            this.chosen = -1;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Only one variant may be chosen; the matching sub-constructor is created,
                    // kept for done, and returned for the caller to fill.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("multiple")) {
                        chosen = 0;
                        multipleConstr = SimpleConstr.create();
                        return multipleConstr;
                    }
                    else if (variantName.equals("accurate")) {
                        chosen = 1;
                        accurateConstr = Length.constructor();
                        return accurateConstr.asUntyped();
                    }
                    else if (variantName.equals("atLeast")) {
                        chosen = 2;
                        atLeastConstr = Length.constructor();
                        return atLeastConstr.asUntyped();
                    }
                    else { throw SchemaException.err(); }
                }

                // All three variants carry a payload, so naming a variant without one always
                // fails.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }

                public void done() {
                    // A second done fails here; if no variant was chosen, -1 reaches the default
                    // case and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen) {
                        case 0: {
                            // The value from the simple sub-constructor is read as a double, while
                            // the Length sub-constructors yield a Length directly.
                            resultOrNull = RSLineSpacing.createMultiple(multipleConstr.dispose().asDouble());
                        } break;
                        case 1: {
                            resultOrNull = RSLineSpacing.createAccurate(accurateConstr.dispose());
                        } break;
                        case 2: {
                            resultOrNull = RSLineSpacing.createAtLeast(atLeastConstr.dispose());
                        } break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the value built in done; errN guards against calling this before done.
         */
        public RSLineSpacing dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
