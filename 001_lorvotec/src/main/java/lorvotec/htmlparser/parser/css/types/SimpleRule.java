/*
 * Wraps a CSS rule as a tagged value with a single case, variant 0, which holds a SimpleStyleRule,
 * and exposes it to the schema runtime for reading and building. Values come from
 * createSimpleStyleRule or mkSimpleStyleRule, or are built step by step through Constr. Constr's
 * untyped view picks the case by name, hands the payload to SimpleStyleRule's constructor and
 * assembles the result on done. The variant tag decides every test, cast, match, string form, hash
 * and traversal.
 */
package lorvotec.htmlparser.parser.css.types;

import lorvotec.convertschema.StyleDeclaration;
import lorvotec.htmlparser.parser.css.intf.types.Selectors;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.types.Schema;

/**
 * SimpleRule is a variant type
 */

public class SimpleRule extends SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "SimpleRule";
    private static final int TYPE_HASH = 561836014;
    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the cache is filled
     * only once.
     */
    private int hash = 0;

    /**
     * Case tag; the private constructor is reached only through createSimpleStyleRule, so the tag
     * is 0 here.
     */
    private final int variant;

    private final Object value;

    // innerCtor

    private SimpleRule (int variant, Object value) {
        // A null payload is rejected, so asSimpleStyleRule and toString can rely on a value being
        // present.
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static SimpleRule createSimpleStyleRule(SimpleStyleRule value) { return new SimpleRule(0, value); }

    public static SimpleRule mkSimpleStyleRule(Selectors selectors, StyleDeclaration declaration) {
        return SimpleRule.createSimpleStyleRule(SimpleStyleRule.create(selectors, declaration));
    }

    // variantIsTypes

    public boolean isSimpleStyleRule() { return variant == 0; }

    // variantCasts

    public SimpleStyleRule asSimpleStyleRule() {
        // The cast is allowed only for the matching tag; with any other tag the ensure check fails
        // before the cast runs.
        schema.runtime.err.SchemaException.ensure(isSimpleStyleRule());
        return (SimpleStyleRule)value;
    }

    // variantMatchOrThrow

    public void match() {
        if (isSimpleStyleRule())
            return;
        // Reached only for a tag other than 0; the exception is built from this value.
        throw ocean.common.Err.errM(this);
    }

    // variantMatchOrThrowUnpack

    public void matchUnpack() {
        if (isSimpleStyleRule()) {
            // The cast runs only for its tag check; its result is dropped because there is nothing
            // to bind.
            asSimpleStyleRule();
            return;
        }
        throw ocean.common.Err.errM(this);
    }

    public String toString() {
        // Renders the case name with the payload in parentheses, for example
        // simpleStyleRule({selectors=..., declaration=...}).
        if (isSimpleStyleRule())
            return new StringBuffer().append("simpleStyleRule").append("(").append(asSimpleStyleRule()).append(")").toString();
        throw schema.runtime.err.SchemaException.err();
    }

    // equality

    public boolean eq(SimpleRule obj) {
        if (obj == null) return false;

        if (this == obj) return true;

        // Equal only when both tags match and the payloads are equal by equals, which for
        // SimpleStyleRule compares selectors and declaration.
        return (variant == obj.variant && (value == null ? obj.value == null : (obj.value == null ? false : value.equals(obj.value))));
    }

    public boolean equals(Object obj) {
        if(obj instanceof SimpleRule) return eq ((SimpleRule)obj);
        return false;
    }

    public int hashCode() {
        if (this.hash == 0) {
            // Seed from the tag: for tag 0 this is 0*(0-79)+1601 = 1601, which is then XORed with
            // the payload hash.
            int h=((this.variant * (this.variant - 79)) + 1601);
            if (this.value !=null) h ^= this.value.hashCode();
            else h ^= TYPE_HASH; //some non-zero value
            // A result of 0 would look uncomputed to the cache check above, so TYPE_HASH replaces
            // it.
            if (h==0) h=TYPE_HASH;
            this.hash=h;
        }

        return this.hash;
    }

    // schemaTraverser

    public boolean schemaIsVariant() { return true; }
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        // Each call returns a fresh view that reports the case name and payload, so schema-driven
        // code can walk into the nested SimpleStyleRule.
        return new schema.runtime.accessors.traversers.VariantTraverser () {
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                if (SimpleRule.this.isSimpleStyleRule())
                    return SimpleRule.this.asSimpleStyleRule();
                throw schema.runtime.err.SchemaException.err();
            }
            public String getVariantName() {
                if (SimpleRule.this.isSimpleStyleRule())
                    return "simpleStyleRule";
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }

    // constructor

    public static class Constr {
        private SimpleStyleRule.Constr simpleStyleRuleConstr = null;
        /**
         * Stays -1 until a case is picked; typedVariantConstr sets it once, and done uses it to
         * decide what to build.
         */
        private int chosen = -1;

        private SimpleRule resultOrNull = null;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
                    // A case may be picked only once per constructor; a second call fails here.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantName.equals("simpleStyleRule")) {
                        chosen = 0;
                        simpleStyleRuleConstr = SimpleStyleRule.constructor();
                        return simpleStyleRuleConstr.asUntyped();
                    }
                    throw schema.runtime.err.SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    // Every call fails, because the only case carries a payload and must go
                    // through typedVariantConstr.
                    throw schema.runtime.err.SchemaException.err();
                }
                public void done() {
                    // done may run only once; it builds the result from the nested constructor's
                    // finished SimpleStyleRule.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: resultOrNull = SimpleRule.createSimpleStyleRule(simpleStyleRuleConstr.dispose()); break;
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }

        public SimpleRule dispose() {
            // dispose returns what done built, so done has to be called first.
            schema.runtime.err.SchemaException.errN(resultOrNull);

            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

} // end of [class SimpleRule]
