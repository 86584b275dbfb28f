/*
 * Stand-in for the in-house framework's jex.util.JexDomainUtil (not available): message field
 * descriptions and their accessors.
 */
package jex.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jex.data.imo.JexIMOData;
import jex.data.item.JexIMODataItem;
import jex.json.JSONObject;

public class JexDomainUtil {

	private static final Map<Class<?>, Map<String, JexMethodInfo>> CACHE = new ConcurrentHashMap<Class<?>, Map<String, JexMethodInfo>>();

	public static JexIMODataItem parseIMODataItem(String json) {
		return new JexIMODataItem(JSONObject.fromObject(json).getString("id"));
	}

	/**
	 * 항목 id (TMSG_NO) 별로 getTmsgNo / setTmsgNo 를 찾는다.
	 */
	public static Map<String, JexMethodInfo> loadMethodInfo(JexIMODataItem[] items, Class<?> clazz) {
		Map<String, JexMethodInfo> result = CACHE.get(clazz);
		if (result != null) return result;
		result = new LinkedHashMap<String, JexMethodInfo>();
		for (JexIMODataItem item : items) {
			StringBuilder sb = new StringBuilder();
			for (String s : item.getId().toLowerCase().split("_")) {
				if (s.length() > 0) sb.append(Character.toUpperCase(s.charAt(0))).append(s.substring(1));
			}
			try {
				result.put(item.getId(), new JexMethodInfo(clazz.getMethod("get" + sb), clazz.getMethod("set" + sb, String.class)));
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(clazz.getName() + " : " + item.getId(), e);
			}
		}
		CACHE.put(clazz, result);
		return result;
	}

	private static Map<String, JexMethodInfo> getMethodInfo(JexIMOData data) {
		return loadMethodInfo(data.get_JexDataItems(), data.getClass());
	}

	/**
	 * 같은 id 의 항목 값을 복사한다.
	 */
	public static void copyDomain(JexIMOData from, JexIMOData to) {
		Map<String, JexMethodInfo> mapTo = getMethodInfo(to);
		for (Map.Entry<String, JexMethodInfo> e : getMethodInfo(from).entrySet()) {
			if (mapTo.containsKey(e.getKey())) {
				mapTo.get(e.getKey()).setValue(to, e.getValue().getValue(from));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static String toJSONString(JexIMOData data) {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, JexMethodInfo> e : getMethodInfo(data).entrySet()) {
			Object value = e.getValue().getValue(data);
			if (value != null) obj.put(e.getKey(), value);
		}
		return obj.toString();
	}
}
