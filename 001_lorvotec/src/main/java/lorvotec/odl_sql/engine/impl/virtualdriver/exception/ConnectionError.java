package lorvotec.odl_sql.engine.impl.virtualdriver.exception;

/** An error that represents that the connection is not proper to be used. */
public class ConnectionError extends RuntimeException {

}
