/*
 * Sends a file, or a zip built from files and folders, to every server configured under
 * cm/<target>, and can ask those servers to roll back a change by its id. Each public entry builds
 * a request header object, and the private trans loop reads each host's ip, port, copy and touch
 * settings from the JexConfig, then opens one socket per host. Results are judged by response
 * code, and progress lines collect in a shared message buffer read through getMessage. A lazily
 * created temp folder holds the zip, and close deletes it.
 */
package jex.cm.studio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jex.cm.imo.domain.MJEXT0000000In;
import jex.cm.imo.domain.MJEXT0000000Out;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.util.BASE64;
import jex.util.DateTime;
import jex.util.FileUtil;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.config.impl.JexConfig;
import jex.util.crypto.JexMessageDigest;
import jex.util.seq.JexSequence;
import jex.util.seq.impl.JexMemorySeq;

/**
 * 파일을 설정된 대상 서버에 전송하여 배포하고 롤백을 요청하는 유틸리티
 */
public class JexCMFileTransUtil {
	
	public static final String KEY_CONFIG_ROOT = "cm";
	
	public static final String KEY_CONFIG_TEMP_PATH = "temppath";
	public static final String KEY_CONFIG_SERVER= "server";
	
	public static final String TR_FILE_TRANS = "JEXT0000000";
	public static final String TR_FILE_ROLLBACK = "JEXT0000001";
	/**
	 * Static, so all instances draw from one counter; this keeps temp folder names distinct when
	 * two are made in the same millisecond.
	 */
	private static JexSequence SEQ = new JexMemorySeq("studio", "", 6, 0, 0, null);
	
	private JexConfig _config = null;

	private String _strProjectId;
	private String _strGroupId;
	private String _strTarget;
	private File _fileTempPath = null;
	/**
	 * transFile, transDirectoryImpl and transRollback clear this buffer, so it does not grow
	 * across those calls.
	 */
	private StringBuffer _sbMessage = new StringBuffer();
	/**
	 * Holds the last response code examined by isErrorTrans and is exposed through getRepsCd.
	 */
	private String _strRepsCd = null;
	
	
	public JexCMFileTransUtil(JexConfig config, String projectId, String groupId, String target) {
		_strProjectId = projectId;
		_strTarget = target;
		
		_strGroupId = groupId;
		_config = config;
	}

	private JexConfig getConfig() {
		return _config;
	}

	/**
	 * 메시지를 추가한다.
	 * @param message
	 */
	private void addMessage(String message) {
		StringBuilder sbLog = new StringBuilder("[").append(DateTime.getInstance().getDate("yyyy/mm/dd hh24:mi:ss")).append("]");
		sbLog.append(message);

		_sbMessage.append(sbLog).append("\n");
	}

	public String getGroupId() {
		return _strGroupId;
	}
	
	public String getProjectId() {
		return _strProjectId;
	}
	
	public String getTarget() {
		return _strTarget;
	}
	
	/**
	 * 파일을 배포한다.
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public boolean transFile(File file) throws IOException {
		_sbMessage.setLength(0);
		// Each child key of cm/<target> names one host; an empty or absent list means there is
		// nothing to send, and that counts as success.
		List<String> hostInfo = getConfig().keys(KEY_CONFIG_ROOT + "/" + getTarget());

		if (hostInfo == null || hostInfo.size() < 1) {
			addMessage("배포 대상이 없습니다. :: " + KEY_CONFIG_ROOT + "/" + getTarget());
			return true;
		}
	
		// A directory is zipped first, so either way the servers receive one regular file.
		if (file.isDirectory()) {
			return transDirectoryImpl(hostInfo, file);
		} else {
			return transFileImpl(hostInfo, file);
		}
	}
	
	/**
	 * 파일을 배포한다.
	 * @param files
	 * @return
	 * @throws IOException
	 */
	public boolean transDirectory(File... files) throws IOException {
		
		
		//1. 파일을 디렉토리로 Zip 파일을 만든다.
		//2. 만들어진 파일을 배포한다.
		List<String> hostInfo = getConfig().keys(KEY_CONFIG_ROOT + "/" + getTarget());
		addMessage("배포대상 :: " + hostInfo);
		if (hostInfo == null || hostInfo.size() < 1) {
			addMessage("배포 대상이 없습니다.");
			return true;
		}		

		return transDirectoryImpl(hostInfo, files);
	}

