package com.garrelix.dhvv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows an alert with an OK button; finishOnOk says whether OK also finishes the calling activity.
 */
public class MyAleartDialog {

	public MyAleartDialog(final Context context, String title, String message,
			final boolean finishOnOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finishOnOk) {
							((Activity) context).finish();
						}
					}
				});
		builder.show();
	}
}
