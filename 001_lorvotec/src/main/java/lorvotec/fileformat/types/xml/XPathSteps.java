/*
 * An immutable ordered list of XPathStep values that wraps an ObjectArray. Each changing method
 * returns a new XPathSteps wrapping whatever the array operation returns. The schema runtime walks
 * elements in index order through schemaArrayTrav. Constr builds a list from the front: each
 * element comes from its own XPathStep.Constr and is appended when the next element starts or when
 * done() is called. Equality and hashing are delegated to the array.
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

public class XPathSteps extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list; Constr starts from it.
     */
    public static final XPathSteps EMPTY = new XPathSteps();
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XPathSteps";

    final private ObjectArray arr;

    private XPathSteps(ObjectArray arr) { 
       this.arr = arr; 
    }

    public XPathSteps() { 
       this(ObjectArray.ZERO); 
    }

    public boolean eq(XPathSteps obj) {
       // obj must be non-null; equals guarantees this through its instanceof check.
       return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) { 
      return obj instanceof XPathSteps && eq((XPathSteps)obj);
    }

    public int size() { 
      return arr.size();
    }

    public XPathSteps add(XPathStep elem) { 
       // Null elements are refused at every entry point, so get's cast and toString never see
       // null.
       SchemaException.ensure(elem != null);
       return new XPathSteps(arr.add(elem));
    }

    public XPathSteps put(int i, XPathStep elem) { 
       SchemaException.ensure(elem != null);
       return new XPathSteps(arr.put(i,elem));
    }

    public XPathSteps insert(int pos, XPathStep elem) { 
       SchemaException.ensure(elem != null);
       return new XPathSteps(arr.insert(pos,elem)); 
    }

    public XPathSteps remove(int index) { 
       return new XPathSteps(arr.remove(index)); 
    }

    public XPathSteps move(int oldpos, int newpos) { 
       return new XPathSteps(arr.move(oldpos, newpos)); 
    }

    /**
     * Appends obj's elements one at a time through add, so a new wrapper is made for each element;
     * joining 2 and 3 elements makes 3 intermediate lists.
     */
    public XPathSteps concat(XPathSteps obj) {
       XPathSteps res = this;
       for(int i = 0; i < obj.size(); i++) { 
          res = res.add(obj.get(i));
       }
       return res;
    }

    public XPathStep get(int ix) {
      Object elem = arr.get(ix);
      return (XPathStep)elem;
    }

    public int find(XPathStep elem) {
      return arr.find(elem);
    }

    public String toString() {
       StringBuffer sb = new StringBuffer();
       sb.append("[");
       for(int i = 0; i < size(); i++) {
         sb.append(get(i));
         // A separator goes only between elements, giving e.g. [thisStep, nameTest(...)].
         if (i < size()-1) sb.append(", ");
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
         // Each call to schemaArrayTrav gets its own cursor starting at index 0.
         private int next = 0;   
         public SchemaTraverser next() { 
           SchemaException.ensure(hasNext());
           // The cursor is advanced first and the element at its old position is returned.
           next++;
           return  get(next-1); 
         };
         public boolean hasNext() { 
           return next < size();
         }
      };
    }

    public static class Constr {
        /**
         * Grows by one add per finished element; it is only handed out after done().
         */
        private XPathSteps constructed = EMPTY;
        private boolean isDone = false;

        private Constr() { };

        public UntypedConstr asUntyped() {
           final Constr self = this;
           return new ArrayConstr() {
              private XPathStep.Constr nextOrNull = null;

              // An element is stored only when the next one starts or at done(), so the element
              // constructor handed out last must be complete before done() is called.
              private void disposePrevious() {
                 if (nextOrNull != null) {
                    self.constructed = self.constructed.add(nextOrNull.dispose());
                 }
              }

              public UntypedConstr nextElemConstr() {
                 disposePrevious();
                 nextOrNull = XPathStep.constructor();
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
         * Fails unless done() has already run.
         */
        public XPathSteps dispose() {
           SchemaException.ensure(isDone);
           return constructed;
        }
     }

     public static final Constr constructor() { return new Constr(); }

}
