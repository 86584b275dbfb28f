/*
 * Stand-in for the in-house framework's jex.sys.JexSystemConfig (not available): the system
 * settings JEX_HOME/jex.xml, read again when the file changes.
 */
package jex.sys;

import java.io.File;

import jex.util.config.impl.JexXMLConfig;

public class JexSystemConfig {

	private static JexXMLConfig _config = null;
	private static String _strLoaded = null;

	private static synchronized JexXMLConfig getConfig() {
		File file = new File(JexSystem.getJexHome(), "jex.xml");
		String strKey = file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length();
		if (!strKey.equals(_strLoaded)) {
			try {
				_config = file.isFile() ? new JexXMLConfig(file, true) : null;
			} catch (Exception e) {
				e.printStackTrace();
				_config = null;
			}
			_strLoaded = strKey;
		}
		return _config;
	}

	public static String get(String path, String key) {
		JexXMLConfig config = getConfig();
		return config == null ? null : config.get(path, key);
	}
}
