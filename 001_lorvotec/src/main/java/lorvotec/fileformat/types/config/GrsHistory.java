/*
 * Holds an immutable, ordered list of GrsWithLimit entries backed by an ObjectArray and exposes it
 * to the schema runtime as an array. Each editing method wraps the array returned by the matching
 * ObjectArray operation in a new GrsHistory, and add, put and insert reject null elements. The
 * nested Constr builds a list one element at a time: each nextElemConstr call finishes the
 * previous element and appends it, and done appends the last one.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class GrsHistory extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty list; Constr starts from it, so a list built with no elements is this very
     * instance.
     */
    public static final GrsHistory EMPTY = new GrsHistory();

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;

    public static final String TYPE_NAME = "GrsHistory";

    private final ObjectArray arr;


    private GrsHistory(ObjectArray arr) {
        this.arr = arr;
    }

    public GrsHistory() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(GrsHistory o) {
        return this.arr.equals(o.arr);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof GrsHistory) &&
            eq((GrsHistory)o);
    }

    public int size() {
        return this.arr.size();
    }

    public GrsHistory add(GrsWithLimit elem) {
        SchemaException.ensure(elem != null);
        return new GrsHistory(this.arr.add(elem));
    }

    public GrsHistory put(int i, GrsWithLimit elem) {
        SchemaException.ensure(elem != null);
        return new GrsHistory(this.arr.put(i, elem));
    }

    public GrsHistory insert(int pos, GrsWithLimit elem) {
        SchemaException.ensure(elem != null);
        return new GrsHistory(this.arr.insert(pos, elem));
    }

    public GrsHistory remove(int index) {
        return new GrsHistory(this.arr.remove(index));
    }

    public GrsHistory move(int oldpos, int newpos) {
        return new GrsHistory(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time in index order, so [a, b].concat([c]) yields [a, b, c],
     * with a new GrsHistory made at each step.
     */
    public GrsHistory concat(GrsHistory obj) {
        GrsHistory res = this;
        for(int i = 0; i < obj.size(); i ++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Casts without checking; add, put and insert accept only GrsWithLimit, so stored elements are
     * of that type.
     */
    public GrsWithLimit get(int ix) {
        return (GrsWithLimit)this.arr.get(ix);
    }

    public int find(GrsWithLimit elem) {
        return this.arr.find(elem);
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < size(); i ++) {
            sb.append(get(i));
            // The separator is skipped after the last element, giving [x, y], or [] when empty.
            if(i < size() - 1) { sb.append(", "); }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return this.arr.hashCode();
    }

    @Override
    public boolean schemaIsArray() {
        return true;
    }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

            // Index of the element to return next; each traverser from schemaArrayTrav starts at 0
            // on its own.
            private int next = 0;

            @Override
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next ++;
                return GrsHistory.this.get(next-1);
            }

            @Override public boolean hasNext() {
                return next < GrsHistory.this.size();
            }
        };
    }

    public static class Constr {
        private GrsHistory constructed = GrsHistory.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private GrsWithLimit.Constr nextOrNull = null;

                // Appends the element whose constructor was handed out most recently; before the
                // first element nextOrNull is null and nothing is added.
                private void disposePrevious() {
                    if(nextOrNull != null) {
                        Constr.this.constructed = Constr.this.constructed.add(nextOrNull.dispose());
                    }
                }

                @Override public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    this.nextOrNull = GrsWithLimit.constructor();
                    return this.nextOrNull.asUntyped();
                }

                // Appends the final pending element, since no later nextElemConstr call will; a
                // second done call is rejected.
                @Override public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Only valid after done; returns the accumulated list, which is EMPTY if no element was
         * started.
         */
        public GrsHistory dispose() {
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
