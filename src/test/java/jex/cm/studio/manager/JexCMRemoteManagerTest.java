/*
 * Runs single passes of JexCMRemoteManager for project P against a JexCMService on its own port
 * and a deploy server, with jobs written as JSON under data/P and their State and Msg read back
 * from the same files. tmp is static, so the Subversion repository is built once and kept:
 * index.jsp at revisions 1 and 2 and a BATCH run.xml at 1. tearDown deletes the data folder, so
 * every test starts without jobs. In these tests State 2 marks success and 3 failure.
 */
package jex.cm.studio.manager;

import static jex.cm.CMTestSupport.host;
import static jex.cm.CMTestSupport.projectConfig;
import static jex.cm.CMTestSupport.read;
import static jex.cm.CMTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jex.cm.CMTestSupport;
import jex.json.JSONObject;
import jex.matrix.standard.JexStandardServer;
import stub.cmservice.JexCMService;

/**
 * One pass of JexCMRemoteManager against the CM service and deploy server stand-ins.
 */
public class JexCMRemoteManagerTest {

	/**
	 * Static so the repository and configs survive from one test to the next.
	 */
	@TempDir
	static File tmp;

	JexStandardServer server;

	JexCMService service;

	/**
	 * A port bound and released in setUp, used as a TEST host nobody listens on.
	 */
	int nDown;

	@BeforeEach
	void setUp() throws Exception {
		server = CMTestSupport.deployServer(tmp, "", "<cmservice data=\"" + new File(tmp, "data").getAbsolutePath() + "\"/>");
		service = new JexCMService(0, new File(tmp, "data"));
		ServerSocket closed = new ServerSocket(0);
		nDown = closed.getLocalPort();
		closed.close();
		// Builds the repository only on the first test of the class.
		if (!new File(tmp, "svn").exists()) {
			File wc = new File(tmp, "wc");
			CMTestSupport.svnCheckout(new File(tmp, "svn"), wc);
			write(new File(wc, "APP_WEB/web/index.jsp"), "jsp r1");
			write(new File(wc, "BATCH/etc/run.xml"), "<run/>");
			CMTestSupport.svnCommit(wc);
			write(new File(wc, "APP_WEB/web/index.jsp"), "jsp r2");
			CMTestSupport.svnCommit(wc);
		}
		config("false", server.getPort());
		// The BATCH group has its own cm.xml whose TEST host copies ETC-style into tmp/batch.
		write(new File(tmp, "config/P/BATCH/cm.xml"), "<jex><cm><TEST>" + host("t1", server.getPort(), "<etc type=\"ETC\">" + tmp + "/batch</etc>")
				+ "</TEST></cm></jex>");
	}

	@AfterEach
	void tearDown() throws Exception {
		server.close();
		service.close();
		jex.util.FileUtil.delete(new File(tmp, "data"));
	}

	static void config(String testRollback, int testPort) throws Exception {
		// url holds the literal PORT, which run replaces once the service's port is known; REAL
		// has a second host one port above the deploy server, which the REAL test expects to fail.
		projectConfig(tmp, "P", "repository=\"" + tmp + "/svn\" priority=\"BATCH\" testrollback=\"" + testRollback + "\" url=\"http://127.0.0.1:PORT/cm\"",
				"<TEST>" + host("t1", testPort, "<web type=\"WEB\">" + tmp + "/web</web>") + "</TEST><REAL>"
						+ host("r1", testPort, "<web type=\"WEB\">" + tmp + "/real</web>") + host("r2", testPort + 1, "") + "</REAL>");
	}

	/**
	 * Target 1 is a REAL job and 2 a TEST job, as the tests use them; date follows yyyyMMddHHmmss,
	 * and no files gives an empty list.
	 */
	void job(String id, int target, String date, String... files) throws Exception {
		write(new File(tmp, "data/P/" + id + ".json"), "{\"Id\":\"" + id + "\",\"Desc\":\"d\",\"ProjectId\":\"P\",\"Target\":" + target
				+ (date == null ? "" : ",\"Date\":\"" + date + "\"") + ",\"Files\":[" + (files.length == 0 ? "" : "\"" + String.join("\",\"", files) + "\"") + "]}");
	}

	static JSONObject state(String id) throws Exception {
		return JSONObject.fromObject(read(new File(tmp, "data/P/" + id + ".json")));
	}

	/**
	 * Fills in the service port in the project cm.xml, then runs one startDeploy pass; with user
	 * true the manager reads choices from System.in.
	 */
	void run(String serverType, boolean user) throws Exception {
		String strConfig = read(new File(tmp, "config/P/cm.xml"));
		write(new File(tmp, "config/P/cm.xml"), strConfig.replace("PORT", String.valueOf(service.getPort())));
		new JexCMRemoteManager("P", serverType, user).startDeploy();
	}

