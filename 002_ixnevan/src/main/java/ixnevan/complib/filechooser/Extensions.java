/*
 * Holds an ordered list of strings that never changes once built: each change method hands back a
 * new Extensions that wraps the ObjectArray returned by the matching array operation. Equality,
 * size, lookup and hashing are all passed to the wrapped ObjectArray.
 */
package ixnevan.complib.filechooser;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Extensions implements ImmObject
{
  /**
   * Shared empty instance built on ObjectArray.ZERO, the same start the public no-argument
   * constructor uses.
   */
  public static final Extensions EMPTY = new Extensions();
  
  private final ObjectArray arr;
  
  private Extensions(ObjectArray arr)
  { this.arr = arr; }

  public Extensions()
  { this(ObjectArray.ZERO); }
  
  public boolean eq(Extensions obj)
  { return arr.equals(obj.arr); }
  
  public boolean equals(Object obj)
  { 
    if (obj instanceof Extensions && eq((Extensions)obj)) 
      return true; 
    return false; 
  }

  public int size()
  { return arr.size(); }
  
  public Extensions add(String elem)
  { 
    // Null strings are refused here, before the array is touched. The same check in put and insert
    // keeps the String cast in get from meeting a null.
    SchemaException.ensure(elem != null);
    return new Extensions(arr.add(elem)); 
  }

  public Extensions put(int i, String elem)
  { 
    SchemaException.ensure(elem != null);
    return new Extensions(arr.put(i, elem)); 
  }
  
  public Extensions insert(int pos, String elem)
  { 
    SchemaException.ensure(elem != null);
    return new Extensions(arr.insert(pos, elem)); 
  }
  
  public Extensions remove(int index)
  { return new Extensions(arr.remove(index)); }
  
  public Extensions move(int oldpos, int newpos)
  { return new Extensions(arr.move(oldpos, newpos)); }

  /**
   * Appends obj's elements one at a time through add, so each one passes the null check. For
   * example, [a] concat [b, c] goes [a] -> [a, b] -> [a, b, c]; an empty obj returns this same
   * object.
   */
  public Extensions concat(Extensions obj)
  { 
    Extensions res = this;
    for (int i=0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public String get(int ix)
  { 
    return (String)arr.get(ix);
  }

  public int find(String elem)
  { return arr.find(elem); }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator is skipped after the last element, so [a, b] prints as "[a, b]" and an empty
    // list prints "[]".
    for (int i=0; i < size(); i++) 
    {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode()
  { return arr.hashCode(); }
}
