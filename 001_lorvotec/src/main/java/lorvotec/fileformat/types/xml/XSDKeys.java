/*
 * Holds an ordered list of XSDKey elements on top of an ObjectArray and lets the schema runtime
 * read and build it. Every editing method rejects null elements and returns a new XSDKeys around
 * the array that the matching ObjectArray operation returns, while get, find and size read
 * straight from the wrapped array. Traversal hands out the elements in index order through an
 * ArrayTraverser, and the nested Constr collects elements one constructor at a time, so its done
 * call must come before dispose.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XSDKeys extends SchemaTraverser implements ImmObject {
   
   /**
    * Shared empty list, also the starting value that each Constr adds its elements to.
    */
   public static final XSDKeys EMPTY;
   static {
      EMPTY = new XSDKeys();
   }
   
   public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
   public static final String TYPE_NAME = "XSDKeys";
   
   
   private final ObjectArray arr;
   
   
   private XSDKeys(ObjectArray arr0) {
      arr = arr0;
   }
   
   
   public XSDKeys() {
      this(ObjectArray.ZERO);
   }
   
   
   public boolean eq(XSDKeys obj) {
      return arr.equals(obj.arr);
   }
   public boolean equals(Object obj) {
      return obj instanceof XSDKeys && eq((XSDKeys)obj);
   }
   
   
   public int size() {
      return arr.size();
   }

   
   public XSDKeys add(XSDKey elem) {
      SchemaException.ensure(elem != null);
      return new XSDKeys(arr.add(elem));
   }
   
   
   public XSDKeys put(int i, XSDKey elem) {
      SchemaException.ensure(elem != null);
      return new XSDKeys(arr.put(i, elem));
   }
   
   
   public XSDKeys insert(int pos, XSDKey elem) {
      SchemaException.ensure(elem != null);
      return new XSDKeys(arr.insert(pos, elem));
   }

   
   public XSDKeys remove(int index) {
      return new XSDKeys(arr.remove(index));
   }
   
   
   public XSDKeys move(int oldpos, int newpos) {
      return new XSDKeys(arr.move(oldpos, newpos));
   }
   
   
   /**
    * Appends the elements of obj in index order by repeated add, so an empty obj gives back this
    * very instance and each element passes the null check again.
    */
   public XSDKeys concat(XSDKeys obj) {
      XSDKeys res = this;
      for (int i = 0; i < obj.size(); i++)
         res = res.add(obj.get(i));
      return res;
   }
   
   
   public XSDKey get(int ix) {
      return (XSDKey)arr.get(ix);
   }
   
   
   public int find(XSDKey elem) {
      return arr.find(elem);
   }
   
   
   /**
    * Renders elements with their own toString, comma separated: keys printing as a and b give [a,
    * b], and an empty list gives [].
    */
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < size(); i++) {
         sb.append(get(i));
         if (i < size() - 1)
            sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }
   
   
   public int hashCode() {
      return arr.hashCode();
   }
   
   
   public boolean schemaIsArray() {
      return true;
   }
   public ArrayTraverser schemaArrayTrav() {
      return new ArrayTraverser() {
         // Counts elements already handed out; next() bumps it before reading index next-1, so the
         // first call returns element 0 and hasNext turns false once it equals size().
         private int next = 0;
         
         public SchemaTraverser next() {
            SchemaException.ensure(hasNext());
            next++;
            return get(next-1);
         }
         public boolean hasNext() {
            return next < size();
         }
      };
   }
   
   
   public static class Constr {
      
      private XSDKeys constructed = EMPTY;
      private boolean isDone = false;
      
      private Constr() { }

      public UntypedConstr asUntyped() {
         return new ArrayConstr() {
            
            private XSDKey.Constr nextOrNull = null;
            
            // Folds the element constructor started by the previous call into constructed; before
            // the first element nothing is pending and nothing happens.
            private void disposePrevious() {
               if (nextOrNull != null)
                  constructed = constructed.add(nextOrNull.dispose());
            }
            
            public UntypedConstr nextElemConstr() {
               disposePrevious();
               nextOrNull = XSDKey.constructor();
               return nextOrNull.asUntyped();
            }
            // Adds the last pending element and marks the list finished; a second done call fails
            // the isDone check.
            public void done() {
               SchemaException.ensure(!isDone);
               disposePrevious();
               isDone = true;
            }
         };
      }
      
      public XSDKeys dispose() {
         SchemaException.ensure(isDone);
         return constructed;
      }
   }
   
   public static final Constr constructor() {
      return new Constr();
   }
   
   
}
