/*
 * Sends one local directory over FTP in a single store call, using the client that JexFTPCopy
 * creates on first use and keeps for later calls; backup, backupPath, backupFile and delete do
 * nothing.
 */
package jex.cm.worker.util.copy.ftp;

import java.io.File;
import java.io.IOException;

import jex.resource.net.ftp.JexFTPClient;

public class JexCMFTPETC extends JexFTPCopy{
	JexFTPClient ftp = null;

	/**
	 * ETC Copy
	 */
	public void copy(String source, String target) throws IOException {
		JexFTPClient ftp = getFTP();
		
		File sourceRootDir = new File(source);
		// A missing source is not an error: the method returns without storing anything, though
		// the client has already been obtained.
		if(!sourceRootDir.exists()) return;
		
		// store reports failure by returning false, so it is turned into an IOException for the
		// caller.
		if(!ftp.store("", sourceRootDir)){
			throw new IOException("file trans faild!!");	
		}
	}

	public void backup(String source, String target, String backupTarget) throws IOException {
		
	}

	public void backupPath(String source, String target, String backupTarget) throws IOException {
	}
	
	public void delete(String deletFile, String target) throws IOException {}

	public void backupFile(String relativeFile, String target, String backupTarget) throws IOException {
	}
}
