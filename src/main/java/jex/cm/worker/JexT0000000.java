package jex.cm.worker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jex.cm.imo.domain.MJEXT0000000In;
import jex.cm.imo.domain.MJEXT0000000Out;
import jex.cm.worker.util.JexCMFileUtil;
import jex.exception.JexException;
import jex.exception.JexRuntimeException;
import jex.json.JSONArray;
import jex.matrix.standard.JexStandardPacket;
import jex.matrix.standard.woker.JexStandardSubWork;
import jex.sys.JexSystem;
import jex.sys.JexSystemConfig;
import jex.sys.excepiton.JexExceptionManager;
import jex.util.BASE64;
import jex.util.DateTime;
import jex.util.FileUtil;
import jex.util.JexDomainUtil;
import jex.util.JexProcess;
import jex.util.JexProperties;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.crypto.JexMessageDigest;

/**
 * 배포 요청 파일을 받아 검증 후 복사 또는 쉘 실행으로 배포를 수행 한다.
 */
public class JexT0000000 extends JexStandardSubWork {

	public static final String KEY_BUILD_SHELL = "deploy";

	public static final String KEY_BUILD_SHELL_DEFAULT = "default";

	public static final String KEY_SHELL_TIMEOUT = "shell_timeout";

	public static final String KEY_SHELL_EXT = "shell_ext";

	public static final String KEY_REPOSITORY_PATH = "repository_path";

	public static final String KEY_BACKUP_PATH = "backup_path";

	private List<String> _listShellExt = null;

	private StringBuffer _sbMessage = new StringBuffer();

	/**
	 * The default is 1000 * 60 * 2 = 120000 ms, which is two minutes.
	 */
	private int _nShellTimeOut = (1000 * 60 * 2);

	private String _strRepositoryPath = null;

	private String _strBackupPath = null;

