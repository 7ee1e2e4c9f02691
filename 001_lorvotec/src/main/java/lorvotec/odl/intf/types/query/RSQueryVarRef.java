/*
 * Immutable schema struct with one required ValueExprWithText field, offering equality, hashing, a
 * string form, a struct traverser exposing that field at index 0, and a step-by-step constructor.
 * create and setExpr both reject null and return a new instance, so an instance built through them
 * always has an expr. The constructor has to open field 0 exactly once and then call done before
 * dispose returns the value.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryVarRef extends SchemaTraverser implements ImmObject {
    private final ValueExprWithText expr;
    private int hash = 0;
    public static final Schema SCHEMA;
    public static final String TYPE_NAME = "RSQueryVarRef";
    private static final int TYPE_HASH;

    private RSQueryVarRef(ValueExprWithText expr) {
        this.expr = expr;
    }

    public static RSQueryVarRef create(ValueExprWithText expr) {
        SchemaException.ensure(expr != null);
        return new RSQueryVarRef(expr);
    }

    public ValueExprWithText getExpr() {
        return this.expr;
    }

    /**
     * Returns a new instance and leaves this one unchanged.
     */
    public RSQueryVarRef setExpr(ValueExprWithText expr) {
        SchemaException.ensure(expr != null);
        return new RSQueryVarRef(expr);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSQueryVarRef ? this.eq((RSQueryVarRef) obj) : false;
    }

    public boolean eq(RSQueryVarRef obj) {
        if (obj == null) {
            return false;
        } else {
            return this == obj ? true : eqExpr(this, obj);
        }
    }

    /**
     * Null-aware comparison of the two exprs; ValueExprWithText.eq decides when both are present.
     */
    private static boolean eqExpr(RSQueryVarRef o1, RSQueryVarRef o2) {
        ValueExprWithText f1 = o1.getExpr();
        ValueExprWithText f2 = o2.getExpr();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(this.getExpr());
        out.append("}");
        return out.toString();
    }

    /**
     * Cached after first use. Example: an expr hashing to 606070971 leaves h = TYPE_HASH ^ 0; one
     * hashing to 620914318 gives 14843347 ^ 14843347 = 0, which is replaced by TYPE_HASH because 0
     * means uncomputed.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.expr.hashCode() - 606070971;
            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 is the only field; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return RSQueryVarRef.this.getExpr();
                    default:
                        throw SchemaException.err();
                }
            }

            // No field has a default, so this is always false.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * next counts the fields opened so far; the open field's constructor is disposed into exprVal
     * before the next step or done.
     */
    public static class Constr {
        private int next;
        private boolean isDone;
        private ValueExprWithText.Constr exprConstrOrNull;
        private ValueExprWithText exprVal;

        private Constr() {
            this.next = 0;
            this.isDone = false;
            this.exprConstrOrNull = null;
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next - 1 is the last opened field: 0 disposes the expr constructor, then
                    // falls through to the -1 break; -1 means nothing was opened yet.
                    switch (Constr.this.next - 1) {
                        case 0:
                            SchemaException.errN(Constr.this.exprConstrOrNull);
                            Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
                            Constr.this.exprConstrOrNull = null;
                        case -1:
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    this.disposePrevious();
                    // First call (next 0) opens the expr field; a second call disposes field 0,
                    // bumps next to 1 and throws.
                    switch (Constr.this.next++) {
                        case 0:
                            Constr.this.exprConstrOrNull = ValueExprWithText.constructor();
                            return Constr.this.exprConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // There are no optional fields, so this disposes any open field and then always
                // throws.
                public void skipNextOptField() {
                    this.disposePrevious();
                    switch (Constr.this.next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    // Exactly one field must have been opened; disposing it here fills exprVal
                    // before dispose reads it.
                    SchemaException.ensure(Constr.this.next == 1);
                    this.disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        public RSQueryVarRef dispose() {
            SchemaException.ensure(this.isDone);
            // create rejects a null exprVal.
            return RSQueryVarRef.create(this.exprVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

    static {
        // SCHEMA is the same MetaSchemaRSQuery.SCHEMA object that RSQueryParams and
        // RSQueryValueParams use.
        SCHEMA = MetaSchemaRSQuery.SCHEMA;
        TYPE_HASH = 14843347;
    }
}
