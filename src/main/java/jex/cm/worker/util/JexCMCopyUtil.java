package jex.cm.worker.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jex.cm.worker.util.copy.IJexCMCopyInfo;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.util.JexProperties;
import jex.util.StringUtil;

/**
 * 지정된 경로의 모든 파일 카피
 */
public class JexCMCopyUtil extends JexCMFile {

	public JexCMCopyUtil() throws IOException {
	}

	/**
	 * copy 작업 진행
	 * @param sourceFile 원본 파일
	 * @param targetInfo copy 대상 정보 (Base64 Encoding 된 JSON )
	 *
	 * * copy 대상 정보 예
	 * <pre>
	 * {"COPY": [
	 * 			{ "TYPE": "WS",
	 * 			"PATH": "/webhome/app/ROOT" },
	 * 			{"TYPE": "APP","PATH": "/webhome/app/ROOT" }
	 *		],
	 * "TOUCH": [
	 * 			"WEB-INF/web.xml"]
	 * }
	 * </pre>
	 */
	public void copy(String sourceFile, String targetInfo) throws Throwable {

		// A blank targetInfo means nothing to copy; getFilePath also returns null when COPY is
		// missing or not an array.
		if(StringUtil.isBlank(targetInfo)) return;
		JSONArray copyList = getFilePath(targetInfo);
		IJexCMCopyInfo copyInfo = null;
		setLog("Copy Target :: "+ copyList);
		if(copyList != null) {
			JSONObject jsonObj = null;
			String strPath = null;
			JSONArray touchList = null;
			for(int i=0; i<copyList.size();i++) {
				try {
					jsonObj = copyList.getJSONObject(i);
					if(jsonObj == null || jsonObj.isEmpty()) continue;
					strPath = checkFunctionValue(jsonObj.getString("PATH"));
					copyInfo = getCopyInfo(jsonObj.getString("TYPE"));
					setLog("CopyInfo  :: "+ copyInfo );
					// An unknown TYPE is logged and skipped; the remaining targets are still copied.
					if(copyInfo == null) { setLog("copyInfo Null !! "+jsonObj); continue; }
					setLog("Copy : ["+ sourceFile +"] => ["+ strPath +"]");
					copyInfo.copy(sourceFile, strPath);

					// The TOUCH list is decoded again for every target and touched through that
					// target's helper.
					touchList = getTouchPath(targetInfo);
					if(touchList != null) {
						for(int j=0; j < touchList.size(); j++) {
							setLog("Touch : ["+touchList.getString(j) +"]");
							copyInfo.touch(touchList.getString(j));
						}
					}
				}
				finally {
					if(copyInfo != null) {
						try  {
							copyInfo.close();
						}
						catch(Throwable ignore) {
						}
					}
				}
			}
		}
	}

	/**
	 * Same as the backup reader: a missing INFO.MF yields empty properties.
	 */
	public JexProperties getMETA(File path) {
		JexProperties result = new JexProperties();
		InputStream in = null;
		try {
			in = new FileInputStream(
					new File(
							path.getAbsolutePath()+File.separator+"META-INF"
							,"INFO.MF"
		                )
		        );
		    result.load(in);
		}
		catch(Exception ex) {		        	
		}
		finally {
		    if(in != null)	try	{ in.close(); }catch(Exception ignore) {}		        	
		}
		return result;
	}		
}
