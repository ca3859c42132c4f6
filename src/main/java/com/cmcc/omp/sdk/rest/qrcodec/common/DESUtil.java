/*
 * Encrypts bytes with DES, using the provider's default mode and padding for the bare "DES" name;
 * any failure, such as a key shorter than eight bytes, is printed and yields null.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */
public class DESUtil {

	public static byte[] encryptMode(byte[] keybyte, byte[] src) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(keybyte)));
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
