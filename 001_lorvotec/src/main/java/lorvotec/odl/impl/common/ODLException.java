/*
 * Unchecked exception raised through ODLErr, with or without a message.
 */
package lorvotec.odl.impl.common;

public class ODLException extends RuntimeException {

	public ODLException(String msg) {
		super(msg);
	}

	public ODLException() {
		super();
	}

}
