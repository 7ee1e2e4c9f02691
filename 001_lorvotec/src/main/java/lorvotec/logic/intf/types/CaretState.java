/*
 * Holds an immutable pairing of a RenderCaretState with a validity flag, compared by value.
 * Instances come only through create, and each setter returns a fresh copy instead of mutating.
 * hashCode caches its result in the one non-final field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretState implements ImmObject {
    private static final int TYPE_HASH = 150733550;
    private final RenderCaretState rcs;
    private final boolean isValid;
    /**
     * Zero means the hash is not yet computed; hashCode never stores zero, so once set the value
     * is reused by this instance, while every copy made by a setter starts again at zero.
     */
    private int hash = 0; // lazy calculation


    private CaretState(RenderCaretState rcs, boolean isValid) {
        this.rcs = rcs;
        this.isValid = isValid;
    }

    /**
     * The only public way to build an instance. rcs is passed through SchemaException.ensure as
     * non-null here and in setRcs, and hashCode calls rcs.hashCode() without a guard because of
     * that check.
     */
    public static CaretState create(RenderCaretState rcs, boolean isValid) {
        SchemaException.ensure(rcs != null);
        SchemaException.ensure(true);
        return new CaretState(rcs, isValid);
    }

    public RenderCaretState getRcs() {
        return this.rcs;
    }
    public boolean getIsValid() {
        return this.isValid;
    }

    public CaretState setRcs(RenderCaretState rcs) {
        SchemaException.ensure(rcs != null);
        return new CaretState(rcs, this.isValid);
    }
    public CaretState setIsValid(boolean isValid) {
        SchemaException.ensure(true);
        return new CaretState(this.rcs, isValid);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CaretState) ? eq((CaretState) obj) : false;
    }

    public boolean eq(CaretState obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return CaretState.eqRcs(this, obj) && CaretState.eqIsValid(this, obj);
    }
    private static boolean eqRcs(CaretState o1, CaretState o2) {
        RenderCaretState f1 = o1.getRcs(), f2 = o2.getRcs();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqIsValid(CaretState o1, CaretState o2) {
        boolean f1 = o1.getIsValid(), f2 = o2.getIsValid();
        return f1 == f2;
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rcs=");
        out.append(this.getRcs());
        out.append(", ");
        out.append("isValid=");
        out.append(this.getIsValid());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = CaretState.TYPE_HASH;
            h ^= (rcs.hashCode() + 1227387154);
            // Each flag value XORs in its own constant, so true and false give different hashes
            // for the same rcs.
            h ^= isValid ? (-330293854) : 330293853;
            // A zero result is replaced with TYPE_HASH 150733550, because zero in hash is the
            // not-computed marker.
            hash = h == 0 ? CaretState.TYPE_HASH : h;
        }
        return hash;
    }
}
