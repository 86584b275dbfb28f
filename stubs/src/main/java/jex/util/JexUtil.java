/*
 * Stand-in for the in-house framework's jex.util.JexUtil (not available): stream and value helpers.
 */
package jex.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JexUtil {

	/**
	 * size 가 0 보다 크면 정확히 size 바이트를, 아니면 끝까지 복사한다.
	 */
	public static long copyStream(InputStream in, OutputStream out, long size) throws IOException {
		byte[] buff = new byte[8192];
		long lTotal = 0;
		int nRead;
		while (size <= 0 || lTotal < size) {
			int nWant = size > 0 ? (int) Math.min(buff.length, size - lTotal) : buff.length;
			nRead = in.read(buff, 0, nWant);
			if (nRead < 0) {
				if (size > 0) throw new EOFException("stream ended at " + lTotal + " of " + size);
				break;
			}
			out.write(buff, 0, nRead);
			lTotal += nRead;
		}
		return lTotal;
	}

	public static byte[] loadStream(InputStream in, int n) throws IOException {
		byte[] buff = in.readNBytes(n);
		if (buff.length != n) throw new EOFException("stream ended at " + buff.length + " of " + n);
		return buff;
	}

	public static boolean toBoolean(String str, boolean def) {
		return StringUtil.isBlank(str) ? def : StringUtil.toBoolean(str);
	}

	public static int toInt(String str, int def) {
		return StringUtil.toInt(str, def);
	}
}
