/*
 * Holds the settings for one file dialog: its kind, an optional starting path, the allowed
 * extensions and a description. Only the path may be null; create and the setters check the other
 * three. Changes return new instances, and equality and hashing cover all four fields.
 */
package ixnevan.complib.filechooser;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** 
 * Parameters for a file dialog
 */
public class FileChooserParams implements ImmObject
{
  private static final int TYPE_HASH = 1392139877;
  private int hash = 0;
  private final FileChooserKind kind;
  private final String path;
  private final Extensions extensions;
  private final String description;
  
  private FileChooserParams(FileChooserKind kind, String path, Extensions extensions, String description)
  { this.kind = kind; this.path = path; this.extensions = extensions; this.description = description; }
  
  /**
   * The path is the only unchecked argument, so a null path means no starting location is given.
   * Kind, extensions and description must be non-null.
   */
  public static FileChooserParams create(FileChooserKind kind, String pathOrNull, Extensions extensions, String description)
  { 
    SchemaException.ensure(kind != null);
    SchemaException.ensure(extensions != null);
    SchemaException.ensure(description != null);
    return new FileChooserParams(kind, pathOrNull, extensions, description);
  }
  
  public FileChooserKind getKind()
  { return kind; }
    
  public String tryGetPath()
  { return path; }
  
  public Extensions getExtensions()
  { return extensions; }

  public String getDescription()
  { return description; }
    
  public FileChooserParams setKind(FileChooserKind kind)
  { 
    SchemaException.ensure(kind != null);
    return new FileChooserParams(kind, path, extensions, description);
  }
 
  /**
   * No null check, which matches the optional path that create accepts.
   */
  public FileChooserParams setPath(String pathOrNull)
  { return new FileChooserParams(kind, pathOrNull, extensions, description); }
 
  public FileChooserParams setExtensions(Extensions extensions)
  { 
    SchemaException.ensure(extensions != null);
    return new FileChooserParams(kind, path, extensions, description);
  }
 
  public FileChooserParams setDescription(String description)
  { 
    SchemaException.ensure(description != null);
    return new FileChooserParams(kind, path, extensions, description);
  }
 
  public boolean equals(Object obj)
  { 
    if (obj instanceof FileChooserParams && 
        eq((FileChooserParams)obj)) 
      return true; 
    return false; 
  }
  
  public boolean eq(FileChooserParams obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // All four fields must match; the kind and extensions use eq, while the two strings use
    // equals.
    if (eqKind(this, obj) &&
        eqPath(this, obj) &&
        eqExtensions(this, obj) &&
        eqDescription(this, obj)
      ) return true;
    return false;
  }
  
  private static boolean eqKind(FileChooserParams o1, FileChooserParams o2)
  {
    FileChooserKind f1 = o1.getKind();
    FileChooserKind f2 = o2.getKind();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  
  private static boolean eqPath(FileChooserParams o1, FileChooserParams o2)
  {
    String f1 = o1.tryGetPath();
    String f2 = o2.tryGetPath();
    // Two null paths count as equal, and a null path never equals a non-null one.
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
  }
  
  private static boolean eqExtensions(FileChooserParams o1, FileChooserParams o2)
  {
    Extensions f1 = o1.getExtensions();
    Extensions f2 = o2.getExtensions();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  
  private static boolean eqDescription(FileChooserParams o1, FileChooserParams o2)
  {
    String f1 = o1.getDescription();
    String f2 = o2.getDescription();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("kind=");
    out.append(getKind());
    out.append(", ");
    out.append("path=");
    // A null path is appended as the text "null".
    out.append(tryGetPath());
    out.append(", ");
    out.append("extensions=");
    out.append(getExtensions());
    out.append(", ");
    out.append("description=");
    out.append(getDescription());
    out.append("}");
    return out.toString();
  } 
  
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = TYPE_HASH;
      h ^= kind.hashCode() - 605906716;
      // A null path adds the offset alone, so a null path and a path whose hash is 0 give the same
      // value here. Other fields still tell the records apart.
      h ^= (path == null) ? -605765259 : (path.hashCode() - 605765259);
      h ^= extensions.hashCode() + 391089508;
      h ^= description.hashCode() + 2066779308;
      // TYPE_HASH stands in for a 0 result, because 0 marks an uncomputed cache.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  } 
}
