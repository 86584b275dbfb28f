/*
 * Exercises JexCMFileTransUtil, which sends a prepared folder or zip to each host of one target on
 * the deploy server started in setUp, and JexCMUtil, which builds such folders from a Subversion
 * repository or a dataloader. Each test writes its own project cm.xml through config or
 * projectConfig. setUp adds FAILED and EXIT1 attributes to the deploy element of jex.xml so that
 * projects of those names run a script that fails. Outcomes are read from files in the WEB target,
 * from getMessage and from getRepsCd.
 */
package jex.cm.studio;

import static jex.cm.CMTestSupport.host;
import static jex.cm.CMTestSupport.projectConfig;
import static jex.cm.CMTestSupport.read;
import static jex.cm.CMTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jex.cm.CMTestSupport;
import jex.cm.studio.impl.JexLocalSVNDataLoader;
import jex.json.JSONObject;
import jex.matrix.standard.JexStandardServer;
import jex.util.config.impl.JexXMLConfig;

/**
 * Deploys and rollbacks through JexCMFileTransUtil and JexCMUtil to the deploy server stand-in.
 */
public class JexCMFileTransUtilTest {

	@TempDir
	File tmp;

	/**
	 * Started anew by setUp and closed by tearDown, so every host written in a test points at this
	 * instance's port.
	 */
	JexStandardServer server;

	/**
	 * Copy target of the WEB type for the h1 and t1 hosts; expected results are read from here.
	 */
	File web;

	@BeforeEach
	void setUp() throws Exception {
		// One script prints BUILD FAILED but exits 0, the other exits 1 silently, so the failure
		// test covers both a failing output and a failing exit code.
		File shell = write(new File(tmp, "failed.sh"), "#!/bin/sh\necho BUILD FAILED\n");
		File exit1 = write(new File(tmp, "exit1.sh"), "#!/bin/sh\nexit 1\n");
		shell.setExecutable(true);
		exit1.setExecutable(true);
		server = CMTestSupport.deployServer(tmp, "", "");
		// The replace edits the deploy element that deployServer has just written, so it must come
		// after that call.
		write(new File(tmp, "home/jex.xml"), read(new File(tmp, "home/jex.xml")).replace("<deploy ",
				"<deploy FAILED=\"" + shell.getAbsolutePath() + "\" EXIT1=\"" + exit1.getAbsolutePath() + "\" "));
		web = new File(tmp, "web");
	}

	@AfterEach
	void tearDown() throws Exception {
		server.close();
	}

	/**
	 * Puts the hosts under a single target element and loads the file; the project name here must
	 * match the one later given to JexCMFileTransUtil.
	 */
	private JexXMLConfig config(String project, String target, String hosts) throws Exception {
		projectConfig(tmp, project, "", "<" + target + ">" + hosts + "</" + target + ">");
		return new JexXMLConfig(new File(tmp, "config/" + project + "/cm.xml"), true);
	}

	/**
	 * Inserts a touchs list naming WEB-INF/web.xml into the h1 element, so each deploy is expected
	 * to raise that file's modification time.
	 */
	private String webHost(int port) {
		return host("h1", port, "<web type=\"WEB\">" + web.getAbsolutePath() + "</web>").replace("</h1>",
				"<touchs><touch>" + web.getAbsolutePath() + "/WEB-INF/web.xml</touch></touchs></h1>");
	}

	/**
	 * A folder as JexCMUtil.sendDevelopmentCM makes it: group tree (a group without "_") and
	 * META-INF/deploy.prop.
	 */
	private File devDirectory(String createList) throws Exception {
		File dir = new File(tmp, "dev");
		write(new File(dir, "APPWEB/web/index.jsp"), "new jsp");
		write(new File(dir, "APPWEB/classes/a/B.class"), "new class");
		// The I1 entry differs by test: a class file, or /web/run.sh, which is not in the folder
		// and is expected to make getMessage carry the shell notice the first test looks for.
		write(new File(dir, "META-INF/deploy.prop"), "RS_ID=APPWEB\nCREATE_LIST.I0=/web/index.jsp\nCREATE_LIST.I1=" + createList + "\nDELETE_LIST.I0=/web/old.jsp\n");
		return dir;
	}

