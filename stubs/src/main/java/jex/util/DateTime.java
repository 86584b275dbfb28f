/*
 * Stand-in for the in-house framework's jex.util.DateTime (not available): the current time in
 * Oracle-style patterns (yyyy, mm, dd, hh24, mi, ss; case-insensitive).
 */
package jex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

	private static final String[][] PATTERNS = { { "yyyy", "yyyy" }, { "hh24", "HH" }, { "hh", "hh" }, { "mi", "mm" },
			{ "mm", "MM" }, { "dd", "dd" }, { "ss", "ss" }, { "yy", "yy" } };

	private static final DateTime _instance = new DateTime();

	public static DateTime getInstance() {
		return _instance;
	}

	public String getDate(String pattern) {
		return new SimpleDateFormat(toJavaPattern(pattern)).format(new Date());
	}

	public String getSysDate(String pattern) {
		return getDate(pattern);
	}

	/**
	 * "yyyy/mm/dd hh24:mi:ss" 를 "yyyy/MM/dd HH:mm:ss" 로 바꾼다. 그 밖의 글자는 그대로 둔다.
	 */
	private String toJavaPattern(String pattern) {
		String strLower = pattern.toLowerCase();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		outer:
		while (i < strLower.length()) {
			for (String[] p : PATTERNS) {
				if (strLower.startsWith(p[0], i)) {
					sb.append(p[1]);
					i += p[0].length();
					continue outer;
				}
			}
			char c = pattern.charAt(i++);
			if (Character.isLetter(c) || c == '\'') {
				sb.append('\'').append(c == '\'' ? "''" : String.valueOf(c)).append('\'');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
