/*
 * Holds an immutable map from string keys to RelSQLMapping values backed by an ObjectRecord. put
 * and remove produce new instances, and the receiver keeps the record it started with. Lookups,
 * equality and a lazily computed hash read that record directly. The schema runtime sees the map
 * as an array of keyed entries through schemaArrayTrav, which chains RelsSQLMappingArrayTrav,
 * RelsSQLMappingEntryTrav and RelsSQLMappingKeyTrav. The nested Constr assembles a map from EMPTY
 * as the runtime delivers key/RelSQLMapping pairs, returning it from dispose.
 */
package lorvotec.fileformat.types.erschema;

public class RelsSQLMapping extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final RelsSQLMapping EMPTY = new RelsSQLMapping();
  private static final int TYPE_HASH = 501155290;
  
  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.erschema.MetaSchemaERSchema.SCHEMA;
  public static final java.lang.String TYPE_NAME = "RelsSQLMapping";
  public static final class Entry
  {
    public final String key;
    public final lorvotec.fileformat.types.erschema.RelSQLMapping value;
    
    public Entry(String key, lorvotec.fileformat.types.erschema.RelSQLMapping value) { this.key = key; this.value = value; }
  }
  
  /**
   * Left package-private so the traverser classes here can iterate it; being final, it is fixed
   * for the instance's lifetime.
   */
  final schema.runtime.internal.datatypes.ObjectRecord map;
  
  private int hash = 0;
  
  private RelsSQLMapping(schema.runtime.internal.datatypes.ObjectRecord map) {
    this.map = map;
  }
  
  public RelsSQLMapping() { this(schema.runtime.internal.datatypes.ObjectRecord.ZERO); }
  
  
  public boolean eq(lorvotec.fileformat.types.erschema.RelsSQLMapping obj)
  {
    if (obj == null) return false;
    if(this == obj) return true;
    // Same size plus every own key found in obj with an equal value implies identical key sets, so
    // a second pass from obj's side is unnecessary.
    if (map.size() != obj.map.size()) return false;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry ownEntry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry otherEntry = obj.tryGetEntry(ownEntry.key);
      if (otherEntry == null) return false;
      if (!eqElem(castElem(ownEntry.value), otherEntry.value)) return false;
    }
    return true;
  }
  
  /**
   * Treats two nulls as equal and one null as unequal; two non-null values are compared with
   * RelSQLMapping.eq.
   */
  private static boolean eqElem(lorvotec.fileformat.types.erschema.RelSQLMapping o1, lorvotec.fileformat.types.erschema.RelSQLMapping o2) { return o1 == null ? o2 == null : (o2 != null && o1.eq(o2)); }
  public boolean equals(Object obj) { return ((obj instanceof lorvotec.fileformat.types.erschema.RelsSQLMapping) && eq((lorvotec.fileformat.types.erschema.RelsSQLMapping)obj)); }
  
  public boolean hasKey(String key) { return map.hasField(key); }
  
  static lorvotec.fileformat.types.erschema.RelSQLMapping castElem(Object obj) {
    return (lorvotec.fileformat.types.erschema.RelSQLMapping)obj;
  }
  
  /**
   * tryGet forwards map.get's result for an absent key. tryGetEntry asks hasKey first and gives
   * null, so absence can be detected.
   */
  public lorvotec.fileformat.types.erschema.RelSQLMapping tryGet(String key) { return (lorvotec.fileformat.types.erschema.RelSQLMapping)map.get(key); }
  public lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry tryGetEntry(String key) {
    if (hasKey(key)) {
      return new lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry(key, castElem(map.get(key)));
    } else return null;
  }
  public lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry[] getAll() {
    lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry[] res = new lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry[map.size()];
    int ix = 0;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      res[ix++] = new lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  
  public lorvotec.fileformat.types.erschema.RelSQLMapping[] getAllValues() {
    lorvotec.fileformat.types.erschema.RelSQLMapping[] res = new lorvotec.fileformat.types.erschema.RelSQLMapping[map.size()];
    int ix = 0;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      Object value = ((schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  
  public lorvotec.fileformat.types.erschema.RelsSQLMapping put(String key, lorvotec.fileformat.types.erschema.RelSQLMapping elem) {
    // A null key or element fails the ensure check. The record map.put returns is placed in a new
    // instance, and this one still holds its old record.
    schema.runtime.err.SchemaException.ensure(elem != null && key != null);
    return new RelsSQLMapping(map.put(key, elem));
  }
  public lorvotec.fileformat.types.erschema.RelsSQLMapping remove(String key) {
    schema.runtime.err.SchemaException.ensure(key != null);
    return new RelsSQLMapping(map.removeKey(key));
  }
  public int size() { return map.size(); }
  
  public String toString()
  {
    final lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry[] data = getAll();
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i=0;i<data.length;++i)
    {
      sb.append(data[i].key + " = " + data[i].value);
      // Puts a comma only between entries: keys p and q render as [p = ..., q = ...], and an empty
      // map renders [].
      if (i < size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    // Zero marks the hash as not yet computed; the first call fills it, and later calls reuse it.
    if (this.hash == 0) {
      int h = 1;
      for(java.util.Iterator it = map.iterator(); it.hasNext();)
      {
        schema.runtime.internal.datatypes.ObjectRecord.Entry ownEntry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
        int keyHash = ownEntry.key.hashCode();
        int valueHash = ownEntry.value.hashCode();
        // XOR keeps the result the same in any iteration order. Example: keyHash 0xFFFF0000 has
        // complement 0xFFFF, OR with valueHash 0x10000 gives 0x1FFFF, and 1 ^ 0x1FFFF = 0x1FFFE.
        h ^= valueHash | (~keyHash);
      }
      // If h came out 0 the cache would seem unset and be recomputed every time, so TYPE_HASH is
      // stored instead.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsArray() { return true; }
  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
    return new lorvotec.fileformat.types.erschema.RelsSQLMappingArrayTrav(this);
  }
  
  
  
  public static class Constr
  {
    private Constr() { constructed = RelsSQLMapping.EMPTY; }
    
    private lorvotec.fileformat.types.erschema.RelsSQLMapping constructed;
    private boolean isDone = false;
    
    /**
     * Expected sequence per entry: nextElemConstr, then entryConstr with the returned
     * RelSQLMapping constructor filled in, then done(key). After the last entry, call done() on
     * the array constructor before calling dispose.
     */
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
        // Keeps the RelSQLMapping constructor of the entry in progress, shared across every
        // element constructor produced here.
        private lorvotec.fileformat.types.erschema.RelSQLMapping.Constr nextValOrNull = null;
        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          return new schema.runtime.accessors.constructors.DictExtKeyElemConstr() {
            private boolean isDone = false;
            public schema.runtime.accessors.constructors.UntypedConstr entryConstr() {
              // Uses the element constructor's own isDone, which shadows the builder's, so each
              // element rejects calls after its done(key).
              schema.runtime.err.SchemaException.ensure(!isDone);
              nextValOrNull = RelSQLMapping.constructor();
              return nextValOrNull.asUntyped();
            }
            public void done(String key) {
              schema.runtime.err.SchemaException.ensure(!isDone);
              // Completes the nested RelSQLMapping and stores it under key; this element's
              // entryConstr must already have been called.
              constructed = constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          };
        }
        public void done()
        {
          // The anonymous array constructor declares no isDone, so this sets the builder's flag,
          // the one dispose tests.
          schema.runtime.err.SchemaException.ensure(!isDone);
          isDone = true;
        }
      };
    }
    public lorvotec.fileformat.types.erschema.RelsSQLMapping dispose() {
      // Before the array constructor's done(), this ensure check fails.
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() { return new Constr(); }
}
