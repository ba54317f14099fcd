/*
 * Sends one JSON body per call. send() opens a connection to the stored URL and POSTs the bytes
 * with a UTF-8 JSON content type. On a 200 answer it reads the whole body into parsedData, which
 * getParsedData returns. The connection is disconnected in finally on every exit, including a
 * thrown IOException.
 */
package com.garrelix.dhvv.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request body to the server and keeps the answer's body.
 */
public class HttpMultiPartRequest {
	private final String url;
	private final byte[] data;
	/**
	 * Null until a send returns true; a later send that gets a non-200 answer leaves the earlier
	 * body in place.
	 */
	private String parsedData;

	public HttpMultiPartRequest(String url, byte[] data) {
		this.url = url;
		this.data = data;
	}

	/**
	 * Returns true when the server answers 200 OK; throws IOException when it cannot be reached.
	 */
	public boolean send() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(data);
			outputStream.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			inputStream.close();
			parsedData = body.toString("UTF-8");
			return true;
		} finally {
			connection.disconnect();
		}
	}

	public String getParsedData() {
		return parsedData;
	}
}
