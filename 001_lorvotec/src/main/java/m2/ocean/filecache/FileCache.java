package m2.ocean.filecache;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import m2.ocean.common.Err;
import m2.ocean.util.MD5;

/**
 * A persistent file storage cache. It is optimized for fast file lookup if
 * the file must exist with a particular key. Each file is  given
 * a String name which is used to find it. Files cannot be removed from the cache,
 * only added.
 *
 *
 */

public class FileCache {

  private static final int VERSION = 2;

  private final FileSystem fs;
  private final File dir;

  private final Migration.Aliases aliases;

  // -------------------------------------------------------------------------

  public FileCache(File dir, FileSystem fs) {
    // fs is assigned before migrating because the 1-to-2 migration calls putFile on this object
    // before aliases is set.
    this.fs = fs;
    this.dir = dir;

    System.err.println("Starting file cache dir="+dir);

    if (!dir.isDirectory() && !dir.mkdirs())
      Err.err("Cannot create file cache directory "+dir);

    // Migration writes the alias file, so it has to run before the aliases are read.
    Migration.migrate(this, dir, VERSION);
    aliases = Migration.getAliases(dir);
  }

  // -------------------------------------------------------------------------

  public FileCache(File dir) {
    // Cached files live under dir/v2, while the version and alias files sit in dir itself.
    this(
      dir,
      new FileSystemImpl(new File(dir,"v"+VERSION))
    );
  }

  // -------------------------------------------------------------------------

  /**
   * Adds a file to the cache, if it does not exist already,
   * and returns the names (unique identifiers, MD5 sums)
   * of the file. Equal files has the same ID.
   * @param file the file
   * @return name the name
   */

  public String putFile(File file) {
    Err.ensure(file.exists());
    String md5 = null;
    try {
      md5 = MD5.getMD5(file).toString();
    } catch (IOException e) {
      Err.err(e);
    }

    return putFile(file, md5);
  }

  private static final class CachedFile {
    public final Path file;
    public final String md5;
    public final String num;

    public CachedFile(Path file, String md5, String num) {
      this.file = file;
      this.md5  = md5;
      this.num  = num;
    }
  }

  /**
   * As above, but for where we's got the MD5 sum already.
   * @param file the file
   * @param md5 the file's MD5 sum
   * @return the name
   */

  public String putFile(File file, String md5) {
    // Only lowercase hex digits and '-' pass, the same characters as the names this method hands
    // out.
    Err.ensure(validName(md5));

    // Search for the given file

    List /* of CachedFile */ list = new LinkedList();

    // Check for the original (non-duplicated) file

    Path singleFile = FileCacheUtils.findFile(fs, md5+"-1");

    // The first copy of some content is stored flat as md5-1. Later files with the same MD5 but
    // other bytes go into a directory named md5, one file per number.
    if (singleFile != null)
      list.add(new CachedFile(singleFile, md5, "1"));

    // Check for duplicates

    Path bucket = FileCacheUtils.findDir(fs, md5);

    if (bucket != null) {
      Path[] bucketFiles = fs.listFiles(bucket);

      for (int j=0; j<bucketFiles.length; j++)
        list.add(new CachedFile(bucketFiles[j], md5, bucketFiles[j].getName()));
    }

    CachedFile[] files = (CachedFile[])
      list.toArray(new CachedFile[list.size()]);

    // Search for the file a cache

    int n = 0;

    for (int i=0; i<files.length; i++) {
      Path f = files[i].file;

      // n ends as the highest number seen: md5-1 plus bucket files 2 and 3 give n=3, so a new copy
      // becomes md5-4. Non-numeric names are neither counted nor compared.
      try { n = Math.max(n, Integer.parseInt(files[i].num)); }
      catch (NumberFormatException e) { continue; }

      // An equal MD5 alone is not taken as a match; the contents are compared too.
      if (fs.equalContents(file, f))
        return files[i].md5+"-"+files[i].num; // File found
    }

    // Add file to cache

    String num = ""+(n+1);
    String name = md5+"-"+num;

    // n==0 means no copy exists yet, so it is stored flat.
    try { if (!(n==0 ? FileCacheUtils.storeFile(fs, file, name)
                     : FileCacheUtils.storeFileInDir(fs, file, md5, num)))
            Err.err("Cannot store "+file+" in file cache as "+name); }
    catch (IOException e) { Err.err(e); }

    return name;
  }

  // -------------------------------------------------------------------------

  private boolean validName(String name) {
    for (int i=0; i<name.length(); i++) {
      char c = name.charAt(i);

      if ((c<'0' || c>'9') && (c<'a' || c>'f') && c!='-')
        return false;
    }

    return true;
  }

  /**
   * Searches for a file with the name <code>name</code> and returns
   * the file.
   * @param name the name
   * @return the file
   */

  public File getFile(String name) {
    // Version-1 names are translated through the alias table first.
    name = aliases.map(name);

    if (!validName(name)) return null;

    int ix = name.indexOf('-');

    if (ix==-1) return null;

    String md5part = name.substring(0,ix);
    String numPart = name.substring(ix+1);

    Path f = FileCacheUtils.findFile(fs, name);

    // Number 1 is only ever stored flat, so only other numbers are looked up in the bucket.
    if (f==null && !numPart.equals("1")) {
      Path bucket = FileCacheUtils.findDir(fs, md5part);

      if (bucket != null)
        f = new Path(bucket, numPart);
    }

    return f!=null ? fs.asFile(f) : null;
  }

  // -------------------------------------------------------------------------

  public String[] listFiles() {
    return FileCacheUtils.listFiles(fs);
  }
}
