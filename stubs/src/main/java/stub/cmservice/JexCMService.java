/*
 * Stand-in for the CM service that JexRemoteHttpDataLoader calls at cm@url (the service can't be
 * had): an HTTP server answering the actions getGroupData, getDetailData, setState (from the job
 * store, JexCMJobStore) and getFile, getFolder, getDeleteList (from the project's SVN repository,
 * through JexLocalSVNDataLoader and the project's settings).
 *
 *   java -DJEX_HOME=home -cp "target/classes:target/lib/*" stub.cmservice.JexCMService
 * listens on cmservice@port with the jobs of cmservice@data (system settings).
 */
package stub.cmservice;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jex.cm.studio.impl.JexLocalSVNDataLoader;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.sys.JexSystemConfig;
import jex.util.FileUtil;
import jex.util.StringUtil;

public class JexCMService {

	private HttpServer _server = null;
	private JexCMJobStore _store = null;

	/**
	 * @param port 0 이면 빈 포트
	 */
	public JexCMService(int port, File data) throws IOException {
		_store = new JexCMJobStore(data);
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Throwable t) {
				t.printStackTrace();
				reply(exchange, 500, StringUtil.toString(t).getBytes("UTF-8"));
			}
		});
		_server.start();
	}

	public int getPort() {
		return _server.getAddress().getPort();
	}

	public void close() {
		_server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange exchange) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		String strQuery = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		if (exchange.getRequestURI().getRawQuery() != null) strQuery = exchange.getRequestURI().getRawQuery() + "&" + strQuery;
		for (String s : strQuery.split("&")) {
			int nIndex = s.indexOf('=');
			if (nIndex > 0) param.put(URLDecoder.decode(s.substring(0, nIndex), "UTF-8"), URLDecoder.decode(s.substring(nIndex + 1), "UTF-8"));
		}
		String strAction = param.get("ACT");
		String strProjectId = param.get("PRJ_ID");
		System.out.println("CM service :: " + strAction + " " + param);
		JSONArray array = new JSONArray();
		if ("getGroupData".equals(strAction)) {
			array.addAll(_store.getJobs(strProjectId));
		} else if ("getDetailData".equals(strAction)) {
			array.addAll(_store.getDetailData(strProjectId, param.get("CM_ID"), StringUtil.toInt(param.get("CM_TARGET"))));
		} else if ("setState".equals(strAction)) {
			_store.setState(strProjectId, param.get("CM_ID"), StringUtil.toInt(param.get("CM_TARGET")), StringUtil.toInt(param.get("CM_STATE")), param.get("CM_MSG"));
		} else if ("getFile".equals(strAction)) {
			replyFile(exchange, new JexLocalSVNDataLoader(strProjectId), param);
			return;
		} else if ("getFolder".equals(strAction)) {
			reply(exchange, 200, new JexLocalSVNDataLoader(strProjectId).getFolder(param.get("TR_NO"), param.get("RV_NO")).getBytes("UTF-8"));
			return;
		} else if ("getDeleteList".equals(strAction)) {
			List<String> list = new JexLocalSVNDataLoader(strProjectId).getDeleteList(param.get("TR_NO"), param.get("RV_NO"));
			if (list == null) throw new IOException("SVN error");
			array.addAll(list);
		} else {
			reply(exchange, 400, ("unknown ACT " + strAction).getBytes("UTF-8"));
			return;
		}
		reply(exchange, 200, array.toString().getBytes("UTF-8"));
	}

	/**
	 * FILE_NM (RV_NO 의 파일 하나) 또는 TR_NO 의 파일을 저장소 경로 그대로 zip 으로 보낸다.
	 */
	private void replyFile(HttpExchange exchange, JexLocalSVNDataLoader loader, Map<String, String> param) throws IOException {
		File dir = FileUtil.createTempDirectory("cmservice", null, null);
		try {
			if (!StringUtil.isBlank(param.get("FILE_NM"))) {
				if (!loader.getFile(dir.getAbsolutePath(), param.get("FILE_NM"), param.get("RV_NO"))) throw new IOException("no file " + param);
			} else if (loader.getFile(dir.getAbsolutePath(), param.get("TR_NO")) == null) {
				throw new IOException("SVN error " + param);
			}
			File zip = new File(dir.getParentFile(), dir.getName() + ".zip");
			FileUtil.makeZipFile(zip, dir.listFiles());
			reply(exchange, 200, Files.readAllBytes(zip.toPath()));
			FileUtil.delete(zip);
		} finally {
			FileUtil.delete(dir);
		}
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		JexCMService service = new JexCMService(StringUtil.toInt(JexSystemConfig.get("cmservice", "port"), 8090), new File(JexSystemConfig.get("cmservice", "data")));
		System.out.println("JexCMService listening on " + service.getPort());
	}
}
