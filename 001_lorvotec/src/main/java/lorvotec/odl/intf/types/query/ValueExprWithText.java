/*
 * Holds a text string together with a ValueExpr in an immutable value; setters return new
 * instances and both fields must be non-null. The schema runtime reads it through schemaStructTrav
 * as a two-field struct: field 0 is the text, wrapped as a simple string, and field 1 is the
 * expression. The nested Constr rebuilds an instance from that same struct protocol. Fields are
 * filled by calling nextFieldConstr once per field in order, then done, then dispose. The hash
 * code is computed on first use and cached in a mutable field.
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
 * ValueExprWithText
 */
public class ValueExprWithText
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "ValueExprWithText";
    private static final int TYPE_HASH = 1584231449;
    /**
     * Cache for hashCode; 0 means not yet computed, and hashCode never stores 0.
     */
    private int hash = 0;
    

    private final String text;
    private final ValueExpr expr;
    /**
     * Does no null checks; create and the setters perform them before calling it.
     */
    private ValueExprWithText(String text, ValueExpr expr) {
        this.text = text;
        this.expr = expr;   
    }
    public static ValueExprWithText create(
        String text,
        ValueExpr expr
    ) {
        // Every instance built through create or a setter therefore has non-null text and expr,
        // which hashCode relies on when it dereferences both.
        SchemaException.ensure(text != null);
        SchemaException.ensure(expr != null);
        return new ValueExprWithText(text, expr);   
    }

    public String getText() {
        return text;   
    }
    public ValueExpr getExpr() {
        return expr;   
    }
    /**
     * Builds a new instance with the replaced text and the current expr; the receiver is left
     * unchanged.
     */
    public ValueExprWithText setText(String text) {
        SchemaException.ensure(text != null);
        return new ValueExprWithText(text, expr);   
    }
    public ValueExprWithText setExpr(ValueExpr expr) {
        SchemaException.ensure(expr != null);
        return new ValueExprWithText(text, expr);   
    }


    public boolean equals(Object obj) {
        return obj instanceof ValueExprWithText && eq((ValueExprWithText) obj);
    }
    /**
     * Returns false for null and true for the same reference without comparing fields. Otherwise
     * it compares text with String.equals and expr with ValueExpr.eq.
     */
    public boolean eq(ValueExprWithText obj) {
        if (obj == null) {
            return false;   
        }
        if (this == obj) {
            return true;   
        }

        return
            eqText(this, obj) &&
            eqExpr(this, obj) &&
            true;   
    }

    private static boolean eqText(ValueExprWithText o1, ValueExprWithText o2) {
        String f1 = o1.getText();
        String f2 = o2.getText();
        // Treats two nulls as equal and one null as unequal, so the comparison holds even if a
        // field were null.
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqExpr(ValueExprWithText o1, ValueExprWithText o2) {
        ValueExpr f1 = o1.getExpr();
        ValueExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("text=");
        out.append(getText());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append("}");
        return out.toString();   
    }
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is shifted by its own constant before being XORed into TYPE_HASH.
            h ^= text.hashCode() - 605642115;
            h ^= expr.hashCode() - 606070971;
            // If the mix happens to be 0, TYPE_HASH is stored instead, so the hash == 0 check does
            // not recompute on every call.
            hash = h == 0 ? TYPE_HASH : h;   
        }
        return hash;   

    }
    
    public boolean schemaIsStruct() {
        return true;   
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser()
        {
            // Index 0 is served by an anonymous traverser that reports itself as simple and yields
            // the text as a string. Index 1 returns the expression directly, since ValueExpr is
            // itself a SchemaTraverser. Any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getText());   
                        }
                        public boolean schemaIsSimple() {
                            return true;   
                        }
                    };
                    case 1: return getExpr();
                    default: throw SchemaException.err();  
                }
            }
            // No field has a default value, so every index reports false.
            public boolean isDefault(int fieldIndex) { 
                return false;
            }
        };   
    }

    
    /**
     * Builder state is shared by this object and every StructConstr returned from asUntyped. next
     * counts the fields started so far. The *ConstrOrNull fields hold the sub-constructor of the
     * field in progress, and the *Val fields hold the values already finished.
     */
    public static class Constr {
        private Constr() {
            this.textConstrOrNull = null;
            this.exprConstrOrNull = null;
            this.next = 0;
            this.isDone = false;
        }


        private int next;
        private boolean isDone;
        private SimpleConstr textConstrOrNull;
        private ValueExpr.Constr exprConstrOrNull;
        private String textVal;
        private ValueExpr exprVal;

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next-1 is the index of the field whose sub-constructor was handed out last.
                    // Example: after the text constructor is returned, next is 1, so this finishes
                    // textConstrOrNull into textVal and clears it.
                    switch (next-1) {
                        case -1: break;
                        case 0: {
                            SchemaException.errN(textConstrOrNull);
                            textVal = textConstrOrNull.dispose().asString();
                            textConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();   
                    }   
                }

			    // Finishes the previous field first, then switches on next before incrementing it.
			    // The first call returns the text constructor (next 0→1) and the second returns
			    // the ValueExpr constructor (1→2). A third call finishes expr and then throws.
			    public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            textConstrOrNull = SimpleConstr.create();
                            return textConstrOrNull;
                        }
                        case 1: {
                            exprConstrOrNull = ValueExpr.constructor();
                            return exprConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();   
                    }
                }
			    // Neither field is optional, so this throws on every call, after finishing the
			    // previous field and advancing next.
			    public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }
			    public void skipNextDefField() { throw SchemaException.err(); }
			    // Requires both fields to have been started (next == 2) and rejects a second call.
			    // It then finishes the expr sub-constructor so exprVal is set.
			    public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;   
                }
            };   
        }
        /**
         * Valid only after done; create then checks again that both collected values are non-null.
         */
        public ValueExprWithText dispose() {
            SchemaException.ensure(isDone);
            return ValueExprWithText.create(textVal, exprVal);   
        }
    }
    /**
     * Each call returns a new builder with next at 0.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
