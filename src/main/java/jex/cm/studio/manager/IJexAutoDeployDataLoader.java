package jex.cm.studio.manager;

import java.util.List;

/**
 * Source of deploy jobs and sink for their state. The robot reports STATE_INIT on construction,
 * then exactly one of STATE_SUCCESS or STATE_FAILED from run. STATE_PROCESSS is declared but never
 * reported by the shown code.
 */
public interface IJexAutoDeployDataLoader {

    /**
     * 초기 상태 값
     */
    public static final int STATE_INIT       = 0;

    /**
     * 작업 중 상태
     */
    public static final int STATE_PROCESSS   = 1;

    /**
     * 성공 상태
     */
    public static final int STATE_SUCCESS    = 2;

    /**
     * 실패 상태
     */
    public static final int STATE_FAILED     = 3;


    /**
     * CM 작업 대상을 가져온다.
     */
    List<JexCMInfo> getGroupData();

    /**
     * 각 작업 대상에 대한 조회 쿼리 리스트
     *
     * @param strProjectId
     *            프로젝트 ID
     * @param strId
     *            CM작업 ID
     * @param nTarget
     *            CM 작업 대상으로 TARGET_REAL, TARGET_TEST 으로 구분됨
     */
    List<String> getDetailData(final String strProjectId, final String strId, final int nTarget);

    /**
     * CM작업 상태를 등록 한다.
     *
     * @param strProjectId
     *            프로젝트 ID
     * @param strId
     *            CM작업 ID
     * @param nTarget
     *            CM 작업 대상으로 TARGET_REAL, TARGET_TEST 으로 구분됨
     * @param nState
     *            상태
     * @param msg
     *            CM작업에 대한 상태 메시지
     */
    void setState(final String strProjectId, final String strId, final int nTarget, final int nState, final String msg);
}
