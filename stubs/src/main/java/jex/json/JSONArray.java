/*
 * Stand-in for the in-house framework's jex.json.JSONArray (not available), on json-simple: a List.
 */
package jex.json;

public class JSONArray extends org.json.simple.JSONArray {

	private static final long serialVersionUID = 1L;

	public String getString(int index) {
		Object obj = get(index);
		return obj == null ? null : obj.toString();
	}

	public JSONObject getJSONObject(int index) {
		return (JSONObject) get(index);
	}
}
