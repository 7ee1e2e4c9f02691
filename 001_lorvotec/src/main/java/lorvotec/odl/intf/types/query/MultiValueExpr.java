/*
 * Immutable record that pairs a list of subexpressions with an operator kind, and the schema
 * runtime can read it as a two-field struct or build it one field at a time. Instances come only
 * from create, which rejects null fields, or from Constr.dispose, which goes through create. The
 * set methods return new copies. Equality compares both fields deeply, and the hash code is
 * computed once from them and then cached. A Constr is driven through its untyped view in a fixed
 * order: one nextFieldConstr call per field in field order, then done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A multi-valued expression: a list of subexpressions combined by an operator kind.
 */
public class MultiValueExpr extends SchemaTraverser implements ImmObject {
    /**
     * Cached schema
     */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * Type name, used for runtime type discovery
     */
    public static final String TYPE_NAME = "MultiValueExpr";
    /**
     * Type hash code, seed of the record hash code
     */
    private static final int TYPE_HASH = 605128173;

    /**
     * The cached hash field
     */
    private int hash = 0;

    /**
     * Struct field 0. It is never null once built, because create and setExprs both reject null.
     */
    private final ValueExprs exprs;

    /**
     * Struct field 1, with the same non-null rule as exprs.
     */
    private final MultiExprKind kind;

    /**
     * Performs no checks; every caller validates its arguments first, so new callers should go
     * through create or the setters.
     */
    private MultiValueExpr(ValueExprs exprs, MultiExprKind kind) {
        this.exprs = exprs;
        this.kind = kind;
    }

    /**
     * The single checked entry point. Constr.dispose also ends here, so a build that finished
     * without a value for either field fails in this method.
     */
    public static MultiValueExpr create(ValueExprs exprs, MultiExprKind kind) {
        SchemaException.ensure(exprs != null);
        SchemaException.ensure(kind != null);
        return new MultiValueExpr(exprs, kind);
    }

    /**
     * List of subexpressions
     */
    public ValueExprs getExprs() {
        return exprs;
    }

    /**
     * Multi-valued expression operator
     */
    public MultiExprKind getKind() {
        return kind;
    }

    /**
     * Returns a copy with exprs replaced and the same kind. The receiver is unchanged, and the
     * copy starts with an uncomputed hash.
     */
    public MultiValueExpr setExprs(ValueExprs exprs) {
        SchemaException.ensure(exprs != null);
        return new MultiValueExpr(exprs, kind);
    }

    public MultiValueExpr setKind(MultiExprKind kind) {
        SchemaException.ensure(kind != null);
        return new MultiValueExpr(exprs, kind);
    }

    /** Equality with any object, true only for an equal object of this type */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MultiValueExpr) && eq((MultiValueExpr) obj);
    }

    /**
     * (Deep) equality comparison, compares all record fields
     */
    public boolean eq(MultiValueExpr obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Both fields must match. exprs is compared first, and kind is compared only if exprs
        // matches.
        return eqExprs(this, obj) && eqKind(this, obj);
    }

    private static boolean eqExprs(MultiValueExpr o1, MultiValueExpr o2) {
        final ValueExprs f1 = o1.getExprs();
        final ValueExprs f2 = o2.getExprs();
        // Null on both sides counts as equal and null on one side as unequal; otherwise the
        // field's own eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqKind(MultiValueExpr o1, MultiValueExpr o2) {
        final MultiExprKind f1 = o1.getKind();
        final MultiExprKind f2 = o2.getKind();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /** Textual representation of the class */
    public String toString() {
        // Produces text such as {exprs=..., kind=...}, using each field's toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("exprs=");
        out.append(getExprs());
        out.append(", ");
        out.append("kind=");
        out.append(getKind());
        out.append("}");

        return out.toString();
    }

    /**
     * Hashcode based on the field values and types
     */
    @Override
    public int hashCode() {
        // Zero marks "not computed yet". The fields are final, so the cached value stays valid for
        // the object's lifetime.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= exprs.hashCode() - 1608330802;
            h ^= kind.hashCode() - 605906716;
            // A computed value of zero would look uncomputed and be recomputed on every call, so
            // it is replaced: if h came out as 0, the stored hash is TYPE_HASH, 605128173.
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
                // Field indexes follow declaration order, 0 for exprs and 1 for kind, which is
                // also the order Constr builds them in; any other index fails.
                switch (fieldIndex) {
                case 0: {
                    return MultiValueExpr.this.getExprs();
                }
                case 1: {
                    return MultiValueExpr.this.getKind();
                }
                default:
                    throw SchemaException.err();
                }
            }

            // Neither field has a default, so no field is ever reported as default.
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
        private ValueExprs.Constr exprsConstrOrNull = null;
        private MultiExprKind.Constr kindConstrOrNull = null;

        /**
         * Final values of the object fields, filled upon disposing on the corresponding
         * constructors.
         */
        private ValueExprs exprsVal;
        private MultiExprKind kindVal;

        private Constr() {
        }

        /**
         * Returns an untyped constructor
         */
        public UntypedConstr asUntyped() {
            // The local class reads and writes the enclosing Constr fields, so every untyped view
            // returned by asUntyped shares one progress counter and one set of collected values.
            class UntypedStructConstr extends StructConstr {
                /**
                 * Finishes the field constructor handed out by the previous nextFieldConstr call
                 * and stores its value. With next at 1 it collects exprs, with next at 2 it
                 * collects kind, and with next at 0 nothing has been handed out yet, so it does
                 * nothing.
                 */
                private void disposePrevious() {
                    switch (next - 1) {
                        case 0: {
                            SchemaException.errN(exprsConstrOrNull);
                            exprsVal = exprsConstrOrNull.dispose();
                            exprsConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(kindConstrOrNull);
                            kindVal = kindConstrOrNull.dispose();
                            kindConstrOrNull = null;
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
                 * Disposes the previous field before starting the next, so a caller must finish
                 * filling each returned field constructor before asking for the next one. Trace:
                 * the first call returns the exprs constructor and sets next to 1. The second call
                 * disposes it into exprsVal, returns the kind constructor and sets next to 2. A
                 * third call disposes kind, advances next to 3 and then fails.
                 */
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            exprsConstrOrNull = ValueExprs.constructor();
                            return exprsConstrOrNull.asUntyped();
                        }
                        case 1: {
                            kindConstrOrNull = MultiExprKind.constructor();
                            return kindConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                /**
                 * Both fields are required, so every branch throws. The previous field is still
                 * disposed and next still advances before the throw, which leaves the constructor
                 * unable to pass done.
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
                 * Requires exactly two fields started and no earlier done call. The final
                 * disposePrevious collects kindVal, since no later nextFieldConstr call would
                 * collect it.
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
        public MultiValueExpr dispose() {
            // May be called more than once after done; each call builds a new object from the
            // stored values.
            SchemaException.ensure(isDone);
            return create(exprsVal, kindVal);
        }
    }

    /**
     * Returns a new constructor
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
