/*
 * Keeps an immutable ordered list of PKColumn records on top of ObjectArray. Each modifying method
 * returns a new PKColumns wrapping the array that the ObjectArray operation hands back. Equality
 * and hashing are those of the wrapped array. schemaArrayTrav walks the elements in index order
 * for generic readers. The nested Constr builds a list by opening one PKColumn constructor per
 * element and appending each finished record, ending with done and dispose.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;


public class PKColumns extends SchemaTraverser  implements ImmObject{
    /**
     * Shared empty list that every Constr starts its build from.
     */
    public static final PKColumns EMPTY =
        new PKColumns ();
    public static final Schema SCHEMA =     MetaSchemaERSchema.SCHEMA
;
    public static final String TYPE_NAME =
        "PKColumns";

    private final ObjectArray arr;

    private PKColumns (ObjectArray arr) {
        this.arr = arr;
    }
    public PKColumns () {
        this (ObjectArray.ZERO);
    }

    public boolean eq (PKColumns obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals (Object obj) {
        return obj instanceof PKColumns && eq((PKColumns) obj);
    }

    public int size ()
    {
        return arr.size();
    }

    /**
     * add, put and insert reject null elements, while remove and move pass their indices straight
     * to ObjectArray.
     */
    public PKColumns add (PKColumn elem
        ) {
        SchemaException.ensure(elem != null);

        return new PKColumns(arr.add(elem));
    }
    public PKColumns put (int i, PKColumn elem
        ) {
        SchemaException.ensure(elem != null);

        return new PKColumns(arr.put(i, elem));
    }
    public PKColumns insert (int pos, PKColumn elem
        ) {
        SchemaException.ensure(elem != null);

        return new PKColumns(arr.insert(pos, elem));
    }
    public PKColumns remove (int index)
    {
       return new PKColumns(arr.remove(index));
    }
    public PKColumns move  (int oldpos, int newpos)
    {
        return new PKColumns(arr.move(oldpos, newpos));
    }
    /**
     * Appends the other list's elements one at a time through add, so each one passes the null
     * check. Concatenating an empty list returns this same object.
     */
    public PKColumns concat (PKColumns obj)
    {
        PKColumns res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public PKColumn get (int ix) {

        return (PKColumn) arr.get(ix);
    }
    public int find (PKColumn elem) {
        return arr.find(elem);
    }

    /**
     * Yields [a, b] with a separator only between elements, and [] for an empty list.
     */
    public String toString () {
        StringBuffer sb = new StringBuffer ();
        sb.append ("[");
        for (int i = 0; i < size(); i++) {
            sb.append (get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append ("]");
        return sb.toString();
    }

    public int hashCode () {
        return arr.hashCode();
    }

    public boolean  schemaIsArray () {return  true;}

    /**
     * Each call gets its own cursor starting at 0, and next() may only be called while hasNext()
     * is true.
     */
    public ArrayTraverser  schemaArrayTrav () {
        return new  ArrayTraverser () {

        private int next = 0;

        public SchemaTraverser next () {
            SchemaException.ensure(hasNext());
            next++;
            return PKColumns.this.get(next-1);
        }

        public boolean hasNext () {
            return next < PKColumns.this.size();

        }
        };
    }

    public static class Constr {

        /**
         * Grows by one element each time a pending element constructor is closed.
         */
        private PKColumns constructed = PKColumns.EMPTY;
        private boolean isDone = false;


        private Constr () {}


        public UntypedConstr asUntyped () {
            return new ArrayConstr() {

                // Constructor of the element currently being filled, held until the next element
                // starts or done is called.
                private PKColumn.Constr nextOrNull = null;
                private void disposePrevious () {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }


                // Trace for two elements: the first call appends nothing and opens A, the second
                // call appends A and opens B, and done appends B, leaving [A, B]. If done follows
                // no calls at all, the list stays EMPTY.
                public UntypedConstr nextElemConstr () {
                    disposePrevious();
                    nextOrNull = PKColumn.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done () {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }




        /**
         * Only valid after done, and returns the list accumulated so far.
         */
        public PKColumns dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
