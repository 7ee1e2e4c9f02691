/*
 * Keeps an immutable ordered list of EntityRef values backed by an ObjectArray and presents it to
 * the schema runtime as an array. Each editing method wraps the ObjectArray returned by the
 * matching arr call in a new EntityRefs, and add, put and insert reject null elements. Constr
 * builds a list from schema data by adding each element when the next one starts or when done is
 * called.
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

public class EntityRefs extends SchemaTraverser implements ImmObject {
    private EntityRefs(final ObjectArray arr) {
        this.arr = arr;
    }

    public EntityRefs() {
        this(ObjectArray.ZERO);
    }

    /**
     * Equality and hashCode both delegate to the backing ObjectArray, which keeps the two
     * consistent with each other.
     */
    public boolean eq(final EntityRefs obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof EntityRefs) && eq((EntityRefs) obj);
    }

    public int size() {
        return arr.size();
    }

    public EntityRefs add(final EntityRef elem) {
        SchemaException.ensure(elem != null);
        return new EntityRefs(arr.add(elem));
    }

    public EntityRefs put(final int i, final EntityRef elem) {
        SchemaException.ensure(elem != null);
        return new EntityRefs(arr.put(i, elem));
    }

    public EntityRefs insert(final int pos, final EntityRef elem) {
        SchemaException.ensure(elem != null);
        return new EntityRefs(arr.insert(pos, elem));
    }

    public EntityRefs remove(final int index) {
        return new EntityRefs(arr.remove(index));
    }

    public EntityRefs move(final int oldpos, final int newpos) {
        return new EntityRefs(arr.move(oldpos, newpos));
    }

    /**
     * Appends the elements of obj one by one in order. For example, [a, b] concat [c] gives [a, b,
     * c].
     */
    public EntityRefs concat(final EntityRefs obj) {
        EntityRefs res = this;
        for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

    public EntityRef get(final int ix) {
        return (EntityRef) arr.get(ix);
    }

    public int find(final EntityRef elem) {
        return arr.find(elem);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) sb.append(", ");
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

            // Advances the counter first and then returns the element before it, so the first call
            // returns index 0.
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
        /**
         * Begins as EMPTY, so a list with no elements disposes to that shared instance.
         */
        private EntityRefs constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private EntityRef.Constr nextOrNull = null;

                // Adds the element whose constructor was started last. If none has been started
                // yet, it does nothing.
                private void disposePrevious() {
                    if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
                }

                // For two elements: the first nextElemConstr adds nothing, the second adds element
                // 0, and done adds element 1.
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = EntityRef.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Returns only after done; before that, SchemaException.ensure fails.
         */
        public EntityRefs dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final EntityRefs EMPTY = new EntityRefs();
    public static final Constr constructor() {
        return new Constr();
    }

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityRefs";

    private final ObjectArray arr;
}
