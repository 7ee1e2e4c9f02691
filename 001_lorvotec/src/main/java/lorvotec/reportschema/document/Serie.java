/*
 * Immutable schema value for one chart series: a String expression plus line style, fill style and
 * label objects, all four required non-null. Setters return modified copies, and eq and a cached
 * hash cover all four fields. schemaStructTrav exposes the fields as struct fields 0 to 3. The
 * expression, unlike the others, is a plain String, so traversal wraps it in a SimpleVal and
 * construction collects it through a SimpleConstr. The nested Constr fills the four fields
 * strictly in order; then done and dispose yield the Serie.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Serie extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "Serie";
    
    /**
     * Seed for hashCode, and the value stored instead when the combined hash is 0.
     */
    private static final int TYPE_HASH = 79774044;
    
    /**
     * Lazily computed hash; 0 means not yet computed.
     */
    private int hash = 0;
    
    private final String expr;
    private final RSBorderLine lineStyle;
    private final RSSerieStyle fillColor;
    private final RSChartLabel name;
    
    /**
     * Private, so every instance goes through create or a setter, and each of these checks its
     * argument or arguments for null.
     */
    private Serie(String expr, RSBorderLine lineStyle, RSSerieStyle fillColor, RSChartLabel name) {
        this.expr = expr;
        this.lineStyle = lineStyle;
        this.fillColor = fillColor;
        this.name = name;
    }
    
    /**
     * Never returns null.
     */
    public static Serie create(String expr, RSBorderLine lineStyle, RSSerieStyle fillColor, RSChartLabel name) {
        // Every field is checked here, which is what lets the four getters promise non-null.
        SchemaException.ensure(expr != null);
        SchemaException.ensure(lineStyle != null);
        SchemaException.ensure(fillColor != null);
        SchemaException.ensure(name != null);
        return new Serie(expr, lineStyle, fillColor, name);
    }
    
    /**
     * Never returns null.
     */
    public String getExpr() { return this.expr; }
    /**
     * Never returns null.
     */
    public RSBorderLine getLineStyle() { return this.lineStyle; }
    /**
     * Never returns null.
     */
    public RSSerieStyle getFillColor() { return this.fillColor; }
    /**
     * Never returns null.
     */
    public RSChartLabel getName() { return this.name; }
    
    /**
     * {@code expr} must not be null.
     */
    public Serie setExpr(String expr) {
        SchemaException.ensure(expr != null);
        // Builds a new Serie with only expr replaced; the other three references are carried over
        // and the receiver's final fields are untouched.
        return new Serie(expr, this.lineStyle, this.fillColor, this.name);
    }
    
    /**
     * {@code lineStyle} must not be null.
     */
    public Serie setLineStyle(RSBorderLine lineStyle) {
        SchemaException.ensure(lineStyle != null);
        return new Serie(this.expr, lineStyle, this.fillColor, this.name);
    }
    
    /**
     * {@code fillColor} must not be null.
     */
    public Serie setFillColor(RSSerieStyle fillColor) {
        SchemaException.ensure(fillColor != null);
        return new Serie(this.expr, this.lineStyle, fillColor, this.name);
    }
    
    /**
     * {@code name} must not be null.
     */
    public Serie setName(RSChartLabel name) {
        SchemaException.ensure(name != null);
        return new Serie(this.expr, this.lineStyle, this.fillColor, name);
    }
    
    @Override
    public boolean equals(Object obj) {
        // A non-Serie argument, including null, compares unequal without reaching eq.
        return (obj instanceof Serie) && this.eq((Serie)obj);
    }
    
    public boolean eq(Serie obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Fields are compared in declaration order, and the chain stops at the first mismatch;
        // expr uses String.equals and the rest use their own eq.
        return eqExpr(this, obj) && eqLineStyle(this, obj) && eqFillColor(this, obj) && eqName(this, obj);
    }
    
    private static boolean eqExpr(Serie o1, Serie o2) {
        String f1 = o1.getExpr();
        String f2 = o2.getExpr();
        // Compares string content, so two distinct String objects with the same characters count
        // as equal.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }
    
    private static boolean eqLineStyle(Serie o1, Serie o2) {
        RSBorderLine f1 = o1.getLineStyle();
        RSBorderLine f2 = o2.getLineStyle();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    private static boolean eqFillColor(Serie o1, Serie o2) {
        RSSerieStyle f1 = o1.getFillColor();
        RSSerieStyle f2 = o2.getFillColor();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    private static boolean eqName(Serie o1, Serie o2) {
        RSChartLabel f1 = o1.getName();
        RSChartLabel f2 = o2.getName();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(this.getExpr());
        out.append(", ");
        out.append("lineStyle=");
        out.append(this.getLineStyle());
        out.append(", ");
        out.append("fillColor=");
        out.append(this.getFillColor());
        out.append(", ");
        out.append("name=");
        out.append(this.getName());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        // Computed once: each field hash is offset by its own constant and xored into TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= expr.hashCode() - 606070971;
            h ^= lineStyle.hashCode() - 1043412275;
            h ^= fillColor.hashCode() - 378161072;
            h ^= name.hashCode() - 605825061;
            // A result of 0 would look like an empty cache, so TYPE_HASH (79774044) is stored
            // instead.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    
    @Override
    public boolean schemaIsStruct() {
        return true;
    }
    
    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                // expr has no traverser of its own. Each time field 0 is read, a fresh anonymous
                // SchemaTraverser is created that reports itself as simple and wraps the string in
                // a SimpleVal.
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(Serie.this.getExpr());
                    }
                    public boolean schemaIsSimple() { return true; }
                };
                // The remaining fields are traversers themselves and are returned directly.
                case 1: return Serie.this.getLineStyle();
                case 2: return Serie.this.getFillColor();
                case 3: return Serie.this.getName();
                default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                // No field carries a default, so no field is ever reported as defaulted.
                return false;
            }
        };
    }
    
    /**
     * Collects the four field values by a fixed protocol: call nextFieldConstr once per field in
     * order, fill each returned constructor, then call done, then dispose. next counts the fields
     * opened so far.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        /**
         * Unlike the other pending constructors, this one is a SimpleConstr, and its result is
         * converted with asString when it is finalized.
         */
        private SimpleConstr exprConstrOrNull = null;
        private RSBorderLine.Constr lineStyleConstrOrNull = null;
        private RSSerieStyle.Constr fillColorConstrOrNull = null;
        private RSChartLabel.Constr nameConstrOrNull = null;
        private String exprVal;
        private RSBorderLine lineStyleVal;
        private RSSerieStyle fillColorVal;
        private RSChartLabel nameVal;
        
        private Constr() { }
        
        /**
         * Never returns null.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Finalizes the field opened by the latest nextFieldConstr, chosen by next-1;
                    // -1 means no field has been opened yet.
                    switch (next-1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(exprConstrOrNull);
                        // The collected simple value is read back as a String to become expr.
                        exprVal = exprConstrOrNull.dispose().asString();
                        exprConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(lineStyleConstrOrNull);
                        lineStyleVal = lineStyleConstrOrNull.dispose();
                        lineStyleConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(fillColorConstrOrNull);
                        fillColorVal = fillColorConstrOrNull.dispose();
                        fillColorConstrOrNull = null;
                        break;
                    case 3:
                        SchemaException.errN(nameConstrOrNull);
                        nameVal = nameConstrOrNull.dispose();
                        nameConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    }
                }
                
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Example: on the third call next is 2, so disposePrevious stores
                    // lineStyleVal, the fillColor constructor is opened, and next becomes 3. A
                    // fifth call stores nameVal and then throws.
                    switch (next++) {
                    case 0:
                        exprConstrOrNull = SimpleConstr.create();
                        // The SimpleConstr is itself the untyped constructor, so no asUntyped step
                        // is needed.
                        return exprConstrOrNull;
                    case 1:
                        lineStyleConstrOrNull = RSBorderLine.constructor();
                        return lineStyleConstrOrNull.asUntyped();
                    case 2:
                        fillColorConstrOrNull = RSSerieStyle.constructor();
                        return fillColorConstrOrNull.asUntyped();
                    case 3:
                        nameConstrOrNull = RSChartLabel.constructor();
                        return nameConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    // No field is optional, so this always ends in an exception, after the
                    // previous field is finalized and next is advanced.
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // All four fields must have been opened. disposePrevious then stores nameVal,
                    // the last field, which no later nextFieldConstr call would finalize.
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Never returns null.
         */
        public Serie dispose() {
            // Only valid after done; create re-checks that all four collected values are non-null.
            SchemaException.ensure(isDone);
            return Serie.create(exprVal, lineStyleVal, fillColorVal, nameVal);
        }
    }
    
    /**
     * Never returns null.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
