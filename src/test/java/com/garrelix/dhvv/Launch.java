/*
 * Resolves the app's MAIN/LAUNCHER intent through Robolectric's package manager, builds the
 * activity that intent names, and prints the visible texts of its view tree. The server is stopped
 * in finally, so its port is freed even when startup throws.
 */
package com.garrelix.dhvv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the app under Robolectric, its host here, as the manifest's launcher does, with the
 * stand-in server running, and prints what the screen shows. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// A null zip means requests to CONTENT_URL get a 404 while the activity runs.
		HttpServer server = StandInServer.start(null);
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0).activityInfo;
			// setClassName makes the intent explicit, so the resolved activity is built and
			// receives the same action and category; setup() takes it to a resumed, visible state.
			Activity activity = Robolectric.buildActivity(
					Class.forName(launcher.name).asSubclass(Activity.class),
					intent.setClassName(launcher.packageName, launcher.name)).setup().get();
			System.out.println("Started " + launcher.name);
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop(0);
		}
	}

	private static void print(View view) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is checked first because it is also a TextView, so a field is printed by its
		// hint.
		if (view instanceof EditText) {
			System.out.println("field:  " + ((EditText) view).getHint());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The view with id middlemenutextview is labelled as the title, and any other
			// clickable text is labelled as a button.
			String kind = view.getId() == R.id.middlemenutextview ? "title:  "
					: view.isClickable() ? "button: " : "text:   ";
			System.out.println(kind + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
