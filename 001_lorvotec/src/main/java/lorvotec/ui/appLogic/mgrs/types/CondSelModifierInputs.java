/*
 * Immutable set of inputs for a conditional style modifier: required title and expression inputs,
 * plus an optional RSStyleModifier and an optional gridCells flag, either of which may be null.
 * create and the setters enforce a non-null title and expression, and every setter returns a copy
 * with one field replaced. eq treats two nulls as equal for the optional fields, and hashCode maps
 * a null optional field to a fixed constant so the hash can be computed without dereferencing
 * null.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CondSelModifierInputs implements ImmObject {
    private static final int TYPE_HASH = -1848344712;
    private int hash = 0;
    private final StringInput title;
    private final StringInput expr;
    private final RSStyleModifier modifier;
    /**
     * A boxed Boolean, so null is kept apart from true and false.
     */
    private final Boolean gridCells;

    private CondSelModifierInputs(StringInput title, StringInput expr, RSStyleModifier modifier, Boolean gridCells) {
        this.title = title;
        this.expr = expr;
        this.modifier = modifier;
        this.gridCells = gridCells;
    }

    public static CondSelModifierInputs create(StringInput title, StringInput expr, RSStyleModifier modifierOrNull, Boolean gridCellsOrNull) {
        SchemaException.ensure(title != null);
        SchemaException.ensure(expr != null);
        return new CondSelModifierInputs(title, expr, modifierOrNull, gridCellsOrNull);
    }

    public StringInput getTitle() {
        return this.title;
    }

    public StringInput getExpr() {
        return this.expr;
    }

    /**
     * May return null, since create and setModifier accept null.
     */
    public RSStyleModifier tryGetModifier() {
        return this.modifier;
    }

    public Boolean tryGetGridCells() {
        return this.gridCells;
    }

    public CondSelModifierInputs setTitle(StringInput title) {
        SchemaException.ensure(title != null);
        return new CondSelModifierInputs(title, expr, modifier, gridCells);
    }

    public CondSelModifierInputs setExpr(StringInput expr) {
        SchemaException.ensure(expr != null);
        return new CondSelModifierInputs(title, expr, modifier, gridCells);
    }

    /**
     * Passing null clears the modifier in the returned copy.
     */
    public CondSelModifierInputs setModifier(RSStyleModifier modifierOrNull) {
        return new CondSelModifierInputs(title, expr, modifierOrNull, gridCells);
    }

    public CondSelModifierInputs setGridCells(Boolean gridCellsOrNull) {
        return new CondSelModifierInputs(title, expr, modifier, gridCellsOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CondSelModifierInputs) && eq((CondSelModifierInputs) obj);
    }

    public boolean eq(CondSelModifierInputs obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqTitle(this, obj) &&
            eqExpr(this, obj) &&
            eqModifier(this, obj) &&
            eqGridCells(this, obj);
    }

    private static boolean eqTitle(CondSelModifierInputs o1, CondSelModifierInputs o2) {
        StringInput f1 = o1.getTitle();
        StringInput f2 = o2.getTitle();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqExpr(CondSelModifierInputs o1, CondSelModifierInputs o2) {
        StringInput f1 = o1.getExpr();
        StringInput f2 = o2.getExpr();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqModifier(CondSelModifierInputs o1, CondSelModifierInputs o2) {
        RSStyleModifier f1 = o1.tryGetModifier();
        RSStyleModifier f2 = o2.tryGetModifier();
        // A null and a non-null modifier differ and two nulls are equal; otherwise
        // RSStyleModifier.eq decides.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqGridCells(CondSelModifierInputs o1, CondSelModifierInputs o2) {
        Boolean f1 = o1.tryGetGridCells();
        Boolean f2 = o2.tryGetGridCells();
        // Boolean.equals compares the wrapped values, so two separate Boolean objects that both
        // hold true are equal.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("modifier=");
        out.append(tryGetModifier());
        out.append(", ");
        out.append("gridCells=");
        out.append(tryGetGridCells());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // title and expr are dereferenced without a null check, relying on create and the
            // setters.
            h ^= (this.title.hashCode() - 1594921208);
            h ^= (this.expr.hashCode() - 606070971);
            // Null contributes -2114897881 and a modifier contributes its hash minus that same
            // constant, so a modifier whose hashCode is 0 mixes in the same value as null.
            h ^= ((this.modifier == null) ? (-2114897881) : (this.modifier.hashCode() - 2114897881));
            // With Boolean's standard hashes, TRUE contributes 1231 + 2017900635 = 2017901866,
            // FALSE contributes 1237 + 2017900635 = 2017901872, and null contributes 2017900635.
            h ^= ((this.gridCells == null) ? (2017900635) : (this.gridCells.hashCode() + 2017900635));
            // A zero result is stored as TYPE_HASH so the cache never holds the unset marker.
            hash = (h != 0) ? h : TYPE_HASH;
        }
        return hash;
    }
}
