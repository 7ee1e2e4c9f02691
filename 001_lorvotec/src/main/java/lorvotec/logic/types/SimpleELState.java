/*
 * Pairs an UndoQueue with a ReportState as an immutable value. create and each setter require both
 * fields to be non-null, and a setter returns a new instance that carries the other field over.
 * Equality compares both fields with their eq methods, and the hash is computed once and cached.
 */
package lorvotec.logic.types;

import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.intf.types.UndoQueue;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SimpleELState implements ImmObject {
        
    public static SimpleELState create(UndoQueue undo, ReportState state){
        SchemaException.ensure(undo!=null);
        SchemaException.ensure(state!=null);
        return new SimpleELState(undo, state);
    }

    public UndoQueue getUndo() {
        return undo;
    }

    public ReportState getState() {
        return state;
    }

    /**
     * Keeps the current state and replaces only the undo queue; the receiver is left as it was.
     */
    public SimpleELState setUndo(UndoQueue undo){
        SchemaException.ensure(undo!=null);
        return new SimpleELState(undo, this.state);
    }

    public SimpleELState setState(ReportState state){
        SchemaException.ensure(state!=null);
        return new SimpleELState(this.undo, state);
    }

    public boolean equals(Object obj) {
        return (obj instanceof SimpleELState && this.eq((SimpleELState)obj));
    }
    
    /**
     * Equal only when both undo queues and both report states are equal by their own eq.
     */
    public boolean eq(SimpleELState obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return eqUndo(this, obj) && eqState(this, obj);
    }

    private static boolean eqUndo(SimpleELState o1, SimpleELState o2) {
        UndoQueue f1 = o1.getUndo();
        UndoQueue f2 = o2.getUndo();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqState(SimpleELState o1, SimpleELState o2) {
        ReportState f1 = o1.getState();
        ReportState f2 = o2.getState();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("undo=");
        out.append(this.getUndo());
        out.append(", ");
        out.append("state=");
        out.append(this.getState());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash==0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before the XOR, so equal hashes in
            // the two fields do not cancel each other out.
            h ^= this.undo.hashCode() - 605604300;
            h ^= this.state.hashCode() - 1595535039;
            // 0 marks the cache as empty, so a computed 0 is stored as TYPE_HASH instead.
            this.hash = h!=0 ? h : TYPE_HASH;
        }
        return this.hash;
    }



// INTERNAL
    private SimpleELState(UndoQueue undo, ReportState state) {
        this.undo = undo;
        this.state = state;
    }
    
    private static final int TYPE_HASH = 320155160;
    private int hash=0;
    private final UndoQueue undo;
    private final ReportState state;
}
