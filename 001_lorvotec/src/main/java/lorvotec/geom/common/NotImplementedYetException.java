/*
 * An unchecked exception whose message always starts with "Not implemented yet", followed by ": "
 * and the detail when one is given.
 */
package lorvotec.geom.common;

public class NotImplementedYetException extends RuntimeException {
	public NotImplementedYetException() {
		super("Not implemented yet");
	}
	public NotImplementedYetException(String msg) {
		super("Not implemented yet: "+msg);
	}

}
