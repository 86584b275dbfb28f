/*
 * Holds a repository's deploy path, repository path, login id and password, a priority array, a
 * temp path and a rollback-test flag, all fixed in the constructor and exposed only through
 * getters. The constructor takes the deploy path before the repository path, so callers must pass
 * them in that order, and the priority array is kept as the caller passed it.
 */
package jex.cm.studio;

public class JexCMRepositoryInfo {

	private String _strRepositoryPath = null;
	private String _strDeployPath = null;
	private String _strId = null;
	private String _strPassword = null;
	private String[] _straPriority = null;
	private boolean _bTestRollback = false;
	private String _strTempPath = null;

	public JexCMRepositoryInfo(String deployPath, String repositoryPath,
							   String id, String password, String[] priority,
							   String tempPath, boolean testRollback) {
		_strDeployPath = deployPath;
		_strRepositoryPath = repositoryPath;
		_strId = id;
		_strPassword = password;
		_straPriority = priority;
		_bTestRollback = testRollback;
		_strTempPath = tempPath;
	}

	public String getTempPath() {
		return _strTempPath;
	}

	public String getRepositoryPath() {
		return _strRepositoryPath;
	}

	public String getDeployPath() {
		return _strDeployPath;
	}

	public String getId() {
		return _strId;
	}

	public String getPassword() {
		return _strPassword;
	}

	public String[] getPriority() {
		return _straPriority;
	}

	public boolean isTestRollback() {
		return _bTestRollback;
	}
}
