// Stand-in for the outside REST client library's JSON helper; Jackson does the work.
package com.leapset.beans.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Turns objects into JSON text.
 */
public final class JsonConverter {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private JsonConverter() {
	}

	/**
	 * @param object
	 *            - a map or bean to serialize
	 * @return the object's JSON text
	 */
	public static String getJsonString(final Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
