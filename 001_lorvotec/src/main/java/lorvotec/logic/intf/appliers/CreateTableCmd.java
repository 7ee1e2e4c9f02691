/*
 * Immutable command value holding the column and row counts for a new table. create and the set
 * methods pass the counts straight through, each set method returning a new instance. Equality
 * compares both ints with ==, and hashCode mixes them into a cached value.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Creates a table with the given dimensions
 */
public class CreateTableCmd implements ImmObject
{
    private static final int TYPE_HASH = -974870584;
    private int hash = 0;

    /** Number of columns */
    private final int columns;

    /** Number of rows */
    private final int rows;

    /**
     * Private so construction goes through create or the set methods.
     */
    private CreateTableCmd(int columns, int rows) {this.columns = columns; this.rows = rows;}

    /**
     * No range is checked on either count, so zero or negative numbers are stored exactly as
     * given.
     */
    public static CreateTableCmd create(int columns, int rows) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new CreateTableCmd(columns, rows);
    }

    /** Number of columns */
    public int getColumns() {return columns;}

    /** Number of rows */
    public int getRows() {return rows;}

    /** Number of columns */
    public CreateTableCmd setColumns(int columns) {
        SchemaException.ensure(true);
        return new CreateTableCmd(columns, rows);
    }

    /** Number of rows */
    public CreateTableCmd setRows(int rows) {
        SchemaException.ensure(true);
        return new CreateTableCmd(columns, rows);
    }

    @Override public boolean equals(Object obj) {return (obj instanceof CreateTableCmd) && eq((CreateTableCmd) obj);}

    public boolean eq(CreateTableCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Both counts must be equal; the same instance already returned true above without
        // comparing.
        return eqColumns(this, obj) && eqRows(this, obj);
    }

    private static boolean eqColumns(CreateTableCmd o1, CreateTableCmd o2) {
        final int f1 = o1.getColumns();
        final int f2 = o2.getColumns();
        return (f1 == f2);
    }

    private static boolean eqRows(CreateTableCmd o1, CreateTableCmd o2) {
        final int f1 = o1.getRows();
        final int f2 = o2.getRows();
        return (f1 == f2);
    }

    @Override public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("columns=");
        out.append(getColumns());
        out.append(", ");
        out.append("rows=");
        out.append(getRows());
        out.append("}");
        // For 3 columns and 2 rows the result is {columns=3, rows=2}.
        return out.toString();
    }

    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // int arithmetic wraps on overflow, so large column counts still yield a valid hash
            // term.
            h ^= columns - 1453950835;
            h ^= rows - 605692119;
            // Replacing a zero mix with TYPE_HASH keeps 0 meaning not cached.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
