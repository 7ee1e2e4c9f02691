/*
 * Bundles a report state with two command lists, one for undo and one for redo, as an immutable
 * value. All three fields are required: create and every setter reject null through
 * SchemaException.ensure, and each setter returns a new queue that shares the other two fields by
 * reference. Equality compares tail, then cmds, then redo through their eq methods, and hashCode
 * caches an XOR fold of all three.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;

/**
 *
 * This class is used by undo/redo mechanisms
 * <h1>Example</h1>
 * <pre>
 * create UndoQueue(tail=tail1, cmds=cmds1, redo=redo1)
 * </pre>
 */
public class UndoQueue implements ImmObject {

    /**
     * a copy of the report state
     */
    private final lorvotec.logic.intf.types.ReportState tail;
    /**
     * a list of commands ready for undo
     */
    private final lorvotec.logic.intf.types.UndoCmds cmds;
    /**
     * a list of commands ready for redo
     */
    private final lorvotec.logic.intf.types.UndoCmds redo;

    /**
     * Stores its arguments without checks. Being private, it is reached only through create and
     * the setters, which have already enforced non-null.
     */
    private UndoQueue(lorvotec.logic.intf.types.ReportState tail, lorvotec.logic.intf.types.UndoCmds cmds, lorvotec.logic.intf.types.UndoCmds redo) {
        this.tail = tail;
        this.cmds = cmds;
        this.redo = redo;
    }

    public static UndoQueue create(lorvotec.logic.intf.types.ReportState tail, lorvotec.logic.intf.types.UndoCmds cmds, lorvotec.logic.intf.types.UndoCmds redo) {
        schema.runtime.err.SchemaException.ensure(tail != null);
        schema.runtime.err.SchemaException.ensure(cmds != null);
        schema.runtime.err.SchemaException.ensure(redo != null);
        return new UndoQueue(tail, cmds, redo);
    }

    /**
     * The getters return the stored objects directly. UndoCmds only returns new instances from its
     * changing methods, so a caller cannot alter this queue's lists through them.
     */
    public lorvotec.logic.intf.types.ReportState getTail() {
        return tail;
    }

    public lorvotec.logic.intf.types.UndoCmds getCmds() {
        return cmds;
    }

    public lorvotec.logic.intf.types.UndoCmds getRedo() {
        return redo;
    }

    public UndoQueue setTail(lorvotec.logic.intf.types.ReportState tail) {
        schema.runtime.err.SchemaException.ensure(tail != null);
        return new UndoQueue(tail, this.cmds, this.redo);
    }

    /**
     * Replacing cmds leaves redo as it was. A caller that needs both lists changed must chain
     * setCmds and setRedo, and each step produces an intermediate queue.
     */
    public UndoQueue setCmds(lorvotec.logic.intf.types.UndoCmds cmds) {
        schema.runtime.err.SchemaException.ensure(cmds != null);
        return new UndoQueue(this.tail, cmds, this.redo);
    }

    public UndoQueue setRedo(lorvotec.logic.intf.types.UndoCmds redo) {
        schema.runtime.err.SchemaException.ensure(redo != null);
        return new UndoQueue(this.tail, this.cmds, redo);
    }

    public boolean equals(java.lang.Object obj) {
        return (obj instanceof UndoQueue) && eq((UndoQueue) obj);
    }

    public boolean eq(UndoQueue obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // The && chain stops at the first differing field, so redo is compared only when tail
            // and cmds already match.
            return eqTail(this, obj) && eqCmds(this, obj) && eqRedo(this, obj);
        }
    }

    private static boolean eqTail(UndoQueue eqObj1, UndoQueue eqObj2) {
        lorvotec.logic.intf.types.ReportState eqObj1Value = eqObj1.getTail();
        lorvotec.logic.intf.types.ReportState eqObj2Value = eqObj2.getTail();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqCmds(UndoQueue eqObj1, UndoQueue eqObj2) {
        lorvotec.logic.intf.types.UndoCmds eqObj1Value = eqObj1.getCmds();
        lorvotec.logic.intf.types.UndoCmds eqObj2Value = eqObj2.getCmds();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqRedo(UndoQueue eqObj1, UndoQueue eqObj2) {
        lorvotec.logic.intf.types.UndoCmds eqObj1Value = eqObj1.getRedo();
        lorvotec.logic.intf.types.UndoCmds eqObj2Value = eqObj2.getRedo();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    /**
     * Output nests the toString of the report state and of both lists. For example, an empty redo
     * list prints as {tail=..., cmds=[{...}, {...}], redo=[]}.
     */
    public java.lang.String toString() {
        java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("tail=");
        out.append(getTail());
        out.append(", ");
        out.append("cmds=");
        out.append(getCmds());
        out.append(", ");
        out.append("redo=");
        out.append(getRedo());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = 1233084013;
    private int hash = 0;

    @Override
    public int hashCode() {
        // tail, cmds and redo each get their own offset, so exchanging the cmds and redo lists
        // generally yields a different hash. A result of 0 is replaced by TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (tail.hashCode() - 605646432);
            h = h ^ (cmds.hashCode() - 606141495);
            h = h ^ (redo.hashCode() - 605702322);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
