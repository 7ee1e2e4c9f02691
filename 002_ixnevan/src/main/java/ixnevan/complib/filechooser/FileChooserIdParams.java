/*
 * Bundles a chooser id, a parent window id and FileChooserParams into one record with no nulls.
 * The private constructor is reached only after create or a setter checks its argument, so every
 * field is non-null. Each setter copies the other two fields into a new record rather than
 * changing this one. Equality compares the three fields with their own eq methods, and the hash
 * mixes all three.
 */
package ixnevan.complib.filechooser;

import ixnevan.ids.FileChooserId;
import ixnevan.ids.WindowId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** 
 * A type to start a dialog with filechooser commands.
 */
public class FileChooserIdParams implements ImmObject
{
  private static final int TYPE_HASH = 191110048;
  /**
   * Cached hash; 0 stands for "not computed yet".
   */
  private int hash = 0;
  private final FileChooserId id;
  private final WindowId parentId;
  private final FileChooserParams params;
  
  private FileChooserIdParams(FileChooserId id, WindowId parentId, FileChooserParams params)
  { this.id = id; this.parentId = parentId; this.params = params; }
  
  /**
   * Single public entry point. Each argument is checked with SchemaException.ensure, so a null
   * fails here rather than later, in hashCode or toString.
   */
  public static FileChooserIdParams create(FileChooserId id, WindowId parentId, FileChooserParams params)
  { 
    SchemaException.ensure(id != null);
    SchemaException.ensure(parentId != null);
    SchemaException.ensure(params != null);
    return new FileChooserIdParams(id, parentId, params);
  }
  
  public FileChooserId getId()
  { return id; }

  public WindowId getParentId()
  { return parentId; }
    
  public FileChooserParams getParams()
  { return params; }

  /**
   * Returns a copy with only the id replaced; parentId and params are carried over unchanged.
   */
  public FileChooserIdParams setId(FileChooserId id)
  { 
    SchemaException.ensure(id != null);
    return new FileChooserIdParams(id, parentId, params);
  }
  
  public FileChooserIdParams setParentId(WindowId parentId)
  { 
    SchemaException.ensure(parentId != null);
    return new FileChooserIdParams(id, parentId, params);
  }
    
  public FileChooserIdParams setParams(FileChooserParams params)
  { 
    SchemaException.ensure(params != null);
    return new FileChooserIdParams(id, parentId, params);
  }
 

  public boolean equals(Object obj)
  { 
    if (obj instanceof FileChooserIdParams && 
        eq((FileChooserIdParams)obj)) 
      return true; 
    return false; 
  }
  
  /**
   * Reference identity gives a quick yes. Otherwise all three fields must match, and evaluation
   * stops at the first field that differs.
   */
  public boolean eq(FileChooserIdParams obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    if (eqId(this, obj) &&
        eqParentId(this, obj) &&
        eqParams(this, obj)
      ) return true;
    return false;
  }
  
  private static boolean eqId(FileChooserIdParams o1, FileChooserIdParams o2)
  {
    FileChooserId f1 = o1.getId();
    FileChooserId f2 = o2.getId();
    // The null branches follow one shared pattern for each field. With the null checks in create,
    // the usual path is f1.eq(f2).
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  
  private static boolean eqParentId(FileChooserIdParams o1, FileChooserIdParams o2)
  {
    WindowId f1 = o1.getParentId();
    WindowId f2 = o2.getParentId();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  
  private static boolean eqParams(FileChooserIdParams o1, FileChooserIdParams o2)
  {
    FileChooserParams f1 = o1.getParams();
    FileChooserParams f2 = o2.getParams();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("id=");
    out.append(getId());
    out.append(", ");
    out.append("parentId=");
    out.append(getParentId());
    out.append(", ");
    out.append("params=");
    out.append(getParams());
    out.append("}");
    return out.toString();
  } 
  
  public int hashCode()
  {
    if (hash == 0)
    {
      // Each field's hash is shifted by its own constant before it is XORed into TYPE_HASH, so
      // fields with equal hashes do not simply cancel out. A result of 0 is replaced by TYPE_HASH
      // to keep the cache marker apart from real values.
      int h = TYPE_HASH;
      h ^= id.hashCode() - 1345880469;
      h ^= parentId.hashCode() - 324221771;
      h ^= params.hashCode() + 1975075542;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  } 
}
