package jex.cm.studio;

import java.io.IOException;
import java.util.List;

//형상 리포지터리에서 배포할 폴더, 파일, 삭제 목록 정보를 읽어온다.
public interface IJexCMDataLoader {

	/**
	 * projectId의 정보를 읽는다.
	 * 
	 * @param projectId
	 */
	public void init(String projectId);

	/**
	 * Returns a String for the folder named under the given transaction; what the String holds is
	 * left to the implementation.
	 */
	public String getFolder(String trxNo, String folderName) throws IOException;

	/**
	 * Two getFile overloads: this one answers with a flag and takes a date-time format, the other
	 * returns a list of lines.
	 */
	public boolean getFile(String trxNo, String fileName, String dateTimeFormat) throws IOException;

	public List<String> getFile(String trxNo, String fileName) throws IOException;

	public List<String> getDeleteList(String trxNo, String dateTimeFormat) throws IOException;

	public JexCMDataInfo getJexCMRepositoryInfo();

	public String getProjectId();

}
