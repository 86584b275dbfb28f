package jex.cm.worker;

import java.io.File;

import jex.cm.imo.domain.MJEXT0000000In;
import jex.cm.imo.domain.MJEXT0000000Out;
import jex.cm.worker.util.JexCMBackupUtil;
import jex.exception.JexException;
import jex.exception.JexRuntimeException;
import jex.matrix.standard.JexStandardPacket;
import jex.util.FileUtil;
import jex.util.JexDomainUtil;
import jex.util.StringUtil;

/**
 * 백업 파일을 복원하여 배포를 되돌린다.
 */
public class JexT0000001 extends JexT0000000 {

	/**
	 * <pre>
	 * 1. MethodName : getProcessName
	 * 2. ClassName  : JexT0000001
	 * 3. Commnet   : 처리명을 반환 한다.
	 * Method       : getProcessName
	 * </pre>
	 * @return
	 */
	protected String getProcessName() {
		return "rollback";
	}

	/**
	 * <pre>
	 * 1. MethodName : isBackupFile
	 * 2. ClassName  : JexT0000001
	 * 3. Commnet   : 요청의 백업 파일인지 확인 한다. 그룹이 없으면 CM ID 전체 (그 프로젝트, 대상의 모든 그룹) 의 백업 파일이다.
	 * Method       : isBackupFile
	 * </pre>
	 * @param fileName CM_프로젝트_그룹_대상_CMID_yyyymmdd.zip
	 * @param request
	 * @return
	 */
	private boolean isBackupFile(String fileName, MJEXT0000000In request) {
		if (!StringUtil.isBlank(request.getGrpId())) {
			// With a group, the file name must start with the same id JexT0000000 uses when it
			// names the backup.
			return fileName.startsWith(getBackupFileId(request, request.getCfMgntId()));
		}
		// Drops everything from the last underscore, e.g. "CM_P_G1_DEV_7_x.zip" gives
		// "CM_P_G1_DEV_7". With no underscore the id is empty and nothing matches.
		String strId = fileName.substring(0, Math.max(fileName.lastIndexOf("_"), 0));
		// Without a group, any group between the project prefix and the target/CM id suffix
		// matches.
		return strId.startsWith("CM_" + StringUtil.null2void(request.getPrjtNm()).trim() + "_")
				&& strId.endsWith("_" + request.getTget() + "_" + request.getCfMgntId());
	}

	/**
	 * <pre>
	 * 1. MethodName : processWork
	 * 2. ClassName  : JexT0000001
	 * 3. Commnet   : 요청에 해당하는 백업 파일을 복원 한다.
	 * Method       : processWork
	 * </pre>
	 * @param packet
	 * @throws Throwable
	 * @see jex.cm.worker.JexT0000000#processWork(jex.matrix.standard.JexStandardPacket)
	 */
	@Override
	public void processWork(JexStandardPacket packet) throws Throwable {

		MJEXT0000000In request = new MJEXT0000000In();
		MJEXT0000000Out response = new MJEXT0000000Out();
		try {

			// 요청 정보를 추출 한다.
			request.setJSONData(packet.getPacket());
			JexDomainUtil.copyDomain(request, response);

			// 복구 대상을 추출 한다.
			File[] files = FileUtil.getFiles(getBackupPath(), true, new String[] { ".zip" });

			if (files == null) {
				addMessage("파일 대상 목록이 없습니다.");
				// The finally block still sends a response, with whatever response code the
				// request left in place.
				return;
			} else {
				addMessage("파일 목록 추출 완료");
			}
			JexCMBackupUtil backupUtil = new JexCMBackupUtil();
			File fileZip = null;
			for (File file : files) {
				if ((file != null) && isBackupFile(file.getName(), request)) {
					try {
						// 임시파일을 생성 한다.
						if (getTempPath() != null) {
							fileZip = File.createTempFile("rollback.", ".tmp.zip", getTempPath());
						} else {
							fileZip = File.createTempFile("rollback.", ".tmp.zip");
						}
						FileUtil.copy(file, fileZip);
						addMessage("다음 파일을 복원 합니다. [" + file.getAbsolutePath() + "]");
						// The restore runs on a temp copy of the backup. The copy is deleted even
						// if restore throws, and that exception ends the loop for the remaining
						// files.
						backupUtil.restore(fileZip);
						addMessage("다음 파일을 복원 했습니다.[" + file.getAbsolutePath() + "]");
					} finally {
						if (fileZip != null) {
							FileUtil.delete(fileZip);
							fileZip = null;
						}
					}
				}
			}

			response.setRspsCd("");

		} catch (Throwable t) {
			if (t instanceof JexException) {
				response.setRspsCd(((JexException) t).getCode());
			}

			if (t instanceof JexRuntimeException) {
				response.setRspsCd(((JexRuntimeException) t).getCode());
			}
			if (StringUtil.isBlank(response.getRspsCd())) {
				response.setRspsCd("JEXS0000000");
			}
			addMessage(StringUtil.toString(t));

		} finally {
			response.setRspsMsg(getMessage());
			send(response, packet);
			clearMessage();
		}

	}
}
