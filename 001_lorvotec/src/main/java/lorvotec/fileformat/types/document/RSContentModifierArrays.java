/*
 * Immutable ordered list whose elements are themselves RSContentModifierArray lists, giving a
 * two-level structure backed by an ObjectArray. Editing methods never change an instance; they
 * wrap the ObjectArray returned by the matching ObjectArray call in a new RSContentModifierArrays.
 * To the schema runtime it is an array. The nested Constr collects elements by handing out an
 * RSContentModifierArray.Constr for each one and adding each finished inner list to the outer list
 * under construction.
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
 * An array of {@code RSContentModifierArray} elements. Since {@code RSContentModifierArray} is an immutable type, {@code RSContentModifierArrays} instances are also immutable type instances.
 */
@SuppressWarnings("unused")
public class RSContentModifierArrays extends SchemaTraverser implements ImmObject
{
    /**
     * Starting point of every Constr build and the value returned by the public no-argument
     * constructor's equivalent.
     */
    public static final RSContentModifierArrays EMPTY = new RSContentModifierArrays();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentModifierArrays";

    private final ObjectArray arr;
    private RSContentModifierArrays(ObjectArray a) { this.arr = a; }
    public RSContentModifierArrays() { this(ObjectArray.ZERO); }

    @SuppressWarnings("Duplicates")
    public boolean eq(RSContentModifierArrays o) { return arr.equals(o.arr); }
    public boolean equals(Object o) { return (o instanceof RSContentModifierArrays) && eq((RSContentModifierArrays)o); }
    public int size() { return arr.size(); }

    /**
     * SchemaException.ensure rejects a null inner list before anything is wrapped. An empty inner
     * list is accepted.
     */
    public RSContentModifierArrays add(RSContentModifierArray e) { SchemaException.ensure(e != null); return new RSContentModifierArrays(arr.add(e)); }
    public RSContentModifierArrays put(int i, RSContentModifierArray e) { SchemaException.ensure(e != null); return new RSContentModifierArrays(arr.put(i, e)); }
    public RSContentModifierArrays insert(int pos, RSContentModifierArray e) { SchemaException.ensure(e != null); return new RSContentModifierArrays(arr.insert(pos, e)); }
    public RSContentModifierArrays remove(int index) { return new RSContentModifierArrays(arr.remove(index)); }
    public RSContentModifierArrays move(int oldpos,int newpos) { return new RSContentModifierArrays(arr.move(oldpos,newpos)); }

    /**
     * Builds through repeated add, so an empty o returns this unchanged. Concatenating sizes 1 and
     * 2 calls add twice and yields size 3.
     */
    public RSContentModifierArrays concat(RSContentModifierArrays o) {
        RSContentModifierArrays res=this;
        for(int i=0;i<o.size();i++) res = res.add(o.get(i));
        return res;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable","unchecked"})
    public RSContentModifierArray get(int ix) { return (RSContentModifierArray) arr.get(ix); }

    public int find(RSContentModifierArray o) { return arr.find(o); }

    /**
     * Each inner list prints as its own bracketed form, so one inner list holding a and b gives
     * "[[a, b]]".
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

    public int hashCode() { return arr.hashCode(); }

    public boolean schemaIsArray() { return true; }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            // next is incremented first and the element at next-1 is returned. With size 2, the
            // calls return elements 0 and 1, after which hasNext is false.
            public SchemaTraverser next() { SchemaException.ensure(hasNext()); next++; return get(next-1); }
            public boolean hasNext() { return next<size(); }
        };
    }

    public static class Constr {
        private RSContentModifierArrays constructed;
        private boolean isDone;
        private Constr() { constructed = EMPTY; isDone=false; }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSContentModifierArray.Constr nextOrNull;
                {
                    nextOrNull = null;
                }

                // The inner Constr's dispose requires its own done to have run. An inner array
                // must therefore be finished before the next element starts or the outer done is
                // called, or this step fails.
                private void disposePrevious() {
                    if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
                }

                // The previous inner list is added first, so elements keep the order in which
                // their constructors were requested.
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSContentModifierArray.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // A second done on the same Constr fails. isDone lives in the enclosing
                    // Constr, so the rule also holds across ArrayConstrs from repeated asUntyped
                    // calls.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone=true;
                }
            };
        }

        /**
         * Returns constructed only once done has run. If no element was started, that is EMPTY.
         */
        public RSContentModifierArrays dispose() { SchemaException.ensure(isDone); return constructed; }
    }

    public static final Constr constructor() { return new Constr(); }
}
