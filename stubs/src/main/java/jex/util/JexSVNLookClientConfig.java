/*
 * Stand-in for the in-house framework's jex.util.JexSVNLookClientConfig (not available): where the
 * local repository is, and who reads it.
 */
package jex.util;

public class JexSVNLookClientConfig {

	private String _strId = null;
	private String _strPassword = null;
	private String _strRepository = null;

	public void setId(String id) {
		_strId = id;
	}

	public void setPassword(String password) {
		_strPassword = password;
	}

	/**
	 * 로컬 저장소 폴더
	 */
	public void setRepository(String repository) {
		_strRepository = repository;
	}

	String getId() {
		return _strId;
	}

	String getPassword() {
		return _strPassword;
	}

	String getRepository() {
		return _strRepository;
	}
}
