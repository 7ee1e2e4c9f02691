/*
 * Immutable optional holder for a Pnt, in which null means no point. create and setPnt both accept
 * null. Equality and hashing treat two empty options as equal and as different from any option
 * that holds a point.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.Pnt;

import schema.runtime.datatypes.ImmObject;

public class PntOption implements ImmObject {


    private final Pnt pnt;


    private PntOption(Pnt pnt) {
        this.pnt = pnt;
    }

    public static PntOption create(Pnt pntOrNull) {
        return new PntOption(pntOrNull);
    }

    /**
     * May return null, so callers must check before using the point.
     */
    public Pnt tryGetPnt() {
        return this.pnt;
    }


    /**
     * Ignores the current value and is equivalent to create with the new argument.
     */
    public PntOption setPnt(Pnt pntOrNull) {
        return new PntOption(pntOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof PntOption
                && eq((PntOption) obj);
    }

    public boolean eq(PntOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqPnt(this, obj);
    }

    private static boolean eqPnt(PntOption o1, PntOption o2) {
        Pnt f1 = o1.tryGetPnt();
        Pnt f2 = o2.tryGetPnt();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("pnt=");
        // StringBuffer.append prints a null point as "null", giving {pnt=null}.
        out.append(tryGetPnt());

        out.append("}");
        return out.toString();
    }

    private int hash;


    private static final int TYPE_HASH = 2108048939;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // A null pnt contributes the bare constant. A null pnt and a Pnt whose hashCode is 0
            // therefore hash alike, but eqPnt still tells them apart.
            h = h ^ (this.pnt == null ? 1227385574 : (this.pnt.hashCode() + 1227385574));

            // Swaps a zero result for TYPE_HASH so that 0 keeps meaning "not yet computed".
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
