/*
 * Immutable query node with three required parts: a ForExpr, a ValueExpr and an AggrFunction.
 * Setters return changed copies, eq compares the parts structurally, and hashCode is computed once
 * and then cached. schemaStructTrav lets generic schema code read the parts by position 0 to 2.
 * The nested Constr builder rebuilds an instance from child builders taken in that same order, so
 * the two index mappings must stay in step.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AggregationExpr extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA;
    static {SCHEMA = MetaSchemaRSQuery.SCHEMA;}

    public static final String TYPE_NAME = "AggregationExpr";

    /**
     * Seed for hashCode, and also the value stored when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = -762688553;

    /**
     * Cached hash where zero means not yet computed, which is why hashCode never stores zero.
     */
    private int hash = 0;

    private final ForExpr iter;
    private final ValueExpr expr;
    private final AggrFunction aggrFunc;

    /**
     * Performs no null checks; create and the setters check their arguments before calling it.
     */
    private AggregationExpr(ForExpr iter, ValueExpr expr, AggrFunction aggrFunc) {
        this.iter = iter;
        this.expr = expr;
        this.aggrFunc = aggrFunc;
    }

    public static AggregationExpr create(ForExpr iter, ValueExpr expr, AggrFunction aggrFunc) {
        SchemaException.ensure(iter != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(aggrFunc != null);
        return new AggregationExpr(iter, expr, aggrFunc);
    }

    public ForExpr getIter() {
        return iter;
    }

    public ValueExpr getExpr() {
        return expr;
    }

    public AggrFunction getAggrFunc() {
        return aggrFunc;
    }

    /**
     * Returns a copy whose hash starts uncached and is recomputed on first use; this instance
     * stays unchanged.
     */
    public AggregationExpr setIter(ForExpr iter) {
        SchemaException.ensure(iter != null);
        return new AggregationExpr(iter, this.expr, this.aggrFunc);
    }

    public AggregationExpr setExpr(ValueExpr expr) {
        SchemaException.ensure(expr != null);
        return new AggregationExpr(this.iter, expr, this.aggrFunc);
    }

    public AggregationExpr setAggrFunc(AggrFunction aggrFunc) {
        SchemaException.ensure(aggrFunc != null);
        return new AggregationExpr(this.iter, this.expr, aggrFunc);
    }

    /**
     * The instanceof test also makes equals(null) false before eq is reached.
     */
    public boolean equals(Object obj) {
        return (obj instanceof AggregationExpr) && this.eq((AggregationExpr) obj);
    }

    /**
     * Checks identity first, then compares iter, expr and aggrFunc in that order and stops at the
     * first mismatch.
     */
    public boolean eq(AggregationExpr obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return (eqIter(this, obj) &&
                eqExpr(this, obj) &&
                eqAggrFunc(this, obj));
    }

    /**
     * Two nulls count as equal and null against non-null as unequal; otherwise ForExpr.eq decides.
     */
    private static boolean eqIter(AggregationExpr o1, AggregationExpr o2) {
        ForExpr f1 = o1.getIter();
        ForExpr f2 = o2.getIter();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    private static boolean eqExpr(AggregationExpr o1, AggregationExpr o2) {
        ValueExpr f1 = o1.getExpr();
        ValueExpr f2 = o2.getExpr();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    private static boolean eqAggrFunc(AggregationExpr o1, AggregationExpr o2) {
        AggrFunction f1 = o1.getAggrFunc();
        AggrFunction f2 = o2.getAggrFunc();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("iter"); out.append("="); out.append(this.getIter());
        out.append(", ");
        out.append("expr"); out.append("="); out.append(this.getExpr());
        out.append(", ");
        out.append("aggrFunc"); out.append("="); out.append(this.getAggrFunc());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each part's hash, offset by its own constant, into TYPE_HASH. A result of zero is
     * replaced by TYPE_HASH, because zero reads as "not cached" and would force a recompute on
     * every call.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.iter.hashCode() - 605955992;
            h ^= this.expr.hashCode() - 606070971;
            h ^= this.aggrFunc.hashCode() + 29377349;
            this.hash = ((h == 0)?TYPE_HASH:h);
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Index 0 is iter, 1 is expr and 2 is aggrFunc, matching the builder; any other index throws.
     * isDefault is always false because no part has a default value.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return AggregationExpr.this.getIter();
                    case 1: return AggregationExpr.this.getExpr();
                    case 2: return AggregationExpr.this.getAggrFunc();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }


    /**
     * Single-use builder whose StructConstr must see exactly three nextFieldConstr calls and then
     * done; dispose is allowed only after that.
     */
    public static class Constr {

        /**
         * Index of the next part to open; the child builder at next-1 may still hold an
         * uncollected value.
         */
        private int next = 0;
        private boolean isDone = false;


        private ForExpr.Constr iterConstrOrNull = null;
        private ValueExpr.Constr exprConstrOrNull = null;
        private AggrFunction.Constr aggrFuncConstrOrNull = null;

        private ForExpr iterVal;
        private ValueExpr exprVal;
        private AggrFunction aggrFuncVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Takes the value out of the child builder opened last (index next-1) and clears
                // that builder. At -1 nothing has been opened yet; an index past the last part
                // throws.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1: break;
                        case 0: {
                            SchemaException.errN(iterConstrOrNull);
                            iterVal = iterConstrOrNull.dispose();
                            iterConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            SchemaException.errN(aggrFuncConstrOrNull);
                            aggrFuncVal = aggrFuncConstrOrNull.dispose();
                            aggrFuncConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Trace: at next 0 nothing is pending, so a ForExpr builder opens and next becomes
                // 1. At next 1, iterVal is collected and a ValueExpr builder opens. A fourth call
                // collects aggrFunc and then throws, because index 3 does not exist.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            iterConstrOrNull = ForExpr.constructor();
                            return iterConstrOrNull.asUntyped();
                        }
                        case 1: {
                            exprConstrOrNull = ValueExpr.constructor();
                            return exprConstrOrNull.asUntyped();
                        }
                        case 2: {
                            aggrFuncConstrOrNull = AggrFunction.constructor();
                            return aggrFuncConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }

                // No part is optional, so this always throws, but only after the pending part is
                // collected and next has advanced.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Rejects a second call and any call made before all three parts were opened. It
                // then collects aggrFunc, which no later nextFieldConstr would take.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==3);
                    disposePrevious();
                    isDone = true;
                }

            };
        }

        /**
         * Allowed only after done; create then checks again that each collected value is non-null.
         */
        public AggregationExpr dispose() {
            SchemaException.ensure(isDone);
            return AggregationExpr.create(iterVal, exprVal, aggrFuncVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }


}
