/*
 * Represents the quantifier of a many-comparison, all or any, as an immutable value carrying a
 * variant code of 0 or 1. Two shared instances are handed out by createAll and createAny. isAll,
 * isAny, toString, hashCode and the variant traverser all branch on that code. Constr turns the
 * name all or any back into the matching shared instance through the call order constructor(),
 * asUntyped(), untypedVariantConstr(name), done(), dispose().
 */
package lorvotec.fileformat.types.query;

public class CmpManyKind extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.query.MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "CmpManyKind";
    private static final int TYPE_HASH = -443984423;
    private static final lorvotec.fileformat.types.query.CmpManyKind CONST_ALL = new lorvotec.fileformat.types.query.CmpManyKind(0);
    private static final lorvotec.fileformat.types.query.CmpManyKind CONST_ANY = new lorvotec.fileformat.types.query.CmpManyKind(1);
    /**
     * 0 means all and 1 means any. The is-methods, toString, hashCode and Constr.done all rely on
     * this numbering.
     */
    private final int variant;

    private CmpManyKind(final int variant) {
        this.variant = variant;
    }

    public static lorvotec.fileformat.types.query.CmpManyKind createAll() {
        return lorvotec.fileformat.types.query.CmpManyKind.CONST_ALL;
    }

    public static lorvotec.fileformat.types.query.CmpManyKind createAny() {
        return lorvotec.fileformat.types.query.CmpManyKind.CONST_ANY;
    }

    /**
     * Returns quietly for either code and passes this to Err.errM otherwise.
     */
    public void match() {
        if (isAll() || isAny()) return;
        throw ocean.common.Err.errM(this);
    }

    public boolean isAll() {
        return this.variant == 0;
    }

    public boolean isAny() {
        return this.variant == 1;
    }

    @java.lang.Override
    public String toString() {
        if (isAll()) return "all";
        if (isAny()) return "any";
        throw schema.runtime.err.SchemaException.err();
    }

    /**
     * Compares codes only; a null argument gives false.
     */
    public boolean eq(final lorvotec.fileformat.types.query.CmpManyKind obj) {
        if (obj == null) return false;
        return this.variant == obj.variant;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
        return obj instanceof lorvotec.fileformat.types.query.CmpManyKind && eq((lorvotec.fileformat.types.query.CmpManyKind) obj);
    }

    @java.lang.Override
    public int hashCode() {
        // Parses as (variant * (variant - 79) + 1601) ^ -443984423, the same constant as
        // TYPE_HASH. So all gives 1601 ^ that constant, and any gives (1 * -78 + 1601) = 1523 ^
        // it.
        return this.variant * (this.variant - 79) + 1601 ^ -443984423;
    }

    @java.lang.Override
    public boolean schemaIsVariant() {
        return true;
    }

    @java.lang.Override
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {

            // Neither quantifier carries a payload, so the value is null and only the name is
            // reported, using the same strings as toString.
            @java.lang.Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                return null;
            }

            @java.lang.Override
            public String getVariantName() {
                if (isAll()) return "all";
                if (isAny()) return "any";
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }

    public static class Constr {

        /**
         * -1 means no name has been given yet; every view from asUntyped shares this field and
         * resultOrNull.
         */
        private int chosen = -1;

        private lorvotec.fileformat.types.query.CmpManyKind resultOrNull = null;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                @java.lang.Override
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String name) {
                    // Always throws, since neither variant holds a value to construct.
                    throw schema.runtime.err.SchemaException.err();
                }

                @java.lang.Override
                public void untypedVariantConstr(String name) {
                    // Only the first name is taken, while chosen is still -1. Any string other
                    // than all or any reaches the final else, and a null name throws
                    // NullPointerException at name.equals.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (name.equals("all")) {
                        chosen = 0;
                    } else if (name.equals("any")) {
                        chosen = 1;
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                @java.lang.Override
                public void done() {
                    // done may run once per builder, because afterwards resultOrNull is set.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    // A builder that never received a name still has chosen at -1 and lands in the
                    // default branch.
                    switch(chosen) {
                        case 0:
                            resultOrNull = lorvotec.fileformat.types.query.CmpManyKind.createAll();
                            break;
                        case 1:
                            resultOrNull = lorvotec.fileformat.types.query.CmpManyKind.createAny();
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the shared instance set by done. Before done, resultOrNull is null, and that
         * null is what errN receives.
         */
        public lorvotec.fileformat.types.query.CmpManyKind dispose() {
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final lorvotec.fileformat.types.query.CmpManyKind.Constr constructor() {
        return new lorvotec.fileformat.types.query.CmpManyKind.Constr();
    }
}
