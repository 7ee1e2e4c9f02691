/*
 * Keeps an immutable ordered list of PKColumnCompact records backed by ObjectArray, where every
 * modifying method returns a new wrapper around the resulting array. eq, equals and hashCode defer
 * entirely to that array. schemaArrayTrav offers a forward cursor over the elements. The nested
 * Constr assembles a list from a stream of element constructors, appending each PKColumnCompact as
 * the next one begins or when done is called, after which dispose returns the result.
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


public class PKColumnsCompact extends SchemaTraverser  implements ImmObject{
    /**
     * Empty starting value shared by every Constr.
     */
    public static final PKColumnsCompact EMPTY =
        new PKColumnsCompact ();
    public static final Schema SCHEMA =     MetaSchemaERSchema.SCHEMA
;
    public static final String TYPE_NAME =
        "PKColumnsCompact";

    private final ObjectArray arr;

    private PKColumnsCompact (ObjectArray arr) {
        this.arr = arr;
    }
    public PKColumnsCompact () {
        this (ObjectArray.ZERO);
    }

    public boolean eq (PKColumnsCompact obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals (Object obj) {
        return obj instanceof PKColumnsCompact && eq((PKColumnsCompact) obj);
    }

    public int size ()
    {
        return arr.size();
    }

    /**
     * Null elements are refused by add, put and insert. Index handling for put, insert, remove and
     * move is left to ObjectArray.
     */
    public PKColumnsCompact add (PKColumnCompact elem
        ) {
        SchemaException.ensure(elem != null);

        return new PKColumnsCompact(arr.add(elem));
    }
    public PKColumnsCompact put (int i, PKColumnCompact elem
        ) {
        SchemaException.ensure(elem != null);

        return new PKColumnsCompact(arr.put(i, elem));
    }
    public PKColumnsCompact insert (int pos, PKColumnCompact elem
        ) {
        SchemaException.ensure(elem != null);

        return new PKColumnsCompact(arr.insert(pos, elem));
    }
    public PKColumnsCompact remove (int index)
    {
       return new PKColumnsCompact(arr.remove(index));
    }
    public PKColumnsCompact move  (int oldpos, int newpos)
    {
        return new PKColumnsCompact(arr.move(oldpos, newpos));
    }
    /**
     * Folds the other list into this one through repeated add calls, keeping the null check per
     * element. An empty argument returns this instance unchanged.
     */
    public PKColumnsCompact concat (PKColumnsCompact obj)
    {
        PKColumnsCompact res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public PKColumnCompact get (int ix) {

        return (PKColumnCompact) arr.get(ix);
    }
    public int find (PKColumnCompact elem) {
        return arr.find(elem);
    }

    /**
     * Prints elements in order, separated by ", " only between neighbours, so an empty list prints
     * as [].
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
     * A new cursor at index 0 per call. next() checks hasNext() before advancing, then returns the
     * element at the old position.
     */
    public ArrayTraverser  schemaArrayTrav () {
        return new  ArrayTraverser () {

        private int next = 0;

        public SchemaTraverser next () {
            SchemaException.ensure(hasNext());
            next++;
            return PKColumnsCompact.this.get(next-1);
        }

        public boolean hasNext () {
            return next < PKColumnsCompact.this.size();

        }
        };
    }

    public static class Constr {

        /**
         * The list built so far, replaced by a one-element-longer copy each time a pending element
         * is finished.
         */
        private PKColumnsCompact constructed = PKColumnsCompact.EMPTY;
        private boolean isDone = false;


        private Constr () {}


        public UntypedConstr asUntyped () {
            return new ArrayConstr() {

                // Element constructor being filled by the caller, finished either by the next
                // nextElemConstr call or by done.
                private PKColumnCompact.Constr nextOrNull = null;
                private void disposePrevious () {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }


                // Finishes the previous element before handing out a new one. With elements A and
                // B, the second call appends A and done appends B, giving [A, B]. With no
                // elements, done appends nothing and the result is EMPTY.
                public UntypedConstr nextElemConstr () {
                    disposePrevious();
                    nextOrNull = PKColumnCompact.constructor();
                    return nextOrNull.asUntyped();
                }

                // May run only once, and appends the last pending element.
                public void done () {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }




        /**
         * Refuses to return anything before done has run.
         */
        public PKColumnsCompact dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
