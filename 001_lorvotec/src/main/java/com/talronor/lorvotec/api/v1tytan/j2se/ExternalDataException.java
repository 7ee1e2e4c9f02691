package com.talronor.lorvotec.api.v1tytan.j2se;

/** Exception that takes over the stack trace of the base exception. **/
public class ExternalDataException extends Exception {
    /**
     * Only the message and stack trace are taken; baseException is not set as the cause. A null
     * baseException throws NullPointerException.
     */
    public ExternalDataException(final String message, final Throwable baseException) {
        super(message); 
        this.setStackTrace(baseException.getStackTrace());
    }

    public ExternalDataException(final Throwable baseException) {
        super(baseException.getMessage()); 
        this.setStackTrace(baseException.getStackTrace());
    }
}
