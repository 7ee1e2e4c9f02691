/*
 * Pairs an expression, together with its source text, with a sort direction, as one immutable
 * record. create and setExpr reject a null expression, so expr is always present. Each setter
 * returns a new object. Field 0 is the expression and field 1 the direction, in that order, both
 * in the struct traverser and in the nested Constr. The boolean field is exposed as, and read back
 * from, a simple schema value.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * OrderExpr - Basic structure used to encode order.
 */
public class OrderExpr extends SchemaTraverser implements ImmObject  {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "OrderExpr";
    private static final int TYPE_HASH = 1611955779;

    private int hash = 0;

    private final ValueExprWithText expr;
    /**
     * true sorts ascending and false descending, and both values are equally valid.
     */
    private final boolean ascending;

    private OrderExpr(ValueExprWithText expr, boolean ascending) {
        this.expr = expr;
        this.ascending = ascending;
    }

    /**
     * Only the expression can be missing, so it is the only value checked for null.
     */
    public static OrderExpr create(ValueExprWithText expr, boolean ascending) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(true);

        return new OrderExpr(expr, ascending);
    }

    public ValueExprWithText getExpr() {
        return expr;
    }
    public boolean getAscending() {
        return ascending;
    }

    public OrderExpr setExpr(ValueExprWithText expr) {
        SchemaException.ensure(expr != null);

        return new OrderExpr(expr, ascending);
    }
    public OrderExpr setAscending(boolean ascending) {
        SchemaException.ensure(true);

        return new OrderExpr(expr, ascending);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OrderExpr && eq((OrderExpr)obj);
    }

    public boolean eq(OrderExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // Expressions are compared with ValueExprWithText.eq, and directions with plain boolean
        // equality.
        return eqExpr(this, obj) &&
        eqAscending(this, obj);
    }

    private static boolean eqExpr(OrderExpr o1, OrderExpr o2) {
        ValueExprWithText f1 = o1.getExpr();
        ValueExprWithText f2 = o2.getExpr();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqAscending(OrderExpr o1, OrderExpr o2) {
        boolean f1 = o1.getAscending();
        boolean f2 = o2.getAscending();
        return f1 == f2;
    }

    @Override
    public String toString() {
        // Produces text such as {expr=..., ascending=true}, where expr is rendered by its own
        // toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr").append("=").append(getExpr());
        out.append(", ");
        out.append("ascending").append("=").append(getAscending());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= expr.hashCode() - 606070971;
            // The direction adds one of two fixed constants, so two orders over the same
            // expression hash differently. The value is cached, and zero is replaced by TYPE_HASH.
            h ^= ascending ? 758789000 : -758789001;

            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                default:
                    throw SchemaException.err();
                case 0:
                    return getExpr();
                case 1:
                    // A primitive boolean is not a traverser itself, so field 1 is wrapped on each
                    // call in a small simple-value traverser that reports a bool.
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createBool(getAscending());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                }
            }

            // No field has a default value, so neither is ever reported as defaulted.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }


    /**
     * Builds one OrderExpr from schema-driven input. Fields are started in order through
     * nextFieldConstr, and each is finished when the next step begins.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private ValueExprWithText.Constr exprConstrOrNull = null;
        private SimpleConstr ascendingConstrOrNull = null;

        private ValueExprWithText exprVal;
        /**
         * Stays false until field 1 is finished, which done ensures by requiring both fields.
         */
        private boolean ascendingVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    switch (next - 1) {
                    default:
                        throw SchemaException.err();
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(exprConstrOrNull);
                        exprVal = exprConstrOrNull.dispose();
                        exprConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(ascendingConstrOrNull);
                        // Converts the finished simple value to a boolean with asBool.
                        ascendingVal = ascendingConstrOrNull.dispose().asBool();
                        ascendingConstrOrNull = null;
                        break;
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    case 0:
                        exprConstrOrNull = ValueExprWithText.constructor();
                        return exprConstrOrNull.asUntyped();

                    case 1:
                        // A SimpleConstr is itself the untyped constructor for a scalar, so it is
                        // returned directly.
                        ascendingConstrOrNull = SimpleConstr.create();
                        return ascendingConstrOrNull;

                    }
                }
                @Override
                public void skipNextOptField() {
                    // Any pending field is finished first; since no position is optional, the call
                    // then always throws.
                    disposePrevious();
                    // no field of this struct is optional
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been started before done, and done finishes the last
                    // one, the direction.
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Only valid after done. create re-checks that the expression is non-null.
         */
        public OrderExpr dispose() {
            SchemaException.ensure(isDone);
            return OrderExpr.create(exprVal, ascendingVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
