/*
 * Stand-in for the in-house framework's jex.util.config.JexConfigGroup (not available): several
 * settings files read as one; a file added later wins over one added before it.
 */
package jex.util.config;

import java.util.ArrayList;
import java.util.List;

import jex.util.config.impl.JexConfig;

public class JexConfigGroup extends JexConfig {

	private List<JexConfig> _listConfig = new ArrayList<JexConfig>();

	public JexConfigGroup(String name) {
	}

	public void addConfig(JexConfig config) {
		_listConfig.add(config);
	}

	public String get(String path, String key) {
		for (int i = _listConfig.size() - 1; i >= 0; i--) {
			String strValue = _listConfig.get(i).get(path, key);
			if (strValue != null) return strValue;
		}
		return null;
	}

	public List<String> keys(String path) {
		for (int i = _listConfig.size() - 1; i >= 0; i--) {
			List<String> result = _listConfig.get(i).keys(path);
			if (result != null) return result;
		}
		return null;
	}

	public List<String> getList(String path, String key) {
		for (int i = _listConfig.size() - 1; i >= 0; i--) {
			List<String> result = _listConfig.get(i).getList(path, key);
			if (result != null) return result;
		}
		return null;
	}
}
