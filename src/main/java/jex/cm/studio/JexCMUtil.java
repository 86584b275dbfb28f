/*
 * Deploys files drawn from an IJexCMDataLoader to development, test or real servers, and keeps a
 * timestamped log of each run that getMessage returns. Each public send method clears the log and
 * stages files in a temporary directory. It then writes META-INF/deploy.prop describing the batch
 * and hands the directory to JexCMFileTransUtil for the chosen server. The merged XML
 * configuration is rebuilt whenever the project id or folder changes, so setFolderName has to run
 * before a transfer util is built for a repository. Test and real deployments split their input by
 * repository, send priority repositories first, and may request a rollback by cm id when a send
 * fails.
 */
package jex.cm.studio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.sys.JexSystem;
import jex.sys.JexSystemConfig;
import jex.util.DateTime;
import jex.util.FileUtil;
import jex.util.JexProperties;
import jex.util.StringUtil;
import jex.util.config.JexConfigGroup;
import jex.util.config.impl.JexConfig;
import jex.util.config.impl.JexXMLConfig;

public class JexCMUtil{
	
	/**
	 * Section key under which JexSystemConfig holds config_path, the root directory of the
	 * per-project XML configuration.
	 */
	public static final String KEY_CONFIG_ROOT  = "cm";
	/**
	 * Server type names passed to JexCMFileTransUtil to pick the target of a transfer or rollback.
	 */
	public static final String NAME_SERVER_DEVELOPMENT = "DEV";
	public static final String NAME_SERVER_TEST        = "TEST";
	public static final String NAME_SERVER_REAL        = "REAL";

	private JexCMDataInfo   _info       = null;
	/**
	 * Log of the current run; the public send methods clear it at start, and every addMessage
	 * appends one timestamped line.
	 */
	private StringBuilder   _sbMessage  = new StringBuilder();
	/**
	 * Configuration merged from the project and folder XML files; it stays null until loadConfig
	 * runs with a non-blank project id.
	 */
	private JexConfig       _config     = null;
	private String          _strProjectId = null;
	/**
	 * Repository folder whose XML files are layered on the project ones; it is set from the
	 * transaction, or from each repository name during test and real sends.
	 */
	private String          _strFolder    = null;
	private IJexCMDataLoader  _dataLoader = null;
	
	public JexCMUtil(IJexCMDataLoader dataloader){
		_dataLoader   = dataloader;
		// Loads the project-level configuration at construction, before any folder is known.
		setProjectId(dataloader.getProjectId());
	}
	
	protected IJexCMDataLoader getDataLoader(){
		return _dataLoader;
	}
	
	/** 
	  * <p>Title: setFolderName </p>
	  * <p>Description: 작업 폴더명을 설정하는 부분</p>
	  * 폴더명을 지정하고 환경설정을 다시 읽습니다.<br/>
	  *@param strFolder - 작업 폴더명
	 */
	private void setFolderName(String strFolder){
		_strFolder = strFolder;
		// The reload must follow the assignment, since loadConfig reads _strFolder to choose the
		// second directory of XML files.
		loadConfig();
	}
	
	private void setProjectId(String strProjectId){
		_strProjectId = strProjectId;
		loadConfig();
	}
	
