/*
 * Keeps a sequence of ServerWithState entries as an immutable list over ObjectArray. add, put,
 * insert, remove and move each wrap the array returned by the ObjectArray call in a new
 * ServerHistory and leave the receiver as it was. schemaArrayTrav reads entries front to back for
 * the schema runtime. The nested Constr rebuilds a list by appending each entry once its element
 * constructor is finished. add, put and insert refuse null entries.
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

public class ServerHistory extends SchemaTraverser implements ImmObject {

    /**
     * Empty list shared by all callers; Constr starts from it.
     */
    public static final ServerHistory EMPTY = new ServerHistory();
    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "ServerHistory";
    private final ObjectArray arr;

    private ServerHistory(ObjectArray arr) {
        this.arr = arr;
    }
    public ServerHistory() {
        this(ObjectArray.ZERO);
    }

    /**
     * Expects a non-null argument; equals filters out null through instanceof before calling it.
     */
    public boolean eq(ServerHistory obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj) {
        return (obj instanceof ServerHistory) && eq((ServerHistory)obj);
    }
    public int size() {
        return arr.size();
    }
    public ServerHistory add(ServerWithState elem) {
        SchemaException.ensure(elem != null);
        return new ServerHistory(arr.add(elem));
    }
    public ServerHistory put(int i, ServerWithState elem) {
        SchemaException.ensure(elem != null);
        return new ServerHistory(arr.put(i, elem));
    }
    public ServerHistory insert(int pos, ServerWithState elem) {
        SchemaException.ensure(elem != null);
        return new ServerHistory(arr.insert(pos, elem));
    }
    public ServerHistory remove(int index) {
        return new ServerHistory(arr.remove(index));
    }
    public ServerHistory move(int oldpos, int newpos) {
        return new ServerHistory(arr.move(oldpos, newpos));
    }
    /**
     * Appends each entry of obj through add, in order, so [s1] concat [s2, s3] gives [s1, s2, s3].
     * If obj is empty, the receiver itself is returned.
     */
    public ServerHistory concat(ServerHistory obj) {
        ServerHistory res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    public ServerWithState get(int ix) {
        return (ServerWithState)arr.get(ix);
    }
    /**
     * Delegates to ObjectArray.find, so the matching rule and the not-found result are those of
     * ObjectArray.
     */
    public int find(ServerWithState elem) {
        return arr.find(elem);
    }
    /**
     * Joins each entry's toString with ", " inside brackets; an empty history prints [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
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

    public boolean schemaIsArray() { return true; }
    /**
     * The cursor starts at 0 on each call. next() increments it first and then returns get(next -
     * 1), and calling it past the end throws.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return ServerHistory.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < ServerHistory.this.size();
            }
        };
    }


    public static class Constr {
        private ServerHistory constructed = ServerHistory.EMPTY;
        private boolean isDone = false;

        private Constr() { }
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private ServerWithState.Constr nextOrNull = null;
                // Adds the entry from the element constructor handed out most recently. That
                // constructor's dispose() needs its own done() to have run first.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                // Each request first flushes the pending entry, so entry k lands in the list only
                // when entry k+1 is requested or done() runs.
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = ServerWithState.constructor();
                    return nextOrNull.asUntyped();
                }
                // Rejects a repeated call and flushes the final entry; if no entries were
                // requested, the list stays EMPTY.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Requires done() to have run.
         */
        public ServerHistory dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public final static Constr constructor() { return new Constr(); }
}
