/*
 * Immutable, ordered list of ServerWithState entries wrapped around an ObjectArray. Every change
 * such as add, put, insert, remove or move returns a new ServerHistory and leaves the old one as
 * it was. Element-taking methods reject null. equals and hashCode come from the backing array.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ServerHistory
    implements ImmObject
{
    /**
     * Shared empty history; new ServerHistory() gives an equal list.
     */
    public static final ServerHistory EMPTY = new ServerHistory();
    
    private final ObjectArray arr;
    
    private ServerHistory(ObjectArray arr) {
        this.arr = arr;
    }
    
    public ServerHistory() {
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(ServerHistory obj) {
        return this.arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ServerHistory && eq((ServerHistory) obj);
    }
    
    public int size() { return this.arr.size(); }
    
    /**
     * Appends one entry and returns a new history. Callers must keep the returned value, because
     * the receiver does not change.
     */
    public ServerHistory add(ServerWithState elem) {
        SchemaException.ensure(elem != null);
        
        return new ServerHistory(
            arr.add(elem)
        );
    }
    
    public ServerHistory put(int i, ServerWithState elem) {
        SchemaException.ensure(elem != null);
        
        return new ServerHistory(
            arr.put(i, elem)
        );
    }
    
    /**
     * Passes pos and elem to ObjectArray.insert after the null check; the index rules are those of
     * ObjectArray.
     */
    public ServerHistory insert(int pos, ServerWithState elem) {
        SchemaException.ensure(elem != null);
        
        return new ServerHistory(
            arr.insert(pos, elem)
        );
    }
    
    public ServerHistory remove(int index) {
        return new ServerHistory(
            arr.remove(index)
        );
    }
    
    public ServerHistory move(int oldpos, int newpos) {
        return new ServerHistory(
            arr.move(oldpos, newpos)
        );
    }
    
    /**
     * Adds each entry of obj in order through add. The loop limit is taken from obj, which stays
     * fixed, so concatenating a history with itself yields twice its entries.
     */
    public ServerHistory concat(ServerHistory obj) {
        ServerHistory res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * The cast holds because entries go in only as ServerWithState through add, put and insert.
     */
    public ServerWithState get(int ix) {
        return (ServerWithState) this.arr.get(ix);
    }
    
    public int find(ServerWithState elem) {
        return this.arr.find(elem);
    }
    
    /**
     * Prints each entry's own text between brackets, with ", " only between entries; an empty
     * history prints [].
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() { return this.arr.hashCode(); }
}
