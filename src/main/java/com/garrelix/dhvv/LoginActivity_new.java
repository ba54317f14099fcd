/*
 * Gates the app behind an email login tied to the device ID and a locally stored expiry date, then
 * downloads and unzips content the first time the user gets through. In onCreate, the stored
 * "flag_login" preference picks the path: a user who has logged in before is checked again online,
 * or offline by comparing today's date with the saved expiry; anyone else sees the login form.
 * Worker threads call the parsers and post integer codes to the handler, which runs on the main
 * thread, reads the parser results and picks the next step. Code 7 is the shared exit: while
 * "firsttime" is still "true" it prepares folders and, after a warning, starts DownloadTask. A
 * successful download sets "firsttime" to "false" and sends 7 again, which then opens
 * DHVVActivity.
 */
package com.garrelix.dhvv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.dhvv.parser.CheckUserActiveParser;
import com.garrelix.dhvv.parser.CheckValidUser;
import com.garrelix.dhvv.zipdownloader.DecompressZip;
import com.garrelix.dhvv.zipdownloader.ExternalStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoginActivity_new extends Activity {

	private TextView mLeftTitleTextView;

	private TextView mMiddleTitleTextView;

	private TextView mRightTitleTextView;

	private TextView mLoginTextView;

	private TextView mNewUserTextView;

	private EditText mEmailEditText;

	/**
	 * Trimmed email read from the login form by the click handler, sent by the worker thread, and
	 * saved as "user_email" once the server accepts the login (handler case 0).
	 */
	private String mEmailAddress = "";

	/**
	 * Device ID from TelephonyManager, sent with validation and key-extension requests. It is
	 * assigned only in the not-logged-in branch of onCreate.
	 */
	private String uuid;

	/**
	 * Holds the result of the extend-key request made from the dialog; handler case 2 reads it.
	 */
	private CheckUserActiveParser extendTrialKeyParser;

	/**
	 * Transparent spinner shown while a worker thread waits; the handler dismisses it at the start
	 * of every message.
	 */
	private Dialog spinnerDialog = null;

	private Display display;

	private LinearLayout newKeyLayout;

	private Dialog dialog;

	/**
	 * Margins in dp that are subtracted from the screen width and height to size the extend-key
	 * dialog. onCreate picks one pair from the orientation at that moment.
	 */
	static final float[] DIMENSIONS_DIFF_LANDSCAPE = { 20, 60 };

	static final float[] DIMENSIONS_DIFF_PORTRAIT = { 40, 60 };

	/**
	 * Screen density that converts the dp margins to pixels. For example, in portrait at density
	 * 2.0, 40*2+0.5 = 80.5 is cast to 80 px off the width and 60*2+0.5 = 120.5 to 120 px off the
	 * height.
	 */
	float scale;

	float[] dimensions;

	int orientation;

	private CheckValidUser checkValidUser;

	protected ProgressDialog mProgressDialog;

	// Determine how much to read at once
	private final int BUFFER_SIZE = 8192; // 8KiB

	// Downloaded zip file
	File zipFile;

	// Folder to unzip into
	File outputDir;

	// Cache folder to hold temporary zip file
	File zipDir;

	// Total download size, used for the progress percentage
	private int fileLength;

	/**
	 * Kept in a field so the warning's OK listener, created before the dialog exists, can dismiss
	 * it when clicked.
	 */
	private Dialog alert;

	private final boolean download_flag = false;

	/**
	 * Read by handler case 3. It is a separate instance from extendTrialKeyParser, so their
	 * results do not overwrite each other.
	 */
	private CheckUserActiveParser checkUserActiveParser;

	private SharedPreferences preferences;

	/**
	 * Expiry date in dd/MM/yyyy, set to 14 days after a successful login and stored as "exp_date".
	 */
	String regi_Date;

	/**
	 * Stored expiry parsed by the offline check, which compares it with dateObj (today at
	 * midnight).
	 */
	Date date;

	Date dateObj;

	Date c_date;

	String currentDate;

	private String Free_Trial_Key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "mypref" holds all login state: flag_login, user_email, user_uuid, exp_date, uuid,
		// firsttime and rootdir.
		preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

		Log.i("System out", "load content from SD Card....");

		checkValidUser = new CheckValidUser();
		extendTrialKeyParser = new CheckUserActiveParser();
		checkUserActiveParser = new CheckUserActiveParser();

		spinnerDialog = new Dialog(this, R.style.Theme_Transparent);
		spinnerDialog.addContentView(new ProgressBar(this),
				new ViewGroup.LayoutParams(40, 40));

		display = getWindowManager().getDefaultDisplay();

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		scale = getResources().getDisplayMetrics().density;
		orientation = getResources().getConfiguration().orientation;
		dimensions = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? DIMENSIONS_DIFF_LANDSCAPE
				: DIMENSIONS_DIFF_PORTRAIT;

		// flag_login becomes true only in handler case 0. When it is set, no layout is inflated
		// here, so only the spinner shows until the handler moves on.
		if (preferences.getBoolean("flag_login", false)) {
			spinnerDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request blocks this worker thread. Message 4 is sent only afterwards,
					// because case 4 reads checkValidUser's status on the main thread.
					if (IsNetworkConnection
							.checkNetworkConnection(LoginActivity_new.this)) {
						checkValidUser.requestForValidUser(preferences
								.getString("user_email", null), preferences
								.getString("user_uuid", null));
						handler.sendEmptyMessage(4);
					} else {
						// Offline: decide expiry from the stored expiry date
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd/MM/yyyy");

						// The pattern matches the one case 0 uses to write exp_date, so the stored
						// text parses back to midnight of the expiry day.
						try {
							date = dateFormat.parse(preferences.getString(
									"exp_date", null));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
						// Today is formatted and parsed again to drop the time of day. dateObj
						// then rebuilds it from year, month and day, giving midnight, so after()
						// compares whole days only.
						currentDate = df.format(calendar.getTime());
						try {
							c_date = df.parse(currentDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						dateObj = new Date(c_date.getYear(), c_date.getMonth(),
								c_date.getDate());

						Log.d("System out", "Current Date:  " + currentDate
								+ ".......DateObj..." + dateObj + ".....date:..."
								+ date);

						// The expiry day itself counts as expired: matching text sends 5.
						// Otherwise a later day sends 5 and an earlier day sends 6.
						if (currentDate.equalsIgnoreCase(preferences.getString(
								"exp_date", null))) {
							handler.sendEmptyMessage(5);
							Log.d("System out", "App Expired!!");
						} else {
							if (dateObj.after(date)) {
								handler.sendEmptyMessage(5);
								Log.d("System out", "App Expired!!");
							} else {
								handler.sendEmptyMessage(6);
							}
						}
					}
				}
			}).start();

		} else {
			setContentView(R.layout.login);
			TelephonyManager tManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// String concatenation below stores the text "null" if getDeviceId returns null.
			uuid = tManager.getDeviceId();
			Toast.makeText(LoginActivity_new.this, "IMEIno: " + uuid,
					Toast.LENGTH_SHORT).show();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("uuid", "" + uuid);
			editor.commit();

			Log.i("System out", "uudi: " + uuid);

			mLeftTitleTextView = (TextView) findViewById(R.id.leftmenutextview);
			mMiddleTitleTextView = (TextView) findViewById(R.id.middlemenutextview);
			mRightTitleTextView = (TextView) findViewById(R.id.rightmenutextview);

			mLeftTitleTextView.setVisibility(View.INVISIBLE);
			mRightTitleTextView.setVisibility(View.INVISIBLE);
			mMiddleTitleTextView.setText(getString(R.string.login));

			mLoginTextView = (TextView) findViewById(R.id.logintextView);
			mNewUserTextView = (TextView) findViewById(R.id.newusertextView);
			mEmailEditText = (EditText) findViewById(R.id.usernameeditText);

			mLoginTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked before the email is read; with no network, only a
					// toast appears.
					if (IsNetworkConnection
							.checkNetworkConnection(LoginActivity_new.this)) {
						mEmailAddress = mEmailEditText.getText().toString()
								.trim();
						spinnerDialog.show();
						new Thread(new Runnable() {
							public void run() {
								checkValidUser.requestForValidUser(
										mEmailAddress, uuid);
								// Code 0 tells the handler to read checkValidUser's fresh result
								// as a first-time login.
								handler.sendEmptyMessage(0);
							}
						}).start();
					} else {
						Toast.makeText(LoginActivity_new.this,
								getString(R.string.network_msg),
								Toast.LENGTH_LONG).show();
					}
				}

			});

			mNewUserTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LoginActivity_new.this,
							RegistrationActivity.class);
					// Request code 0; onActivityResult only forwards to super, so the registration
					// result does not change this screen.
					startActivityForResult(intent, 0);
				}

			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inflates a new newkey layout on each call and installs it in the shared dialog. The local
	 * views shadow the same-named fields, so the login form's fields stay untouched.
	 */
	private void getNewTrialKeyLayout() {
		newKeyLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.newkey, null);

		TextView mLeftTitleTextView = (TextView) newKeyLayout
				.findViewById(R.id.leftmenutextview);
		TextView mMiddleTitleTextView = (TextView) newKeyLayout
				.findViewById(R.id.middlemenutextview);
		TextView mRightTitleTextView = (TextView) newKeyLayout
				.findViewById(R.id.rightmenutextview);

		mLeftTitleTextView.setVisibility(View.INVISIBLE);
		mRightTitleTextView.setVisibility(View.INVISIBLE);
		mMiddleTitleTextView.setText(getString(R.string.extend_subscription_key));

		final EditText mEmailEditText = (EditText) newKeyLayout
				.findViewById(R.id.emaileditText);
		final EditText mOldTrialKey = (EditText) newKeyLayout
				.findViewById(R.id.trialkeyeditText);

		TextView mOkTextView = (TextView) newKeyLayout
				.findViewById(R.id.oktextView);

		TextView mCancelTextView = (TextView) newKeyLayout
				.findViewById(R.id.canceltextView);

		mOkTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsNetworkConnection
						.checkNetworkConnection(LoginActivity_new.this)) {
					final String userid = mEmailEditText.getText().toString()
							.trim();
					final String oldKey = mOldTrialKey.getText().toString()
							.trim();

					// The spinner is shown only if it is not already up, so it is not shown twice.
					if (!spinnerDialog.isShowing()) {
						spinnerDialog.show();
					}
					new Thread(new Runnable() {
						public void run() {
							// Sends the typed email, the stored device ID and the old key; code 2
							// then reports the outcome.
							extendTrialKeyParser.requestForActiveUser(userid,
									uuid, oldKey);
							handler.sendEmptyMessage(2);
						}
					}).start();

				} else {
					Toast.makeText(LoginActivity_new.this,
							getString(R.string.network_msg), Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		mCancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		// Fills the display minus the orientation margins, converted from dp to pixels with
		// rounding.
		dialog.setContentView(newKeyLayout, new LinearLayout.LayoutParams(
				display.getWidth() - (int) (dimensions[0] * scale + 0.5f),
				display.getHeight() - (int) (dimensions[1] * scale + 0.5f)));
		dialog.show();
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage can touch
	 * views; worker threads only post codes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (spinnerDialog.isShowing()) {
				spinnerDialog.dismiss();
			}
			switch (msg.what) {
			case 0:

				// Status is compared with the text "true", ignoring case.
				if (checkValidUser.getStatus().equalsIgnoreCase("true")) {
					Toast.makeText(LoginActivity_new.this,
							"" + checkValidUser.getMessage(), Toast.LENGTH_LONG)
							.show();
					// Expiry is today plus 14 days, formatted as dd/MM/yyyy, the pattern the
					// offline check parses.
					Calendar cal = Calendar.getInstance();

					cal.add(Calendar.DATE, 14);

					SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

					regi_Date = df.format(cal.getTime());

					Log.d("System out", "Regi_Date:  " + regi_Date);

					Editor editor = preferences.edit();
					editor.putString("user_email", mEmailAddress);
					editor.putString("user_uuid", uuid);
					editor.putBoolean("flag_login", true);
					editor.putString("exp_date", regi_Date);
					editor.commit();
					// Moves on to case 7 by posting a new message instead of falling through the
					// switch.
					handler.sendEmptyMessage(7);
				} else {
					Log.i("System out", "checkValidUser.getMessage():"
							+ checkValidUser.getMessage());
					Toast.makeText(LoginActivity_new.this,
							"" + checkValidUser.getMessage(), Toast.LENGTH_LONG)
							.show();
					// A rejected login opens the extend-key dialog so the user can enter a key.
					getNewTrialKeyLayout();
				}
				break;
			case 2:
				if (spinnerDialog.isShowing()) {
					spinnerDialog.dismiss();
				}
				// Closes the extend-key dialog before showing the result.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				if (extendTrialKeyParser.getStatus().equalsIgnoreCase("true")) {
					final String yourkeyis = getString(R.string.yourextendedkeyis);
					final String rememberkey = getString(R.string.rememderkeymsg);
					// The new key is placed between the two resource strings and shown in
					// MyAleartDialog.
					final String finalString = yourkeyis
							+ extendTrialKeyParser.getNew_Extended_Key()
							+ rememberkey;
					new MyAleartDialog(LoginActivity_new.this, MyConstants.APP_TAG, finalString, false);
				} else {
					Log.i("System out",
							"_checkUserActiveParser.getMessage(): "
									+ extendTrialKeyParser.getMessage());
					Toast.makeText(LoginActivity_new.this,
							"" + extendTrialKeyParser.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 3:
				if (checkUserActiveParser.getStatus().equalsIgnoreCase("true")) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					handler.sendEmptyMessage(7);
				} else {
					Log.i("System out",
							"checkUserActiveParser.getMessage(): "
									+ checkUserActiveParser.getMessage());
					Toast.makeText(LoginActivity_new.this,
							"" + checkUserActiveParser.getMessage(),
							Toast.LENGTH_LONG).show();
				}
				break;

			case 4:
				// Online check of an earlier login. Unlike case 0, it leaves exp_date unchanged,
				// so the offline expiry still counts from the first login.
				if (checkValidUser.getStatus().equalsIgnoreCase("true")) {
					Toast.makeText(LoginActivity_new.this,
							"" + checkValidUser.getMessage(), Toast.LENGTH_LONG)
							.show();
					handler.sendEmptyMessage(7);
				} else {
					Log.i("System out", "checkValidUser.getMessage():"
							+ checkValidUser.getMessage());
					Toast.makeText(LoginActivity_new.this,
							"" + checkValidUser.getMessage(), Toast.LENGTH_LONG)
							.show();
					getNewTrialKeyLayout();
				}
				break;

			// Offline check found the stored expiry reached or passed.
			case 5:
				getNewTrialKeyLayout();
				break;

			case 6:
				handler.sendEmptyMessage(7);
				break;
			case 7:
				// A missing "firsttime" value defaults to "true", meaning content has not been
				// downloaded yet.
				if (preferences.getString("firsttime", "true")
						.equalsIgnoreCase("true")) {
					// Keeps the screen on for the download that follows.
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					Log.i("System out", "load content from server");
					Toast.makeText(LoginActivity_new.this,
							"load content from server",
							Toast.LENGTH_SHORT).show();

					// Look for cache folder
					zipDir = ExternalStorage.getSDCacheDir(
							LoginActivity_new.this, "tmp");

					// Specify file to the zip file
					zipFile = new File(
							zipDir.getPath() + "/temp.zip");

					// Look for sdcard folder
					 outputDir = ExternalStorage.getSDCacheDir(
					 LoginActivity_new.this, "unzipped");

					 // Records the unzip folder's absolute path under "rootdir".
					 Editor editor = preferences.edit();
					 editor.putString("rootdir","" + outputDir.getAbsolutePath());
					 editor.commit();

					Log.i("System out",
							"outputFile path : "+ outputDir.getAbsolutePath());
					
					Toast.makeText(
							LoginActivity_new.this,
							"SDCard_Path : " + outputDir.getAbsolutePath(),
							Toast.LENGTH_SHORT).show();

					// The download starts only when the user presses OK in this warning.
					WarningAleartDialog(MyConstants.APP_TAG,
							 getString(R.string.warning_msg));
				} else {
					// Content is already present: open the main activity and finish, so Back does
					// not return here.
					Intent intent = new Intent(LoginActivity_new.this,DHVVActivity.class);
					startActivity(intent);
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Only errors raised while starting the task reach this catch; download errors come back
	 * through onPostExecute.
	 */
	public void startDownload() {
		try {
			String url = MyConstants.CONTENT_URL;
			new DownloadTask().execute(url);
		} catch (Exception e) {
			Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	protected void showProgress() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(R.string.app_name);
		mProgressDialog.setMessage("Downloading files....");
		// Horizontal style so setProgress percentages are drawn; not cancelable so the dialog
		// stays for the whole download.
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Dismisses only while the dialog has a window and catches IllegalArgumentException from
	 * dismiss. The field is cleared in every case, so showProgress builds a new dialog next time.
	 */
	protected void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// get the current window from the progress dialog
			Window currentWindow = mProgressDialog.getWindow();
			if (currentWindow != null) {

				// window is not null, so it is safe to dismiss the window
				try {
					mProgressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					Toast.makeText(this, "" + e.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
		}
		mProgressDialog = null;
	}

	/**
	 * Returns the Exception instead of throwing it, so onPostExecute on the main thread can report
	 * it; null means success.
	 */
	private class DownloadTask extends AsyncTask<String, Void, Exception> {

		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected Exception doInBackground(String... args) {
			String url = args[0];
			InputStream input = null;
			OutputStream output = null;
			File tmp = null;

			try {
				try {
					try {
						// Create temporary file to download zip to
						tmp = File.createTempFile("download", ".tmp", zipDir);

						// Create connection
						URL tempUrl = new URL(url);
						URLConnection connection = tempUrl.openConnection();

						connection.connect();

						// Set length of file
						fileLength = connection.getContentLength();

						// Open stream to read file
						input = connection.getInputStream();

						// Open stream to write file
						output = new BufferedOutputStream(new FileOutputStream(tmp));

						// Data currently read
						long total = 0L;

						// Number of bytes from each read; -1 ends the loop.
						int count = 0;

						// Temporary buffer for writing
						byte[] data = new byte[BUFFER_SIZE];

						// While there is data to write
						while ((count = input.read(data, 0, BUFFER_SIZE)) != -1) {
							// Increase data sent
							total += count;

							// Update progress
							if (fileLength > 0)
								onProgressUpdate("" + (int) ((total * 100) / fileLength));

							// Write data to file
							output.write(data, 0, count);
						}

						// Move downloaded file to the zip file
						tmp.renameTo(zipFile);
						// Clearing tmp after the rename stops the finally block from deleting it.
						tmp = null;
					} catch (IOException e) {
						// Wrapped so the outer catch turns it into the returned Exception.
						throw new RuntimeException(e);
					} finally {
						if (tmp != null) {
							// Delete temporary file
							try {
								tmp.delete();
							} catch (Exception ignore) {
							}
						}
						if (input != null) {
							// Close read stream
							try {
								input.close();
							} catch (Exception ignore) {
							}
						}
						if (output != null) {
							// Close write stream
							try {
								output.close();
							} catch (Exception ignore) {
							}
						}
					}

					// Unzip file
					unzipFile(zipFile, outputDir);
				} finally {
					// Clean up zip file
					zipFile.delete();
				}
				// Reached only after the download and unzip finish. The finally block above
				// deletes the zip whether or not unzipping succeeded.
				return null;
			} catch (Exception e) {
				Log.i("System out", ""+e.getMessage());
				return e;
			}
		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// Turns the percentage text back into the dialog's progress value.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		protected void onPostExecute(Exception e) {
			dismissProgress();
			if (e == null) {
				// "firsttime" is set to false before code 7 is sent again, so case 7 now opens
				// DHVVActivity instead of downloading again.
				preferences.edit().putString("firsttime", "false").commit();
				handler.sendEmptyMessage(7);
			} else {
				Toast.makeText(LoginActivity_new.this, e.getLocalizedMessage(),Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	protected void unzipFile(File zipFile, File destination) {
		// The destination is passed with a trailing separator.
		DecompressZip decomp = new DecompressZip(zipFile.getPath(),
				destination.getPath() + File.separator);
		decomp.unzip();
	}
	
	private  void WarningAleartDialog(String Title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Title);
		builder.setIcon(getResources().getDrawable(R.drawable.ic_dialog_alert));
		builder.setMessage("" + msg);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						alert.dismiss();
						startDownload();
					}
				});

		alert = builder.create();
		// Cancelling skips the download and leaves "firsttime" as "true", so the next pass through
		// case 7 shows this warning again.
		alert.setCancelable(true);
		alert.show();
	}
	
	
}
