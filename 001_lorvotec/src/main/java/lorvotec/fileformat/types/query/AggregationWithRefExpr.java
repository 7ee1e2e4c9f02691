/*
 * Immutable query node of three required parts: a ForExprVal iterator, a ValueExpr and an
 * AggrFunction. It differs from AggregationExpr only in the iterator's type. Copies made by
 * setters, structural eq, a lazily cached hash and positional field access all keep the fixed
 * order iter, expr, aggrFunc. The nested Constr fills the same three positions from child builders
 * in that order, so a change to one ordering must be mirrored in the other.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AggregationWithRefExpr extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA;
    static {SCHEMA = MetaSchemaRSQuery.SCHEMA;}

    public static final String TYPE_NAME = "AggregationWithRefExpr";

    /**
     * Starting value of the hash mix, and the fallback whenever the mix equals zero.
     */
    private static final int TYPE_HASH = 1650191712;

    /**
     * Zero here marks "not computed yet"; hashCode guarantees a stored value is never zero.
     */
    private int hash = 0;

    private final ForExprVal iter;
    private final ValueExpr expr;
    private final AggrFunction aggrFunc;

    private AggregationWithRefExpr(ForExprVal iter, ValueExpr expr, AggrFunction aggrFunc) {
        this.iter = iter;
        this.expr = expr;
        this.aggrFunc = aggrFunc;
    }

    /**
     * Each part is checked non-null through SchemaException.ensure before the private constructor
     * runs, so any instance built here has all three parts present.
     */
    public static AggregationWithRefExpr create(ForExprVal iter, ValueExpr expr, AggrFunction aggrFunc) {
        SchemaException.ensure(iter != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(aggrFunc != null);
        return new AggregationWithRefExpr(iter, expr, aggrFunc);
    }

    public ForExprVal getIter() {
        return iter;
    }

    public ValueExpr getExpr() {
        return expr;
    }

    public AggrFunction getAggrFunc() {
        return aggrFunc;
    }

    /**
     * Builds a new node that shares expr and aggrFunc with this one; the receiver keeps its old
     * iterator and cached hash.
     */
    public AggregationWithRefExpr setIter(ForExprVal iter) {
        SchemaException.ensure(iter != null);
        return new AggregationWithRefExpr(iter, this.expr, this.aggrFunc);
    }

    public AggregationWithRefExpr setExpr(ValueExpr expr) {
        SchemaException.ensure(expr != null);
        return new AggregationWithRefExpr(this.iter, expr, this.aggrFunc);
    }

    public AggregationWithRefExpr setAggrFunc(AggrFunction aggrFunc) {
        SchemaException.ensure(aggrFunc != null);
        return new AggregationWithRefExpr(this.iter, this.expr, aggrFunc);
    }

    public boolean equals(Object obj) {
        return (obj instanceof AggregationWithRefExpr) && this.eq((AggregationWithRefExpr) obj);
    }

    /**
     * Same-reference objects short-circuit to true. Otherwise the parts are compared in order, and
     * a differing iterator skips the other comparisons.
     */
    public boolean eq(AggregationWithRefExpr obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return (eqIter(this, obj) &&
                eqExpr(this, obj) &&
                eqAggrFunc(this, obj));
    }

    /**
     * Null-tolerant comparison: null matches only null, and a non-null pair is decided by
     * ForExprVal.eq.
     */
    private static boolean eqIter(AggregationWithRefExpr o1, AggregationWithRefExpr o2) {
        ForExprVal f1 = o1.getIter();
        ForExprVal f2 = o2.getIter();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    private static boolean eqExpr(AggregationWithRefExpr o1, AggregationWithRefExpr o2) {
        ValueExpr f1 = o1.getExpr();
        ValueExpr f2 = o2.getExpr();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    private static boolean eqAggrFunc(AggregationWithRefExpr o1, AggregationWithRefExpr o2) {
        AggrFunction f1 = o1.getAggrFunc();
        AggrFunction f2 = o2.getAggrFunc();
        return ((f1==null)?(f2==null):(f2!=null && f1.eq(f2)));
    }

    /**
     * Renders as {iter=..., expr=..., aggrFunc=...}, using each part's own toString.
     */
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
     * Uses the same per-part offsets as AggregationExpr but a different seed, so the two types'
     * hashes differ even when their parts hash alike. A mix of zero is swapped for TYPE_HASH so
     * the cache check stays meaningful.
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
     * Positions 0, 1 and 2 map to iter, expr and aggrFunc; other positions throw. Nothing has a
     * default, so isDefault answers false for every index.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return AggregationWithRefExpr.this.getIter();
                    case 1: return AggregationWithRefExpr.this.getExpr();
                    case 2: return AggregationWithRefExpr.this.getAggrFunc();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }


    /**
     * Stepwise builder: each nextFieldConstr finishes the previous child builder and opens the
     * next one, done closes the sequence after exactly three parts, and dispose returns the node.
     */
    public static class Constr {

        private int next = 0;
        private boolean isDone = false;


        /**
         * Pending child builder for each part; it is non-null only between the part being opened
         * and its value being collected.
         */
        private ForExprVal.Constr iterConstrOrNull = null;
        private ValueExpr.Constr exprConstrOrNull = null;
        private AggrFunction.Constr aggrFuncConstrOrNull = null;

        private ForExprVal iterVal;
        private ValueExpr exprVal;
        private AggrFunction aggrFuncVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Selects the part opened most recently via next-1 and moves its builder's result
                // into the matching value field. At -1, before any part, it does nothing.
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

                // Calls must come in part order. The first opens a ForExprVal builder; the second
                // stores that builder's result in iterVal before opening a ValueExpr builder. Any
                // call after the third throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            iterConstrOrNull = ForExprVal.constructor();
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

                // Every part is required, so skipping throws in all cases, after the pending part
                // is collected and next is advanced.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Needs next to equal 3, so all three parts were opened, and refuses a repeat. It
                // collects aggrFunc here because no further nextFieldConstr call would.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==3);
                    disposePrevious();
                    isDone = true;
                }

            };
        }

        /**
         * Fails unless done has run; create re-checks each value for null.
         */
        public AggregationWithRefExpr dispose() {
            SchemaException.ensure(isDone);
            return AggregationWithRefExpr.create(iterVal, exprVal, aggrFuncVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }


}
