/*
 * Holds an ordered, immutable list of SelectFileExtCmd backed by an ObjectArray. add, put, insert,
 * remove and move each return a new list wrapping the array returned by the ObjectArray call. The
 * methods that take an element reject null. Equality and hashing come straight from the
 * ObjectArray.
 */
package ixnevan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class  SelectFileExtCmds
   implements ImmObject
{

   private final ObjectArray arr;


   private SelectFileExtCmds(ObjectArray arr)
   {
      this.arr = arr;
   }

   public SelectFileExtCmds()
   {
      this(ObjectArray.ZERO);
   }

   /**
    * Shared empty list; the public constructor builds an equal but separate one.
    */
   public static final SelectFileExtCmds EMPTY = new SelectFileExtCmds();

   public boolean eq(SelectFileExtCmds obj)
   {
      return arr.equals(obj.arr);
   }

   // Methods of Object
   public boolean equals(Object obj)
   {
      if (obj instanceof SelectFileExtCmds && eq((SelectFileExtCmds)obj))
         return true;
      else
         return false;
   }

   public int size()
   {
      return arr.size();
   }

   public SelectFileExtCmds add(SelectFileExtCmd elem)
   {
      SchemaException.ensure(elem != null);
      return new SelectFileExtCmds(arr.add(elem));
   }

   public SelectFileExtCmds put(int i, SelectFileExtCmd elem)
   {
      SchemaException.ensure(elem != null);
      return new SelectFileExtCmds(arr.put(i, elem));
   }

   public SelectFileExtCmds insert(int pos, SelectFileExtCmd elem)
   {
      SchemaException.ensure(elem != null);
      return new SelectFileExtCmds(arr.insert(pos, elem));
   }

   public SelectFileExtCmds remove(int index)
   {
      return new SelectFileExtCmds(arr.remove(index));
   }

   public SelectFileExtCmds move(int oldpos, int newpos)
   {
      return new SelectFileExtCmds(arr.move(oldpos, newpos));
   }

   /**
    * Appends obj's commands to this list one at a time and in order, with each add producing a new
    * list, and leaves this and obj unchanged. An empty obj makes it return this itself.
    */
   public SelectFileExtCmds concat(SelectFileExtCmds obj)
   {
      SelectFileExtCmds res = this;
      for (int i = 0; i < obj.size(); i++)
         res = res.add(obj.get(i));
      return res;
   }


   public SelectFileExtCmd get(int ix)
   {
      return (SelectFileExtCmd)arr.get(ix);
   }

   public int find(SelectFileExtCmd elem)
   {
      return arr.find(elem);
   }


   /**
    * Gives text such as [setFileName(a.xml), setFileName(b.xml)], and [] when the list is empty.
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

   /**
    * Not cached in a field, unlike the other types; each call asks the ObjectArray.
    */
   public int hashCode()
   {
      return arr.hashCode();
   }

}
