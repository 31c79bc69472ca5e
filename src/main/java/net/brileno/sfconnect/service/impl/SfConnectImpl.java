/*
 * Reads and writes Salesforce records through an injected OAuth REST client, building the path
 * sobject/{type}/id/{id} for each call. Each public method rejects an empty id or type, and null
 * data for writes, with BAD_REQUEST. Write data is serialised to JSON, then the method sends a
 * GET, PATCH or POST and passes the response to validateRestResponse. A RestException and an
 * unsuccessful or null response both come out as SfConnectorException with INTERNAL_SERVER_ERROR
 * and a code for that operation.
 */
package net.brileno.sfconnect.service.impl;

import com.leapset.beans.util.JsonConverter;
import com.leapset.rest.client.exception.RestException;
import com.leapset.rest.client.transport.to.RestResponse;
import com.leapset.rest.client.util.OAuthRestClientUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import net.brileno.sfconnect.exception.SfConnectorException;
import net.brileno.sfconnect.service.SfConnect;
import net.brileno.sfconnect.util.Constants;
import net.brileno.sfconnect.util.ErrorCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SfConnectImpl implements SfConnect {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SfConnectImpl.class);

	@Autowired
	private OAuthRestClientUtil sfConnectorRestClient;

	/**
	 * MessageFormat pattern where {0} is the object type and {1} the record id, so type Account
	 * and id 001X give sobject/Account/id/001X.
	 */
	private static final String SFDC_OBJECT_ENDPOINT = "sobject/{0}/id/{1}";

	/**
	 * Filled with the operation phrase passed to validateRestResponse, giving for example "Error
	 * occurred while retrieving object from SFDC".
	 */
	private static final String ERROR_OCCURRED_WHILE = "Error occurred while {0}";

	@Override
	public String getSalesforceObject(final String objectId,
			final String objectType) throws SfConnectorException {
		LOGGER.info(
				"Entered getSalesforceObject for Object Id : {}, Object type : {}",
				objectId, objectType);
		// Checked before any request, so a missing id or type never reaches the REST client; null
		// and "" both count as empty.
		if (StringUtils.isEmpty(objectType) || StringUtils.isEmpty(objectId)) {
			throw new SfConnectorException(HttpStatus.BAD_REQUEST,
					ErrorCode.INVALID_INPUT_DATA, "Invalid data provided");
		}

		final String url = MessageFormat.format(SFDC_OBJECT_ENDPOINT,
				objectType, objectId);
		final Map<String, String> headers = new HashMap<>();
		headers.put(Constants.HEADER_ACCEPT, Constants.APPLICATION_JSON);

		try {
			// The last argument is null. On success the string from getResponse is returned to the
			// caller.
			final RestResponse restSfResponse = sfConnectorRestClient
					.sendGetRequest(url, headers, null);
			validateRestResponse(restSfResponse,
					"retrieving object from SFDC",
					ErrorCode.ERROR_IN_RETRIEVING_OBJECT_FROM_SFDC);
			return restSfResponse.getResponse();
		} catch (RestException e) {
			final String errorMessage = "Error in retrieving object from SFDC";
			LOGGER.error(errorMessage, e);
			throw new SfConnectorException(HttpStatus.INTERNAL_SERVER_ERROR,
					ErrorCode.ERROR_IN_RETRIEVING_OBJECT_FROM_SFDC,
					errorMessage, e);
		}
	}

	@Override
	public void updatePartialSalesforceObject(final String objectId,
			final String objectType, final Object objectData)
			throws SfConnectorException {
		LOGGER.info(
				"Entered updatePartialSalesforceObject for Object Id : {}, Object type : {}",
				objectId, objectType);
		// Unlike the read, a write also needs a non-null payload.
		if (objectData == null || StringUtils.isEmpty(objectType)
				|| StringUtils.isEmpty(objectId)) {
			throw new SfConnectorException(HttpStatus.BAD_REQUEST,
					ErrorCode.INVALID_INPUT_DATA, "Invalid data provided");
		}

		final String url = MessageFormat.format(SFDC_OBJECT_ENDPOINT,
				objectType, objectId);
		final Map<String, String> headers = new HashMap<>();
		// Content-Type is added because this call sends a JSON body, which the GET does not.
		headers.put(Constants.HEADER_CONTENT_TYPE, Constants.APPLICATION_JSON);
		headers.put(Constants.HEADER_ACCEPT, Constants.APPLICATION_JSON);

		try {
			// Serialisation runs inside the try, but only RestException is caught, so other
			// exceptions from the converter are not wrapped here.
			final String jsonString = JsonConverter.getJsonString(objectData);
			final RestResponse restSfResponse = sfConnectorRestClient
					.sendPatchRequest(jsonString, url, headers, null);
			validateRestResponse(restSfResponse,
					"partially updating the SFDC",
					ErrorCode.ERROR_IN_UPDATING_SFDC);
		} catch (RestException e) {
			final String errorMessage = "Error in patch request to SFDC";
			LOGGER.error(errorMessage, e);
			throw new SfConnectorException(HttpStatus.INTERNAL_SERVER_ERROR,
					ErrorCode.ERROR_IN_UPDATING_SFDC,
					errorMessage, e);
		}
	}

	@Override
	public void updateSalesforceObject(final String objectId,
			final String objectType, final Object objectData)
			throws SfConnectorException {
		LOGGER.info(
				"Entered updateSalesforceObject for Object Id : {}, Object type : {}",
				objectId, objectType);
		if (objectData == null || StringUtils.isEmpty(objectType)
				|| StringUtils.isEmpty(objectId)) {
			throw new SfConnectorException(HttpStatus.BAD_REQUEST,
					ErrorCode.INVALID_INPUT_DATA, "Invalid data provided");
		}
		final String url = MessageFormat.format(SFDC_OBJECT_ENDPOINT,
				objectType, objectId);
		final Map<String, String> headers = new HashMap<>();
		headers.put(Constants.HEADER_CONTENT_TYPE, Constants.APPLICATION_JSON);
		headers.put(Constants.HEADER_ACCEPT, Constants.APPLICATION_JSON);

		try {
			final String jsonString = JsonConverter.getJsonString(objectData);
			// Same flow as the partial update except that the body is sent with POST; a failed
			// response produces the same message and error code as the partial update.
			final RestResponse restSfResponse = sfConnectorRestClient
					.sendPostRequest(jsonString, url, headers, null);
			validateRestResponse(restSfResponse,
					"partially updating the SFDC",
					ErrorCode.ERROR_IN_UPDATING_SFDC);
		} catch (RestException e) {
			final String errorMessage = "Error in post request to SFDC";
			LOGGER.error(errorMessage, e);
			throw new SfConnectorException(HttpStatus.INTERNAL_SERVER_ERROR,
					ErrorCode.ERROR_IN_UPDATING_SFDC,
					errorMessage, e);
		}
	}

	/**
	 * Success check shared by all three operations. A null response, or one whose isSuccess is
	 * false, becomes an INTERNAL_SERVER_ERROR exception with the caller's error code and a message
	 * built from operationNature, with no cause attached.
	 */
	private void validateRestResponse(final RestResponse restResponse,
			final String operationNature, final String errorCode)
			throws SfConnectorException {
		if (restResponse == null || !restResponse.isSuccess()) {
			throw new SfConnectorException(HttpStatus.INTERNAL_SERVER_ERROR,
					errorCode, MessageFormat.format(ERROR_OCCURRED_WHILE,
							operationNature), null);
		}
	}

}
