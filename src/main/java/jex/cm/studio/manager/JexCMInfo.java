/*
 * An immutable value that holds a job's project id, job id, description, scheduled date and deploy
 * target, as read by the manager and the robot.
 */
package jex.cm.studio.manager;

public class JexCMInfo {
    public static final int TARGET_REAL  = 1;
    public static final int TARGET_TEST  = 2;

    private String          _strProjectId   = null;
    private String          _strId       = null;
    private String          _strDesc    = null;
    private String          _strDate = null;
    /**
     * This initial value is always replaced by the constructor's target argument.
     */
    private int             _nTarget     = TARGET_TEST;

    public JexCMInfo(String projectId, String id, String desc, String date, int target) {
        _strProjectId = projectId;
        _strId = id;
        _strDesc = desc;
        // The manager compares the date, trimmed, against the current time as a "yyyymmddhh24miss"
        // string. A blank date runs the job immediately.
        _strDate = date;
        _nTarget = target;
    }

    public String getProjectId() {
        return _strProjectId;
    }

    public String getId() {
        return _strId;
    }

    public String getDate() {
        return _strDate;
    }

    public String getDesc() {
        return _strDesc;
    }

    public int getTarget() {
        return _nTarget;
    }

    @Override
    public String toString() {
        // A null id is rendered as "null".
        return getId() + ":" + getDate() + ":" + getTarget();
    }
}
