/*
 * Shows one main-menu entry: its submenu list, plus a content area holding either a bundled HTML
 * page or a two-column grid of encrypted thumbnails. onCreate takes the Navi_Mainmenu from the
 * "mainmenu" extra, builds the submenu list and a com.facebook.crypto Crypto object, and loads
 * submenu 0 when native crypto is available. Row taps call getData or getVerkeerstaakData, which
 * parse on a worker thread and send handler a message that chooses the view. Grid cells decrypt
 * thumbnails under the directory stored as "rootdir" and open VideoActivity or ImageViewActivity.
 * The title buttons end the activity with a result that tells DHVVActivity which page to show.
 */
package com.garrelix.dhvv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.keychain.MyKeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.garrelix.dhvv.parser.Navi_Mainmenu;
import com.garrelix.dhvv.parser.Navi_Submenu;
import com.garrelix.dhvv.parser.ReadFromAssets;
import com.garrelix.dhvv.parser.SubMenuDetail;
import com.garrelix.dhvv.parser.SubMenuDetail1;
import com.garrelix.dhvv.parser.SubMenuDetail1_Image;
import com.garrelix.dhvv.parser.SubMenuDetail1_Slider;
import com.garrelix.dhvv.parser.SubMenuDetailParser;
import com.garrelix.dhvv.parser.SubMenuDetailParser1;
import com.garrelix.dhvv.zipdownloader.ExternalStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DetailAcitvity extends Activity {

	private TextView mLeftTitleTextView, mMiddleTitleTextView,
			mRightTitleTextView;
	private Navi_Mainmenu navi_Mainmenu;
	private Dialog progressDialog;
	private SubMenuDetail subMenuDetail;
	private SubMenuDetail1 subMenuDetail1;
	private LinearLayout mContentLayout;
	private ListView mMenuListView;
	private ArrayList<Navi_Submenu> navi_Submenus;
	private MyArrayAdapter mMyArrayAdapter;
	private ArrayList<SubMenuDetail1_Slider> subMenuDetail1_Sliders;
	/**
	 * Read once from the default display; width is used only for logging and height not at all.
	 */
	private int width, height;
	/**
	 * Root for the thumbnail and video folders, taken from the "rootdir" preference in onCreate.
	 */
	private String baseDir;
	/**
	 * The key chain, entity and crypto object are built once in onCreate and shared by every
	 * getBitmap call from the grid adapter.
	 */
	private MyKeyChain key;
	private Entity entity;
	private Crypto crypto;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SharedPreferences preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		ExternalStorage.getSDCacheDir(DetailAcitvity.this, "unzipped");
		String rootdir = preferences.getString("rootdir", "");
		Log.i("System out", "rootdir: "+ rootdir);
		baseDir = rootdir;

		navi_Mainmenu = (Navi_Mainmenu) getIntent().getSerializableExtra(
				"mainmenu");

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// This list backs the adapter and the index lookups in getData and getVerkeerstaakData, so
		// a row position is an index into it.
		navi_Submenus = navi_Mainmenu.getNavi_submenu();
		Log.i("System out", "navi_Submenus:" + navi_Submenus.size());

		mMenuListView = (ListView) findViewById(R.id.listView1);
		mMyArrayAdapter = new MyArrayAdapter(DetailAcitvity.this,
				R.layout.list_row, navi_Submenus);
		mMenuListView.setAdapter(mMyArrayAdapter);

		mLeftTitleTextView = (TextView) findViewById(R.id.leftmenutextview);
		mMiddleTitleTextView = (TextView) findViewById(R.id.middlemenutextview);
		mRightTitleTextView = (TextView) findViewById(R.id.rightmenutextview);
		mContentLayout = (LinearLayout) findViewById(R.id.contentlayout);

		mLeftTitleTextView.setText(getString(R.string.home));
		mMiddleTitleTextView.setText(navi_Mainmenu.getCaption());
		mRightTitleTextView.setText(getString(R.string.info));
		mLeftTitleTextView.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.home), null, null, null);
		mRightTitleTextView.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.info), null, null, null);

		// Both title buttons set a result code and finish; DHVVActivity.onActivityResult uses HOME
		// or INFO to choose its page.
		mLeftTitleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(MyConstants.HOME);
				finish();
			}
		});

		mRightTitleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(MyConstants.INFO);
				finish();
			}
		});

		progressDialog = new Dialog(DetailAcitvity.this, R.style.Theme_Transparent);
		progressDialog.setCancelable(true);
		progressDialog.addContentView(new ProgressBar(DetailAcitvity.this),
				new ViewGroup.LayoutParams(40, 40));
		// Only handler dismisses this dialog; if crypto is not available, nothing is loaded and
		// the dialog stays until the user cancels it.
		progressDialog.show();
		
		key = new MyKeyChain(DetailAcitvity.this, "YOUR_KEY_HERE");
		entity = new Entity("password");
		crypto = new Crypto(key,new SystemNativeCryptoLibrary());

		if (crypto.isAvailable()) {
			getData(0);
		}
	}

	/**
	 * Parses the data file of submenu i on a worker thread. Message 0, which shows the HTML page,
	 * is sent only when parsing succeeded; otherwise message -1 only dismisses the progress dialog.
	 */
	private void getData(final int i) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReadFromAssets readFromAssets = new ReadFromAssets(
						DetailAcitvity.this);
				Log.i("System out",
						"navi_Submenus.get(i).getDataFile():"
								+ navi_Submenus.get(i).getDataFile());
				String xmlData = readFromAssets
						.readPlistFromAssets("" + navi_Submenus.get(i).getDataFile());
				SubMenuDetailParser subMenuDetailParser = new SubMenuDetailParser();
				try {
					subMenuDetailParser.Parse(xmlData.getBytes());
					subMenuDetail = subMenuDetailParser.getSubMenuDetail();
					Log.i("System out",
							"subMenuDetail:" + subMenuDetail.getId() + ","
									+ subMenuDetail.getHeading() + ","
									+ subMenuDetail.getHtmlId() + ","
									+ subMenuDetail.getHtmlSrc());
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.i("System out", e.getMessage() + "");
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * Grid variant of getData. The dialog is shown again because the first load dismissed it.
	 * Message 1 builds the thumbnail grid from the parsed sliders; it is sent only when parsing
	 * succeeded, and message -1 otherwise.
	 */
	private void getVerkeerstaakData(final int i) {
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReadFromAssets readFromAssets = new ReadFromAssets(
						DetailAcitvity.this);
				Log.i("System out",
						"navi_Submenus.get(i).getDataFile():"
								+ navi_Submenus.get(i).getDataFile());

				String xmlData = readFromAssets
						.readPlistFromAssets("" + navi_Submenus.get(i).getDataFile());

				SubMenuDetailParser1 subMenuDetailParser = new SubMenuDetailParser1();
				try {
					subMenuDetailParser.Parse(xmlData.getBytes());
					subMenuDetail1 = subMenuDetailParser.getSubMenuDetail1();
					Log.i("System out", "subMenuDetail1:"
							+ subMenuDetail1.getId() + ","
							+ subMenuDetail1.getHeading());

					subMenuDetail1_Sliders = subMenuDetail1
							.getSubMenuDetail1_Sliders();
					for (int count1 = 0; count1 < subMenuDetail1_Sliders
							.size(); count1++) {
						Log.i("System out", "Level 1: "
								+ subMenuDetail1_Sliders.get(count1).getId()
								+ ","
								+ subMenuDetail1_Sliders.get(count1)
										.getHeading());
						ArrayList<SubMenuDetail1_Image> subMenuDetail1_Images = subMenuDetail1_Sliders
								.get(count1).getSubMenuDetail1_Images();
						for (int count2 = 0; count2 < subMenuDetail1_Images
								.size(); count2++) {
							Log.i("System out",
									"Level 2:"
											+ subMenuDetail1_Images
													.get(count2).getId()
											+ ","
											+ subMenuDetail1_Images
													.get(count2).getHeading()
											+ ","
											+ subMenuDetail1_Images
													.get(count2).getSrc()
											+ ","
											+ subMenuDetail1_Images
													.get(count2)
													.getVideofile());
						}
					}
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					Log.i("System out", e.getMessage() + "");
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * Runs on the UI thread. what 0 shows subMenuDetail as a web page, and what 1 shows
	 * subMenuDetail1 as a grid. Both replace the current content; any other what only dismisses
	 * the progress dialog.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (progressDialog != null)
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				mMiddleTitleTextView.setText(subMenuDetail.getHeading());
				mContentLayout.removeAllViewsInLayout();
				Log.i("System out", "subMenuDetail.getHtmlSrc():"
						+ subMenuDetail.getHtmlSrc());
				// getHtmlSrc is taken as a path relative to the assets folder.
				mContentLayout.addView(getWebView(subMenuDetail.getHtmlSrc()));
				break;

			case 1:
				mMiddleTitleTextView.setText(subMenuDetail1.getHeading());
				mContentLayout.removeAllViewsInLayout();
				mContentLayout.addView(getGridView());
				break;
			}
		};
	};

	private WebView getWebView(String file) {
		WebView webView = new WebView(this);
		webView.loadUrl("file:///android_asset/" + file);

		return webView;
	}

	/**
	 * Two stretched columns with 5-pixel gaps and padding. Cells come from subMenuDetail1_Sliders,
	 * so the grid is built only after getVerkeerstaakData has filled that field.
	 */
	private GridView getGridView() {
		GridView gridView = new GridView(this);
		gridView.setVerticalSpacing(5);
		gridView.setHorizontalSpacing(5);
		Log.d("System out", "Width:  " + width);
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		gridView.setPadding(5, 5, 5, 5);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		MyGridAdapter myGridAdapter = new MyGridAdapter(DetailAcitvity.this,
				subMenuDetail1_Sliders);
		gridView.setAdapter(myGridAdapter);

		return gridView;
	}

	

	class MyArrayAdapter extends ArrayAdapter<Navi_Submenu> {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.list_row, null);
			TextView textView = (TextView) rowView.findViewById(R.id.text1);
			// navi_Submenus is the same list as objects, so position indexes both.
			textView.setText(navi_Submenus.get(position).getCaption());
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The grid entry sits at index 1 in two-item menus, otherwise at index 3
					if (objects.size() == 2) {
						if (position == 1) {
							getVerkeerstaakData(position);
						} else {
							getData(position);
						}
					} else {
						// In a three-item menu no row has index 3, so every row loads a page; in a
						// five-item menu rows 0 to 2 and row 4 load pages.
						if (position == 3) {
							getVerkeerstaakData(position);
						} else {
							getData(position);
						}
					}

				}
			});
			return rowView;
		}
		
		/**
		 * Kept so that the click handler can choose the grid row by the menu's size.
		 */
		private final ArrayList<Navi_Submenu> objects;
		  public MyArrayAdapter(Context context, int viewResourceId,
		    ArrayList<Navi_Submenu> objects) {
		   super(context, viewResourceId, objects);
		   this.objects = objects;
		  }
	}

	/**
	 * Caches one decrypted thumbnail and one video path per position, so a cell that scrolls back
	 * into view reuses its bitmap instead of decrypting again. Both arrays are sized to the slider
	 * count when the adapter is created.
	 */
	class MyGridAdapter extends ArrayAdapter<SubMenuDetail1_Slider> {
		private final String [] filePath;

		public MyGridAdapter(Context context,
				ArrayList<SubMenuDetail1_Slider> objects) {
			super(context, 0, objects);
			bitmaps = new Bitmap[objects.size()];
			filePath = new String[objects.size()];
		}

		private Bitmap[] bitmaps = null;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.image, null);
			ImageView imageview = (ImageView) rowView
					.findViewById(R.id.imageview);
			final SubMenuDetail1_Slider subMenuDetail1_Slider = subMenuDetail1_Sliders
					.get(position);

			// Sliders without an id are videos, the others open an image view
			if (subMenuDetail1_Slider.getId() == null) {
				// A null from getBitmap leaves the slot empty, so that cell is decrypted again on
				// its next draw; filePath is refilled with it.
				if (bitmaps[position] == null) {
					
					// Video and thumbnail names come from the slider's first image; for example,
					// videofile "v.mp4" gives baseDir + "/dhvvvideosnew/v.mp4".
					filePath[position] = baseDir
							+ "/dhvvvideosnew/"
							+ subMenuDetail1_Slider.getSubMenuDetail1_Images()
									.get(0).getVideofile();
					Log.i("System out", "videopath:" + filePath[position]);
					
					bitmaps[position] = getBitmap(baseDir, crypto, entity, "/dhvvthumbnailsnew/"
							+ subMenuDetail1_Slider.getSubMenuDetail1_Images()
									.get(0).getSrc());
				}
				imageview.setImageBitmap(bitmaps[position]);
			} else {
				if (bitmaps[position] == null) {
					
					// For image sliders this path is stored but never read, since the click passes
					// the whole slider to ImageViewActivity.
					filePath[position] = baseDir
							+ "/dhvvvideosnew/"
							+ subMenuDetail1_Slider.getSrc();
					Log.i("System out", "videopath:" + filePath[position]);
					
					bitmaps[position] = getBitmap(baseDir, crypto, entity, "/dhvvthumbnailsnew/"
							+ subMenuDetail1_Slider.getSrc());
				}
				imageview.setImageBitmap(bitmaps[position]);
			}
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (subMenuDetail1_Slider.getId() == null) {
						Intent intent = new Intent(DetailAcitvity.this,
								VideoActivity.class);
						// filePath for this position was set when the cell was first drawn, which
						// always happens before it can be tapped.
						intent.putExtra("filepath", filePath[position]);
						startActivity(intent);
					} else {
						Intent intent = new Intent(DetailAcitvity.this,
								ImageViewActivity.class);
						intent.putExtra("slider", subMenuDetail1_Sliders
								.get(position));
						startActivity(intent);
					}

				}
			});

			return rowView;
		}
	}

	// Decrypts the encrypted thumbnail into thumb.png under the base directory and decodes it;
	// ImageViewActivity reads its thumbnails through it too
	static Bitmap getBitmap(String baseDir, Crypto crypto, Entity entity, String path) {
		InputStream fileInputStream = null;
		InputStream inputStream = null;
		OutputStream os = null;
		// Example: baseDir "/x" with path "/dhvvthumbnailsnew/a.png" reads
		// /x/dhvvthumbnailsnew/a.png and writes /x/thumb.png.
		path = baseDir
				+ path;
		File imgFile = new File(path);
		try {
			fileInputStream = new FileInputStream(imgFile);
			inputStream = crypto.getCipherInputStream(fileInputStream,
					entity);
			// Every call overwrites the same thumb.png, so each result is decoded in the same call
			// before the next call can reuse the file.
			path = baseDir + File.separator + "thumb.png";
			os = new FileOutputStream(path);
			byte[] buffer = new byte[1024];
			int length;
			// The cipher stream decrypts with the given entity as it is read, so the 1024-byte
			// chunks written here are plaintext.
			while ((length = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
       
            inputStream.close();
            os.flush();
			os.close();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		File tempFile = new File(path);
		// BitmapFactory.decodeFile returns null for data it cannot decode, so callers can get null
		// from either branch.
		if(tempFile.exists()){
			return BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		}
		return null;
	}

	@Override
	public void onLowMemory() {
		Log.i("System out", "onLowMemory....");
		super.onLowMemory();
		// Only asks the runtime for a collection; it may do nothing.
		System.gc();
	}
}
