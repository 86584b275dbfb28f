/*
 * Stand-in for the in-house framework's jex.util.JexMethodInfo (not available): the getter and
 * setter of one message field.
 */
package jex.util;

import java.lang.reflect.Method;

public class JexMethodInfo {

	private Method _getter = null;
	private Method _setter = null;

	public JexMethodInfo(Method getter, Method setter) {
		_getter = getter;
		_setter = setter;
	}

	public Object getValue(Object obj) {
		try {
			return _getter.invoke(obj);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void setValue(Object obj, Object value) {
		try {
			_setter.invoke(obj, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
