/*
 * Stand-in for the in-house framework's jex.util.BASE64 (not available), on java.util.Base64.
 */
package jex.util;

import java.util.Base64;

public class BASE64 {

	public static String encodeBuffer(byte[] buff) {
		return Base64.getEncoder().encodeToString(buff);
	}

	/**
	 * 줄바꿈이 섞인 값도 해석한다.
	 */
	public static byte[] decodeBuffer(String str) {
		return Base64.getMimeDecoder().decode(str);
	}
}
