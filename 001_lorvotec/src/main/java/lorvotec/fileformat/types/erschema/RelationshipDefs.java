/*
 * Keeps an immutable dictionary from string keys to Relationship values inside an ObjectRecord.
 * put and remove hand back new instances and leave this one's record reference alone. Lookups,
 * equality and a lazily cached hash query that record directly. For the schema runtime,
 * schemaArrayTrav presents the dictionary as an array of key/value entries, walked through
 * RelationshipDefsArrayTrav, RelationshipDefsEntryTrav and RelationshipDefsKeyTrav. The nested
 * Constr works the other way: it collects keyed Relationship values fed in by the runtime,
 * starting from EMPTY, and returns the result from dispose.
 */
package lorvotec.fileformat.types.erschema;

public class RelationshipDefs extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final RelationshipDefs EMPTY = new RelationshipDefs();
  private static final int TYPE_HASH = 1848856454;
  
  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.erschema.MetaSchemaERSchema.SCHEMA;
  public static final java.lang.String TYPE_NAME = "RelationshipDefs";
  public static final class Entry
  {
    public final String key;
    public final lorvotec.fileformat.types.erschema.Relationship value;
    
    public Entry(String key, lorvotec.fileformat.types.erschema.Relationship value) { this.key = key; this.value = value; }
  }
  
  /**
   * Package-private so the traverser classes in this package can iterate it; final, so an instance
   * never switches to another record.
   */
  final schema.runtime.internal.datatypes.ObjectRecord map;
  
  private int hash = 0;
  
  private RelationshipDefs(schema.runtime.internal.datatypes.ObjectRecord map) {
    this.map = map;
  }
  
  public RelationshipDefs() { this(schema.runtime.internal.datatypes.ObjectRecord.ZERO); }
  
  
  public boolean eq(lorvotec.fileformat.types.erschema.RelationshipDefs obj)
  {
    if (obj == null) return false;
    if(this == obj) return true;
    // With equal sizes, finding every own key in obj with an equal value proves both hold the same
    // key set, so no reverse pass over obj is needed.
    if (map.size() != obj.map.size()) return false;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry ownEntry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      lorvotec.fileformat.types.erschema.RelationshipDefs.Entry otherEntry = obj.tryGetEntry(ownEntry.key);
      if (otherEntry == null) return false;
      if (!eqElem(castElem(ownEntry.value), otherEntry.value)) return false;
    }
    return true;
  }
  
  /**
   * Null-safe comparison: two nulls are equal, exactly one null is unequal, otherwise
   * Relationship.eq decides.
   */
  private static boolean eqElem(lorvotec.fileformat.types.erschema.Relationship o1, lorvotec.fileformat.types.erschema.Relationship o2) { return o1 == null ? o2 == null : (o2 != null && o1.eq(o2)); }
  public boolean equals(Object obj) { return ((obj instanceof lorvotec.fileformat.types.erschema.RelationshipDefs) && eq((lorvotec.fileformat.types.erschema.RelationshipDefs)obj)); }
  
  public boolean hasKey(String key) { return map.hasField(key); }
  
  static lorvotec.fileformat.types.erschema.Relationship castElem(Object obj) {
    return (lorvotec.fileformat.types.erschema.Relationship)obj;
  }
  
  /**
   * For an absent key, tryGet returns whatever map.get yields. tryGetEntry checks hasKey first and
   * returns null, so callers can tell absence apart.
   */
  public lorvotec.fileformat.types.erschema.Relationship tryGet(String key) { return (lorvotec.fileformat.types.erschema.Relationship)map.get(key); }
  public lorvotec.fileformat.types.erschema.RelationshipDefs.Entry tryGetEntry(String key) {
    if (hasKey(key)) {
      return new lorvotec.fileformat.types.erschema.RelationshipDefs.Entry(key, castElem(map.get(key)));
    } else return null;
  }
  public lorvotec.fileformat.types.erschema.RelationshipDefs.Entry[] getAll() {
    lorvotec.fileformat.types.erschema.RelationshipDefs.Entry[] res = new lorvotec.fileformat.types.erschema.RelationshipDefs.Entry[map.size()];
    int ix = 0;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      res[ix++] = new lorvotec.fileformat.types.erschema.RelationshipDefs.Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  
  public lorvotec.fileformat.types.erschema.Relationship[] getAllValues() {
    lorvotec.fileformat.types.erschema.Relationship[] res = new lorvotec.fileformat.types.erschema.Relationship[map.size()];
    int ix = 0;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      Object value = ((schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  
  public lorvotec.fileformat.types.erschema.RelationshipDefs put(String key, lorvotec.fileformat.types.erschema.Relationship elem) {
    // A null key or element is rejected. The record returned by map.put is wrapped in a new
    // instance, and this one keeps its old record.
    schema.runtime.err.SchemaException.ensure(elem != null && key != null);
    return new RelationshipDefs(map.put(key, elem));
  }
  public lorvotec.fileformat.types.erschema.RelationshipDefs remove(String key) {
    schema.runtime.err.SchemaException.ensure(key != null);
    return new RelationshipDefs(map.removeKey(key));
  }
  public int size() { return map.size(); }
  
  public String toString()
  {
    final lorvotec.fileformat.types.erschema.RelationshipDefs.Entry[] data = getAll();
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i=0;i<data.length;++i)
    {
      sb.append(data[i].key + " = " + data[i].value);
      // The separator goes only between entries: keys a and b give [a = ..., b = ...], and an
      // empty map prints [].
      if (i < size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    // The hash field holds 0 until the first call computes and stores the value; later calls
    // return it directly.
    if (this.hash == 0) {
      int h = 1;
      for(java.util.Iterator it = map.iterator(); it.hasNext();)
      {
        schema.runtime.internal.datatypes.ObjectRecord.Entry ownEntry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
        int keyHash = ownEntry.key.hashCode();
        int valueHash = ownEntry.value.hashCode();
        // XOR makes the result independent of iteration order. Example: keyHash 0xFFFFFFF0 has
        // complement 0xF, OR with valueHash 0x30 gives 0x3F, and 1 ^ 0x3F = 0x3E. An empty map
        // leaves h at 1.
        h ^= valueHash | (~keyHash);
      }
      // A computed 0 would look uncached and be recomputed on every call, so it is replaced by
      // TYPE_HASH.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsArray() { return true; }
  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
    return new lorvotec.fileformat.types.erschema.RelationshipDefsArrayTrav(this);
  }
  
  
  
  public static class Constr
  {
    private Constr() { constructed = RelationshipDefs.EMPTY; }
    
    private lorvotec.fileformat.types.erschema.RelationshipDefs constructed;
    private boolean isDone = false;
    
    /**
     * The runtime must call in this order. For each entry: nextElemConstr, then entryConstr and
     * build the Relationship through what it returns, then done(key). After the last entry, call
     * done() on the array constructor, and only then dispose.
     */
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
        // Holds the Relationship constructor of the entry being built; it is shared by every
        // element constructor this array constructor hands out.
        private lorvotec.fileformat.types.erschema.Relationship.Constr nextValOrNull = null;
        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          return new schema.runtime.accessors.constructors.DictExtKeyElemConstr() {
            private boolean isDone = false;
            public schema.runtime.accessors.constructors.UntypedConstr entryConstr() {
              // This isDone is the element constructor's own flag, shadowing the builder's, so an
              // element refuses further calls once done(key) has run.
              schema.runtime.err.SchemaException.ensure(!isDone);
              nextValOrNull = Relationship.constructor();
              return nextValOrNull.asUntyped();
            }
            public void done(String key) {
              schema.runtime.err.SchemaException.ensure(!isDone);
              // Finishes the nested Relationship constructor and adds its result under key;
              // entryConstr must have run first for this element.
              constructed = constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          };
        }
        public void done()
        {
          // The anonymous array constructor has no isDone field, so this sets the builder's flag,
          // which is the one dispose checks.
          schema.runtime.err.SchemaException.ensure(!isDone);
          isDone = true;
        }
      };
    }
    public lorvotec.fileformat.types.erschema.RelationshipDefs dispose() {
      // Calling dispose before the array constructor's done() fails this ensure check.
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() { return new Constr(); }
}
