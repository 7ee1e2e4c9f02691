/*
 * Keeps an immutable collection of Entry values backed by an ObjectRecord, with each entry keyed
 * by its own getKey(). The only starting point is the shared EMPTY instance returned by create.
 * put and remove wrap the record returned by the matching ObjectRecord call in a new MsgDialogs
 * and leave this one as it was. eq and hashCode give the same answer whatever order the record
 * iterates in.
 */
package ixnevan;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class  MsgDialogs
   implements ImmObject
{
   private static final int TYPE_HASH = -1504954998;
   private int hash;

   /**
    * Maps each key to its Entry; put stores only entries whose key is non-null.
    */
   private final ObjectRecord map;


   private MsgDialogs(ObjectRecord map)
   {
      hash = 0;
      this.map = map;
   }

   private MsgDialogs()
   {
      this(ObjectRecord.ZERO);
   }

   /**
    * Returns the shared EMPTY instance rather than a new one; instances never change, so one
    * shared empty value is enough.
    */
   public static final MsgDialogs create()
   {
      return EMPTY;
   }

   public static final MsgDialogs EMPTY = new MsgDialogs();

   /**
    * Equal sizes, plus a matching entry under the same key for every entry here, mean that both
    * maps hold the same entries without relying on iteration order.
    */
   public boolean eq(MsgDialogs obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      if (map.size() != obj.map.size())
         return false;
      Iterator it = map.iterator();
      while (it.hasNext())
      {
    	  Object value = ((ObjectRecord.Entry)it.next()).value;
         Entry e1 = castElem(value);
         Entry e2 = obj.tryGet(getKey(e1));
         if (e2 == null)
            return false;
         if (!(eqElem(e1, e2)))
            return false;
      }
      return true;
   }

   private static boolean eqElem(Entry o1, Entry o2)
   {
      return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
   }

   // Methods of Object
   public boolean equals(Object obj)
   {
      if (obj instanceof MsgDialogs && eq((MsgDialogs)obj))
         return true;
      else
         return false;
   }

   /**
    * Note: MsgDialogs value cannot be null. Then, existence and value
    * tests are identical.
    */
   public boolean hasKey(String key)
   {
      return map.hasField(key);
   }

   private static Entry castElem(Object obj)
   {
      return (Entry)obj;
   }

   /**
    * Note: MsgDialogs value cannot be null. Then, Null result means there is
    * no map entry for the given key.
    */
   public Entry tryGet(String key)
   {
      return (Entry)map.get(key);
   }

   /**
    * The array order follows the ObjectRecord iterator.
    */
   public Entry[] getAll()
   {
      Entry[] res = new Entry[map.size()];
      int ix = 0;
      Iterator it = map.iterator();
      while (it.hasNext())
      {
    	  Object value = ((ObjectRecord.Entry)it.next()).value;
         res[ix++] = castElem(value);
      }
      return res;
   }

   public int size()
   {
      return map.size();
   }

   public MsgDialogs put(Entry elem)
   {
      SchemaException.ensure(elem != null && getKey(elem) != null);
      return new MsgDialogs(map.put(getKey(elem), elem));
   }

   private String getKey(Entry elem)
   {
      return elem.getKey();
   }

   public MsgDialogs remove(String key)
   {
      SchemaException.ensure(key != null);
      return new MsgDialogs(map.removeKey(key));
   }


   /**
    * Gives [] when empty, otherwise the entries in getAll order, separated by ", ".
    */
   public String toString()
   {
      Entry[] data = getAll();
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < data.length; i++)
      {
         sb.append(data[i]);
         if (i < size() - 1)
            sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }

   /**
    * XORing the entry hashes gives the same result whatever order the record iterates in. h starts
    * from hash, which is 0 inside this branch, so an empty map gives 0 and caches TYPE_HASH.
    */
   public int hashCode()
   {
      if (hash == 0)
      {
         int h = hash;
         Iterator it = map.iterator();
         while (it.hasNext())
         {
        	 Object value = ((ObjectRecord.Entry)it.next()).value;
            h = h ^ value.hashCode();
         }
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

}
