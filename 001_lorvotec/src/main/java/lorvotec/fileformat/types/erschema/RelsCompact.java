/*
 * Stores an immutable mapping from string keys to RelCompact values in an ObjectRecord. Updates
 * through put and remove return new instances while the receiver keeps its record. Equality,
 * lookups and a cached hash work directly on that record. schemaArrayTrav lets the schema runtime
 * read the mapping as an array of keyed entries via RelsCompactArrayTrav, RelsCompactEntryTrav and
 * RelsCompactKeyTrav. The nested Constr rebuilds one from EMPTY as the runtime supplies
 * key/RelCompact pairs, handing the result out through dispose.
 */
package lorvotec.fileformat.types.erschema;

public class RelsCompact extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final RelsCompact EMPTY = new RelsCompact();
  private static final int TYPE_HASH = -450841943;
  
  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.erschema.MetaSchemaERSchema.SCHEMA;
  public static final java.lang.String TYPE_NAME = "RelsCompact";
  public static final class Entry
  {
    public final String key;
    public final lorvotec.fileformat.types.erschema.RelCompact value;
    
    public Entry(String key, lorvotec.fileformat.types.erschema.RelCompact value) { this.key = key; this.value = value; }
  }
  
  /**
   * Final and package-private: the traverser classes read it directly, and an instance keeps the
   * same record for its whole life.
   */
  final schema.runtime.internal.datatypes.ObjectRecord map;
  
  private int hash = 0;
  
  private RelsCompact(schema.runtime.internal.datatypes.ObjectRecord map) {
    this.map = map;
  }
  
  public RelsCompact() { this(schema.runtime.internal.datatypes.ObjectRecord.ZERO); }
  
  
  public boolean eq(lorvotec.fileformat.types.erschema.RelsCompact obj)
  {
    if (obj == null) return false;
    if(this == obj) return true;
    // Once sizes match, every own key present in obj with an equal value means the key sets
    // coincide, so obj need not be checked the other way.
    if (map.size() != obj.map.size()) return false;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry ownEntry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      lorvotec.fileformat.types.erschema.RelsCompact.Entry otherEntry = obj.tryGetEntry(ownEntry.key);
      if (otherEntry == null) return false;
      if (!eqElem(castElem(ownEntry.value), otherEntry.value)) return false;
    }
    return true;
  }
  
  /**
   * Two nulls compare equal, a single null compares unequal, and two non-null values defer to
   * RelCompact.eq.
   */
  private static boolean eqElem(lorvotec.fileformat.types.erschema.RelCompact o1, lorvotec.fileformat.types.erschema.RelCompact o2) { return o1 == null ? o2 == null : (o2 != null && o1.eq(o2)); }
  public boolean equals(Object obj) { return ((obj instanceof lorvotec.fileformat.types.erschema.RelsCompact) && eq((lorvotec.fileformat.types.erschema.RelsCompact)obj)); }
  
  public boolean hasKey(String key) { return map.hasField(key); }
  
  static lorvotec.fileformat.types.erschema.RelCompact castElem(Object obj) {
    return (lorvotec.fileformat.types.erschema.RelCompact)obj;
  }
  
  /**
   * tryGet passes on map.get's result even for a missing key. tryGetEntry checks hasKey and
   * returns null instead, so a missing key is distinguishable.
   */
  public lorvotec.fileformat.types.erschema.RelCompact tryGet(String key) { return (lorvotec.fileformat.types.erschema.RelCompact)map.get(key); }
  public lorvotec.fileformat.types.erschema.RelsCompact.Entry tryGetEntry(String key) {
    if (hasKey(key)) {
      return new lorvotec.fileformat.types.erschema.RelsCompact.Entry(key, castElem(map.get(key)));
    } else return null;
  }
  public lorvotec.fileformat.types.erschema.RelsCompact.Entry[] getAll() {
    lorvotec.fileformat.types.erschema.RelsCompact.Entry[] res = new lorvotec.fileformat.types.erschema.RelsCompact.Entry[map.size()];
    int ix = 0;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      res[ix++] = new lorvotec.fileformat.types.erschema.RelsCompact.Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  
  public lorvotec.fileformat.types.erschema.RelCompact[] getAllValues() {
    lorvotec.fileformat.types.erschema.RelCompact[] res = new lorvotec.fileformat.types.erschema.RelCompact[map.size()];
    int ix = 0;
    for(java.util.Iterator it = map.iterator();it.hasNext();)
    {
      Object value = ((schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  
  public lorvotec.fileformat.types.erschema.RelsCompact put(String key, lorvotec.fileformat.types.erschema.RelCompact elem) {
    // Null key or element fails the ensure check. Otherwise the record from map.put goes into a
    // new instance, and this instance is left as it was.
    schema.runtime.err.SchemaException.ensure(elem != null && key != null);
    return new RelsCompact(map.put(key, elem));
  }
  public lorvotec.fileformat.types.erschema.RelsCompact remove(String key) {
    schema.runtime.err.SchemaException.ensure(key != null);
    return new RelsCompact(map.removeKey(key));
  }
  public int size() { return map.size(); }
  
  public String toString()
  {
    final lorvotec.fileformat.types.erschema.RelsCompact.Entry[] data = getAll();
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i=0;i<data.length;++i)
    {
      sb.append(data[i].key + " = " + data[i].value);
      // Keys x and y print as [x = ..., y = ...]; no trailing comma, and an empty map prints [].
      if (i < size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    // A stored 0 means not computed yet; the loop runs once, and the result is kept in hash.
    if (this.hash == 0) {
      int h = 1;
      for(java.util.Iterator it = map.iterator(); it.hasNext();)
      {
        schema.runtime.internal.datatypes.ObjectRecord.Entry ownEntry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
        int keyHash = ownEntry.key.hashCode();
        int valueHash = ownEntry.value.hashCode();
        // Combining with XOR makes the order of iteration irrelevant. Example: keyHash 0xFFFFFF00
        // has complement 0xFF, OR with valueHash 0x100 gives 0x1FF, and 1 ^ 0x1FF = 0x1FE.
        h ^= valueHash | (~keyHash);
      }
      // Storing 0 would leave the cache looking empty and force recomputation each call, so
      // TYPE_HASH takes its place.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsArray() { return true; }
  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
    return new lorvotec.fileformat.types.erschema.RelsCompactArrayTrav(this);
  }
  
  
  
  public static class Constr
  {
    private Constr() { constructed = RelsCompact.EMPTY; }
    
    private lorvotec.fileformat.types.erschema.RelsCompact constructed;
    private boolean isDone = false;
    
    /**
     * Required order: for each entry, call nextElemConstr, then entryConstr and fill the returned
     * RelCompact constructor, then done(key). After all entries, call done() on the array
     * constructor, and only then the builder's dispose.
     */
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
        // Holds the RelCompact constructor of the current entry; all element constructors from
        // this array constructor share it.
        private lorvotec.fileformat.types.erschema.RelCompact.Constr nextValOrNull = null;
        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          return new schema.runtime.accessors.constructors.DictExtKeyElemConstr() {
            private boolean isDone = false;
            public schema.runtime.accessors.constructors.UntypedConstr entryConstr() {
              // Refers to the element constructor's own isDone, which hides the builder's, so an
              // element ignores nothing and fails after its done(key).
              schema.runtime.err.SchemaException.ensure(!isDone);
              nextValOrNull = RelCompact.constructor();
              return nextValOrNull.asUntyped();
            }
            public void done(String key) {
              schema.runtime.err.SchemaException.ensure(!isDone);
              // Finishes the entry's RelCompact and puts it under key; entryConstr has to come
              // before this for the same element.
              constructed = constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          };
        }
        public void done()
        {
          // No isDone exists on the anonymous array constructor, so this flips the builder's flag
          // that dispose requires.
          schema.runtime.err.SchemaException.ensure(!isDone);
          isDone = true;
        }
      };
    }
    public lorvotec.fileformat.types.erschema.RelsCompact dispose() {
      // Fails unless the array constructor's done() has already run.
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() { return new Constr(); }
}
