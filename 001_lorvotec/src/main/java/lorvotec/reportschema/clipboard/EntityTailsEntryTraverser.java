/*
 * Wraps a single record entry as a dict-ext-key node and hands key and value reads to
 * EntityTailsEntryElemTraverser.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class EntityTailsEntryTraverser extends SchemaTraverser {
   ObjectRecord.Entry entry;

   private final EntityTailsArrayTraverser arrayTrav;

   EntityTailsEntryTraverser(EntityTailsArrayTraverser arrayTrav) {
      this.arrayTrav = arrayTrav;
      // Consumes the next entry of the array traverser's iterator, so building one advances the
      // array traverser by one; callers check hasNext first.
      this.entry = (ObjectRecord.Entry)arrayTrav.iter.next();
   }

   public boolean schemaIsDictExtKey () {
      return true;
   }

   public DictExtKeyElemTraverser schemaDictExtKeyTrav () {
      return new EntityTailsEntryElemTraverser(this);
   }
}
