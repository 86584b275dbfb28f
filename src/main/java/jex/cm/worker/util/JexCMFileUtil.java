package jex.cm.worker.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jex.util.StringUtil;

/**
 * Jex CM 패키지 에서 사용되는 파일 일괄작업을 위한 클래스를 처리한다.
 */
public class JexCMFileUtil {

	public static void main( String[] args ) throws Throwable {
		System.out.println("Start !!");
		// Arguments are key=value pairs; ones without "=" are ignored, and a repeated key keeps
		// its last value.
		if(args == null) return;
		
		Map<String, String> map = new HashMap<String, String>();
		int nIndex = 0;
		for(String s: args) {
			nIndex =  s.indexOf("=");
			if (nIndex == -1) continue;
			map.put(s.substring(0, nIndex).trim(), s.substring(nIndex +1).trim());
		}
		
		process(map);
		System.exit(0);
	}
	
	/**
	 * 
	 * @param config
	 * <Pre>
	 * config 정보
	 * key     	   value    
	 * --------    -----------------------
	 * JOB_LIST 	DELETE,BACKUP,COPY
	 * RS_ID		20100622165044680 (request ID)
	 * SOURCE_PATH	/data/itm/cm/source
	 * BACKUP_FILE
	 * TARGET_PATH
	 * DELETE_LIST
	 * REPOSITORY_PATH
	 * </Pre>
	 * 
	 * @throws Throwable
	 */
	public static void process(Map<String, String> config) throws Throwable {
		
		String strJobList = config.get("JOB_LIST");
		if(StringUtil.isBlank(strJobList)) return;
		
		System.out.println(config);
			
		// The job's source folder is SOURCE_PATH/RS_ID.
		String strSourcePath = config.get("SOURCE_PATH") +File.separator+config.get("RS_ID");
		
		// 1. backup 파일 처리
		if(	strJobList.indexOf("BACKUP") != -1 &&
			StringUtil.isBlank(config.get("BACKUP_FILE")) == false)
		{
			JexCMBackupUtil backupUtil = new JexCMBackupUtil();
			// REPOSITORY_PATH is passed as the comma-separated etc paths, which are backed up into
			// the B_R folders.
			backupUtil.backup( 	strSourcePath, 
								config.get("DELETE_LIST"),
								config.get("TARGET_PATH"), 
								config.get("BACKUP_FILE"),
								config.get("REPOSITORY_PATH")
			);
		}
		
		// 2. delete 파일 처리
		if( strJobList.indexOf("DELETE") != -1 ) {
			JexCMDeleteUtil deleteUtil = new JexCMDeleteUtil();
			deleteUtil.delete( 	config.get("DELETE_LIST"),
									config.get("TARGET_PATH"),
									config.get("REPOSITORY_PATH")
			);
		}

		// 3. copy 파일 처리
		if( strJobList.indexOf("COPY") != -1 ) {
			JexCMCopyUtil copyUtil = new JexCMCopyUtil();
			copyUtil.copy( 	strSourcePath, config.get("TARGET_PATH"));
		}
	}
}
