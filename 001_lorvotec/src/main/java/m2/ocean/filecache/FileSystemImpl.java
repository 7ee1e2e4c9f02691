/*
 * Maps cache Paths onto java.io.File objects under one root directory and carries out each
 * FileSystem operation there. Failures in create, copy and compare are logged through Err.info and
 * returned as false rather than thrown.
 */
package m2.ocean.filecache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import m2.ocean.common.Err;
import m2.ocean.util.FileUtils;

public class FileSystemImpl implements FileSystem {

  private final File root;
  /**
   * The root is the empty path, so file(rootPath) yields the root directory itself.
   */
  private final Path rootPath = new Path();

// -------------------------------------------------------------------------

  public FileSystemImpl(File root) {
    this.root = root;
  }

  private File file(Path path) {
    File f = root;
    String[] names = path.getPath();
    // Each path element adds one nested level, e.g. ["ab","12-1"] becomes root/ab/12-1.
    for (int i=0; i<names.length; i++) f = new File(f, names[i]);
    return f;
  }

// -------------------------------------------------------------------------

  public Path getRoot() {
    return rootPath;
  }

// -------------------------------------------------------------------------

  public boolean exists(Path f) {
    return file(f).exists();
  }

  public boolean isFile(Path f) {
    return file(f).isFile();
  }

  public boolean isDir(Path f) {
    return file(f).isDirectory();
  }

  public boolean create(Path f) {
    try {
      // Opening and closing an output stream leaves an empty file, truncating any file already
      // there.
      new FileOutputStream(file(f)).close();
    } catch (Exception e) {
      Err.info(e,"creating file "+f);
      return false;
    }

    return true;
  }

// -------------------------------------------------------------------------

  public Path[] listFiles(Path dir) {
    String[] names = file(dir).list();
    Path[] paths = new Path[names.length];
    // Names are wrapped as children of dir, so the returned Paths are full paths from the root.
    for (int i=0; i<names.length; i++) paths[i] = new Path(dir, names[i]);
    return paths;
  }

  public boolean mkdirs(Path f) {
    return file(f).mkdirs();
  }

// -------------------------------------------------------------------------

  public boolean copyFile(File src, Path dest) {
    try {
      FileUtils.copyFile(src, file(dest));
    } catch (IOException e) {
      Err.info(e, "copying "+src+" to cache path "+dest);
      return false;
    }
    return true;
  }

  public boolean equalContents(File file1, Path file2) {
    try {
      return FileUtils.equalContents(file1, file(file2));
    }
    catch (IOException e) {
      Err.info(e, "comparing file "+file1+" and "+file2);
      return false;
    }
  }

  public File asFile(Path p) {
    // Returns null for a path that does not exist, so getFile yields null for a bucket entry that
    // is absent.
    return exists(p) ? file(p) : null;
  }
}
