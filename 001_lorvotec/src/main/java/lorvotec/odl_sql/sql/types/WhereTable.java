/*
 * Holds an immutable pairing of a table name with an SQL condition expression. Instances come only
 * from create, which rejects null for either field. The two set methods return a fresh copy with
 * one field replaced and leave this one unchanged. Equality compares the name with String.equals
 * and the condition with SqlExpr.eq. The hash is computed on first use and cached in a mutable
 * field.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class WhereTable implements ImmObject {
    private static final int TYPE_HASH = 2084987719;
    /**
     * Zero means not yet computed; hashCode never stores zero, so the cache is filled at most
     * once.
     */
    private int hash = 0;

    private final String tableName;
    private final SqlExpr condition;

    private WhereTable(final String tableName, final SqlExpr condition) {
        this.tableName = tableName;
        this.condition = condition;
    }

    public static WhereTable create(final String tableName, final SqlExpr condition) {
        SchemaException.ensure(tableName != null);
        SchemaException.ensure(condition != null);

        return new WhereTable(tableName, condition);
    }

    public String getTableName() {
        return this.tableName;
    }

    public SqlExpr getCondition() {
        return this.condition;
    }

    public WhereTable setTableName(final String tableName) {
        SchemaException.ensure(tableName != null);

        return new WhereTable(tableName, this.condition);
    }

    public WhereTable setCondition(final SqlExpr condition) {
        SchemaException.ensure(condition != null);

        return new WhereTable(this.tableName, condition);
    }

    @Override
    public boolean equals(final Object obj) {
        return (obj instanceof WhereTable) && eq((WhereTable)obj);
    }

    public boolean eq(final WhereTable obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        return eqTableName(this, obj) &&
               eqCondition(this, obj);
    }

    private static boolean eqTableName(final WhereTable o1, final WhereTable o2) {
        final String f1 = o1.getTableName();
        final String f2 = o2.getTableName();

        // The null checks let the comparison work on any input, although create and the setters
        // keep both fields non-null.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqCondition(final WhereTable o1, final WhereTable o2) {
        final SqlExpr f1 = o1.getCondition();
        final SqlExpr f2 = o2.getCondition();

        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        final StringBuffer out = new StringBuffer();

        // Produces a form like {tableName=orders, condition=...}, with the condition rendered by
        // its own toString.
        out.append("{");
        out.append("tableName").append("=").append(getTableName());
        out.append(", ").append("condition").append("=").append(getCondition());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;

            h ^= (this.tableName.hashCode() - 1224996823);
            h ^= (this.condition.hashCode() - 97590837);
            // A result of zero is remapped to TYPE_HASH, because storing zero would look
            // uncomputed and the hash would be recomputed on every call.
            h = (h == 0) ?
                    TYPE_HASH :
                        h;

            this.hash = h;
        }

        return this.hash;
    }

}
