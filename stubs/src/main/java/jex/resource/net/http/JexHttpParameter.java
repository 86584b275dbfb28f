/*
 * Stand-in for the in-house framework's jex.resource.net.http.JexHttpParameter (not available):
 * the URL and form parameters of one request.
 */
package jex.resource.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class JexHttpParameter {

	private String _strURL = null;
	private Map<String, String> _mapParameter = new LinkedHashMap<String, String>();

	public void setURL(String url) {
		_strURL = url;
	}

	public void setParameter(String key, String value) {
		_mapParameter.put(key, value);
	}

	String getURL() {
		return _strURL;
	}

	Map<String, String> getParameters() {
		return _mapParameter;
	}
}
