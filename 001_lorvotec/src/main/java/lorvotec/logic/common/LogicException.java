/*
 * Unchecked exception raised by LogicErr, with or without a message.
 */
package lorvotec.logic.common;

public class LogicException extends RuntimeException {

    public LogicException(String msg) {
        super(msg);
    }

    public LogicException() {
    }

}
