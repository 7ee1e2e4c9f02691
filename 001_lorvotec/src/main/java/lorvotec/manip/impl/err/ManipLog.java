/*
 * Forwards manipulation problems to the shared Lorvotec logger: messages as inconsistent-data
 * warnings, throwables through its exception logging.
 */
package lorvotec.manip.impl.err;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;

public class ManipLog {

	public static void inconsistentData(String msg) {
		LorvotecLogFact.getInstance().log
			(WarningMsgType.createInconsistentData(), msg);		
	}

	public static void info(Throwable t) {
		LorvotecLogFact.getInstance().logException(t);		
	}

}
