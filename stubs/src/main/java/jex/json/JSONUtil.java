/*
 * Stand-in for the in-house framework's jex.json.JSONUtil (not available), on json-simple.
 */
package jex.json;

import org.json.simple.JSONValue;

public class JSONUtil {

	/**
	 * JSON 문자열 값 안에 넣을 수 있도록 따옴표, 역슬래시, 제어문자를 escape 한다.
	 */
	public static String escape(String str) {
		return JSONValue.escape(str);
	}
}
