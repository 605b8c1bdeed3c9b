package com.skplanet.dev.guide.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.skplanet.dev.guide.pdu.Response;

/**
 * Reads the plugin's JSON answers.
 */
public class Converter {

	private final Gson gson = new Gson();

	/** The answer, or null when the body is not one with a result code. */
	public Response fromJson(String json) {
		try {
			Response response = gson.fromJson(json, Response.class);
			if (response == null || response.result == null || response.result.code == null) {
				return null;
			}
			return response;
		} catch (JsonParseException e) {
			return null;
		}
	}
}
