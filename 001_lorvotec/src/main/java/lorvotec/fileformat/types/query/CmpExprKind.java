/*
 * Represents one of six comparison operators (eq, neq, gt, lt, geq, leq) as an immutable value
 * that carries only an integer variant code from 0 to 5. Each operator is a single shared instance
 * handed out by the create methods. The is-methods, toString, hashCode and the variant traverser
 * all branch on that same code. Constr rebuilds a value from an operator name in a fixed call
 * order: constructor(), then asUntyped(), then untypedVariantConstr(name), then done(), then
 * dispose(). The names it accepts are the same lowercase strings toString produces, so printing a
 * value and reading it back give the same operator.
 */
package lorvotec.fileformat.types.query;

public class CmpExprKind extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.query.MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "CmpExprKind";
    private static final int TYPE_HASH = 1781943919;
    /**
     * These six shared instances are what the create methods return, and the constructor is
     * private. So every value handed out by this class is one of them, with a code from 0 to 5.
     */
    private static final lorvotec.fileformat.types.query.CmpExprKind CONST_EQ = new lorvotec.fileformat.types.query.CmpExprKind(0);
    private static final lorvotec.fileformat.types.query.CmpExprKind CONST_NEQ = new lorvotec.fileformat.types.query.CmpExprKind(1);
    private static final lorvotec.fileformat.types.query.CmpExprKind CONST_GT = new lorvotec.fileformat.types.query.CmpExprKind(2);
    private static final lorvotec.fileformat.types.query.CmpExprKind CONST_LT = new lorvotec.fileformat.types.query.CmpExprKind(3);
    private static final lorvotec.fileformat.types.query.CmpExprKind CONST_GEQ = new lorvotec.fileformat.types.query.CmpExprKind(4);
    private static final lorvotec.fileformat.types.query.CmpExprKind CONST_LEQ = new lorvotec.fileformat.types.query.CmpExprKind(5);
    /**
     * Variant code: 0 eq, 1 neq, 2 gt, 3 lt, 4 geq, 5 leq. Every is-method, toString,
     * getVariantName, hashCode and Constr.done relies on this numbering, so changing it means
     * changing all of them together.
     */
    private final int variant;

    private CmpExprKind(final int variant) {
        this.variant = variant;
    }

    public static lorvotec.fileformat.types.query.CmpExprKind createEq() {
        return lorvotec.fileformat.types.query.CmpExprKind.CONST_EQ;
    }

    public static lorvotec.fileformat.types.query.CmpExprKind createNeq() {
        return lorvotec.fileformat.types.query.CmpExprKind.CONST_NEQ;
    }

    public static lorvotec.fileformat.types.query.CmpExprKind createGt() {
        return lorvotec.fileformat.types.query.CmpExprKind.CONST_GT;
    }

    public static lorvotec.fileformat.types.query.CmpExprKind createLt() {
        return lorvotec.fileformat.types.query.CmpExprKind.CONST_LT;
    }

    public static lorvotec.fileformat.types.query.CmpExprKind createGeq() {
        return lorvotec.fileformat.types.query.CmpExprKind.CONST_GEQ;
    }

    public static lorvotec.fileformat.types.query.CmpExprKind createLeq() {
        return lorvotec.fileformat.types.query.CmpExprKind.CONST_LEQ;
    }

    /**
     * Returns quietly for any of the six codes and passes this to Err.errM otherwise.
     */
    public void match() {
        if (isEq() || isNeq() || isGt() || isLt() || isGeq() || isLeq()) return;
        throw ocean.common.Err.errM(this);
    }

    public boolean isEq() {
        return this.variant == 0;
    }

    public boolean isNeq() {
        return this.variant == 1;
    }

    public boolean isGt() {
        return this.variant == 2;
    }

    public boolean isLt() {
        return this.variant == 3;
    }

    public boolean isGeq() {
        return this.variant == 4;
    }

    public boolean isLeq() {
        return this.variant == 5;
    }

    @java.lang.Override
    public String toString() {
        if (isEq()) return "eq";
        if (isNeq()) return "neq";
        if (isGt()) return "gt";
        if (isLt()) return "lt";
        if (isGeq()) return "geq";
        if (isLeq()) return "leq";
        throw schema.runtime.err.SchemaException.err();
    }

    /**
     * Compares variant codes only; a null argument gives false rather than an exception.
     */
    public boolean eq(final lorvotec.fileformat.types.query.CmpExprKind obj) {
        if (obj == null) return false;
        return this.variant == obj.variant;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
        return obj instanceof lorvotec.fileformat.types.query.CmpExprKind && eq((lorvotec.fileformat.types.query.CmpExprKind) obj);
    }

    @java.lang.Override
    public int hashCode() {
        // Precedence makes this (variant * (variant - 79) + 1601) ^ TYPE_HASH. For example, eq
        // gives 1601 ^ TYPE_HASH, neq gives (1 * -78 + 1601) = 1523 ^ TYPE_HASH, and gt gives (2 *
        // -77 + 1601) = 1447 ^ TYPE_HASH. Equal variants therefore give equal hashes, in line with
        // eq.
        return this.variant * (this.variant - 79) + 1601 ^ TYPE_HASH;
    }

    @java.lang.Override
    public boolean schemaIsVariant() {
        return true;
    }

    @java.lang.Override
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        // No operator carries a payload, so tryGetValue is null and only the variant name is
        // reported. The names are the same strings toString returns.
        return new schema.runtime.accessors.traversers.VariantTraverser() {

            @java.lang.Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                return null;
            }

            @java.lang.Override
            public String getVariantName() {
                if (isEq()) return "eq";
                if (isNeq()) return "neq";
                if (isGt()) return "gt";
                if (isLt()) return "lt";
                if (isGeq()) return "geq";
                if (isLeq()) return "leq";
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }

    /**
     * Builder state lives in chosen and resultOrNull, and every view returned by asUntyped reads
     * and writes these same two fields.
     */
    public static class Constr {

        /**
         * -1 means no name has been given yet; calling done in that state reaches its default
         * branch.
         */
        private int chosen = -1;

        private lorvotec.fileformat.types.query.CmpExprKind resultOrNull = null;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                @java.lang.Override
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String name) {
                    throw schema.runtime.err.SchemaException.err();
                }

                @java.lang.Override
                public void untypedVariantConstr(String name) {
                    // Only the first name is taken, because this check requires chosen to still be
                    // -1. A null name throws NullPointerException at name.equals, and an unknown
                    // name falls through to the final else.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (name.equals("eq")) {
                        chosen = 0;
                    } else if (name.equals("neq")) {
                        chosen = 1;
                    } else if (name.equals("gt")) {
                        chosen = 2;
                    } else if (name.equals("lt")) {
                        chosen = 3;
                    } else if (name.equals("geq")) {
                        chosen = 4;
                    } else if (name.equals("leq")) {
                        chosen = 5;
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                @java.lang.Override
                public void done() {
                    // done may run once per builder, because after it resultOrNull is no longer
                    // null.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    switch(chosen) {
                        case 0:
                            resultOrNull = lorvotec.fileformat.types.query.CmpExprKind.createEq();
                            break;
                        case 1:
                            resultOrNull = lorvotec.fileformat.types.query.CmpExprKind.createNeq();
                            break;
                        case 2:
                            resultOrNull = lorvotec.fileformat.types.query.CmpExprKind.createGt();
                            break;
                        case 3:
                            resultOrNull = lorvotec.fileformat.types.query.CmpExprKind.createLt();
                            break;
                        case 4:
                            resultOrNull = lorvotec.fileformat.types.query.CmpExprKind.createGeq();
                            break;
                        case 5:
                            resultOrNull = lorvotec.fileformat.types.query.CmpExprKind.createLeq();
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the shared instance picked by done. Before done, resultOrNull is still null, and
         * that null is what errN receives.
         */
        public lorvotec.fileformat.types.query.CmpExprKind dispose() {
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final lorvotec.fileformat.types.query.CmpExprKind.Constr constructor() {
        return new lorvotec.fileformat.types.query.CmpExprKind.Constr();
    }
}
