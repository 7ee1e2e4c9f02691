/*
 * Walks an EntityTails map as a schema array, with one element for each record entry.
 */
package lorvotec.reportschema.clipboard;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class EntityTailsArrayTraverser extends ArrayTraverser {
   Iterator iter;

   private final EntityTails tails;

   EntityTailsArrayTraverser(EntityTails tails) {
      this.tails = tails;
      this.iter = tails.map.iterator();
   }

   /**
    * Each call advances the shared iterator, because the entry traverser takes its entry in its
    * constructor.
    */
   public SchemaTraverser next () {
      return new EntityTailsEntryTraverser(this);
   }

   public boolean hasNext () {
      return this.iter.hasNext();
   }
}
