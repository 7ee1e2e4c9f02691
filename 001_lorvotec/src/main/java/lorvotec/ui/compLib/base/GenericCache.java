package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.base.impl.PrioHash;
import lorvotec.ui.compLib.base.impl.PrioHashImpl;
import lorvotec.ui.compLib.base.impl.PrioVal;

/**
 * Size-bounded cache: the getSize values of stored entries add up to at most cacheSize. Entries
 * start at priority 0, and each hit lowers it by 1. Eviction removes the largest priority value,
 * so the entry with the fewest hits goes first.
 */
public class GenericCache
{

   // Inner type definitions

   private static class CacheEntry implements PrioVal
   {
      public CacheEntry(Cacheable value)
      {
         this.value = value;
         // Starting at 0 means entries that were never read are the first evicted.
         this.prio = 0;
      }

      public long getPriority()
      {
         return prio;
      }

      public void setPriority(long prio)
      {
         this.prio = prio;
      }

      public Object getValue()
      {
         return value;
      }

      private final Cacheable value;
      private long prio;
   } // end CacheEntry

   private GenericCache(int cacheSize)
   {
      this.cacheSize = cacheSize;
      curSize = 0;
      ph = PrioHashImpl.create();
   }

   public static GenericCache create(int cacheSize)
   {
      return new GenericCache(cacheSize);
   }

   public Cacheable tryGet(Object key)
   {
      // search for object
      CacheEntry elem = (CacheEntry) ph.tryGet(key);

      // check whether element exists
      if (elem != null)
      {
         // decrease priority of value
         // smallest value is highest priority
         elem.setPriority(elem.getPriority() - 1);
         // update priority queue
         ph.update(key);
         return (Cacheable) elem.getValue();
      }
      return null;
   }

   /**
    * Puts the value into the cache unless a value with the same key
    * is already there or there is not enough space.
    * Returns null if the prio hash did not accept the entry,
    * otherwise the given value.
    */
   public Cacheable tryPut(Object key, Cacheable value)
   {
      // Is there a value with the same key?
      if (tryGet(key) == null)
      {
         // Example: cacheSize 100, curSize 90, value size 30. The free space is 10, so clean(30)
         // evicts until curSize is at most 70.
         int freeSpace = cacheSize - curSize;

         // Is there enough space to put the value in?
         if (freeSpace >= value.getSize()
            || clean(value.getSize()))
         {
            // create entry, put it in prio hash
            // and add its size to the current size
            if (ph.tryPut(key, new CacheEntry(value)) == null)
            {
               // When the hash refuses the entry, curSize is left unchanged, but any entries clean
               // already evicted stay gone.
               return null;
            }
            curSize = curSize + value.getSize();
            return value;
         }
         else
         {
            // entry could not be put into cache
            return value;
         }
      }
      else
      {
         // The caller's value is returned here, as it is when the value did not fit, so a non-null
         // result does not prove the value was stored.
         return value;
      }
   }

   /**
    * Cleans the cache from entries with lowest priority until the free space
    * is at least the desiredFreeSpace.
    * Cleaned entries are disposed.
    * @return True, if the free space is at least the desiredFreeSpace,
    *         false if the desired free space is greater than the cacheSize
    *         or the cache ran empty.
    */
   private boolean clean(int desiredFreeSpace)
   {
      PrioVal curElem = null;

      // A value larger than the whole cache can never fit, so refuse before evicting anything.
      if (desiredFreeSpace > cacheSize)
      {
         return false;
      }

      // as long as we don't have enough space to put the new value in
      while (desiredFreeSpace > cacheSize - curSize)
      {
         // we search for the lowest priority element ...
         curElem = ph.tryRemoveMax();

         // there is no element in cache
         // something went wrong
         if (curElem == null)
         {
            // Entries removed before this point have already been disposed and are not restored.
            return false;
         }

         // ... and we remove it from the cache,
         // deleting its size from the current size
         // and disposing it
         curSize = curSize - ((Cacheable) curElem.getValue()).getSize();
         ((Cacheable) curElem.getValue()).dispose();
      }
      return true;
   }

   private final int cacheSize;
   private final PrioHash ph;
   private int curSize;
}
