/*
 * Keeps an immutable sequence of UFAttrName elements in an ObjectArray, where every change returns
 * a new UFAttrArray around the array the ObjectArray operation produces. Elements reach the schema
 * runtime through an array traverser that walks them in index order. Constr rebuilds an array by
 * handing out one UFAttrName builder per element and appending each finished element when the next
 * one starts or at done.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFAttrArray extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty instance; Constr starts from it, so an array built with no elements is this
     * same object.
     */
    public static final UFAttrArray EMPTY = new UFAttrArray();
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFAttrArray";



    private final ObjectArray arr;

    private UFAttrArray(final ObjectArray arr) { this.arr = arr; }
    public UFAttrArray() { this(ObjectArray.ZERO); }



    /**
     * Compares the backing arrays; equals checks the type before calling this.
     */
    public boolean eq(final UFAttrArray obj) { return arr.equals(obj.arr); }
    @Override public boolean equals(final Object obj) { return ((obj instanceof UFAttrArray) && this.eq((UFAttrArray) obj)); }




    public int size() { return arr.size(); }



    /**
     * Null elements are rejected here and in put and insert, so get's cast only meets UFAttrName
     * values that came in through these methods.
     */
    public UFAttrArray add(final UFAttrName elem) {
        SchemaException.ensure(elem != null);
        return new UFAttrArray(arr.add(elem));
    }




    public UFAttrArray put(final int i, final UFAttrName elem) {
        SchemaException.ensure(elem != null);
        return new UFAttrArray(arr.put(i, elem));
    }




    public UFAttrArray insert(final int pos, final UFAttrName elem) {
        SchemaException.ensure(elem != null);
        return new UFAttrArray(arr.insert(pos, elem));
    }




    public UFAttrArray remove(final int index) { return new UFAttrArray(arr.remove(index)); }
    public UFAttrArray move(final int oldpos, final int newpos) { return new UFAttrArray(arr.move(oldpos, newpos)); }





    /**
     * Appends the argument's elements one at a time in order, each through add. For [a] concat [b,
     * c] the result is [a, b, c]; an empty argument returns this instance itself.
     */
    public UFAttrArray concat(final UFAttrArray obj) {
        UFAttrArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }



    public UFAttrName get(final int ix) {
         return (UFAttrName) arr.get(ix);
    }




    public int find(final UFAttrName elem) {
        return arr.find(elem);
    }




    /**
     * Elements are separated by ", " inside brackets, so two elements print as "[x, y]" and an
     * empty array as "[]".
     */
    @Override public String toString() {
         StringBuffer sb = new StringBuffer();
         sb.append("[");
         for (int i = 0; i < size(); i++) {
             sb.append(get(i));
             if (i < size() - 1) { sb.append(", "); }
         }
         sb.append("]");
         return sb.toString();
    }



    @Override public int hashCode() { return arr.hashCode(); }



    @Override public boolean schemaIsArray() { return true; }
    /**
     * Each traverser keeps its own cursor; next checks hasNext, advances, and returns the element
     * at the previous cursor position.
     */
    @Override public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
        private int next = 0;
        @Override public SchemaTraverser next() { SchemaException.ensure(hasNext()); next++; return UFAttrArray.this.get(next - 1); }
        @Override public boolean hasNext() { return (next < UFAttrArray.this.size()); }
    }; }



    public static class Constr {

        private UFAttrArray constructed = UFAttrArray.EMPTY;
        private boolean isDone = false;

        private Constr() { }



        public UntypedConstr asUntyped() { return new ArrayConstr() {

            // Pending element builder, kept per view, while the collected array and the done flag
            // are shared by all views of the Constr.
            private UFAttrName.Constr nextOrNull = null;

            // Appends the pending element's result if one was handed out. Two nextElemConstr calls
            // and then done give two elements: the second call appends the first, and done appends
            // the second.
            private void disposePrevious() {
                if (nextOrNull != null) { constructed = constructed.add(nextOrNull.dispose()); }
            }

            @Override public UntypedConstr nextElemConstr() {
                this.disposePrevious();
                nextOrNull = UFAttrName.constructor();
                return nextOrNull.asUntyped();
            }

            // May run only once; it appends the last pending element, and with no elements handed
            // out the result stays EMPTY.
            @Override public void done() {
                SchemaException.ensure(!isDone);
                disposePrevious();
                isDone = true;
            }
        }; }

        /**
         * Returns the collected array, and only after done.
         */
        public UFAttrArray dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
