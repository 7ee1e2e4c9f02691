/*
 * Represents a file chooser command as a tagged value: an int variant picks the case, and a
 * non-null payload holds its data. The only case is createAndShow (variant 0), which carries a
 * FileChooserIdParams. The MMConv adapters convert between two handler styles: MM takes the whole
 * command, while MMIntf has one method per case that receives the unpacked fields. Calls can go
 * from MMIntf to MM by building the command, or from MM back to MMIntf by matching on the case.
 */
package ixnevan.complib.filechooser;

import ixnevan.ids.FileChooserId;
import ixnevan.ids.WindowId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FileChooserCommand implements ImmObject
{
  private static final int TYPE_HASH = 1950553676;
  /**
   * Cached hash code; 0 means it has not been computed yet. This works because hashCode never
   * stores 0.
   */
  private int hash = 0;
  private final int variant;
  private final Object value;
  
  private FileChooserCommand(int variant, Object value)
  {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static FileChooserCommand createCreateAndShow(FileChooserIdParams value)
  { return new FileChooserCommand(0, value); }
    
  /**
   * Convenience factory that bundles the three fields into a FileChooserIdParams, which rejects
   * any null, before wrapping them.
   */
  public static FileChooserCommand mkCreateAndShow(FileChooserId id, WindowId parentId, FileChooserParams params)
  { return createCreateAndShow(FileChooserIdParams.create(id, parentId, params)); }

  public boolean isCreateAndShow()
  { if (variant == 0) return true; return false; }

  public FileChooserIdParams asCreateAndShow()
  { 
    SchemaException.ensure(isCreateAndShow());
    return (FileChooserIdParams)value; 
  }

  /**
   * Returns quietly for a known case and otherwise throws the error built by Err.errM. Callers can
   * use it to check that every case is handled.
   */
  public void match()
  {
    if (isCreateAndShow())
      return;
    throw Err.errM(this);
  }
  
  /**
   * Same as match, but it also extracts the case's payload through asCreateAndShow, which checks
   * the variant again.
   */
  public void matchUnpack()
  {
    if (isCreateAndShow())
    {
      FileChooserIdParams val = asCreateAndShow();
      return;
    }
    throw Err.errM(this);
  }
  
  public String toString()
  {
	if (isCreateAndShow())
	{
	  FileChooserIdParams val = asCreateAndShow();
	  return new StringBuffer("createAndShow")
	    .append("(")
		.append(val)
		.append(")")
        .toString();
	}
	// Reached only for a variant with no text form. With the single case, every instance made by
	// the factories returns above.
	throw SchemaException.err();
  }
  
  public boolean eq(FileChooserCommand obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal when both the case number and the payloads match by equals. The payload's own eq
    // decides the field comparison.
    if ((variant == obj.variant) &&
  	    ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value)))
  	  ) return true;
    return false;
  } 

  public boolean equals(Object obj)
  {
	if (obj instanceof FileChooserCommand && eq((FileChooserCommand)obj))
	  return true;
	return false;
  }
  
  public int hashCode()
  {
	if (hash == 0)
	{
      // For variant 0 the first term is 0*(0-79)+1601 = 1601, so the hash is 1601 XOR the
      // payload's hash. A result of 0 is replaced by TYPE_HASH so that the cache marker stays
      // meaningful.
      final int constant0 = variant * (variant - 79) + 1601;
      final int constant1 = (value != null) ? value.hashCode() : TYPE_HASH;
      int h = constant0 ^ constant1;
      hash = (h != 0) ? h : TYPE_HASH;
	}
    return hash;
  }

  public static interface MM
  { public void invoke(FileChooserCommand cmd); }
  
  public static interface MMIntf
  { public void createAndShow(FileChooserId id, WindowId parentId, FileChooserParams params); }
  
  public static class MMConv
  {
	public static MMIntf asIntf(MM mm)
	{ return new MyMMIntf(mm); }
	
	private static class MyMMIntf implements MMIntf
	{
	  private final MM mm;
	  public MyMMIntf(MM mm)
	  { this.mm = mm; }
	  
	  public void createAndShow(FileChooserId id, WindowId parentId, FileChooserParams params)
      { mm.invoke(FileChooserCommand.createCreateAndShow(FileChooserIdParams.create(id, parentId, params))); }
	}
	
    public static MM asSimple(MMIntf mm)
    { return new MyMM(mm); }
	
    private static class MyMM implements MM
	{
	  private final MMIntf mm;
	  public MyMM(MMIntf mm)
	  { this.mm = mm; }
	  
	  public void invoke(FileChooserCommand cmd)
	  {
	    // Unpacks the createAndShow payload into its three getters. A case this adapter does not
	    // know ends in Err.err().
	    if (cmd.isCreateAndShow())
	    {
	  	  FileChooserIdParams val = cmd.asCreateAndShow();
		  mm.createAndShow(val.getId(), val.getParentId(), val.getParams());
		  return;
		}
	    throw Err.err();
	  }
	}
  }    
}
