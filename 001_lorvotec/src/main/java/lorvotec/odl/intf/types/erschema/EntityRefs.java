/*
 * Immutable list of EntityRef values backed by an ObjectArray, exposed to the schema runtime as an
 * array. Every modifying method wraps the array it gets back in a new EntityRefs. Equality and
 * hashing are delegated to that array. The Constr builder collects elements by handing out one
 * EntityRef builder per nextElemConstr call and appending each finished element on the next call
 * or on done.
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

public class EntityRefs extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty instance. The public constructor builds the same empty state around
     * ObjectArray.ZERO.
     */
    public static final EntityRefs EMPTY = new EntityRefs();
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityRefs";
    private final ObjectArray arr;
    private EntityRefs(ObjectArray arr) {
        this.arr = arr;
    }
    public EntityRefs() {
        this(ObjectArray.ZERO);
    }
    public boolean eq(EntityRefs obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj) {
        return (obj instanceof EntityRefs) && eq((EntityRefs)obj);
    }
    public int size() {
        return arr.size();
    }
    public EntityRefs add(EntityRef elem) {
        // Null elements are refused by add, put and insert, so get's cast can rely on every stored
        // element being an EntityRef.
        SchemaException.ensure(elem != null);
        return new EntityRefs(arr.add(elem));
    }
    public EntityRefs put(int i, EntityRef elem) {
        SchemaException.ensure(elem != null);
        return new EntityRefs(arr.put(i, elem));
    }
    public EntityRefs insert(int pos, EntityRef elem) {
        SchemaException.ensure(elem != null);
        return new EntityRefs(arr.insert(pos, elem));
    }
    public EntityRefs remove(int index) {
        return new EntityRefs(arr.remove(index));
    }
    public EntityRefs move(int oldpos, int newpos) {
        return new EntityRefs(arr.move(oldpos, newpos));
    }
    public EntityRefs concat(EntityRefs obj) {
        // Appends obj's elements one at a time, creating a new wrapper per element. An empty obj
        // returns this unchanged.
        EntityRefs res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    public EntityRef get(int ix) {
        return (EntityRef)arr.get(ix);
    }
    public int find(EntityRef elem) {
        return arr.find(elem);
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++) {
            sb.append(get(i));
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
            // Each traverser has its own cursor, so several traversals of the same list are
            // independent.
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                // The cursor moves first and get(next-1) reads the element it passed. Example: on
                // a two-element list the first next call returns element 0 and leaves next at 1.
                next++;
                return get(next-1);
            }
            public boolean hasNext() {
                return next < size();
            }
        };
    }
    public static class Constr  {
        private Constr() {
        }
        /**
         * Starts from EMPTY and grows through add, so done with no elements makes dispose return
         * EMPTY.
         */
        private EntityRefs constructed = EMPTY;
        private boolean isDone = false;
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private EntityRef.Constr nextOrNull = null;
                // Appends the element started by the previous nextElemConstr call.
                private void disposePrevious() {
                    // Each element builder's own dispose requires its done, so an element must be
                    // finished before the next nextElemConstr or the outer done.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = EntityRef.constructor();
                    return nextOrNull.asUntyped();
                }
                public void done() {
                    // done may run only once. It appends the last pending element before the
                    // result is exposed.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        public EntityRefs dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
