package jex.cm.studio.manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.sys.JexSystemClassManager;
import jex.util.DateTime;
import jex.util.StringUtil;
import jex.util.executer.JexRunnableExecuter;

/**
 * Polls the data loader every 30 seconds and runs due jobs on an executor sized by _nMaxThread.
 * The static _instance is the manager started last, which getInstance returns and deploly uses.
 */
public class JexAutoDepolyManager implements Runnable {

    private static final JexLogger      LOG        = JexLogFactory.getLogger(JexAutoDepolyManager.class);

    private static JexAutoDepolyManager _instance  = null;

    private IJexAutoDeployDataLoader    _dataLoader   = null;

    private JexRunnableExecuter         _exeExecuter  = null;

    private int                         _nMaxThread   = 10;

    private boolean _bUserDeploy = false;

    public JexAutoDepolyManager(String dataloader, int maxthread) {
        try {
            // A failed load leaves _dataLoader null. startManager then logs this and does not
            // start the polling loop.
            _dataLoader = (IJexAutoDeployDataLoader) JexSystemClassManager.getClass(dataloader).newInstance();
        } catch (Throwable e) {
            LOG.error(e);
        }

        // Enforces a minimum of 5 threads. For example, 2 becomes 5 and 8 stays 8.
        _nMaxThread = Math.max(maxthread, 5);
    }

    public JexAutoDepolyManager(IJexAutoDeployDataLoader dataloader, int maxthread) {
        this(dataloader, maxthread, false);
    }

    public JexAutoDepolyManager(IJexAutoDeployDataLoader dataloader, int maxthread, boolean userDeploy) {
        _dataLoader = dataloader;
        // No minimum is applied here. A value of 0 makes executeCM run each job synchronously on
        // the caller's thread.
        _nMaxThread = maxthread;
        _bUserDeploy = userDeploy;
    }

    public boolean isUserDeploy() {
        return _bUserDeploy;
    }

    public int getMaxThread() {
        return _nMaxThread;
    }

    /**
     * Uses shutdownNow, which interrupts running jobs and the polling loop. destoryEndManager uses
     * shutdown instead, letting queued jobs finish.
     */
    public void destoryManager() {
        destoryExecuter();
    }

    public void destoryEndManager() {
        if (_exeExecuter != null) {
            // The field is cleared before shutdown so that a later getExecuter call builds a new
            // executor rather than returning the dying one.
            JexRunnableExecuter tmpExecuter = _exeExecuter;
            _exeExecuter = null;
            tmpExecuter.shutdown();
        }
    }

    public static JexAutoDepolyManager getInstance() {
        return _instance;
    }

    public static void deploly(JexCMInfo info) {
        _instance.getExecuter().execute(new JexAutoDeplolyRobot(info, _instance._dataLoader));
    }

    private void destoryExecuter() {
        // 멤버 변수 초기화
        if (_exeExecuter != null) {
            JexRunnableExecuter tmpExecuter = _exeExecuter;
            _exeExecuter = null;
            tmpExecuter.shutdownNow();
        }
    }

