/*
 * Writes and restores zip backups of deployment targets. backup copies each target into a temp
 * folder Bn/file and each comma-separated extra path into B_Rn/file. It records the path in
 * META-INF/INFO.MF, adding TYPE for Bn folders, then zips the temp folder's children into
 * backupFile. restore unzips a backup beside itself, reads each folder's INFO.MF, copies its file
 * subfolder back to PATH and then deletes the unzipped folder. Both methods rely on the same
 * folder names, file subfolder and INFO.MF layout.
 */
package jex.cm.worker.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import jex.cm.worker.util.copy.IJexCMCopyInfo;
import jex.cm.worker.util.copy.JexCMCopyETC;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.util.BASE64;
import jex.util.FileUtil;
import jex.util.StringUtil;

public class JexCMBackupUtil extends JexCMFile {

	/**
	 * 백업한 파일을 POST대상 서버로 복사 한다.
	 * @param backupZipFile
	 * @throws IOException
	 */
	public void restore(String backupZipFile) throws IOException {
		restore(new File(backupZipFile));
	}

	/**
	 * 백업한 파일을 POST대상 서버로 복사 한다.
	 * @param backupZipFile
	 * @throws IOException
	 */
	public void restore(File backupZipFile) throws IOException {

		File[] fileList = null;

		Properties prop = null;
		File fileUnzip = null;
		try {

			// 파일 압축풀기
			fileUnzip = new File(backupZipFile.getParentFile(), backupZipFile.getName() + ".unzip");
			// Unzips into a sibling folder named after the zip, so backup.zip becomes
			// backup.zip.unzip, which the finally block removes.
			FileUtil.unZipFile(backupZipFile, fileUnzip);
			// 디렉토리 탐색
			fileList = fileUnzip.listFiles();

			IJexCMCopyInfo copyInfo = null;
			String strPath = null;

			for(File file : fileList) {
				if(file.isDirectory() == false) continue;
				// B_R folders come from backup's extra paths, whose INFO.MF has no TYPE, so they
				// use JexCMCopyETC.
				if(file.getName().startsWith("B_R")) {      		// 폴더명이 B_R로 시작 하는 폴더는 별도 처리
					// getMETA gives empty Properties when INFO.MF is missing or unreadable, so
					// PATH can be null here.
					prop = getMETA(file);
					strPath = prop.getProperty("PATH");     	// META 폴더 정보를 보고 대상지 정보를 읽어준다.

					try {
						copyInfo = new JexCMCopyETC();
						// Copies the file subfolder, where backup wrote the saved files, back to
						// the recorded PATH.
						copyInfo.copy(new File(file, "file").getAbsolutePath(), strPath);
					}
					finally {
						if(copyInfo != null) try { copyInfo.close(); } catch(Exception ex) {}
					}
				}
				else {
					prop = getMETA(file);
					strPath = prop.getProperty("PATH");     	// META 폴더 정보를 보고 대상지 정보를 읽어준다.

					try {
						// Picks the copier by the TYPE recorded at backup time, so the same kind
						// of target receives the files.
						copyInfo = getCopyInfo(prop.getProperty("TYPE"));
						copyInfo.copy(new File(file, "file").getAbsolutePath(), strPath);
					}
					finally {
						if(copyInfo != null) try { copyInfo.close(); } catch(Exception ex) {}
					}
				}

			}
		}
		finally {
			if(fileUnzip != null) FileUtil.delete(fileUnzip);
		}

	}

