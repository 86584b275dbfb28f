package jex.cm.worker.util.copy.ftp;

import java.io.File;
import java.io.IOException;

import jex.resource.net.ftp.JexFTPClient;

public class JexCMFTPEAR extends JexFTPCopy{

	/**
	 * EAR Copy
	 */
	public void copy(String source, String target) throws IOException {
		// One client is created lazily per instance and reused, so the caller must call close when
		// done.
		JexFTPClient ftp = getFTP();
		
		File sourceRootDir = new File(source);
		// A missing source root is not an error; nothing is uploaded.
		if(!sourceRootDir.exists()) return;
		
		File sourceClassDir = new File(sourceRootDir, "classes");
		// The classes, lib and src folders each go to their own folder under APP-INF, in this order; a
		// failed store stops the copy.
		if(sourceClassDir.exists() && !ftp.store("APP-INF/classes", sourceClassDir)) throw new IOException("file trans faild!!");
		
		File sourceLIBDir = new File(sourceRootDir, "lib");
		if(sourceLIBDir.exists() && !ftp.store("APP-INF/lib", sourceLIBDir)) throw new IOException("file trans faild!!");
		
		File sourceSRCDir = new File(sourceRootDir, "src");
		if(sourceSRCDir.exists() && !ftp.store("APP-INF/src", sourceSRCDir)) throw new IOException("file trans faild!!");
	}

	public void backupPath(String source, String target, String backupTarget) throws IOException {
	}

	public void backupFile(String relativeFile, String target, String backupTarget) throws IOException {
	}

	/**
	 * Backup and delete do nothing for this type.
	 */
	public void delete(String deletFile, String target) throws IOException {}

}
