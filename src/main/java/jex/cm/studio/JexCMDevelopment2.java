/*
 * Runs the same deployment as its parent, but takes the project id and the transaction number as
 * the first two positional arguments and exits with 0 or 1.
 */
package jex.cm.studio;

import java.io.File;

import jex.cm.studio.impl.JexLocalSVNDataLoader;

/**
 * 개발을 위한 형상서버 인터페이스
 * 리포지터리에서 파일을 가져와서 개발 서버에 복사한다.
 * 프로젝트 ID와 거래번호를 순서대로 인자로 받는다.
 */

public class JexCMDevelopment2 extends JexCMDevelopment {
	public static void main(String[] args) throws Throwable {
		String strProjextId = args[0].trim();
		String strTrx = args[1].trim();
 
		// Only the last path segment is kept, so a project folder path such as /work/demo gives
		// the id demo.
		if (strProjextId.indexOf(File.separator) != -1) {
			strProjextId = strProjextId.substring(strProjextId.lastIndexOf(File.separator)+1);
		}

		sendDevelopment(strProjextId, strTrx);
	}

	/**
	 * Static, so it sits beside the parent's instance method rather than overriding it.
	 */
	protected static void sendDevelopment(String projectId, String transactionNo) throws Throwable {
		int nExitCode = 0;
		try {
			System.out.println("Init projectId :: " + projectId +", transactionNo " + transactionNo);
			JexLocalSVNDataLoader dataLoader = new JexLocalSVNDataLoader();
			
			dataLoader.init(projectId);

			JexCMUtil util = new JexCMUtil(dataLoader);
			
			if (!util.sendDevelopmentCM(transactionNo)) {
				nExitCode = 1;
			}
			System.out.println(util.getMessage());
		} catch (Throwable t) {
			nExitCode = 1;
			t.printStackTrace();
			t.printStackTrace(System.out);
		}

		System.out.println("EXIT Code :: " + nExitCode);
		System.exit(nExitCode);
	}
}
