/*
 * Command-line entry that parses key=value arguments, loads the project named by the project key
 * through a local SVN data loader, and runs the development deployment for the given transaction
 * number, exiting with 0 on success or 1 on failure.
 */
package jex.cm.studio;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jex.cm.studio.impl.JexLocalSVNDataLoader;
import jex.util.StringUtil;

/**
 * 개발을 위한 형상서버 인터페이스
 * 리포지터리에서 파일을 가져와서 개발 서버에 복사한다.
 */

public class JexCMDevelopment {
	/**
	 * 초기화에 필요한 필수 키값
	 */
	public static final String KEY_PROJCECT_ID = "project";
	public static final String KEY_TRANSACTION_NO = "transactionno";

	public static final String KEY_REPOSITORY_NAME = "repository";

	public static void main(String[] args) throws Throwable {
		if (args == null) {
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		int nExitCode = 0;
		try {
			for (String s : args) {
				// Keys are trimmed and lower-cased and values only trimmed, so Project=demo and
				// project=demo map the same; arguments without = are ignored.
				if (!StringUtil.isBlank(s) && s.indexOf("=") != -1) {
					StringTokenizer st = new StringTokenizer(s, "=");
					while (st.hasMoreTokens()) {
						map.put(st.nextToken().trim().toLowerCase(), st.nextToken().trim());
					}
				}
			}
			new JexCMDevelopment().sendDevelopment(map);
		} catch (Throwable t) {
			nExitCode = 1;
			t.printStackTrace();
			t.printStackTrace(System.out);
		}

		System.out.println("EXIT Code :: " + nExitCode);
		System.exit(nExitCode);
	}

	protected void sendDevelopment(Map<String, String> map) throws Throwable {
		int nExitCode = 0;
		try {
			System.out.println("Init Map :: " + map);
			JexLocalSVNDataLoader dataLoader = new JexLocalSVNDataLoader();
			
			dataLoader.init(map.get(KEY_PROJCECT_ID));

			JexCMUtil util = new JexCMUtil(dataLoader);
			
			if (!util.sendDevelopmentCM(map.get(KEY_TRANSACTION_NO))) {
				nExitCode = 1;
			}
			System.out.println(util.getMessage());
		} catch (Throwable t) {
			nExitCode = 1;
			t.printStackTrace();
			t.printStackTrace(System.out);
		}

		System.out.println("EXIT Code :: " + nExitCode);
		// The JVM exits here, so the exit line in main is reached only when this method throws
		// before getting this far.
		System.exit(nExitCode);
	}
}
