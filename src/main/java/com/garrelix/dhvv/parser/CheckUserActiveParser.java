/*
 * Sends a "Generatenewextendkey" request with a registration id, uuid and old key to
 * MyConstants.SERVER_URL through HttpMultiPartRequest, then reads the JSON array reply into the
 * status, message and new extended key fields. Callers call requestForActiveUser first and then
 * read the results through the getters. Parsing runs only when send() reports success.
 */
package com.garrelix.dhvv.parser;

import android.util.Log;

import com.garrelix.dhvv.MyConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserActiveParser {
	private String status = "";
	private String message = "";
	/**
	 * Stays null until a reply element with status "true" is parsed; unlike status and message it
	 * has no empty-string default.
	 */
	private String new_Extended_Key;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * If send() returns false, status and message keep their earlier values, which are empty
	 * strings on a fresh instance. An exception or malformed JSON sets status to "false" with a
	 * fixed message.
	 */
	public void requestForActiveUser(String userid, String uuid,
			String oldKey) {
		// send the request

		String requestJson = "{"
				+ "\"function\": \"Generatenewextendkey\"," + "\"Registrationid\": "+JSONObject.quote(userid)+","
				+ "\"uuid\": " + JSONObject.quote(uuid) + "," + "\"FreeTrialKey\": "+JSONObject.quote(oldKey) + "}";

		// The body is built by hand, and JSONObject.quote wraps and escapes each value, so a quote
		// or backslash in an argument stays inside its JSON string.
		byte[] data = requestJson.trim().getBytes();
		HttpMultiPartRequest req;
		try {
			req = new HttpMultiPartRequest(MyConstants.SERVER_URL, data);
			boolean m_ReturnValue = req.send();
			if (m_ReturnValue) {
				parseResponseJson(req.getParsedData());
			}
		} catch (Exception e) {
			this.setStatus("false");
			this.setMessage("Userid or Free trial key is not match.");
			e.printStackTrace();
		}

	}

	private void parseResponseJson(String response) {
		JSONArray jsonArray;

		try {
			// The reply must be a bare JSON array; a JSON object or any leading text throws
			// JSONException here and takes the catch below.
			jsonArray = new JSONArray(response);

			// Iterate the jsonArray and print the info of JSONObjects

			for (int i = 0; i < jsonArray.length(); i++) {
				// Every element needs both "status" and "Message", since getString throws when
				// either is missing; with several elements the last one's values win, and an empty
				// array leaves the fields unchanged.
				String status = jsonArray.getJSONObject(i).getString("status");
				Log.i("System out", "status :" + status);

				String message = jsonArray.getJSONObject(i).getString("Message");
				Log.i("System out", "message :" + message);

				this.setStatus(status);
				this.setMessage(message);

				// A "false" element leaves any earlier extended key in place.
				if (status.equalsIgnoreCase("true")) {
					this.setNew_Extended_Key(jsonArray.getJSONObject(i)
							.getString("New Extended Key"));
				}
			}

		} catch (JSONException e) {
			this.setStatus("false");
			this.setMessage("Userid or Free trial key is not match.");
			e.printStackTrace();

		}

	}

	public void setNew_Extended_Key(String new_Extended_Key) {
		this.new_Extended_Key = new_Extended_Key;
	}

	public String getNew_Extended_Key() {
		return new_Extended_Key;
	}
}
