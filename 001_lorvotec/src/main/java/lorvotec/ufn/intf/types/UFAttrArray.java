package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

// Array of attribute names
public class UFAttrArray extends SchemaTraverser implements ImmObject {

    // ---------- SHARED ----------
    // Zero-length array
    public static final UFAttrArray EMPTY = new UFAttrArray();

    // ---------- META ----------
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFAttrArray";

    // ---------- RUNTIME ----------
    // Internal array of elements, immutable
    private final ObjectArray arr;

    // Internal constructor
    private UFAttrArray(ObjectArray arr) {
        // Each mutator wraps the array returned by ObjectArray in a new UFAttrArray and leaves
        // this one unchanged.
        this.arr = arr;
    }

    // Instantiate an empty array
    public UFAttrArray() {
        this(ObjectArray.ZERO);
    }

    // ---------- ROUTINES ----------
    // Equality
    public boolean eq(UFAttrArray obj) {
        // Unlike the struct types, eq does not handle a null argument. equals filters out null
        // through its instanceof test.
        return arr.equals(obj.arr);
    }
    // Equality
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UFAttrArray && eq((UFAttrArray) obj);
    }
    // Size of the array
    public int size() {
        return arr.size();
    }
    // Add element
    public UFAttrArray add(UFAttrName elem) {
        // ---- CHECK IN ----
        SchemaException.ensure(elem != null);
        return new UFAttrArray(arr.add(elem));
    }
    // Replace element at i-th position, indexed from 0, up to size()-1, inclusive
    public UFAttrArray put(int i, UFAttrName elem) {
        // ---- CHECK IN ----
        SchemaException.ensure(elem != null);
        return new UFAttrArray(arr.put(i, elem));
    }
    // Insert element at the i-th position, indexed from 0, up to size(), inclusive
    public UFAttrArray insert(int pos, UFAttrName elem) {
        // ---- CHECK IN ----
        SchemaException.ensure(elem != null);
        return new UFAttrArray(arr.insert(pos, elem));
    }
    // Remove element at some position
    public UFAttrArray remove(int index) {
        return new UFAttrArray(arr.remove(index));
    }
    // Move element from position oldpos to newpos, both inclusive and indexed from 0, up to size()-1, inclusive
    public UFAttrArray move(int oldpos, int newpos) {
        return new UFAttrArray(arr.move(oldpos, newpos));
    }
    // Concatenate arrays
    public UFAttrArray concat(UFAttrArray obj) {
        UFAttrArray res = this;
        // obj is never modified, so the bound stays fixed even when an array is concatenated with
        // itself. Example: a 2-element array joined with itself gives 4 elements.
        for (int i = 0; i < obj.size() ; i ++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    // Get an array element
    public UFAttrName get(int ix) {
        // The cast holds because add, put and insert accept only UFAttrName and reject null.
        return (UFAttrName) arr.get(ix);
    }
    // Lookup an element
    public int find(UFAttrName elem) {
        return arr.find(elem);
    }
    // Debugging string
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i ++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    // Hash code
    @Override
    public int hashCode() {
        return arr.hashCode();
    }

    // ---------- SCHEMA ----------
    @Override
    public boolean schemaIsArray() {
        return true;
    }
    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Each call to schemaArrayTrav starts a fresh cursor at 0, so traversals do not affect
            // one another.
            private int next = 0;
            @Override public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                // The cursor advances before the read, so next - 1 is the index being returned.
                next += 1;
                return get(next - 1);
            }
            @Override public boolean hasNext() {
                return next < size();
            }
        };
    }

    // ---------- CONSTRUCTION ----------
    // Construction in progress
    public static class Constr {
        /**
         * Starts from the shared EMPTY. add returns a new array, so EMPTY itself is never altered.
         */
        private UFAttrArray constructed = UFAttrArray.EMPTY;
        private boolean isDone = false;

        private Constr() {}

        // Type-erasure
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private UFAttrName.Constr nextOrNull = null;
                private void disposePrevious() {
                    // The last opened element is added when the next element opens or when done()
                    // runs. If no element was opened, the result stays EMPTY.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                @Override public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = UFAttrName.constructor();
                    return nextOrNull.asUntyped();
                }
                @Override public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        // Finish construction and get result
        public UFAttrArray dispose() {
            // Calling dispose() before done() fails, so a partly built array is never returned.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    // Start construction for a new object
    public static final Constr constructor() {
        return new Constr();
    }
}