	/**
	 * Constructor for JexT0000000...
	 *
	 */
	public JexT0000000() {
		// initiation replaces this value only when the worker config gives a non-blank backup
		// path.
		_strBackupPath = JexSystemConfig.get("cm", KEY_BACKUP_PATH);
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName    : getTempPath
	 * 2. ClassName     : JexT0000000
	 * 3. Commnet       : 임시디렉토리를 얻어온다.
	 * Method            : getTempPath
	 * </pre>
	 *
	 * @return
	 */
	public File getTempPath() {
		return JexSystem.getTempPath();
	}

	/**
	 * <pre>
	 * 1. MethodName : addMessage
	 * 3. Commnet   :  메시지 셋팅
	 * Method       : addMessage
	 * </pre>
	 *
	 * @param strMessage
	 */
	protected void addMessage(String strMessage) {
		Exception e1 = new Exception();
		StringBuilder sbMsg = new StringBuilder();
		StackTraceElement[] strace = e1.getStackTrace();
		if (strace != null && strace.length > 2) {
			// Frame 1 is the caller of addMessage, so the log shows where the message came from.
			sbMsg.append(strace[1].getFileName()).append("(").append(strace[1].getMethodName()).append(")").append("[").append(strace[1].getLineNumber()).append("]");
		}
		sbMsg.append(strMessage).append("\n");
		_sbMessage.append(sbMsg);
		System.out.println(sbMsg);
	}

	/**
	 * <pre>
	 * 1. MethodName : clearMessage
	 * 3. Commnet   :  메시지 비우기
	 * Method       : clearMessage
	 * </pre>
	 *
	 */
	public void clearMessage() {
		_sbMessage.setLength(0);
	}

	/**
	 * <pre>
	 * 1. MethodName : getMessage
	 * 3. Commnet   :  메시지 얻기
	 * Method       : getMessage
	 * </pre>
	 *
	 * @return
	 */
	public String getMessage() {
		return _sbMessage.toString();
	}

	/**
	 * <pre>
	 * 1. MethodName : processWork
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   : 빌드 요청을 처리 한다.
	 * Method       : processWork
	 * </pre>
	 * @param packet
	 * @throws Throwable
	 */
	@Override
	public void processWork(JexStandardPacket packet) throws Throwable {
		File fileZip = null;
		File fileUnzip = null;
		OutputStream out = null;
		MJEXT0000000In request = new MJEXT0000000In();
		MJEXT0000000Out response = new MJEXT0000000Out();
		try {

			// 요청 정보를 추출 한다.
			request.setJSONData(packet.getPacket());
			JexDomainUtil.copyDomain(request, response);

			addMessage("작업을 시작 합니다.");
			// 파일 사이즈를 추출 한다.
			int nFileSize = StringUtil.toInt(request.getFileSz(), -1);

			// 체크값을 추출 한다.
			String strHashValue = StringUtil.null2void(request.getVrfcVlu()).trim();

			addMessage("File Size [" + request.getFileSz() + "]");
			addMessage("File HashValue [" + strHashValue + "]");

			// 요청파일의 길이를 체크 한다.
			if (nFileSize < 1) {
				throw JexExceptionManager.toJexRuntimeException("", new String[] {});
			}

			// 임시파일을 생성 한다.
			if (getTempPath() != null) {
				fileZip = File.createTempFile("deploy.", ".tmp.zip", getTempPath());
			} else {
				fileZip = File.createTempFile("deploy.", ".tmp.zip");
			}
			addMessage("임시 파일을 생성 합니다.[" + fileZip.getAbsolutePath() + "]");
			fileZip.createNewFile();

			// 요청 받은 파일을 임시파일에 저장 한다.
			addMessage("Zip 파일을 저장 합니다 [" + fileZip.getAbsolutePath() + "]");
			out = new FileOutputStream(fileZip);
			// The declared size is passed as the length to read from the packet stream.
			JexUtil.copyStream(packet.getInputStream(), out, nFileSize);
			out.flush();
			out.close();
			// Cleared so the finally block does not close the stream a second time.
			out = null;

			// 체크값을 검증 한다.
			String strCheckValue = JexMessageDigest.getHashString(JexMessageDigest.Algorithm.SHA_256, fileZip);
			addMessage("생성된 zip 파일의 Hash 값을 검증 합니다.[" + strCheckValue + "]");
			if (!strCheckValue.equals(strHashValue)) {
				addMessage("파일검증값이 일치 하지 않습니다!![]");
				throw JexExceptionManager.toJexRuntimeException("JEXS0000001", new String[] {});
			}

			// 압축을 해제 한다.
			fileUnzip = new File(fileZip.getParentFile(), fileZip.getName() + ".unzip");
			addMessage("생성된 zip 파일일 압축을 해제 합니다.");
			FileUtil.unZipFile(fileZip, fileUnzip);

			// 작업 파일에 대하여 작업을 실행 한다.
			addMessage("압축 해제된 파일에 대하여 작업을 수행합니다.[" + fileUnzip.getAbsolutePath() + "]");
			if (executeShell(request, fileUnzip)) {
				addMessage("작업이 성공적으로 완료 되었습니다.[SUCCESS]");
				addMessage(fileZip.getAbsolutePath());
			} else {
				throw JexExceptionManager.toJexRuntimeException("JEXS0000000", new String[] {});
			}

			response.setRspsCd("");

		} catch (Throwable t) {
			if (t instanceof JexException) {
				response.setRspsCd(((JexException) t).getCode());
			}

			// This check comes after the JexException one, so its code wins when both apply. A
			// blank code falls back to JEXS0000000.
			if (t instanceof JexRuntimeException) {
				response.setRspsCd(((JexRuntimeException) t).getCode());
			}
			if (StringUtil.isBlank(response.getRspsCd())) {
				response.setRspsCd("JEXS0000000");
			}
			addMessage(StringUtil.toString(t));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			// In debug mode the temp files are kept and the request is logged for inspection.
			if (!JexSystem.isDebugMode()) {
				// 임시 파일을 삭제 한다.
				if (fileZip != null) {
					FileUtil.delete(fileZip);
				}

				// 임시 파일을 삭제 한다.
				if (fileUnzip != null) {
					FileUtil.delete(fileUnzip);
				}
			} else {
				addMessage("작업 파일을 삭제 하지 않습니다. JEX.debug=" + System.getProperty("JEX.debug") + "::" + StringUtil.toBoolean(System.getProperty("JEX.debug", "false")) + "::" + JexSystem.isDebugMode() + "\n" + JexDomainUtil.toJSONString(request));
			}
			response.setRspsMsg(_sbMessage.toString());
			response.setRspsDtm(DateTime.getInstance().getDate("YYYYMMDDHH24MISS"));
			// A response is sent on success and on failure. It carries the collected messages and
			// a blank code on success.
			send(response, packet);
			// The message buffer is an instance field, so it must be cleared after each request or
			// messages pile up across calls.
			clearMessage();
		}
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : executeShell
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   :  빌드를 수행 한다.
	 * Method       : executeShell
	 * </pre>
	 *
	 * @param request
	 * @param source
	 * @return
	 * @throws Throwable
	 */
	protected boolean executeShell(MJEXT0000000In request, File source) throws Throwable {

		// META 파일을 추출한다.
		JexProperties prop = getMETA(source);

		// 삭제 대상을 추출 한다.
		String strDeleteList = getDeleteList(prop);

		Map<String, String> att = new HashMap<String, String>();
		att.put("CM_ID", prop.getProperty(null, "CM_ID", ""));
		att.put("PRJ_NM", request.getPrjtNm());
		att.put("RS_ID", request.getGrpId());
		att.put("JEX_HOME", JexSystem.getJexHome());
		att.put("SOURCE_PATH", source.getAbsolutePath());
		att.put("TARGET_PATH", request.getBdtxCtt());
		// The text before the first underscore of the group id plus "_DOMAIN" gives the domain
		// name, e.g. "AB_01" becomes "AB_DOMAIN". The group id must be non-null here, because
		// indexOf on null throws.
		att.put("DOMAIN_NAME", (request.getGrpId().indexOf("_") != -1 ? request.getGrpId().substring(0, request.getGrpId().indexOf("_")) : request.getGrpId()) + "_DOMAIN");
		att.put("DELETE_LIST", strDeleteList);
		att.put("REPOSITORY_PATH", getRepositoryPath(request));
		// The variable is dropped rather than passed as an empty string.
		if (StringUtil.isBlank(att.get("REPOSITORY_PATH"))) {
			att.remove("REPOSITORY_PATH");
		}

		// A backup is only passed to the job when both a backup path and a CM_ID from deploy.prop
		// exist.
		if (!StringUtil.isBlank(getBackupPath()) && !StringUtil.isBlank(att.get("CM_ID"))) {
			att.put("BACKUP_PATH", getBackupPath());
			// Gives <backup path>/CM_<project>_<group>_<target>_<cmid>_<date>.zip. JexT0000001
			// drops the part after the last underscore when it matches these files.
			att.put("BACKUP_FILE", getBackupPath() + File.separator + getBackupFileId(request, att.get("CM_ID")) + "_" + DateTime.getInstance().getDate("yyyymmdd") + ".zip");
		}

		if (request.getGrpId().indexOf("_") != -1) {
			att.put("SVN_ID", request.getGrpId().substring(0, request.getGrpId().indexOf("_")));
		} else {
			att.put("SVN_ID", request.getGrpId());
		}
		System.out.println("PROP :: " + prop);

		// A DEV target only copies files when neither list holds a shell extension. isShellExecute
		// returns true when shell_ext is not configured, so without that setting every request
		// runs the shell.
		if ("DEV".equals(request.getTget()) && !isShellExecute(prop)) {
			addMessage("복사 작업을 수행 합니다.");
			att.put("JOB_LIST", "COPY,BACKUP,DELETE");
			JexCMFileUtil.process(att);
			return true;
		}

		// SHELL을 추출한다.
		String strShell = JexSystemConfig.get("cm/deploy", request.getPrjtNm());
		if (StringUtil.isBlank(strShell)) {
			strShell = JexSystemConfig.get("cm/deploy", KEY_BUILD_SHELL_DEFAULT);
		}

		// SHELL을 실행 한다.
		addMessage("다음 Shell 을 실행 합니다.[" + strShell + "][" + att + "]");
		return executeSheell(strShell, att);
	}

	/**
	 * <pre>
	 * 1. MethodName : getBackupFileId
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   : 백업 파일 ID 추출
	 * Method       : getBackupFileId
	 * </pre>
	 *
	 * @param request
	 * @param cmid
	 * @return
	 */
	protected String getBackupFileId(MJEXT0000000In request, String cmid) {
		return "CM_" + StringUtil.null2void(request.getPrjtNm()).trim() + "_" + request.getGrpId() + "_" + request.getTget() + "_" + cmid;
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : getRepositoryPath
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   :  REPOSIOTY 경로를 얻는다.
	 * Method       : getRepositoryPath
	 * </pre>
	 *
	 * @param header
	 * @return
	 */
	protected String getRepositoryPath(MJEXT0000000In header) {
		if (!StringUtil.isBlank(_strRepositoryPath)) {
			return _strRepositoryPath;
		}
		return "";
	}

	/**
	 * <pre>
	 * 1. MethodName : getBackupPath
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   :  백업 경로를 얻는다.
	 * Method       : getBackupPath
	 * </pre>
	 *
	 * @return
	 */
	protected String getBackupPath() {
		if (!StringUtil.isBlank(_strBackupPath)) {
			return _strBackupPath;
		}
		return "";
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : getDeleteList
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   : 삭제 대상 목록 추출
	 * Method       : getDeleteList
	 * </pre>
	 *
	 * @param prop
	 * @return
	 */
	protected String getDeleteList(JexProperties prop) {
		if (prop == null) {
			return "";
		}
		JSONArray result = new JSONArray();
		String strValue = null;
		for (int i = 0; ; i++) {

			// Entries are read as I0, I1, ... and reading stops at the first blank one, so a gap
			// ends the list.
			strValue = prop.getProperty("DELETE_LIST", "I" + i);
			if (StringUtil.isBlank(strValue)) {
				break;
			}
			result.add(strValue);
		}

		// The delete list becomes a JSON array encoded as BASE64, so it fits in a single
		// environment value. An empty list gives "".
		return (result.size() > 0) ? BASE64.encodeBuffer(result.toString().getBytes()) : "";
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : isShellExecute
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   : 생성/삭제 목록에 쉘 실행 대상 확장자의 파일이 있는지 확인 한다.
	 * Method       : isShellExecute
	 * </pre>
	 *
	 * @param prop
	 * @return
	 */
	private boolean isShellExecute(JexProperties prop) {
		// Without properties or a configured extension list, the shell always runs.
		if ((prop == null) || _listShellExt == null) {
			return true;
		}

		String strValue = null;
		// 생성 리스트를 조회한다.
		for (int i = 0; ; i++) {
			strValue = prop.getProperty("CREATE_LIST", "I" + i);
			if (StringUtil.isBlank(strValue)) {
				break;
			}
			if (isShellExe(strValue)) {
				return true;
			}

		}

		// 삭제 리스트를 조회한다.
		for (int i = 0; ; i++) {
			strValue = prop.getProperty("DELETE_LIST", "I" + i);
			if (StringUtil.isBlank(strValue)) {
				break;
			}
			if (isShellExe(strValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : isShellExe
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   : 파일의 확장자가 쉘 실행 대상인지 확인 한다.
	 * Method       : isShellExe
	 * </pre>
	 *
	 * @param fileName
	 * @return
	 */
	private boolean isShellExe(String fileName) {
		int nIndex = fileName.lastIndexOf(".");
		if (nIndex == -1) {
			return false;
		} else {
			// The extension keeps its dot and is lowercased, so shell_ext entries must include the
			// dot, e.g. ".sh".
			String strFileExt = fileName.substring(nIndex).toLowerCase();
			if (_listShellExt.indexOf(strFileExt) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : getMETA
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   :  Properties 를 얻어 온다.
	 * Method       : getMETA
	 * </pre>
	 *
	 * @param path
	 * @return
	 */
	protected JexProperties getMETA(File path) {
		JexProperties result = new JexProperties();
		InputStream in = null;
		try {
			in = new FileInputStream(new File(path.getAbsolutePath() + File.separator + "META-INF", "deploy.prop"));
			result.load(in);
		} catch (Exception e) {

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 *
	 * <pre>
	 * 1. MethodName : executeSheell
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   :  쉘을 실행 한다.
	 * Method       : executeSheell
	 * </pre>
	 *
	 * @param shell
	 * @param att
	 * @return
	 * @throws Throwable
	 */
	private boolean executeSheell(String shell, Map<String, String> att) throws Throwable {

		JexProcess process = null;
		File fileExitCode = null;
		StringBuilder sbResultMsg = new StringBuilder();
		boolean bResult = false;

		try {
			fileExitCode = File.createTempFile("jex_build", "exit_code");
			if (!fileExitCode.exists()) {
				fileExitCode.createNewFile();
			}
			// The shell receives the exit-code file path in this variable. The variable name is
			// used exactly as spelled here.
			att.put("JEX_DEPOLY_EXIT_CODE", fileExitCode.getAbsolutePath());
			process = JexProcess.getJexProcess(shell);
			process.setEnvironmentAll(att);
			int nExitCode = process.execute(_nShellTimeOut);
			addMessage("SHELL [" + shell + "] exit :: " + nExitCode);
			sbResultMsg.append(process.getOutputString());
			sbResultMsg.append(process.getErrorString());
			addMessage(sbResultMsg.toString());
			bResult = nExitCode == 0;
		} catch (Throwable t) {

			if (process != null) {
				try {
					addMessage(process.getOutputString());
				} catch (Throwable e) {
				}

				try {
					addMessage(process.getErrorString());
				} catch (Throwable e) {
				}
			}

			// IllegalThreadStateException 의 경우 종료 코드 파일이 없으면 성공으로 판단 한다.
			if (t instanceof IllegalThreadStateException && !fileExitCode.exists()) {
				// Success here needs two things: the process threw IllegalThreadStateException and
				// the exit-code file is already gone. If createTempFile threw instead,
				// fileExitCode is null, but the instanceof test fails first, so exists() is never
				// called.
				bResult = true;
			} else {
				throw t;
			}

		} finally {

			if (fileExitCode != null) {
				// This runs after the catch block, so it can turn a zero exit code into failure.
				// The output is only collected in the try path, so a "BUILD FAILED" line only
				// counts when the process returned normally and the exit-code file still exists.
				if (fileExitCode.exists() && sbResultMsg.toString().indexOf("BUILD FAILED") != -1) {
					addMessage("처리 메시지 확인결과 오류");
					bResult = false;
				}
				FileUtil.delete(fileExitCode);
			}

			if (process != null) {
				try {
					process.destroy();
				} catch (Exception e1) {
				}
			}
		}

		return bResult;
	}

	/**
	 * <pre>
	 * 1. MethodName : initiation
	 * 2. ClassName  : JexT0000000
	 * 3. Commnet   :  초기값을 설정 한다.
	 * Method       : initiation
	 * </pre>
	 * @param config
	 */
	@Override
	public void initiation(Map<String, String> config) {
		// A missing or non-numeric shell_timeout falls back to 120000 ms.
		_nShellTimeOut = StringUtil.toInt(config.get(KEY_SHELL_TIMEOUT), (1000 * 60 * 2));

		String strTmp = config.get(KEY_SHELL_EXT);
		if (strTmp != null) {
			String[] straTmp = strTmp.split(",");
			if (straTmp != null) {
				_listShellExt = new ArrayList<String>(straTmp.length);
				for (String s : straTmp) {
					if (!StringUtil.isBlank(s)) {
						_listShellExt.add(s.trim().toLowerCase());
					}
				}
			}
		}

		_strRepositoryPath = config.get(KEY_REPOSITORY_PATH);
		if (StringUtil.isBlank(_strRepositoryPath)) {
			// Blank values are stored as null, so the getters return "" and callers only test for
			// blank.
			_strRepositoryPath = null;
		}

		if (!StringUtil.isBlank(config.get(KEY_BACKUP_PATH))) {
			_strBackupPath = config.get(KEY_BACKUP_PATH);
		}

		// 백업 경로가 없을경우 백업을 수행하지 않는다.
		if (StringUtil.isBlank(_strBackupPath)) {
			_strBackupPath = null;
		}
	}
}
