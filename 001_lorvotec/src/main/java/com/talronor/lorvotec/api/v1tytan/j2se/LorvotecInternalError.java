/*
 * Checked exception that carries internal failures out of the API entry points.
 */
package com.talronor.lorvotec.api.v1tytan.j2se;

/**
 * Internal Error occured during LORVOTEC procedure call.
 */
public class LorvotecInternalError extends Exception {

	public LorvotecInternalError() {
		super();
	}

	public LorvotecInternalError( final String msg ) {
		super( msg );
	}
	
	/**
	 * Copies only the message and stack trace and sets no cause, so getCause() returns null.
	 */
	public LorvotecInternalError( final Throwable baseException){
		super( baseException.getMessage() );
		setStackTrace( baseException.getStackTrace() );
	}

}
