/*
 * Immutable command value that carries one required CaretMove. create and setCm check that the
 * move is non-null and build a new instance around it. eq compares through CaretMove.eq. hashCode
 * derives its value from the move's hash and caches it after the first call.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.CaretMove;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ProcessCaretMoveCmd implements ImmObject {


    private final CaretMove cm;


    /**
     * Private, so the non-null check in create or setCm runs before every construction.
     */
    private ProcessCaretMoveCmd(CaretMove cm) {
        this.cm = cm;
    }

    public static ProcessCaretMoveCmd create(CaretMove cm) {
        SchemaException.ensure(cm != null);
        return new ProcessCaretMoveCmd(cm);
    }

    public CaretMove getCm() {
        return this.cm;
    }


    /**
     * Returns a new command and leaves this one unchanged. The current cm is not consulted.
     */
    public ProcessCaretMoveCmd setCm(CaretMove cm) {
        SchemaException.ensure(cm != null);
        return new ProcessCaretMoveCmd(cm);
    }

    public boolean equals(Object obj) {
        return obj instanceof ProcessCaretMoveCmd
                && eq((ProcessCaretMoveCmd) obj);
    }

    public boolean eq(ProcessCaretMoveCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqCm(this, obj);
    }

    /**
     * The null branch mirrors the other value types, but create and setCm require both commands to
     * hold a CaretMove.
     */
    private static boolean eqCm(ProcessCaretMoveCmd o1, ProcessCaretMoveCmd o2) {
        CaretMove f1 = o1.getCm();
        CaretMove f2 = o2.getCm();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("cm=");
        out.append(getCm());

        out.append("}");
        return out.toString();
    }

    private int hash;


    private static final int TYPE_HASH = -2020752747;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Calls cm.hashCode() directly, relying on those non-null checks.
            h = h ^ (this.cm.hashCode() + -1345880646);

            // A zero result is swapped for TYPE_HASH, so the cached value never equals the 0 that
            // means not computed.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
