/*
 * Serves change-management data straight from an SVN repository through JexSVNLookClient.
 * getConfig loads the project's XML config, getJexCMRepositoryInfo reads the "cm" settings from it
 * once, and getSVNClient builds a client from that info on each call. The project id must be set,
 * by constructor or init, before the first config access, because config and info stay cached
 * afterwards. getFolder wraps SVNException in IOException; the other methods print it and return
 * false or null.
 */
package jex.cm.studio.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jex.cm.studio.IJexCMDataLoader;
import jex.sys.JexSystemConfig;
import jex.util.FileUtil;
import jex.util.JexSVNLookClient;
import jex.util.JexSVNLookClientConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.config.JexConfigGroup;
import jex.util.config.impl.JexConfig;
import jex.util.config.impl.JexXMLConfig;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.admin.SVNChangeEntry;

public class JexLocalSVNDataLoader implements IJexCMDataLoader {

	private JexCMLocalRepositoryInfo _info = null;
	private JexConfig _config = null;
	private String _strProjectId = null;

	public JexLocalSVNDataLoader() {
		
	}
	
	public JexLocalSVNDataLoader(String projectId) {
		_strProjectId = projectId;
	}
	
	public void init(String projectId) {
		_strProjectId = projectId;
	}
	/**
	 * Built once and cached, so a later init with another project id still gets this object.
	 * Priority is split on commas without trimming: "a, b" gives ["a", " b"], and a blank value
	 * leaves the array null.
	 */
	public JexCMLocalRepositoryInfo getJexCMRepositoryInfo() {
		if (_info == null) {
			
			String strTmpPath = getConfig().get("cm", "temppath");
			boolean bTestRollback = JexUtil.toBoolean(getConfig().get("cm", "testrollback"), false);
			String strRepository = getConfig().get("cm", "repository");
			String strPriority = getConfig().get("cm", "priority");
			String[] straPriority = null;
			
			if (!StringUtil.isBlank(strPriority)) {
				straPriority = strPriority.split(",");
			}
			
			_info = new JexCMLocalRepositoryInfo(strRepository, getConfig().get("cm", "id"), 
					getConfig().get("cm", "password"), straPriority, strTmpPath, bTestRollback);
		}
		
		return _info;
	}
	
	private JexConfig getConfig() {
		if (_config == null) {
			loadConfig();
		}
		return _config;
		
	}
	
	/**
	 * Every XML file FileUtil.getFiles returns for <config_path>/<projectId> joins one group, and
	 * a file that can't be found is printed and skipped. A blank project id returns before the
	 * assignment, so _config stays null and each getConfig call tries again.
	 */
	private void loadConfig() {
		String strConfigPath = JexSystemConfig.get("cm", "config_path");

		JexConfigGroup group = new JexConfigGroup("jex") ;
					
		if (StringUtil.isBlank(_strProjectId)) {
			return;
		}
		
		File fileRoot = new File(strConfigPath, _strProjectId);
		File[] files = FileUtil.getFiles(fileRoot, false, new String[] {".xml"});
		if (files != null) {
			for (File file : files) {
				try {
					group.addConfig(new JexXMLConfig(file, true));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("loadConfig Config File :: " + file.getAbsolutePath());
			}
		}
		
		_config = group;
	}
	
	/**
	 * A new client is made on every call, so getFolder can create two.
	 */
	protected JexSVNLookClient getSVNClient() {
		
		JexSVNLookClientConfig config = new JexSVNLookClientConfig();
		config.setId(getJexCMRepositoryInfo().getId());
		config.setPassword(getJexCMRepositoryInfo().getPassword());
		config.setRepository(getJexCMRepositoryInfo().getRepositoryPath());
		
		return new JexSVNLookClient(config);
	}
	
	
	
	/**
	 * Takes the first changed path of the transaction, or of the deleted list when there is none,
	 * and returns its top folder: "/proj/src/A.java" gives "proj", "/proj" gives "proj", and a
	 * path without a leading slash comes back whole and trimmed. When both lists are empty, the
	 * result is "".
	 */
	public String getFolder(String transactionNo, String revisionNo) throws IOException {
		try {
			
			List<SVNChangeEntry> list = getSVNClient().getChangeList(transactionNo, null);			
			
			//삭제된 파일이면 삭제된 목록을 조사한다.
			if(list == null || list.isEmpty()){
				list = getSVNClient().getDeleteList(transactionNo, revisionNo);
			}
			
			if (list == null || list.isEmpty()) {
				return "";
			}
			
			SVNChangeEntry entry = list.get(0);
			
			if (entry.getPath().charAt(0) == '/') {
				int nIndex = entry.getPath().indexOf('/', 1);
				
				if (nIndex == -1) {
					return entry.getPath().substring(1).trim();
				}
				
				return entry.getPath().substring(1, nIndex).trim();
					
			}
			return entry.getPath().trim();
		
		}catch(SVNException se){
			IOException ie = new IOException();
			ie.initCause(se);
			throw ie;
		}
	}

	/**
	 * An SVN failure is printed and reported as false instead of being thrown.
	 */
	public boolean getFile(String rootPath, String file, String revisionNo) throws IOException {
		JexSVNLookClient client = getSVNClient();
		try {
			client.saveSVNFileData(file, rootPath, null, revisionNo); 
		} catch (SVNException se) {
			se.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Returns the paths of the non-null entries that were saved; an SVN failure gives null, not an
	 * empty list.
	 */
	public List<String> getFile(String rootPath,String tranactionNo) throws IOException {
		
		JexSVNLookClient client = getSVNClient();
		if (client == null) {
			return null;
		}
		try {
			//SVNChangeEntry 중에 NULL 이 담기는 경우가 있다. 
			List<String> result =new LinkedList<String>();			
			List<SVNChangeEntry> fileList = client.saveSVNFileData(rootPath, tranactionNo, null);

			for(SVNChangeEntry entry : fileList){				
				if(entry == null){
					continue;
				}
				
				result.add(entry.getPath());
			}			
			
			return result;
		} catch (SVNException se) {
			se.printStackTrace();
			return null;
		}		
	}

	/**
	 * Uses the same null skipping and null-on-failure handling as the transaction overload of
	 * getFile.
	 */
	public List<String> getDeleteList(String transactionNo, String revisionNo) throws IOException {
		
		JexSVNLookClient client = getSVNClient();
		if (client == null) {
			return null;
		}
		try {
			//SVNChangeEntry 중에 NULL 이 담기는 경우가 있다. 
			List<String> result =new LinkedList<String>();			
			List<SVNChangeEntry> fileList = client.getDeleteList(transactionNo, revisionNo);

			for(SVNChangeEntry entry : fileList){				
				if(entry == null){
					continue;
				}
				
				result.add(entry.getPath());
			}			
			
			return result;
		} catch (SVNException se) {
			se.printStackTrace();
			return null;
		}		
	}

	public String getProjectId()  {
		return _strProjectId;
	}

}
