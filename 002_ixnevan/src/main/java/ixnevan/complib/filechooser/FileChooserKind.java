/*
 * Gives the two chooser kinds, open (variant 0) and save (variant 1), each backed by one shared
 * constant that the factories return.
 */
package ixnevan.complib.filechooser;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The kind of file chooser to use. 
 * Either for opening the file or for saving to a file.
 */
public class FileChooserKind implements ImmObject
{
  private static final int TYPE_HASH = -561820621;
  private static final FileChooserKind CONST_OPEN = new FileChooserKind(0);
  private static final FileChooserKind CONST_SAVE = new FileChooserKind(1);
  private final int variant;
  
  private FileChooserKind(int variant)
  { this.variant = variant; }

  public static FileChooserKind createOpen()
  { return CONST_OPEN; }
    
  public static FileChooserKind createSave()
  { return CONST_SAVE; }
  
  /**
   * Passes for both known variants. Only an instance built with any other number would reach the
   * throw.
   */
  public void match()
  {
    if (isOpen() || isSave())
      return;
    throw Err.errM(this);
  }
  
  public boolean isOpen()
  { if (variant == 0) return true; return false; }
  
  public boolean isSave()
  { if (variant == 1) return true; return false; }
  
  public String toString()
  {
	if (isOpen()) 
	  return "open";
	if (isSave())
	  return "save";
	throw SchemaException.err();
  }
  
  public boolean eq(FileChooserKind obj)
  {
    if (obj == null) return false;
    // Compares only the variant number, so it does not depend on two instances being the same
    // object.
    if (variant == obj.variant) return true;
    return false;
  } 
  
  public boolean equals(Object obj)
  {
	if (obj instanceof FileChooserKind && eq((FileChooserKind)obj))
	  return true;
	return false;
  }
  
  public int hashCode()
  {
	// Not cached, because the value is cheap to compute: open gives 1601 XOR TYPE_HASH, and save
	// gives 1*(1-79)+1601 = 1523 XOR TYPE_HASH.
	final int constant0 = variant * (variant - 79) + 1601;
    int h = constant0 ^ TYPE_HASH;
    return (h != 0) ? h : TYPE_HASH;
  }  
}
