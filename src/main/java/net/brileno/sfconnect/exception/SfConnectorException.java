/*
 * Checked exception that carries a string error code and an optional HTTP status along with the
 * message and cause. The status can be set when the exception is built or later through its
 * setter, and it stays null if neither happens.
 */
package net.brileno.sfconnect.exception;

import org.springframework.http.HttpStatus;

public class SfConnectorException extends Exception {

	private String errorCode;

	private HttpStatus httpStatusCode;

	public SfConnectorException(String errorCode, String errorMessage,
			Throwable rootCause) {
		super(errorMessage, rootCause);
		this.errorCode = errorCode;
	}

	public SfConnectorException(HttpStatus httpStatusCode, String errorCode,
			String errorMessage, Throwable rootCause) {
		super(errorMessage, rootCause);
		this.errorCode = errorCode;
		this.httpStatusCode = httpStatusCode;
	}

	/**
	 * Delegates to the three-argument constructor with a null cause and then sets the status, so
	 * getHttpStatusCode returns this status rather than null.
	 */
	public SfConnectorException(HttpStatus httpStatusCode, String errorCode, String errorMessage) {
		this(errorCode, errorMessage, null);
		this.httpStatusCode = httpStatusCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public HttpStatus getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(final HttpStatus httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}



}
