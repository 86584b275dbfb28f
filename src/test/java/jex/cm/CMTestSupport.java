package jex.cm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Helpers shared by the tests: files, Base64 and the system settings (JEX_HOME/jex.xml).
 */
public class CMTestSupport {

	public static final String COPY_INFO = "<copyInfo WEB=\"jex.cm.worker.util.copy.JexCMCopyWEB\" EAR=\"jex.cm.worker.util.copy.JexCMCopyEAR\""
			+ " ETC=\"jex.cm.worker.util.copy.JexCMCopyETC\" FTPWEB=\"jex.cm.worker.util.copy.ftp.JexCMFTPWEB\""
			+ " FTPEAR=\"jex.cm.worker.util.copy.ftp.JexCMFTPEAR\" FTPETC=\"jex.cm.worker.util.copy.ftp.JexCMFTPETC\"/>";

	/**
	 * Writes home/jex.xml with the given children of the cm element and other root children, and
	 * points JEX_HOME at it.
	 */
	public static void systemConfig(File home, String cm, String other) throws IOException {
		write(new File(home, "jex.xml"), "<jex><cm " + cm + ">" + COPY_INFO + "</cm>" + other + "</jex>");
		System.setProperty("JEX_HOME", home.getAbsolutePath());
	}

	public static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static String read(File file) throws IOException {
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	public static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
