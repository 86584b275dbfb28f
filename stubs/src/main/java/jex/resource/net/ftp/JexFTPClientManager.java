/*
 * Stand-in for the in-house framework's jex.resource.net.ftp.JexFTPClientManager (not available):
 * an FTP client for the system settings cm/ftp/<copy type> (host, port, user, password, path).
 */
package jex.resource.net.ftp;

import jex.sys.JexSystemConfig;
import jex.util.StringUtil;

public class JexFTPClientManager {

	public static JexFTPClient getFtpClient(String appType) {
		String strPath = "cm/ftp/" + appType;
		return new JexFTPClient(JexSystemConfig.get(strPath, "host"), StringUtil.toInt(JexSystemConfig.get(strPath, "port"), 21),
				JexSystemConfig.get(strPath, "user"), JexSystemConfig.get(strPath, "password"), StringUtil.null2void(JexSystemConfig.get(strPath, "path")));
	}
}
