/*
 * Fetches the same change-management data as the SVN loader, plus auto-deploy group data, from a
 * remote HTTP service. Every request starts in getHttpParameter, which takes the service URL from
 * the lazily loaded project config and adds the project id and an action name. Each method then
 * adds its own parameters and reads the reply as text, a JSON array or a zip stream. Files arrive
 * as one zip that is written under rootPath, checked, unpacked there and deleted. The server type
 * given at construction filters the group data, and init must run before the first request.
 */
package jex.cm.studio.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jex.cm.studio.IJexCMDataLoader;
import jex.cm.studio.manager.IJexAutoDeployDataLoader;
import jex.cm.studio.manager.JexCMInfo;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.resource.net.http.JexHttpClientAdapter;
import jex.resource.net.http.JexHttpParameter;
import jex.resource.net.http.JexHttpResult;
import jex.sys.JexSystemConfig;
import jex.util.FileUtil;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.config.JexConfigGroup;
import jex.util.config.impl.JexConfig;
import jex.util.config.impl.JexXMLConfig;

public class JexRemoteHttpDataLoader implements IJexCMDataLoader, IJexAutoDeployDataLoader {
	/**
	 * Request parameter names; every request carries PRJ_ID and ACT, and the others depend on the
	 * action.
	 */
	private static final String KEY_PROJECT_ID			= "PRJ_ID";
	private static final String KEY_ACTION				= "ACT";
	private static final String KEY_CM_ID				= "CM_ID";
	private static final String KEY_CM_TARGET			= "CM_TARGET";
	private static final String KEY_CM_STATE			= "CM_STATE";
	private static final String KEY_CM_MSG				= "CM_MSG";
	private static final String KEY_FILE_NM				= "FILE_NM";
	private static final String KEY_TRANSACTION_NO 		= "TR_NO";
	private static final String KEY_REVIESION_NO 		= "RV_NO";

	/**
	 * These match the Target codes in the group JSON.
	 */
	private static final int KEY_SERVER_ALL = 0;
	private static final int KEY_SERVER_REAL = 1;
	private static final int KEY_SERVER_TEST = 2;
	
	private JexRemoteHttpRepositoryInfo _info = null;
	private JexConfig _config = null;
	private String _strProjectId = null;
	private int _nServerType = KEY_SERVER_ALL;
	
	/**
	 * REAL or TEST in any letter case picks that type; any other value, null included, leaves ALL.
	 */
	public JexRemoteHttpDataLoader(String serverType) {
		if ("REAL".equalsIgnoreCase(serverType)) {
			_nServerType = KEY_SERVER_REAL;
		} else if ("TEST".equalsIgnoreCase(serverType)) {
			_nServerType = KEY_SERVER_TEST;
		}
	}
	public void init(String projectId) {
		_strProjectId = projectId;
	}
	
	/**
	 * Built once and cached; priority is split on commas exactly as in the local loader, and a
	 * blank value gives a null array.
	 */
	public JexRemoteHttpRepositoryInfo getJexCMRepositoryInfo() {
		if (_info == null) {
			String strTmpPath = getConfig().get("cm", "temppath");
			boolean bTestRollback = JexUtil.toBoolean(getConfig().get("cm", "testrollback"), false);
			String strURL = getConfig().get("cm", "url");
			
			String strPriority = getConfig().get("cm", "priority");
			String[] straPriority = null;
			
			if (!StringUtil.isBlank(strPriority)) {
				straPriority = strPriority.split(",");
			}
			
			_info = new JexRemoteHttpRepositoryInfo(strURL, straPriority, strTmpPath, bTestRollback);
			System.out.println("RepositoryInfo :: " + _info);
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
	 * Each XML file under <config_path>/<projectId> joins one group, and missing files are
	 * skipped. A blank project id leaves _config null.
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
			}
		}
		
