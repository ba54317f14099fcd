package com.garrelix.dhvv;

public class MyConstants {
	/** Result codes of DetailAcitvity's title buttons, read by DHVVActivity. */
	public static final int HOME = 2;
	public static final int INFO = 3;
	/** Result of RegistrationActivity when a Free Trial Key was granted. */
	public static final int SUCCESS = 4;

	public static final String APP_TAG = "DHVV";

	/** The licence and user server, and the content zip; both on this machine. */
	public static final String SERVER_URL = "http://localhost:8089/dhvv/service";
	public static final String CONTENT_URL = "http://localhost:8089/dhvv/content.zip";
}
