/*
 * Holds an ordered list of AppLogicExtCmd values in an ObjectArray. add, put, insert, remove and
 * move each return a new AppLogicExtCmds wrapping the array returned by the matching ObjectArray
 * call, and the first three reject a null element through ensure.
 */
package ixnevan;

public class AppLogicExtCmds implements schema.runtime.datatypes.ImmObject
{
  public static final AppLogicExtCmds EMPTY = new AppLogicExtCmds();
  
  private final schema.runtime.internal.datatypes.ObjectArray arr;
  
  private AppLogicExtCmds(schema.runtime.internal.datatypes.ObjectArray arr)
  {
    this.arr = arr;
  }
  
  public AppLogicExtCmds()
  {
    this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
  }
  
  /**
   * obj must be non-null; equals only passes it after an instanceof check.
   */
  public boolean eq(AppLogicExtCmds obj)
  {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj)
  {
    if (obj instanceof AppLogicExtCmds)
    {
      if (eq((AppLogicExtCmds) obj))
        return true;
    }
    
    return false;
  }
  
  public int size()
  {
    return arr.size();
  }
  
  public AppLogicExtCmds add(AppLogicExtCmd elem)
  {
    schema.runtime.err.SchemaException.ensure(elem != null);
    return new AppLogicExtCmds(arr.add(elem));
  }
  
  public AppLogicExtCmds put(int i, AppLogicExtCmd elem)
  {
    schema.runtime.err.SchemaException.ensure(elem != null);
    return new AppLogicExtCmds(arr.put(i, elem));
  }
  
  public AppLogicExtCmds insert(int pos, AppLogicExtCmd elem)
  {
    schema.runtime.err.SchemaException.ensure(elem != null);
    return new AppLogicExtCmds(arr.insert(pos, elem));
  }
  
  public AppLogicExtCmds remove(int index)
  {
    return new AppLogicExtCmds(arr.remove(index));
  }
  
  public AppLogicExtCmds move(int oldpos, int newpos)
  {
    return new AppLogicExtCmds(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends the other list's elements one by one through add, so each gets the null check; when
   * obj is empty the loop never runs and this same object is returned.
   */
  public AppLogicExtCmds concat(AppLogicExtCmds obj)
  {
    AppLogicExtCmds res = this;
    for (int i = 0; i < obj.size(); i++)
    {
      res = res.add(obj.get(i));
    }
    
    return res;
  }
  
  public AppLogicExtCmd get(int ix)
  {
    return (AppLogicExtCmd) arr.get(ix);
  }
  
  public int find(AppLogicExtCmd elem)
  {
    return arr.find(elem);
  }
  
  /**
   * Joins elements with ", " between them, for example [exit, setStatus(Ready)]; an empty list
   * gives [].
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++)
    {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    return arr.hashCode();
  }
}