	private void loadConfig(){
		String strConfigPath = JexSystemConfig.get(KEY_CONFIG_ROOT, "config_path");
		addMessage("환경설정 파일 위치 :: " + strConfigPath);
		JexConfigGroup group = new JexConfigGroup("jex");
		// With a blank project id the method returns before assigning, so _config keeps its
		// earlier value (null on the first call).
		if ( StringUtil.isBlank(_strProjectId)){
			return ;
		}
		
		// Project XML files come from <config_path>/<projectId>; e.g. config_path "/cfg" and
		// project "P1" give "/cfg/P1". A file that cannot be opened is reported and skipped, so
		// the group holds only the files that opened.
		File fileRoot  = new File(strConfigPath, _strProjectId);
		File[] files = FileUtil.getFiles(fileRoot, false, new String[]{".xml"});
		if ( files != null ){
			for ( File file: files){
				try{
					addMessage("다음 설정 을 사용합니다. :: "+ file.getAbsolutePath());
					group.addConfig(new JexXMLConfig(file, true));
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		//FOLDER가 있는경우의 XML과 FOLDER가 없는 경우의 XML
		if ( !StringUtil.isBlank(_strFolder) ){
			// Folder files come from one level deeper, "/cfg/P1/<folder>", and are added to the
			// same group after the project files.
			files = FileUtil.getFiles(new File(fileRoot, _strFolder), false, new String[]{".xml"});
			if ( files != null ){
				for ( File file: files){
					try{
						addMessage("다음 설정 을 사용합니다. :: "+ file.getAbsolutePath());
						group.addConfig(new JexXMLConfig(file, true));
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Assigned last, so a reload replaces the whole group rather than merging with the
		// previous config.
		_config = group;
	}
	
	//저장소 정보 확인
	private JexCMDataInfo getJexCMRepositoryInfo(){
		return _dataLoader.getJexCMRepositoryInfo();
	}
	
	//설정정보 확인
	private JexConfig getConfig(){
		return _config;
	}
	
	//마지막 메시지
	public String getMessage(){
		return _sbMessage.toString();
	}
	
	/**
	 * Each line is "[timestamp]message", printed to standard output and also kept in _sbMessage
	 * with a trailing newline.
	 */
	private void addMessage(String strMessage){
		StringBuilder sbLog = new StringBuilder();
		sbLog.append("[").append(DateTime.getInstance().getDate("yyyy/mm/dd hh24:mi:ss")).append("]");
		sbLog.append(strMessage);
		System.out.println(sbLog);
		_sbMessage.append(sbLog).append("\n");
	}
	
	public String getProjectId(){
		return _strProjectId;
	}
	
	public String getFolder(){
		return _strFolder;
	}
	
	/** 
	  * <p>Title: sendDevelopmentCM </p>
	  * <p>Description: 개발 환경 배포 정보</p>
	  * 개발환경에서의 배포는 지정된 트랜젝션에 포함된 모든 파일을 개발 서버로<br/>
	  * 전송을 합니다.<br/>
	  *@param String transactionNo -   시작할 트랜젝션 번호
	 */
	@SuppressWarnings("unchecked")
	public boolean sendDevelopmentCM(String transactionNo){
		// Clearing first means getMessage afterwards shows only this deployment, plus the lines
		// logged by any config reload below.
		_sbMessage.setLength(0);
		JexProperties prop = null;
		addMessage("개발 서버에 대하여 배포 작업을 시작 합니다. Project Id ["+ getProjectId() +"] Transaction No["+ transactionNo +"] Folder["+ getFolder() +"]");

		File   fileTmp = null;
		boolean bResult = true;
		JexCMFileTransUtil util = null;
		try{
			// The folder is looked up from the transaction; when none is set or it differs from the
			// one set, the config is reloaded before any transfer.
			String strFolderName = getDataLoader().getFolder(transactionNo, null);
			// Also reloads when the loader returns null while a folder was set, because
			// equals(null) is false; setFolderName(null) then loads only the project files.
			if ( StringUtil.isBlank(getFolder()) || !getFolder().equals(strFolderName) ){
				addMessage("폴더명을 강제 찾아서 설정 합니다["+ strFolderName +"]");
				setFolderName(strFolderName);
			}
			
			//임시 작업 디렉토리 생성
			if ( !StringUtil.isBlank(getJexCMRepositoryInfo().getTempPath())) {
				fileTmp = FileUtil.createTempDirectory("CM_"+ transactionNo, null, new File(getJexCMRepositoryInfo().getTempPath()));				
			}else{
				fileTmp = FileUtil.createTempDirectory("CM_"+ transactionNo, null, null);
			}
			
			// makeFiles writes the transaction's files under the temp directory and returns their
			// paths. If either list is null the loader failed, and the run ends as failed without
			// a transfer.
			List<String> makeList = makeFiles(fileTmp.getAbsolutePath(), transactionNo);
			List<String> delList   = getDeleteLists(transactionNo, null);
			
			if ( makeList != null && delList != null){
				addMessage("작업 파일을 생성 하였습니다.[" + fileTmp.getAbsolutePath() + "]");
				prop = new JexProperties();
				prop.setProperty(null, "TR_NO", transactionNo);
				prop.setProperty(null, "RS_ID", getFolder());
				// TOTAL_COUNT is the sum; e.g. 3 created and 2 deleted files give 5.
				prop.setProperty(null, "TOTAL_COUNT", String.valueOf(makeList.size() + delList.size()));
				prop.setProperty(null, "CREATE_COUNT", String.valueOf(makeList.size()));
				prop.setProperty(null, "DELETE_COUNT", String.valueOf(delList.size()));
				
				String strFile = null;
				// Entries are keyed I0, I1, … and keep the path from its second slash on:
				// "/REPO/web/a.jsp" has that slash at index 5, giving "/web/a.jsp". A path with no
				// slash after index 0 makes indexOf return -1, and substring(-1) throws, which the
				// catch below turns into a failed run.
				for ( int i = 0; i < delList.size(); i++ ){
					strFile = delList.get(i);
					//첫 번째 경로(저장소명)를 제거
					prop.setProperty("DELETE_LIST", "I"+i, strFile.substring(strFile.indexOf("/", 1)));
				}
				for ( int i = 0; i < makeList.size(); i++ ){
					strFile = makeList.get(i);
					//첫 번째 경로(저장소명)를 제거
					prop.setProperty("CREATE_LIST", "I"+i, strFile.substring(strFile.indexOf("/",1)));
				}
				
				// The manifest sits inside the staged tree, so it travels with the files in the
				// same transfer.
				File file = new File(fileTmp + File.separator + "META-INF", "deploy.prop");

				//디렉토리를 생성 시킨다.
				File parentPath = file.getParentFile();
				if ( !parentPath.isDirectory()){
					parentPath.mkdirs();
				}

				// The manifest must exist before transDirectory, which sends the directory as it
				// stands at that moment.
				prop.store(file);
				
				
				//작업 디렉토리를 개발 서버로 전송한다.
				util = new JexCMFileTransUtil(getConfig(), getProjectId(), getFolder(), NAME_SERVER_DEVELOPMENT);
				addMessage("파일을 전송 합니다.");
				if ( !util.transDirectory(fileTmp) ){
					addMessage("작업 오류 code["+util.getRepsCd()+"]");
					addMessage("작업 오류 내용["+util.getMessage()+"]");
					bResult = false;
				}else{
					addMessage("전송 성공");
					addMessage(util.getMessage());
				}
			}else{
				addMessage("작업 파일 생성에 오류가 있습니다.");
				bResult= false;
			}
		}catch(Throwable t){
			bResult = false;
			addMessage("작업 수행중 오류가 발생하였습니다.");
			if ( util != null){
				addMessage(util.getMessage());
			}
			addMessage(StringUtil.toString(t));
		}finally{
			// In debug mode the staged directory is kept and its path logged; otherwise it is
			// removed whether the run succeeded or not.
			if ( !JexSystem.isDebugMode() ){
				if ( fileTmp != null ){
					FileUtil.delete(fileTmp);
				}
			}else{
				addMessage("Debug Mode 이전 파일을 삭제 하지 않습니다. ["+ fileTmp +"]");
			}
			if ( util != null){
				util.close();
			}
			addMessage("작업을 완료 하였습니다. ["+ (bResult?"SUCCESS":"FAILED") +"]");
		}
		
		return bResult;
	}
	
	/** 
	  * <p>Title: sendTestCM </p>
	  * <p>Description: 테스트 서버 환경 배포 정보</p>
	  * 파일을 저장소별로 분류하여 TEST 서버로 전송합니다.
	  *@param cmId 
	  *@param files
	  *@return true 작업 성공
	  *        false 작업 실패
	 */
	@SuppressWarnings("unchecked")
	public boolean sendTestCM(String cmId, List<String> files){
		_sbMessage.setLength(0);
		// An empty or null list is a failure with no rollback, since it returns before the try
		// block.
		if ( files == null || files.size() < 1){
			addMessage("작업 대상이 없습니다.");
			return false;
		}
		
		addMessage("TEST 서버에 대하여 배포 작업을 시작 합니다. cmid[" + cmId + "]");
		File   fileTmp = null;
		boolean bResult = true;
		try{
			addMessage("분류전 파일 정보. [" + files +"]");
			// Keys are repository names, each mapping file paths to versions; see toFileList.
			Map<String, Map<String, String>> fileList = toFileList(files);
			addMessage("배포할 파일에 대한 목록 분류를 완료 하였습니다. [" + fileList +"]");
			
			Iterator<String> ite = null;
			
			//우선순위 목록에 해당하는 저장소를 먼저 전송한다.
			if ( getJexCMRepositoryInfo().getPriority()!=null){
				ite = fileList.keySet().iterator();
				String strReps = null;
				while (ite.hasNext()){
					strReps = ite.next();
					if ( StringUtil.isBlank(strReps)){
						continue;
					}
					
					for(String priorityItem: getJexCMRepositoryInfo().getPriority()){
						if ( !StringUtil.isBlank(priorityItem)){
							if ( strReps.indexOf(priorityItem) != -1 ){
								// The folder is set per repository, so the config and util used
								// for this send match it.
								setFolderName(strReps);
								if ( !sendTestAndRealImpl(cmId, strReps, fileList.remove(strReps), NAME_SERVER_TEST) ){
									bResult = false;
									return bResult;
								}
								// A fresh iterator is taken after the removal, because the old
								// key-set iterator would throw ConcurrentModificationException. If
								// a later priority entry also matches, remove returns null and
								// sendTestAndRealImpl returns true for it.
								ite = fileList.keySet().iterator();
							}
						}
					}
				}
			}
			
			// The second pass sends whatever the priority pass left, in map key order.
			ite = fileList.keySet().iterator();
			String strReps = null;
			while (ite.hasNext()){
				strReps = ite.next();
				setFolderName(strReps);
				// The first failing repository stops the run; repositories already sent are not
				// sent again.
				if ( !sendTestAndRealImpl(cmId, strReps, fileList.get(strReps), NAME_SERVER_TEST) ){
					bResult = false;
					return bResult;
				}
			}
		}catch(Throwable t){
			bResult = false;
			addMessage("작업 수행중 오류가 발생하였습니다.");
			addMessage(StringUtil.toString(t));
		}finally{
			if ( fileTmp != null ){
				FileUtil.delete(fileTmp);
			}
			
			// The return inside try still reaches this finally, so a failed repository triggers a
			// TEST rollback of the whole cm id when the repository info enables it.
			if ( bResult == false && getJexCMRepositoryInfo().isTestRollback() ){
				//현재 동작에 대한 롤백을 한다.
				addMessage("[" + cmId + "]이전 요청된 작업에 대하여 롤백작업을 수행 합니다.");
				sendRollback(NAME_SERVER_TEST, cmId, false);
			}
			addMessage("작업을 완료 하였습니다. ["+ (bResult?"SUCCESS":"FAILED") +"]");
		}
		
		return bResult;
	}
	
	/** 
	  * <p>Title: sendRealCM </p>
	  * <p>Description: 실서버 환경 배포 정보 </p>
	  *@param cmId
	  *@param files
	 */
	@SuppressWarnings("unchecked")
	public boolean sendRealCM(String cmId, List<String> files){
		// Same flow as sendTestCM; only the target server and the rollback rule differ.
		_sbMessage.setLength(0);
		
		if ( files == null || files.size() < 1){
			addMessage("작업 대상이 없습니다.");
			return false;
		}
		
		addMessage("Real 서버에 대하여 배포 작업을 시작 합니다. cmid["+ cmId +"]");
		File   fileTmp = null;
		boolean bResult = true;
		try{

			Map<String, Map<String, String>> fileList = toFileList(files);
			addMessage("배포할 파일에 대한 목록 분류를 완료 하였습니다. [" + fileList +"]");
			
			Iterator<String> ite = null;
			if ( getJexCMRepositoryInfo().getPriority() != null){
				ite = fileList.keySet().iterator();
				String strReps = null;
				while (ite.hasNext()){
					strReps = ite.next();
					if ( StringUtil.isBlank(strReps)){
						continue;
					}
					
					for(String priorityItem: getJexCMRepositoryInfo().getPriority()){
						if ( !StringUtil.isBlank(priorityItem)){
							if ( strReps.indexOf(priorityItem) != -1 ){
								setFolderName(strReps);
								if ( !sendTestAndRealImpl(cmId, strReps, fileList.remove(strReps), NAME_SERVER_REAL) ){
									bResult = false;
									return bResult;
								}
								ite = fileList.keySet().iterator();
							}
						}
					}
				}
			}
			
			ite = fileList.keySet().iterator();
			String strReps = null;
			while (ite.hasNext()){
				strReps = ite.next();
				setFolderName(strReps);
				if ( !sendTestAndRealImpl(cmId, strReps, fileList.get(strReps), NAME_SERVER_REAL) ){
					bResult = false;
					return bResult;
				}
			}
		}catch(Throwable t){
			bResult = false;
			addMessage("작업 수행중 오류가 발생하였습니다.");
			addMessage(StringUtil.toString(t));
		}finally{
			if ( fileTmp != null ){
				FileUtil.delete(fileTmp);
			}
			// Any failure on REAL requests a rollback regardless of isTestRollback; isClear false
			// keeps this run's log.
			if ( bResult == false ){
				addMessage("작업 실패!! 이전 요청된 작업에 대하여 롤백작업을 수행 합니다.");
				sendRollback(NAME_SERVER_REAL, cmId, false);
			}
			addMessage("작업을 완료 하였습니다. ["+ (bResult?"SUCCESS":"FAILED") +"]");
		}
		
		return bResult;
	}
	
	@SuppressWarnings("unchecked")
	private boolean sendTestAndRealImpl(String cmId, String reps, Map<String, String> sendList, String serverType){
		// An empty or null list counts as success, which is how repositories already removed by
		// the priority pass are passed over.
		if ( sendList == null || sendList.size() < 1){
			return true;
		}
		
		File   fileTmp = null;
		boolean bResult = true;
		JexCMFileTransUtil util = null;
		try{
			addMessage("[" + cmId  + "]다음 저장소에 대하여 작업을 수행 합니다. ["+ serverType +"]");
			if ( !StringUtil.isBlank(getJexCMRepositoryInfo().getTempPath())) {
				// The temp directory prefix uses the repository name here rather than a
				// transaction number.
				fileTmp = FileUtil.createTempDirectory("CM_"+ reps, null, new File(getJexCMRepositoryInfo().getTempPath()));				
			}else{
				fileTmp = FileUtil.createTempDirectory("CM_"+ reps, null, null);
			}
			
			//전송할 파일을 생성한다.
			if ( !makeFiles(fileTmp.getAbsolutePath(), sendList) ){
				addMessage("작업 파일 생성에 오류가 있습니다.");
				bResult = false;
				return bResult;
			}
			addMessage("작업 파일을 생성 하였습니다.");
			
			
			JexProperties prop = new JexProperties();
			// This manifest carries only the cm id and repository, with no file lists or counts.
			prop.setProperty(null, "CM_ID", cmId);
			prop.setProperty(null, "RS_ID", reps);
			
			File file = new File(fileTmp + File.separator + "META-INF", "deploy.prop");

			//디렉토리를 생성 시킨다.
			File parentPath = file.getParentFile();
			if ( !parentPath.isDirectory()){
				parentPath.mkdirs();
			}
			prop.store(file);
			
			util = new JexCMFileTransUtil(getConfig(), getProjectId(), getFolder(), serverType);
			
			addMessage("["+ cmId +"] 파일을 전송 합니다 ["+ serverType +"]" + fileTmp.getAbsolutePath());
			if ( !util.transDirectory(fileTmp) ){
				//JEXS0000001 오류인 경우 한 번 더 전송을 시도한다.
				if ( !"JEXS0000001".equals(util.getRepsCd()) || !util.transDirectory(fileTmp) ){
					bResult = false;
					addMessage("작업 오류 code["+ util.getRepsCd() +"]");
					addMessage("작업 오류 내용["+ util.getMessage() +"]");
					return bResult;
				}
			}
			addMessage("전송 성공[" + cmId + "]");
			addMessage("["+ util.getMessage() +"]");
		}catch(Throwable t){
			bResult = false;
			addMessage("작업 수행중 오류가 발생하였습니다.");
			// Only an exception triggers a rollback here, and only when isTestRollback is set, for
			// either server type; the caller's finally may then request another rollback for the
			// same cm id.
			if ( getJexCMRepositoryInfo().isTestRollback() ){
				addMessage("[" + cmId + "]이전 요청된 작업에 대하여 롤백작업을 수행 합니다.["+ serverType +"]");
				sendRollback(serverType, cmId, false);
			}
			addMessage(StringUtil.toString(t));
		}finally{
			// The staged directory is deleted in every outcome here, with no debug-mode exception
			// as in sendDevelopmentCM.
			if ( fileTmp != null ){
				FileUtil.delete(fileTmp);
			}
			if ( util != null){
				util.close();
			}
		}
		return bResult;
	}

	public boolean sendTestRollbak(String cmId){
		return sendRollback(NAME_SERVER_TEST, cmId, true);
	}

	public boolean sendRealRollbak(String cmId) throws IOException {
		return sendRollback(NAME_SERVER_REAL, cmId, true);
	}
	
	/**
	 * Requests a rollback of cmId on the target server. isClear true starts a fresh log; internal
	 * callers pass false to keep the failed run's log. The result is true whether the rollback
	 * succeeded, failed or threw; the outcome is recorded only in the message log.
	 */
	private boolean sendRollback(String target, String cmId, boolean isClear ){
		if( isClear ){
			_sbMessage.setLength(0);
		}
		
		JexCMFileTransUtil util = null;
		try{
	    	// The folder is null, so the transfer util is built for the project rather than one
	    	// repository.
	    	util   = new JexCMFileTransUtil(getConfig(), getProjectId(), null, target);
	    		     
	    	addMessage("다음 대상에 대하여 롤백을 요청 합니다. :: "+ cmId);
	    	if ( util.transRollback(cmId) ){
	    		addMessage("롤백에 성공하였습니다. :: "+ cmId);
	    		addMessage(util.getMessage());
	    	}else{
	    		addMessage("롤백에 실패하였습니다. :: "+ cmId);
	    		addMessage(util.getMessage());
	    	}
		}catch(Throwable e){
			addMessage("롤백에 시도중 오류가 발생하였습니다.  :: "+ cmId);
			addMessage(StringUtil.toString(e));
			if ( util != null ){
				addMessage(util.getMessage());
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the paths the loader wrote under path for the transaction, or null when it throws
	 * IOException.
	 */
	private List<String> makeFiles(String path, String tranactionNo){
		try {
			return getDataLoader().getFile(path, tranactionNo);
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns the paths the transaction deletes, or null on any exception; the caller passes a
	 * null revision.
	 */
	private List<String> getDeleteLists(String tranactionNo, String revisionNo){
		try {
			return getDataLoader().getDeleteList(tranactionNo, revisionNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Stops at the first file the loader cannot produce. sendTestAndRealImpl then transfers
	 * nothing and fails.
	 */
	private boolean makeFiles(String path, Map<String, String> files){
		Iterator<String> ite = files.keySet().iterator();
		if ( ite == null ){
			return false;
		}
		
		String strFile = null;
		String strVersion = null;
		// Each key is a full file path and each value the version to fetch for it.
		while (ite.hasNext()){
			strFile = ite.next();
			strVersion = files.get(strFile);
			try {
				if ( getDataLoader().getFile(path, strFile, strVersion) == false){
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Groups "repo/path;version" entries by their first path segment. E.g. in
	 * "/TEST/web/a.jsp;12", indexOf('/',1) is 5 and the leading slash makes the repository
	 * substring(1,5) = "TEST". Without the slash, "TEST/web/a.jsp;12" gives index 4 and
	 * substring(0,4) = "TEST", so both forms share one repository.
	 */
	private Map<String, Map<String, String>> toFileList(List<String> files){
		Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
		String strFile    = null;
		String strVersion = null;
		String strReps    = null;
		Map<String, String> sub = null;
		int nIndex = 0;
		for ( String file:files){
			//TEST/폴더명/파일.jsp;rev
			nIndex = file.indexOf('/', 1);
			// An empty entry makes charAt(0) throw, which fails the caller's run.
			if ( file.charAt(0) == '/' ){
				strReps = file.substring(1, nIndex);
			}else{
				strReps = file.substring(0, nIndex);
			}
			
			// The split is at the last ';'; e.g. "/TEST/web/a.jsp;12" yields the key
			// "/TEST/web/a.jsp" and the version "12". An entry with no ';' makes substring(0,-1)
			// throw. The same path listed twice keeps the later version.
			strFile    = file.substring(0, file.lastIndexOf(';'));
			strVersion = file.substring(file.lastIndexOf(';')+1);
			
			sub = result.get(strReps);
			if ( sub == null ){
				sub = new HashMap<String, String>();
				result.put(strReps, sub);
			}
			sub.put(strFile, strVersion);
		}
		
		return result;
	}
}
