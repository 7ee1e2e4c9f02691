/*
 * An immutable record pairs a title, an expression and a selection with a style modifier, and all
 * four fields are required. create and the copying setters enforce non-null values, and equals
 * compares each field through its type's eq. hashCode is computed lazily and cached. The schema
 * runtime reads the record through a struct traverser with indices 0 to 3. No field is optional or
 * has a default, so the nested Constr requires all four fields in index order and rejects every
 * skip.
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

public class RSContentModifier extends SchemaTraverser implements ImmObject{

//-------------------- schema information --------------------
public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
public static final String TYPE_NAME = "RSContentModifier";
/**
 * Seed for hashCode, and also the value stored when the mixed hash comes out zero.
 */
private static final int TYPE_HASH = 688707055;
//-------------------- hash with lazy computation --------------------
private int hash = 0;

//-------------------- members --------------------
private final String title;
private final Expr expr;
private final RSCondSel selection;
private final RSStyleModifier modifier;

//-------------------- private constructor --------------------
private RSContentModifier( String title, Expr expr, RSCondSel selection, RSStyleModifier modifier) {
    this.title = title;
    this.expr = expr;
    this.selection = selection;
    this.modifier = modifier;
}

//-------------------- safe constructors --------------------
public static RSContentModifier create ( String title, Expr expr, RSCondSel selection, RSStyleModifier modifier) {
    // Every field is required, so all four are guarded by SchemaException.ensure.
    SchemaException.ensure(title != null);
    SchemaException.ensure(expr != null);
    SchemaException.ensure(selection != null);
    SchemaException.ensure(modifier != null);
    return new RSContentModifier( title, expr, selection, modifier);
}

//-------------------- accessors --------------------
public String getTitle() {
   return title;
}

public Expr getExpr() {
   return expr;
}

public RSCondSel getSelection() {
   return selection;
}

public RSStyleModifier getModifier() {
   return modifier;
}

//-------------------- setters --------------------
public RSContentModifier setTitle ( String title) {
   SchemaException.ensure(title != null);
   return new RSContentModifier( title, expr, selection, modifier);
}

public RSContentModifier setExpr ( Expr expr) {
   SchemaException.ensure(expr != null);
   return new RSContentModifier( title, expr, selection, modifier);
}

public RSContentModifier setSelection ( RSCondSel selection) {
   SchemaException.ensure(selection != null);
   return new RSContentModifier( title, expr, selection, modifier);
}

public RSContentModifier setModifier ( RSStyleModifier modifier) {
   SchemaException.ensure(modifier != null);
   return new RSContentModifier( title, expr, selection, modifier);
}

//-------------------- equality test and hascode --------------------
public boolean equals(Object obj) {
    // A null argument or an object of another class yields false.
    return (obj instanceof RSContentModifier) && eq((RSContentModifier)obj);
}

public boolean eq (RSContentModifier obj) {
    if(obj == null)
        return false;
    if(this == obj)
        return true;
    // Fields are compared in declaration order, and the comparison stops at the first mismatch;
    // the same-instance check above skips it.
    return  eqTitle(this, obj) &&
        eqExpr(this, obj) &&
        eqSelection(this, obj) &&
        eqModifier(this, obj);
}

private static boolean eqTitle( RSContentModifier o1, RSContentModifier o2) {
    String f1 = o1.getTitle();
    String f2 = o2.getTitle();
    // For records made by create, the null branches are never reached, because every field is
    // non-null.
    return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
}

