/*
 * Runs one deployment job described by a JexCMInfo and reports its progress through the loader's
 * setState. Construction records the initial state. run fetches the job's detail list, picks a CM
 * data loader, sends the list to the test or real target through JexCMUtil, and records success or
 * failure with the utility's message. Any throwable raised during run is logged and recorded as a
 * failed state.
 */
package jex.cm.studio.manager;

import java.util.List;

import jex.cm.studio.IJexCMDataLoader;
import jex.cm.studio.JexCMUtil;
import jex.cm.studio.impl.JexLocalSVNDataLoader;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.util.StringUtil;

public class JexAutoDeplolyRobot implements Runnable {

    private static final JexLogger LOG        = JexLogFactory.getLogger(JexAutoDeplolyRobot.class);

    private IJexAutoDeployDataLoader _dataLoader   = null;

    private JexCMInfo                _info = null;

    public JexAutoDeplolyRobot(JexCMInfo info, IJexAutoDeployDataLoader dataLoader) {
        _dataLoader = dataLoader;
        _info = info;
        // The initial state is recorded as soon as the robot is built, so it is stored before the
        // job is queued or run; the message here is null.
        setState(IJexAutoDeployDataLoader.STATE_INIT, null);
    }

    private void setState(final int nState, final String msg) {
        if (LOG.isInfo()) {
            // A null message is logged as the text "null".
            LOG.info("작업대상 [" + _info.getId() + ":" + _info.getTarget() + "] " + msg);
        }
        _dataLoader.setState(_info.getProjectId(), _info.getId(), _info.getTarget(), nState, msg);
    }

    public void run() {
        try {
            List<String> dataList = _dataLoader.getDetailData(_info.getProjectId(), _info.getId(), _info.getTarget());
            // A null or empty detail list is recorded as success, and no CM loader or utility is
            // created.
            if (dataList == null || dataList.size() < 1) {
                setState(IJexAutoDeployDataLoader.STATE_SUCCESS, "배포 대상이 없음");
                if (LOG.isInfo()) {
                    LOG.info("배포 대상이 없습니다. [" + _info.getId() + "]");
                }
                return;
            }

            IJexCMDataLoader dataloader = null;
            // The loader is reused if it also implements IJexCMDataLoader. Otherwise a new
            // JexLocalSVNDataLoader is created and initialised with the job's project id.
            if (_dataLoader instanceof IJexCMDataLoader) {
                dataloader = (IJexCMDataLoader) _dataLoader;
            } else {
                dataloader = new JexLocalSVNDataLoader();
                dataloader.init(_info.getProjectId());
            }
            JexCMUtil util = new JexCMUtil(dataloader);

            // Only TARGET_TEST and TARGET_REAL send anything. Any other target value reaches the
            // last branch and is recorded as failed, with that value in the message.
            if (_info.getTarget() == JexCMInfo.TARGET_TEST) {
                if (LOG.isInfo()) {
                    LOG.info("테스트 대상 작업 시작. [" + _info.getProjectId() + ":" + _info.getId() + "]");
                }
                if (!util.sendTestCM(_info.getId(), dataList)) {
                    if (LOG.isInfo()) {
                        LOG.info("배포 오류 :: ");
                    }
                    setState(IJexAutoDeployDataLoader.STATE_FAILED, util.getMessage());
                } else {
                    if (LOG.isInfo()) {
                        LOG.info("배포 성공 :: ");
                    }
                    setState(IJexAutoDeployDataLoader.STATE_SUCCESS, util.getMessage());
                }

                LOG.info("테스트 대상 작업 완료. [" + _info.getId() + "]");
            } else if (_info.getTarget() == JexCMInfo.TARGET_REAL) {
                LOG.info("운영 대상 작업 시작. [" + _info.getProjectId() + ":" + _info.getId() + "]");

                if (!util.sendRealCM(_info.getId(), dataList)) {
                    // 에러
                    setState(IJexAutoDeployDataLoader.STATE_FAILED, util.getMessage());
                } else {
                    // 성공
                    setState(IJexAutoDeployDataLoader.STATE_SUCCESS, util.getMessage());
                }
                LOG.info("운영 대상 작업 완료. [" + _info.getId() + "]");
            } else {
                setState(IJexAutoDeployDataLoader.STATE_FAILED, "대상 서버를 알수가 없음[" + _info.getTarget() + "]");
            }
        } catch (Throwable t) {
            if (LOG.isError()) {
                LOG.error("작업 중 오류 [" + _info.getId() + "]", t);
            }
            // The failure message is the throwable's string form. If setState itself throws here,
            // the exception leaves run.
            setState(IJexAutoDeployDataLoader.STATE_FAILED, StringUtil.toString(t));
        }
    }
}
