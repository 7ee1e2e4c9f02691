/*
 * Exposes one map entry as a dict element with an external key, reading both the key and the
 * EntityTail value from the entry traverser's current entry.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class EntityTailsEntryElemTraverser extends DictExtKeyElemTraverser {
   private final EntityTailsEntryTraverser entryTrav;

   EntityTailsEntryElemTraverser(EntityTailsEntryTraverser entryTrav) {
      this.entryTrav = entryTrav;
   }

   public SchemaTraverser getEntry () {
      final EntityTail next = EntityTails.castElem(entryTrav.entry.value);
      return next;
   }

   public String getKey () {
      return entryTrav.entry.key;
   }
}
