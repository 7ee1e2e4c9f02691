/*
 * Holds an immutable mapping from string keys to EntityTail values on top of an ObjectRecord; put
 * and remove return a new instance and leave the receiver unchanged. For schema traversal the
 * mapping is presented as an array whose elements are key/value entries, walked by
 * EntityTailsArrayTraverser over the record's iterator. Constr rebuilds an instance from the
 * untyped constructor protocol, starting from EMPTY and putting one EntityTail for each finished
 * element.
 */
package lorvotec.reportschema.clipboard;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EntityTails extends SchemaTraverser implements ImmObject {

public static final EntityTails EMPTY = new EntityTails();

/*package*/ final ObjectRecord map;

private EntityTails (final ObjectRecord map) {
   this.map = map;
}

public EntityTails () {
   this(ObjectRecord.ZERO);
}

/**
 * Equal sizes, plus every key of this map being found in obj, means both key sets match. For
 * example, {a,b} against {a,c} has equal size but fails on b. Matched values are then compared
 * with EntityTail.eq.
 */
public boolean eq (final EntityTails obj) {
   if (obj == null) return false;
   if (this == obj) return true;
   if (map.size() != obj.map.size()) return false;
   final Iterator i = map.iterator();
   while (i.hasNext()) {
      final ObjectRecord.Entry e1 = (ObjectRecord.Entry)i.next();
      final Entry e2 = obj.tryGetEntry(e1.key);
      if (e2 == null) return false;
      if (!eqElem(castElem(e1.value), e2.value)) return false;
   }
   return true;
}

/**
 * Two nulls count as equal; a null against a non-null value does not.
 */
static private boolean eqElem (final EntityTail o1, final EntityTail o2) {
   return (o1 == null ? o2 == null : o2 != null && o1.eq(o2));
}

public boolean equals (final Object obj) {
   return (obj instanceof EntityTails && eq((EntityTails)obj));
}

public boolean hasKey (final String key) {
   return map.hasField(key);
}

/*package*/ static EntityTail castElem (final Object obj) {
   return (EntityTail)obj;
}

public EntityTail tryGet (final String key) {
   return (EntityTail)map.get(key);
}

public static final class Entry {
   public final String key;
   public final EntityTail value;

   public Entry (final String key, final EntityTail value) {
      this.key = key;
      this.value = value;
   }
}

/**
 * Checks hasKey first, so an absent key yields null instead of an entry with a null value.
 */
public Entry tryGetEntry (final String key) {
   return (hasKey(key) ? new Entry(key, castElem(map.get(key))) : null);
}

/**
 * Entries appear in the record's iteration order.
 */
public Entry[] getAll () {
   final Entry[] res = new Entry[map.size()];
   int ix = 0;
   final Iterator it = map.iterator();
   while (it.hasNext()) {
      final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
   }
   return res;
}

public EntityTail[] getAllValues () {
   final EntityTail[] res = new EntityTail[map.size()];
   int ix = 0;
   final Iterator it = map.iterator();
   while (it.hasNext()) res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
   return res;
}

/**
 * Rejects a null key or a null element before copying; the receiver keeps its old contents.
 */
public EntityTails put (final String key, final EntityTail elem) {
   SchemaException.ensure(elem != null && key != null);
   return new EntityTails(map.put(key, elem));
}

public EntityTails remove (final String key) {
   SchemaException.ensure(key != null);
   return new EntityTails(map.removeKey(key));
}

public int size () {
   return map.size();
}

public String toString () {
   final Entry[] data = getAll();
   final StringBuffer sb = new StringBuffer();
   sb.append("[");
   for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      // The separator is written after every entry but the last, so two entries give "[a = x, b =
      // y]".
      if (i < size()-1) sb.append(", ");
   }
   sb.append("]");
   return sb.toString();
}

static private final int TYPE_HASH = -1356128288;

/**
 * Lazily filled hash cache; 0 means not yet computed.
 */
private int hash = 0;

/**
 * XOR does not depend on order, so the hash ignores iteration order, as eq does. A result of 0 is
 * replaced by TYPE_HASH so the cache is not recomputed; an empty map keeps h = 1.
 */
public int hashCode () {
   if (hash == 0) {
      int h = 1;
      final Iterator i = map.iterator();
      while (i.hasNext()) {
         final ObjectRecord.Entry e1 = (ObjectRecord.Entry)i.next();
         final int keyHash = e1.key.hashCode();
         final int valueHash = e1.value.hashCode();
         h ^= valueHash | ~keyHash;
      }
      hash = (h == 0 ? TYPE_HASH : h);
   }
   return hash;
}

public boolean schemaIsArray () {
   return true;
}

public ArrayTraverser schemaArrayTrav () {
   return new EntityTailsArrayTraverser(this);
}

public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
public static final String TYPE_NAME = "EntityTails";

public static class Constr {

   private EntityTails constructed = EntityTails.EMPTY;

   private boolean isDone = false;

   private Constr () {}

   public UntypedConstr asUntyped () {
      return new ArrayConstr() {

         // Constructor of the element value currently being built, shared between entryConstr and
         // done(key).
         private EntityTail.Constr nextValOrNull = null;

         public UntypedConstr nextElemConstr () {
            return new DictExtKeyElemConstr() {

               private boolean isDone = false;

               public UntypedConstr entryConstr () {
                  SchemaException.ensure(!isDone);
                  nextValOrNull = EntityTail.constructor();
                  return nextValOrNull.asUntyped();
               }

               // Needs entryConstr to have been called for this element, since it disposes
               // nextValOrNull and puts the result under key.
               public void done (final String key) {
                  SchemaException.ensure(!isDone);
                  constructed = constructed.put(key, nextValOrNull.dispose());
                  isDone = true;
               }
            };
         }

         // Sets the enclosing Constr's isDone, which dispose checks.
         public void done () {
            SchemaException.ensure(!isDone);
            isDone = true;
         }
      };
   }

   /**
    * Only valid after the array constructor's done; returns the map built up by the element
    * done(key) calls.
    */
   public EntityTails dispose () {
      SchemaException.ensure(isDone);
      return constructed;
   }
}

public static final Constr constructor () {
   return new Constr();
}
}
