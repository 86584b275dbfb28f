/*
 * Builds a JSON object with two string fields and prints its escaped text.
 */
package test;

import jex.json.JSONObject;
import jex.json.JSONUtil;

public class CMTest {
	public static void main(String[] args){
		JSONObject obj = new JSONObject();
		obj.put("type_imo", "FIELD");
		obj.put("type", "ABC");
		System.out.println(JSONUtil.escape(obj.toString()));
	}
}