	private boolean transDirectoryImpl(List<String> hostInfo, File... files) throws IOException {
		File sendFile = null;
		try {
			// Clearing here also drops any line logged earlier, including transDirectory's target
			// list, so getMessage reports only this send.
			_sbMessage.setLength(0);
			sendFile =  new File(getTempPath(), "sendFile.zip");
			List<File> fileList = new LinkedList<File>();
			File[] fileTempList = null;
			// Only one level is expanded: a directory argument adds its direct entries, and a
			// plain file goes in as is; for example, a folder holding a.xml and lib adds those two
			// entries.
			for (int i=0; i < files.length; i++) {
				
				if (files[i].isDirectory()) {
					fileTempList = files[i].listFiles();
					if (fileTempList != null) {
						for (int j=0; j < fileTempList.length; j++) {
							fileList.add(fileTempList[j]);
						}
					}
				} else {
					fileList.add(files[i]);
				}
			}
			
			fileTempList = new File[fileList.size()];
			fileList.toArray(fileTempList);
			
			// The zip is written under a fixed name in the temp folder, and the finally block
			// deletes it whether or not the send succeeds.
			sendFile = FileUtil.makeZipFile(sendFile, fileTempList);
					
			return transFileImpl(hostInfo, sendFile);
		} finally {
			if (sendFile != null) {
				FileUtil.delete(sendFile);
			}
		}
	}

	/**
	 * 롤백 명령을 수행한다.
	 * @param cmId
	 * @return
	 * @throws IOException
	 */
	public boolean transRollback(String cmId) throws IOException {
		
		MJEXT0000000In imoIn = new MJEXT0000000In();
		
		imoIn.setTmsgNo(TR_FILE_ROLLBACK);
		imoIn.setPrjtNm(getProjectId());
		imoIn.setGrpId(getGroupId());
		imoIn.setRqstDtm(DateTime.getInstance().getDate("YYYYMMDDHH24MISS"));
		imoIn.setTget(getTarget());
		imoIn.setCfMgntId(cmId);
		
		List<String> hostInfo = getConfig().keys(KEY_CONFIG_ROOT + "/" + getTarget());

		if (hostInfo == null || hostInfo.size() < 1) {
			addMessage("롤백 대상이 없습니다.");
			return true;
		}		

	
		// A rollback carries no file, so only the header is written to each host.
		MJEXT0000000Out[] result = trans(hostInfo, null, imoIn);

		
		// The per-host lines logged inside trans are discarded here and replaced by one status
		// line per host, plus its response message if any.
		_sbMessage.setLength(0);
		boolean bResult = true;
		for (MJEXT0000000Out out : result) {
			// One failing host makes the whole rollback false, but every host is still reported.
			bResult &= (!isErrorTrans(out));
			addMessage(out.getSrvrDvCd() + " || " + (isErrorTrans(out) ? "ERROR":"SUCCESS"));
			if (out.getRspsMsg() != null) {
				addMessage(out.getRspsMsg());
			} 
		}
		
		return bResult;
	}
	
