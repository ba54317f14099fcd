/*
 * Tests the parsers and DecompressZip directly, without any activity. register and extend each
 * start a server answering one fixed body, run one request and stop that server in finally, so
 * every call gets a fresh server on the same port. The assertions pin down how each parser reads
 * answers: which spelling of the status key counts, what a malformed or absent reply leaves
 * behind, how loose grid images are grouped, and that a missing XML attribute aborts parsing.
 */
package com.garrelix.dhvv;

import static com.garrelix.dhvv.TestSupport.answering;
import static org.junit.Assert.*;

import com.garrelix.dhvv.parser.CheckUserActiveParser;
import com.garrelix.dhvv.parser.CheckValidUser;
import com.garrelix.dhvv.parser.NavigationParser;
import com.garrelix.dhvv.parser.RegisterNewUserParser;
import com.garrelix.dhvv.parser.SubMenuDetail1_Slider;
import com.garrelix.dhvv.parser.SubMenuDetailParser1;
import com.garrelix.dhvv.zipdownloader.DecompressZip;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: server answers, data files and the content zip. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * CheckUserActiveParser reports this message whenever the answer is not a usable lower-case
	 * false status.
	 */
	private static final String NOT_MATCH = "Userid or Free trial key is not match.";

	private static RegisterNewUserParser register(String answer) throws Exception {
		HttpServer server = answering(200, answer);
		try {
			RegisterNewUserParser parser = new RegisterNewUserParser();
			parser.requestForReg("f", "l", "01/01/2000", "p", "a@b.nl", "uuid");
			return parser;
		} finally {
			server.stop(0);
		}
	}

	private static CheckUserActiveParser extend(String answer) throws Exception {
		HttpServer server = answering(200, answer);
		try {
			CheckUserActiveParser parser = new CheckUserActiveParser();
			parser.requestForActiveUser("a@b.nl", "uuid", "KEY");
			return parser;
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void registrationAnswers() throws Exception {
		// Text before the array is skipped and a capitalised Status with a Message is read. An
		// answer with only a lower-case status, an answer with no array, or a truncated answer
		// each leaves the status empty.
		RegisterNewUserParser parser = register("ok: [{\"Status\":\"false\",\"Message\":\"Email taken\"}]");
		assertEquals("false", parser.getStatus());
		assertEquals("Email taken", parser.getMessage());
		assertEquals("", register("[{\"status\":\"false\"}]").getStatus());
		assertEquals("", register("no array").getStatus());
		assertEquals("", register("[{\"status\":").getStatus());
	}

	@Test
	public void keyExtensionAndLoginAnswers() throws Exception {
		// For key extension the lower-case status is read. An answer with a capitalised Status,
		// even one saying true, comes out as false with NOT_MATCH, and so does a truncated answer.
		CheckUserActiveParser parser = extend("[{\"status\":\"false\",\"Message\":\"Key expired\"}]");
		assertEquals("false", parser.getStatus());
		assertEquals("Key expired", parser.getMessage());
		parser = extend("[{\"Status\":\"true\",\"Message\":\"ok\"}]");
		assertEquals("false", parser.getStatus());
		assertEquals(NOT_MATCH, parser.getMessage());
		assertEquals(NOT_MATCH, extend("[{\"status\":").getMessage());

		HttpServer server = answering(200, "[{\"status\":\"false\"}]");
		CheckValidUser user = new CheckValidUser();
		try {
			// A null uuid still gives the server's false status and a non-null message.
			user.requestForValidUser("a@b.nl", null);
		} finally {
			server.stop(0);
		}
		assertEquals("false", user.getStatus());
		assertNotNull(user.getMessage());
	}

	@Test
	public void unreachableServerIsRefusal() {
		CheckValidUser user = new CheckValidUser();
		user.requestForValidUser("a@b.nl", "uuid");
		assertEquals("false", user.getStatus());
		assertNotNull(user.getMessage());
		CheckUserActiveParser parser = new CheckUserActiveParser();
		parser.requestForActiveUser("a@b.nl", "uuid", "KEY");
		assertEquals("false", parser.getStatus());
		RegisterNewUserParser register = new RegisterNewUserParser();
		register.requestForReg("f", "l", "d", "p", "e", "u");
		assertEquals("", register.getStatus());
	}

	@Test
	public void gridDataWrapsLooseImagesInTheirOwnSlider() throws Exception {
		SubMenuDetailParser1 parser = new SubMenuDetailParser1();
		// Images 1 and 2 sit inside the slider. Image 3 sits directly under data and ends up alone
		// in a second slider whose id is null.
		parser.Parse(("<root><data id=\"1\" heading=\"H\">"
				+ "<slider id=\"s\" heading=\"S\" src=\"s.png\"><image id=\"1\" heading=\"A\" src=\"a.png\" videofile=\"a.mp4\"/>"
				+ "<image id=\"2\" heading=\"B\" src=\"b.png\" videofile=\"b.mp4\"/></slider>"
				+ "<image id=\"3\" heading=\"C\" src=\"c.png\" videofile=\"c.mp4\"/></data></root>").getBytes());
		ArrayList<SubMenuDetail1_Slider> sliders = parser.getSubMenuDetail1().getSubMenuDetail1_Sliders();
		assertEquals(2, sliders.size());
		assertEquals("s", sliders.get(0).getId());
		assertEquals("b.mp4", sliders.get(0).getSubMenuDetail1_Images().get(1).getVideofile());
		assertNull(sliders.get(1).getId());
		assertEquals(1, sliders.get(1).getSubMenuDetail1_Images().size());
		assertEquals("c.png", sliders.get(1).getSubMenuDetail1_Images().get(0).getSrc());
	}

	@Test
	public void missingAttributeStopsParsing() {
		// Each document leaves out an attribute its parser reads, so parsing throws a
		// NullPointerException instead of skipping the element.
		assertThrows(NullPointerException.class, () -> new SubMenuDetailParser1().Parse(
				"<root><data id=\"1\" heading=\"H\"><image id=\"1\" heading=\"A\" src=\"a.png\"/></data></root>".getBytes()));
		assertThrows(NullPointerException.class, () -> new NavigationParser().Parse(
				"<root><mainmenu caption=\"M\"><submenu caption=\"S\"/></mainmenu></root>".getBytes()));
	}

	@Test
	public void unzipMakesTheFoldersOfEachEntry() throws Exception {
		File zip = folder.newFile("c.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The zip has a directory entry with no files, and a file whose parent folders have no
			// entries of their own, so unzip must create empty/ and a/b itself.
			out.putNextEntry(new ZipEntry("empty/"));
			out.putNextEntry(new ZipEntry("a/b/c.txt"));
			out.write("c".getBytes());
		}
		File dir = folder.newFolder();
		// The output folder is passed with a trailing separator.
		new DecompressZip(zip.getPath(), dir.getPath() + File.separator).unzip();
		assertTrue(new File(dir, "empty").isDirectory());
		assertEquals("c", new String(Files.readAllBytes(new File(dir, "a/b/c.txt").toPath())));
	}
}
