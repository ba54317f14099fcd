package com.garrelix.dhvv.parser;

import android.util.Log;

import com.garrelix.dhvv.MyConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckValidUser {
	private String status = "";
	private String message = "";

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
	 * Asks the server whether the user may log in. When send() returns false the fields keep their
	 * earlier values; an unreachable server or a malformed answer sets status to "false" with a
	 * fixed message, so neither is ever null.
	 */
	public void requestForValidUser(String email, String uuid) {
		String requestJson = "{"
				+ "\"function\": \"Checkvaliduser\"," + "\"Email\": " + JSONObject.quote(email) + ","
				+ "\"uuid\": " + JSONObject.quote(uuid) + "}";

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
			this.setMessage("The user could not be checked. Please try again later.");
			e.printStackTrace();
		}
	}

	private void parseResponseJson(String response) throws JSONException {
		JSONArray jsonArray = new JSONArray(response);

		// Later elements overwrite earlier ones; a missing status or Message throws
		for (int i = 0; i < jsonArray.length(); i++) {
			String status = jsonArray.getJSONObject(i).getString("status");
			Log.i("System out", "status :" + status);

			String message = jsonArray.getJSONObject(i).getString("Message");
			Log.i("System out", "message :" + message);

			this.setStatus(status);
			this.setMessage(message);
		}
	}
}
