/*
 * Lays a build tree out as a web application: classes, lib, run_lib and src go under WEB-INF in
 * the target, and the contents of web go to the target root itself. copy performs this mapping and
 * backupPath saves what it would replace. backupFile and delete act on one relative name, whose
 * leading web/, src/, lib/ or run_lib/ directory, with or without a slash, picks the place; names
 * with any other leading directory are ignored. Paths are rebuilt from the arguments on each call,
 * so no state is shared between calls.
 */
package jex.cm.worker.util.copy;

import java.io.File;
import java.io.IOException;

import jex.util.FileUtil;

public class JexCMCopyWEB extends JexLocalCopy
{

    public void copy(String p_source_path, String p_target_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        File targetWEB_INFDir = new File(targetRootDir, "WEB-INF");
        // A missing source root ends the call quietly, before any directory is made.
        if(!sourceRootDir.exists())
            return;
        // mkdirs failures become IOExceptions before anything is copied.
        if(!targetRootDir.exists() && !targetRootDir.mkdirs())
            throw new IOException("target dir make faild");
        if(!targetWEB_INFDir.exists() && !targetWEB_INFDir.mkdirs())
            throw new IOException("target WEB-INF dir make faild");
        copy(new File(sourceRootDir, "classes"), new File(targetWEB_INFDir, "classes"));
        copy(new File(sourceRootDir, "lib"), new File(targetWEB_INFDir, "lib"));
        // run_lib is copied after lib into the same WEB-INF/lib.
        copy(new File(sourceRootDir, "run_lib"), new File(targetWEB_INFDir, "lib"));
        copy(new File(sourceRootDir, "src"), new File(targetWEB_INFDir, "src"));
        // The contents of the web folder land directly in the target root beside WEB-INF, not in a
        // web subfolder.
        copy(new File(sourceRootDir, "web"), targetRootDir);
        // Last, the source tree is also passed through FileUtil.copyDirectory into
        // WEB-INF/classes, with a ".java" suffix list and a false flag, after the plain classes
        // copy above.
        FileUtil.copyDirectory(new File(sourceRootDir, "src"), new File(targetWEB_INFDir, "classes"), false, new String[] {
            ".java"
        });
    }

    public void backupFile(String p_relative_file, String p_target_path, String p_backup_path) throws IOException
    {
        File targetRootDir = new File(p_target_path);
        File destRootDir = new File(p_backup_path);
        File targetWEB_INF = new File(targetRootDir, "WEB-INF");
        File destWEB_INF = new File(destRootDir, "WEB-INF");
        if(p_relative_file.startsWith("/web/") || p_relative_file.startsWith("web/"))
        {
            // Example: "web/index.jsp" reads target/index.jsp and writes backup/web/index.jsp,
            // because the destination keeps the original relative name; this branch makes no
            // exists check, unlike the others.
            String strTargetFile = toOrgFileName(p_relative_file);
            File fileSource = new File(targetRootDir, strTargetFile);
            File fieDest = new File(p_backup_path, p_relative_file);
            FileUtil.copy(fileSource, fieDest);
        } else
        if(p_relative_file.startsWith("/src/") || p_relative_file.startsWith("src/"))
        {
            String strTargetFile = toOrgFileName(p_relative_file);
            String strClassName = strTargetFile;
            File fileSource = null;
            File fileDest = null;
            // Example: "/src/com/a/B.java" becomes "/com/a/B.java" and is looked up as
            // WEB-INF/classes/com/a/B.class; other files under src keep their own name in the
            // classes lookup.
            if(strClassName.toLowerCase().endsWith(".java"))
                strClassName = strClassName.substring(0, strClassName.length() - 5) + ".class";
            fileSource = new File(targetWEB_INF.getAbsoluteFile() + File.separator + "classes", strClassName);
            if(fileSource.exists())
            {
                // Copies land under WEB-INF in the backup root, whereas backupPath writes classes,
                // lib and src directly under it.
                fileDest = new File(destWEB_INF.getAbsoluteFile() + File.separator + "classes", strClassName);
                FileUtil.copy(fileSource, fileDest);
            }
            fileSource = new File(targetWEB_INF.getAbsoluteFile() + File.separator + "src", strTargetFile);
            if(fileSource.exists())
            {
                fileDest = new File(destWEB_INF.getAbsoluteFile() + File.separator + "src", strTargetFile);
                FileUtil.copy(fileSource, fileDest);
            }
        } else
        if(p_relative_file.startsWith("/run_lib/") || p_relative_file.startsWith("run_lib/") || p_relative_file.startsWith("/lib/") || p_relative_file.startsWith("lib/"))
        {
            String strTargetFile = toOrgFileName(p_relative_file);
            // lib/ and run_lib/ names both resolve into WEB-INF/lib, matching where copy puts
            // them.
            File fileSource = new File(targetWEB_INF.getAbsoluteFile() + File.separator + "lib", strTargetFile);
            if(fileSource.exists())
            {
                File fileDest = new File(destWEB_INF.getAbsoluteFile() + File.separator + "lib", strTargetFile);
                FileUtil.copy(fileSource, fileDest);
            }
        }
    }

