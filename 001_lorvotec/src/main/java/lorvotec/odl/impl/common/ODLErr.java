/*
 * Error helpers for the ODL layer: warnings go to the Lorvotec log, while failures throw
 * ODLException.
 */
package lorvotec.odl.impl.common;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;

public class ODLErr {
		
	public static void warn(String msg) {
		LorvotecLogFact.getInstance().log(WarningMsgType.createOdl(), msg);
	}
	
	/**
	 * Throws itself; the RuntimeException return type lets callers write throw ODLErr.err() where
	 * an expression is required.
	 */
	public static RuntimeException err() { 
		throw new ODLException();
	}
	
	public static RuntimeException err(String msg) { 
		throw new ODLException(msg);
	}

	public static void ensure(boolean b) {
		if (!b) {
			err();
		}
	}
	
	
	public static void validationErr(String string) {
		throw new ODLException("validation error: "+string);
	}
	
}
