/*
 * Shows one slider's images as a list. onCreate reads the slider from the intent and the content
 * root from the "mypref" preferences. It decrypts every thumbnail up front through
 * DetailAcitvity.getBitmap into an array indexed like the image list, and an adapter draws each
 * row as heading text with that thumbnail on its left. A row tap starts VideoActivity with the
 * full path of that image's video. The slider must carry a non-null image list, because its size
 * sets the array's length.
 */
package com.garrelix.dhvv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.keychain.MyKeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.garrelix.dhvv.parser.SubMenuDetail1_Image;
import com.garrelix.dhvv.parser.SubMenuDetail1_Slider;

import java.util.ArrayList;

/**
 * Lists the images of the "slider" extra with their thumbnails and headings. Tapping one plays
 * its video.
 */
public class ImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SubMenuDetail1_Slider slider = (SubMenuDetail1_Slider) getIntent()
				.getSerializableExtra("slider");
		final String rootdir = getSharedPreferences("mypref", MODE_PRIVATE)
				.getString("rootdir", "");
		// The same key and entity DetailAcitvity decrypts the thumbnails with
		Crypto crypto = new Crypto(new MyKeyChain(this, "YOUR_KEY_HERE"),
				new SystemNativeCryptoLibrary());
		Entity entity = new Entity("password");

		// Hides the title bar's side buttons and the content area, so only the title and the list
		// remain.
		findViewById(R.id.leftmenutextview).setVisibility(View.INVISIBLE);
		findViewById(R.id.rightmenutextview).setVisibility(View.INVISIBLE);
		findViewById(R.id.contentlayout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.middlemenutextview)).setText(slider.getHeading());

		final ArrayList<SubMenuDetail1_Image> images = slider.getSubMenuDetail1_Images();
		final Bitmap[] bitmaps = new Bitmap[images.size()];
		// Decryption happens once here on the calling thread, so scrolling reuses the stored
		// bitmaps instead of decrypting again.
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = DetailAcitvity.getBitmap(rootdir, crypto, entity,
					"/dhvvthumbnailsnew/" + images.get(i).getSrc());
		}

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<SubMenuDetail1_Image>(this, R.layout.list_row, images) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ArrayAdapter inflates list_row or reuses convertView, and the cast needs that
				// layout's root to be a TextView.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(images.get(position).getHeading());
				row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(
						getResources(), bitmaps[position]), null, null, null);
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageViewActivity.this, VideoActivity.class);
				// For videofile "kruispunt_rechts.mp4" this gives rootdir +
				// "/dhvvvideosnew/kruispunt_rechts.mp4", the path ContentTest expects.
				intent.putExtra("filepath", rootdir + "/dhvvvideosnew/"
						+ images.get(position).getVideofile());
				startActivity(intent);
			}
		});
	}
}