		_config = group;
	}
	
	/**
	 * The service URL, the loader's project id and the action name; callers add the rest.
	 */
	private JexHttpParameter getHttpParameter(String action) {
		JexHttpParameter param = new JexHttpParameter();
		param.setURL(getJexCMRepositoryInfo().getURL());
		param.setParameter(KEY_PROJECT_ID, getProjectId());
		param.setParameter(KEY_ACTION, action);
		return param;
	}

	/**
	 * The result is closed even when reading fails, and an error on close is ignored.
	 */
	public String getFolder(String transactionNo, String revisionNo) throws IOException {
		JexHttpParameter param = getHttpParameter("getFolder");
		param.setParameter(KEY_TRANSACTION_NO, transactionNo);
		param.setParameter(KEY_REVIESION_NO, revisionNo);
		JexHttpClientAdapter httpClient = new JexHttpClientAdapter();
		JexHttpResult result = httpClient.execute(param);
		try {

			return StringUtil.null2void(result.getResultString()).trim();
			
		} finally {
			if (result != null) {
				try {
					result.close();
				} catch(Exception e) {
				}
			}
		}
	}

	/**
	 * The private overload returns a list or throws, so this gives true or propagates IOException.
	 */
	public boolean getFile(String rootPath, String file, String revisionNo) throws IOException {
		if (getFile(rootPath, null, file, revisionNo) != null) {
			return true;
		}
		
		return false;
	}
	/**
	 * With no revision number, the temporary zip is named File_null.zip.
	 */
	public List<String> getFile(String rootPath, String tranactionNo) throws IOException{
		return getFile(rootPath, tranactionNo, null, null);
	}
	
	private List<String> getFile(String rootPath, String tranactionNo, String file, String revisionNo) throws IOException {
		
		JexHttpParameter param = getHttpParameter("getFile");
		param.setParameter(KEY_FILE_NM, StringUtil.null2void(file));
		param.setParameter(KEY_REVIESION_NO, StringUtil.null2void(revisionNo));
		param.setParameter(KEY_TRANSACTION_NO, StringUtil.null2void(tranactionNo));
		JexHttpClientAdapter httpClient = new JexHttpClientAdapter();
		JexHttpResult result = httpClient.execute(param);
		OutputStream fileOut = null;
		File fileZip = null;
		try {
			// Nothing is returned if any step fails, and finally always deletes the zip.
			fileZip = new File(rootPath, "File_" + revisionNo + ".zip");
			fileOut = new FileOutputStream(fileZip);
			
			
			JexUtil.copyStream(result.getInputStream(), fileOut, -1);
			// Closing and nulling the stream before the zip is read lets ZipFile see the whole
			// file, and finally then skips a second close.
			fileOut.flush();
			fileOut.close();
			fileOut = null;
			
			File fileRoot = new File(rootPath);
			// Runs before unzipping, so nothing is written when any entry would land outside
			// rootPath.
			checkZipEntries(fileZip, fileRoot);
			FileUtil.unZipFile(fileZip, fileRoot);
			return getZipFileList(fileZip, "/ZIP_FILE");
			
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				}catch(Exception e) {}
			}
			if (result != null) {
				try {
					result.close();
				} catch(Exception e) {}
			}
			if (fileZip != null) {
				try {
					FileUtil.delete(fileZip);
				} catch(Exception e) {}
			}
		}
		
		
	}

	/**
	 * Each element of the JSON array is cast to String, so a non-string element raises
	 * ClassCastException; all failures reach the caller.
	 */
	public List<String> getDeleteList(String tranactionNo, String revisionNo) throws IOException {
		JexHttpParameter param = getHttpParameter("getDeleteList");
		param.setParameter(KEY_REVIESION_NO, StringUtil.null2void(revisionNo));
		param.setParameter(KEY_TRANSACTION_NO, StringUtil.null2void(tranactionNo));
		JexHttpClientAdapter httpClient = new JexHttpClientAdapter();
		JexHttpResult httpResult = null;
		try {
			httpResult = httpClient.execute(param);
			JSONArray array = JSONObject.fromArray(httpResult.getResultString().trim());
			List<String> result = new LinkedList<String>();
			for (int i = 0; i < array.size(); i++) {
				result.add((String)array.get(i));
			}
			return result;
		} finally { 
			if (httpResult != null) {
				try {
					httpResult.close();
				}catch(Exception e) {}
				
			}
		}
		
	}
	
	/**
	 * Both sides end with a separator, so for root /tmp/r the entry ../r2/x resolves to /tmp/r2/x/
	 * and is rejected even though it shares the /tmp/r prefix, as is ../x, which gives /tmp/x/.
	 */
	private void checkZipEntries(File file, File root) throws IOException {
		String strRoot = root.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(file);
		try {
			Enumeration<? extends ZipEntry> enu = zipFile.entries();
			while (enu.hasMoreElements()) {
				ZipEntry entry = enu.nextElement();
				String strPath = new File(root, entry.getName()).getCanonicalPath() + File.separator;
				if (!strPath.startsWith(strRoot)) {
					throw new IOException("Invalid zip entry : " + entry.getName());
				}
			}
		} finally {
			zipFile.close();
		}
	}
	
	/**
	 * Joins prefix and name with exactly one slash: "src/A.java" and "/src/A.java" both become
	 * "/ZIP_FILE/src/A.java".
	 */
	private List<String> getZipFileList(File file, String prefix) throws IOException {
		List<String> result = new LinkedList<String>();
		ZipFile zipFile = new ZipFile(file);
		try {
			Enumeration<? extends ZipEntry> enu = zipFile.entries();
			ZipEntry entry = null;
			String strTmp = null;
			while (enu.hasMoreElements()) {
				entry = enu.nextElement();
				if (entry != null && !StringUtil.isBlank(entry.getName())) {
					strTmp = entry.getName();
					if (strTmp.charAt(0) == '/') {
						result.add(prefix + strTmp);
					} else {
						result.add(prefix + "/" + strTmp);
					}
				}
			}
		} finally {
			zipFile.close();
		}
		
		return result;
	}

	public String getProjectId()  {
		return _strProjectId;
	}
	/**
	 * Any exception is printed and the groups collected so far are returned, so an error looks
	 * like fewer or no groups.
	 */
	@Override
	public List<JexCMInfo> getGroupData() {

		List<JexCMInfo> result = new ArrayList<JexCMInfo>();
		JexHttpResult httpResult = null;
		try {
			JexHttpParameter param = getHttpParameter("getGroupData");
			
			JexHttpClientAdapter httpClient = new JexHttpClientAdapter();
			httpResult = httpClient.execute(param);
			JSONArray array = JSONObject.fromArray(httpResult.getResultString().trim());
			
			if ( array == null )
				return result;
			

			System.out.println(array);
			
			int nTarget = 0;
			for (int i = 0; i < array.size(); i++) {
				String strDate = null;
				JSONObject jsonObj = array.getJSONObject(i);
								
				String strId = jsonObj.getString("Id"); 
				String strDesc = jsonObj.getString("Desc");
				String strProjectId = jsonObj.getString("ProjectId");
				nTarget = jsonObj.getInt("Target"); // 0 : all, 1 : runtime server, 2 : test server

				// A REAL loader (1) keeps only Target 1 and drops Target 0 and 2; only an ALL
				// loader keeps every group.
				if (_nServerType == KEY_SERVER_ALL || nTarget == _nServerType) {
					// A group whose Date gives null keeps a null date.
					if (jsonObj.get("Date") != null) {
						strDate = jsonObj.getString("Date");
					}
					result.add(new JexCMInfo(strProjectId, strId, strDesc, strDate, nTarget));
				}
			} 
			
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (httpResult != null) {
				try {
					httpResult.close();
				}catch(Throwable t) {}
			}
		}
		
		return result;
	}
	@Override
	public List<String> getDetailData(String projectId, String groupId, int target) {
		List<String> result = new ArrayList<String>();
		JexHttpResult httpResult = null;
		try {
			JexHttpParameter param = getHttpParameter("getDetailData");
			// Sets PRJ_ID from the argument after getHttpParameter has already set it from the
			// loader's own project id.
			param.setParameter(KEY_PROJECT_ID, projectId);
			param.setParameter(KEY_CM_ID, groupId);
			param.setParameter(KEY_CM_TARGET, String.valueOf(target));
			
			JexHttpClientAdapter httpClient = new JexHttpClientAdapter();
			httpResult = httpClient.execute(param);
			JSONArray array = JSONObject.fromArray(httpResult.getResultString().trim());
			
			for (int i = 0; i < array.size(); i++) {
				Object obj = array.get(i);
				if (obj instanceof String) {
					result.add(obj.toString());
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (httpResult != null) {
				try {
					httpResult.close();
				}catch(Throwable t) {}
			}
		}
		
		return result;
	}
	
	/**
	 * The reply is never read and errors are only printed, so callers can't tell whether the state
	 * was stored.
	 */
	@Override
	public void setState(String projectId, String groupId, int target, int state, String msg) {
		
		JexHttpResult httpResult = null;
		try {
			JexHttpParameter param = getHttpParameter("setState");
			param.setParameter(KEY_PROJECT_ID, projectId);
			param.setParameter(KEY_CM_ID, groupId);
			param.setParameter(KEY_CM_TARGET, String.valueOf(target));
			param.setParameter(KEY_CM_STATE, String.valueOf(state));
			param.setParameter(KEY_CM_MSG, msg);
			JexHttpClientAdapter httpClient = new JexHttpClientAdapter();
			httpResult = httpClient.execute(param);
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (httpResult != null) {
				try {
					httpResult.close();
				}catch(Throwable t) {}
			}
		}
	}

}
