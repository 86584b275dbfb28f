/*
 * Stand-in for the in-house framework's jex.sys.JexSystemClassManager (not available).
 */
package jex.sys;

public class JexSystemClassManager {

	public static Class<?> getClass(String name) throws ClassNotFoundException {
		if (name == null) throw new ClassNotFoundException("class name is null");
		return Class.forName(name.trim(), true, Thread.currentThread().getContextClassLoader());
	}
}
