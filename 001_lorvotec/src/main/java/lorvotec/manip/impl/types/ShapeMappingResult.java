/*
 * Immutable value pairing an RSLinePtrs held as pageBreaks with an RSDualCaretArray, both
 * required. It is built through create and changed only by set methods that return a new instance.
 * It is compared field by field through the fields' eq methods and hashed once per instance, with
 * the result cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShapeMappingResult implements ImmObject {
    private static final int TYPE_HASH = 1579304074;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final RSLinePtrs pageBreaks;
    private final RSDualCaretArray caretArray;

    private ShapeMappingResult(RSLinePtrs pageBreaks /*'RSLinePtrs'*/,
                               RSDualCaretArray caretArray /*'RSDualCaretArray'*/) {
        this.pageBreaks = pageBreaks;
        this.caretArray = caretArray;
    }

    public static ShapeMappingResult create(RSLinePtrs pageBreaks /*'RSLinePtrs'*/,
                                            RSDualCaretArray caretArray /*'RSDualCaretArray'*/) {
        // Both arguments must be non-null. The same checks in the set methods keep every instance
        // free of null fields, which hashCode relies on.
        SchemaException.ensure(pageBreaks != null);
        SchemaException.ensure(caretArray != null);

        return new ShapeMappingResult(pageBreaks, caretArray);
    }

    public RSLinePtrs getPageBreaks() { return pageBreaks; }
    public RSDualCaretArray getCaretArray() { return caretArray; }

    public ShapeMappingResult setPageBreaks(RSLinePtrs pageBreaks /*'RSLinePtrs'*/) {
        SchemaException.ensure(pageBreaks != null);

        return new ShapeMappingResult(pageBreaks, this.caretArray);
    }

    public ShapeMappingResult setCaretArray(RSDualCaretArray caretArray /*'RSDualCaretArray'*/) {
        SchemaException.ensure(caretArray != null);

        // This reuses pageBreaks from the receiver and starts a fresh hash cache of 0.
        return new ShapeMappingResult(this.pageBreaks, caretArray);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShapeMappingResult && eq((ShapeMappingResult) obj);
    }

    public boolean eq(ShapeMappingResult obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // eqCaretArray runs only if the page breaks already compare equal.
        return eqPageBreaks(this, obj) &&
               eqCaretArray(this, obj);
    }

    private static boolean eqPageBreaks(ShapeMappingResult o1, ShapeMappingResult o2) {
        RSLinePtrs f1 = o1.getPageBreaks();
        RSLinePtrs f2 = o2.getPageBreaks();
        // Null on both sides matches and null on one side does not; otherwise RSLinePtrs.eq
        // decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCaretArray(ShapeMappingResult o1, ShapeMappingResult o2) {
        RSDualCaretArray f1 = o1.getCaretArray();
        RSDualCaretArray f2 = o2.getCaretArray();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        // The output looks like {pageBreaks=..., caretArray=...}, with each part produced by the
        // field's own toString.
        out.append("pageBreaks="); out.append(getPageBreaks()); out.append(", ");
        out.append("caretArray="); out.append(getCaretArray());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            h ^= pageBreaks.hashCode() - 1296248813;
            // Unlike pageBreaks, the caret array's hash gets an addition, which can wrap: a hash
            // of 2000000000 plus 341112294 gives 2341112294, stored as -1953855002.
            h ^= caretArray.hashCode() + 341112294;

            // This falls back to TYPE_HASH when the mix is 0, so the cached value is never 0 once
            // computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
