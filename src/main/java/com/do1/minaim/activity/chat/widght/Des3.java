/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding, using a fixed key and
 * IV. The ciphertext travels as single-line Base64 of the UTF-8 bytes.
 */
package com.do1.minaim.activity.chat.widght;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 私密消息的3DES加解密（Base64文本）
 */
public class Des3 {
	private static final String KEY = "minaim-private-message-key";
	private static final String IV = "01234567";

	public static String encode(String plain) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as bad Base64 or bad padding on decode, reaches the caller as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public static String decode(String encrypted) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		// A new Cipher is built per call. DESedeKeySpec uses the first 24 UTF-8 bytes of the key
		// string, and the IV is the 8 bytes of its string.
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8"))),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}
}
