/*
 * Wraps an ObjectRecord as a map from string keys to ElemUsage values; put and remove return new
 * wrappers instead of changing the final map field. Lookups go through hasKey, tryGet and
 * tryGetEntry, and eq compares two maps by looking up each of its own keys in the other map
 * through tryGetEntry. The schema runtime reads the map through schemaArrayTrav as an array of
 * keyed elements. It builds a map through Constr, whose untyped constructor adds each keyed
 * element to a growing map; dispose returns that map once done has been called.
 */
package lorvotec.odl_xml.types;

public class ElemUsageMap extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final ElemUsageMap EMPTY=new ElemUsageMap();
  
  /**
   * Used by hashCode in place of a combined hash that comes out as zero, so a computed hash is
   * never zero.
   */
  private static final int TYPE_HASH=1376453834;
  
  public static final schema.runtime.types.Schema SCHEMA=lorvotec.odl_xml.types.MetaSchemaXmlQueryInterpreter.SCHEMA;
  
  public static final String TYPE_NAME="ElemUsageMap";
  
  final schema.runtime.internal.datatypes.ObjectRecord map;
  
  /**
   * Cached hash; zero means it has not been computed yet.
   */
  private int hash=0;
  
  /**
   * Key/value pair handed out by tryGetEntry and getAll; each call builds a new one from the
   * record's entry.
   */
  public static final class Entry
  {
    public final String key;
    
    public final lorvotec.odl_xml.types.ElemUsage value;
    
    public Entry(String key,lorvotec.odl_xml.types.ElemUsage value)
    {
      this.key=key;
      this.value=value;
    }
    
  }

  private ElemUsageMap(schema.runtime.internal.datatypes.ObjectRecord map)
  {
    this.map=map;
  }
  
  public ElemUsageMap()
  {
    this(schema.runtime.internal.datatypes.ObjectRecord.ZERO);
  }
  
  /**
   * Two maps are equal when their sizes match and each key of this map is found in obj with an
   * equal value; because the sizes match, obj cannot hold an extra key that goes unchecked.
   * Iteration order plays no part.
   */
  public boolean eq(ElemUsageMap obj)
  {
    if (obj==null) return false;
    if (this==obj) return true;
    if (map.size()!=obj.map.size()) return false;
    java.util.Iterator it=map.iterator();
    while (it.hasNext())
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry e1=(schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      Entry e2=obj.tryGetEntry(e1.key);
      if (e2==null) return false;
      if (!eqElem(ElemUsageMap.castElem(e1.value),e2.value)) return false;
    }
    return true;
  }
  
  /**
   * Two nulls count as equal and a single null as unequal; otherwise the result comes from
   * ElemUsage.eq.
   */
  private static boolean eqElem(lorvotec.odl_xml.types.ElemUsage o1,lorvotec.odl_xml.types.ElemUsage o2)
  {
    return o1==null?o2==null:(o2!=null&&o1.eq(o2));
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof ElemUsageMap&&eq((ElemUsageMap)obj);
  }
  
  public boolean hasKey(String key)
  {
    return map.hasField(key);
  }
  
  static lorvotec.odl_xml.types.ElemUsage castElem(Object obj)
  {
    return (lorvotec.odl_xml.types.ElemUsage)obj;
  }
  
  /**
   * Casts whatever map.get returns, without a hasKey check first; tryGetEntry is the variant that
   * checks presence.
   */
  public lorvotec.odl_xml.types.ElemUsage tryGet(String key)
  {
    return  ElemUsageMap.castElem(map.get(key));
  }
  
  /**
   * Returns null when the key is absent; otherwise pairs the key with its value.
   */
  public Entry tryGetEntry(String key)
  {
    if (hasKey(key)) return new Entry(key,castElem(map.get(key)));
    else return null;
  }
  
  /**
   * Fills an array sized to the map in the record's iteration order; getAllValues does the same
   * for the values alone.
   */
  public Entry[] getAll()
  {
    Entry[] res=new Entry[map.size()];
    int ix=0;
    java.util.Iterator it=map.iterator();
    while (it.hasNext())
    {
      schema.runtime.internal.datatypes.ObjectRecord.Entry entry=(schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
      res[ix++]=new Entry(entry.key,castElem(entry.value));
    }
    return res;
  }
  
  public lorvotec.odl_xml.types.ElemUsage[] getAllValues()
  {
    lorvotec.odl_xml.types.ElemUsage[] res=new lorvotec.odl_xml.types.ElemUsage[map.size()];
    int ix=0;
    java.util.Iterator it=map.iterator();
    while (it.hasNext())
    {
      Object value=((schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next()).value;
      res[ix++]=castElem(value);
    }
    return res;
  }
  
  public ElemUsageMap put(String key,lorvotec.odl_xml.types.ElemUsage elem)
  {
    // Rejects a null key or a null value before storing anything.
    schema.runtime.err.SchemaException.ensure(elem!=null&&key!=null);
    return new ElemUsageMap(map.put(key,elem));
  }
  
  public ElemUsageMap remove(String key)
  {
    schema.runtime.err.SchemaException.ensure(key!=null);
    return new ElemUsageMap(map.removeKey(key));
  }
  
  public int size()
  {
    return map.size();
  }
  
  public String toString()
  {
    Entry[] data=getAll();
    StringBuffer sb=new StringBuffer();
    sb.append("[");
    // Example: entries a→x and b→y print as [a = x, b = y]; an empty map prints [].
    for (int i=0;i<data.length;i++)
    {
      sb.append(data[i].key+" = "+data[i].value);
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    if (hash==0)
    {
      int h=1;
      java.util.Iterator it=map.iterator();
      while (it.hasNext())
      {
        schema.runtime.internal.datatypes.ObjectRecord.Entry e1=(schema.runtime.internal.datatypes.ObjectRecord.Entry)it.next();
        int keyHash=e1.key.hashCode();
        int valueHash=e1.value.hashCode();
        // Combining the entry terms with XOR makes the result independent of iteration order,
        // which matches eq. An empty map leaves h at 1, so its hash is 1.
        h^=valueHash|~keyHash;
      }
      // Zero is reserved to mean not computed, so a zero result is replaced by TYPE_HASH.
      hash=h==0?TYPE_HASH:h;
    }
    return hash;
  }
  
  public boolean schemaIsArray()
  {
    return true;
  }
  
  /**
   * Each element the traverser yields is a dictionary entry that exposes the record key through
   * getKey and the ElemUsage value through getEntry. The iterator is taken from map when the
   * traverser is created.
   */
  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav()
  {
    return new schema.runtime.accessors.traversers.ArrayTraverser()
      {
        java.util.Iterator iter=map.iterator();
        
        public schema.runtime.accessors.traversers.SchemaTraverser next()
        {
          final schema.runtime.internal.datatypes.ObjectRecord.Entry entry=(schema.runtime.internal.datatypes.ObjectRecord.Entry)iter.next();
          return new schema.runtime.accessors.traversers.SchemaTraverser()
            {
              public boolean schemaIsDictExtKey(){return true;}
              public schema.runtime.accessors.traversers.DictExtKeyElemTraverser schemaDictExtKeyTrav()
              {
                return new schema.runtime.accessors.traversers.DictExtKeyElemTraverser()
                  {
                    public schema.runtime.accessors.traversers.SchemaTraverser getEntry()
                    {
                      lorvotec.odl_xml.types.ElemUsage next=ElemUsageMap.castElem(entry.value);
                      return next;
                    }
                    public String getKey()
                    {
                      return entry.key;
                    }
                  };
              }
            };
        }
        
        public boolean hasNext(){return iter.hasNext();}
      };
  }
  
  
  /**
   * Builder driven by the schema runtime: the untyped constructor adds one entry per element, and
   * dispose may only be called after its done.
   */
  public static class Constr
  {
    private ElemUsageMap constructed=EMPTY;
    private boolean isDone=false;
    
    private Constr(){}
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
    {
      return new schema.runtime.accessors.constructors.ArrayConstr() 
        {
          // Shared by every element constructor of this array: entryConstr stores the value
          // constructor here, and done(key) disposes whatever was stored last, so entryConstr must
          // run before done for each element.
          private lorvotec.odl_xml.types.ElemUsage.Constr nextValOrNull=null;
          public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr()
          {
            return new schema.runtime.accessors.constructors.DictExtKeyElemConstr()
              {
                private boolean isDone=false;
                public schema.runtime.accessors.constructors.UntypedConstr entryConstr()
                {
                  schema.runtime.err.SchemaException.ensure(!isDone);
                  nextValOrNull=lorvotec.odl_xml.types.ElemUsage.constructor();
                  return nextValOrNull.asUntyped();
                }
                public void done(String key)
                {
                  // Each element accepts a single done; the put replaces constructed with a map
                  // that includes this key.
                  schema.runtime.err.SchemaException.ensure(!isDone);
                  constructed=constructed.put(key,nextValOrNull.dispose());
                  isDone=true;
                }
              };
          }
          public void done()
          {
            // This isDone is the outer Constr's flag, so a second done on the array fails, and
            // setting it is what makes dispose allowed.
            schema.runtime.err.SchemaException.ensure(!isDone);
            Constr.this.isDone=true;
          }
        };
    }
    
    public ElemUsageMap dispose()
    {
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }
  
}
