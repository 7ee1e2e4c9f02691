/*
 * Defines an immutable pair of a ValueExprs list and a MultiExprKind that says how that list is
 * combined. create and the setters reject null fields, so both fields are always present; each
 * setter returns a new object. Field 0 is exprs and field 1 is kind, in that order, both in the
 * struct traverser and in the nested Constr. The Constr builds them one field at a time before
 * dispose creates the result.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class MultiValueExpr extends SchemaTraverser implements ImmObject  {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "MultiValueExpr";
    private static final int TYPE_HASH = 605128173;

    private int hash = 0;

    /**
     * Both fields are final and non-null, which lets hashCode dereference them without checks.
     */
    private final ValueExprs exprs;
    private final MultiExprKind kind;

    private MultiValueExpr(ValueExprs exprs, MultiExprKind kind) {
        this.exprs = exprs;
        this.kind = kind;
    }

    public static MultiValueExpr create(ValueExprs exprs, MultiExprKind kind) {
        SchemaException.ensure(exprs != null);
        SchemaException.ensure(kind != null);

        return new MultiValueExpr(exprs, kind);
    }

    public ValueExprs getExprs() {
        return exprs;
    }
    public MultiExprKind getKind() {
        return kind;
    }

    /**
     * The setters copy the object with one field replaced and leave the receiver unchanged.
     */
    public MultiValueExpr setExprs(ValueExprs exprs) {
        SchemaException.ensure(exprs != null);

        return new MultiValueExpr(exprs, kind);
    }
    public MultiValueExpr setKind(MultiExprKind kind) {
        SchemaException.ensure(kind != null);

        return new MultiValueExpr(exprs, kind);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MultiValueExpr && eq((MultiValueExpr)obj);
    }

    public boolean eq(MultiValueExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // Compares field by field with each type's own eq: first exprs, then kind.
        return eqExprs(this, obj) &&
        eqKind(this, obj);
    }

    private static boolean eqExprs(MultiValueExpr o1, MultiValueExpr o2) {
        ValueExprs f1 = o1.getExprs();
        ValueExprs f2 = o2.getExprs();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqKind(MultiValueExpr o1, MultiValueExpr o2) {
        MultiExprKind f1 = o1.getKind();
        MultiExprKind f2 = o2.getKind();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("exprs").append("=").append(getExprs());
        out.append(", ");
        out.append("kind").append("=").append(getKind());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is offset by its own constant before being XORed in. The result is
            // cached, and zero is replaced by TYPE_HASH.
            h ^= exprs.hashCode() - 1608330802;
            h ^= kind.hashCode() - 605906716;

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
            // Field indexes follow declaration order, 0 for exprs and 1 for kind. Any other index
            // throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                default:
                    throw SchemaException.err();
                case 0:
                    return getExprs();
                case 1:
                    return getKind();
                }
            }

            // Neither field has a default, so every field is reported as explicitly present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }


    /**
     * next counts the fields already started. Each field's nested constructor is held until the
     * following step finishes it into exprsVal or kindVal.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private ValueExprs.Constr exprsConstrOrNull = null;
        private MultiExprKind.Constr kindConstrOrNull = null;

        private ValueExprs exprsVal;
        private MultiExprKind kindVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the constructor of the field started just before, number next - 1. At
                // the very start next - 1 is -1, so there is nothing to finish.
                private void disposePrevious() {
                    switch (next - 1) {
                    default:
                        throw SchemaException.err();
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(exprsConstrOrNull);
                        exprsVal = exprsConstrOrNull.dispose();
                        exprsConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(kindConstrOrNull);
                        kindVal = kindConstrOrNull.dispose();
                        kindConstrOrNull = null;
                        break;
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Order of calls: the first call opens exprs; the second finishes exprs and
                    // opens kind. A third call finishes kind and then throws, because next is 2.
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    case 0:
                        exprsConstrOrNull = ValueExprs.constructor();
                        return exprsConstrOrNull.asUntyped();

                    case 1:
                        kindConstrOrNull = MultiExprKind.constructor();
                        return kindConstrOrNull.asUntyped();

                    }
                }
                @Override
                public void skipNextOptField() {
                    // Finishes the pending field first, then throws for any position.
                    disposePrevious();
                    // no field of this struct is optional
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    // No field has a default value, so this always throws.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened before done; the last one, kind, is
                    // finished here.
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Only valid after done. create re-checks that both finished values are non-null.
         */
        public MultiValueExpr dispose() {
            SchemaException.ensure(isDone);
            return MultiValueExpr.create(exprsVal, kindVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
