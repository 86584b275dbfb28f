package jex.cm.worker.util;

import java.io.File;
import java.io.IOException;

import jex.cm.worker.util.copy.IJexCMCopyInfo;
import jex.cm.worker.util.copy.JexCMCopyETC;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.util.BASE64;
import jex.util.FileUtil;
import jex.util.StringUtil;

/**
 * 지정된 파일을 지정한 위치에서 일괄 삭제한다.
 */
public class JexCMDeleteUtil extends JexCMFile {

	public JexCMDeleteUtil() throws IOException {
	}	

	/**
	 * 
	 * @param deleteFile 삭제할 파일 (Base64 Encoding 된 파일리스트이며,  JSON array를 가진다.)
	 * @param targetInfo 삭제 대상 정보 (Base64 Encoding 된 JSON )
	 * ex) {"COPY": [{ 
				 		"TYPE": "WS",
				         "PATH": "/webhome/app/ROOT" }
					,{ 
				 		"TYPE": "APP",
				         "PATH": "/webhome/app/ROOT" }
				 ]
	 		}				 
	 * @param repositoryPath 
	 * @throws Throwable
	 */
	public void delete(String deleteFile, String targetInfo, String repositoryPath) throws Throwable {

		JSONArray targetList = getFilePath(targetInfo);
		JSONArray deleteFileList = getDeleteFile( deleteFile);
		// Without a delete list nothing is removed, not even under repositoryPath.
		if(deleteFileList == null) return;
		
		IJexCMCopyInfo copyInfo = null;
		if(targetList != null) {
			JSONObject jsonObj = null;
			String strPath = null, strFile = null;
			for(int i=0; i<targetList.size();i++) {
				try {
					jsonObj = targetList.getJSONObject(i);
					if(jsonObj == null || jsonObj.isEmpty()) continue;
					strPath = checkFunctionValue(jsonObj.getString("PATH"));
					copyInfo = getCopyInfo(jsonObj.getString("TYPE"));
					// An unknown TYPE is logged and skipped; later targets and the repositoryPath
					// step still run.
					if(copyInfo == null) { setLog("copyInfo Null !! "+jsonObj); continue; }
					
					for(int j=0;j<deleteFileList.size();j++) {
						strFile = deleteFileList.getString(j);
						setLog("Delete : ["+strFile+"]  ["+strPath+"]");
						copyInfo.delete(strFile, strPath);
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
			
			// 추가 경로(repositoryPath) 삭제 (src,class 둘다 삭제함.)
			if( StringUtil.isBlank( repositoryPath ) == false ) {
				// The repositoryPath cleanup runs only when targetList is not null, since it sits
				// inside that check.
				JexCMCopyETC etcInfo =  new JexCMCopyETC(); 
				for(int j=0;j<deleteFileList.size();j++) {
					strFile = deleteFileList.getString(j);
					setLog("Delete : ["+strFile+"]  ["+repositoryPath+"]");

					// For src/ entries the compiled class under classes is removed too, e.g.
					// src/a/B.java also deletes classes/a/B.class.
					if(strFile.startsWith("/src/") || strFile.startsWith("src/")) {
						String strTargetFile = etcInfo.toOrgFileName(strFile);
						String strClassName = strTargetFile;
						// .java 확장자를 .class 로 바꾼다.
					    if( strClassName.toLowerCase().endsWith(".java") ) {
					    	strClassName = strClassName.substring(0, strClassName.length() - 5 ) + ".class";
					    }
					    
					    File file = new File( new File(repositoryPath, "classes"), strClassName);
						FileUtil.delete(file);
					}
					// 파일 삭제
					etcInfo.delete(strFile, repositoryPath);
				}
				etcInfo.close();
			}
		}

	}
	
	private JSONArray getDeleteFile(String deleteFileList) {
		if(StringUtil.isBlank(deleteFileList)) return null;
		// Decoded with the platform default charset, then parsed as a JSON array.
		String strDeleteList =  new String(BASE64.decodeBuffer(deleteFileList));
		setLog(strDeleteList);
		return JSONObject.fromArray(strDeleteList);
	}

}
