package jex.cm.worker.util.copy.ftp;

import java.io.File;
import java.io.IOException;

import jex.cm.worker.util.copy.IJexCMCopyInfo;
import jex.resource.net.ftp.JexFTPClient;
import jex.resource.net.ftp.JexFTPClientManager;

/**
 * <PRE>
 * 1. 설	명 : FTP 복사를 제공하는 추상 클래스
 * </PRE>
 */
public abstract class JexFTPCopy implements IJexCMCopyInfo {
	private String _strAPPType = null;
	private JexFTPClient _ftp = null;
	
	
	public void setAppType(String appType){
		_strAPPType = appType;
	}
	
	public String getAppType(){
		return _strAPPType;
	}
	
	/**
	 * <PRE>
	 * 1. 설명 : FTP Client를 가져 온다.
	 * 2. 처리 : 반드시 close를 호출해야 한다.
	 * </PRE>
	 */
	protected JexFTPClient getFTP(){
		if(_ftp == null) {
			// Created on first use with the current app type, so set the app type before the first
			// call; a later change has no effect.
			_ftp = JexFTPClientManager.getFtpClient(_strAPPType);
		}
		
		return _ftp;
	}
	
	public void close() {
		// Safe to call before any upload, since the client may never have been made.
		if (_ftp != null) {
			_ftp.close();
		}
	}
	
	/**
	 * <PRE>
	 * 1. 설명 : 대상 파일을 임시 파일로 다운 받고 다시 업로드 한다.
	 * </PRE>
	 * @param target
	 */
	public void touch(String target) throws IOException {
		File fileTmp = null;
		try {
			// The temporary file holds the remote copy between download and re-upload.
			fileTmp = File.createTempFile("ftp", "touch");
			getFTP().retrieveFile(target, fileTmp);
			if (!getFTP().store(target, fileTmp)) {
				throw new IOException("file trans faild!!");
			}
		} finally {
			// The temporary file is removed even if the download or upload fails.
			if (fileTmp != null) fileTmp.delete();
		}
	}
}
