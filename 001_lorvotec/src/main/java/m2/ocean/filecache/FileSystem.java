package m2.ocean.filecache;

import java.io.File;

/**
 * Paths are relative to the cache root. create makes an empty file.
 */
public interface FileSystem {

  /**
   * FileSystem.Path object for representing the '/'
   * @return a Path object
   */

  Path getRoot();

  boolean copyFile(File src, Path dest);

  boolean exists(Path path);
  boolean isFile(Path path);
  boolean isDir(Path path);

  boolean create(Path path);   // Create a file at that place

  Path[] listFiles(Path dir);
  boolean mkdirs(Path dir);

  boolean equalContents(File file1, Path file2);

  File asFile(Path p);
}
