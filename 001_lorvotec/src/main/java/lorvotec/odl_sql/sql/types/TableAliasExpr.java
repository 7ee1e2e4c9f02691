/*
 * Pairs a FROM-clause table expression with an optional alias as an immutable value. create and
 * setTable reject a null table, while the alias may be null at every entry point. Setters return a
 * new instance with one field replaced. eq compares the table through TableExpr.eq and the alias
 * through String.equals. hashCode mixes both into a value cached in the one mutable field.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable table reference in a FROM clause: the table expression and its optional alias. The
 * alias is null when the table is referenced by its own name.
 */
public class TableAliasExpr implements ImmObject {
    /**
     * Seed of the hash, and the value stored instead of a computed 0.
     */
    private static final int TYPE_HASH = -482317105;

    /**
     * Lazy cache, where 0 means not yet computed. The fields are final, so two threads computing
     * it at once store the same value.
     */
    private int hash = 0;

    private final TableExpr table;
    private final String alias;

    private TableAliasExpr(final TableExpr table, final String alias) {
        this.table = table;
        this.alias = alias;
    }

    /**
     * Checking the table here lets hashCode call table.hashCode with no null test.
     */
    public static TableAliasExpr create(final TableExpr table, final String aliasOrNull) {
        SchemaException.ensure(table != null);

        return new TableAliasExpr(table, aliasOrNull);
    }

    public TableExpr getTable() {
        return this.table;
    }

    public String tryGetAlias() {
        return this.alias;
    }

    public TableAliasExpr setTable(final TableExpr table) {
        SchemaException.ensure(table != null);

        return new TableAliasExpr(table, this.alias);
    }

    /**
     * Passing null drops the alias.
     */
    public TableAliasExpr setAlias(final String aliasOrNull) {
        return new TableAliasExpr(this.table, aliasOrNull);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof TableAliasExpr) && eq((TableAliasExpr)obj);
    }

    public boolean eq(final TableAliasExpr obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // The table is compared first, and the alias is checked only if the tables match.
        return eqTable(this, obj) && eqAlias(this, obj);
    }

    private static boolean eqTable(final TableAliasExpr o1, final TableAliasExpr o2) {
        final TableExpr f1 = o1.getTable();
        final TableExpr f2 = o2.getTable();

        // The table is never null in a built instance, so only the f1.eq(f2) branch decides this.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqAlias(final TableAliasExpr o1, final TableAliasExpr o2) {
        final String f1 = o1.tryGetAlias();
        final String f2 = o2.tryGetAlias();

        // Two missing aliases are equal. A missing alias and a present one are not.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("table").append("=").append(getTable());
        // A missing alias prints as null.
        out.append(", ").append("alias").append("=").append(tryGetAlias());
        out.append("}");

        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;

            h ^= (this.table.hashCode() - 1830516274);
            // The alias is optional, so a missing one gets its own constant.
            h ^= (this.alias == null ? 0x3c1a77e5 : this.alias.hashCode() + 1167423386);

            // If the mix comes out as 0, TYPE_HASH is stored instead, so a computed value is never
            // mistaken for the empty cache.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
