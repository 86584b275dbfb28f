/*
 * Starts the webapp under home/webapp in an embedded Jetty and checks that its auto-deploy manager
 * picks up due jobs from the job store, deploys them, runs a job given on request, and stops
 * polling once Jetty stops. Jobs are JSON files under data/<project>, and a job counts as done
 * once its State is above 1. Two projects with their own deploy servers both use a slow deploy
 * script, whose log shows whether their jobs overlapped.
 */
package jex.cm.studio.manager;

import static jex.cm.CMTestSupport.host;
import static jex.cm.CMTestSupport.projectConfig;
import static jex.cm.CMTestSupport.read;
import static jex.cm.CMTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jex.cm.CMTestSupport;
import jex.json.JSONObject;
import jex.matrix.standard.JexStandardServer;

/**
 * JexAutoDeployServlet in Jetty with home/webapp (its dataloader the CM service's job store).
 */
public class JexAutoDeployServletTest {

	@TempDir
	File tmp;

	/**
	 * Rereads the job file every 100 ms for up to 30 s and returns State once it exceeds 1, or
	 * null when time runs out.
	 */
	private String waitState(String project, String id) throws Exception {
		for (int i = 0; i < 300; i++) {
			JSONObject job = JSONObject.fromObject(read(new File(tmp, "data/" + project + "/" + id + ".json")));
			if (job.get("State") != null && job.getInt("State") > 1) return job.getString("State");
			Thread.sleep(100);
		}
		return null;
	}

	private boolean isPolling() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// JexCMRemoteManager runs its pass on the caller's thread, which then bears the same name.
			if (t.isAlive() && t != Thread.currentThread() && JexAutoDepolyManager.class.getName().equals(t.getName())) return true;
		}
		return false;
	}

	@Test
	void servletRunsDueJobsSideBySideDeploysOnRequestAndStops() throws Exception {
		JexStandardServer server1 = CMTestSupport.deployServer(tmp, "", "<cmservice data=\"" + new File(tmp, "data").getAbsolutePath() + "\"/>");
		JexStandardServer server2 = new JexStandardServer(0);
		new Thread(server2).start();
		// Logs start, sleeps two seconds, logs end, then runs the shipped deploy shell; the
		// replace below assigns it to both P1 and P2.
		File slow = write(new File(tmp, "slow.sh"), "#!/bin/sh\necho start >> " + tmp + "/slow.log\nsleep 2\necho end >> " + tmp + "/slow.log\nexec "
				+ new File("home/bin/deploy.sh").getAbsolutePath() + "\n");
		slow.setExecutable(true);
		write(new File(tmp, "home/jex.xml"), read(new File(tmp, "home/jex.xml")).replace("<deploy ", "<deploy P2=\"" + slow + "\" P1=\"" + slow + "\" "));
		File wc = new File(tmp, "wc");
		CMTestSupport.svnCheckout(new File(tmp, "svn"), wc);
		write(new File(wc, "APP_WEB/web/index.jsp"), "jsp r1");
		CMTestSupport.svnCommit(wc);
		int[] ports = { server1.getPort(), server2.getPort() };
		for (int i = 1; i <= 2; i++) {
			projectConfig(tmp, "P" + i, "repository=\"" + tmp + "/svn\"", "<TEST>" + host("t1", ports[i - 1], "<web type=\"WEB\">" + tmp + "/web" + i + "</web>") + "</TEST>");
			write(new File(tmp, "data/P" + i + "/CM" + i + ".json"), "{\"Id\":\"CM" + i + "\",\"ProjectId\":\"P" + i + "\",\"Target\":2,\"Files\":[\"APP_WEB/web/index.jsp;1\"]}");
		}
		// Dated far ahead, so the polling passes leave it and only the explicit deploly call runs
		// it.
		write(new File(tmp, "data/P1/CM3.json"), "{\"Id\":\"CM3\",\"ProjectId\":\"P1\",\"Target\":2,\"Date\":\"20991231000000\",\"Files\":[\"APP_WEB/web/index.jsp;1\"]}");

		Server jetty = new Server(0);
		jetty.setHandler(new WebAppContext(new File("home/webapp").getAbsolutePath(), "/"));
		jetty.start();
		try {
			assertEquals("2", waitState("P1", "CM1"));
			assertEquals("2", waitState("P2", "CM2"));
			assertEquals("jsp r1", read(new File(tmp, "web1/index.jsp")));
			assertEquals("jsp r1", read(new File(tmp, "web2/index.jsp")));
			List<String> log = java.nio.file.Files.readAllLines(new File(tmp, "slow.log").toPath());
			// start, start, end, end shows the two projects deployed side by side; one after the
			// other would log start, end, start, end.
			assertEquals(List.of("start", "start", "end", "end"), log);
			assertTrue(isPolling());

			// The call is expected to run CM3 although its date is not yet due.
			JexAutoDepolyManager.deploly(new JexCMInfo("P1", "CM3", "on request", null, JexCMInfo.TARGET_TEST));
			assertEquals("2", waitState("P1", "CM3"));
		} finally {
			jetty.stop();
			server1.close();
			server2.close();
		}
		// Polling may take a moment to wind down after Jetty stops, so this waits up to ten
		// seconds.
		for (int i = 0; i < 100 && isPolling(); i++) {
			Thread.sleep(100);
		}
		assertFalse(isPolling());
	}
}
