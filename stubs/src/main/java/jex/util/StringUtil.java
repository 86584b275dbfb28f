/*
 * Stand-in for the in-house framework's jex.util.StringUtil (not available): string helpers
 * called by the jex.cm code.
 */
package jex.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String null2void(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 값이 비어 있으면 기본값을 반환한다.
	 */
	public static String null2void(String str, String def) {
		return isBlank(str) ? def : str;
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int def) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean toBoolean(String str) {
		return str != null && ("true".equalsIgnoreCase(str.trim()) || "y".equalsIgnoreCase(str.trim()));
	}

	public static String toString(Throwable t) {
		if (t == null) return "";
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * src 의 모든 from 을 to 로 바꾼다. to 가 null 이면 빈 문자열로 바꾼다.
	 */
	public static String replace(String src, String from, String to) {
		if (src == null || from == null || from.length() == 0) return src;
		return src.replace(from, null2void(to));
	}

	/**
	 * len 길이로 pad 를 채운다. align 'C' 가운데, 'R' 오른쪽, 그 외 왼쪽 정렬.
	 */
	public static String setMask(String str, int len, char pad, char align) {
		String strValue = null2void(str);
		int nPad = len - strValue.length();
		if (nPad <= 0) return strValue;
		int nLeft = (align == 'C') ? nPad / 2 : (align == 'R' ? nPad : 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nLeft; i++) sb.append(pad);
		sb.append(strValue);
		for (int i = nLeft; i < nPad; i++) sb.append(pad);
		return sb.toString();
	}
}
