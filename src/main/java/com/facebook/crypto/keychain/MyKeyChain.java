package com.facebook.crypto.keychain;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The app's own key chain: its 128-bit cipher key is the first 16 bytes of the SHA-256 digest
 * of the given string.
 */
public class MyKeyChain implements KeyChain {
	private final byte[] cipherKey;

	public MyKeyChain(Context context, String key) {
		try {
			cipherKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] getCipherKey() {
		return cipherKey;
	}
}
