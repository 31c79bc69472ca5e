// Stand-in for the outside REST client library: the checked exception its client throws.
package com.leapset.rest.client.exception;

/**
 * Thrown when a request can't be sent or its answer can't be read.
 */
public class RestException extends Exception {

	/**
	 * @param cause
	 *            - the failure to send or to read
	 */
	public RestException(final Throwable cause) {
		super(cause);
	}

}
