/*
 * Immutable ordering term: one expression with its text plus a flag for ascending or descending
 * order, which the schema runtime reads as a two-field struct. create and setExpr reject a null
 * expression, while the boolean needs no such check. The traverser presents the flag as a simple
 * boolean value, and Constr reads it back from a simple constructor, so both directions convert
 * between the primitive and the runtime's simple value. Constr must be driven in order: expression
 * constructor, then flag constructor, then done, then dispose.
 */
package lorvotec.odl.intf.types.query;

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
 * An expression used for ordering
 */
public class OrderExpr extends SchemaTraverser implements ImmObject {
    /**
     * Cached schema
     */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * Type name, used for runtime type discovery
     */
    public static final String TYPE_NAME = "OrderExpr";
    /**
     * Type hash code, seed of the record hash code
     */
    private static final int TYPE_HASH = 1611955779;

    /**
     * The cached hash field
     */
    private int hash = 0;

    /**
     * Struct field 0; it is never null in a built instance.
     */
    private final ValueExprWithText expr;

    /**
     * Struct field 1; true means ascending order. It is a primitive, so it has no null state.
     */
    private final boolean ascending;

    private OrderExpr(ValueExprWithText expr, boolean ascending) {
        this.expr = expr;
        this.ascending = ascending;
    }

    /**
     * Also the endpoint of Constr.dispose, so a build that never filled the expression fails here.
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

    /**
     * Returns a new instance with the same ordering direction; the receiver is not changed.
     */
    public OrderExpr setExpr(ValueExprWithText expr) {
        SchemaException.ensure(expr != null);
        return new OrderExpr(expr, ascending);
    }

    /**
     * Returns a new instance that shares the expression object with the receiver.
     */
    public OrderExpr setAscending(boolean ascending) {
        SchemaException.ensure(true);
        return new OrderExpr(expr, ascending);
    }

    /** Equality with any object, true only for an equal object of this type */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof OrderExpr) && eq((OrderExpr) obj);
    }

    /**
     * (Deep) equality comparison, compares all record fields
     */
    public boolean eq(OrderExpr obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqExpr(this, obj) && eqAscending(this, obj);
    }

    private static boolean eqExpr(OrderExpr o1, OrderExpr o2) {
        final ValueExprWithText f1 = o1.getExpr();
        final ValueExprWithText f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqAscending(OrderExpr o1, OrderExpr o2) {
        final boolean f1 = o1.getAscending();
        final boolean f2 = o2.getAscending();
        // A primitive comparison, so no null handling is needed, unlike eqExpr.
        return f1 == f2;
    }

    /** Textual representation of the class */
    public String toString() {
        // Output looks like {expr=..., ascending=true}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("ascending=");
        out.append(getAscending());
        out.append("}");

        return out.toString();
    }

    /**
     * Hashcode based on the field values and types
     */
    @Override
    public int hashCode() {
        // Cached on first use; the fields are final, so the value never goes stale.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= expr.hashCode() - 606070971;
            // The two constants are bitwise complements (-758789001 is ~758789000), so flipping
            // the flag flips every bit of this term. Two orders over the same expression therefore
            // always hash differently, even after a zero result is replaced by TYPE_HASH.
            h ^= ascending ? 758789000 : -758789001;
            // Zero is reserved to mean "not computed", so a computed 0 is stored as TYPE_HASH,
            // 1611955779.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: {
                    return OrderExpr.this.getExpr();
                }
                case 1: {
                    // The boolean has no traverser of its own, so each call wraps it in a new
                    // anonymous traverser. That traverser reports itself as simple and yields the
                    // flag through SimpleVal.createBool.
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createBool(OrderExpr.this.getAscending());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                }
                default:
                    throw SchemaException.err();
                }
            }

            // Both fields are required and neither has a default.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Type-safe constructor interface
     */
    public static class Constr {
        /**
         * A counter of constructed fields
         */
        private int next = 0;

        /**
         * Set, when the object was successfully constructed
         */
        private boolean isDone = false;

        /**
         * Field object constructors, initialized lazily, when a field constructor is returned.
         * Nullified after the constructed value is obtained.
         */
        private ValueExprWithText.Constr exprConstrOrNull = null;
        /**
         * Unlike exprConstrOrNull, this is a generic SimpleConstr, returned directly as the
         * untyped constructor with no typed wrapper.
         */
        private SimpleConstr ascendingConstrOrNull = null;

        /**
         * Final values of the object fields, filled upon disposing on the corresponding
         * constructors.
         */
        private ValueExprWithText exprVal;
        /**
         * A primitive, so it reads false until disposePrevious stores the real value; done
         * guarantees that has happened.
         */
        private boolean ascendingVal;

        private Constr() {
        }

        /**
         * Returns an untyped constructor
         */
        public UntypedConstr asUntyped() {
            class UntypedStructConstr extends StructConstr {
                /**
                 * Stores the value of the field constructor handed out last: next at 1 means the
                 * expression, 2 means the flag, and 0 means there is nothing to store.
                 */
                private void disposePrevious() {
                    switch (next - 1) {
                        case 0: {
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(ascendingConstrOrNull);
                            // asBool extracts the boolean from the generic simple value the
                            // constructor produced.
                            ascendingVal = ascendingConstrOrNull.dispose().asBool();
                            ascendingConstrOrNull = null;
                            break;
                        }
                        case -1: {
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                /**
                 * Must be called once per field, in order, with each returned constructor
                 * completed before the next call, since that call disposes it. Trace: the first
                 * call sets next to 1 and returns the expression constructor. The second stores
                 * exprVal, sets next to 2 and returns the simple constructor for the flag.
                 */
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            exprConstrOrNull = ValueExprWithText.constructor();
                            return exprConstrOrNull.asUntyped();
                        }
                        case 1: {
                            ascendingConstrOrNull = SimpleConstr.create();
                            return ascendingConstrOrNull;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                /**
                 * Every field is mandatory, so all branches throw. The previous field is disposed
                 * and next advances before the throw.
                 */
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            throw SchemaException.err();
                        }
                        case 1: {
                            throw SchemaException.err();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                /**
                 * Requires both fields started and no earlier done call; the closing
                 * disposePrevious stores ascendingVal.
                 */
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            }
            return new UntypedStructConstr();
        }

        /**
         * Returns the constructed value, only when it is done being constructed
         */
        public OrderExpr dispose() {
            // Fails unless done has completed. Repeated calls each return a new instance from the
            // stored values.
            SchemaException.ensure(isDone);
            return create(exprVal, ascendingVal);
        }
    }

    /**
     * Returns a new constructor
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
