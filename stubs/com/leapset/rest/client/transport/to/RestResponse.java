// Stand-in for the outside REST client library: the answer to a request.
package com.leapset.rest.client.transport.to;

/**
 * An HTTP answer: success for a 2xx status, and its body.
 */
public class RestResponse {

	private final boolean success;

	private final String response;

	/**
	 * @param success
	 *            - whether the status was 2xx
	 * @param response
	 *            - the answer's body
	 */
	public RestResponse(final boolean success, final String response) {
		this.success = success;
		this.response = response;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getResponse() {
		return response;
	}

}
