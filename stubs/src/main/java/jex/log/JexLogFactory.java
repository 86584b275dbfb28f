/*
 * Stand-in for the in-house framework's jex.log.JexLogFactory (not available).
 */
package jex.log;

public class JexLogFactory {

	public static JexLogger getLogger(Class<?> clazz) {
		return new JexLogger(clazz.getSimpleName());
	}
}
