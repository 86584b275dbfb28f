package jex.cm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

import jex.matrix.standard.JexStandardServer;

/**
 * Helpers shared by the tests: files, Base64 and the system settings (JEX_HOME/jex.xml).
 */
public class CMTestSupport {

	/**
	 * Copy-type names mapped to worker classes; systemConfig puts this inside every cm element it
	 * writes.
	 */
	public static final String COPY_INFO = "<copyInfo WEB=\"jex.cm.worker.util.copy.JexCMCopyWEB\" EAR=\"jex.cm.worker.util.copy.JexCMCopyEAR\""
			+ " ETC=\"jex.cm.worker.util.copy.JexCMCopyETC\" FTPWEB=\"jex.cm.worker.util.copy.ftp.JexCMFTPWEB\""
			+ " FTPEAR=\"jex.cm.worker.util.copy.ftp.JexCMFTPEAR\" FTPETC=\"jex.cm.worker.util.copy.ftp.JexCMFTPETC\"/>";

	/**
	 * Writes home/jex.xml with the given children of the cm element and other root children, and
	 * points JEX_HOME at it.
	 */
	public static void systemConfig(File home, String cm, String other) throws IOException {
		// cm is pasted in as raw attribute text of the cm element and other as raw root children,
		// so both must be well-formed or empty.
		write(new File(home, "jex.xml"), "<jex><cm " + cm + ">" + COPY_INFO + "</cm>" + other + "</jex>");
		// A system property of this JVM only: it stays set for later tests in the same JVM, and a
		// separately started process needs its own -DJEX_HOME.
		System.setProperty("JEX_HOME", home.getAbsolutePath());
	}

	/**
	 * System settings of a deploy server: backups under tmp/backup, the shipped deploy shell, the
	 * two workers; then the server started on a free port.
	 */
	public static JexStandardServer deployServer(File tmp, String cm, String other) throws Exception {
		String strBackup = new File(tmp, "backup").getAbsolutePath();
		// The same backup path goes both to the cm element and to worker JEXT0000000.
		systemConfig(new File(tmp, "home"), "config_path=\"" + new File(tmp, "config").getAbsolutePath() + "\" backup_path=\"" + strBackup + "\" " + cm,
				other + "<server><JEXT0000000 class=\"jex.cm.worker.JexT0000000\" shell_ext=\".sh\" backup_path=\"" + strBackup + "\"/>"
						+ "<JEXT0000001 class=\"jex.cm.worker.JexT0000001\"/></server>");
		// The replace hits every "</cm>", so other must not contain one. The relative path
		// home/bin/deploy.sh resolves against the working directory.
		write(new File(tmp, "home/jex.xml"), read(new File(tmp, "home/jex.xml")).replace("</cm>",
				"<deploy default=\"" + new File("home/bin/deploy.sh").getAbsolutePath() + "\"/></cm>"));
		JexStandardServer server = new JexStandardServer(0);
		Thread thread = new Thread(server);
		// Daemon, so a server left open does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	/**
	 * A project's settings: cm attributes and the hosts of each target.
	 */
	public static void projectConfig(File tmp, String project, String cm, String hosts) throws IOException {
		// Work files go under tmp/work; testDeployBacksUpThenRollbackRestores expects that folder
		// to be empty after a deploy.
		write(new File(tmp, "config/" + project + "/cm.xml"), "<jex><cm temppath=\"" + new File(tmp, "work").getAbsolutePath() + "\" " + cm + ">" + hosts + "</cm></jex>");
	}

	public static String host(String id, int port, String copys) {
		// The element is named after id, and copys is pasted in unescaped.
		return "<" + id + " ip=\"127.0.0.1\" port=\"" + port + "\"><copys>" + copys + "</copys></" + id + ">";
	}

	/**
	 * A new local repository checked out into wc.
	 */
	public static SVNURL svnCheckout(File repository, File wc) throws SVNException {
		SVNURL url = SVNRepositoryFactory.createLocalRepository(repository, true, false);
		SVNClientManager.newInstance().getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		return url;
	}

	/**
	 * Adds what is new in wc and commits; returns the new revision (-1 when refused by a hook).
	 */
	public static long svnCommit(File wc) throws SVNException {
		SVNClientManager manager = SVNClientManager.newInstance();
		// force is true, so already versioned paths under wc are not an error. Deletions scheduled
		// with doDelete are left to the commit.
		manager.getWCClient().doAdd(new File[] { wc }, true, false, false, SVNDepth.INFINITY, false, false, true);
		return manager.getCommitClient().doCommit(new File[] { wc }, false, "test", null, null, false, false, SVNDepth.INFINITY).getNewRevision();
	}

	public static File write(File file, String text) throws IOException {
		// file must have a parent directory, or getParentFile() is null. The result of mkdirs is
		// not checked; a failure only shows at the write.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static String read(File file) throws IOException {
		// null rather than an exception when the file is absent or is a directory, so tests can
		// assert absence with assertNull.
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	public static String base64(String text) {
		// Standard alphabet with padding over UTF-8 bytes; used for the TARGET_PATH and
		// DELETE_LIST fields.
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
