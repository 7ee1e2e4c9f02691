/*
 * Holds an immutable chart labels record made of an Expr and a labels colour string, where the
 * colour field carries a schema default. schemaStructTrav exposes index 0 as the Expr itself and
 * index 1 as a string value, and isDefault tells a reader when the colour equals the default
 * constant. Constr builds the record in the same index order, delegating field 0 to Expr's own
 * constructor and letting field 1 be either written or skipped as default, after which done and
 * dispose produce the record through create.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartLabels extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartLabels";
    private static final int TYPE_HASH = 167616636;
    private int hash = 0;
    private final Expr expr;
    private final String labelsColor;
    /**
     * Value reported as default by isDefault and filled in by skipNextDefField.
     */
    private static final String DEFAULT_LABELSCOLOR_VALUE = "#000000";
    private RSChartLabels(Expr expr, String labelsColor) {
        this.expr = expr;
        this.labelsColor = labelsColor;
    }
    /**
     * Both fields must be non-null, because hashCode calls hashCode on each of them without a null
     * check.
     */
    public static RSChartLabels create(Expr expr, String labelsColor) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(labelsColor != null);
        return new RSChartLabels(expr, labelsColor);
    }
    public Expr getExpr() {
        return expr;
    }
    public String getLabelsColor() {
        return labelsColor;
    }
    public RSChartLabels setExpr(Expr expr) {
        SchemaException.ensure(expr != null);
        return new RSChartLabels(expr, labelsColor);
    }
    public RSChartLabels setLabelsColor(String labelsColor) {
        SchemaException.ensure(labelsColor != null);
        return new RSChartLabels(expr, labelsColor);
    }
    public boolean equals(Object obj) {
        return obj instanceof RSChartLabels && eq((RSChartLabels)obj);
    }
    /**
     * Field-by-field equality: the Expr is compared with its own eq method and the colour with
     * String.equals.
     */
    public boolean eq(RSChartLabels obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqExpr(this, obj) && eqLabelsColor(this, obj);
    }
    private static boolean eqExpr(RSChartLabels o1, RSChartLabels o2) {
        Expr f1 = o1.getExpr();
        Expr f2 = o2.getExpr();
        return (f1 == null) ? f2 == null : (f2 != null) && f1.eq(f2);
    }
    private static boolean eqLabelsColor(RSChartLabels o1, RSChartLabels o2) {
        String f1 = o1.getLabelsColor();
        String f2 = o2.getLabelsColor();
        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");out.append("expr=");out.append(getExpr());out.append(", ");out.append("labelsColor=");out.append(getLabelsColor());out.append("}");return out.toString();
    }
    /**
     * Per-field terms are XORed into TYPE_HASH and cached, and a result of 0 is replaced by
     * TYPE_HASH so the cache does not look unset.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (expr.hashCode() - 606070971);
            h ^= (labelsColor.hashCode() + 429264724);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        // The Expr is returned directly as the traverser for field 0, since the
                        // return type makes it a SchemaTraverser itself.
                        return getExpr();
                    case 1:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getLabelsColor());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    default:
                        throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    case 1:
                        // Only field 1 can be default; it counts as default when the stored colour
                        // equals the default constant, as it does for a record built through
                        // skipNextDefField.
                        return (DEFAULT_LABELSCOLOR_VALUE == null) ? getLabelsColor() == null : getLabelsColor() != null && DEFAULT_LABELSCOLOR_VALUE.equals(getLabelsColor());
                    default:
                        return false;
                }
            }
        };
    }
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private Expr.Constr exprConstrOrNull = null;
        private SimpleConstr labelsColorConstrOrNull = null;
        private Expr exprVal;
        private String labelsColorVal;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Case 1 tolerates a null constructor: when field 1 was skipped as default, no
                // SimpleConstr was created and labelsColorVal already holds the default, so it is
                // left as is.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;
                        case 1:
                            if (labelsColorConstrOrNull != null) {
                                labelsColorVal = labelsColorConstrOrNull.dispose().asString();
                                labelsColorConstrOrNull = null;
                            }
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            // Field 0 delegates to Expr's own Constr; the caller writes into its
                            // untyped view, and disposePrevious later pulls the finished Expr out
                            // of the typed Constr.
                            exprConstrOrNull = Expr.constructor();
                            return exprConstrOrNull.asUntyped();
                        case 1:
                            labelsColorConstrOrNull = SimpleConstr.create();
                            return labelsColorConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                // Allowed only for field 1; for example, after the Expr is written next == 1, so
                // this call disposes the Expr, moves next to 2 and stores the default colour, and
                // done can follow directly.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 1:
                            labelsColorVal = DEFAULT_LABELSCOLOR_VALUE;
                            return;
                        default:
                            throw SchemaException.err();
                    }
                }
                // Both fields must have been started or skipped; the final disposePrevious
                // converts a written colour or keeps the default.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done; create re-checks both values for null.
         */
        public RSChartLabels dispose() {
            SchemaException.ensure(isDone);
            return create(exprVal,labelsColorVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
