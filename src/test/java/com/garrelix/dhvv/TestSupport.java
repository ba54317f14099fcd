package com.garrelix.dhvv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.crypto.keychain.MyKeyChain;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests. */
final class TestSupport {

	/** Runs the main looper until the condition holds; worker threads go on meanwhile. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	static void offline() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	/** A test's own server at SERVER_URL's port answering every request with the given code and body. */
	static HttpServer answering(final int code, final String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",
				new URL(MyConstants.SERVER_URL).getPort()), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Thumbnail names of the grid data files; each video is named like its thumbnail. */
	static final String[] THUMBNAILS = { "kruispunten", "kruispunt_links", "kruispunt_rechts", "invoegen", "wegrijden", "inhalen" };

	/** Writes the downloaded content for the grid below root: encrypted thumbnails and videos. */
	static File content(File root, String key, String entity) throws Exception {
		new File(root, "dhvvthumbnailsnew").mkdirs();
		new File(root, "dhvvvideosnew").mkdirs();
		for (String name : THUMBNAILS) {
			Files.write(new File(root, "dhvvthumbnailsnew/" + name + ".png").toPath(), encrypt(png(), key, entity));
			Files.write(new File(root, "dhvvvideosnew/" + name + ".mp4").toPath(), name.getBytes());
		}
		return root;
	}

	/** Encrypts in the format of the Crypto stand-in. */
	static byte[] encrypt(byte[] plain, String key, String entity) throws Exception {
		byte[] iv = new byte[12];
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new MyKeyChain(null, key).getCipherKey(), "AES"),
				new GCMParameterSpec(128, iv));
		cipher.updateAAD(entity.getBytes(StandardCharsets.UTF_8));
		byte[] sealed = cipher.doFinal(plain);
		byte[] out = new byte[12 + sealed.length];
		System.arraycopy(sealed, 0, out, 12, sealed.length);
		return out;
	}

	static byte[] png() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Zips every file below root, with its folder entries. */
	static File zip(File root, File zip) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File dir : root.listFiles()) {
				out.putNextEntry(new ZipEntry(dir.getName() + "/"));
				for (File file : dir.listFiles()) {
					out.putNextEntry(new ZipEntry(dir.getName() + "/" + file.getName()));
					out.write(Files.readAllBytes(file.toPath()));
				}
			}
		}
		return zip;
	}
}
