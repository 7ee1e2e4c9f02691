/*
 * Holds an ordered, immutable sequence of StoreNode values on top of ObjectArray. Every edit
 * builds and returns a new StoreNodes, and the receiver never reassigns its array. The nested
 * Constr is filled through an untyped array constructor that hands out one StoreNode constructor
 * per element and folds each finished element into the shared constructed value. done must be
 * called before dispose. The array traverser walks the same elements by index, so schema code can
 * both build and read the sequence.
 */
package lorvotec.reportschema.fileFormat;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class StoreNodes extends SchemaTraverser implements ImmObject
  {
    /**
     * Shared zero-length instance; Constr starts from it, so building an array with no elements
     * returns this same object.
     */
    public static final StoreNodes EMPTY = new StoreNodes();
    private final ObjectArray arr;
    private StoreNodes(ObjectArray arr) { this.arr = arr;}
    public StoreNodes() { this(ObjectArray.ZERO); }
    public boolean eq(StoreNodes obj) { return arr.equals(obj.arr); }
    public boolean equals(Object obj) { return obj instanceof StoreNodes && eq((StoreNodes)obj); }
    public int size() { return arr.size(); }
    public StoreNodes add(StoreNode elem) { SchemaException.ensure(elem != null); return new StoreNodes(arr.add(elem)); }
    public StoreNodes put(int i, StoreNode elem) { SchemaException.ensure(elem != null); return new StoreNodes(arr.put(i, elem)); }
    public StoreNodes insert(int pos, StoreNode elem) { SchemaException.ensure(elem != null); return new StoreNodes(arr.insert(pos, elem)); }
    public StoreNodes remove(int index) { return new StoreNodes(arr.remove(index)); }
    public StoreNodes move(int oldpos, int newpos) { return new StoreNodes(arr.move(oldpos, newpos)); }
    /**
     * Builds the result one add at a time, creating an intermediate StoreNodes for each element of
     * obj; when obj is empty the receiver itself is returned.
     */
    public StoreNodes concat(StoreNodes obj) { StoreNodes res = this; for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i)); return res; }
    public StoreNode get(int ix) { return (StoreNode)arr.get(ix); }
    public int find(StoreNode elem) { return arr.find(elem); }
    public String toString()
      {
        // Produces "[a, b, c]" with separators only between elements; an empty sequence gives
        // "[]".
        StringBuffer sb = new StringBuffer(); sb.append("["); for(int i = 0; i < size(); i++) { sb.append(get(i)); if (i < size() - 1) sb.append(", "); } sb.append("]"); return sb.toString();
      }
    public int hashCode() { return arr.hashCode(); }
    public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
    public static final String TYPE_NAME = "StoreNodes";
    public static class Constr
      {
        private StoreNodes constructed;
        private boolean isDone;
        private Constr()
          {
            this.constructed = EMPTY;
            this.isDone = false;
          }
        public UntypedConstr asUntyped()
          {
            return new ArrayConstr()
              {
                // Constructor for the element being filled right now; its value is folded in only
                // when the next element starts or done is called.
                private StoreNode.Constr nextOrNull = null;
                private void disposePrevious()
                  {
                    if (nextOrNull != null)
                      constructed = constructed.add(nextOrNull.dispose());
                  }
                // With three elements, the first call folds nothing, the second folds element 0
                // and the third folds element 1; done then folds element 2.
                public UntypedConstr nextElemConstr()
                  {
                    disposePrevious();
                    nextOrNull = StoreNode.constructor();
                    return nextOrNull.asUntyped();
                  }
                public void done()
                  {
                    // done may run only once, and dispose checks isDone, so the result can't be
                    // read before done.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                  }
              };
          }
        public StoreNodes dispose()
          {
            SchemaException.ensure(isDone);
            return constructed;
          }
      }
    public static final Constr constructor() { return new Constr(); }
    public boolean schemaIsArray() { return true; }
    public ArrayTraverser schemaArrayTrav()
      {
        return new ArrayTraverser()
          {
            private int next = 0;
            // Each traverser keeps its own cursor starting at 0; next advances it and returns the
            // element just passed, after checking hasNext.
            public SchemaTraverser next() { SchemaException.ensure(hasNext()); next++; return get(next - 1); }
            public boolean hasNext() { return next < size(); }
          };
      }
  }
