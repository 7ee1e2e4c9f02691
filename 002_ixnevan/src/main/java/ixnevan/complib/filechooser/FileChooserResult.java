/*
 * Holds the path a user chose in a file dialog, or null when there is none. It keeps only a path,
 * with a cached hash.
 */
package ixnevan.complib.filechooser;

import schema.runtime.datatypes.ImmObject;

/** 
 * The result after the user selected a file.
 */
public class FileChooserResult implements ImmObject
{
  private static final int TYPE_HASH = 1453141244;
  private int hash = 0;
  private final String path;
  
  private FileChooserResult(String path)
  { this.path = path; }
  
  /**
   * Accepts a null path without a check.
   */
  public static FileChooserResult create(String pathOrNull)
  { return new FileChooserResult(pathOrNull); }
  
  public String tryGetPath()
  { return path; }
  
  /**
   * The path is the only field, so this is the same as create and ignores the current value.
   */
  public FileChooserResult setPath(String pathOrNull)
  { return new FileChooserResult(pathOrNull); }
 
  public boolean equals(Object obj)
  { 
    if (obj instanceof FileChooserResult && 
        eq((FileChooserResult)obj)) 
      return true; 
    return false; 
  }
  
  public boolean eq(FileChooserResult obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    if (eqPath(this, obj)
      ) return true;
    return false;
  }
  
  private static boolean eqPath(FileChooserResult o1, FileChooserResult o2)
  {
    String f1 = o1.tryGetPath();
    String f2 = o2.tryGetPath();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path=");
    out.append(tryGetPath());
    out.append("}");
    return out.toString();
  } 
  
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = TYPE_HASH;
      // A null path gives TYPE_HASH XOR -605765259. Otherwise the string's hash is shifted by the
      // same constant before the XOR.
      h ^= (path == null) ? -605765259 : (path.hashCode() - 605765259);
      // A 0 would look like an empty cache, so it is replaced by TYPE_HASH.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  } 
}
