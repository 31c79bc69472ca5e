/*
 * Header names and the JSON media type used to build the request headers for the Salesforce calls.
 */
package net.brileno.sfconnect.util;

public final class Constants {

	private Constants() {
	}

	public static final String APPLICATION_JSON = "application/json";
	
	public static final String HEADER_CONTENT_TYPE = "Content-Type";

	public static final String HEADER_ACCEPT = "Accept";

}
