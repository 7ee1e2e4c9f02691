/*
 * An immutable map from attribute name to XSDAttribute that wraps an ObjectRecord. put stores an
 * attribute under its own name, and remove drops a key; both return new instances. Equality
 * ignores order: the sizes are compared, then each of this map's entries is looked up by name in
 * the other map. The schema runtime sees the map as an array in the record's iteration order.
 * Constr builds it by putting each finished element under its name.
 */
package lorvotec.fileformat.types.xml;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class XSDAttributes extends SchemaTraverser implements ImmObject {
    public static final XSDAttributes EMPTY = new XSDAttributes();
    /**
     * Used in hashCode when the XOR of the element hashes is 0, as it is for the empty map.
     */
    private static final int TYPE_HASH = -1755194656;
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDAttributes";

    final private ObjectRecord map;
    private int hash = 0;

    private XSDAttributes(ObjectRecord map) { 
      this.map = map; 
    }

    /**
     * Private; instances come from create (the shared EMPTY) and from put and remove.
     */
    private XSDAttributes() { 
      this(ObjectRecord.ZERO); 
    }

    public static final XSDAttributes create() { return EMPTY; }

    public boolean eq(XSDAttributes obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // With the sizes equal, the loop only has to look up this map's keys in obj.
      if (map.size() != obj.map.size()) return false;
      for(Iterator it = map.iterator(); it.hasNext();) {
        Object value = ((ObjectRecord.Entry)it.next()).value;
        XSDAttribute elem = castElem(value);
        // The key is the attribute name, so entries are matched by name and then compared in full.
        XSDAttribute other = obj.tryGet(getKey(elem));
        if (other == null) return false;
        if (! eqElem(elem, other)) return false;
      }
      return true;
    }

    private static boolean eqElem(XSDAttribute first, XSDAttribute second) {
      return first == null ? second == null : second != null && first.eq(second);
    }

    public boolean equals(Object obj) {
      return obj instanceof XSDAttributes && eq((XSDAttributes)obj);
    }

    public boolean hasKey(String key) {
      return map.hasField(key);
    }

    private static XSDAttribute castElem(Object obj) {
      return (XSDAttribute)obj;
    }

    public XSDAttribute tryGet(String key) {
      return (XSDAttribute)map.get(key);
    }

    public XSDAttribute[] getAll() {
      // The array is sized to the map, and its order follows the record's iteration order.
      XSDAttribute[] res = new XSDAttribute[map.size()];
      int ix = 0;
      for(Iterator it = map.iterator(); it.hasNext();) {
         Object value = ((ObjectRecord.Entry)it.next()).value;
         res[ix++] = castElem(value);
      }   
      return res;
    }

    public int size() { 
      return map.size();
    }

    public XSDAttributes put(XSDAttribute elem) {
      // The name is the key, so an attribute with a null name is refused.
      SchemaException.ensure(elem != null && getKey(elem) != null);
      return new XSDAttributes(map.put(getKey(elem), elem));
    }

    private String getKey(XSDAttribute elem) {
      return elem.getName();
    }

    public XSDAttributes remove(String key) { 
      SchemaException.ensure(key != null);
      return new XSDAttributes(map.removeKey(key)); 
    }

    public String toString() {
       XSDAttribute[] data = getAll();
       StringBuffer sb = new StringBuffer();
       sb.append("[");
       for(int i = 0; i < data.length; i++) {
         sb.append(data[i]);
         // A separator goes only between entries.
         if (i < size()-1) sb.append(", ");
       }   
       sb.append("]");
       return sb.toString();
    }

    public int hashCode() {
      if (hash == 0) {
         // hash is 0 here, so h starts at 0. XOR does not depend on order, which matches eq
         // ignoring order.
         int h = hash;
         for(Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            h = h ^ value.hashCode();
         }   
         hash = (h == 0 ? TYPE_HASH : h);
      }
      return hash;
    }

    public boolean schemaIsArray() {
       return true;
    }

    public ArrayTraverser schemaArrayTrav() {
      return new ArrayTraverser() {
         // The iterator is taken when the traverser is created; each call to schemaArrayTrav
         // starts over.
         private Iterator iter = map.iterator();
         public SchemaTraverser next() { 
           XSDAttribute next = castElem(((ObjectRecord.Entry)iter.next()).value);
           return next;
         };
         public boolean hasNext() { return iter.hasNext(); }
      };
    }

    public static class Constr {
      private XSDAttributes constructed = EMPTY;
      private boolean isDone = false;

      private Constr() { };

      public UntypedConstr asUntyped() {
         final Constr self = this;
         return new ArrayConstr() {
            private XSDAttribute.Constr nextOrNull = null;

            private void disposePrevious() {
               if (nextOrNull != null) {
                  // Each finished attribute is put under its name.
                  self.constructed = self.constructed.put(nextOrNull.dispose());
               }
            }

            public UntypedConstr nextElemConstr() {
               disposePrevious();
               nextOrNull = XSDAttribute.constructor();
               return nextOrNull.asUntyped();
            }
            public void done() {
               SchemaException.ensure(!self.isDone);
               disposePrevious();
               self.isDone = true;
            }
         };
      }

      /**
       * Fails unless done() has run.
       */
      public XSDAttributes dispose() {
         SchemaException.ensure(isDone);
         return constructed;
      }
   }

   public static final Constr constructor() { return new Constr(); }

}
