/*
 * Stand-in for the in-house framework's jex.util.config.impl.JexConfig (not available): settings
 * read by a path of element names and a key.
 */
package jex.util.config.impl;

import java.util.List;

public abstract class JexConfig {

	/**
	 * path 에 있는 요소의 key 값 (속성, 없으면 key 자식 요소의 글). 없으면 null.
	 */
	public abstract String get(String path, String key);

	/**
	 * path 에 있는 요소의 자식 요소 이름 (순서대로). path 가 없으면 null.
	 */
	public abstract List<String> keys(String path);

	/**
	 * path 에 있는 요소의 key 라는 이름의 자식 요소들의 글. path 가 없으면 null.
	 */
	public abstract List<String> getList(String path, String key);

	public String get(String path, String key, String def) {
		String strValue = get(path, key);
		return strValue == null ? def : strValue;
	}
}
