/*
 * Static helpers for the SQL layer: warn logs a message as an ODL SQL warning, while err and
 * ensure raise ODLSqlException.
 */
package lorvotec.odl_sql.common;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;

public class ODLSqlErr {
	
	public static void warn(String msg) {
		LorvotecLogFact.getInstance().log(WarningMsgType.createOdlSQL(), msg);
	}
	
	/**
	 * Always throws; the RuntimeException return type only lets callers write throw
	 * ODLSqlErr.err().
	 */
	public static RuntimeException err() { 
		throw new ODLSqlException();
	}
	
	public static RuntimeException err(String msg) { 
		throw new ODLSqlException(msg);
	}
	
	public static void ensure(boolean b) {
		if(b == false) { err(); }
	}
}
