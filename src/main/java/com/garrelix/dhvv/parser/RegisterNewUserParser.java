/*
 * Sends a "userregistration" request with name, date of birth, password, email and IMEI to
 * MyConstants.SERVER_URL. It stores the reply's status, message, registration id and free-trial
 * key in fields exposed through getters. Until requestForReg has parsed a reply, every getter
 * returns an empty string. Failures are only printed, so the fields keep their earlier values.
 */
package com.garrelix.dhvv.parser;

import android.util.Log;

import com.garrelix.dhvv.MyConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewUserParser {
	private String status = "";
	private String message = "";
	/**
	 * Both this field and the trial key are replaced only by an element whose status is "true".
	 */
	private String Registration_id = "";
	private String Free_Trial_Key = "";

	public void requestForReg(String fname, String lname,String dob,String pass, String email,String IMEIno)
	{

		// send the request
		String requestJson = "{"
				+ "\"function\": \"userregistration\","
				+ "\"FirstName\": "
				+ JSONObject.quote(fname)
				+ ","
				+ "\"LastName\": "
				+ JSONObject.quote(lname)
				+ ","
				+ "\"DOB\": "
				+ JSONObject.quote(dob)
				+ ","
				+ "\"Password\": "
				+ JSONObject.quote(pass)
				+ ","
				+ "\"Email\": "
				+ JSONObject.quote(email)
				+ ","
				+ "\"Status\": \"true\","
				+ "\"IMEINumber\": "
				+ JSONObject.quote(IMEIno)
				+ ","
				+ "\"Status\": \"\","
				+ "\"Message\": \""
				+ ""
				+ "\"}";
		byte[] data = requestJson.trim().getBytes();
		HttpMultiPartRequest req;
		try {
			req = new HttpMultiPartRequest(MyConstants.SERVER_URL, data);
			boolean m_ReturnValue = req.send();
			if (m_ReturnValue) 
			{
				parseResponseJson(req.getParsedData());
				Log.d("System out", "Responce:  "
							+ req.getParsedData());
			}
		} catch (Exception e) {
			// A failed send, a throw from the request or a reply with no '[' all end here without
			// touching status or message, so a caller sees the previous values, or empty strings
			// on a fresh instance.
			e.printStackTrace();
		}

		

	}

	private void parseResponseJson(String response) {
		// Text before the first '[' is dropped, so "OK[{...}]" becomes "[{...}]"; with no '['
		// indexOf gives -1 and substring throws StringIndexOutOfBoundsException, which is not a
		// JSONException and reaches requestForReg's catch.
		String json = response.substring(response.indexOf("["));
		Log.i("System out", "response: " + json);
		JSONArray jsonArray;

		try {
			jsonArray = new JSONArray(json);

			// Iterate the jsonArray and print the info of JSONObjects
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				// The status is read from "status" or, failing that, "Status"; with neither key it
				// stays "" and the element counts as unsuccessful.
				String status="";
	
				if(jsonArray.getJSONObject(i).has("status"))
				{
				 status = jsonArray.getJSONObject(i).getString(
						"status");
				}
				else if(jsonArray.getJSONObject(i).has("Status"))
				{
				status = jsonArray.getJSONObject(i).getString(
						"Status");
				}

				Log.i("System out", "status :" + status);

				// "Message" is required, and a missing one throws JSONException, leaving the
				// fields as earlier elements set them.
				String message = jsonArray.getJSONObject(i)
						.getString("Message");
				Log.i("System out", "message :" + message);

				setStatus(status);
				setMessage(message);

				if (status.equalsIgnoreCase("true")) 
				{
					// optString yields "" for a missing key, so a success reply without an id or
					// trial key clears that field instead of failing.
					setRegistration_id(jsonArray.getJSONObject(i).optString(
							"Registration id"));
					setFree_Trial_Key(jsonArray.getJSONObject(i).optString(
							"Free Trial Key"));
				} 
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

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

	public void setRegistration_id(String registration_id) {
		Registration_id = registration_id;
	}

	public String getRegistration_id() {
		return Registration_id;
	}

	public void setFree_Trial_Key(String free_Trial_Key) {
		Free_Trial_Key = free_Trial_Key;
	}

	public String getFree_Trial_Key() {
		return Free_Trial_Key;
	}
}
