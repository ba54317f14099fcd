// Stand-in for Conceal's native library loader. The Crypto stand-in uses javax.crypto, so there
// is no native library to load.
package com.facebook.crypto.util;

public class SystemNativeCryptoLibrary {
}