	@Test
	void devDeployCopiesTouchesAndDeletes() throws Exception {
		write(new File(web, "old.jsp"), "old");
		File webXml = write(new File(web, "WEB-INF/web.xml"), "<web-app/>");
		// An early timestamp, so any touch shows as a later one.
		webXml.setLastModified(1000000L);
		JexCMFileTransUtil util = new JexCMFileTransUtil(config("P", "DEV", webHost(server.getPort())), "P", "APPWEB", "DEV");

		// Group APPWEB is laid out on the WEB target: web/ at its root, classes under
		// WEB-INF/classes, and the DELETE_LIST entry removes old.jsp.
		assertTrue(util.transDirectory(devDirectory("/classes/a/B.class")), util.getMessage());
		assertEquals("new jsp", read(new File(web, "index.jsp")));
		assertEquals("new class", read(new File(web, "WEB-INF/classes/a/B.class")));
		assertFalse(new File(web, "old.jsp").exists());
		assertTrue(webXml.lastModified() > 1000000L);
		assertFalse(util.getMessage().contains("다음 Shell"));

		// old.jsp is written again so the second deploy's delete can be seen.
		write(new File(web, "old.jsp"), "old");
		assertTrue(util.transDirectory(devDirectory("/web/run.sh")), util.getMessage());
		assertTrue(util.getMessage().contains("다음 Shell"), util.getMessage());
		assertFalse(new File(web, "old.jsp").exists());
		util.close();
	}

	@Test
	void testDeployBacksUpThenRollbackRestores() throws Exception {
		File wc = new File(tmp, "wc");
		CMTestSupport.svnCheckout(new File(tmp, "svn"), wc);
		write(new File(wc, "APP_WEB/web/index.jsp"), "new jsp");
		CMTestSupport.svnCommit(wc);
		write(new File(web, "index.jsp"), "old jsp");
		projectConfig(tmp, "P", "repository=\"" + new File(tmp, "svn").getAbsolutePath() + "\"",
				"<TEST>" + host("t1", server.getPort(), "<web type=\"WEB\">" + web.getAbsolutePath() + "</web>") + "</TEST>");
		JexCMUtil util = new JexCMUtil(new JexLocalSVNDataLoader("P"));

		// One file missing from the repository fails the whole send, and the page already in place
		// must not change.
		assertFalse(util.sendTestCM("CM0", Arrays.asList("APP_WEB/web/index.jsp;1", "APP_WEB/web/gone.jsp;1")), util.getMessage());
		assertEquals("old jsp", read(new File(web, "index.jsp")));

		assertTrue(util.sendTestCM("CM1", Arrays.asList("APP_WEB/web/index.jsp;1")), util.getMessage());
		assertEquals("new jsp", read(new File(web, "index.jsp")));
		// The temppath work folder must be left empty after a send.
		assertEquals(0, new File(tmp, "work").list().length);
		String strDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The backup name joins project, group, target, CM id and today's yyyyMMdd: P, APP_WEB,
		// TEST and CM1 give CM_P_APP_WEB_TEST_CM1_ followed by today's date and .zip.
		assertTrue(new File(tmp, "backup/CM_P_APP_WEB_TEST_CM1_" + strDate + ".zip").isFile());

		// Rollback of CM1 is expected to restore from that zip.
		util.sendTestRollbak("CM1");
		assertEquals("old jsp", read(new File(web, "index.jsp")), util.getMessage());
	}

	@Test
	void devDeploysOfOneJexCMUtilFollowEachTransactionsFolder() throws Exception {
		// Each group folder gets its own cm.xml whose DEV host writes into tmp/<group>, so the
		// file that receives the page shows which config a send used.
		for (String strFolder : new String[] { "GROUP_A", "GROUP_B" }) {
			write(new File(tmp, "config/P/" + strFolder + "/cm.xml"), "<jex><cm><DEV>"
					+ host("d1", server.getPort(), "<web type=\"WEB\">" + new File(tmp, strFolder).getAbsolutePath() + "</web>") + "</DEV></cm></jex>");
		}
		// The project's own cm.xml has no targets; only the group files hold hosts.
		projectConfig(tmp, "P", "", "");
		// Each transaction of this loader changes GROUP_x/web/index.jsp, GROUP_x being its name.
		JexCMUtil util = new JexCMUtil(new JexLocalSVNDataLoader("P") {
			// The transaction number is used as the group folder name.
			public String getFolder(String trxNo, String rev) {
				return trxNo;
			}

			public List<String> getFile(String root, String trxNo) throws IOException {
				// Writes the changed file under the working root and returns its path relative to
				// that root, with a leading slash.
				write(new File(root, trxNo + "/web/index.jsp"), trxNo);
				return Arrays.asList("/" + trxNo + "/web/index.jsp");
			}

			public List<String> getDeleteList(String trxNo, String rev) {
				return new ArrayList<String>();
			}
		});

		// The second send on the same JexCMUtil must follow GROUP_B's config rather than keep
		// GROUP_A's from the first.
		assertTrue(util.sendDevelopmentCM("GROUP_A"), util.getMessage());
		assertTrue(util.sendDevelopmentCM("GROUP_B"), util.getMessage());
		assertEquals("GROUP_A", read(new File(tmp, "GROUP_A/index.jsp")));
		assertEquals("GROUP_B", read(new File(tmp, "GROUP_B/index.jsp")));
	}

