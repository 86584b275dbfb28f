/*
 * Provides the shared base for the copy strategies: it stores an application type string, forwards
 * touch to FileUtil.touch, and gives subclasses two File helpers that act only when the source
 * exists and log each action to standard output. toOrgFileName turns a relative name with a
 * leading directory into the path inside that directory, which the subclasses use to place files.
 */
package jex.cm.worker.util.copy;

import java.io.File;
import java.io.IOException;

import jex.util.FileUtil;
import jex.util.StringUtil;

public abstract class JexLocalCopy implements IJexCMCopyInfo
{

    public JexLocalCopy()
    {
        _strAPPType = null;
    }

    public void setAppType(String p_value)
    {
        _strAPPType = p_value;
    }

    public String getAppType()
    {
        return _strAPPType;
    }

    public void touch(String p_target_path) throws IOException
    {
        FileUtil.touch(p_target_path);
    }

    /**
     * Holds no resources, so closing does nothing.
     */
    public void close()
    {
    }

    protected void copy(File source, File dest) throws IOException
    {
        if(source.exists())
        {
            System.out.println(source.getAbsolutePath() + " ==> " + dest.getAbsolutePath());
            FileUtil.copy(source, dest);
        }
    }

    protected void backup(File source, File target, File dest) throws IOException
    {
        if(source.exists())
        {
            // The backup directory is made before FileUtil.backup runs; the mkdirs result is
            // ignored, so an existing directory is fine.
            dest.mkdirs();
            System.out.println(source.getAbsolutePath() + " == " + target.getAbsolutePath());
            FileUtil.backup(source, target, dest, false);
        }
    }

    // Strips the leading top-level directory ("web/", "/src/", ...) and keeps the rest starting with '/'
    public String toOrgFileName(String orgFileName)
    {
        if(StringUtil.isBlank(orgFileName))
            return orgFileName;
        // Both branches take the text from the first '/' after index 0: "src/a/B.java" and
        // "/src/a/B.java" both give "/a/B.java". A name with no later '/' makes indexOf return -1,
        // and substring then throws.
        return orgFileName.charAt(0) != '/' ? orgFileName.substring(orgFileName.indexOf('/', 1)) : orgFileName.substring(orgFileName.indexOf('/', 1));
    }

    private String _strAPPType;
}
