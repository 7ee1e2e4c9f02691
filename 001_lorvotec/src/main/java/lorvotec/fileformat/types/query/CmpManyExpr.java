/*
 * Holds an immutable five-part comparison node: two value expressions, a ForExpr called iter, a
 * CmpExprKind operator and a CmpManyKind quantifier, none of which may be null. create checks the
 * non-null rule. Each set method returns a new copy with one part replaced, so an existing
 * instance never changes apart from its cached hash. Equality, hashing, toString and the struct
 * traverser all walk the parts in one fixed order: valueExpr, iter, expr, cmpKind, kind. Constr
 * builds an instance field by field in that same order, handing each field to the matching type's
 * own Constr.
 */
package lorvotec.fileformat.types.query;

public class CmpManyExpr extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.query.MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "CmpManyExpr";
    private static final int TYPE_HASH = -444148678;

    /**
     * Lazily cached hash where 0 means not yet computed, so hashCode never stores 0 itself.
     */
    private int hash = 0;

    private final lorvotec.fileformat.types.query.ValueExpr valueExpr;

    private final lorvotec.fileformat.types.query.ForExpr iter;

    private final lorvotec.fileformat.types.query.ValueExpr expr;

    private final lorvotec.fileformat.types.query.CmpExprKind cmpKind;

    private final lorvotec.fileformat.types.query.CmpManyKind kind;

    private CmpManyExpr(final lorvotec.fileformat.types.query.ValueExpr valueExpr, final lorvotec.fileformat.types.query.ForExpr iter, final lorvotec.fileformat.types.query.ValueExpr expr, final lorvotec.fileformat.types.query.CmpExprKind cmpKind, final lorvotec.fileformat.types.query.CmpManyKind kind) {
        this.valueExpr = valueExpr;
        this.iter = iter;
        this.expr = expr;
        this.cmpKind = cmpKind;
        this.kind = kind;
    }

    /**
     * The only way to reach the private constructor from outside, and Constr.dispose goes through
     * it too, so every instance built this way has passed these five non-null checks.
     */
    public static lorvotec.fileformat.types.query.CmpManyExpr create(final lorvotec.fileformat.types.query.ValueExpr valueExpr, final lorvotec.fileformat.types.query.ForExpr iter, final lorvotec.fileformat.types.query.ValueExpr expr, final lorvotec.fileformat.types.query.CmpExprKind cmpKind, final lorvotec.fileformat.types.query.CmpManyKind kind) {
        schema.runtime.err.SchemaException.ensure(valueExpr != null);
        schema.runtime.err.SchemaException.ensure(iter != null);
        schema.runtime.err.SchemaException.ensure(expr != null);
        schema.runtime.err.SchemaException.ensure(cmpKind != null);
        schema.runtime.err.SchemaException.ensure(kind != null);
        return new lorvotec.fileformat.types.query.CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }

    public lorvotec.fileformat.types.query.ValueExpr getValueExpr() {
        return valueExpr;
    }

    public lorvotec.fileformat.types.query.ForExpr getIter() {
        return iter;
    }

    public lorvotec.fileformat.types.query.ValueExpr getExpr() {
        return expr;
    }

    public lorvotec.fileformat.types.query.CmpExprKind getCmpKind() {
        return cmpKind;
    }

    public lorvotec.fileformat.types.query.CmpManyKind getKind() {
        return kind;
    }

    /**
     * Returns a copy with valueExpr replaced and the other four parts shared. The copy starts with
     * hash 0 and computes its hash again when first asked; the other four setters work the same
     * way.
     */
    public lorvotec.fileformat.types.query.CmpManyExpr setValueExpr(final lorvotec.fileformat.types.query.ValueExpr value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        return new lorvotec.fileformat.types.query.CmpManyExpr(value, iter, expr, cmpKind, kind);
    }

    public lorvotec.fileformat.types.query.CmpManyExpr setIter(final lorvotec.fileformat.types.query.ForExpr value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        return new lorvotec.fileformat.types.query.CmpManyExpr(valueExpr, value, expr, cmpKind, kind);
    }

    public lorvotec.fileformat.types.query.CmpManyExpr setExpr(final lorvotec.fileformat.types.query.ValueExpr value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        return new lorvotec.fileformat.types.query.CmpManyExpr(valueExpr, iter, value, cmpKind, kind);
    }

    public lorvotec.fileformat.types.query.CmpManyExpr setCmpKind(final lorvotec.fileformat.types.query.CmpExprKind value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        return new lorvotec.fileformat.types.query.CmpManyExpr(valueExpr, iter, expr, value, kind);
    }

    public lorvotec.fileformat.types.query.CmpManyExpr setKind(final lorvotec.fileformat.types.query.CmpManyKind value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        return new lorvotec.fileformat.types.query.CmpManyExpr(valueExpr, iter, expr, cmpKind, value);
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
        return obj instanceof lorvotec.fileformat.types.query.CmpManyExpr && eq((lorvotec.fileformat.types.query.CmpManyExpr) obj);
    }

    /**
     * Identity returns true at once. Otherwise all five parts must match, compared left to right
     * with &&, so the first mismatch stops the walk.
     */
    public boolean eq(final lorvotec.fileformat.types.query.CmpManyExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqValueExpr(this, obj) && eqIter(this, obj) && eqExpr(this, obj) && eqCmpKind(this, obj) && eqKind(this, obj);
    }

    /**
     * Two nulls count as equal and a single null as unequal; otherwise the part's own eq decides.
     * The four helpers below follow the same pattern for their parts.
     */
    private static boolean eqValueExpr(final lorvotec.fileformat.types.query.CmpManyExpr o1, final lorvotec.fileformat.types.query.CmpManyExpr o2) {
        lorvotec.fileformat.types.query.ValueExpr f1 = o1.getValueExpr();
        lorvotec.fileformat.types.query.ValueExpr f2 = o2.getValueExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIter(final lorvotec.fileformat.types.query.CmpManyExpr o1, final lorvotec.fileformat.types.query.CmpManyExpr o2) {
        lorvotec.fileformat.types.query.ForExpr f1 = o1.getIter();
        lorvotec.fileformat.types.query.ForExpr f2 = o2.getIter();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqExpr(final lorvotec.fileformat.types.query.CmpManyExpr o1, final lorvotec.fileformat.types.query.CmpManyExpr o2) {
        lorvotec.fileformat.types.query.ValueExpr f1 = o1.getExpr();
        lorvotec.fileformat.types.query.ValueExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCmpKind(final lorvotec.fileformat.types.query.CmpManyExpr o1, final lorvotec.fileformat.types.query.CmpManyExpr o2) {
        lorvotec.fileformat.types.query.CmpExprKind f1 = o1.getCmpKind();
        lorvotec.fileformat.types.query.CmpExprKind f2 = o2.getCmpKind();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqKind(final lorvotec.fileformat.types.query.CmpManyExpr o1, final lorvotec.fileformat.types.query.CmpManyExpr o2) {
        lorvotec.fileformat.types.query.CmpManyKind f1 = o1.getKind();
        lorvotec.fileformat.types.query.CmpManyKind f2 = o2.getKind();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @java.lang.Override
    public String toString() {
        // Produces text such as {valueExpr=..., iter=..., expr=..., cmpKind=gt, kind=any}, where
        // each part is printed with its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("valueExpr");
        out.append('=');
        out.append(getValueExpr());
        out.append(',');
        out.append(' ');
        out.append("iter");
        out.append('=');
        out.append(getIter());
        out.append(',');
        out.append(' ');
        out.append("expr");
        out.append('=');
        out.append(getExpr());
        out.append(',');
        out.append(' ');
        out.append("cmpKind");
        out.append('=');
        out.append(getCmpKind());
        out.append(',');
        out.append(' ');
        out.append("kind");
        out.append('=');
        out.append(getKind());
        out.append("}");
        return out.toString();
    }

    @java.lang.Override
    public int hashCode() {
        // The first call starts from -444148678, XORs in each part's hash minus its own offset
        // constant, and stores the result; later calls return the stored value.
        if (hash == 0) {
            int h = -444148678;
            h ^= valueExpr.hashCode() - 2419786;
            h ^= iter.hashCode() - 605955992;
            h ^= expr.hashCode() - 606070971;
            h ^= cmpKind.hashCode() - 1508770134;
            h ^= kind.hashCode() - 605906716;
            // A computed 0 would look like "not cached" and force recomputation on every call, so
            // it is replaced by -444148678 before storing.
            hash = h == 0 ? -444148678 : h;
        }
        return hash;
    }

    @java.lang.Override
    public boolean schemaIsStruct() {
        return true;
    }

    @java.lang.Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {

            @java.lang.Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int index) {
                // Index order 0 to 4 matches the order in which Constr.nextFieldConstr builds
                // fields, so reading fields by index and rebuilding them line up.
                switch(index) {
                    case 0:
                        return getValueExpr();
                    case 1:
                        return getIter();
                    case 2:
                        return getExpr();
                    case 3:
                        return getCmpKind();
                    case 4:
                        return getKind();
                    default:
                        throw schema.runtime.err.SchemaException.err();
                }
            }

            @java.lang.Override
            public boolean isDefault(int index) {
                // No field has a default value, so every index reports false.
                return false;
            }
        };
    }

    /**
     * Builds an instance from five sub-builders opened one at a time. Each finished field lands in
     * its Val field, and dispose assembles the five values through create.
     */
    public static class Constr {

        /**
         * Count of fields started so far, from 0 to 5; next - 1 is the field whose sub-builder is
         * still open.
         */
        private int next = 0;

        private boolean isDone = false;

        /**
         * At most one of these five sub-builder fields is non-null at a time, because
         * disposePrevious empties the open one before the next is created.
         */
        private lorvotec.fileformat.types.query.ValueExpr.Constr valueExprConstrOrNull = null;

        private lorvotec.fileformat.types.query.ForExpr.Constr iterConstrOrNull = null;

        private lorvotec.fileformat.types.query.ValueExpr.Constr exprConstrOrNull = null;

        private lorvotec.fileformat.types.query.CmpExprKind.Constr cmpKindConstrOrNull = null;

        private lorvotec.fileformat.types.query.CmpManyKind.Constr kindConstrOrNull = null;

        private lorvotec.fileformat.types.query.ValueExpr valueExprVal;

        private lorvotec.fileformat.types.query.ForExpr iterVal;

        private lorvotec.fileformat.types.query.ValueExpr exprVal;

        private lorvotec.fileformat.types.query.CmpExprKind cmpKindVal;

        private lorvotec.fileformat.types.query.CmpManyKind kindVal;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {

                // Collects the value of the field opened last. With next at 1 it disposes the
                // valueExpr sub-builder into valueExprVal; with next at 0 nothing is open yet
                // (case -1). The sub-builder must already have finished its own done, since its
                // dispose is called here.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1:
                            break;
                        case 0:
                            schema.runtime.err.SchemaException.errN(valueExprConstrOrNull);
                            valueExprVal = valueExprConstrOrNull.dispose();
                            valueExprConstrOrNull = null;
                            break;
                        case 1:
                            schema.runtime.err.SchemaException.errN(iterConstrOrNull);
                            iterVal = iterConstrOrNull.dispose();
                            iterConstrOrNull = null;
                            break;
                        case 2:
                            schema.runtime.err.SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;
                        case 3:
                            schema.runtime.err.SchemaException.errN(cmpKindConstrOrNull);
                            cmpKindVal = cmpKindConstrOrNull.dispose();
                            cmpKindConstrOrNull = null;
                            break;
                        case 4:
                            schema.runtime.err.SchemaException.errN(kindConstrOrNull);
                            kindVal = kindConstrOrNull.dispose();
                            kindConstrOrNull = null;
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @java.lang.Override
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment picks the field for the current next and then advances it.
                    // The first call opens valueExpr and leaves next at 1, and the fifth opens
                    // kind and leaves next at 5. A sixth call first disposes kind, then reaches
                    // the default branch and throws.
                    switch(next++) {
                        case 0:
                            valueExprConstrOrNull = lorvotec.fileformat.types.query.ValueExpr.constructor();
                            return valueExprConstrOrNull.asUntyped();
                        case 1:
                            iterConstrOrNull = lorvotec.fileformat.types.query.ForExpr.constructor();
                            return iterConstrOrNull.asUntyped();
                        case 2:
                            exprConstrOrNull = lorvotec.fileformat.types.query.ValueExpr.constructor();
                            return exprConstrOrNull.asUntyped();
                        case 3:
                            cmpKindConstrOrNull = lorvotec.fileformat.types.query.CmpExprKind.constructor();
                            return cmpKindConstrOrNull.asUntyped();
                        case 4:
                            kindConstrOrNull = lorvotec.fileformat.types.query.CmpManyKind.constructor();
                            return kindConstrOrNull.asUntyped();
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @java.lang.Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @java.lang.Override
                public void skipNextDefField() {
                    // No field has a default, so skipping one always throws.
                    throw schema.runtime.err.SchemaException.err();
                }

                @java.lang.Override
                public void done() {
                    // done runs once, and only after all five fields were opened. It then disposes
                    // the fifth field (kind), which nextFieldConstr alone would leave open.
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done to have run. Each call goes through create again and returns a new
         * instance built from the same five values.
         */
        public lorvotec.fileformat.types.query.CmpManyExpr dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return lorvotec.fileformat.types.query.CmpManyExpr.create(valueExprVal, iterVal, exprVal, cmpKindVal, kindVal);
        }
    }

    public static final lorvotec.fileformat.types.query.CmpManyExpr.Constr constructor() {
        return new lorvotec.fileformat.types.query.CmpManyExpr.Constr();
    }
}
