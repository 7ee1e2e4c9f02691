/*
 * Ordered, immutable-style list of XSDKey backed by an ObjectArray. add, put, insert, remove and
 * move each return a new XSDKeys around the array the backing operation yields, and this instance
 * keeps its array. equals and hashCode come straight from the ObjectArray, and the traverser steps
 * through it by index. Constr builds a list from one XSDKey constructor per element, appended in
 * request order and released after done.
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

public class XSDKeys extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list; Constr starts from it.
     */
    public static final XSDKeys EMPTY = new XSDKeys();

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDKeys";

    private final ObjectArray arr;

    private XSDKeys(ObjectArray arr) {
        this.arr = arr;
    }

    public XSDKeys() {
        this(ObjectArray.ZERO);
    }

    /**
     * Only reached from equals with a non-null XSDKeys, since instanceof rules out null.
     */
    public boolean eq(XSDKeys obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof XSDKeys) && eq((XSDKeys) obj);
    }

    public int size() {
        return arr.size();
    }

    public XSDKeys add(XSDKey elem) {
        // Null keys are refused here, as in put and insert.
        SchemaException.ensure(elem != null);
        return new XSDKeys(arr.add(elem));
    }

    public XSDKeys put(int i, XSDKey elem) {
        SchemaException.ensure(elem != null);
        return new XSDKeys(arr.put(i, elem));
    }

    public XSDKeys insert(int pos, XSDKey elem) {
        SchemaException.ensure(elem != null);
        return new XSDKeys(arr.insert(pos, elem));
    }

    public XSDKeys remove(int index) {
        return new XSDKeys(arr.remove(index));
    }

    public XSDKeys move(int oldpos, int newpos) {
        return new XSDKeys(arr.move(oldpos, newpos));
    }

    /**
     * Builds the result by repeated add, so obj's keys follow this list's keys in their own order;
     * for an empty obj the result is this.
     */
    public XSDKeys concat(XSDKeys obj) {

        XSDKeys res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));  
        }
        return res;
    }

    public XSDKey get(int ix) {
        return (XSDKey) arr.get(ix);
    } 

    public int find(XSDKey elem) {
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
            // Fails at the end instead of reading past it. next is advanced first, so get(next -
            // 1) is the element at the index held on entry.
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
        private XSDKeys constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private XSDKey.Constr nextOrNull = null;

                // Adds the key finished by the last handed-out XSDKey constructor; before any
                // nextElemConstr there is nothing to add.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = XSDKey.constructor();
                    return nextOrNull.asUntyped();
                }

                // Adds the final pending key; calling done again fails the !isDone check.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XSDKeys dispose() {
            // Must follow done(); otherwise the last key would be left out.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
