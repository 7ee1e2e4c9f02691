/*
 * Unchecked exception whose static helpers throw it with an err: prefix; err(Throwable) wraps only
 * the throwable's text, and the return types let callers write throw OceanException.err(...).
 */
package m2.ocean.common;

import ocean.common.BaseRuntimeException;

public class OceanException extends BaseRuntimeException {

	public OceanException() {
		super();
	}
	
	public OceanException(String s) {
		super(s);
	}
	
	public OceanException(Throwable t) {
		super(t);
	}
	
	public OceanException(String s, Throwable t) {
		super(s, t);
	}
	
	public static OceanException err(String s) {
		OceanException e = new OceanException("err: " + s);
		throw e;
	}

	public static OceanException err(Throwable e) {
		throw new OceanException("err: " + e);
	}
	
	public static void errB(boolean b) {
		if (b) {
			err("errB");
		}		
	}
	
    public static void ensure(boolean b) {
		if (!b) {
			err("ensure");
		}		
	}
	
	public static OceanException err() {
		return err("err");
	}
}
