/*
 * String error codes placed in SfConnectorException: invalid input uses 10000, and reads and
 * updates of Salesforce objects each have their own code.
 */
package net.brileno.sfconnect.util;

public final class ErrorCode {

	private ErrorCode() {

	}

	public static final String INVALID_INPUT_DATA = "10000";

	public static final String EXCEPTION_ACCOUNT_ID_RETRIEVAL_FAILED = "10100";

	public static final String ERROR_IN_UPDATING_SFDC = "10200";

	public static final String ERROR_IN_RETRIEVING_OBJECT_FROM_SFDC = "10300";

}
