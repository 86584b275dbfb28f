/*
 * Stand-in for the in-house framework's jex.sys.excepiton.JexExceptionManager (not available).
 */
package jex.sys.excepiton;

import java.util.Arrays;

import jex.exception.JexRuntimeException;

public class JexExceptionManager {

	public static JexRuntimeException toJexRuntimeException(String code, String[] args) {
		return new JexRuntimeException(code, args == null || args.length == 0 ? null : new Exception(Arrays.toString(args)));
	}
}
