/*
 * Robolectric tests that drive the activities through their views and check the screens, files and
 * preferences they produce. The download tests run once for each login class against a local
 * HttpServer, which @After stops. The other tests build DHVVActivity, open DetailAcitvity from the
 * intent that a row click starts, and follow grid tiles into VideoActivity and ImageViewActivity.
 * Tests and activities share state only through the "mypref" preferences and temporary folders, so
 * a test writes rootdir before it builds the activities that read it. Started activities are not
 * launched automatically: each test builds the next one from the captured intent and feeds results
 * back by hand.
 */
package com.garrelix.dhvv;

import static com.garrelix.dhvv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.keychain.MyKeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.garrelix.dhvv.parser.Navi_Mainmenu;
import com.garrelix.dhvv.parser.Navi_Submenu;
import com.garrelix.dhvv.zipdownloader.ExternalStorage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The first download, menus, pages, the video grid, videos and sliders. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	/**
	 * A fresh folder per test, deleted afterwards, so built content trees and zips never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private static final List<Class<? extends Activity>> LOGINS = List.of(LoginActivity.class, LoginActivity_new.class);

	@After
	public void stopServer() {
		// Only the download tests start a server, so in the other tests this stays null.
		if (server != null) {
			// A zero delay stops the server at once, without waiting for open exchanges to finish.
			server.stop(0);
		}
	}

	private SharedPreferences preferences() {
		// Mode 0 is MODE_PRIVATE; this is the same "mypref" file the activities read, which is how
		// the tests pass rootdir to them.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
	}

	/** The login activity after a granted check, with the first-time warning's OK tapped. */
	private Activity download(Class<? extends Activity> type) throws Exception {
		// Clearing first lets each login class start with no saved rootdir or firsttime flag.
		preferences().edit().clear().commit();
		ShadowToast.reset();
		Activity activity = Robolectric.buildActivity(type).setup().get();
		(activity instanceof LoginActivity ? ((LoginActivity) activity).handler
				: ((LoginActivity_new) activity).handler).sendEmptyMessage(7);
		// Runs the posted message on the main looper, so the warning dialog exists before it is
		// looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.warning_msg), shadowOf(warning).getMessage().toString());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return activity;
	}

	@Test
	public void firstTimeDownloadUnzipsContentAndOpensMainMenu() throws Exception {
		// The content tree is built with the same key and entity strings that ImageViewActivity
		// passes to Crypto, then zipped.
		server = StandInServer.start(zip(content(folder.newFolder(), "YOUR_KEY_HERE", "password"),
				folder.newFile("content.zip")));
		for (Class<? extends Activity> type : LOGINS) {
			Activity activity = download(type);
			// peek leaves the intent queued, so the getNextStartedActivity call that follows can
			// still read it.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals(DHVVActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			// The expected root is the "unzipped" folder in the external cache, and it must also
			// be the value saved as rootdir.
			String rootdir = ExternalStorage.getSDCacheDir(activity, "unzipped").getAbsolutePath();
			assertEquals(rootdir, preferences().getString("rootdir", null));
			assertTrue(new File(rootdir, "dhvvvideosnew/invoegen.mp4").isFile());
			assertTrue(new File(rootdir, "dhvvthumbnailsnew/kruispunten.png").isFile());
		}
	}

	@Test
	public void failedDownloadShowsItsErrorAndIsAskedForAgain() throws Exception {
		// The server is started with null instead of a zip, and the test expects a toast that
		// names content.zip.
		server = StandInServer.start(null);
		for (Class<? extends Activity> type : LOGINS) {
			Activity activity = download(type);
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("content.zip"));
			assertNull(shadowOf(activity).getNextStartedActivity());
			// The default "true" lets this pass whether firsttime was left absent or set to
			// "true"; either way the next login asks again.
			assertEquals("true", preferences().getString("firsttime", "true"));
		}
	}

	private DHVVActivity mainMenu() throws Exception {
		DHVVActivity activity = Robolectric.buildActivity(DHVVActivity.class).setup().get();
		// Rows are built through the adapter, so this helper returns only once the list has one.
		waitFor(() -> ((ListView) activity.findViewById(R.id.listView1)).getAdapter() != null);
		return activity;
	}

	private static String page(android.app.Activity activity) {
		View content = ((LinearLayout) activity.findViewById(R.id.contentlayout)).getChildAt(0);
		// Null while the first child is missing or is not a WebView, which lets waitFor(page !=
		// null) wait for a loaded page.
		return content instanceof WebView ? shadowOf((WebView) content).getLastLoadedUrl() : null;
	}

	private static View row(android.app.Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Builds a row straight from the adapter with no convertView; performClick on it reaches
		// only listeners set on that view, not the ListView's item click listener.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void mainMenuListsCaptionsAndTogglesHomeAndInfo() throws Exception {
		DHVVActivity activity = mainMenu();
		assertEquals("Verkeerstaak", text((TextView) row(activity, 0)));
		assertEquals("Rijtaak", text((TextView) row(activity, 1)));
		assertEquals("file:///android_asset/home.html", page(activity));
		TextView left = activity.findViewById(R.id.leftmenutextview);
		left.performClick();
		assertEquals("file:///android_asset/info.html", page(activity));
		assertEquals("Home", text(left));
		assertEquals("Informatie", text(activity.findViewById(R.id.middlemenutextview)));
		left.performClick();
		assertEquals("file:///android_asset/home.html", page(activity));
		assertEquals("Praktijkbegeleiding", text(activity.findViewById(R.id.middlemenutextview)));
	}

	/** DetailAcitvity as a main-menu row opens it, with its first page loaded. */
	private DetailAcitvity detail(DHVVActivity main, int position) throws Exception {
		row(main, position).performClick();
		// Robolectric records started activities but does not launch them, so the intent is
		// captured and the detail screen is built from it.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		DetailAcitvity activity = Robolectric.buildActivity(DetailAcitvity.class, intent).setup().get();
		waitFor(() -> page(activity) != null);
		return activity;
	}

	@Test
	public void submenuPagesAreShown() throws Exception {
		DetailAcitvity activity = detail(mainMenu(), 1);
		// The second main menu has four submenus.
		assertEquals(4, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("Voorbereiding", text(activity.findViewById(R.id.middlemenutextview)));
		assertEquals("file:///android_asset/rijtaak_voorbereiding.html", page(activity));
		row(activity, 2).performClick();
		waitFor(() -> page(activity).endsWith("rijtaak_verkeer.html"));
		assertEquals("Verkeersdeelname", text(activity.findViewById(R.id.middlemenutextview)));
	}

	@Test
	public void unreadableDataFileLeavesThePageAsItIs() throws Exception {
		// An in-memory menu whose two submenus both name a missing data file, passed as the
		// Serializable "mainmenu" extra.
		Navi_Mainmenu menu = new Navi_Mainmenu();
		menu.setCaption("Menu");
		for (int i = 0; i < 2; i++) {
			menu.getNavi_submenu().add(new Navi_Submenu());
			menu.getNavi_submenu().get(i).setDataFile("missing.xml");
		}
		DetailAcitvity activity = Robolectric.buildActivity(DetailAcitvity.class,
				new Intent().putExtra("mainmenu", menu)).setup().get();
		// Waits for the latest dialog to close before tapping a row, and again after the tap.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		row(activity, 1).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Menu", text(activity.findViewById(R.id.middlemenutextview)));
		// After a failed read the title stays at the menu caption and no view is added to the
		// content area.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentlayout)).getChildCount());
	}

	private GridView grid(DetailAcitvity activity, int position) throws Exception {
		row(activity, position).performClick();
		waitFor(() -> ((LinearLayout) activity.findViewById(R.id.contentlayout)).getChildAt(0) instanceof GridView);
		return (GridView) ((LinearLayout) activity.findViewById(R.id.contentlayout)).getChildAt(0);
	}

	private File rootdir(String key, String entity) throws Exception {
		File root = content(folder.newFolder(), key, entity);
		// Saved as rootdir before any activity is built, because ImageViewActivity reads it only
		// once, in onCreate.
		preferences().edit().putString("rootdir", root.getAbsolutePath()).commit();
		return root;
	}

	private static Drawable tile(GridView grid, int position) {
		return ((ImageView) grid.getAdapter().getView(position, null, grid)).getDrawable();
	}

	@Test
	public void gridShowsDecryptedThumbnailsInTwoColumns() throws Exception {
		rootdir("YOUR_KEY_HERE", "password");
		DetailAcitvity activity = detail(mainMenu(), 0);
		GridView grid = grid(activity, 1);
		assertEquals("Video's verkeerstaak", text(activity.findViewById(R.id.middlemenutextview)));
		assertEquals(2, grid.getNumColumns());
		assertEquals(2, grid.getAdapter().getCount());
		// A non-null bitmap on each tile shows that both thumbnails were decrypted with the
		// matching key and entity.
		assertNotNull(((BitmapDrawable) tile(grid, 0)).getBitmap());
		assertNotNull(((BitmapDrawable) tile(grid, 1)).getBitmap());
	}

	@Test
	public void gridIsTheFourthSubmenuOfAFourItemMenu() throws Exception {
		rootdir("YOUR_KEY_HERE", "password");
		DetailAcitvity activity = detail(mainMenu(), 1);
		row(activity, 1).performClick();
		waitFor(() -> page(activity).endsWith("rijtaak_voertuig.html"));
		assertEquals(2, grid(activity, 3).getAdapter().getCount());
	}

	@Test
	public void thumbnailIsDecryptedOnlyWithItsKeyAndEntity() throws Exception {
		String root = rootdir("YOUR_KEY_HERE", "password").getAbsolutePath();
		File thumb = new File(root, "thumb.png");
		Entity entity = new Entity("password");
		// MyKeyChain never uses its Context, so null is enough here.
		Crypto right = new Crypto(new MyKeyChain(null, "YOUR_KEY_HERE"), new SystemNativeCryptoLibrary());
		Crypto wrong = new Crypto(new MyKeyChain(null, "OTHER_KEY"), new SystemNativeCryptoLibrary());
		String path = "/dhvvthumbnailsnew/invoegen.png";
		assertNotNull(DetailAcitvity.getBitmap(root, right, entity, path));
		// getBitmap leaves the decrypted bytes in root/thumb.png; with the right key and entity
		// they equal png().
		assertArrayEquals(png(), Files.readAllBytes(thumb.toPath()));
		DetailAcitvity.getBitmap(root, wrong, entity, path);
		// With the wrong key, the call leaves thumb.png empty.
		assertEquals(0, thumb.length());
		// A call with the right key first refills thumb.png, so the empty file after the next call
		// comes from the entity alone.
		DetailAcitvity.getBitmap(root, right, entity, path);
		DetailAcitvity.getBitmap(root, right, new Entity("other"), path);
		assertEquals(0, thumb.length());
	}

	/** What a tap on a tile of the first main menu's grid starts. */
	private Intent tapTile(int position) throws Exception {
		DetailAcitvity activity = detail(mainMenu(), 0);
		// A null parent is enough to build the tile, and performClick fires the listener set on
		// the tile view.
		grid(activity, 1).getAdapter().getView(position, null, null).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void videoTilePlaysItsVideo() throws Exception {
		File root = rootdir("YOUR_KEY_HERE", "password");
		// In this grid, tile 1 is a video tile and tile 0 is a slider.
		Intent intent = tapTile(1);
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// VideoActivity sets a VideoView as its whole content, so it is the only child of the
		// content frame.
		VideoView view = (VideoView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(root + "/dhvvvideosnew/invoegen.mp4", shadowOf(view).getVideoPath());
	}

	@Test
	public void sliderTileShowsItsImages() throws Exception {
		File root = rootdir("YOUR_KEY_HERE", "password");
		Intent intent = tapTile(0);
		ImageViewActivity images = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		assertEquals("Kruispunten", text(images.findViewById(R.id.middlemenutextview)));
		TextView image = (TextView) row(images, 1);
		assertEquals("Kruispunt rechts", text(image));
		// Compound drawable 0 is the left one, where ImageViewActivity puts the thumbnail.
		assertNotNull(((BitmapDrawable) image.getCompoundDrawables()[0]).getBitmap());
		ListView list = images.findViewById(R.id.listView1);
		// ImageViewActivity listens on the ListView, not on the rows, so the click has to go
		// through performItemClick.
		list.performItemClick(image, 1, 1);
		// Traced: root + "/dhvvvideosnew/" + the videofile "kruispunt_rechts.mp4".
		assertEquals(root + "/dhvvvideosnew/kruispunt_rechts.mp4",
				shadowOf(images).getNextStartedActivity().getStringExtra("filepath"));
	}

	@Test
	public void homeAndInfoReturnToTheMainMenuPage() throws Exception {
		DHVVActivity main = mainMenu();
		DetailAcitvity activity = detail(main, 0);
		// Kept before the finish, because receiveResult needs the intent that the result answers.
		Intent intent = activity.getIntent();
		activity.findViewById(R.id.rightmenutextview).performClick();
		assertTrue(activity.isFinishing());
		// Results are delivered by hand: the right button's result code makes the main menu show
		// info.html, and the left button's makes it show home.html.
		shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), null);
		assertEquals("file:///android_asset/info.html", page(main));

		activity = detail(main, 0);
		activity.findViewById(R.id.leftmenutextview).performClick();
		shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), null);
		assertEquals("file:///android_asset/home.html", page(main));
	}
}
