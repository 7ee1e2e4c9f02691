/*
 * Immutable value object carrying the inputs for activating a style modifier under a condition: a
 * title, a condition expression, the RSStyleModifier, and an optional grid-cells flag. Instances
 * come only from create, which checks the three required fields for null, and each set method
 * returns a fresh copy with one field replaced, re-checking that field. Equality compares all four
 * fields, using eq for the modifier and equals for the rest. hashCode combines the same four
 * fields and caches the result in the one mutable field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.RSStyleModifier;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Creates a conditional display selector/modifier activator
 */
public class CreateCondSelCmd implements ImmObject
{
    private static final int TYPE_HASH = -591747458;
    /**
     * Cache for hashCode; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;

    /** Selector/modifier activator title */
    private final String title;

    /** Selector/modifier condition expression */
    private final String expr;

    /** Style modifier to activate */
    private final RSStyleModifier smod;

    /** Whether to activate in the grid instead (null=automatic) */
    private final Boolean gridCells;

    /**
     * Private so that every instance passes through create or a set method, which keep title, expr
     * and smod non-null; hashCode dereferences those three fields without its own null checks and
     * relies on that.
     */
    private CreateCondSelCmd(String title, String expr, RSStyleModifier smod, Boolean gridCells) {
        this.title = title;
        this.expr = expr;
        this.smod = smod;
        this.gridCells = gridCells;
    }

    /**
     * gridCellsOrNull may be null, meaning automatic; it is the only field left unchecked.
     */
    public static CreateCondSelCmd create(String title, String expr, RSStyleModifier smod, Boolean gridCellsOrNull) {
        SchemaException.ensure(title != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(smod != null);
        return new CreateCondSelCmd(title, expr, smod, gridCellsOrNull);
    }

    /** Selector/modifier activator title */
    public String getTitle() {
        return title;
    }

    /** Selector/modifier condition expression */
    public String getExpr() {
        return expr;
    }

    /** Style modifier to activate */
    public RSStyleModifier getSmod() {
        return smod;
    }

    /** Whether to activate in the grid instead (null=automatic) */
    public Boolean tryGetGridCells() {
        return gridCells;
    }

    /** Selector/modifier activator title */
    public CreateCondSelCmd setTitle(String title) {
        SchemaException.ensure(title != null);
        return new CreateCondSelCmd(title, expr, smod, gridCells);
    }

    /** Selector/modifier condition expression */
    public CreateCondSelCmd setExpr(String expr) {
        SchemaException.ensure(expr != null);
        return new CreateCondSelCmd(title, expr, smod, gridCells);
    }

    /** Style modifier to activate */
    public CreateCondSelCmd setSmod(RSStyleModifier smod) {
        SchemaException.ensure(smod != null);
        return new CreateCondSelCmd(title, expr, smod, gridCells);
    }

    /** Whether to activate in the grid instead (null=automatic) */
    public CreateCondSelCmd setGridCells(Boolean gridCellsOrNull) {
        // No null check here, since null is a legal value for the grid-cells flag.
        return new CreateCondSelCmd(title, expr, smod, gridCellsOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        // Any argument that is not a CreateCondSelCmd, including null, gives false before the cast
        // is reached.
        return (obj instanceof CreateCondSelCmd) && eq((CreateCondSelCmd) obj);
    }

    /**
     * Identity short-cut first, then the four field checks in declaration order; the && chain
     * stops at the first mismatch.
     */
    public boolean eq(CreateCondSelCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqTitle(this, obj)
            && eqExpr(this, obj)
            && eqSmod(this, obj)
            && eqGridCells(this, obj)
            ;
    }

    private static boolean eqTitle(CreateCondSelCmd o1, CreateCondSelCmd o2) {
        final String f1 = o1.getTitle();
        final String f2 = o2.getTitle();
        return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqExpr(CreateCondSelCmd o1, CreateCondSelCmd o2) {
        final String f1 = o1.getExpr();
        final String f2 = o2.getExpr();
        return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqSmod(CreateCondSelCmd o1, CreateCondSelCmd o2) {
        final RSStyleModifier f1 = o1.getSmod();
        final RSStyleModifier f2 = o2.getSmod();
        // The modifier is compared with its own eq method rather than equals.
        return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqGridCells(CreateCondSelCmd o1, CreateCondSelCmd o2) {
        final Boolean f1 = o1.tryGetGridCells();
        final Boolean f2 = o2.tryGetGridCells();
        // Two null flags count as equal, so two automatic commands with the same other fields
        // match.
        return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    @Override
    public String toString() {
        // Output looks like {title=..., expr=..., smod=..., gridCells=null} when the flag is
        // automatic; the modifier appears through its own toString.
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("smod=");
        out.append(getSmod());
        out.append(", ");
        out.append("gridCells=");
        out.append(tryGetGridCells());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed lazily on first call; because the fields are final, a recomputation always
        // gives the same value.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= title.hashCode() - 1594921208;
            h ^= expr.hashCode() - 606070971;
            h ^= smod.hashCode() - 605664513;
            // A null flag contributes the constant alone, while TRUE or FALSE adds its Boolean
            // hash to it, so the three states feed different terms into the mix.
            h ^= gridCells == null ? 2017900635 : (gridCells.hashCode() + 2017900635);
            // If the XOR happens to land on 0, TYPE_HASH is stored instead, so the cache is not
            // mistaken for empty and recomputed on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
