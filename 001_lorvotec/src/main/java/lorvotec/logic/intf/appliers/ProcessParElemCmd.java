/*
 * Immutable command value that carries one required ParElem. create and setElem check that the
 * element is non-null before building an instance. eq delegates to ParElem.eq, and hashCode mixes
 * the element's hash with a per-type constant and caches the result.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ParElem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ProcessParElemCmd implements ImmObject {


    private final ParElem elem;


    /**
     * Private, so every instance passes the non-null check in create or setElem.
     */
    private ProcessParElemCmd(ParElem elem) {
        this.elem = elem;
    }

    public static ProcessParElemCmd create(ParElem elem) {
        SchemaException.ensure(elem != null);
        return new ProcessParElemCmd(elem);
    }

    public ParElem getElem() {
        return this.elem;
    }


    /**
     * Produces a separate command with the given element and leaves this one as it was.
     */
    public ProcessParElemCmd setElem(ParElem elem) {
        SchemaException.ensure(elem != null);
        return new ProcessParElemCmd(elem);
    }

    public boolean equals(Object obj) {
        return obj instanceof ProcessParElemCmd
                && eq((ProcessParElemCmd) obj);
    }

    public boolean eq(ProcessParElemCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqElem(this, obj);
    }

    /**
     * Both sides hold an element, because create and setElem require one. The null branch keeps
     * the same shape as the other types' comparisons.
     */
    private static boolean eqElem(ProcessParElemCmd o1, ProcessParElemCmd o2) {
        ParElem f1 = o1.getElem();
        ParElem f2 = o2.getElem();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    /**
     * Prints as {elem=...} using the element's own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("elem=");
        out.append(getElem());

        out.append("}");
        return out.toString();
    }

    private int hash;


    private static final int TYPE_HASH = 795867897;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Calls elem.hashCode() without a null test, relying on the checks in create and
            // setElem.
            h = h ^ (this.elem.hashCode() + -606082849);

            // Replaces a zero result with TYPE_HASH, because 0 in the hash field means not yet
            // computed.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
