/*
 * Pairs a query value expression with a name in an immutable two-field struct whose fields are
 * never null: create and both setters check this, and the setters return a new copy instead of
 * changing this one. Equality and hashing use both fields. Generic schema code reads it through a
 * struct traverser, with field 0 the expression and field 1 the name as a simple string, and
 * rebuilds it through Constr, which must receive the fields in that same order.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprWithName extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "ExprWithName";

    /**
     * Seed for hashCode, and its replacement when the mix comes out zero.
     */
    private static final int TYPE_HASH = -1871349338;

    /**
     * Cached hash where zero means not yet computed.
     */
    private int hash = 0;

    private final ValueExpr expr;

    private final String name;

    /**
     * Performs no checks of its own; create, both setters and Constr.dispose through create have
     * already rejected nulls.
     */
    private ExprWithName(ValueExpr expr, String name) {
        this.expr = expr;
        this.name = name;
    }

    public static ExprWithName create(ValueExpr expr, String name) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(name != null);
        return new ExprWithName(expr, name);
    }

    public ValueExpr getExpr() {
        return this.expr;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns a copy holding the new expression; this instance keeps its old one.
     */
    public ExprWithName setExpr(ValueExpr expr) {
        SchemaException.ensure(expr != null);
        return new ExprWithName(expr, this.name);
    }

    public ExprWithName setName(String name) {
        SchemaException.ensure(name != null);
        return new ExprWithName(this.expr, name);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof ExprWithName)
                && eq((ExprWithName) obj));
    }

    public boolean eq(ExprWithName obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        }
        // The expression is compared with ValueExpr.eq and the name with String.equals.
        return (eqExpr(this, obj)
                && eqName(this, obj));
    }

    private static boolean eqExpr(ExprWithName o1, ExprWithName o2) {
        ValueExpr f1 = o1.getExpr();
        ValueExpr f2 = o2.getExpr();
        return f1 == null
                ? f2 == null
                : f2 != null && f1.eq(f2);
    }

    private static boolean eqName(ExprWithName o1, ExprWithName o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null
                ? f2 == null
                : f2 != null && f1.equals(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(this.getExpr());
        out.append(", ");
        out.append("name=");
        out.append(this.getName());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash, shifted by its own constant, is XORed into the seed; both fields
            // are non-null, so neither hashCode call needs a guard.
            h ^= this.expr.hashCode()
                    - 606070971;
            h ^= this.name.hashCode()
                    - 605825061;
            this.hash = (h == 0
                    ? TYPE_HASH
                    : h);
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indices follow declaration order: 0 returns the expression as a traverser, 1
            // wraps the name as a simple string value, and any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0:
                    return ExprWithName.this.getExpr();
                case 1:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(ExprWithName.this.getName());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                default:
                    throw SchemaException.err();
                }
            }

            // Neither field has a default, so both are always reported as present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {

        /**
         * Number of fields started so far; it reaches 2 once both have begun.
         */
        private int next = 0;

        private boolean isDone = false;

        private ValueExpr.Constr exprConstrOrNull = null;
        private SimpleConstr nameConstrOrNull = null;

        /**
         * Filled as each field's sub-constructor is disposed, then passed to create in dispose().
         */
        private ValueExpr exprVal;
        private String nameVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field begun last, at index next-1, and stores its value; -1 means
                // no field has started yet. The name's simple value is read back as a string.
                private void disposePrevious() {
                    switch (Constr.this.next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(Constr.this.exprConstrOrNull);
                        Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
                        Constr.this.exprConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(Constr.this.nameConstrOrNull);
                        Constr.this.nameVal = Constr.this.nameConstrOrNull.dispose().asString();
                        Constr.this.nameConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                // Trace: the first call sees next 0, disposes nothing and returns an expression
                // constructor; the second disposes that into exprVal and returns a SimpleConstr
                // for the name; a third disposes the name and then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (Constr.this.next++) {
                    case 0:
                        Constr.this.exprConstrOrNull = ValueExpr.constructor();
                        return Constr.this.exprConstrOrNull.asUntyped();
                    case 1:
                        Constr.this.nameConstrOrNull = SimpleConstr.create();
                        return Constr.this.nameConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }

                // No field of this struct is optional, so every call throws after finishing the
                // previous field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (Constr.this.next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires exactly two fields to have started, then disposes the name, the one
                // still open.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Valid only after done(); create repeats the null checks on the collected values.
         */
        public ExprWithName dispose() {
            SchemaException.ensure(this.isDone);
            return ExprWithName.create(exprVal, nameVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
