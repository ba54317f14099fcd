/*
 * Shows the start screen: a menu list parsed from the bundled navigation.xml asset, beside a
 * content area that swaps between a home web page and an info web page. onCreate shows a progress
 * dialog and parses the menu on a worker thread. When parsing ends, the worker posts to handler,
 * which dismisses the dialog and attaches the list adapter. Tapping a row starts DetailAcitvity
 * for a result, and the result code it returns decides which page onActivityResult shows.
 * flagHomeInfo records the page on screen and is set only by the two page builders.
 */
package com.garrelix.dhvv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrelix.dhvv.parser.Navi_Mainmenu;
import com.garrelix.dhvv.parser.NavigationParser;
import com.garrelix.dhvv.parser.ReadFromAssets;

import java.util.ArrayList;

public class DHVVActivity extends Activity {

	private TextView mLeftTitleTextView, mMiddleTitleTextView,
			mRightTitleTextView;
	private LinearLayout mContentLayout;
	private ArrayList<Navi_Mainmenu> navi_Mainmenu;
	private MyArrayAdapter mMyArrayAdapter;
	private ListView mMenuListView;
	private Dialog progressDialog;
	/**
	 * True while the home page is shown; the left title button reads it to choose the other page.
	 */
	private boolean flagHomeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mMenuListView = (ListView) findViewById(R.id.listView1);
		progressDialog = new Dialog(DHVVActivity.this, R.style.Theme_Transparent);
		progressDialog.setCancelable(true);
		progressDialog.addContentView(new ProgressBar(DHVVActivity.this),
				new ViewGroup.LayoutParams(40, 40));
		progressDialog.show();

		// The message is sent whether or not parsing threw, so the dialog is dismissed either way;
		// navi_Mainmenu is read only after the message arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ReadFromAssets readFromAssets = new ReadFromAssets(
						DHVVActivity.this);
				String xmlData = readFromAssets
						.readPlistFromAssets("navigation.xml");
				NavigationParser navigationParser = new NavigationParser();
				try {
					navigationParser.Parse(xmlData.getBytes());
					navi_Mainmenu = navigationParser.GetData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}).start();

		mLeftTitleTextView = (TextView) findViewById(R.id.leftmenutextview);
		mMiddleTitleTextView = (TextView) findViewById(R.id.middlemenutextview);
		mRightTitleTextView = (TextView) findViewById(R.id.rightmenutextview);

		mLeftTitleTextView.setText(getString(R.string.info));
		mRightTitleTextView.setVisibility(View.INVISIBLE);
		mMiddleTitleTextView.setText(getString(R.string.praktijkbegeleiding));

		mLeftTitleTextView.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.info), null, null, null);
		// With flagHomeInfo false (info shown) the button shows home, otherwise info; the icon it
		// sets belongs to the page the next tap will open.
		mLeftTitleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContentLayout.removeAllViewsInLayout();
				if (!flagHomeInfo) {
					mLeftTitleTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(R.drawable.info),
									null, null, null);
					mContentLayout.addView(getHomeContentView());

				} else {
					mLeftTitleTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(R.drawable.home),
									null, null, null);
					mContentLayout.addView(getInfoContentView());
				}

			}
		});

		// Must follow the title lookups above, because getHomeContentView writes to the title
		// views.
		mContentLayout = (LinearLayout) findViewById(R.id.contentlayout);
		mContentLayout.addView(getHomeContentView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == MyConstants.INFO) {
			mContentLayout.removeAllViewsInLayout();
			mContentLayout.addView(getInfoContentView());
		} else if (resultCode == MyConstants.HOME) {
			mContentLayout.removeAllViewsInLayout();
			mContentLayout.addView(getHomeContentView());
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread; it ignores
	 * msg.what and always builds the adapter from navi_Mainmenu.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			mMyArrayAdapter = new MyArrayAdapter(DHVVActivity.this,
					R.layout.list_row, navi_Mainmenu);
			mMenuListView.setAdapter(mMyArrayAdapter);
			mMyArrayAdapter.notifyDataSetChanged();
		};

	};

	/**
	 * Returns a new JavaScript-enabled WebView for the bundled home page and sets the titles and
	 * flagHomeInfo to match; the caller adds it to the layout.
	 */
	public View getHomeContentView() {
		WebView webView = new WebView(this);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/home.html");

		mLeftTitleTextView.setText(getString(R.string.info));
		mMiddleTitleTextView.setText(getString(R.string.praktijkbegeleiding));
		flagHomeInfo = true;
		return webView;

	}

	/**
	 * Info-page counterpart without JavaScript; clearing flagHomeInfo makes the next left-button
	 * tap go home.
	 */
	public View getInfoContentView() {
		WebView webView = new WebView(this);
		webView.loadUrl("file:///android_asset/info.html");
		mLeftTitleTextView.setText(getString(R.string.home));
		mMiddleTitleTextView.setText(getString(R.string.informatie));
		flagHomeInfo = false;
		return webView;

	}

	class MyArrayAdapter extends ArrayAdapter<Navi_Mainmenu> {
		public MyArrayAdapter(Context context, int textViewResourceId,
				ArrayList<Navi_Mainmenu> values) {
			super(context, textViewResourceId, values);
		}

		/**
		 * Inflates a new row on every call, ignoring convertView, and takes the caption from
		 * navi_Mainmenu, the same list given to the constructor.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.list_row, null);
			TextView textView = (TextView) rowView.findViewById(R.id.text1);
			textView.setText(navi_Mainmenu.get(position).getCaption());
			// The tapped Navi_Mainmenu goes to DetailAcitvity as the serializable "mainmenu"
			// extra; onActivityResult does not check request code 0.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DHVVActivity.this,
							DetailAcitvity.class);
					intent.putExtra("mainmenu", navi_Mainmenu.get(position));
					startActivityForResult(intent, 0);
				}
			});
			return rowView;
		}
	}
}
