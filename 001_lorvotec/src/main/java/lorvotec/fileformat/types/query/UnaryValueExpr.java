/*
 * Holds an immutable pair of a value expression and the unary operator kind applied to it,
 * rejecting null for either part at creation. Setters return new instances instead of changing
 * this one, and equality, hashing and the struct traverser all work field by field in the fixed
 * order expr then kind. The nested Constr builds an instance field by field through the schema
 * runtime's struct constructor protocol, completing each nested builder before starting the next,
 * and checks that both fields were supplied before dispose.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UnaryValueExpr extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    public static final String TYPE_NAME = "UnaryValueExpr";

    private static final int TYPE_HASH = 1939224247;

    /**
     * Lazily computed hash cache; zero marks it as not yet computed.
     */
    private int hash = 0;

    private final ValueExpr expr;

    private final UnaryExprKind kind;

    private UnaryValueExpr(final ValueExpr expr, final UnaryExprKind kind)
    {
        this.expr = expr;
        this.kind = kind;
    }

    /**
     * Public entry point for new values; the setters repeat the same null checks, and
     * Constr.dispose calls this method.
     */
    public static UnaryValueExpr create(final ValueExpr expr,
                                        final UnaryExprKind kind)
    {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(kind != null);
        return new UnaryValueExpr(expr, kind);
    }

    public ValueExpr getExpr()
    {
        return expr;
    }

    public UnaryExprKind getKind()
    {
        return kind;
    }

    public UnaryValueExpr setExpr(final ValueExpr expr)
    {
        SchemaException.ensure(expr != null);
        return new UnaryValueExpr(expr, this.kind);
    }

    public UnaryValueExpr setKind(final UnaryExprKind kind)
    {
        SchemaException.ensure(kind != null);
        return new UnaryValueExpr(this.expr, kind);
    }

    /**
     * A null or foreign object fails the instanceof test and gives false without reaching eq.
     */
    public boolean equals(final Object obj)
    {
        return (obj instanceof UnaryValueExpr) && eq((UnaryValueExpr) obj);
    }

    public boolean eq(final UnaryValueExpr obj)
    {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Compares expr by ValueExpr.eq and kind by UnaryExprKind.eq; both must match.
        return eqExpr(this, obj) && eqKind(this, obj);
    }

    private static boolean eqExpr(final UnaryValueExpr o1,
                                  final UnaryValueExpr o2)
    {
        final ValueExpr f1 = o1.getExpr();
        final ValueExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqKind(final UnaryValueExpr o1,
                                  final UnaryValueExpr o2)
    {
        final UnaryExprKind f1 = o1.getKind();
        final UnaryExprKind f2 = o2.getKind();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString()
    {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("kind=");
        out.append(getKind());
        out.append("}");
        return out.toString();
    }

    /**
     * Each field's hash is offset by its own constant before being XORed into TYPE_HASH, so
     * swapping hashes between the two fields changes the result. A zero result is replaced with
     * TYPE_HASH so the cache stays meaningful.
     */
    public int hashCode()
    {
        if (hash == 0) {
            int h;
            {
                int h0;
                h0 = TYPE_HASH;
                h0 ^= (expr.hashCode() - 606070971);
                h0 ^= (kind.hashCode() - 605906716);
                h = h0;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct()
    {
        return true;
    }

    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            // Field indexes follow declaration order: 0 is expr, 1 is kind; any other index
            // throws.
            public SchemaTraverser tryGetField(final int fieldIndex)
            {
                switch (fieldIndex) {
                case 0:
                    return getExpr();

                case 1:
                    return getKind();

                default:
                    throw SchemaException.err();
                }
            }

            // Neither field has a default, so every field is always reported as present.
            public boolean isDefault(final int fieldIndex)
            {
                return false;
            }
        };
    }

    /**
     * Single-use builder; next counts fields started, and isDone guards against finishing twice
     * and against dispose before done.
     */
    public static class Constr
    {
        private int next = 0;

        private boolean isDone = false;

        private ValueExpr.Constr exprConstrOrNull = null;

        private UnaryExprKind.Constr kindConstrOrNull = null;

        private ValueExpr exprVal;

        private UnaryExprKind kindVal;

        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                // Completes the builder of the most recently started field (index next - 1) and
                // stores its value; with next at 0 there is nothing to complete.
                private void disposePrevious()
                {
                    switch (next - 1) {
                    case -1:
                        break;

                    case 0:
                        SchemaException.errN(exprConstrOrNull);
                        exprVal = exprConstrOrNull.dispose();
                        exprConstrOrNull = null;
                        break;

                    case 1:
                        SchemaException.errN(kindConstrOrNull);
                        kindVal = kindConstrOrNull.dispose();
                        kindConstrOrNull = null;
                        break;

                    default:
                        throw SchemaException.err();
                    }
                }

                // Trace: the first call finishes nothing, returns the expr builder and sets next
                // to 1; the second disposes expr into exprVal, returns the kind builder and sets
                // next to 2; a third call throws.
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        exprConstrOrNull = ValueExpr.constructor();
                        return exprConstrOrNull.asUntyped();

                    case 1:
                        kindConstrOrNull = UnaryExprKind.constructor();
                        return kindConstrOrNull.asUntyped();

                    default:
                        throw SchemaException.err();
                    }
                }

                // No field is optional, so after completing the previous field this always throws.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                // Requires both fields started (next == 2) and finishes the kind builder; calling
                // done before the second field throws.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Only valid after done; create then re-checks that both values are non-null.
         */
        public UnaryValueExpr dispose()
        {
            SchemaException.ensure(isDone);
            return create(exprVal, kindVal);
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
