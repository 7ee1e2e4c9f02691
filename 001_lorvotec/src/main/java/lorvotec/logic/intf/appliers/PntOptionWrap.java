/*
 * Immutable wrapper around a PntOption that must itself be non-null, while the Pnt inside that
 * option may still be absent. create and setPnt both check the argument and build a new wrapper.
 * eq, toString and hashCode delegate to the wrapped PntOption.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PntOptionWrap implements ImmObject {


    private final PntOption pnt;


    private PntOptionWrap(PntOption pnt) {
        this.pnt = pnt;
    }

    public static PntOptionWrap create(PntOption pnt) {
        SchemaException.ensure(pnt != null);
        return new PntOptionWrap(pnt);
    }

    public PntOption getPnt() {
        return this.pnt;
    }


    /**
     * Does not read the current value, so it behaves exactly like create with the new option.
     */
    public PntOptionWrap setPnt(PntOption pnt) {
        SchemaException.ensure(pnt != null);
        return new PntOptionWrap(pnt);
    }

    public boolean equals(Object obj) {
        return obj instanceof PntOptionWrap
                && eq((PntOptionWrap) obj);
    }

    public boolean eq(PntOptionWrap obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqPnt(this, obj);
    }

    /**
     * The null branch never applies in practice, because create and setPnt require both wrappers
     * to hold a PntOption.
     */
    private static boolean eqPnt(PntOptionWrap o1, PntOptionWrap o2) {
        PntOption f1 = o1.getPnt();
        PntOption f2 = o2.getPnt();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("pnt=");
        out.append(getPnt());

        out.append("}");
        return out.toString();
    }

    private int hash;


    private static final int TYPE_HASH = 396000533;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Calls pnt.hashCode() without a null test, relying on the checks in create and
            // setPnt. An empty inner option still hashes, because PntOption handles its own null
            // Pnt.
            h = h ^ (this.pnt.hashCode() + 1227385574);

            // Storing TYPE_HASH for a zero result keeps 0 reserved as the uncomputed marker.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
