/*
 * Decides at launch whether the user may reach the main screen, and on first use downloads and
 * unpacks content. If a saved "flag_login" is set, a background thread either re-validates the
 * saved email and device id online or, when offline, compares today's date with the stored
 * "exp_date". Otherwise the login form is shown and a tap sends the typed email for validation.
 * Worker threads post numbered messages to one Handler that runs on the main thread and picks the
 * next step: saving login data, showing the key-extension dialog, or message 7. The threads and
 * the handler share state through the "mypref" preferences and the parser objects the threads fill
 * in.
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
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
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

public class LoginActivity extends Activity {

	private TextView mLeftTitleTextView;
	private TextView mMiddleTitleTextView;
	private TextView mRightTitleTextView;
	private TextView mLoginTextView;
	private TextView mNewUserTextView;
	private EditText mEmailEditText;
	/**
	 * Trimmed email captured on each login tap; saved as "user_email" only after the server
	 * reports success in message 0.
	 */
	private String mEmailAddress = "";
	private CheckValidUser checkValidUser;
	/**
	 * Filled by the key-extension request from the dialog's OK button and read in message 2.
	 */
	private CheckUserActiveParser extendTrialKeyParser;
	private CheckUserActiveParser checkUserActiveParser;
	private LinearLayout newKeyLayout;
	/**
	 * Taken from the Wi-Fi connection's MAC address; saved as "uuid" on every launch and as
	 * "user_uuid" after a successful login.
	 */
	private String uuid;
	private SharedPreferences preferences;
	private Dialog dialog;
	/**
	 * Shown before each background request and dismissed at the top of handleMessage, whichever
	 * message arrives.
	 */
	private Dialog spinnerDialog = null;
	private Display display;
	private Dialog alert;
	private String Free_Trial_Key;

	float scale;
	/**
	 * Margins in dp subtracted from the display size to fit the key dialog. For example, in
	 * portrait at density 2.0 the width shrinks by (int)(40*2+0.5)=80 px and the height by
	 * (int)(60*2+0.5)=120 px.
	 */
	float []  dimensions;
	int orientation;
	static final float[] DIMENSIONS_DIFF_LANDSCAPE = {20, 60};
	static final float[] DIMENSIONS_DIFF_PORTRAIT = {40, 60};
	String currentDate;
	Date c_date;
	String regi_Date;
	Date dateObj,date;
	protected ProgressDialog mProgressDialog;
	SharedPreferences.Editor editor;

	/**
	 * Content length from the connection. When the length is unknown it is -1, and progress is
	 * then never reported.
	 */
	private int fileLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("mypref", MODE_PRIVATE);
		// Get uuid
		WifiManager wifiMan = (WifiManager) this.getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		uuid = wifiInf.getMacAddress();
		Log.i("System out", "uuid:" + uuid);

		editor = preferences.edit();
		// Rewritten on every launch; concatenating with "" turns a null address into the text
		// "null".
		editor.putString("uuid", "" + uuid);
		editor.commit();

		Log.i("System out", "load content from SD Card....");

		checkValidUser = new CheckValidUser();
		extendTrialKeyParser = new CheckUserActiveParser();
		checkUserActiveParser = new CheckUserActiveParser();
		spinnerDialog = new Dialog(LoginActivity.this, R.style.Theme_Transparent);
		spinnerDialog.addContentView(new ProgressBar(this), 
				new ViewGroup.LayoutParams(40,
						40));
		display = getWindowManager().getDefaultDisplay();

		dialog = new Dialog(LoginActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		scale = getResources().getDisplayMetrics().density;

		orientation = getResources().getConfiguration().orientation;
		// Orientation is read once here, so the dialog margins follow the orientation the activity
		// was created in.
		dimensions = orientation == Configuration.ORIENTATION_LANDSCAPE ? DIMENSIONS_DIFF_LANDSCAPE : DIMENSIONS_DIFF_PORTRAIT;

		// Only message 0 sets this flag after a successful login, so later launches skip the form
		// and check validity in the background.
		if(preferences.getBoolean("flag_login", false))
		{
			spinnerDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(IsNetworkConnection.checkNetworkConnection(LoginActivity.this))
					{
						// Re-validates with the email and uuid saved at login, not the current
						// uuid; message 4 reads the result.
						checkValidUser.requestForValidUser(preferences.getString("user_email", null), preferences.getString("user_uuid", null));
						handler.sendEmptyMessage(4);
					}
					else
					{
						// Offline path: the stored expiry uses the same dd/MM/yyyy pattern that
						// message 0 writes.
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd/MM/yyyy");
						try {
							date = dateFormat.parse(preferences.getString("exp_date", null));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat(
								"dd/MM/yyyy");
						// Formatting today and parsing it back drops the time of day, so the
						// comparison below works on whole days.
						currentDate = df.format(calendar.getTime());
						try {
							c_date = df.parse(currentDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						dateObj = new Date(c_date.getYear(), c_date.getMonth(), c_date.getDate());
						Log.d("System out", "Current Date:  "+currentDate + "......."+ "DateObj..." + dateObj +".....date:..."+date );
						// compair date
						if (currentDate.equalsIgnoreCase(preferences.getString("exp_date", null))) {
							handler.sendEmptyMessage(5);

							Log.d("System out", "App Expired!!");
						}
						else {
							if(dateObj.after(date))
							{
								handler.sendEmptyMessage(5);
								Log.d("System out", "App Expired!!");
							}
							else
							{
								handler.sendEmptyMessage(6);
							}
						}
					}
				}
			}).start();

		}
		else{
			// First-run path: show the login form and wire its two actions.
			setContentView(R.layout.login);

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

			mLoginTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(IsNetworkConnection.checkNetworkConnection(LoginActivity.this))
					{
						// The email is read on the main thread before the worker starts; the
						// worker then uses only the field.
						mEmailAddress = mEmailEditText.getText().toString().trim();
						spinnerDialog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								checkValidUser.requestForValidUser(mEmailAddress, uuid);
								// Sent after the request returns, so message 0 sees the
								// validator's filled-in status and message.
								handler.sendEmptyMessage(0);
							}
						}).start();
					}
					else
					{
						Toast.makeText(LoginActivity.this, getString(R.string.network_msg), Toast.LENGTH_LONG).show();
					}

				}
			});

			mNewUserTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LoginActivity.this,RegistrationActivity.class);
					// Opens registration with request code 0. onActivityResult does not use the
					// result.
					startActivityForResult(intent, 0);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int success = MyConstants.SUCCESS;
	}

	/**
	 * Runs on the main thread. Every message first dismisses the spinner, then the case decides
	 * the next screen. Messages 0, 4, 5 and 6 all end in message 7 or the key dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(spinnerDialog.isShowing())
			{
				spinnerDialog.dismiss();
			}

			switch (msg.what) {

			// Result of a login tap. On success it stores the login and an expiry 14 days from
			// now, then moves on to message 7.
			case 0:
				if(checkValidUser.getStatus().equalsIgnoreCase("true"))
				{
					Toast.makeText(LoginActivity.this, ""+checkValidUser.getMessage(),Toast.LENGTH_LONG).show();

					Calendar cal = Calendar.getInstance();
					// Get the current date 
					// Add 14 days  to current date.
					cal.add(Calendar.DATE, 14);
					SimpleDateFormat df = new SimpleDateFormat(
					"dd/MM/yyyy");
					regi_Date = df.format(cal.getTime());
					Log.d("System out", "Regi_Date:  "+ regi_Date );

					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("user_email", mEmailAddress);
					editor.putString("user_uuid", uuid);
					Log.i("System out", "_uuid: " + uuid);
					// With this flag and "exp_date" saved, the next launch goes through the
					// offline or online check instead of the form.
					editor.putBoolean("flag_login", true);
					editor.putString("exp_date", regi_Date);
					editor.commit();							

					handler.sendEmptyMessage(7);
				}
				else
				{
					Log.i("System out", "checkValidUser.getMessage():" + checkValidUser.getMessage());
					Toast.makeText(LoginActivity.this, ""+checkValidUser.getMessage(),Toast.LENGTH_LONG).show();
					// Any failed login offers the key-extension dialog instead of proceeding.
					getNewTrialKeyLayout();
				}
				break;

			// Result of the extension request. The dialog closes whatever the outcome. A success
			// shows the new key inside an alert; a failure shows the server message as a toast.
			case 2:
				if(spinnerDialog.isShowing())
				{
					spinnerDialog.dismiss();
				}
				if(dialog!=null)
				{
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				if(extendTrialKeyParser.getStatus().equalsIgnoreCase("true"))
				{
					String yourkeyis=getString(R.string.yourextendedkeyis);
					String rememberkey=getString(R.string.rememderkeymsg);
					// The alert text is the localized prefix, the key and the reminder text joined
					// without separators.
					String finalString=yourkeyis+extendTrialKeyParser.getNew_Extended_Key()+rememberkey;
					new MyAleartDialog(LoginActivity.this, ""+ MyConstants.APP_TAG, finalString, false);
				}
				else{
					Log.i("System out", "_checkUserActiveParser.getMessage(): "+ extendTrialKeyParser.getMessage());
					Toast.makeText(LoginActivity.this, ""+extendTrialKeyParser.getMessage(),Toast.LENGTH_LONG).show();
				}	
				break;

			// Closes the dialog and proceeds only when the parser reports "true". Otherwise the
			// dialog stays open and a toast shows the message.
			case 3:
				if (checkUserActiveParser.getStatus().equalsIgnoreCase("true")) {
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					handler.sendEmptyMessage(7);
				}

				else {
					Log.i("System out", "checkUserActiveParser.getMessage(): "
							+ checkUserActiveParser.getMessage());
					Toast.makeText(LoginActivity.this,
							""+checkUserActiveParser.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			// Result of the online re-validation at launch. On success it proceeds to message 7;
			// on failure it shows the message.
			case 4:
				if(checkValidUser.getStatus().equalsIgnoreCase("true"))
				{
					Toast.makeText(LoginActivity.this, ""+ checkValidUser.getMessage(),Toast.LENGTH_LONG).show();
					handler.sendEmptyMessage(7);
				}
				else
				{
					Log.i("System out", "checkValidUser.getMessage():" + checkValidUser.getMessage());
					Toast.makeText(LoginActivity.this, ""+ checkValidUser.getMessage(),Toast.LENGTH_LONG).show();
					// Case-insensitive match against this exact server text. Every other failure
					// message opens the key-extension dialog.
					if(!checkValidUser.getMessage().equalsIgnoreCase("User IEMI Number does not Match."))
					{
						getNewTrialKeyLayout();
					}
				}
				break;

			// Offline check found the expiry reached.
			case 5:
				getNewTrialKeyLayout();
				break;

			// Offline check found the login still valid.
			case 6:
				handler.sendEmptyMessage(7);
				break;

			// "firsttime" defaults to "true" and only a successful download sets it to "false", so
			// the content is fetched before the main screen is ever opened.
			case 7:
				if(preferences.getString("firsttime", "true").equalsIgnoreCase("true"))
				{
					// Keeps the screen awake while the download that follows runs.
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					
					Log.i("System out", "load content from server");
					SharedPreferences.Editor editor = preferences.edit();
					String rootdir = Environment.getExternalStorageDirectory().getAbsolutePath();
					Log.e("System out",  "rootdir: " + rootdir);
					// "rootdir" is first set to the external storage root, then replaced below
					// with the unzip directory, so later readers see the unzip path.
					editor.putString("rootdir", rootdir);
					editor.commit();

					// The download task reads these three fields, so they must be set before
					// startDownload runs from the warning dialog.
					zipDir = ExternalStorage.getSDCacheDir(LoginActivity.this, "tmp");
					zipFile = new File(zipDir.getPath() + "/temp.zip");

					outputDir = ExternalStorage.getSDCacheDir(LoginActivity.this, "unzipped");
					editor = preferences.edit();
					editor.putString("rootdir", "" + outputDir.getAbsolutePath());
					editor.commit();
					Log.i("System out", "outputFile path : " + outputDir.getAbsolutePath());

					// The download starts only when the user presses OK in this warning.
					WarningAleartDialog(getString(R.string.app_name), getString(R.string.warning_msg));

				}
				else
				{
					Intent intent = new Intent(LoginActivity.this, DHVVActivity.class);
					startActivity(intent);
					// Finishing here keeps the login screen out of the back stack.
					finish();
				}
				break;

			default:
				break;
			}
		};
	};

	File zipDir;
	File zipFile ;
	File outputDir;

	/**
	 * Inflates a fresh key-extension layout into the shared dialog on every call. OK sends the
	 * email, uuid and old key on a worker thread and answers with message 2; Cancel only closes
	 * the dialog.
	 */
	private void getNewTrialKeyLayout() {
		newKeyLayout = (LinearLayout) ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.newkey, null);

		// These locals shadow the login-screen fields, so the form's own views stay untouched.
		TextView mLeftTitleTextView = (TextView) newKeyLayout.findViewById(R.id.leftmenutextview);
		TextView mMiddleTitleTextView = (TextView) newKeyLayout.findViewById(R.id.middlemenutextview);
		TextView mRightTitleTextView = (TextView) newKeyLayout.findViewById(R.id.rightmenutextview);

		mLeftTitleTextView.setVisibility(View.INVISIBLE);
		mRightTitleTextView.setVisibility(View.INVISIBLE);
		mMiddleTitleTextView.setText(getString(R.string.extend_subscription_key));

		final EditText mEmailEditText = (EditText) newKeyLayout.findViewById(R.id.emaileditText);
		final EditText mOldTrialKey = (EditText) newKeyLayout.findViewById(R.id.trialkeyeditText);

		TextView mOkTextView = (TextView) newKeyLayout.findViewById(R.id.oktextView);
		TextView mCancelTextView = (TextView) newKeyLayout.findViewById(R.id.canceltextView);

		mOkTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(IsNetworkConnection.checkNetworkConnection(LoginActivity.this))
				{
					final String userid = mEmailEditText.getText().toString().trim();
					final String oldKey = mOldTrialKey.getText().toString().trim();

					// The spinner is shown only if it is not already up, since message 2 will
					// dismiss it.
					if(!spinnerDialog.isShowing())
					{
						spinnerDialog.show();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							extendTrialKeyParser.requestForActiveUser(userid, uuid,oldKey);
							handler.sendEmptyMessage(2);
						}
					}).start();
				}
				else{
					Toast.makeText(LoginActivity.this, getString(R.string.network_msg), Toast.LENGTH_LONG).show();
				}
			}
		});

		mCancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog!=null)
				{
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			}
		});

		// Dialog size is the display size minus the orientation margins converted to pixels,
		// rounded by adding 0.5 before truncation.
		dialog.setContentView(newKeyLayout, new LinearLayout.LayoutParams(
				display.getWidth() - (int) (dimensions[0] * scale + 0.5f), 
				display.getHeight() - (int) (dimensions[1] * scale + 0.5f)));
		dialog.show();
	}

	public void startDownload() {
		try {
			String url = MyConstants.CONTENT_URL;
			Log.i("System out", "url:" + url);

			// Runs the download on an AsyncTask against the configured content address.
			new DownloadTask().execute(url);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(LoginActivity.this, "ex4"+ ex.getMessage(), Toast.LENGTH_LONG).show();	 
		} 
	}

	/**
	 * Bytes copied per read.
	 */
	private final int BUFFER_SIZE = 8192;
	/**
	 * Set only after unzipping finishes. onPostExecute checks this flag, not just the returned
	 * exception.
	 */
	private boolean successDownload = false;

	/**
	 * AsyncTask for downloading and writing file to external storage
	 */
	private class DownloadTask extends AsyncTask<String, Void, Exception> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		/**
		 * Downloading file in background thread
		 */
		@Override
		protected Exception doInBackground(String... params) {
			// Streams the download into a temp file in zipDir, renames it to zipFile, unzips it
			// into outputDir and then deletes the zip. It returns null on success or the caught
			// exception.
			final String downloadUrl = params[0];

			File tempFile = null;
			URLConnection connection = null;
			InputStream inputStream = null;
			OutputStream outputStream = null;	

			try {
				try {
					try {
						// The temp file lives in zipDir, so the rename below stays in one
						// directory.
						tempFile = File.createTempFile("download", ".tmp",zipDir);
						// connection to url
						URL url = new URL(downloadUrl);

						connection = url.openConnection();
						connection.connect();

						fileLength = connection.getContentLength();

						inputStream = connection.getInputStream();
						outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
						byte data[] = new byte[BUFFER_SIZE];

						long total = 0;
						int count;
						try {
							// Progress is total*100/fileLength computed in long. For example, 8192
							// of 32768 bytes gives 25.
							while ((count = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
								total += count;
								// updating progress directly, as the progress type is Void
								if (fileLength > 0)
									onProgressUpdate("" + (int) ((total * 100) / fileLength));

								outputStream.write(data, 0, count);
							}
						} catch (IOException e) {
							Log.e("System out", "ex3:"+ e.getMessage());
							throw e;
						}

						// After the rename, tempFile is set to null so the finally block does not
						// delete the renamed download.
						tempFile.renameTo(zipFile);

						tempFile = null;
					} catch (IOException e) {
						Log.e("System out", "ex2:"+ e.getMessage());
						// Wrapping the IOException lets the outermost catch return it to
						// onPostExecute.
						throw new RuntimeException(e);
					} finally {
						if (tempFile != null) {
							try {
								tempFile.delete();
							} catch (Exception deleteException) {
								// ignore that
							}
						}
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (Exception e) {
								// ignore that
							}
						}

						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (Exception e) {
								// ignore that
							}
						}
					}
					// Unzipping starts only after the finally block has closed both streams.
					unzipFile(zipFile, outputDir);			
					successDownload = true;
				} finally {
					// The zip is removed whether or not unzipping succeeded.
					zipFile.delete();
				}
				return null;
			} catch (Exception e) {
				Log.i("System out", "ex1:"+ e.getMessage());
				return e;
			}
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			Log.d("ANDRO_ASYNC", progress[0]);
			// Parses the percentage string back to the integer the horizontal bar expects.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(Exception result) {
			dismissProgress();

			if (successDownload) {
				// Marking "firsttime" false makes the repeated message 7 open DHVVActivity instead
				// of downloading again.
				preferences.edit().putString("firsttime", "false").commit();
				handler.sendEmptyMessage(7);
			} else if (result != null) {
				// show the download error
				Toast.makeText(LoginActivity.this, result.getLocalizedMessage(), Toast.LENGTH_LONG).show();	
			}
		}
	}

	// / Show download progress dialog
	protected void showProgress() {
		// A new non-cancelable horizontal dialog is created for each download; dismissProgress
		// clears the field afterwards.
		mProgressDialog = new ProgressDialog(this);
		// setting progress bar message
		mProgressDialog.setTitle(R.string.app_name);
		mProgressDialog.setMessage(getString(R.string.downloadmsg));
		// setting progress bar to horizontal
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Dismisses only a dialog that is showing and still attached to a window; the field is cleared
	 * in every case.
	 */
	protected void dismissProgress() {
		// close and clean up
		if (mProgressDialog != null
				&& mProgressDialog.isShowing()
				&& mProgressDialog.getWindow() != null) {
			try {
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				 Toast.makeText(LoginActivity.this, ""+ e.getMessage(), Toast.LENGTH_LONG).show();	
			}
		}
		mProgressDialog = null;
	}

	protected void unzipFile(File zipFile, File destination) {
		DecompressZip decomp = new DecompressZip(zipFile.getPath(),
				destination.getPath() + File.separator);
		decomp.unzip();
	}

	/**
	 * The dialog is kept in the alert field so the OK listener can dismiss it before starting the
	 * download. Cancelling leaves "firsttime" at "true", so the warning appears again the next
	 * time message 7 arrives.
	 */
	private void WarningAleartDialog(String title,String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setTitle(title);
		builder.setIcon(getResources().getDrawable(R.drawable.ic_dialog_alert));
		builder.setMessage(""+message);
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				alert.dismiss();
				startDownload();
			}
		});
		alert= builder.create();
		alert.setCancelable(true);
		alert.show();
	}

}