	/**
	 * 파일을 배포하는 명령을 수행한다.
	 * @param hostInfo
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private boolean transFileImpl(List<String> hostInfo, File file) throws IOException {
		boolean bResult = true;
		// Only a regular file is sent; null or a directory returns true without contacting any
		// host.
		if (file == null || (!file.isFile())) {
			return true;
		}

		MJEXT0000000In imoIn = new MJEXT0000000In();
		
		imoIn.setTmsgNo(TR_FILE_TRANS);
		imoIn.setPrjtNm(getProjectId());
		imoIn.setGrpId(getGroupId());
		imoIn.setRqstDtm(DateTime.getInstance().getDate("YYYYMMDDHH24MISS"));
		
		
		// The file's size and SHA-256 hash go into the header ahead of the raw bytes.
		imoIn.setFileSz(String.valueOf(file.length()));
		imoIn.setVrfcVlu(getHashValue(file));
	
		MJEXT0000000Out[] result = trans(hostInfo, file, imoIn);

		bResult = true;
		for (MJEXT0000000Out out : result) {
			if (isErrorTrans(out)) {
				bResult = false;
			}
		}
		
		return bResult;
		
	}

	private File getTempPath() {
		// Created once per instance: the base is the cm temppath setting, else java.io.tmpdir,
		// else ./, and the folder is named tmp_<millis>_<seq>_depoly.
		if (_fileTempPath == null) {
			String strTempPath = StringUtil.null2void(getConfig().get(KEY_CONFIG_ROOT, KEY_CONFIG_TEMP_PATH), System.getProperty("java.io.tmpdir", "./"));
			_fileTempPath = new File(strTempPath,
					 "tmp_" + System.currentTimeMillis() + "_" + SEQ.getSeqFormat() + "_depoly");
			if (!_fileTempPath.isDirectory()) {
				_fileTempPath.mkdirs();
			}
		}

		return _fileTempPath;
	}

	/**
	 * 설정된 각 대상 서버에 요청을 전송하고 결과를 모은다.
	 * @param hostInfo
	 * @param file
	 * @param imoIn
	 * @return
	 * @throws IOException
	 */
	private MJEXT0000000Out[] trans(List<String> hostInfo, File file, MJEXT0000000In imoIn) throws IOException {
		// Header lengths are sent as eight zero-padded ASCII digits: a 123-byte header is preceded
		// by 00000123.
		DecimalFormat format = new DecimalFormat("00000000");
		Iterator<String> ite = hostInfo.iterator();
		String strHost = null;
		String strId = null;
		int nPort = -1;
		List<MJEXT0000000Out> listTmp = new ArrayList<MJEXT0000000Out>();
		byte[] buff = null;
		
		JSONObject objInfo = null;
		List<String> copyList = null;
		List<String> touchList = null;
		JSONArray jsonArray = null;
		JSONObject jsonObj = null;
		String strTmp = null;
		MJEXT0000000Out resultImo = null;
		while (ite.hasNext()) {
			strId = ite.next();
			// The port falls back to -1 when the setting is missing or not numeric.
			strHost = getConfig().get(KEY_CONFIG_ROOT + "/" + getTarget() + "/"+strId, "ip", "");
			nPort = StringUtil.toInt(getConfig().get(KEY_CONFIG_ROOT + "/" + getTarget() + "/"+strId, "port", "-1"), -1);
			
			// Each copys entry with a non-blank path becomes {PATH, TYPE}, and each non-blank
			// touch entry becomes a plain string; both lists are optional, so the JSON body may be
			// empty.
			copyList = getConfig().keys(KEY_CONFIG_ROOT + "/" + getTarget() + "/"+strId +"/copys");
			
			objInfo = new JSONObject();
			
			
			if (copyList != null && copyList.size() > 0) {
				jsonArray = new JSONArray();
				jsonObj = null;
				for (String listId:copyList) {
					strTmp = getConfig().get(KEY_CONFIG_ROOT + "/" + getTarget() + "/"+strId +"/copys", listId);
					if (StringUtil.isBlank(strTmp)) {
						continue;
					}
					
					jsonObj = new JSONObject();
					jsonObj.put("PATH", strTmp);
					jsonObj.put("TYPE", getConfig().get(KEY_CONFIG_ROOT + "/" + getTarget() + "/"+strId +"/copys/"+listId, "type"));
					jsonArray.add(jsonObj);
				}
				
				objInfo.put("COPY", jsonArray);
			}

			touchList = getConfig().getList(KEY_CONFIG_ROOT + "/" + getTarget() + "/"+strId +"/touchs", "touch");
			if (touchList != null && touchList.size() > 0) {
				jsonArray = new JSONArray();
				for (String strTouch:touchList) {
					if (StringUtil.isBlank(strTouch)) {
						continue;
					}
					
					jsonArray.add(strTouch);
				}
				
				objInfo.put("TOUCH", jsonArray);
			}
			// The same request object is reused for every host; only the target and the
			// base64-encoded JSON body for that host are rewritten on each pass.
			imoIn.setTget(getTarget());
			imoIn.setBdtxCtt(BASE64.encodeBuffer(objInfo.toString().getBytes()));
			try {
				String strHeaderValue = imoIn.toJSONJexString();
				byte[] buffHeader = strHeaderValue.getBytes();
				
				byte[] buffLength = format.format(buffHeader.length).getBytes();
				// The length digits and the header bytes are written in that order, before any
				// file content.
				buff = trans(strHost, nPort, file, buffLength, buffHeader);
				
				resultImo = new MJEXT0000000Out();			
				resultImo.setJSONData(new String(buff));
				
				resultImo.setSrvrDvCd(strId);

			} catch (IOException ie) {
				String strErr = StringUtil.toString(ie);
				resultImo = new MJEXT0000000Out();			
				resultImo.setSrvrDvCd(strId);
				resultImo.setRspsCd("JEXS0000000");
				resultImo.setRspsMsg(strErr);
			}

			addMessage(resultImo.getSrvrDvCd() + " || " + (isErrorTrans(resultImo) ? "ERROR":"SUCCESS"));
			if (resultImo.getRspsMsg() != null) {
				addMessage(resultImo.getRspsMsg());
			}
			
			listTmp.add(resultImo);
			
		}
			
		MJEXT0000000Out[] result = new MJEXT0000000Out[listTmp.size()];
		listTmp.toArray(result);
		listTmp.clear();
		
		return result;
	}

