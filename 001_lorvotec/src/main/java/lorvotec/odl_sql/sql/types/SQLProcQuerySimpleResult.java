/*
 * Holds exactly one of three outcomes of a procedure query: a connection error with no payload, an
 * SQL error carrying SqlErrorInfo, or data carrying a SqlRowsetWithMetadata. An int variant
 * selects the case and a single Object field holds its payload. The factories fix the variant, the
 * is* methods test it, and the as* methods check it before casting the payload back. Every
 * connection error is the same shared instance. Equality and the cached hash depend only on the
 * variant and the payload.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SQLProcQuerySimpleResult implements ImmObject {
    
    private static final int TYPE_HASH = 2078167955;
    
    private int hash = 0;
    
    /**
     * Built through the one-argument constructor, so its value is null; variant 0 is the only case
     * without a payload.
     */
    private static final SQLProcQuerySimpleResult CONST_CONNECTIONERROR = new SQLProcQuerySimpleResult(0);
    
    private final int variant;
    
    private final Object value;
    
    private SQLProcQuerySimpleResult(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Rejects a null payload, so variants 1 and 2 always hold a non-null value.
     */
    private SQLProcQuerySimpleResult(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static SQLProcQuerySimpleResult createConnectionError() {
        return CONST_CONNECTIONERROR;
    }
    
    public static SQLProcQuerySimpleResult createSqlError(SqlErrorInfo value) {
        return new SQLProcQuerySimpleResult(1, value);
    }
    
    public static SQLProcQuerySimpleResult createData(lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata value) {
        return new SQLProcQuerySimpleResult(2, value);
    }
    
    /**
     * Convenience path: wraps the column metadata and rows into one SqlRowsetWithMetadata, then
     * tags it as data.
     */
    public static SQLProcQuerySimpleResult mkData(lorvotec.odl_sql.sql.types.ColsMetadata colsMetadata, lorvotec.odl_sql.sql.types.SqlRowset rowset) {
        return createData(lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata.create(colsMetadata, rowset));
    }
    
    public boolean isConnectionError() {
        return variant == 0;
    }
    
    public boolean isSqlError() {
        return variant == 1;
    }
    
    /**
     * The variant is checked through SchemaException.ensure before the cast, so the payload is
     * never read as the wrong type.
     */
    public SqlErrorInfo asSqlError() {
        SchemaException.ensure(isSqlError());
        return (SqlErrorInfo)value;
    }
    
    public boolean isData() {
        return variant == 2;
    }
    
    public lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata asData() {
        SchemaException.ensure(isData());
        return (lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata)value;
    }
    
    public void match() {
        if (isConnectionError() || isSqlError() || isData()) {
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * Unlike match, this also runs the checked accessor for each payload variant and discards its
     * result, so the variant check and the cast are both exercised.
     */
    public void matchUnpack() {
        if (!isConnectionError()) {
            if (isSqlError()) {
                asSqlError();
            } else {
                if (!isData()) {
                    throw Err.errM(this);
                }
                asData();
            }
        }
    }
    
    public String toString() {
        if (isConnectionError()) {
            return "connectionError";
        }
        if (isSqlError()) {
            return new StringBuffer().append("sqlError(").append(asSqlError()).append(")").toString();
        }
        if (isData()) {
            return new StringBuffer().append("data(").append(asData()).append(")").toString();
        }
        // Reached only for a variant outside 0 to 2, which no factory produces.
        throw SchemaException.err();
    }
    
    public boolean eq(SQLProcQuerySimpleResult obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Payloads are compared with equals only when the variants agree; both payloads are null
        // only for two connection errors.
        return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SQLProcQuerySimpleResult && eq((SQLProcQuerySimpleResult) obj);
    }
    
    public int hashCode() {
        // Cached; 0 means not yet computed
        if (hash == 0) {
            // Mixes the variant into a seed: variant 0 gives 1601, variant 1 gives 1*(1-79)+1601 =
            // 1523, and variant 2 gives 2*(2-79)+1601 = 1447.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero marks the cache as empty, so a computed 0 is replaced by TYPE_HASH to keep the
            // value cached.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
