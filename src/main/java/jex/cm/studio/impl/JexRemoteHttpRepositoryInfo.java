/*
 * Holds the remote service URL beside the temp path, rollback-test flag and priority kept by
 * JexCMDataInfo; toString leaves priority out.
 */
package jex.cm.studio.impl;

import jex.cm.studio.JexCMDataInfo;

public class JexRemoteHttpRepositoryInfo extends JexCMDataInfo {
	private String _strURL = null;

	public JexRemoteHttpRepositoryInfo(String url, String[] priority, String tempPath, boolean testRollback) {
		super(tempPath, testRollback, priority);
		_strURL = url;
	}

	public String getURL() {
		return _strURL;
	}

	@Override
	public String toString() {
		return "url : "+ getURL() + " tempPath : " + getTempPath() + "  test rollback" + isTestRollback();
	}
}