private static boolean eqExpr( RSContentModifier o1, RSContentModifier o2) {
    Expr f1 = o1.getExpr();
    Expr f2 = o2.getExpr();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqSelection( RSContentModifier o1, RSContentModifier o2) {
    RSCondSel f1 = o1.getSelection();
    RSCondSel f2 = o2.getSelection();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqModifier( RSContentModifier o1, RSContentModifier o2) {
    RSStyleModifier f1 = o1.getModifier();
    RSStyleModifier f2 = o2.getModifier();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

//-------------------- string --------------------
public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("title=");
    out.append(this.getTitle());
    out.append(", ");
    out.append("expr=");
    out.append(this.getExpr());
    out.append(", ");
    out.append("selection=");
    out.append(this.getSelection());
    out.append(", ");
    out.append("modifier=");
    out.append(this.getModifier());
    out.append("}");
    return out.toString();
}

//-------------------- hash code --------------------
public int hashCode() {
    // Each field's hash is offset by its own constant and XORed into the seed. The title offset
    // equals the one in RSContentLink.
    if (hash == 0) {
        int h = TYPE_HASH;
        h ^= title.hashCode() - 1594921208;
        h ^= expr.hashCode() - 606070971;
        h ^= selection.hashCode() - 952244676;
        h ^= modifier.hashCode() - 2114897881;
        // Zero is replaced by TYPE_HASH so that the cache check above stays meaningful.
        hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
}

//-------------------- traverser --------------------
@Override
public boolean schemaIsStruct() {
    return true;
}

@Override
public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        @Override
        public SchemaTraverser tryGetField(int fieldIndex) {
            // Index 0 is the title, wrapped as a simple string; indices 1 to 3 are expr, selection
            // and modifier, in the same order Constr uses. Any other index throws.
            switch(fieldIndex) {
                case 0:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getTitle());
                        }
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    return getExpr();
                case 2:
                    return getSelection();
                case 3:
                    return getModifier();
                default:
                    throw SchemaException.err();
            }
        }

        // With no default fields, every index reports false.
        @Override
        public boolean isDefault(int fieldIndex) {
            // no default values
            return false;
        }
    };
}

//-------------------- constructor --------------------
public static class Constr {
/**
 * Index of the next field to start; it reaches 4 once all fields have been started.
 */
private int next = 0;
private boolean isDone = false;
private SimpleConstr titleConstrOrNull = null;
private Expr.Constr exprConstrOrNull = null;
private RSCondSel.Constr selectionConstrOrNull = null;
private RSStyleModifier.Constr modifierConstrOrNull = null;
private String titleVal;
private Expr exprVal;
private RSCondSel selectionVal;
private RSStyleModifier modifierVal;

private Constr() {
}

public UntypedConstr asUntyped() {
    return new StructConstr() {
        private void disposePrevious() {
            // Finalizes the field at next - 1. All four fields are required, so errN demands a
            // sub-constructor in each case. -1 means nothing has started yet.
            switch(next - 1) {
                case -1:
                    return;
                case 0:
                    SchemaException.errN(titleConstrOrNull);
                    titleVal = titleConstrOrNull.dispose().asString();
                    titleConstrOrNull = null;
                    break;
                case 1:
                    SchemaException.errN(exprConstrOrNull);
                    exprVal = exprConstrOrNull.dispose();
                    exprConstrOrNull = null;
                    break;
                case 2:
                    SchemaException.errN(selectionConstrOrNull);
                    selectionVal = selectionConstrOrNull.dispose();
                    selectionConstrOrNull = null;
                    break;
                case 3:
                    SchemaException.errN(modifierConstrOrNull);
                    modifierVal = modifierConstrOrNull.dispose();
                    modifierConstrOrNull = null;
                    break;
                default:
                    throw SchemaException.err();
            }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
            disposePrevious();
            // Switches on the current index and then advances it, matching the traverser's index
            // order.
            switch(next++) {
                case 0:
                    titleConstrOrNull = SimpleConstr.create();
                    return titleConstrOrNull;
                case 1:
                    exprConstrOrNull = Expr.constructor();
                    return exprConstrOrNull.asUntyped();
                case 2:
                    selectionConstrOrNull = RSCondSel.constructor();
                    return selectionConstrOrNull.asUntyped();
                case 3:
                    modifierConstrOrNull = RSStyleModifier.constructor();
                    return modifierConstrOrNull.asUntyped();
                default:
                    throw SchemaException.err();
            }
        }

        // No field is optional, so every call ends in SchemaException.err().
        public void skipNextOptField() {
            disposePrevious();
            switch(next++) {
                default:
                    throw SchemaException.err();
            }
        }

        public void skipNextDefField() {
            // No field has a default value, so this always throws without touching the builder
            // state.
            throw SchemaException.err();
        }

        // Requires all four fields started and done not yet called, then finalizes the last field.
        public void done() {
            SchemaException.ensure(!isDone);
            SchemaException.ensure(next == 4);
            disposePrevious();
            isDone = true;
        }
    };
}

/**
 * Only valid after done; the values pass through create and its non-null checks.
 */
public RSContentModifier dispose() {
    SchemaException.ensure(isDone);
    return RSContentModifier.create(titleVal, exprVal, selectionVal, modifierVal);
}
}
/**
 * Each call returns a new builder with next at 0.
 */
public static final RSContentModifier.Constr constructor() {
    return new Constr();
}

}
