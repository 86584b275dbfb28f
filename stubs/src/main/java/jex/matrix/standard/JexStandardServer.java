/*
 * Stand-in for the in-house framework's deploy-server host (not available): a socket server that
 * reads a request as JexCMFileTransUtil sends it (8 digits of header length, the header JSON, then
 * the file bytes), builds the worker that the system settings name for the header's TMSG_NO
 * (server/<TMSG_NO>@class), calls initiation with that worker's settings, then processWork.
 * It serves requests one after another until stopped.
 *
 *   java -DJEX_HOME=home -cp "target/classes:target/lib/*" jex.matrix.standard.JexStandardServer
 */
package jex.matrix.standard;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import jex.json.JSONObject;
import jex.matrix.standard.woker.JexStandardSubWork;
import jex.sys.JexSystemClassManager;
import jex.sys.JexSystemConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;

public class JexStandardServer implements Runnable {

	private static final String[] WORKER_KEYS = { "shell_timeout", "shell_ext", "repository_path", "backup_path" };

	private ServerSocket _server = null;

	/**
	 * @param port 0 이면 빈 포트
	 */
	public JexStandardServer(int port) throws Exception {
		_server = new ServerSocket(port, 50, InetAddress.getByName(StringUtil.null2void(JexSystemConfig.get("server", "ip"), "127.0.0.1")));
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	public void run() {
		while (!_server.isClosed()) {
			try (Socket socket = _server.accept()) {
				process(socket.getInputStream(), socket.getOutputStream());
			} catch (Throwable t) {
				if (!_server.isClosed()) t.printStackTrace();
			}
		}
	}

	private void process(InputStream in, OutputStream out) throws Throwable {
		int nLength = Integer.parseInt(new String(JexUtil.loadStream(in, 8)));
		String strHeader = new String(JexUtil.loadStream(in, nLength), "UTF-8");
		String strTmsgNo = JSONObject.fromObject(strHeader).getString("TMSG_NO");
		String strPath = "server/" + strTmsgNo;
		JexStandardSubWork work = (JexStandardSubWork) JexSystemClassManager.getClass(JexSystemConfig.get(strPath, "class")).getDeclaredConstructor().newInstance();
		Map<String, String> config = new HashMap<String, String>();
		for (String key : WORKER_KEYS) {
			config.put(key, JexSystemConfig.get(strPath, key));
		}
		work.initiation(config);
		work.processWork(new JexStandardPacket(strHeader, in, out));
	}

	public void close() throws Exception {
		_server.close();
	}

	public static void main(String[] args) throws Exception {
		JexStandardServer server = new JexStandardServer(StringUtil.toInt(JexSystemConfig.get("server", "port"), 9900));
		System.out.println("JexStandardServer listening on " + server.getPort());
		server.run();
	}
}
