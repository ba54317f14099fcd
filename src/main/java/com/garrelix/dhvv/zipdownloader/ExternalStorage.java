package com.garrelix.dhvv.zipdownloader;

import android.content.Context;

import java.io.File;

public class ExternalStorage {

	/** A folder of that name in the app's external cache, created if needed. */
	public static File getSDCacheDir(Context context, String name) {
		File dir = new File(context.getExternalCacheDir(), name);
		dir.mkdirs();
		return dir;
	}
}
