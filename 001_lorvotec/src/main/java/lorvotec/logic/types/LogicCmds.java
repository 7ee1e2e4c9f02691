/*
 * Holds an ordered sequence of LogicCmd values on top of an ObjectArray. Each editing method
 * checks its argument and wraps the ObjectArray returned by the array call in a new LogicCmds,
 * while this instance's final arr field keeps pointing where it did.
 */
package lorvotec.logic.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class LogicCmds implements ImmObject {
    /**
     * Shared empty list built over ObjectArray.ZERO.
     */
    public static final LogicCmds EMPTY = new LogicCmds();

    public LogicCmds() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(LogicCmds obj) {
        return this.arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof LogicCmds && eq((LogicCmds)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null commands are refused, so each stored element that get casts is a real LogicCmd.
     */
    public LogicCmds add(LogicCmd elem) {
        SchemaException.ensure(elem != null);
        return new LogicCmds(this.arr.add(elem));
    }

    public LogicCmds put(int i, LogicCmd elem) {
        SchemaException.ensure(elem != null);
        return new LogicCmds(this.arr.put(i, elem));
    }

    public LogicCmds insert(int pos, LogicCmd elem) {
        SchemaException.ensure(elem != null);
        return new LogicCmds(this.arr.insert(pos, elem));
    }

    public LogicCmds remove(int i) {
        return new LogicCmds(this.arr.remove(i));
    }
    
    public LogicCmds move(int oldpos, int newpos) {
        return new LogicCmds(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends each element of obj in order through add, so [a] concat [b, c] gives [a, b, c]; an
     * empty obj returns this unchanged.
     */
    public LogicCmds concat(LogicCmds obj) {
        LogicCmds res = this;
        for (int i=0; i<obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

    public LogicCmd get(int ix) {
		return (LogicCmd) this.arr.get(ix);
    }
    
    public int find(LogicCmd elem) {
        return this.arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0; i<this.size(); i++) {
            sb.append(this.get(i));
            // No separator follows the last element, so two commands print as [x, y].
            if (i<this.size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return this.arr.hashCode();
    }


/* INTERNAL */

    private LogicCmds(ObjectArray arr) {
        this.arr = arr;
    }
    
    private final ObjectArray arr;
}
