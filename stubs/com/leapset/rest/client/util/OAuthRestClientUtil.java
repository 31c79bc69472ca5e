// Stand-in for the outside REST client library's OAuth client: it sends plain HTTP, with no OAuth.
package com.leapset.rest.client.util;

import com.leapset.rest.client.exception.RestException;
import com.leapset.rest.client.transport.to.RestResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends requests to a base URL plus a relative path.
 */
public class OAuthRestClientUtil {

	private final HttpClient client = HttpClient.newHttpClient();

	private final String baseUrl;

	/**
	 * @param baseUrl
	 *            - the server's base URL, ending with "/"
	 */
	public OAuthRestClientUtil(final String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Sends a GET; the parameters may be null.
	 */
	public RestResponse sendGetRequest(final String url, final Map<String, String> headers,
			final Map<String, String> params) throws RestException {
		return send("GET", null, url, headers, params);
	}

	/**
	 * Sends the body as PATCH; the parameters may be null.
	 */
	public RestResponse sendPatchRequest(final String body, final String url,
			final Map<String, String> headers, final Map<String, String> params) throws RestException {
		return send("PATCH", body, url, headers, params);
	}

	/**
	 * Sends the body as POST; the parameters may be null.
	 */
	public RestResponse sendPostRequest(final String body, final String url,
			final Map<String, String> headers, final Map<String, String> params) throws RestException {
		return send("POST", body, url, headers, params);
	}

	private RestResponse send(final String method, final String body, final String url,
			final Map<String, String> headers, final Map<String, String> params) throws RestException {
		final StringBuilder uri = new StringBuilder(baseUrl).append(url);
		if (params != null) {
			char separator = '?';
			for (final Map.Entry<String, String> param : params.entrySet()) {
				uri.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
				separator = '&';
			}
		}
		final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(uri.toString())).method(method,
				body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body));
		headers.forEach(request::header);
		try {
			final HttpResponse<String> response = client.send(request.build(), BodyHandlers.ofString());
			return new RestResponse(response.statusCode() / 100 == 2, response.body());
		} catch (IOException e) {
			throw new RestException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RestException(e);
		}
	}

}
