package com.wellavan.base.login.util;

import com.wellavan.base.login.device.CipherHelper;

/**
 * Cipher for the login password, the saved login token, the installed-app list and the
 * directory's phone numbers: the DES cipher of CipherHelper with the given key, or with the
 * default key. The default key the app shipped with is not known; a plain placeholder stands in
 * for it, so text encrypted by an earlier install does not decrypt here.
 */
public class CryptoUtil extends CipherHelper {

	private static final String DEFAULT_KEY = "CRYPTO_KEY_PLACEHOLDER";

	public CryptoUtil() throws Exception {
		this(DEFAULT_KEY);
	}

	public CryptoUtil(String key) throws Exception {
		super(key);
	}

	/**
	 * The one-way encoding used for phone numbers and passwords sent at login.
	 */
	public String encodeValue(String value) {
		return LoginUtils.encodeValue(value);
	}
}
