/*
 * Lays a build tree out in an application layout: classes, lib, run_lib and src from the source
 * root go under APP-INF in the target, with run_lib merged into APP-INF/lib. copy and backupPath
 * walk the same four pairs, and backupPath saves what each would replace into classes, lib and src
 * directly under the backup root. delete picks its target by file extension, while backupFile
 * picks it by the leading directory of the relative name. Every path is rebuilt from the arguments
 * on each call, so no state is kept between calls.
 */
package jex.cm.worker.util.copy;

import java.io.File;
import java.io.IOException;

import jex.util.FileUtil;

public class JexCMCopyEAR extends JexLocalCopy
{

    /**
     * The first argument is read from and the second is written to, under APP-INF.
     */
    public void copy(String p_source_path, String p_target_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        File targetAPPDir = new File(targetRootDir, "APP-INF");
        // A missing source root is not an error: the call returns before any target directory is
        // created.
        if(!sourceRootDir.exists())
            return;
        // A directory is created only when absent, and a mkdirs failure becomes an IOException, so
        // nothing is copied into a half-made layout.
        if(!targetRootDir.exists() && !targetRootDir.mkdirs())
            throw new IOException("target dir make faild");
        if(!targetAPPDir.exists() && !targetAPPDir.mkdirs())
            throw new IOException("target app dir make faild");
        // Each pair goes through the inherited copy(File, File), which skips a missing source, so
        // a tree without run_lib, for instance, still deploys the rest.
        copy(new File(sourceRootDir, "classes"), new File(targetAPPDir, "classes"));
        copy(new File(sourceRootDir, "lib"), new File(targetAPPDir, "lib"));
        // run_lib is copied after lib into the same APP-INF/lib, so both sets of libraries end up
        // side by side there.
        copy(new File(sourceRootDir, "run_lib"), new File(targetAPPDir, "lib"));
        copy(new File(sourceRootDir, "src"), new File(targetAPPDir, "src"));
    }

    public void backupPath(String p_source_path, String p_target_path, String p_backup_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        File targetAPPDir = new File(targetRootDir, "APP-INF");
        if(!sourceRootDir.exists())
            return;
        // Unlike copy, no target directory is made first; the inherited backup creates only the
        // backup directory and skips any part missing from the source.
        backup(new File(sourceRootDir, "classes"), new File(targetAPPDir, "classes"), new File(p_backup_path, "classes"));
        backup(new File(sourceRootDir, "lib"), new File(targetAPPDir, "lib"), new File(p_backup_path, "lib"));
        backup(new File(sourceRootDir, "run_lib"), new File(targetAPPDir, "lib"), new File(p_backup_path, "lib"));
        backup(new File(sourceRootDir, "src"), new File(targetAPPDir, "src"), new File(p_backup_path, "src"));
    }

    public void delete(String p_relative_file, String p_target) throws IOException
    {
        File targetRootDir = new File(p_target);
        File targetAPPDir = new File(targetRootDir, "APP-INF");
        // The relative name is used as given, with no leading directory stripped. Example:
        // "com/a/B.java" removes APP-INF/classes/com/a/B.class and APP-INF/src/com/a/B.java.
        if(p_relative_file.toLowerCase().endsWith(".java"))
        {
            String strClassName = p_relative_file.substring(0, p_relative_file.length() - 5) + ".class";
            File file = new File(targetAPPDir.getAbsolutePath() + File.separator + "classes", strClassName);
            FileUtil.delete(file);
            file = new File(targetAPPDir.getAbsolutePath() + File.separator + "src", p_relative_file);
            FileUtil.delete(file);
        } else
        if(p_relative_file.toLowerCase().endsWith(".jar") || p_relative_file.toLowerCase().endsWith(".zip"))
        {
            // Archives (.jar or .zip, in any letter case) are looked up in APP-INF/lib under the
            // same relative name.
            File file = new File(targetAPPDir.getAbsolutePath() + File.separator + "lib", p_relative_file);
            FileUtil.delete(file);
        } else
        {
            // Any other name is removed from a web folder beside APP-INF in the target root.
            File file = new File(targetRootDir.getAbsolutePath() + File.separator + "web", p_relative_file);
            FileUtil.delete(file);
        }
    }

    /**
     * Copies one deployed file from under p_target_path into the same place under p_backup_path;
     * absent files are skipped.
     */
    public void backupFile(String p_relative_file, String p_target_path, String p_backup_path) throws IOException
    {
        File targetRootDir = new File(p_target_path);
        File destRootDir = new File(p_backup_path);
        File targetAPPDir = new File(targetRootDir, "APP-INF");
        File destAPPDir = new File(destRootDir, "APP-INF");
        // Only names starting with src/, lib/ or run_lib/, with or without a leading slash, are
        // handled; any other name copies nothing.
        if(p_relative_file.startsWith("/src/") || p_relative_file.startsWith("src/"))
        {
            // toOrgFileName drops the leading directory, so "src/com/a/B.java" becomes
            // "/com/a/B.java" and the class looked up is "/com/a/B.class".
            String strTargetFile = toOrgFileName(p_relative_file);
            String strClassName = strTargetFile;
            File fileSource = null;
            File fileDest = null;
            // A non-Java file under src keeps its own name, so the classes lookup uses that same
            // name.
            if(p_relative_file.toLowerCase().endsWith(".java"))
                strClassName = strTargetFile.substring(0, strTargetFile.length() - 5) + ".class";
            fileSource = new File(targetAPPDir.getAbsoluteFile() + File.separator + "classes", strClassName);
            if(fileSource.exists())
            {
                // The backup mirrors the deployed layout under APP-INF in the backup root, whereas
                // backupPath writes classes, lib and src straight under it.
                fileDest = new File(destAPPDir.getAbsoluteFile() + File.separator + "classes", strClassName);
                FileUtil.copy(fileSource, fileDest);
            }
            fileSource = new File(targetAPPDir.getAbsoluteFile() + File.separator + "src", strTargetFile);
            if(fileSource.exists())
            {
                fileDest = new File(destAPPDir.getAbsoluteFile() + File.separator + "src", strTargetFile);
                FileUtil.copy(fileSource, fileDest);
            }
        } else
        if(p_relative_file.startsWith("/run_lib/") || p_relative_file.startsWith("run_lib/") || p_relative_file.startsWith("/lib/") || p_relative_file.startsWith("lib/"))
        {
            // lib/ and run_lib/ names both resolve into APP-INF/lib, because copy merges the two
            // there.
            String strTargetFile = toOrgFileName(p_relative_file);
            File fileSource = new File(targetAPPDir.getAbsoluteFile() + File.separator + "lib", strTargetFile);
            if(fileSource.exists())
            {
                File fileDest = new File(destAPPDir.getAbsoluteFile() + File.separator + "lib", strTargetFile);
                FileUtil.copy(fileSource, fileDest);
            }
        }
    }
}
