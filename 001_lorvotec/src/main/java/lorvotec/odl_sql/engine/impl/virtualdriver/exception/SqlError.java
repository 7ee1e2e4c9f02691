/*
 * Unchecked exception that carries a SqlErrorInfo value, set once at construction and read back
 * through getInfo.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.exception;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

/** A sql engine error */
public class SqlError extends RuntimeException {
    private final SqlErrorInfo info;
    public SqlError(final SqlErrorInfo info) {
        this.info = info;
    }
    public SqlErrorInfo getInfo() {
        return info;
    }
}
