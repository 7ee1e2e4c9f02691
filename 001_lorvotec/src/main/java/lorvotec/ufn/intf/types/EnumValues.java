/*
 * Immutable collection of EnumValue elements, each stored in an ObjectRecord under its own key
 * string, so lookups, removal and equality all go through that key. Every change returns a new
 * EnumValues wrapping the record returned by put or removeKey, and the shared EMPTY instance is
 * the starting point. The schema view presents the elements as an array in the record's iteration
 * order. Constr rebuilds a collection from an ArrayConstr by feeding each finished element through
 * put.
 */
package lorvotec.ufn.intf.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EnumValues extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty instance; create always returns it rather than allocating.
   */
  public static final EnumValues EMPTY=new EnumValues();
  private static final int TYPE_HASH = 627996067;
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "EnumValues";
  private final ObjectRecord map;
  /**
   * Lazy hash cache, where zero means not yet computed.
   */
  private int hash = 0;
  private EnumValues(ObjectRecord map) {
    this.map = map;
  }
  private EnumValues() {
    this(ObjectRecord.ZERO);
  }
  public static final EnumValues create() {
    return EMPTY;
  }
  public boolean eq(EnumValues obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    // With equal sizes, finding a matching element for each of this map's keys in obj is enough
    // for equality.
    if(map.size() != obj.map.size()) return false;
    for(Iterator it=map.iterator();it.hasNext();) {
      Object value=((ObjectRecord.Entry)it.next()).value;
      EnumValue e1 = castElem(value);

      // The lookup uses e1's own key, so element order does not matter.
      EnumValue e2 = obj.tryGet(getKey(e1));
      if(e2 == null) return false;
      if(!eqElem(e1,e2)) return false;
    }
    return true;
  }
  private static boolean eqElem(EnumValue o1, EnumValue o2) {
    return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
  }
  public boolean equals(Object obj) {
    return (obj instanceof EnumValues && eq((EnumValues)obj));
  }

  public boolean hasKey(String key) {
    return map.hasField(key);
  }
  private static EnumValue castElem(Object obj) {
    return (EnumValue) obj;

  }

  public EnumValue tryGet(String key) {
    return castElem(map.get(key));
  }
  public EnumValue[] getAll() {
    EnumValue[] res=new EnumValue[map.size()];
    int ix=0;
    for(Iterator it=map.iterator();it.hasNext();) {
      Object value=((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  public int size() {
    return map.size();
  }
  public EnumValues put(EnumValue elem) {
    // The element's key becomes the record key, so tryGet(elem.getKey()) can later find it.
    SchemaException.ensure(elem != null && getKey(elem)!=null);
    return new EnumValues(map.put(getKey(elem),elem));
  }
  private String getKey(EnumValue elem) {
    return elem.getKey();
  }
  public EnumValues remove(String key) {
    SchemaException.ensure(key != null);
    return new EnumValues(map.removeKey(key));
  }
  public String toString() {
    EnumValue[] data = getAll();
    StringBuffer sb=new StringBuffer();
    sb.append("[");
    for(int i=0;i<data.length;i++) {
      sb.append(data[i]);
      // The separator is skipped after the last element, e.g. two elements give "[a, b]".
      if(i < size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  public int hashCode() {
    if(hash == 0) {
      // h starts at hash, which is zero on this path, so an empty collection ends up with
      // TYPE_HASH.
      int h=hash;
      for(Iterator it=map.iterator();it.hasNext();) {
        Object value=((ObjectRecord.Entry)it.next()).value;
        // XOR makes the result independent of iteration order, matching eq, which ignores order.
        h^=value.hashCode();
      }
      hash=(h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
  public boolean schemaIsArray() {
    return true;
  }
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // The iterator is created once per traverser, so each traverser allows only one pass.
      private Iterator iter=map.iterator();
      public SchemaTraverser next() {
        EnumValue next=castElem(((ObjectRecord.Entry)iter.next()).value);
        return next;
      }
      public boolean hasNext() {
        return iter.hasNext();
      }
    };
  }
  /**
   * Collects elements from an ArrayConstr: each nextElemConstr opens an EnumValue constructor, and
   * the previous one is disposed and put into constructed when the next opens or when done is
   * called. The number of elements is not checked.
   */
  public static class Constr {
    private EnumValues constructed=EnumValues.EMPTY;
    private boolean isDone=false;
    private Constr() {
    }
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private EnumValue.Constr nextOrNull=null;
        private void disposePrevious() {
          // Disposing requires the element's own done to have been called; otherwise
          // EnumValue.Constr.dispose throws.
          if(nextOrNull != null) constructed=constructed.put(nextOrNull.dispose());
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull=EnumValue.constructor();
          return nextOrNull.asUntyped();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone=true;
        }
      };
    }
    public EnumValues dispose() {
      // Only valid after done, which flushes the last open element.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
