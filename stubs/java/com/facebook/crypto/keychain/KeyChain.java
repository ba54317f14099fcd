// Stand-in for Conceal's KeyChain: only the member the Crypto stand-in calls.
package com.facebook.crypto.keychain;

public interface KeyChain {
	/** The AES key that Crypto decrypts with. */
	byte[] getCipherKey();
}
