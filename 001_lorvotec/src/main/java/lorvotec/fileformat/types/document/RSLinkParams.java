/*
 * Stores an ordered, immutable list of RSLinkParam values on top of ObjectArray. Each change such
 * as add, put, insert, remove or move returns a new list and leaves the receiver as it was.
 * Elements must be non-null when added, replaced or inserted. Schema traversal walks the elements
 * in index order, and the nested Constr builds a list from a series of element constructors,
 * appending each finished RSLinkParam.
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

public class RSLinkParams extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty list, also the starting value of every Constr.
     */
    public static final RSLinkParams EMPTY = new RSLinkParams();

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSLinkParams";
    private final ObjectArray arr;

    private RSLinkParams(ObjectArray arr) {
        this.arr = arr;
    }
    public RSLinkParams() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(RSLinkParams obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RSLinkParams && eq((RSLinkParams)obj);
    }

    public int size() {
        return arr.size();
    }

    public RSLinkParams add(RSLinkParam elem) {
        SchemaException.ensure(elem != null);
        return new RSLinkParams(arr.add(elem));
    }

    public RSLinkParams put(int i, RSLinkParam elem) {
        SchemaException.ensure(elem != null);
        return new RSLinkParams(arr.put(i, elem));
    }

    public RSLinkParams insert(int pos, RSLinkParam elem) {
        SchemaException.ensure(elem != null);
        return new RSLinkParams(arr.insert(pos, elem));
    }

    public RSLinkParams remove(int index) {
         return new RSLinkParams(arr.remove(index));
    }

    public RSLinkParams move(int oldpos, int newpos) {
         return new RSLinkParams(arr.move(oldpos, newpos));
    }

    /**
     * Appends the elements of obj one by one, creating an intermediate list per element; with an
     * empty obj the receiver itself is returned.
     */
    public RSLinkParams concat(RSLinkParams obj) {
        RSLinkParams res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public RSLinkParam get(int ix) {
        return (RSLinkParam)arr.get(ix);
    }

    public int find(RSLinkParam elem) {
        return arr.find(elem);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return arr.hashCode();
    }

    @Override
    public boolean schemaIsArray() {
        return true;
    }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            @Override
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                try {
                    return RSLinkParams.this.get(next);
                }
                finally {
                    next++;
                }
            }
            @Override
            public boolean hasNext() {
                return next < RSLinkParams.this.size();
            }
        };
    }

    public static class Constr {

        /**
         * Grows by one element each time an element constructor is finished; a build with no
         * elements yields EMPTY.
         */
        private RSLinkParams constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSLinkParam.Constr nextOrNull = null;

                // Finishes the element constructor handed out last and appends its result; before
                // the first element nothing is pending.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                // Each call finishes the previous element first, so elements are appended in the
                // order their constructors were requested.
                @Override public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSLinkParam.constructor();
                    return nextOrNull.asUntyped();
                }

                // Appends the last pending element and may run only once.
                @Override public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }

            };
        }

        /**
         * Valid only after done.
         */
        public RSLinkParams dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }

}
