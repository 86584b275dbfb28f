/*
 * Holds a temp path, a rollback-test flag and a priority array, all set once in the constructor
 * and read back through plain getters; the array is kept as passed.
 */
package jex.cm.studio;

public class JexCMDataInfo {

	private boolean _bTestRollback = false;
	private String _strTempPath = null;
	private String[] _straPriority = null;

	public JexCMDataInfo(String tempPath, boolean testRollback, String[] priority) {
		_bTestRollback = testRollback;
		_strTempPath = tempPath;
		_straPriority = priority;
	}

	public String getTempPath() {
		return _strTempPath;
	}

	public String[] getPriority() {
		return _straPriority;
	}

	public boolean isTestRollback() {
		return _bTestRollback;
	}

}
