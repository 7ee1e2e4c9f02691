/*
 * Maps String keys to UFEntityArray values on top of an ObjectRecord, and put and remove return
 * new dictionaries instead of changing this one. Equality compares the two dictionaries key by
 * key, so the order in which entries are stored plays no part, and hashCode is computed once and
 * then cached. For schema traversal the dictionary appears as an array whose elements are
 * key/value dict entries. The nested Constr builds a dictionary from such entries, storing each
 * value under its key when that entry's done(key) is called.
 */
package lorvotec.ufn.intf.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class UFEntityArrayDict extends SchemaTraverser
                               implements ImmObject
{
  public static final UFEntityArrayDict EMPTY = new UFEntityArrayDict();
  /**
   * Used as the hash when the computed value comes out as 0, so that 0 can keep meaning "not yet
   * computed".
   */
  private static final int      TYPE_HASH = 130622011;
  public static final Schema            SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String            TYPE_NAME = "UFEntityArrayDict";

  final ObjectRecord                    map;
  /**
   * Lazily filled by hashCode; 0 means not computed yet.
   */
  private int hash;

  private UFEntityArrayDict(ObjectRecord map)
  {
    this.hash = 0;
    this.map = map;
  }

  public UFEntityArrayDict()
  {
    this(ObjectRecord.ZERO);
  }

  /**
   * Sizes are compared first; once they match, finding each key of this in obj with an equal value
   * is enough, since a key of obj missing from this would have to be offset by a key of this
   * missing from obj, and that case returns false inside the loop.
   */
  public boolean eq(UFEntityArrayDict obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    if (map.size() != obj.map.size())
      return false;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
      Entry e2 = obj.tryGetEntry(e1.key);
      if (e2 == null)
        return false;
      else
        if ( ! eqElem(castElem(e1.value), e2.value))
          return false;
    }
    return true;
  }
  /**
   * Two nulls count as equal, and a null against a non-null counts as unequal; otherwise the check
   * goes to UFEntityArray.eq.
   */
  private static boolean eqElem(UFEntityArray o1, UFEntityArray o2) {
      return
          o1 == null
        ? o2 == null
        : (o2 == null ? false : o1.eq(o2));
  }

  public boolean equals(Object obj)
  {
    return obj instanceof UFEntityArrayDict && eq((UFEntityArrayDict)obj);
  }

  public static final class Entry
  {
    public final String                  key;
    public final UFEntityArray                 value;
    public Entry(String key, UFEntityArray value)
    {
      this.key = key;
      this.value = value;
    }
  }

  public boolean hasKey(String key)
  {
    return map.hasField(key);
  }

  static UFEntityArray castElem(Object obj) {
    return (UFEntityArray) obj;
  }

  public UFEntityArray tryGet(String key)
  {
    return (UFEntityArray) map.get(key);
  }

  /**
   * Checks hasKey before reading, so an absent key gives null instead of an Entry.
   */
  public Entry tryGetEntry(String key)
  {
    if (hasKey(key))
      return new Entry(key, castElem(map.get(key)));
    else
      return null;
  }

  /**
   * Sizes the result from map.size() and fills it in the record's iteration order; getAllValues
   * fills its array in the same order.
   */
  public Entry[] getAll()
  {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }

  public UFEntityArray[] getAllValues()
  {
    UFEntityArray[] res = new UFEntityArray[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public UFEntityArrayDict put(String key, UFEntityArray elem)
  {
    SchemaException.ensure(elem != null && key != null);
    return new UFEntityArrayDict(map.put(key, elem));
  }

  public UFEntityArrayDict remove(String key)
  {
    SchemaException.ensure(key != null);
    return new UFEntityArrayDict(map.removeKey(key));
  }

  public int size()
  {
    return map.size();
  }

  /**
   * Gives "[k1 = v1, k2 = v2]" and "[]" when the dictionary is empty.
   */
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i < data.length; i++) {
      sb.append("" + data[i].key + " = " + data[i].value);
      if (i < size()-1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Each entry adds its value hash OR'd with the complement of its key hash, combined by XOR from
   * a start of 1, so the result does not depend on iteration order. For example, a key hash of 0
   * makes the term -1, which turns h = 1 into -2.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      for (Iterator it = this.map.iterator(); it.hasNext(); ) {
        ObjectRecord.Entry e = (ObjectRecord.Entry)it.next();
        final int a = e.key.hashCode();
        final int b = e.value.hashCode();
        h ^= b | ~a;
      }
      // Without this swap, a dictionary whose hash came out as 0 would be rehashed on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsArray() { return true; }

  /**
   * Each call to next reads the next record entry at the moment its wrapper is created, so the
   * iterator moves forward right away and not when the key or value is later asked for.
   */
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      Iterator iter = map.iterator();
      public SchemaTraverser next() {
        return new SchemaTraverser() {
          ObjectRecord.Entry entry = (ObjectRecord.Entry)iter.next();
          public boolean schemaIsDictExtKey() { return true; }
          public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
            return new DictExtKeyElemTraverser() {
              public SchemaTraverser getEntry() { return castElem(entry.value); }
              public String getKey() { return entry.key; }
            };
          }
        };
      }
      public boolean hasNext() { return iter.hasNext(); }
    };
  }


  /**
   * Each element of the untyped array is one key/value pair: entryConstr opens a UFEntityArray
   * constructor for the value, and done(key) disposes it and puts the result under key.
   */
  public static class Constr
  {
    private UFEntityArrayDict                constructed;
    private boolean                          isDone;

    private Constr() {
      constructed = UFEntityArrayDict.EMPTY;
      isDone = false;
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Shared by all entries and holds the value constructor most recently opened, so an
        // entry's entryConstr must come before its done(key).
        private UFEntityArray.Constr      nextValOrNull = null;

        public final UntypedConstr nextElemConstr() {
          return new DictExtKeyElemConstr() {
            // Belongs to this single entry and hides the outer isDone; it stops entryConstr or
            // done(key) from being used again once the entry has been stored.
            private boolean               isDone = false;
            public UntypedConstr entryConstr() {
              SchemaException.ensure(!isDone);
              nextValOrNull = UFEntityArray.constructor();
              return nextValOrNull.asUntyped();
            }
            public void done(String key) {
              SchemaException.ensure(!isDone);
              constructed = constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          };
        }
        // Nothing is left to flush here, because each entry was already stored by its own
        // done(key).
        public final void done() {
          SchemaException.ensure(!isDone);
          isDone = true;
        }
      };
    }

    public UFEntityArrayDict dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
}
