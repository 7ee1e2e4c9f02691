/*
 * Rethrows any throwable as an unchecked exception, copying its message and stack trace.
 */
package com.talronor.lorvotec.api.v1.j2se;

public class ApiException extends RuntimeException {

	public ApiException(Throwable baseException) {
		super(baseException.getMessage());
		this.setStackTrace(baseException.getStackTrace());
	}

}
