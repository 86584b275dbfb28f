/*
 * Drives a real Subversion commit through a pre-commit hook that starts JexCMDevelopment2 in a
 * separate JVM, and checks what the deploy server in this JVM writes into the DEV folder. The hook
 * passes JEX_HOME as a -D option because the child JVM does not see the system property that
 * deployServer sets here. Commits deploy while the server listens; once it is closed, the hook
 * must fail the commit and leave DEV as it was.
 */
package jex.cm.studio;

import static jex.cm.CMTestSupport.host;
import static jex.cm.CMTestSupport.projectConfig;
import static jex.cm.CMTestSupport.read;
import static jex.cm.CMTestSupport.svnCommit;
import static jex.cm.CMTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNClientManager;

import jex.cm.CMTestSupport;
import jex.matrix.standard.JexStandardServer;

/**
 * DEV deploys from a repository's pre-commit hook that runs JexCMDevelopment2 "$REPOS" "$TXN".
 */
public class JexCMDevelopmentTest {

	@TempDir
	File tmp;

	@Test
	void preCommitHookDeploysToDevAndRejectsWhenDevIsDown() throws Exception {
		// Port 0 makes the server take a free port, which the project config below reads back
		// through getPort, so the server has to exist before that config is written.
		JexStandardServer server = CMTestSupport.deployServer(tmp, "", "");
		File repository = new File(tmp, "demo");
		File dev = new File(tmp, "dev");
		File wc = new File(tmp, "wc");
		CMTestSupport.svnCheckout(repository, wc);
		projectConfig(tmp, "demo", "repository=\"" + repository.getAbsolutePath() + "\"",
				"<DEV>" + host("dev1", server.getPort(), "<web type=\"WEB\">" + dev.getAbsolutePath() + "</web>") + "</DEV>");
		// The classpath uses target/classes and target/lib, so the build's classes and copied
		// dependencies must exist; stdout goes to stderr, which Subversion hands back to the
		// committer when the hook rejects.
		File hook = write(new File(repository, "hooks/pre-commit"), "#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -DJEX_HOME='"
				+ new File(tmp, "home").getAbsolutePath() + "' -cp '" + new File("target/classes").getAbsolutePath() + ":"
				+ new File("target/lib").getAbsolutePath() + "/*' jex.cm.studio.JexCMDevelopment2 \"$1\" \"$2\" 1>&2\n");
		// Subversion skips a hook file that is not executable.
		hook.setExecutable(true);

		write(new File(wc, "GROUP_X/web/index.jsp"), "jsp 1");
		write(new File(wc, "GROUP_X/web/old.jsp"), "old");
		write(new File(wc, "GROUP_X/src/a/B.java"), "class B {}");
		write(new File(wc, "GROUP_X/lib/x.jar"), "jar");
		// Files under src and lib are expected under WEB-INF of the WEB target, and web files at
		// its root.
		assertEquals(1, svnCommit(wc));
		assertEquals("jsp 1", read(new File(dev, "index.jsp")));
		assertEquals("class B {}", read(new File(dev, "WEB-INF/src/a/B.java")));
		assertEquals("jar", read(new File(dev, "WEB-INF/lib/x.jar")));

		// The delete is scheduled through Subversion so the commit carries it as a removal.
		SVNClientManager.newInstance().getWCClient().doDelete(new File(wc, "GROUP_X/web/old.jsp"), false, false);
		assertEquals(2, svnCommit(wc));
		assertFalse(new File(dev, "old.jsp").exists());

		// With the server gone, the hook exits 1, the commit throws, and DEV keeps the first
		// revision's page.
		server.close();
		write(new File(wc, "GROUP_X/web/index.jsp"), "jsp 2");
		SVNException e = assertThrows(SVNException.class, () -> svnCommit(wc));
		assertTrue(e.getMessage().contains("EXIT Code :: 1"), e.getMessage());
		assertEquals("jsp 1", read(new File(dev, "index.jsp")));
	}
}
