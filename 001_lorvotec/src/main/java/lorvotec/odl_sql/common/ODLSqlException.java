/*
 * Unchecked exception raised by the ODL SQL error helpers, with or without message.
 */
package lorvotec.odl_sql.common;

public class ODLSqlException extends RuntimeException {
	public ODLSqlException(String msg) {
		super(msg);
	}
	public ODLSqlException() {
		super();
	}
}
