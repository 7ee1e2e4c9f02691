/*
 * Ordered, immutable-style list of XSDElem backed by an ObjectArray. Every change (add, put,
 * insert, remove, move) returns a new XSDElems wrapping the array the backing operation returns,
 * and this one is left as it was. Equality and hashing defer to the ObjectArray, and the schema
 * traverser walks it by index. Constr appends elements in the order their constructors are
 * requested, and its result is only available after done.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XSDElems extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list, also the starting value for Constr.
     */
    public static final XSDElems EMPTY = new XSDElems();

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDElems";

    private final ObjectArray arr;

    private XSDElems(ObjectArray arr) {
        this.arr = arr;
    }

    public XSDElems() {
        this(ObjectArray.ZERO);
    }

    /**
     * Reached from equals only with a non-null XSDElems, because instanceof is false for null.
     */
    public boolean eq(XSDElems obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof XSDElems) && eq((XSDElems) obj);
    }

    public int size() {
        return arr.size();
    }

    public XSDElems add(XSDElem elem) {
        SchemaException.ensure(elem != null);
        return new XSDElems(arr.add(elem));
    }

    public XSDElems put(int i, XSDElem elem) {
        SchemaException.ensure(elem != null);
        return new XSDElems(arr.put(i, elem));
    }

    public XSDElems insert(int pos, XSDElem elem) {
        SchemaException.ensure(elem != null);
        return new XSDElems(arr.insert(pos, elem));
    }

    public XSDElems remove(int index) {
        return new XSDElems(arr.remove(index));
    }

    public XSDElems move(int oldpos, int newpos) {
        return new XSDElems(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one by one, and each add produces a new list. Example: [a] concat [b,
     * c] gives [a, b] and then [a, b, c]. An empty obj returns this itself.
     */
    public XSDElems concat(XSDElems obj) {

        XSDElems res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));  
        }
        return res;
    }

    public XSDElem get(int ix) {
        return (XSDElem) arr.get(ix);
    } 

    public int find(XSDElem elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++) {
            sb.append(this.get(i));
            if (i < this.size() - 1) {
                sb.append(", ");
            }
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
            private int next = 0;
            // Checks bounds before advancing, then returns the element at the old index: with next
            // at 0, it becomes 1 and get(0) is returned.
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return get(next - 1);
            }

            public boolean hasNext() {
                return next < size();
            }
        };
    }

    public static class Constr {
        private XSDElems constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private XSDElem.Constr nextOrNull = null;

                // Appends the element from the constructor handed out last. Before the first
                // nextElemConstr this does nothing, so element order matches request order.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = XSDElem.constructor();
                    return nextOrNull.asUntyped();
                }

                // Flushes the final element; calling done twice fails.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XSDElems dispose() {
            // done() must come first, or the last element would be missing.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
