/*
 * Copies a web application folder over FTP with the client shared through JexFTPCopy. The classes,
 * lib and src subfolders go to matching folders under WEB-INF, and the web subfolder is stored
 * with an empty remote path. Each subfolder is sent only if it exists, in that order, and the
 * first store that returns false stops the copy with an IOException. The backup and delete methods
 * do nothing.
 */
package jex.cm.worker.util.copy.ftp;

import java.io.File;
import java.io.IOException;

import jex.resource.net.ftp.JexFTPClient;

/**
 * Web 파일을 복사한다.
 */
public class JexCMFTPWEB extends JexFTPCopy{
	/**
	 * WAR Copy
	 */
	public void copy(String source, String target) throws IOException {
		JexFTPClient ftp = getFTP();
		
		File sourceRootDir = new File(source);
		// If the source folder is missing, nothing is sent and no error is raised.
		if(!sourceRootDir.exists()) return;
		
		File sourceClassDir = new File(sourceRootDir, "classes");
		if(sourceClassDir.exists()) {
			if (!ftp.store("WEB-INF/classes", sourceClassDir)){
				throw new IOException("file trans faild!!");	
			}
		}
		
		File sourceLIBDir = new File(sourceRootDir, "lib");
		if(sourceLIBDir.exists()) {
			if(!ftp.store("WEB-INF/lib", sourceLIBDir)){
				throw new IOException("file trans faild!!");	
			}
		}
		
		File sourceSRCDir = new File(sourceRootDir, "src");
		if(sourceSRCDir.exists()) {
			if(!ftp.store("WEB-INF/src", sourceSRCDir)){
				throw new IOException("file trans faild!!");	
			}
		}
		
		// web is stored last, after every WEB-INF part has succeeded.
		File sourceWEBDir = new File(sourceRootDir, "web");
		if(sourceWEBDir.exists()) {
			if(!ftp.store("", sourceWEBDir)){
				throw new IOException("file trans faild!!");	
			}
		}
	}

	public void delete(String deletFile, String target) throws IOException {}

	public void backupPath(String source, String target, String backupTarget) throws IOException {
	}
	
	public void backupFile(String relativeFile, String target, String backupTarget) throws IOException {
	}
}
