/*
 * Registers a user with the server without blocking the screen. When a network is connected, a tap
 * on the register button copies the five fields, shows a spinner dialog and calls requestForReg on
 * a new thread, together with the uuid read in onCreate. After that call returns, the thread sends
 * an empty message to handler. The handler runs on the main thread, closes the spinner and reads
 * the outcome from the same parser object. Because the message is sent only after the request
 * finishes, the handler sees the parser's final values.
 */
package com.garrelix.dhvv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.dhvv.parser.RegisterNewUserParser;

/**
 * Registers a new user. A granted registration shows the Free Trial Key and returns
 * MyConstants.SUCCESS to LoginActivity once the key dialog is closed.
 */
public class RegistrationActivity extends Activity {

	private EditText mFirstNameEditText, mLastNameEditText, mDobEditText,
			mPasswordEditText, mEmailEditText;
	private RegisterNewUserParser registerNewUserParser;
	private Dialog spinnerDialog;
	private String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		// The IMEI number sent is the uuid LoginActivity saved.
		uuid = getSharedPreferences("mypref", MODE_PRIVATE).getString("uuid", "");
		registerNewUserParser = new RegisterNewUserParser();
		// A transparent dialog holding only a 40 by 40 pixel ProgressBar serves as the busy
		// indicator.
		spinnerDialog = new Dialog(this, R.style.Theme_Transparent);
		spinnerDialog.addContentView(new ProgressBar(this),
				new ViewGroup.LayoutParams(40, 40));

		findViewById(R.id.leftmenutextview).setVisibility(View.INVISIBLE);
		findViewById(R.id.rightmenutextview).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.middlemenutextview)).setText(getString(R.string.registration));

		mFirstNameEditText = (EditText) findViewById(R.id.firstnameeditText);
		mLastNameEditText = (EditText) findViewById(R.id.lastnameeditText);
		mDobEditText = (EditText) findViewById(R.id.dobeditText);
		mPasswordEditText = (EditText) findViewById(R.id.passwordeditText);
		mEmailEditText = (EditText) findViewById(R.id.emaileditText);

		findViewById(R.id.registertextView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsNetworkConnection.checkNetworkConnection(RegistrationActivity.this)) {
					// The fields are read here on the main thread because views must not be
					// touched from the worker thread; only the password is left untrimmed, so its
					// spaces are kept.
					final String fname = mFirstNameEditText.getText().toString().trim();
					final String lname = mLastNameEditText.getText().toString().trim();
					final String dob = mDobEditText.getText().toString().trim();
					final String pass = mPasswordEditText.getText().toString();
					final String email = mEmailEditText.getText().toString().trim();
					spinnerDialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							registerNewUserParser.requestForReg(fname, lname, dob, pass, email, uuid);
							handler.sendEmptyMessage(0);
						}
					}).start();
				} else {
					Toast.makeText(RegistrationActivity.this, getString(R.string.network_msg), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that runs this field initialiser,
	 * which is the main thread that constructs activities, so handleMessage may update the UI.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (spinnerDialog.isShowing()) {
				spinnerDialog.dismiss();
			}
			if (registerNewUserParser.getStatus().equalsIgnoreCase("true")) {
				// The result is set before the dialog opens, so it is already in place when the
				// dialog's OK finishes the activity.
				setResult(MyConstants.SUCCESS);
				String key = getString(R.string.yourtrialkeyis)
						+ registerNewUserParser.getFree_Trial_Key()
						+ getString(R.string.rememderkeymsg);
				new MyAleartDialog(RegistrationActivity.this, MyConstants.APP_TAG, key, true);
			} else {
				// Concatenating with "" turns a null message into the text "null" instead of
				// throwing.
				Toast.makeText(RegistrationActivity.this, "" + registerNewUserParser.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};
}
