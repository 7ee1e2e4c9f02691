/*
 * Result of a plain SQL query as one of three cases: a connection error, an SQL error with its
 * SqlErrorInfo, or a SqlRowset of returned rows without column metadata. The case is an int
 * variant and the payload sits in one Object field. Constructors are private, so instances come
 * only from the create* factories. The connection-error case is one shared constant. equals and
 * hashCode use only the variant and the payload.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SQLQueryResult implements ImmObject {
    
    private static final int TYPE_HASH = 282215543;
    
    private int hash = 0;
    
    /**
     * Sole instance for variant 0, whose value stays null.
     */
    private static final SQLQueryResult CONST_CONNECTIONERROR = new SQLQueryResult(0);
    
    private final int variant;
    
    private final Object value;
    
    private SQLQueryResult(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Every payload-carrying variant goes through here, so its value is never null.
     */
    private SQLQueryResult(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static SQLQueryResult createConnectionError() {
        return CONST_CONNECTIONERROR;
    }
    
    public static SQLQueryResult createSqlError(SqlErrorInfo value) {
        return new SQLQueryResult(1, value);
    }
    
    public static SQLQueryResult createData(lorvotec.odl_sql.sql.types.SqlRowset value) {
        return new SQLQueryResult(2, value);
    }
    
    public boolean isConnectionError() {
        return variant == 0;
    }
    
    public boolean isSqlError() {
        return variant == 1;
    }
    
    public SqlErrorInfo asSqlError() {
        SchemaException.ensure(isSqlError());
        return (SqlErrorInfo)value;
    }
    
    public boolean isData() {
        return variant == 2;
    }
    
    /**
     * Fails the ensure check unless this is variant 2; callers should test isData first.
     */
    public lorvotec.odl_sql.sql.types.SqlRowset asData() {
        SchemaException.ensure(isData());
        return (lorvotec.odl_sql.sql.types.SqlRowset)value;
    }
    
    public void match() {
        if (isConnectionError() || isSqlError() || isData()) {
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * Connection errors need no unpacking; the other variants are fetched through their checked
     * accessors, and an unknown variant raises Err.errM.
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
    
    /**
     * Renders as connectionError, sqlError(...) or data(...), with the payload's own toString
     * inside the parentheses.
     */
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
        throw SchemaException.err();
    }
    
    public boolean eq(SQLQueryResult obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two connection errors compare equal even if one was not the shared constant, since both
        // values are null.
        return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SQLQueryResult && eq((SQLQueryResult) obj);
    }
    
    public int hashCode() {
        // Cached; 0 means not yet computed
        if (hash == 0) {
            // The seed depends only on the variant: 1601, 1523 or 1447 for variants 0, 1 and 2.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                // With no payload, the type constant stands in for the payload hash.
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
