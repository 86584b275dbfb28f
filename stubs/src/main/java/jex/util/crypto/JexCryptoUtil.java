/*
 * Stand-in for the in-house framework's jex.util.crypto.JexCryptoUtil (not available): decrypts a
 * setting written as "ENC:<Base64 of AES>" with the key of the system setting crypto@key.
 */
package jex.util.crypto;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jex.sys.JexSystemConfig;
import jex.util.BASE64;

public class JexCryptoUtil {

	private static final JexCryptoUtil _instance = new JexCryptoUtil();

	public static JexCryptoUtil getInstance() {
		return _instance;
	}

	public String decryptConfig(String value) throws Exception {
		String strKey = JexSystemConfig.get("crypto", "key");
		if (strKey == null) throw new IllegalStateException("crypto@key is not set");
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(strKey.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return new String(cipher.doFinal(BASE64.decodeBuffer(value.substring(value.indexOf(':') + 1))), "UTF-8");
	}
}
