/*
 * An enumeration of five tail kinds without payloads (stack, domainAll, param, iterGroup,
 * function), held as a variant code from 0 to 4 and exposed to the schema runtime as a variant.
 * The private constructor is called only for the five shared constants, so every instance is one
 * of them. The factories return those shared objects. Constr lets the runtime rebuild a kind from
 * its variant name: it records the chosen index, and done maps it back to the matching constant.
 */
package lorvotec.reportschema.clipboard;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TailKind extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "TailKind";
    private static final int TYPE_HASH = -631136220;

    /**
     * These codes must agree with the is* tests, the name strings in toString and getVariantName,
     * and the indexes used in Constr.
     */
    private static final TailKind CONST_STACK = new TailKind(0);
    private static final TailKind CONST_DOMAINALL = new TailKind(1);
    private static final TailKind CONST_PARAM = new TailKind(2);
    private static final TailKind CONST_ITERGROUP = new TailKind(3);
    private static final TailKind CONST_FUNCTION = new TailKind(4);

    private final int variant;

    private TailKind(int variant) {
        this.variant = variant;
    }

    public static TailKind createStack() {
        return CONST_STACK;
    }

    public static TailKind createDomainAll() {
        return CONST_DOMAINALL;
    }

    public static TailKind createParam() {
        return CONST_PARAM;
    }

    public static TailKind createIterGroup() {
        return CONST_ITERGROUP;
    }

    public static TailKind createFunction() {
        return CONST_FUNCTION;
    }

    /**
     * Works as an exhaustiveness check; since instances come only from the five constants, it
     * returns normally for each of them.
     */
    public void match() {
        if (isStack() || isDomainAll() || isParam() || isIterGroup() || isFunction()) return;
        throw Err.errM(this);
    }

    public boolean isStack() {
        return variant == 0;
    }

    public boolean isDomainAll() {
        return variant == 1;
    }

    public boolean isParam() {
        return variant == 2;
    }

    public boolean isIterGroup() {
        return variant == 3;
    }

    public boolean isFunction() {
        return variant == 4;
    }

    @Override
    public String toString() {
        if (isStack()) return "stack";
        if (isDomainAll()) return "domainAll";
        if (isParam()) return "param";
        if (isIterGroup()) return "iterGroup";
        if (isFunction()) return "function";
        throw SchemaException.err();
    }

    /**
     * Compares codes rather than references, although with the shared constants the two give the
     * same answer.
     */
    public boolean eq(TailKind obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof TailKind) && (eq((TailKind)obj));
    }

    @Override
    public int hashCode() {
        // The hash depends only on the code; for example, variant 0 mixes in 1601 and variant 1
        // mixes in 1*(1-79)+1601 = 1523.
        return -631136220 ^ ((variant * (variant - 79)) + 1601);
    }

    public boolean schemaIsVariant() {return true;}
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            @Override
            public SchemaTraverser tryGetValue() {
                // No kind carries a value, so traversal exposes only the variant name.
                return null;
            }

            @Override
            public String getVariantName() {
                if (isStack()) return "stack";
                if (isDomainAll()) return "domainAll";
                if (isParam()) return "param";
                if (isIterGroup()) return "iterGroup";
                if (isFunction()) return "function";
                throw SchemaException.err();}
        };
    }

    public static class Constr {
        /**
         * A value of -1 means no variant name has been given yet; resultOrNull stays null until
         * done.
         */
        private int chosen = -1;
        private TailKind resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {

            return new VariantConstr() {

                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Typed construction is refused because no kind has a payload, so only
                    // untypedVariantConstr can choose a kind.
                    throw SchemaException.err();
                }

                @Override
                public void untypedVariantConstr(String variantName) {
                    // A name can be chosen only once, and an unknown name, including one in a
                    // different letter case, throws.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("stack")) {chosen = 0; return;}
                    if (variantName.equals("domainAll")) {chosen = 1; return;}
                    if (variantName.equals("param")) {chosen = 2; return;}
                    if (variantName.equals("iterGroup")) {chosen = 3; return;}
                    if (variantName.equals("function")) {chosen = 4; return;}
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // A second done fails this check, and a done before any name is chosen reaches
                    // the default branch and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case   0: {resultOrNull = TailKind.createStack(); break;}
                        case   1: {resultOrNull = TailKind.createDomainAll(); break;}
                        case   2: {resultOrNull = TailKind.createParam(); break;}
                        case   3: {resultOrNull = TailKind.createIterGroup(); break;}
                        case   4: {resultOrNull = TailKind.createFunction(); break;}
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        public TailKind dispose() {
            // Fails unless done has already produced a result.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