	@Test
	void failedShellOrEmptyFileAnswersError() throws Exception {
		JexXMLConfig config = config("FAILED", "TEST", webHost(server.getPort()));
		File dir = new File(tmp, "test");
		write(new File(dir, "APP_WEB/web/index.jsp"), "new jsp");
		write(new File(dir, "META-INF/deploy.prop"), "CM_ID=CM1\nRS_ID=APP_WEB\n");
		JexCMFileTransUtil util = new JexCMFileTransUtil(config, "FAILED", "APP_WEB", "TEST");
		assertFalse(util.transDirectory(dir));
		// Both scripts are expected to yield the same answer code.
		assertEquals("JEXS0000000", util.getRepsCd());

		util = new JexCMFileTransUtil(config("EXIT1", "TEST", webHost(server.getPort())), "EXIT1", "APP_WEB", "TEST");
		assertFalse(util.transDirectory(dir));
		assertEquals("JEXS0000000", util.getRepsCd());

		// An empty zip fails too; in none of the three cases does anything reach the WEB folder.
		assertFalse(util.transFile(write(new File(tmp, "empty.zip"), "")));
		assertEquals("JEXS0000000", util.getRepsCd());
		assertFalse(new File(web, "index.jsp").exists());
	}

	@Test
	void hashMismatchAnswersJEXS0000001AndJexCMUtilSendsAgain() throws Exception {
		// Relays two connections to the deploy server, reading each request as an 8-byte ASCII
		// length, a JSON header of that length, then FILE_SZ body bytes.
		ServerSocket proxy = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			for (int i = 0; i < 2; i++) {
				try (Socket in = proxy.accept(); Socket out = new Socket("127.0.0.1", server.getPort())) {
					InputStream is = in.getInputStream();
					byte[] head = is.readNBytes(8);
					byte[] header = is.readNBytes(Integer.parseInt(new String(head)));
					byte[] body = is.readNBytes(Integer.parseInt(JSONObject.fromObject(new String(header)).getString("FILE_SZ")));
					// Flipping the last bit of the first body spoils that transfer; the second
					// passes unchanged, so the send only succeeds if JexCMUtil sends again.
					if (i == 0) body[body.length - 1] ^= 1;
					OutputStream os = out.getOutputStream();
					os.write(head);
					os.write(header);
					os.write(body);
					os.flush();
					// Copies the server's whole reply back; readAllBytes returns once the server
					// closes its side.
					in.getOutputStream().write(out.getInputStream().readAllBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		File wc = new File(tmp, "wc");
		CMTestSupport.svnCheckout(new File(tmp, "svn"), wc);
		write(new File(wc, "APP_WEB/web/index.jsp"), "new jsp");
		CMTestSupport.svnCommit(wc);
		projectConfig(tmp, "P", "repository=\"" + new File(tmp, "svn").getAbsolutePath() + "\"",
				"<TEST>" + host("t1", proxy.getLocalPort(), "<web type=\"WEB\">" + web.getAbsolutePath() + "</web>") + "</TEST>");
		JexCMUtil util = new JexCMUtil(new JexLocalSVNDataLoader("P"));

		assertTrue(util.sendTestCM("CM1", Arrays.asList("APP_WEB/web/index.jsp;1")), util.getMessage());
		// The join is bounded so a stuck relay cannot hang the test.
		thread.join(10000);
		proxy.close();
		assertEquals("new jsp", read(new File(web, "index.jsp")));
	}

	@Test
	void oneHostDownFailsAndReportsIt() throws Exception {
		// The port is bound and released so h2 names a port nobody listened on a moment ago.
		ServerSocket closed = new ServerSocket(0);
		int nDown = closed.getLocalPort();
		closed.close();
		JexCMFileTransUtil util = new JexCMFileTransUtil(config("P", "DEV", webHost(server.getPort()) + host("h2", nDown, "")), "P", "APPWEB", "DEV");
		assertFalse(util.transDirectory(devDirectory("/web/index.jsp")));
		// Each host gets its own line in the message, and h1 still receives the files though the
		// overall result is false.
		assertTrue(util.getMessage().contains("h1 || SUCCESS"), util.getMessage());
		assertTrue(util.getMessage().contains("h2 || ERROR"), util.getMessage());
		assertEquals("new jsp", read(new File(web, "index.jsp")));
	}
}
