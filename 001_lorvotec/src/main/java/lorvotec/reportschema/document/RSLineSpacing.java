/*
 * Immutable tagged value describing line spacing as one of three variants: multiple holding a
 * double factor, accurate holding a Length, or atLeast holding a Length. The payload sits in a
 * single Object field beside an integer code 0–2, and each asX accessor checks the code before
 * casting. The schema traversal exposes the variant name and its payload, wrapping the double as a
 * simple value and returning a Length directly as its own traverser. The nested Constr rebuilds a
 * value in order: typedVariantConstr picks the variant and returns a child constructor, the caller
 * fills it, then done and dispose yield the result.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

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

// document.RSLineSpacing
public class RSLineSpacing extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSLineSpacing";

    // constructor
    public static RSLineSpacing createMultiple(final double n) {
        // The double is boxed so all three variants can share the Object value field.
        return new RSLineSpacing(0, new Double(n));
    }

    public static RSLineSpacing createAccurate(final Length length) {
        return new RSLineSpacing(1, length);
    }

    public static RSLineSpacing createAtLeast(final Length length) {
        return new RSLineSpacing(2, length);
    }

    /**
     * Codes are 0 multiple, 1 accurate, 2 atLeast; Constr's chosen field uses the same numbers.
     */
    public boolean isMultiple() { return variant == 0; }
    public double asMultiple() {
        // Calling the accessor of the wrong variant fails on this check instead of with a
        // ClassCastException at the cast below.
        SchemaException.ensure(isMultiple());
        return ((Double) value).doubleValue();
    }
    public boolean isAccurate() { return variant == 1; }
    public Length asAccurate() {
        SchemaException.ensure(isAccurate());
        return (Length) value;
    }
    public boolean isAtLeast() { return variant == 2; }
    public Length asAtLeast() {
        SchemaException.ensure(isAtLeast());
        return (Length) value;
    }

    // match
    public void match() {
        if (isMultiple()) { return; }
        if (isAccurate()) { return; }
        if (isAtLeast()) { return; }
        throw Err.errM(this);
    }

    // match-unpack
    public void matchUnpack() {
        // Unlike match, this also calls the matching accessor, so the code check and payload cast
        // are exercised.
        if (isMultiple()) { asMultiple(); return; }
        if (isAccurate()) { asAccurate(); return; }
        if (isAtLeast()) { asAtLeast(); return; }
        throw Err.errM(this);
    }

    // private-constructor
    private RSLineSpacing(final int variant, final Object value) {
        // A null Length passed to createAccurate or createAtLeast is rejected here, so every built
        // value has a payload.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    // toString
    public String toString() {
        // Example: createMultiple(1.5) prints multiple(1.5); the Length variants print through
        // Length's toString.
        if (isMultiple()) { return "multiple" + "(" + asMultiple() + ")"; }
        if (isAccurate()) { return "accurate" + "(" + asAccurate() + ")"; }
        if (isAtLeast()) { return "atLeast" + "(" + asAtLeast() + ")"; }
        throw SchemaException.err();
    }

    // eq
    public boolean eq(final RSLineSpacing obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Equal only when the codes match and the payloads are equal by equals; for multiple that
        // is Double.equals, which treats 0.0 and -0.0 as different and NaN as equal to itself.
        return (this.variant == obj.variant &&
            (this.value == null ?
                obj.value == null :
                obj.value != null &&
                this.value.equals(obj.value)));
    }

    // equals
    public boolean equals(Object obj) {
        return obj instanceof RSLineSpacing && eq((RSLineSpacing) obj);
    }

    // hashcode
    public int hashCode() {
        // Computed on first use and cached, with zero meaning not yet computed.
        if (hash == 0) {
            hash =
                variant * (variant - 79) + 1601;
            // Base values before mixing in the payload hash: multiple 0 * -79 + 1601 = 1601,
            // accurate 1 * -78 + 1601 = 1523, atLeast 2 * -77 + 1601 = 1447.
            if (value != null) hash ^= value.hashCode();
            else                hash ^= 0xe71d0cae;
            // A mixed result of zero is replaced by a fixed non-zero constant so it is not
            // mistaken for an empty cache and recomputed on every call.
            if (hash == 0)      hash = -417526610;
        }
        return hash;
    }

    // variant-data
    private final int variant;
    private final Object value;
    /**
     * Not final because hashCode fills it on first call; concurrent callers compute the same
     * value, so a repeated store does no harm.
     */
    private int hash = 0;

    // schematrav-interface

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (RSLineSpacing.this.isMultiple()) {
                    // The boxed double has no traverser of its own, so an anonymous one presents
                    // it as a simple double value.
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createDouble(
                                RSLineSpacing.this.asMultiple()
                            );
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                }
                if (RSLineSpacing.this.isAccurate()) {
                    // Length serves as a traverser itself, so the payload is returned unwrapped.
                    return RSLineSpacing.this.asAccurate();
                }
                if (RSLineSpacing.this.isAtLeast()) {
                    return RSLineSpacing.this.asAtLeast();
                }
                throw SchemaException.err();
            }

            public String getVariantName() {
                if (RSLineSpacing.this.isMultiple()) { return "multiple"; }
                if (RSLineSpacing.this.isAccurate()) { return "accurate"; }
                if (RSLineSpacing.this.isAtLeast()) { return "atLeast"; }
                throw SchemaException.err();
            }
        };
    }

    // constructor

    static public class Constr {
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Only one variant can be chosen per constructor.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("multiple")) {
                        chosen = 0;
                        // The child constructor is kept so done can collect its result after the
                        // caller has filled it.
                        multipleConstr = SimpleConstr.create();
                        return multipleConstr;
                    }
                    if (variantName.equals("accurate")) {
                        chosen = 1;
                        accurateConstr = Length.constructor();
                        return accurateConstr.asUntyped();
                    }
                    if (variantName.equals("atLeast")) {
                        chosen = 2;
                        atLeastConstr = Length.constructor();
                        return atLeastConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Every variant carries a payload, so choosing one without a value is always
                    // rejected.
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            // Requires the child constructor to be complete; its dispose supplies
                            // the double payload.
                            resultOrNull = RSLineSpacing.createMultiple(
                                multipleConstr.dispose().asDouble()
                            );
                            return;
                        case 1:
                            resultOrNull = RSLineSpacing.createAccurate(
                                accurateConstr.dispose()
                            );
                            return;
                        case 2:
                            resultOrNull = RSLineSpacing.createAtLeast(
                                atLeastConstr.dispose()
                            );
                            return;
                        default:
                            // Reached when done runs before any variant has been chosen.
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the value that done built; nothing is built before done.
         */
        public RSLineSpacing dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

        private SimpleConstr multipleConstr = null;
        private Length.Constr accurateConstr = null;
        private Length.Constr atLeastConstr = null;

        private int chosen = -1;
        private RSLineSpacing resultOrNull = null;
    }

    static public final Constr constructor() { return new Constr(); }
}
