/*
 * Robolectric tests of LoginActivity and RegistrationActivity against a local HTTP server on
 * SERVER_URL's port. That server is either StandInServer, which refuses every request with a
 * message naming the function, or TestSupport.answering, which returns one fixed code and body.
 * returningUser seeds the mypref preferences before the activity is built, so the activity starts
 * as a logged-in user. Replies arrive off the main thread, so the tests poll the main looper
 * through waitFor and newKeyDialog before asserting.
 */
package com.garrelix.dhvv;

import static com.garrelix.dhvv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The login screen, login, returning user, key extension and registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Every server binds the same port, so a server left running would make the next test's bind
	 * fail; stopServer frees the port whether the test passes or not.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * expDate uses the dd/MM/yyyy form, the same form the offline test writes with
	 * SimpleDateFormat.
	 */
	private LoginActivity returningUser(String expDate) {
		RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).edit()
				.putBoolean("flag_login", true).putString("user_email", "a@b.nl")
				.putString("user_uuid", "uuid").putString("exp_date", expDate).commit();
		return start();
	}

	/** The extend-subscription-key dialog, once it shows. */
	private Dialog newKeyDialog() throws InterruptedException {
		// Checking for the trial key field tells this dialog apart from any other dialog that was
		// shown earlier.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.trialkeyeditText) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Extend subscription key", text(dialog.findViewById(R.id.middlemenutextview)));
		return dialog;
	}

	@Test
	public void loginScreenShowsTitleEmailAndButtons() {
		LoginActivity activity = start();
		assertEquals(activity.getString(R.string.login), text(activity.findViewById(R.id.middlemenutextview)));
		assertTrue(activity.findViewById(R.id.usernameeditText) instanceof EditText);
		assertEquals("Login", text(activity.findViewById(R.id.logintextView)));
		assertEquals("New user", text(activity.findViewById(R.id.newusertextView)));
	}

	@Test
	public void refusedLoginShowsMessageAndNewKeyDialog() throws Exception {
		server = StandInServer.start(null);
		LoginActivity activity = start();
		((EditText) activity.findViewById(R.id.usernameeditText)).setText("a@b.nl");
		// The click sends the login request; newKeyDialog then runs the looper until the refusal
		// has opened the dialog and shown the Login toast.
		activity.findViewById(R.id.logintextView).performClick();
		newKeyDialog();
		assertEquals("Login refused: this stand-in licence server grants nothing.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineLoginAndRegistrationShowNetworkMessage() {
		// With no active network the click yields network_msg and no request is made.
		offline();
		LoginActivity activity = start();
		activity.findViewById(R.id.logintextView).performClick();
		assertEquals(activity.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
		// The reset clears the login toast, so the next assertion can only pass on the
		// registration screen's own toast.
		ShadowToast.reset();
		Robolectric.buildActivity(RegistrationActivity.class).setup().get()
				.findViewById(R.id.registertextView).performClick();
		assertEquals(activity.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void returningUserOnlineIsRevalidated() throws Exception {
		server = StandInServer.start(null);
		// With a server reachable, the saved user is checked again, and StandInServer refuses the
		// check as a Login.
		returningUser("01/01/2000");
		newKeyDialog();
		assertEquals("Login refused: this stand-in licence server grants nothing.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imeiMismatchShowsNoNewKeyDialog() throws Exception {
		// The server answers with a false status and the IEMI message; the assertions require that
		// message as the toast and no key dialog.
		server = answering(200, "[{\"status\":\"false\",\"Message\":\"User IEMI Number does not Match.\"}]");
		returningUser("01/01/2000");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("User IEMI Number does not Match.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.trialkeyeditText));
	}

	@Test
	public void returningUserOfflineIsExpiredOnAndAfterTheSavedDate() throws Exception {
		offline();
		// A saved date equal to today already counts as expired offline. The dialog is dismissed
		// before a second fixed saved date is tried.
		returningUser(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		newKeyDialog().dismiss();
		returningUser("31/12/2025");
		newKeyDialog();
	}

	@Test
	public void extendKeyIsRefusedAndCancelCloses() throws Exception {
		server = answering(500, "");
		LoginActivity activity = start();
		// Message 5 on the activity's handler opens the key dialog directly, without a refused
		// login first.
		activity.handler.sendEmptyMessage(5);
		// OK with empty fields against a 500 reply; the test waits only for some toast to appear.
		newKeyDialog().findViewById(R.id.oktextView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// StandInServer takes over the same port for the next attempt.
		server.stop(0);
		server = StandInServer.start(null);
		ShadowToast.reset();
		activity.handler.sendEmptyMessage(5);
		Dialog dialog = newKeyDialog();
		((EditText) dialog.findViewById(R.id.emaileditText)).setText("a@b.nl");
		((EditText) dialog.findViewById(R.id.trialkeyeditText)).setText("OLDKEY");
		dialog.findViewById(R.id.oktextView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Key extension refused: this stand-in licence server grants nothing.", ShadowToast.getTextOfLatestToast());
		// A refused extension closes the dialog.
		assertFalse(dialog.isShowing());

		activity.handler.sendEmptyMessage(5);
		dialog = newKeyDialog();
		// Cancel closes the dialog without any request.
		dialog.findViewById(R.id.canceltextView).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newUserRegistrationIsRefused() throws Exception {
		server = StandInServer.start(null);
		LoginActivity login = start();
		login.findViewById(R.id.newusertextView).performClick();
		// The intent started for a result by the New user click is passed on to the
		// RegistrationActivity built here.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
		// All five fields are filled with x, so the click reaches the server instead of stopping
		// at the form.
		for (int id : new int[] { R.id.firstnameeditText, R.id.lastnameeditText, R.id.dobeditText,
				R.id.passwordeditText, R.id.emaileditText }) {
			((TextView) activity.findViewById(id)).setText("x");
		}
		activity.findViewById(R.id.registertextView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Registration refused: this stand-in licence server grants nothing.", ShadowToast.getTextOfLatestToast());
	}
}
