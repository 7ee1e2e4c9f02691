/*
 * Stores and finds cache entries in a directory tree. Each directory holds names directly until it
 * gets a ".full" marker file. After that, new names go into a subdirectory named by the next two
 * characters of the name, and those characters are dropped from the stored name. The store methods
 * place files through getDestFile, which descends past every full directory. find walks the same
 * tree but checks for the name at each level before descending, so entries stored before a
 * directory filled up are still found.
 */
package m2.ocean.filecache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileCacheUtils {

  /* A directory can hold only so many files. If more files arrive, this
   * directory is flagged full and a subdir named some chars from the filename
   * is made. */

  private static final int DIRNAME_LENGTH = 2;
  /**
   * Counts every entry in the directory, subdirectories included, when storeFile decides whether
   * to set the full flag.
   */
  private static final int MAX_FILES_PER_DIR = 16;
  private static final String FULL_FLAG_FILE = ".full";

  private static final char DOT = '.';

// -------------------------------------------------------------------------

  public static boolean storeFile(
    FileSystem fs, File file, String name
  ) throws IOException {
    // Example: if the root is full and "ab" is not, the name "ab12-1" resolves to root/ab/12-1.
    Path dest = getDestFile(fs, name);

    // An existing destination is never overwritten; the caller gets false instead.
    if (fs.exists(dest))
      return false;

    Path destDir = dest.getParent();

    fs.mkdirs(destDir);

    // Copy file to destDir
    if (!fs.copyFile(file, dest))
      return false;

    // The count is taken after the copy, so the directory holds 16 entries before it is flagged;
    // later names routed here go one level deeper.
    if (fs.listFiles(destDir).length >= MAX_FILES_PER_DIR)
      fs.create(new Path(destDir, FULL_FLAG_FILE));    // Set full flag

    return true;
  }

  public static boolean storeFileInDir(
    FileSystem fs, File file, String dir_name, String file_name
  ) throws IOException {
    Path dest_dir = getDestFile(fs, dir_name);

    // A plain file with the bucket's name blocks the store, while an existing directory is reused
    // so further duplicates join it.
    if (fs.exists(dest_dir) && !fs.isDir(dest_dir))
      return false;

    fs.mkdirs(dest_dir);

    // Copy file to destDir/file_name
    if (!fs.copyFile(file, new Path(dest_dir, file_name)))
      return false;

    return true;
  }

// -------------------------------------------------------------------------

  private static Path getDestFile(FileSystem fs, String name) {
    Path curDir = fs.getRoot();

    while (true) {
      Path fullFlag = new Path(curDir, FULL_FLAG_FILE);
      // Descent also stops when fewer than two characters remain, because no shorter prefix
      // directory can be formed.
      if (!fs.exists(fullFlag) || name.length()<DIRNAME_LENGTH) break;

      curDir = new Path(curDir, name.substring(0,DIRNAME_LENGTH));
      name   = name.substring(DIRNAME_LENGTH);
    }

    return new Path(curDir, name);
  }

// -------------------------------------------------------------------------

  private static Path find(FileSystem fs, String name) {
    Path curDir = fs.getRoot();

    while (true) {
      Path f = new Path(curDir, name);

      if (fs.exists(f))
        return f;

      if (name.length()<DIRNAME_LENGTH)
        return null;

      f = new Path(curDir, name.substring(0, DIRNAME_LENGTH));

      // A missing prefix subdirectory ends the search with null.
      if (!fs.isDir(f)) break;

      curDir = f;
      name   = name.substring(DIRNAME_LENGTH);
    }

    return null;
  }

// -------------------------------------------------------------------------

  public static Path findFile(FileSystem fs, String name) {
    Path f = find(fs, name);
    // find returns whatever exists under the name, file or directory, so each caller filters by
    // kind.
    return f!=null && fs.isFile(f) ? f : null;
  }

  public static Path findDir(FileSystem fs, String name) {
    Path f = find(fs, name);
    return f!=null && fs.isDir(f) ? f : null;
  }

// -------------------------------------------------------------------------

  public static String[] listFiles(FileSystem fs) {
    List files = new ArrayList();
    addFilenames(fs, fs.getRoot(), files, "");
    return (String[]) files.toArray(new String[files.size()]);
  }

  private static boolean isSpecial(Path file) {
    // Skips dot names such as the full marker; Path rejects empty elements, so charAt(0) always
    // has a character.
    return file.getName().charAt(0)==DOT;
  }

  private static void addFilenames(
    FileSystem fs, Path dir, List list, String prefix
  ) {
    Path[] files = fs.listFiles(dir);

    for (int i=0; i<files.length; i++) {
      Path file = files[i];

      // A subdirectory's name is appended to the prefix with no separator, rebuilding names that
      // were split by getDestFile.
      if (fs.isDir(file))
        addFilenames(fs, file, list, prefix+file.getName());
      else if (fs.isFile(file) && !isSpecial(file))
        list.add(prefix+file.getName());
    }
  }
}
