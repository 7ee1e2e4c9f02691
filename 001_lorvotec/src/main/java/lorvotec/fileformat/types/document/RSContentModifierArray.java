/*
 * Immutable ordered list of RSContentModifier values that is backed by an ObjectArray. It offers a
 * typed API and also presents itself to the schema runtime as an array. Each editing method wraps
 * the ObjectArray returned by the matching ObjectArray call in a fresh RSContentModifierArray, so
 * an instance that is already held keeps its reference. The nested Constr builds an instance one
 * element at a time. Its ArrayConstr gets each element's constructor from RSContentModifier, and
 * dispose returns the result only after that ArrayConstr's done has run.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * An array of {@code RSContentModifier} elements. Since {@code RSContentModifier} is an immutable type, {@code RSContentModifierArray} instances are also immutable type instances.
 */
@SuppressWarnings("unused")
public class RSContentModifierArray extends SchemaTraverser implements ImmObject
{
    /**
     * Shared empty instance. Every Constr starts from it and grows it with add.
     */
    public static final RSContentModifierArray EMPTY = new RSContentModifierArray();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentModifierArray";

    private final ObjectArray arr;
    private RSContentModifierArray(ObjectArray a) { this.arr = a; }
    public RSContentModifierArray() { this(ObjectArray.ZERO); }

    @SuppressWarnings("Duplicates")
    public boolean eq(RSContentModifierArray o) { return arr.equals(o.arr); }
    public boolean equals(Object o) { return (o instanceof RSContentModifierArray) && eq((RSContentModifierArray)o); }
    public int size() { return arr.size(); }

    /**
     * Null elements are refused through SchemaException.ensure before a new wrapper is made.
     * remove and move take no element, so they have no such check.
     */
    public RSContentModifierArray add(RSContentModifier e) { SchemaException.ensure(e != null); return new RSContentModifierArray(arr.add(e)); }
    public RSContentModifierArray put(int i, RSContentModifier e) { SchemaException.ensure(e != null); return new RSContentModifierArray(arr.put(i, e)); }
    public RSContentModifierArray insert(int pos, RSContentModifier e) { SchemaException.ensure(e != null); return new RSContentModifierArray(arr.insert(pos, e)); }
    public RSContentModifierArray remove(int index) { return new RSContentModifierArray(arr.remove(index)); }
    public RSContentModifierArray move(int oldpos,int newpos) { return new RSContentModifierArray(arr.move(oldpos,newpos)); }

    /**
     * Appends o's elements one add at a time. Concatenating a 2-element array with a 3-element one
     * makes three intermediate wrappers and ends at size 5. An empty o returns this itself.
     */
    public RSContentModifierArray concat(RSContentModifierArray o) {
        RSContentModifierArray res=this;
        for(int i=0;i<o.size();i++) res = res.add(o.get(i));
        return res;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable","unchecked"})
    public RSContentModifier get(int ix) { return (RSContentModifier) arr.get(ix); }

    public int find(RSContentModifier o) { return arr.find(o); }

    /**
     * Elements are rendered with their own toString inside brackets, separated by commas. Elements
     * a and b give "[a, b]", and an empty array gives "[]".
     */
    public String toString() {
        StringBuffer sb=new StringBuffer();
        sb.append("[");
        for(int i=0;i<size();i++) {
            sb.append(get(i));
            if (i<size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Delegates to the backing array, as equals does, so equal instances hash alike.
     */
    public int hashCode() { return arr.hashCode(); }

    public boolean schemaIsArray() { return true; }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            // The cursor advances before the read. The first call returns element 0 and leaves
            // next at 1, and a call past size fails through ensure.
            public SchemaTraverser next() { SchemaException.ensure(hasNext()); next++; return get(next-1); }
            public boolean hasNext() { return next<size(); }
        };
    }

    public static class Constr {
        private RSContentModifierArray constructed;
        private boolean isDone;
        private Constr() { constructed = EMPTY; isDone=false; }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSContentModifier.Constr nextOrNull;
                {
                    nextOrNull = null;
                }

                // Adds the pending element's result to the enclosing Constr's constructed list. It
                // runs at each nextElemConstr and at done, so an element is added when its
                // successor starts or the array ends.
                private void disposePrevious() {
                    if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSContentModifier.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone=true;
                }
            };
        }

        /**
         * Valid only after the ArrayConstr's done has set isDone.
         */
        public RSContentModifierArray dispose() { SchemaException.ensure(isDone); return constructed; }
    }

    public static final Constr constructor() { return new Constr(); }
}