	@Test
	void testJobDeploysPriorityFolderFirstWithItsSettings() throws Exception {
		job("CM1", 2, null, "APP_WEB/web/index.jsp;2", "BATCH/etc/run.xml;1");
		run("TEST", false);
		String strMsg = state("CM1").getString("Msg");
		assertEquals(2, state("CM1").getInt("State"), strMsg);
		// priority BATCH must make the BATCH group deploy before APP_WEB, seen from the order of
		// their CM_ names in Msg.
		assertTrue(strMsg.indexOf("CM_BATCH") < strMsg.indexOf("CM_APP_WEB"), strMsg);
		assertEquals("jsp r2", read(new File(tmp, "web/index.jsp")));
		assertEquals("<run/>", read(new File(tmp, "batch/etc/run.xml")));
	}

	@Test
	void realJobFailureRollsBackAndRealManagerSkipsTestJobs() throws Exception {
		write(new File(tmp, "real/index.jsp"), "real old");
		job("CM2", 1, null, "APP_WEB/web/index.jsp;2");
		job("CM3", 2, null, "APP_WEB/web/index.jsp;2");
		run("REAL", false);
		// The failed REAL job is expected to be rolled back, so r1's page keeps its old text.
		assertEquals(3, state("CM2").getInt("State"));
		assertTrue(state("CM2").getString("Msg").contains("r2 || ERROR"));
		assertEquals("real old", read(new File(tmp, "real/index.jsp")));
		// A REAL manager leaves TEST jobs untouched.
		assertNull(state("CM3").get("State"));
	}

	@Test
	void failedTestJobRollsBackOnlyWithTestRollback() throws Exception {
		config("false", nDown);
		job("CM4", 2, null, "APP_WEB/web/index.jsp;2");
		run("TEST", false);
		assertEquals(3, state("CM4").getInt("State"));
		// With testrollback false the message must lack the rollback phrase, and with true it must
		// contain it.
		assertFalse(state("CM4").getString("Msg").contains("롤백을 요청"));

		config("true", nDown);
		job("CM5", 2, null, "APP_WEB/web/index.jsp;2");
		run("TEST", false);
		assertEquals(3, state("CM5").getInt("State"));
		assertTrue(state("CM5").getString("Msg").contains("롤백을 요청"));
	}

	@Test
	void dueJobsRunAndLaterOnesWait() throws Exception {
		job("CM6", 2, "20991231235959", "APP_WEB/web/index.jsp;1");
		// No files: the Msg must equal this exact text.
		job("CM7", 2, "20200101000000");
		job("CM8", 2, "20200101000000", "APP_WEB/web/index.jsp;1");
		run("TEST", false);
		assertNull(state("CM6").get("State"));
		assertEquals("배포 대상이 없음", state("CM7").getString("Msg"));
		assertEquals(2, state("CM8").getInt("State"));
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void userPicksOneJobOrCancels() throws Exception {
		job("CM10", 2, null, "APP_WEB/web/index.jsp;1");
		job("CM11", 2, null, "APP_WEB/web/index.jsp;2");
		InputStream in = System.in;
		try {
			// No input at all leaves CM10 untouched; an empty choice confirmed with y deploys
			// nothing either; choice 0 then y deploys CM10 alone.
			System.setIn(lines());
			run("TEST", true);
			assertNull(state("CM10").get("State"));
			System.setIn(lines("", "y"));
			run("TEST", true);
			assertNull(state("CM10").get("State"));
			System.setIn(lines("0", "y"));
			run("TEST", true);
		} finally {
			System.setIn(in);
		}
		assertEquals(2, state("CM10").getInt("State"));
		assertNull(state("CM11").get("State"));
		assertEquals("jsp r1", read(new File(tmp, "web/index.jsp")));
	}

	/**
	 * Standard input that gives one line a read, as a terminal does.
	 */
	static InputStream lines(String... lines) {
		// Each read call returns bytes of at most one line, so a reader that buffers ahead cannot
		// swallow later answers in a single call.
		Iterator<String> ite = Arrays.asList(lines).iterator();
		return new InputStream() {
			byte[] buff = new byte[0];
			int nPos = 0;

			// Single-byte read through the array read; -1 once every line is consumed.
			public int read() {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0];
			}

			public int read(byte[] b, int off, int len) {
				// When the current line is used up, the next one is loaded with a newline
				// appended; with none left, end of stream.
				if (nPos == buff.length) {
					if (!ite.hasNext()) return -1;
					buff = (ite.next() + "\n").getBytes();
					nPos = 0;
				}
				// Copies no more than what remains of the current line.
				int n = Math.min(len, buff.length - nPos);
				System.arraycopy(buff, nPos, b, off, n);
				nPos += n;
				return n;
			}
		};
	}
}
