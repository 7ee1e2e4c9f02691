/*
 * Bundles a ColsMetadata value with a SqlRowset into one immutable value, and neither part may be
 * null. create and the two setters check their arguments through SchemaException.ensure, and each
 * setter returns a new instance with one new part and the other part unchanged. Nothing here
 * checks that the rows fit the column metadata. Equality compares the metadata before the rowset,
 * and the hash is cached after first use.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlRowsetWithMetadata implements ImmObject {

    private final ColsMetadata colsMetadata;
    private final SqlRowset rowset;

    private SqlRowsetWithMetadata(ColsMetadata colsMetadata, SqlRowset rowset) {
        this.colsMetadata = colsMetadata;
        this.rowset = rowset;
    }

    public static SqlRowsetWithMetadata create(ColsMetadata colsMetadata, SqlRowset rowset) {
        SchemaException.ensure(colsMetadata != null);
        SchemaException.ensure(rowset != null);
        return new SqlRowsetWithMetadata(colsMetadata, rowset);
    }

    public ColsMetadata getColsMetadata() {
        return colsMetadata;
    }

    public SqlRowset getRowset() {
        return rowset;
    }

    public SqlRowsetWithMetadata setColsMetadata(ColsMetadata colsMetadata) {
        SchemaException.ensure(colsMetadata != null);
        return new SqlRowsetWithMetadata(colsMetadata, this.rowset);
    }

    public SqlRowsetWithMetadata setRowset(SqlRowset rowset) {
        SchemaException.ensure(rowset != null);
        return new SqlRowsetWithMetadata(this.colsMetadata, rowset);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlRowsetWithMetadata) && this.eq((SqlRowsetWithMetadata) obj);
    }

    /**
     * Identical references short-circuit to true; otherwise the rowset comparison runs only when
     * the metadata already matches.
     */
    public boolean eq(SqlRowsetWithMetadata obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqColsMetadata(this, obj) && eqRowset(this, obj);
        }

    }

    private static boolean eqColsMetadata(SqlRowsetWithMetadata o1, SqlRowsetWithMetadata o2) {
        ColsMetadata f1 = o1.getColsMetadata();
        ColsMetadata f2 = o2.getColsMetadata();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqRowset(SqlRowsetWithMetadata o1, SqlRowsetWithMetadata o2) {
        SqlRowset f1 = o1.getRowset();
        SqlRowset f2 = o2.getRowset();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("colsMetadata=");
        out.append(this.getColsMetadata());
        out.append(", ");
        out.append("rowset=");
        out.append(this.getRowset());
        out.append("}");
        return out.toString();

    }

    private static final int TYPE_HASH = -170835765;
    /**
     * Zero means not computed yet; if the XOR mix comes out as zero, TYPE_HASH is stored instead,
     * so later calls hit the cache.
     */
    private int hash = 0;

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each part's hash is offset by its own constant before the XOR, so swapping the same
            // hashes between the two parts need not give the same result.
            h ^= ((this.colsMetadata.hashCode()) + 2030303378);
            h ^= ((this.rowset.hashCode()) + 2045429144);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
}