    /**
     * 기존 Executer 를 정리한 뒤 Executer 위에서 메인쓰레드로 동작 하도록 한다.
     */
    void startManager() {
        _instance = this;
        // 멤버 변수 초기화
        destoryExecuter();

        try {
            if (_dataLoader != null && _exeExecuter == null) {
                // maxThread 만큼의 Executer 를 생성하도록 하자
                getExecuter().execute(this);
                if (LOG.isDebug()) {
                    LOG.debug("Main Thread start");
                }
            } else {
                if (LOG.isDebug()) {
                    LOG.debug("DataLoader is null");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public JexRunnableExecuter getExecuter() {
        if (_exeExecuter == null) {
            // The manager's own polling loop occupies one of these threads. The debug text does
            // not match the constructor arguments.
            _exeExecuter = new JexRunnableExecuter(3, 1, _nMaxThread, 10 * 60 * 1000);
            if (LOG.isDebug()) {
                LOG.debug("JexRunnableExecuter(1, 1, " + _nMaxThread + "600000) create!!");
            }
        }
        return _exeExecuter;
    }

    public void run() {
        run(true);
    }

    public void run(boolean loop) {
        if (LOG.isDebug()) {
            LOG.debug("관리 대상 Thread start ");
        }
        Thread.currentThread().setName(JexAutoDepolyManager.class.getName());

        int nCount = 0;
        try {
            // Stops only when the thread is interrupted, for example by shutdownNow. An exception
            // thrown by runDepoly is logged and the loop continues.
            while (!Thread.currentThread().isInterrupted()) {

                try {
                    runDepoly();
                } catch (Throwable t) {
                    if (LOG.isError()) {
                        LOG.error(t);
                    }
                }

                // With loop false, exactly one polling pass is made, with no wait.
                if (!loop) {
                    break;
                }

                try {
                    synchronized (Thread.currentThread()) {
                        // 30초 대기
                        nCount = 0;
                        // Sleeps in 1-second steps, for 30 seconds in total. An interrupt during
                        // the sleep throws, is caught and logged, and the flag is set again so
                        // that the outer check ends the loop.
                        while (!Thread.currentThread().isInterrupted() && nCount < 30) {
                            Thread.sleep(1000);
                            nCount += 1;
                        }
                    }
                } catch (Throwable t) {
                    if (t instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    if (LOG.isError()) {
                        LOG.error(t);
                    }
                }
            }
        } finally {
            // The executor is always torn down when the loop exits, which also cancels jobs still
            // running.
            destoryExecuter();
        }
    }

    public void runDepoly() {
        List<JexCMInfo> list = _dataLoader.getGroupData();
        if (list == null || list.size() < 1) {
            // 등록된 형상관리 대상이 없음
            if (LOG.isDebug()) {
                LOG.debug("형상관리 대상 없음");
            }
            return;
        }

        if (LOG.isDebug()) {
            LOG.debug("관리 대상 :: " + list);
        }

        if (isUserDeploy()) {
            // A null list means the operator cancelled, so nothing is deployed on this pass.
            list = getUserDeployListCheck(list);
            if (list == null) {
                return;
            }
        }

        Iterator<JexCMInfo> ite = list.iterator();

        JexCMInfo info = null;

        // Compares the current time and the job's date as "yyyymmddhh24miss" strings of digits. A
        // job runs when its date is at or before now, and a blank date means it runs immediately.
        String strNowTime = DateTime.getInstance().getSysDate("yyyymmddhh24miss");

        while (ite.hasNext()) {
            info = ite.next();

            // nDate 에 작업이 없으면 바로 작업을 시작 한다.
            // 에러가 있어도 다음에 도 동일하게 작업이 실패하기 때문에 작업의 성공 여부는 작업에서 별도 처리 하기로 한다.
            if (StringUtil.isBlank(info.getDate())) {
                // 작업을 시작한다.
                executeCM(info);
                // 다음 대상 데이터로 넘어간다.
                continue;
            }

            if (info.getDate().trim().compareTo(strNowTime) <= 0) {
                // 작업을 시작한다.
                executeCM(info);
                // 다음 대상 데이터로 넘어간다.
                continue;
            }
        }
    }

    /**
     * Console menu for choosing jobs by zero-based index, with indexes separated by commas. Tokens
     * that are out of range or not numbers are skipped. A duplicated index adds the job twice.
     * Returns null on cancel, also at the end of the input, or a possibly partial list if reading
     * fails.
     */
    private List<JexCMInfo> getUserDeployListCheck(List<JexCMInfo> list) {
        List<JexCMInfo> result = new LinkedList<JexCMInfo>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            String strMsg = null;
            JexCMInfo info = null;
            String[] straUserSelect = null;

            while (true) {
                System.out.println("\t================================================================================");
                System.out.println("\t"
                        + StringUtil.setMask("배포하실 대상의 번호를 선택 하여 주십시오", 80, ' ', 'C'));
                System.out.println("\t================================================================================");

                for (int i = 0; i < list.size(); i++) {
                    info = list.get(i);
                    System.out.println("\t\t" + i + ". " + info.getId() + " [" + info.getDesc() + "]");
                }
                System.out.println("\t================================================================================");
                System.out.print("\t복수일경우 쉼표 ',' 로 분리 하여 입력하여 주십시오\n\t>");
                strMsg = reader.readLine();

                if (StringUtil.isBlank(strMsg)) {
                    if (isUserDeployListCheckCancel()) {
                        return null;
                    }
                } else {
                    System.out.println("\t================================================================================");
                    straUserSelect = strMsg.split(",");
                    boolean bUserSelect = false;
                    int nSelectNum = 0;
                    for (String select : straUserSelect) {
                        try {
                            nSelectNum = Integer.parseInt(select.trim());
                            if (nSelectNum < 0 || nSelectNum >= list.size()) {
                                continue;
                            }

                            info = list.get(nSelectNum);
                            System.out.println("\t" + nSelectNum + ". " + info.getId() + " [" + info.getDesc() + "]");
                            bUserSelect = true;
                        } catch (Throwable e) {
                        }
                    }
                    System.out.println("\t================================================================================");

                    if (bUserSelect) {
                        System.out.print("\t선택하신 내용이 맞습니까?(Y/n)");
                        strMsg = reader.readLine();

                        if (StringUtil.isBlank(strMsg)) {
                            if (isUserDeployListCheckCancel()) {
                                return null;
                            }
                        } else {
                            // Any answer starting with y or Y confirms the choice. Any other
                            // non-blank answer shows the menu again.
                            if (strMsg.toLowerCase().charAt(0) == 'y') {
                                for (String select : straUserSelect) {
                                    try {
                                        nSelectNum = Integer.parseInt(select.trim());

                                        if (nSelectNum < 0 || nSelectNum >= list.size()) {
                                            continue;
                                        }

                                        result.add(list.get(nSelectNum));
                                    } catch (Throwable e) {
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return result;
    }

    private boolean isUserDeployListCheckCancel() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            String strMsg = null;

            System.out.println("\t================================================================================");
            System.out.print("\t작업을 취소 하시겠습니까?(Y/n)");

            strMsg = reader.readLine();
            // The end of the input cancels. A blank answer, or an answer not starting with y,
            // returns to the menu.
            if (strMsg == null) {
                return true;
            }
            if (StringUtil.isBlank(strMsg)) {
                // 아무런 데이터 입력이 없으면 취소 되지 않도록 한다.
                return false;
            } else {
                if (strMsg.toLowerCase().charAt(0) == 'y') {
                    return true;
                }
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return false;
    }

    private void executeCM(JexCMInfo info) {
        // Runs jobs on the executor when _nMaxThread is greater than 0. Otherwise the caller
        // blocks until each job finishes.
        if (_nMaxThread > 0) {
            // 작업을 시작한다.
            getExecuter().execute(new JexAutoDeplolyRobot(info, _dataLoader));
        } else {
            // 작업을 시작한다.
            new JexAutoDeplolyRobot(info, _dataLoader).run();
        }
    }
}