	/**
	 * 지정된 정보를 기준으로 백업을 진행한다.
	 * @param sourcePath 원본경로
	 * @param deleteFileList 지울 파일
	 * @param targetInfo 백업할 파일 리스트
	 * @param backupFile 백업 파일명
	 * @param etcFiles  백업할 파일 리스트2
	 * @throws IOException
	 */
	public void backup(String sourcePath, String deleteFileList, String targetInfo, String backupFile, String etcFiles) throws IOException {

		// Null when targetInfo is blank or its decoded JSON has no COPY array; then only the extra
		// paths are backed up.
		JSONArray backupList = getFilePath(targetInfo);
		JSONArray deleteList = getDeleteFileList(deleteFileList);
		IJexCMCopyInfo backupInfo = null;
		// Holds every Bn and B_Rn folder; its children become the top-level zip entries that
		// restore lists.
		File fileTempPath = FileUtil.createTempDirectory("backup", "tmp", null);
		File fileBackupPath = null;

		File fileBackupMeta = null;
		Properties propMeta = new Properties();
		try {
			if(backupList != null) {
				JSONObject jsonObj = null;
				String strPath = null;
				FileOutputStream outMeta = null;

				for(int i=0; i<backupList.size();i++) {
					try {
						jsonObj = (JSONObject) backupList.get(i);
						if(jsonObj == null || jsonObj.isEmpty()) continue;
						// Resolves ${ENC:...} and ${DATE:...} placeholders in PATH before it is
						// used and recorded.
						strPath = checkFunctionValue( (String) jsonObj.get("PATH"));
						backupInfo = getCopyInfo((String) jsonObj.get("TYPE"));
						// An unknown TYPE is logged and skipped; the other targets are still backed up.
						if(backupInfo == null) { setLog("backupInfo Null !!" + jsonObj); continue; }
						// 백업할 임시 폴더명 Bn
						fileBackupPath = new File(fileTempPath, "B" + i);


						// The folder number is the entry's index in COPY, so skipped entries leave
						// gaps such as B0, B2.
						setLog("파일을 백업 합니다. source ["+sourcePath+"] target ["+strPath+"] backupPath [" + fileBackupPath.getAbsolutePath() + "]\n");
						backupInfo.backupPath(sourcePath, strPath, fileBackupPath.getAbsolutePath() + File.separator + "file");

						if(deleteList != null) {
							for(int j=0; j < deleteList.size(); j++) {
								String strDelPath = deleteList.getString(j);
								if(StringUtil.isBlank(strDelPath)) continue;
								// Each non-blank delete-list entry is also saved from this target,
								// so files that the later DELETE job removes can be restored.
								backupInfo.backupFile(strDelPath, strPath, fileBackupPath.getAbsolutePath() + File.separator + "file");
							}
						}

						// 폴더가없을 경우 생성되지 않으므로 확인 하여 처리한다.
						if(fileBackupPath.isDirectory() == false) continue;

						// 백업 결과 INFO.MF 기록
						fileBackupMeta = new File(fileBackupPath,"META-INF" + File.separator + "INFO.MF");
						fileBackupMeta.getParentFile().mkdirs();

						propMeta.clear();
						propMeta.put("PATH",strPath);
						// TYPE lets restore choose the same copier for this folder.
						propMeta.put("TYPE",jsonObj.get("TYPE"));

						outMeta = new FileOutputStream(fileBackupMeta);
						propMeta.store(outMeta, "");
						outMeta.flush();		
					}
					finally {
						// Closes per target even on exceptions; outMeta is reset so the next pass
						// starts without an open stream.
						if(backupInfo != null) try { backupInfo.close();} catch(Throwable ignore) {}
						if(outMeta != null) { try { outMeta.close(); }catch(Throwable ignore){} outMeta = null;}
					}
				}
			}
			// 기타 지정된 경로 백업
			if(StringUtil.isBlank(etcFiles) == false) {

				JexCMCopyETC resbackupInfo = new JexCMCopyETC();
				FileOutputStream outMeta = null;
				try {
					// Paths are comma-separated and trimmed; i counts tokens, so "/a, /b" gives
					// B_R0 for /a and B_R1 for /b even when one yields no folder.
					StringTokenizer st = new StringTokenizer(etcFiles, ",");
					int i=0;
					while( st.hasMoreElements() ) {
						// 백업할 임시 폴더명 B_Rn
						String strEtcPath = st.nextToken().trim();
						fileBackupPath = new File(fileTempPath, "B_R" + i);
						resbackupInfo.backupPath(sourcePath, strEtcPath, fileBackupPath.getAbsolutePath() + File.separator + "file");

						if(deleteList != null) {
							String strDelPath = null;
							for(int j=0; j < deleteList.size(); j++) {
								strDelPath = deleteList.getString(j);
								if(StringUtil.isBlank(strDelPath)) continue;

								// Entries under src/ are saved as the source file and its compiled
								// class, taken from the src and classes folders under the extra
								// path.
								if(strDelPath.startsWith("/src/") || strDelPath.startsWith("src/")) {
									// java 파일과 그 class 파일 백업

									// 대상파일명
									String strTargetFile = resbackupInfo.toOrgFileName(strDelPath);

									// 클래스명
									String strClassName = strTargetFile;
									File fileSource = null;
									File fileDest = null;
									// The suffix check ignores case; cutting five characters turns
									// A.java into A.class, which is looked up under classes.
									if(strClassName.toLowerCase().endsWith(".java")) strClassName = strClassName.substring(0, strClassName.length()-5) + ".class";
									
									// class 파일백업
									fileSource = new File(strEtcPath + File.separator + "classes", strClassName);
									if(fileSource.exists()) {
										fileDest = new File(fileBackupPath.getAbsolutePath() + File.separator + "file" + File.separator + "classes" , strClassName);
										FileUtil.copy(fileSource, fileDest);
									}
									
									// java 파일 백업
									fileSource = new File(strEtcPath + File.separator + "src", strTargetFile);
									if(fileSource.exists()) {
										fileDest = new File(fileBackupPath.getAbsolutePath() + File.separator + "file" + File.separator + "src" , strTargetFile);
										FileUtil.copy(fileSource, fileDest);
									}
								}
								else {
									resbackupInfo.backupFile(strDelPath, strEtcPath, fileBackupPath.getAbsolutePath() + File.separator + "file");
								}
							}
						}

						// 폴더가없을 경우 생성되지 않으므로 확인 하여 처리한다.
						if(fileBackupPath.isDirectory() == false) { i++; continue; }

						// 백업 결과 INFO.MF 기록
						fileBackupMeta = new File(fileBackupPath,"META-INF" + File.separator + "INFO.MF");
						fileBackupMeta.getParentFile().mkdirs();

						propMeta.clear();
						// Only PATH is written; restore recognises these folders by the B_R prefix
						// instead of a TYPE.
						propMeta.put("PATH",strEtcPath);

						outMeta = new FileOutputStream(fileBackupMeta);
						propMeta.store(outMeta, "");
						outMeta.flush(); 
						outMeta.close();
						i++;
					}
				}
				finally {
					if(resbackupInfo != null) try { resbackupInfo.close();} catch(Throwable ignore) {}
					if(outMeta != null) { try { outMeta.close(); }catch(Throwable ignore){} outMeta = null;}
				}
			}

			File fileBackup = new File(backupFile).getAbsoluteFile();
			// Creates the parent folder of the zip; a backupFile with no folder is in the current
			// folder.
			if(fileBackup.getParentFile().exists() == false ) fileBackup.getParentFile().mkdirs();
			// Zipping the children rather than the temp folder itself puts Bn and B_Rn at the zip
			// root, where restore expects them.
			FileUtil.makeZipFile(fileBackup, fileTempPath.listFiles());

		}
		finally {
			if(fileTempPath != null) FileUtil.delete(fileTempPath);
		}

	}

	private JSONArray getDeleteFileList(String deleteFile) {
		if(StringUtil.isBlank(deleteFile)) return null;
		// Decodes Base64 into a string with the platform charset, then parses it as a JSON array.
		String strDeleteFile =  new String(BASE64.decodeBuffer(deleteFile));
		setLog("Backup Delete List :: "+ strDeleteFile);
		return JSONObject.fromArray(strDeleteFile);
	}

	/**
	 * Reads path/META-INF/INFO.MF; any read error is swallowed and yields empty Properties, which
	 * callers see as missing PATH and TYPE.
	 */
	protected Properties getMETA(File path) {
		Properties result = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(
					new File(
							path.getAbsolutePath() + File.separator + "META-INF"
							, "INFO.MF"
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
