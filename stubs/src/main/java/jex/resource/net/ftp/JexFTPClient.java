/*
 * Stand-in for the in-house framework's jex.resource.net.ftp.JexFTPClient (not available): uploads
 * and downloads under one remote folder, on commons-net's FTPClient; it connects on first use.
 */
package jex.resource.net.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class JexFTPClient {

	private String _strHost = null;
	private int _nPort = 21;
	private String _strUser = null;
	private String _strPassword = null;
	private String _strRoot = null;
	private FTPClient _ftp = null;

	JexFTPClient(String host, int port, String user, String password, String root) {
		_strHost = host;
		_nPort = port;
		_strUser = user;
		_strPassword = password;
		_strRoot = root;
	}

	private FTPClient getClient() throws IOException {
		if (_ftp == null) {
			FTPClient ftp = new FTPClient();
			ftp.connect(_strHost, _nPort);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(_strUser, _strPassword)) {
				String strReply = ftp.getReplyString();
				ftp.disconnect();
				throw new IOException("FTP login failed [" + _strHost + ":" + _nPort + "] " + strReply);
			}
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			_ftp = ftp;
		}
		return _ftp;
	}

	private String toRemote(String remotePath) {
		String strPath = (_strRoot + "/" + remotePath).replaceAll("/+", "/");
		return strPath.length() > 1 && strPath.endsWith("/") ? strPath.substring(0, strPath.length() - 1) : strPath;
	}

	private void makeDirectories(FTPClient ftp, String dir) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String s : dir.split("/")) {
			if (s.length() == 0) continue;
			sb.append('/').append(s);
			ftp.makeDirectory(sb.toString());
		}
	}

	/**
	 * 폴더면 그 안의 내용을 remotePath 아래로, 파일이면 remotePath 로 올린다.
	 */
	public boolean store(String remotePath, File local) throws IOException {
		FTPClient ftp = getClient();
		String strRemote = toRemote(remotePath);
		if (local.isDirectory()) {
			makeDirectories(ftp, strRemote);
			File[] files = local.listFiles();
			if (files == null) return true;
			for (File f : files) {
				if (!store(remotePath + "/" + f.getName(), f)) return false;
			}
			return true;
		}
		makeDirectories(ftp, strRemote.substring(0, strRemote.lastIndexOf('/') + 1));
		InputStream in = new FileInputStream(local);
		try {
			return ftp.storeFile(strRemote, in);
		} finally {
			in.close();
		}
	}

	public boolean retrieveFile(String remote, File local) throws IOException {
		OutputStream out = new FileOutputStream(local);
		try {
			if (!getClient().retrieveFile(toRemote(remote), out)) {
				throw new IOException("FTP retrieve failed [" + remote + "] " + getClient().getReplyString());
			}
			return true;
		} finally {
			out.close();
		}
	}

	public void close() {
		if (_ftp == null) return;
		try {
			_ftp.logout();
			_ftp.disconnect();
		} catch (IOException ignore) {
		}
		_ftp = null;
	}
}
