/*
 * Returns true only when ConnectivityManager has an active network that is connected; with no
 * active network, getActiveNetworkInfo returns null and the result is false.
 */
package com.garrelix.dhvv;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNetworkConnection {

	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
