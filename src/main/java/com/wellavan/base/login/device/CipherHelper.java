package com.wellavan.base.login.device;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES cipher keyed by an 8-character key (the screens pass the first 8 characters of the user
 * id): encrypt gives Base64 text, decrypt reverses it. A wrong key or damaged text throws.
 */
public class CipherHelper {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	private final SecretKey key;
	private final IvParameterSpec iv;

	public CipherHelper(String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] given = (key == null ? "" : key).getBytes(UTF8);
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		this.iv = new IvParameterSpec(keyBytes);
	}

	public String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes(UTF8));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		byte[] in = Base64.decode(encrypted == null ? "" : encrypted.trim(), Base64.DEFAULT);
		return new String(cipher.doFinal(in), UTF8);
	}
}
