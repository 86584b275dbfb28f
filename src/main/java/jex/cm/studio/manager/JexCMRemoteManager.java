/*
 * A command-line entry point that runs a single deployment pass against a JexRemoteHttpDataLoader
 * for one project, optionally with console selection of the jobs.
 */
package jex.cm.studio.manager;

import jex.cm.studio.impl.JexRemoteHttpDataLoader;

public class JexCMRemoteManager {

    String _strProjectId = null;
    boolean _bUserDeploy = false;

    JexRemoteHttpDataLoader dataLoader = null;

    public JexCMRemoteManager(final String projectId) {
        this(projectId, null);
    }

    public JexCMRemoteManager(final String projectId, final String serverType) {
        this(projectId, serverType, false);
    }

    public JexCMRemoteManager(final String projectId, final String serverType, final boolean userDeploy) {
        _strProjectId = projectId;
        dataLoader = new JexRemoteHttpDataLoader(serverType);
        // 초기화 수행
        dataLoader.init(_strProjectId);
        _bUserDeploy = userDeploy;
    }

    public void startDeploy() {
        // A thread count of 0 makes the manager run each robot directly on this thread, so
        // run(false) returns only after this pass's jobs have finished.
        JexAutoDepolyManager manager = new JexAutoDepolyManager(dataLoader, 0, _bUserDeploy);
        manager.run(false);
        // run(false) already clears the executor in its finally block, so this call finds none to
        // stop.
        manager.destoryManager();
    }

    /**
     * 진입점 함수
     * @param args
     */
    public static void main(String[] args) {
        // Arguments are the project id, the server type, and "user" (case-insensitive) to turn on
        // console selection. At least one argument is required.
        if (args.length > 2) {
            new JexCMRemoteManager(args[0], args[1], "user".equalsIgnoreCase(args[2])).startDeploy();
        } else if (args.length > 1) {
            new JexCMRemoteManager(args[0], args[1]).startDeploy();
        } else {
            new JexCMRemoteManager(args[0]).startDeploy();
        }
        // Exits the JVM once the pass is over, even if other non-daemon threads are still alive.
        System.exit(0);
    }

}
