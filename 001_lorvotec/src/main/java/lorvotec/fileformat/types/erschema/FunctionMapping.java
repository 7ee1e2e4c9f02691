/*
 * An immutable string-keyed map of SQLFunction values backed by an ObjectRecord; put and remove
 * return new instances. The schema runtime sees it as an array: FunctionMappingTraverser yields
 * one FunctionMappingEntryTraverser per entry, and FunctionMappingKeyTraverser gives the key and
 * value of that entry. Constr rebuilds the map from the same shape. Each array element opens an
 * SQLFunction constructor, done(key) adds the result, and dispose returns the map only after the
 * outer done.
 */
package lorvotec.fileformat.types.erschema;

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

public class FunctionMapping extends SchemaTraverser implements ImmObject {
  /**
   * A shared empty map; reuse is possible because instances never change.
   */
  public static final FunctionMapping EMPTY = new FunctionMapping();
  private static final int TYPE_HASH = 1840148918;
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "FunctionMapping";
  
  public static final class Entry {
    public final String key;
    
    public final SQLFunction value;
    
    public Entry(final String key, final SQLFunction value) {
      this.key = key;
      this.value = value;
    }
  }
  
  /**
   * Package-visible so the traverser classes can iterate it.
   */
  final ObjectRecord map;
  
  /**
   * Zero marks an uncomputed hash.
   */
  private int hash = 0;
  
  private FunctionMapping(final ObjectRecord map) {
    this.map = map;
  }
  
  public FunctionMapping() {
    this(ObjectRecord.ZERO);
  }
  
  /**
   * Matching sizes plus a successful lookup of every key of this map in obj, with eq values, prove
   * the maps are equal. The first failed lookup or unequal value ends the loop.
   */
  public boolean eq(final FunctionMapping obj) {
    if (obj == null) {
      return false;
    } else {
      if (this == obj) {
        return true;
      } else {
        if (map.size() != obj.map.size()) {
          return false;
        } else {
          boolean result = true;
          
          Iterator it = map.iterator();
          while (it.hasNext()) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            
            FunctionMapping.Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null || !eqElem(castElem(e1.value), e2.value)) {
              result = false;
              break;
            }
          }
          
          return result;
        }
      }
    }
  }
  
  private static boolean eqElem(final SQLFunction o1, final SQLFunction o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return obj instanceof FunctionMapping && eq((FunctionMapping)obj);
  }
  
  public boolean hasKey(final String key) {
    return map.hasField(key);
  }
  
  static SQLFunction castElem(final Object obj) {
    return (SQLFunction)obj;
  }
  
  public SQLFunction tryGet(final String key) {
    return (SQLFunction)map.get(key);
  }
  
  /**
   * Null signals an absent key, which eq relies on before it compares values.
   */
  public FunctionMapping.Entry tryGetEntry(final String key) {
    if (hasKey(key)) {
      return new FunctionMapping.Entry(key, castElem(map.get(key)));
    } else {
      return null;
    }
  }
  
  public FunctionMapping.Entry[] getAll() {
    FunctionMapping.Entry[] res = new FunctionMapping.Entry[map.size()];
    
    int ix = 0;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
      res[ix++] = new FunctionMapping.Entry(entry.key, castElem(entry.value));
    }
    
    return res;
  }
  
  /**
   * Values appear in the same iteration order as in getAll.
   */
  public SQLFunction[] getAllValues() {
    SQLFunction[] res = new SQLFunction[map.size()];
    
    Iterator it = map.iterator();
    int ix = 0;
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      {
        ix++;
        res[ix - 1] = castElem(value);
      }
    }
    
    return res;
  }
  
  /**
   * Rejecting null here is what lets hashCode dereference every key and value.
   */
  public FunctionMapping put(final String key, final SQLFunction elem) {
    SchemaException.ensure(elem != null && key != null);
    return new FunctionMapping(map.put(key, elem));
  }
  
  public FunctionMapping remove(final String key) {
    SchemaException.ensure(key != null);
    return new FunctionMapping(map.removeKey(key));
  }
  
  public int size() {
    return map.size();
  }
  
  @Override
  public String toString() {
    FunctionMapping.Entry[] data = getAll();
    
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    
    int i = 0;
    while (i < data.length) {
      sb.append(data[i].key + " = " + data[i].value);
      // A comma goes after each entry except the last, for example "[f = x, g = y]"; with no
      // entries the output is "[]".
      if (i < size() - 1) {
        sb.append(", ");
      }
      i++;
    }
    
    sb.append("]");
    
    return sb.toString();
  }
  
  /**
   * XOR makes the hash independent of entry order, which matches the order-insensitive eq.
   */
  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      
      {
        Iterator it = map.iterator();
        while (it.hasNext()) {
          ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
          
          int a = e1.key.hashCode();
          int b = e1.value.hashCode();
          
          h ^= b | ~a;
        }
      }
      
      // TYPE_HASH stands in for a zero result so that the cached field is never left at its "not
      // computed" value.
      hash = h == 0 ? TYPE_HASH : h;
    }
    
    return hash;
  }
  
  @Override
  public boolean schemaIsArray() {
    return true;
  }
  
  @Override
  public ArrayTraverser schemaArrayTrav() {
    return new FunctionMappingTraverser(this);
  }
  
  /**
   * Use it once: asUntyped, feed the array, then dispose. Dispose throws unless the outer done has
   * run.
   */
  public static class Constr {
    private FunctionMapping constructed = FunctionMapping.EMPTY;
    
    private boolean isDone = false;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Set by entryConstr and read by done(key), so within each element entryConstr has to come
        // first.
        private SQLFunction.Constr nextValOrNull = null;
        
        public UntypedConstr nextElemConstr() {
          return new DictExtKeyElemConstr() {
            private boolean isDone = false;
            
            public UntypedConstr entryConstr() {
              SchemaException.ensure(!isDone);
              nextValOrNull = SQLFunction.constructor();
              return nextValOrNull.asUntyped();
            }
            
            public void done(final String key) {
              SchemaException.ensure(!isDone);
              // The element's key is only known at done, so the value is added to the map here
              // rather than in entryConstr.
              Constr.this.constructed = Constr.this.constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          };
        }
        
        public void done() {
          SchemaException.ensure(!Constr.this.isDone);
          Constr.this.isDone = true;
        }
      };
    }
    
    public FunctionMapping dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
