/*
 * Stand-in for the in-house framework's jex.util.JexSVNLookClient (not available): looks into a
 * local Subversion repository (a transaction or a revision) through SVNKit's SVNLookClient.
 */
package jex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.admin.ISVNChangeEntryHandler;
import org.tmatesoft.svn.core.wc.admin.SVNChangeEntry;
import org.tmatesoft.svn.core.wc.admin.SVNLookClient;

public class JexSVNLookClient {

	static {
		FSRepositoryFactory.setup();
	}

	private JexSVNLookClientConfig _config = null;

	public JexSVNLookClient(JexSVNLookClientConfig config) {
		_config = config;
	}

	private SVNLookClient getLookClient() {
		return SVNClientManager.newInstance(null, _config.getId(), _config.getPassword()).getLookClient();
	}

	private File getRepository() {
		return new File(_config.getRepository());
	}

	/**
	 * 트랜잭션 (rev 가 비었을 때) 또는 리비전의 변경 항목
	 */
	private List<SVNChangeEntry> getEntries(String txn, String rev) throws SVNException {
		final List<SVNChangeEntry> result = new ArrayList<SVNChangeEntry>();
		ISVNChangeEntryHandler handler = new ISVNChangeEntryHandler() {
			public void handleEntry(SVNChangeEntry entry) {
				result.add(entry);
			}
		};
		if (StringUtil.isBlank(rev)) {
			getLookClient().doGetChanged(getRepository(), txn, handler, false);
		} else {
			getLookClient().doGetChanged(getRepository(), SVNRevision.parse(rev), handler, false);
		}
		return result;
	}

	/**
	 * 추가, 변경된 항목
	 */
	public List<SVNChangeEntry> getChangeList(String txn, String rev) throws SVNException {
		List<SVNChangeEntry> result = new ArrayList<SVNChangeEntry>();
		for (SVNChangeEntry entry : getEntries(txn, rev)) {
			if (entry.getType() != SVNChangeEntry.TYPE_DELETED) result.add(entry);
		}
		return result;
	}

	/**
	 * 삭제된 항목
	 */
	public List<SVNChangeEntry> getDeleteList(String txn, String rev) throws SVNException {
		List<SVNChangeEntry> result = new ArrayList<SVNChangeEntry>();
		for (SVNChangeEntry entry : getEntries(txn, rev)) {
			if (entry.getType() == SVNChangeEntry.TYPE_DELETED) result.add(entry);
		}
		return result;
	}

	/**
	 * 추가, 변경된 파일을 rootPath 아래 저장소 경로 그대로 저장한다.
	 */
	public List<SVNChangeEntry> saveSVNFileData(String rootPath, String txn, String rev) throws SVNException {
		List<SVNChangeEntry> result = new ArrayList<SVNChangeEntry>();
		for (SVNChangeEntry entry : getChangeList(txn, rev)) {
			if (entry.getKind() == SVNNodeKind.DIR) continue;
			save(entry.getPath(), rootPath, txn, rev);
			result.add(entry);
		}
		return result;
	}

	/**
	 * 파일 하나 (APP_WEB/web/a.jsp) 를 그 리비전으로 rootPath 아래 저장한다.
	 */
	public void saveSVNFileData(String file, String rootPath, String txn, String rev) throws SVNException {
		save(file.startsWith("/") ? file : "/" + file, rootPath, txn, rev);
	}

	private void save(String path, String rootPath, String txn, String rev) throws SVNException {
		File file = new File(rootPath, path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (StringUtil.isBlank(rev)) {
					getLookClient().doCat(getRepository(), path, txn, out);
				} else {
					getLookClient().doCat(getRepository(), path, SVNRevision.parse(rev), out);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new SVNException(SVNErrorMessage.create(SVNErrorCode.IO_ERROR, e.getMessage()), e);
		}
	}
}
