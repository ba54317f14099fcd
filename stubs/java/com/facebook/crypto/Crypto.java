// Stand-in for Conceal's Crypto, whose decryption lives in an Android native library that cannot
// load on this JVM. It decrypts for real with javax.crypto, in this format of its own:
//   12-byte IV, then AES/GCM/NoPadding ciphertext with its 128-bit tag,
// under the key chain's cipher key, with the entity's name (UTF-8) as associated data. A wrong
// key or entity makes reading the stream fail with an IOException at its end.
package com.facebook.crypto;

import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
	private final KeyChain keyChain;

	public Crypto(KeyChain keyChain, SystemNativeCryptoLibrary nativeCryptoLibrary) {
		this.keyChain = keyChain;
	}

	/** True when this platform offers AES/GCM. */
	public boolean isAvailable() {
		try {
			Cipher.getInstance("AES/GCM/NoPadding");
			return true;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	public InputStream getCipherInputStream(InputStream in, Entity entity) throws IOException {
		byte[] iv = new byte[12];
		new DataInputStream(in).readFully(iv);
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyChain.getCipherKey(), "AES"),
					new GCMParameterSpec(128, iv));
			cipher.updateAAD(entity.name.getBytes(StandardCharsets.UTF_8));
			return new CipherInputStream(in, cipher);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
