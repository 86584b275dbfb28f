/*
 * Stand-in for the CM service's job store (the CM service can't be had): CM jobs kept as plain
 * files <data>/<project>/<Id>.json, for example
 *   {"Id":"CM1","Desc":"배포","ProjectId":"P","Target":2,"Date":"20261212090000","Files":["APP_WEB/web/index.jsp;3"]}
 * setState records "State" and "Msg" in the job's file (written whole, by a move); a job with a
 * recorded state is not listed again. With no argument (as a servlet container builds it) the data
 * folder is the system setting cmservice@data.
 */
package stub.cmservice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import jex.cm.studio.manager.IJexAutoDeployDataLoader;
import jex.cm.studio.manager.JexCMInfo;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.sys.JexSystemConfig;
import jex.util.FileUtil;

public class JexCMJobStore implements IJexAutoDeployDataLoader {

	private File _fileData = null;

	public JexCMJobStore() {
		this(new File(JexSystemConfig.get("cmservice", "data")));
	}

	public JexCMJobStore(File data) {
		_fileData = data;
	}

	/**
	 * 모든 프로젝트의 상태가 없는 작업
	 */
	public List<JexCMInfo> getGroupData() {
		List<JexCMInfo> result = new ArrayList<JexCMInfo>();
		for (JSONObject job : getJobs(null)) {
			result.add(new JexCMInfo(job.getString("ProjectId"), job.getString("Id"), job.getString("Desc"), job.getString("Date"), job.getInt("Target")));
		}
		return result;
	}

	/**
	 * projectId (null 이면 모든 프로젝트) 의 상태가 없는 작업
	 */
	public synchronized List<JSONObject> getJobs(String projectId) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		File[] files = FileUtil.getFiles(projectId == null ? _fileData : new File(_fileData, projectId), projectId == null, new String[] { ".json" });
		if (files == null) return result;
		for (File file : files) {
			JSONObject job = read(file);
			if (!job.containsKey("State")) result.add(job);
		}
		return result;
	}

	public List<String> getDetailData(String projectId, String id, int target) {
		List<String> result = new ArrayList<String>();
		JSONArray files = (JSONArray) read(new File(_fileData, projectId + File.separator + id + ".json")).get("Files");
		for (int i = 0; files != null && i < files.size(); i++) {
			result.add(files.getString(i));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public synchronized void setState(String projectId, String id, int target, int state, String msg) {
		File file = new File(_fileData, projectId + File.separator + id + ".json");
		JSONObject job = read(file);
		job.put("State", state);
		job.put("Msg", msg);
		try {
			// 읽는 쪽이 쓰는 도중의 빈 파일을 보지 않도록 임시 파일에 쓰고 바꾼다
			File tmp = new File(file.getPath() + ".tmp");
			Files.write(tmp.toPath(), job.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject read(File file) {
		try {
			return JSONObject.fromObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
