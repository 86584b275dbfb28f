/*
 * Copies a tree into the target as it stands, with no subdirectory remapping, and backs up or
 * deletes files at the same relative paths. Copy and backup work goes through the inherited
 * helpers, so missing sources are skipped and each action is logged to standard output.
 */
package jex.cm.worker.util.copy;

import java.io.File;
import java.io.IOException;

import jex.util.FileUtil;

public class JexCMCopyETC extends JexLocalCopy
{

    public void copy(String p_source_path, String p_target_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        copy(sourceRootDir, targetRootDir);
    }

    /**
     * Behaves the same as backupPath: both pass the three roots straight to the inherited backup.
     */
    public void backup(String p_source_path, String p_target_path, String p_backup_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        File destRootDir = new File(p_backup_path);
        backup(sourceRootDir, targetRootDir, destRootDir);
    }

    public void delete(String p_relative_file, String p_target) throws IOException
    {
        File file = new File(p_target, p_relative_file);
        FileUtil.delete(file);
    }

    public void backupPath(String p_source_path, String p_target_path, String p_backup_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        File destRootDir = new File(p_backup_path);
        backup(sourceRootDir, targetRootDir, destRootDir);
    }

    public void backupFile(String p_relative_file, String p_target_path, String p_backup_path) throws IOException
    {
        File fileSource = new File(p_target_path, p_relative_file);
        File fileDest = new File(p_backup_path, p_relative_file);
        // Goes through the inherited copy, so a file absent from the target is skipped rather than
        // failing.
        copy(fileSource, fileDest);
    }
}
