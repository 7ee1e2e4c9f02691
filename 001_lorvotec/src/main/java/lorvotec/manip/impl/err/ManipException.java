/*
 * Unchecked exception thrown by the manipulation helpers, with or without a message.
 */
package lorvotec.manip.impl.err;

public class ManipException extends RuntimeException {
	private static final long serialVersionUID = 5723882986578666038L;
	
	public ManipException(String msg) {
		super(msg);
	}
	public ManipException() {
		super();
	}

}