	/**
	 * Any non-blank response code means failure, and null or blank means success; each check
	 * overwrites _strRepsCd, so getRepsCd returns the code of the last result checked.
	 */
	private boolean isErrorTrans(MJEXT0000000Out head) {
		_strRepsCd = head.getRspsCd();
		if (	head.getRspsCd() != null &&
				(!"".equals(head.getRspsCd().trim()))) {
			return true;
		}
		return false;
	}

	/**
	 * 파일을 전달한다.
	 * @param ip
	 * @param port
	 * @param file
	 * @param senddatas
	 * @return
	 * @throws IOException
	 */
	private byte[] trans(String ip, int port, File file, byte[]... senddatas) throws IOException {

		// Writes each byte array in order, streams the whole file if there is one, and flushes; it
		// then reads a reply framed as eight ASCII length digits followed by that many bytes, and
		// a non-numeric prefix throws NumberFormatException.
		byte[] buff = null;

		Socket socket = null;
		InputStream input = null;
		OutputStream output = null;
		InputStream fIn = null;

		try {
			
			if (file != null) {
				fIn = new FileInputStream(file);
			}

			addMessage(Thread.currentThread().getId() + " 다음 서버에 접속합니다. [" + ip + ":"+ port +"] File :: "+ file + " :: " +System.currentTimeMillis());
			socket = new Socket(ip, port);

			input = socket.getInputStream();
			output = socket.getOutputStream();

			if (senddatas != null) {
				for (byte[] sendData:senddatas) {
					output.write(sendData);
				}
			}

			// 파일을 전송한다.
			if (fIn != null) {
				JexUtil.copyStream(fIn, output, 0);
			}
			
			output.flush();

			buff = JexUtil.loadStream(input, 8);
			// 리턴 메시지의 길이를 확인한다.
			
			int nLength = Integer.parseInt(new String(buff));

			// 리턴 메시지를 획득한다.
			buff = JexUtil.loadStream(input, nLength);

			return buff;
		} finally {
			// Each close is tried separately and any failure is ignored, so one failing close does
			// not stop the others.
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
			if (fIn != null) {
				try {
					fIn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private String getHashValue(File f) throws IOException {
		return JexMessageDigest.getHashString(JexMessageDigest.Algorithm.SHA_256 , f);
	}


	public String getMessage() {
		return _sbMessage.toString();
	}

	public String getRepsCd() {
		return _strRepsCd;
	}
	
	public void close() {
		// Forgetting the folder after deleting it makes a later send create a fresh one.
		if (_fileTempPath != null) {
			FileUtil.delete(_fileTempPath);
			_fileTempPath = null;
		}
	}

	public static void main(String[] args) throws Throwable {
	}
}
