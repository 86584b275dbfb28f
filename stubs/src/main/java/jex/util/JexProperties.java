/*
 * Stand-in for the in-house framework's jex.util.JexProperties (not available): a Properties whose
 * keys may belong to a section, stored as "SECTION.KEY".
 */
package jex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class JexProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private String toKey(String section, String key) {
		return section == null ? key : section + "." + key;
	}

	public Object setProperty(String section, String key, String value) {
		return setProperty(toKey(section, key), value);
	}

	/**
	 * Properties.getProperty(key, defaultValue) 와 모양이 같아 그것을 대신한다.
	 */
	public String getProperty(String section, String key) {
		return super.getProperty(toKey(section, key));
	}

	public String getProperty(String section, String key, String def) {
		String strValue = getProperty(section, key);
		return strValue == null ? def : strValue;
	}

	public void store(File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			store(out, null);
		} finally {
			out.close();
		}
	}
}
