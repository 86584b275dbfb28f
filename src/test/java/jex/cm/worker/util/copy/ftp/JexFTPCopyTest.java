/*
 * Runs the COPY job through JexCMFileUtil.process against an Apache FtpServer started in-process
 * on loopback, then checks where each file of a small release lands on the server's disk for the
 * FTPWEB, FTPEAR and FTPETC target types. setUp starts the server and builds the release tree;
 * copy writes a fresh system config that points all three target types at that server and runs the
 * job; tearDown stops the server. Both FTP users have a local folder as their home, so the tests
 * read the results straight from that folder.
 */
package jex.cm.worker.util.copy.ftp;

import static jex.cm.CMTestSupport.base64;
import static jex.cm.CMTestSupport.read;
import static jex.cm.CMTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jex.cm.CMTestSupport;
import jex.cm.worker.util.JexCMFileUtil;

/**
 * The COPY job with FTPWEB, FTPEAR and FTPETC targets, against Apache FtpServer on loopback.
 */
public class JexFTPCopyTest {

	/**
	 * JUnit gives each test a fresh folder, which holds the FTP root, the source tree and the
	 * per-call JEX homes.
	 */
	@TempDir
	File tmp;

	FtpServer ftp;

	/**
	 * The port the server actually bound, which is only known after start because setUp asks for
	 * port 0.
	 */
	int nPort;

	/**
	 * Shared home of both FTP users, so the remote path /FTPWEB is the local folder root/FTPWEB.
	 */
	File root;

	@BeforeEach
	void setUp() throws Exception {
		root = new File(tmp, "ftp");
		root.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick any free port, so the test does not depend on a fixed one.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		for (String name : new String[] { "cm", "ro" }) {
			BaseUser user = new BaseUser();
			user.setName(name);
			user.setPassword("pw");
			user.setHomeDirectory(root.getAbsolutePath());
			// Only "cm" gets WritePermission, and "ro" gets no authorities, which is what makes
			// its uploads fail in the refusal test.
			user.setAuthorities("cm".equals(name) ? List.<Authority>of(new WritePermission()) : List.<Authority>of());
			factory.getUserManager().save(user);
		}
		ftp = factory.createServer();
		ftp.start();
		// Read after start, because the listener's real port is only known once it is bound.
		nPort = factory.getListener("default").getPort();
		// Release R1 has classes, lib, src and web folders, and each target type is expected to
		// place them differently.
		write(new File(tmp, "source/R1/classes/a/B.class"), "class");
		write(new File(tmp, "source/R1/lib/x.jar"), "jar");
		write(new File(tmp, "source/R1/src/a/B.java"), "src");
		write(new File(tmp, "source/R1/web/index.jsp"), "jsp");
	}

	@AfterEach
	void tearDown() {
		ftp.stop();
	}

	/**
	 * copy and touch are JSON fragments placed inside the COPY and TOUCH arrays; each user and
	 * password pair gets its own JEX home (for example home-cmwrong), so one call's config never
	 * serves another.
	 */
	private void copy(String user, String password, String copy, String touch) throws Throwable {
		String strFtp = "";
		for (String type : new String[] { "FTPWEB", "FTPEAR", "FTPETC" }) {
			// Each target type gets its own path /TYPE, so for example FTPEAR uploads end up under
			// root/FTPEAR.
			strFtp += "<" + type + " host=\"127.0.0.1\" port=\"" + nPort + "\" user=\"" + user + "\" password=\"" + password + "\" path=\"/" + type + "\"/>";
		}
		File home = new File(tmp, "home-" + user + password);
		CMTestSupport.systemConfig(home, "", "");
		// Splices the ftp section into the jex.xml that systemConfig wrote, just before its
		// closing cm tag.
		write(new File(home, "jex.xml"), read(new File(home, "jex.xml")).replace("</cm>", "<ftp>" + strFtp + "</ftp></cm>"));
		Map<String, String> map = new HashMap<String, String>();
		map.put("JOB_LIST", "COPY");
		map.put("SOURCE_PATH", new File(tmp, "source").getAbsolutePath());
		map.put("RS_ID", "R1");
		// For example {"COPY":[{"TYPE":"FTPWEB","PATH":""}],"TOUCH":["WEB-INF/web.xml"]}, sent
		// base64-encoded.
		map.put("TARGET_PATH", base64("{\"COPY\":[" + copy + "],\"TOUCH\":[" + touch + "]}"));
		JexCMFileUtil.process(map);
	}

	@Test
	void ftpWebUploadsIntoWebLayoutAndTouches() throws Throwable {
		// The file already exists on the server with a modification time of 1000000 ms, so a later
		// time proves TOUCH updated it, and unchanged content shows it was not rewritten.
		File webXml = write(new File(root, "FTPWEB/WEB-INF/web.xml"), "<web-app/>");
		webXml.setLastModified(1000000L);
		copy("cm", "pw", "{\"TYPE\":\"FTPWEB\",\"PATH\":\"\"}", "\"WEB-INF/web.xml\"");
		// FTPWEB puts classes, lib and src under WEB-INF, and the web folder's content at the
		// target root.
		assertEquals("class", read(new File(root, "FTPWEB/WEB-INF/classes/a/B.class")));
		assertEquals("jar", read(new File(root, "FTPWEB/WEB-INF/lib/x.jar")));
		assertEquals("src", read(new File(root, "FTPWEB/WEB-INF/src/a/B.java")));
		assertEquals("jsp", read(new File(root, "FTPWEB/index.jsp")));
		assertEquals("<web-app/>", read(webXml));
		assertTrue(webXml.lastModified() > 1000000L);
	}

	@Test
	void ftpEarUploadsUnderAppInfAndFtpEtcTheWholeTree() throws Throwable {
		copy("cm", "pw", "{\"TYPE\":\"FTPEAR\",\"PATH\":\"\"},{\"TYPE\":\"FTPETC\",\"PATH\":\"\"}", "");
		assertEquals("class", read(new File(root, "FTPEAR/APP-INF/classes/a/B.class")));
		assertEquals("jar", read(new File(root, "FTPEAR/APP-INF/lib/x.jar")));
		assertEquals("src", read(new File(root, "FTPEAR/APP-INF/src/a/B.java")));
		// FTPETC keeps the release layout as is, with web still a subfolder.
		assertEquals("jsp", read(new File(root, "FTPETC/web/index.jsp")));
		assertEquals("class", read(new File(root, "FTPETC/classes/a/B.class")));
	}

	@Test
	void refusedLoginOrFailedUploadFailsTheCopy() throws Throwable {
		// A wrong password must fail at login, while "ro" logs in but has its upload refused, for
		// both FTPWEB and FTPEAR.
		IOException e = assertThrows(IOException.class, () -> copy("cm", "wrong", "{\"TYPE\":\"FTPWEB\",\"PATH\":\"\"}", ""));
		assertTrue(e.getMessage().contains("login"), e.getMessage());
		e = assertThrows(IOException.class, () -> copy("ro", "pw", "{\"TYPE\":\"FTPWEB\",\"PATH\":\"\"}", ""));
		assertTrue(e.getMessage().contains("file trans faild"), e.getMessage());
		e = assertThrows(IOException.class, () -> copy("ro", "pw", "{\"TYPE\":\"FTPEAR\",\"PATH\":\"\"}", ""));
		assertTrue(e.getMessage().contains("file trans faild"), e.getMessage());
	}
}
