/*
 * Error helpers for the geometry code. inconsistentData only logs a warning and returns. The other
 * methods throw GeomException, even those declared to return RuntimeException, so callers can
 * write throw GeomErr.err().
 */
package lorvotec.geom.common;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;

public class GeomErr {
	public static void inconsistentData(String msg) {
		LorvotecLogFact.getInstance().log(WarningMsgType.createInconsistentData(),msg);
	}
	public static RuntimeException err() {
	   throw new GeomException();	
	}
	public static RuntimeException err(String msg) {
	   throw new GeomException(msg);	
	}
	

	 public static void ensure(boolean b) {
		 if (!b) {
			 err();
		 }
	 }
	public static RuntimeException errM(Object o) {
		throw new GeomException("Match not exhaustive for: "+o);
	}

	public static void errN(Object oOrNull) {
		if (oOrNull==null)  {
			throw new GeomException("unexpected null");
		}	 
	 }
}
