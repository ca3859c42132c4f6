/*
 * Encrypts UTF-8 text with DES in ECB mode and PKCS5 padding, returning the ciphertext as
 * single-line Base64.
 */
package cmcc.gz.gyjj.xkcgl.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密（ECB模式），密文以Base64文本返回
 */
public class DesEcbUtil {

	/**
	 * Throws if the key has fewer than 8 UTF-8 bytes, since DESKeySpec needs a full DES key.
	 */
	public static String encode(String key, String data) throws Exception {
		// DES密钥取key的前8个字节
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		// NO_WRAP keeps the result on one line, e.g. 10 input bytes pad to 16 and encode as 24
		// characters.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
