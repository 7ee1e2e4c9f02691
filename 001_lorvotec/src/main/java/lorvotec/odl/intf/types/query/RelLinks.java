/*
 * Holds an immutable ordered list of RelLink elements backed by an ObjectArray; every change
 * returns a new RelLinks and leaves the old one as it was. The schema runtime reads the list
 * through a cursor from schemaArrayTrav. It rebuilds the list through Constr, which appends each
 * element when the next one is requested and appends the last one at done.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RelLinks extends SchemaTraverser implements ImmObject  {
   /**
    * Shared empty list, which Constr uses as its starting point.
    */
   public static final RelLinks EMPTY = new RelLinks();
   public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
   public static final String TYPE_NAME = "RelLinks";
    private final ObjectArray arr;
    private RelLinks(ObjectArray arr) { this.arr = arr; } 
    public RelLinks() {this(ObjectArray.ZERO); } 
    public boolean eq(RelLinks obj) { return this.arr.equals(obj.arr); } 
    public boolean equals(Object obj) { return (obj instanceof RelLinks) && eq((RelLinks) obj); }
    public int size() { return arr.size(); } 
    /**
     * add, put and insert reject null elements; remove and move pass their indices straight to
     * ObjectArray.
     */
    public RelLinks add(RelLink elem) { SchemaException.ensure(elem != null); return new RelLinks(arr.add(elem)); } 
    public RelLinks put (int i, RelLink elem) { SchemaException.ensure(elem != null); return new RelLinks(arr.put(i,elem)); } 
    public RelLinks insert(int pos, RelLink elem) { SchemaException.ensure(elem != null); return new RelLinks(arr.insert(pos,elem)); } 
    public RelLinks remove(int index) { return new RelLinks(arr.remove(index)); } 
    public RelLinks move(int oldpos, int newpos) { return new RelLinks(arr.move(oldpos,newpos)); } 
    /**
     * Appends obj's elements one at a time in order, so a.concat(b) with sizes 2 and 3 gives a
     * list of 5 with b's elements at indices 2 to 4, while a itself is unchanged.
     */
    public RelLinks concat(RelLinks obj) { RelLinks res = this; for(int i=0; i<obj.size(); i++) { res = res.add(obj.get(i)); } return res;  } 
    public RelLink get(int ix) { return (RelLink) arr.get(ix);  } 
    public int find(RelLink elem) { return arr.find(elem);  } 
    public String toString() { StringBuffer sb = new StringBuffer(); sb.append("["); for(int i=0; i<size(); i++) { sb.append(get(i)); if(i<size()-1) { sb.append(", ");} } sb.append("]"); return sb.toString(); }
    public int hashCode() { return arr.hashCode(); } 

    public boolean schemaIsArray() { return true; }
    /**
     * Each call returns a fresh cursor starting at index 0; next fails once hasNext is false.
     */
    public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() { SchemaException.ensure(hasNext()); next++; return get(next-1); }
            public boolean hasNext() { return next < size(); }
        };
    }

    public static class Constr {
        private RelLinks constructed = RelLinks.EMPTY;
        private boolean isDone = false;
        private Constr() { }
        public UntypedConstr asUntyped() { return new ArrayConstr() {
                private RelLink.Constr nextOrNull = null;
                // An element's builder is disposed and appended only when the following element is
                // requested or done runs, so the list order matches the order of nextElemConstr
                // calls.
                private void disposePrevious() { if(nextOrNull != null) { constructed = constructed.add(nextOrNull.dispose()); } }
                public UntypedConstr nextElemConstr() { disposePrevious(); nextOrNull = RelLink.constructor(); return nextOrNull.asUntyped(); }
                public void done() { SchemaException.ensure(!isDone); disposePrevious(); isDone = true; } 
            }; 
        }
        /**
         * Callable only after done; a builder that received no elements yields EMPTY.
         */
        public RelLinks dispose() { SchemaException.ensure(isDone); return constructed; }
    }
    public static final Constr constructor() { return new Constr(); }
}
