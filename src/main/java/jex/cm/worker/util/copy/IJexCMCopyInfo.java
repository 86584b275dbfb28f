/*
 * Declares the operations a copy strategy offers for one application layout: recording the app
 * type, copying a built tree to a target, backing up a path or a single file before it is
 * replaced, deleting and touching files, and closing.
 */
package jex.cm.worker.util.copy;

import java.io.IOException;

public interface IJexCMCopyInfo
{
    public void setAppType(String   p_value);
    public void copy(     String   p_source_path,    String p_target_path) throws IOException;
    public void backupPath(  String p_source_path,    String p_target_path, String p_backup_path) throws IOException;
    public void backupFile(String  p_relative_file, String p_target_path, String p_backup_path) throws IOException;
    public void delete(String  p_relative_file, String p_target_path) throws IOException;
    public void touch( String  p_target_path) throws IOException;
    public void close();
}
