/*
 * Stand-in for the in-house framework's jex.json.JSONObject (not available), on json-simple:
 * a Map whose nested values parse as jex.json.JSONObject and jex.json.JSONArray.
 */
package jex.json;

import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JSONObject extends org.json.simple.JSONObject {

	private static final long serialVersionUID = 1L;

	private static final ContainerFactory FACTORY = new ContainerFactory() {
		public Map createObjectContainer() {
			return new JSONObject();
		}

		public List creatArrayContainer() {
			return new JSONArray();
		}
	};

	public String getString(String key) {
		Object obj = get(key);
		return obj == null ? null : obj.toString();
	}

	public int getInt(String key) {
		Object obj = get(key);
		return obj instanceof Number ? ((Number) obj).intValue() : Integer.parseInt(String.valueOf(obj).trim());
	}

	static Object parse(String json) {
		try {
			return new JSONParser().parse(json, FACTORY);
		} catch (ParseException e) {
			throw new IllegalArgumentException("JSON parse error : " + json, e);
		}
	}

	public static JSONObject fromObject(String json) {
		return (JSONObject) parse(json);
	}

	public static JSONArray fromArray(String json) {
		return (JSONArray) parse(json);
	}
}
