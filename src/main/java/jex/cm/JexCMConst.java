/*
 * Groups public string constants in one class with no other members, so each literal can be
 * referred to by name wherever it is used.
 */
package jex.cm;

public class JexCMConst {

	public static final String KEY_JEX_CM_ID = "CM_ID";
	public static final String KEY_JEX_PRJ_NM = "PRJ_NM";
	public static final String KEY_JEX_RS_ID = "RS_ID";

	public static final String KEY_JEX_SOURCE_PATH = "SOURCE_PATH";
	public static final String KEY_JEX_TARGET_PATH = "TARGET_PATH";

	public static final String KEY_JEX_DOMAIN_NAME = "DOMAIN_NAME";

	public static final String KEY_JEX_TRASACTION_NO = "TR_NO";
	public static final String KEY_JEX_TOTAL_COUNT = "TOTAL_COUNT";
	public static final String KEY_JEX_CREATE_COUNT = "CREATE_COUNT";
	public static final String KEY_JEX_DELETE_COUNT = "DELETE_COUNT";

	public static final String KEY_JEX_CREATE_LIST = "CREATE_LIST";
	public static final String KEY_JEX_DELETE_LIST = "DELETE_LIST";

	public static final String KEY_JEX_REPOSITORY_PATH = "REPOSITORY_PATH";
	public static final String KEY_JEX_BACKUP_PATH = "BACKUP_PATH";

	public static final String KEY_JEX_JOB_LIST = "JOB_LIST";
	/**
	 * Unlike the other KEY_ values, these three are plain verbs; KEY_JEX_JOB_BACKUP holds BACKUP
	 * while KEY_JEX_BACKUP_FILE below holds BACKUP_FILE, so the two stay distinct strings.
	 */
	public static final String KEY_JEX_JOB_BACKUP = "BACKUP";
	public static final String KEY_JEX_JOB_COPY = "COPY";
	public static final String KEY_JEX_JOB_DELETE = "DELETE";
	public static final String KEY_JEX_BACKUP_FILE = "BACKUP_FILE";
}
