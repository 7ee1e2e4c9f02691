/*
 * Raises ManipException for the manipulation code; the Error-returning methods always throw, and
 * their return type only lets callers write throw ManipErrors.x() to end a branch.
 */
package lorvotec.manip.impl.err;

public class ManipErrors {
	public static Error wrongData() {
		throw new ManipException();
	}

	public static Error internalError() {
		throw new ManipException("INTERNAL MANIP ERROR !!!!!");
	}
	public static Error inconsistentSchema() {
		throw new ManipException("INCONSISTENT SCHEMA !!!!!");
	}
	public static Error notYetImplemented() {
		throw new ManipException("Not yet implemented :(");
	}

	public static void checkData(boolean b) {		
		if(!b) {
			throw new ManipException();			
		}				
	}

	public static void errN(Object objOrNull) {		
		if(objOrNull == null) {
			throw new ManipException();			
		}
	}
	
}