    public void backupPath(String p_source_path, String p_target_path, String p_backup_path) throws IOException
    {
        File sourceRootDir = new File(p_source_path);
        File targetRootDir = new File(p_target_path);
        File targetWEB_INFDir = new File(targetRootDir, "WEB-INF");
        if(!sourceRootDir.exists())
            return;
        // No target directory is created here; the inherited backup skips any part absent from the
        // source and makes only the backup directory.
        backup(new File(sourceRootDir, "classes"), new File(targetWEB_INFDir, "classes"), new File(p_backup_path, "classes"));
        backup(new File(sourceRootDir, "lib"), new File(targetWEB_INFDir, "lib"), new File(p_backup_path, "lib"));
        backup(new File(sourceRootDir, "src"), new File(targetWEB_INFDir, "src"), new File(p_backup_path, "src"));
        // web is compared against the whole target root, mirroring copy, and saved into a web
        // folder of the backup.
        backup(new File(sourceRootDir, "web"), targetRootDir, new File(p_backup_path, "web"));
    }

    public void delete(String p_relative_file, String p_target) throws IOException
    {
        File targetRootDir = new File(p_target);
        File targetWEB_INFDir = new File(targetRootDir, "WEB-INF");
        if(p_relative_file.startsWith("/web/") || p_relative_file.startsWith("web/"))
        {
            // A web/ name is removed from the target root after its leading directory is stripped.
            String strTargetFile = toOrgFileName(p_relative_file);
            File file = new File(targetRootDir, strTargetFile);
            FileUtil.delete(file);
        } else
        if(p_relative_file.startsWith("/src/") || p_relative_file.startsWith("src/"))
        {
            String strTargetFile = toOrgFileName(p_relative_file);
            String strClassName = strTargetFile;
            // Example: "src/com/a/B.java" removes WEB-INF/classes/com/a/B.class and
            // WEB-INF/src/com/a/B.java.
            if(p_relative_file.toLowerCase().endsWith(".java"))
                strClassName = strTargetFile.substring(0, strTargetFile.length() - 5) + ".class";
            File file = new File(targetWEB_INFDir.getAbsolutePath() + File.separator + "classes", strClassName);
            FileUtil.delete(file);
            file = new File(targetWEB_INFDir.getAbsolutePath() + File.separator + "src", strTargetFile);
            FileUtil.delete(file);
        } else
        if(p_relative_file.startsWith("/run_lib/") || p_relative_file.startsWith("run_lib/") || p_relative_file.startsWith("/lib/") || p_relative_file.startsWith("lib/"))
        {
            // Library deletes are guarded by an exists check, and names with other leading
            // directories delete nothing.
            File delFile = new File(targetWEB_INFDir.getAbsolutePath() + File.separator + "lib", toOrgFileName(p_relative_file));
            if(delFile.exists())
                FileUtil.delete(delFile);
        }
    }
}
