/*
 * Runs the SfConnect bean end to end against an in-memory HTTP server on a free localhost port,
 * wiring the bean with the same context setup a caller uses. All tests share one server, one
 * context and one bean, so each test writes under its own record id ("get", "patch", "post",
 * "bad") to keep records apart. Failures go through one helper that checks the thrown
 * SfConnectorException's HTTP status and error code and returns the exception so its cause can be
 * checked.
 */
package net.brileno.sfconnect.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.leapset.rest.client.exception.RestException;

import example.SfConnectExample;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import net.brileno.sfconnect.exception.SfConnectorException;
import net.brileno.sfconnect.service.SfConnect;
import net.brileno.sfconnect.util.ErrorCode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpStatus;

import salesforce.SalesforceServer;

class SfConnectImplTest {

	private static SalesforceServer server;

	private static AnnotationConfigApplicationContext context;

	private static SfConnect sfConnect;

	@BeforeAll
	static void start() throws IOException {
		// Port 0 makes the server bind a free port, and the base URL is built from the port it
		// actually got. The URL ends in "/" because the client appends relative paths straight
		// onto it.
		server = new SalesforceServer(0);
		context = SfConnectExample.context("http://localhost:" + server.getPort() + "/");
		sfConnect = context.getBean(SfConnect.class);
	}

	@AfterAll
	static void stop() {
		context.close();
		server.stop();
	}

	@Test
	void getReturnsTheStoredRecord() throws SfConnectorException {
		sfConnect.updateSalesforceObject("get", "Account", Map.of("Name", "Acme"));
		assertEquals("{\"Name\":\"Acme\"}", sfConnect.getSalesforceObject("get", "Account"));
	}

	@Test
	void partialUpdateChangesOnlyTheSentFields() throws SfConnectorException {
		sfConnect.updateSalesforceObject("patch", "Account", Map.of("Name", "Acme"));
		sfConnect.updatePartialSalesforceObject("patch", "Account", Map.of("Phone", "555"));
		// PATCH merges fields, so the stored {"Name":"Acme"} keeps Name and gains Phone after it.
		assertEquals("{\"Name\":\"Acme\",\"Phone\":\"555\"}", sfConnect.getSalesforceObject("patch", "Account"));
	}

	@Test
	void updateReplacesTheFieldSet() throws SfConnectorException {
		sfConnect.updateSalesforceObject("post", "Account", Map.of("Name", "Acme"));
		sfConnect.updateSalesforceObject("post", "Account", Map.of("Phone", "555"));
		// The second POST replaces the whole field set, so the Name from the first call is gone.
		assertEquals("{\"Phone\":\"555\"}", sfConnect.getSalesforceObject("post", "Account"));
	}

	@Test
	void invalidInputIsRejectedBeforeSending() throws SfConnectorException {
		sfConnect.updateSalesforceObject("bad", "Account", Map.of("Name", "Acme"));
		final Map<String, String> data = Map.of("Name", "Changed");
		// Each call breaks exactly one argument: a null or empty id, a null or empty type, or a
		// null data map. Every one must fail with BAD_REQUEST and INVALID_INPUT_DATA.
		for (final Executable call : new Executable[] { () -> sfConnect.getSalesforceObject(null, "Account"),
				() -> sfConnect.getSalesforceObject("bad", ""),
				() -> sfConnect.updatePartialSalesforceObject("bad", "Account", null),
				() -> sfConnect.updatePartialSalesforceObject("", "Account", data),
				() -> sfConnect.updatePartialSalesforceObject("bad", null, data),
				() -> sfConnect.updateSalesforceObject("bad", "Account", null),
				() -> sfConnect.updateSalesforceObject(null, "Account", data),
				() -> sfConnect.updateSalesforceObject("bad", "", data) }) {
			assertFailure(call, HttpStatus.BAD_REQUEST, ErrorCode.INVALID_INPUT_DATA);
		}
		// Reading the record back unchanged shows that none of the rejected updates reached the
		// server.
		assertEquals("{\"Name\":\"Acme\"}", sfConnect.getSalesforceObject("bad", "Account"));
	}

	@Test
	void unsuccessfulResponseFailsWithoutCause() {
		// "missing" was never stored, so the server answers GET and PATCH with 404. The failure
		// comes from an unsuccessful response, not from a thrown exception, so it has no cause.
		assertNull(assertFailure(() -> sfConnect.getSalesforceObject("missing", "Account"),
				HttpStatus.INTERNAL_SERVER_ERROR, ErrorCode.ERROR_IN_RETRIEVING_OBJECT_FROM_SFDC).getCause());
		assertNull(assertFailure(() -> sfConnect.updatePartialSalesforceObject("missing", "Account", Map.of()),
				HttpStatus.INTERNAL_SERVER_ERROR, ErrorCode.ERROR_IN_UPDATING_SFDC).getCause());
	}

	@Test
	void unreachableServerFailsWithTheRestException() throws IOException {
		final int closedPort;
		// Binding port 0 and closing the socket at once gives a port that nothing listens on, so
		// every request to it fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try (AnnotationConfigApplicationContext closed = SfConnectExample
				.context("http://localhost:" + closedPort + "/")) {
			final SfConnect unreachable = closed.getBean(SfConnect.class);
			final Map<Executable, String> calls = Map.of(
					() -> unreachable.getSalesforceObject("1", "Account"), ErrorCode.ERROR_IN_RETRIEVING_OBJECT_FROM_SFDC,
					() -> unreachable.updatePartialSalesforceObject("1", "Account", Map.of()), ErrorCode.ERROR_IN_UPDATING_SFDC,
					() -> unreachable.updateSalesforceObject("1", "Account", Map.of()), ErrorCode.ERROR_IN_UPDATING_SFDC);
			// A connection failure leaves the client as a RestException, which must appear as the
			// cause of the service's SfConnectorException.
			calls.forEach((call, errorCode) -> assertInstanceOf(RestException.class,
					assertFailure(call, HttpStatus.INTERNAL_SERVER_ERROR, errorCode).getCause()));
		}
	}

	/**
	 * Asserts that the call throws SfConnectorException with the given status and error code. It
	 * returns the exception so callers can inspect its cause.
	 */
	private static SfConnectorException assertFailure(final Executable call, final HttpStatus status,
			final String errorCode) {
		final SfConnectorException exception = assertThrows(SfConnectorException.class, call);
		assertEquals(status, exception.getHttpStatusCode());
		assertEquals(errorCode, exception.getErrorCode());
		return exception;
	}

}
