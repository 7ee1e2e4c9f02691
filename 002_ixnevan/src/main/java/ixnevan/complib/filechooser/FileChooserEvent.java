/*
 * Represents a file chooser event as a tagged value that pairs an int variant with a non-null
 * payload. The only case is fileSelected (variant 0), which carries a FileChooserResult whose path
 * may be null. The MMConv adapters convert between a handler that takes the whole event (MM) and
 * one with a method per case that receives the unpacked path (MMIntf). This lets a listener be
 * written in either style.
 */
package ixnevan.complib.filechooser;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FileChooserEvent implements ImmObject
{
  private static final int TYPE_HASH = -241732133;
  private int hash = 0;
  private final int variant;
  private final Object value;
  
  private FileChooserEvent(int variant, Object value)
  {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static FileChooserEvent createFileSelected(FileChooserResult value)
  { return new FileChooserEvent(0, value); }
    
  /**
   * The path may be null, because FileChooserResult accepts it without a check. The event itself
   * is still non-null.
   */
  public static FileChooserEvent mkFileSelected(String pathOrNull)
  { return createFileSelected(FileChooserResult.create(pathOrNull)); }

  public boolean isFileSelected()
  { if (variant == 0) return true; return false; }

  public FileChooserResult asFileSelected()
  { 
    SchemaException.ensure(isFileSelected());
    return (FileChooserResult)value; 
  }

  public void match()
  {
    if (isFileSelected())
      return;
    throw Err.errM(this);
  }
  
  /**
   * Checks the case and pulls out its FileChooserResult. Any variant other than fileSelected
   * throws the error built by Err.errM.
   */
  public void matchUnpack()
  {
    if (isFileSelected())
    {
      FileChooserResult val = asFileSelected();
      return;
    }
    throw Err.errM(this);
  }
  
  public String toString()
  {
	if (isFileSelected())
	{
	  FileChooserResult val = asFileSelected();
	  return new StringBuffer("fileSelected")
	    .append("(")
		.append(val)
		.append(")")
        .toString();
	}
	throw SchemaException.err();
  }
  
  public boolean eq(FileChooserEvent obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal only when the case numbers match and the FileChooserResult payloads are equal by
    // value.
    if ((variant == obj.variant) &&
  	    ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value)))
  	  ) return true;
    return false;
  } 

  public boolean equals(Object obj)
  {
	if (obj instanceof FileChooserEvent && eq((FileChooserEvent)obj))
	  return true;
	return false;
  }
  
  public int hashCode()
  {
	if (hash == 0)
	{
      // For variant 0 this gives 1601, so the hash is 1601 XOR the result's hash. A 0 is mapped to
      // TYPE_HASH because 0 marks an empty cache.
      final int constant0 = variant * (variant - 79) + 1601;
      final int constant1 = (value != null) ? value.hashCode() : TYPE_HASH;
      int h = constant0 ^ constant1;
      hash = (h != 0) ? h : TYPE_HASH;
	}
    return hash;
  }

  public static interface MM
  { public void invoke(FileChooserEvent cmd); }
  
  public static interface MMIntf
  { public void fileSelected(String pathOrNull); }
  
  public static class MMConv
  {
	public static MMIntf asIntf(MM mm)
	{ return new MyMMIntf(mm); }
	
	private static class MyMMIntf implements MMIntf
	{
	  private final MM mm;
	  public MyMMIntf(MM mm)
	  { this.mm = mm; }
	  
	  public void fileSelected(String pathOrNull)
      { mm.invoke(FileChooserEvent.createFileSelected(FileChooserResult.create(pathOrNull))); }
	}
	
    public static MM asSimple(MMIntf mm)
    { return new MyMM(mm); }
	
    private static class MyMM implements MM
	{
	  private final MMIntf mm;
	  public MyMM(MMIntf mm)
	  { this.mm = mm; }
	  
	  public void invoke(FileChooserEvent cmd)
	  {
	    if (cmd.isFileSelected())
	    {
	  	  FileChooserResult val = cmd.asFileSelected();
		  // Passes on the path exactly as stored, so the MMIntf handler must expect a null.
		  mm.fileSelected(val.tryGetPath());
		  return;
		}
	    throw Err.err();
	  }
	}
  }    
}
