/*
 * Static helpers that report failures through ocean.common.Err: the err variants throw, while info
 * only logs. The guards errB, errN and ensure turn a failed condition into an err call with a
 * short tag.
 */
package m2.ocean.common;

public class Err {
	/**
	 * Declared to return Error so a caller can write throw Err.err(...); it never returns
	 * normally, since it always throws.
	 */
	public static Error err(String s) {
		throw ocean.common.Err.err(s); 
	}

	public static Error err(Throwable e) {
		throw ocean.common.Err.err(e);
	}
	
	public static Error err(String s, Throwable e) {
		throw ocean.common.Err.err(s, e);
	}
	
	public static Error err() {
		return err("err");
	}
	
	public static void info(String msg) {
		ocean.common.Err.info(msg);
	}
	
	public static void info(Throwable e) {
		info(e, "info");
	}
	
	public static void info(Throwable e, String msg) {
		ocean.common.Err.info(e, msg);
	}
	
	public static void errB(boolean b) {
		 if (b) {
	        	err("errB");
		 }
	}
    
    public static void errN(Object obj) {
    	if (obj == null) {
    		err("errN");
    	}
    }
    
    /**
     * Arguments are checked in order, so the tag names the first null one, e.g. errN2 when only
     * the second is null.
     */
    public static void errN(Object obj1, Object obj2) {
		if (obj1 == null) {
    		err("errN1");
    	}	
		if (obj2 == null) {
    		err("errN2");
    	}
	}
		
	public static void errN(Object obj1, Object obj2, Object obj3) {
		if (obj1 == null) {
    		err("errN1");
    	}	
		if (obj2 == null) {
    		err("errN2");
    	}
		if (obj3 == null) {
    		err("errN3");
    	}
	}
	
    public static void ensure(boolean b) {
    	if (!b) {
        	err("ensure");
    	}
    }
}
