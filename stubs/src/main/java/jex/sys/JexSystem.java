/*
 * Stand-in for the in-house framework's jex.sys.JexSystem (not available).
 */
package jex.sys;

import java.io.File;

import jex.util.StringUtil;

public class JexSystem {

	public static boolean isDebugMode() {
		return StringUtil.toBoolean(System.getProperty("JEX.debug", "false"));
	}

	/**
	 * 시스템 설정 sys@temppath, 없으면 null.
	 */
	public static File getTempPath() {
		String strPath = JexSystemConfig.get("sys", "temppath");
		if (StringUtil.isBlank(strPath)) return null;
		File file = new File(strPath);
		file.mkdirs();
		return file;
	}

	public static String getJexHome() {
		return System.getProperty("JEX_HOME", ".");
	}
}
