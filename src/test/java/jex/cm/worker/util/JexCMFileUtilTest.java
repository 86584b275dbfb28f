/*
 * Calls JexCMFileUtil.process with a map describing a BACKUP, DELETE and COPY job, and checks the
 * resulting folder layouts and the restore of its backup zip by JexCMBackupUtil. Source files sit
 * under source/R1 as a group tree of classes, lib, src and web. COPY targets and the delete list
 * travel as Base64-encoded JSON. setUp writes a jex.xml whose copyInfo maps the WEB, EAR and ETC
 * types to copy classes.
 */
package jex.cm.worker.util;

import static jex.cm.CMTestSupport.base64;
import static jex.cm.CMTestSupport.read;
import static jex.cm.CMTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jex.cm.CMTestSupport;

/**
 * The BACKUP, DELETE and COPY job as JexCMFileUtil.process joins it, and the restore of its backup.
 */
public class JexCMFileUtilTest {

	@TempDir
	File tmp;

	File source;

	@BeforeEach
	void setUp() throws Exception {
		CMTestSupport.systemConfig(new File(tmp, "home"), "", "");
		source = new File(tmp, "source");
		write(new File(source, "R1/classes/a/B.class"), "new class");
		write(new File(source, "R1/lib/x.jar"), "new jar");
		write(new File(source, "R1/src/a/B.java"), "class B {}");
		write(new File(source, "R1/src/a/m.properties"), "k=v");
		write(new File(source, "R1/web/index.jsp"), "new jsp");
	}

	/**
	 * A null copy or delete list becomes an empty string, which the last test shows leaves that
	 * step with nothing to do.
	 */
	private Map<String, String> job(String copy, String deleteList) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("JOB_LIST", "BACKUP,DELETE,COPY");
		map.put("SOURCE_PATH", source.getAbsolutePath());
		map.put("RS_ID", "R1");
		map.put("TARGET_PATH", copy == null ? "" : base64(copy));
		map.put("DELETE_LIST", deleteList == null ? "" : base64(deleteList));
		map.put("BACKUP_FILE", new File(tmp, "backup/b.zip").getAbsolutePath());
		return map;
	}

	/**
	 * One COPY entry pairing a layout type with a target folder.
	 */
	private String copy(String type, File path) {
		return "{\"TYPE\":\"" + type + "\",\"PATH\":\"" + path.getAbsolutePath() + "\"}";
	}

	@Test
	void backupDeleteCopyIntoWebLayoutThenRestore() throws Throwable {
		File web = new File(tmp, "web");
		File repo = new File(tmp, "repo");
		write(new File(web, "index.jsp"), "old jsp");
		write(new File(web, "old.jsp"), "old page");
		File webXml = write(new File(web, "WEB-INF/web.xml"), "<web-app/>");
		webXml.setLastModified(1000000L);
		write(new File(repo, "src/a/Old.java"), "old src");
		write(new File(repo, "classes/a/Old.class"), "old class");

		// Delete paths are group-relative: /web/old.jsp is expected to go from the WEB target and
		// /src/a/Old.java from REPOSITORY_PATH, its compiled Old.class with it.
		Map<String, String> map = job("{\"COPY\":[" + copy("WEB", web) + "],\"TOUCH\":[\"" + webXml.getAbsolutePath() + "\"]}",
				"[\"/web/old.jsp\",\"/src/a/Old.java\"]");
		map.put("REPOSITORY_PATH", repo.getAbsolutePath());
		JexCMFileUtil.process(map);

		// WEB layout: classes and non-Java files of src go to WEB-INF/classes, Java sources to
		// WEB-INF/src only, lib to WEB-INF/lib, web to the root.
		assertEquals("new class", read(new File(web, "WEB-INF/classes/a/B.class")));
		assertEquals("k=v", read(new File(web, "WEB-INF/classes/a/m.properties")));
		assertFalse(new File(web, "WEB-INF/classes/a/B.java").exists());
		assertEquals("new jar", read(new File(web, "WEB-INF/lib/x.jar")));
		assertEquals("class B {}", read(new File(web, "WEB-INF/src/a/B.java")));
		assertEquals("new jsp", read(new File(web, "index.jsp")));
		assertFalse(new File(web, "old.jsp").exists());
		assertFalse(new File(repo, "src/a/Old.java").exists());
		assertFalse(new File(repo, "classes/a/Old.class").exists());
		assertTrue(webXml.lastModified() > 1000000L);

		// The restore must bring back files both overwritten and deleted, in the target and in the
		// repository path.
		new JexCMBackupUtil().restore(new File(tmp, "backup/b.zip"));

		assertEquals("old jsp", read(new File(web, "index.jsp")));
		assertEquals("old page", read(new File(web, "old.jsp")));
		assertEquals("old src", read(new File(repo, "src/a/Old.java")));
		assertEquals("old class", read(new File(repo, "classes/a/Old.class")));
	}

	@Test
	void copyIntoEarAndEtcLayouts() throws Throwable {
		File ear = new File(tmp, "ear");
		File etc = new File(tmp, "etc");
		write(new File(ear, "APP-INF/lib/x.jar"), "old jar");
		// EAR uses APP-INF where WEB uses WEB-INF and leaves out web files; ETC copies the group
		// tree as it is.
		JexCMFileUtil.process(job("{\"COPY\":[" + copy("EAR", ear) + "," + copy("ETC", etc) + "]}", null));

		assertEquals("new class", read(new File(ear, "APP-INF/classes/a/B.class")));
		assertEquals("new jar", read(new File(ear, "APP-INF/lib/x.jar")));
		assertEquals("class B {}", read(new File(ear, "APP-INF/src/a/B.java")));
		assertFalse(new File(ear, "index.jsp").exists());
		assertEquals("new jsp", read(new File(etc, "web/index.jsp")));
		assertEquals("new class", read(new File(etc, "classes/a/B.class")));
	}

	@Test
	void dateFunctionInPathNamesTheFolder() throws Throwable {
		File base = new File(tmp, "dated");
		// The folder must be named today's yyyyMMdd, an underscore and its first four characters,
		// so lower-case mm is expected to give the month.
		JexCMFileUtil.process(job("{\"COPY\":[{\"TYPE\":\"ETC\",\"PATH\":\"" + base.getAbsolutePath() + "/${DATE:yyyymmdd}_${DATE:yyyy}\"}]}", null));
		String strToday = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("new jsp", read(new File(base, strToday + "_" + strToday.substring(0, 4) + "/web/index.jsp")));
	}

	@Test
	void blankTargetOrDeleteListDoesNothingAndUnknownTypeIsSkipped() throws Throwable {
		File web = new File(tmp, "web");
		write(new File(web, "old.jsp"), "old page");
		// Blank target: the delete list alone removes nothing.
		JexCMFileUtil.process(job(null, "[\"/web/old.jsp\"]"));
		assertEquals("old page", read(new File(web, "old.jsp")));

		// Blank delete list: the copy runs and old.jsp stays.
		JexCMFileUtil.process(job("{\"COPY\":[" + copy("WEB", web) + "]}", null));
		assertEquals("old page", read(new File(web, "old.jsp")));
		assertEquals("new jsp", read(new File(web, "index.jsp")));

		File other = new File(tmp, "other");
		// A type outside copyInfo is skipped and writes nothing.
		JexCMFileUtil.process(job("{\"COPY\":[" + copy("NONE", other) + "]}", null));
		assertNull(read(new File(other, "index.jsp")));
	}
}
