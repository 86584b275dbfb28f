/*
 * Holds what a local SVN loader needs to reach its repository: the path, id and password kept
 * here, with the temp path, rollback-test flag and priority list passed on to JexCMDataInfo.
 */
package jex.cm.studio.impl;

import jex.cm.studio.JexCMDataInfo;

public class JexCMLocalRepositoryInfo extends JexCMDataInfo {
	private String _strRepositoryPath = null;
	private String _strId = null;
	private String _strPassword = null;

	public JexCMLocalRepositoryInfo(String repositoryPath, String id, String password, String[] priority, String tempPath, boolean testRollback) {

		super(tempPath, testRollback, priority);		
		_strRepositoryPath = repositoryPath;
		_strId = id;
		_strPassword = password;
		
	}

	public String getRepositoryPath() {
		return _strRepositoryPath;
	}

	public String getId() {
		return _strId;
	}

	public String getPassword() {
		return _strPassword;
	}	
	
	
}
