/*
 * Gives each process its own directory under a fixed folder in java.io.tmpdir and hands out
 * numbered File objects inside it. When the class loads it cleans the folder, then claims a
 * directory named after the current date by taking the lock file beside it. It holds that lock in
 * myLock for as long as the class is loaded. generateTempFile names come from a synchronized
 * counter, so calls from different threads never get the same path.
 */
package m2.ocean.common;

import java.io.File;

public class TempFS
{
    private static final String TEMP_ROOT_NAME = "scm_ce80wf8ygzg4x0zuwv7q.tmp";

    private static String getTempRoot(String tmpRootName)
    {
        final String sysTemp = System.getProperty("java.io.tmpdir");
        final File f = new File(sysTemp + File.separator + tmpRootName);
        return f.getAbsolutePath();
    }

    private static final String TEMP_ROOT = getTempRoot(TEMP_ROOT_NAME);

    private final static TempFS tempFS;

    static
    {
        tempFS = new TempFS();
    }

    private final ScmFileLock myLock;
    private final File myRoot;

    private final Monitor lastFileLock = new Monitor();
    private long lastFile;

    private TempFS()
    {
        // Before claiming a directory, removes leftover directories whose lock can be taken, along
        // with any loose files in the root other than lock files.
        startup();
        String prefix = TEMP_ROOT + File.separator + ScmUtils.getCurrentDateDebug();
        // Tries prefix, prefix_1, prefix_2 and so on. A name is skipped when the directory already
        // exists or its .scmlock lock cannot be taken. The loop only ends when both checks pass,
        // which also assigns the final fields.
        for (int i = 0; ; i++)
        {
            final File dir = new File(prefix + ((i == 0) ? "" : ("_" + i)));
            if (!dir.exists())
            {
                final ScmFileLock lock = acquireDirLock(dir);
                if (lock != null)
                {
                    dir.mkdirs();
                    dir.deleteOnExit();
                    myRoot = dir;
                    myLock = lock;
                    break;
                }
            }
        }
        myRoot.mkdirs();
    }

    private static void rmDir(File f)
    {
        // Depth-first: children are deleted before their parent, because File.delete fails on a
        // non-empty directory.
        if (f.isDirectory())
        {
            final File[] list = f.listFiles();
            for (int i = 0; i < list.length; i++)
            {
                rmDir(list[i]);
            }
        }
        Err.ensure(f.getAbsolutePath().startsWith(TEMP_ROOT));
        System.err.println("Removing file: " + f);
        f.delete();
    }

    private static ScmFileLock acquireDirLock(File dir)
    {
        // The lock lives beside the directory as "<dir>.scmlock", not inside it, so deleting the
        // directory leaves the lock file in place.
        final File lockFile = new File(dir.getAbsoluteFile() + ".scmlock");
        return ScmFileLock.tryLock(lockFile);
    }


    private static void cleanDir(File f)
    {
        final ScmFileLock lock = acquireDirLock(f);
        if (lock == null)
            return;
        rmDir(f);
        lock.release();
    }

    private static void startup()
    {
        File f = new File(TEMP_ROOT);
        f.mkdirs();
        Err.ensure(f.isDirectory());
        final File[] list = f.listFiles();
        for (int i = 0; i < list.length; i++)
        {
            File sf = list[i];
            // Lock files are skipped so that a lock another process still holds is not deleted
            // from under it.
            if (sf.isDirectory())
                cleanDir(sf);
            else if (!sf.getName().endsWith(".scmlock"))
                rmDir(sf);
        }
    }

    private long genNext()
    {
        synchronized (lastFileLock)
        {
            // The counter starts at zero, so the first name is "1", then "2", and so on.
            return ++lastFile;
        }
    }

    public File gen()
    {
        return new File(myRoot, "" + genNext());
    }

    public static File generateTempFile()
    {
        final File f = tempFS.gen();
        f.deleteOnExit();
        return f;
    }

    /**
     * Makes a fresh numbered directory and returns a File of the given name inside it without
     * creating that file, so callers can pick a meaningful name without clashes.
     */
    public static File generateTempFile(String fileName)
    {
        final File f = tempFS.gen();
        f.mkdir();
        f.deleteOnExit();
        return new File(f,fileName);
    }
}
