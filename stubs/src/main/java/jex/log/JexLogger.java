/*
 * Stand-in for the in-house framework's jex.log.JexLogger (not available): prints to stdout.
 */
package jex.log;

import jex.util.DateTime;
import jex.util.StringUtil;

public class JexLogger {

	private String _strName = null;

	JexLogger(String name) {
		_strName = name;
	}

	private void print(String level, Object msg) {
		System.out.println("[" + DateTime.getInstance().getDate("yyyy/mm/dd hh24:mi:ss") + "][" + level + "][" + _strName + "] " + msg);
	}

	public boolean isDebug() {
		return Boolean.getBoolean("JEX.debug");
	}

	public boolean isInfo() {
		return true;
	}

	public boolean isError() {
		return true;
	}

	public void debug(String msg) {
		if (isDebug()) print("DEBUG", msg);
	}

	public void info(String msg) {
		print("INFO", msg);
	}

	public void error(Object msg) {
		print("ERROR", msg instanceof Throwable ? StringUtil.toString((Throwable) msg) : msg);
	}

	public void error(String msg, Throwable t) {
		print("ERROR", msg + "\n" + StringUtil.toString(t));
	}
}
