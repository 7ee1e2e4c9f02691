/*
 * Immutable bundle of a ReportSchema, a CaretResult, a ManipShape and an optional RSClipboard.
 * create and the setters return new instances: report, caret and shape are required non-null,
 * while the clipboard may be null, hence the accessor tryGetClipboard. Equality compares all four
 * fields through their eq methods, and hashCode is computed once and cached.
 */
package lorvotec.manip.impl.types;

public class NewManipResult implements schema.runtime.datatypes.ImmObject {
    private static final int TYPE_HASH = -559531554;
    
    /**
     * Hash cache; 0 means not yet computed.
     */
    private int hash = 0;
    private final lorvotec.reportschema.document.ReportSchema report;
    private final lorvotec.manip.intf.types.CaretResult caret;
    private final lorvotec.manip.impl.types.ManipShape shape;
    private final lorvotec.reportschema.clipboard.RSClipboard clipboard;
    
    private NewManipResult(lorvotec.reportschema.document.ReportSchema report, lorvotec.manip.intf.types.CaretResult caret, lorvotec.manip.impl.types.ManipShape shape, lorvotec.reportschema.clipboard.RSClipboard clipboard) {
        this.report = report;
        this.caret = caret;
        this.shape = shape;
        this.clipboard = clipboard;
    }
    
    /**
     * Three of the four arguments are checked non-null; clipboardOrNull is stored as given, null
     * included.
     */
    public static NewManipResult create(lorvotec.reportschema.document.ReportSchema report,  lorvotec.manip.intf.types.CaretResult caret,  lorvotec.manip.impl.types.ManipShape shape,  lorvotec.reportschema.clipboard.RSClipboard clipboardOrNull) {
        schema.runtime.err.SchemaException.ensure(report  != null);
        schema.runtime.err.SchemaException.ensure(caret  != null);
        schema.runtime.err.SchemaException.ensure(shape  != null);
        
        return new NewManipResult(report, caret, shape, clipboardOrNull);
    }
    
    public  lorvotec.reportschema.document.ReportSchema getReport() { return report; }
    public  lorvotec.manip.intf.types.CaretResult getCaret() { return caret; }
    public  lorvotec.manip.impl.types.ManipShape getShape() { return shape; }
    public  lorvotec.reportschema.clipboard.RSClipboard tryGetClipboard() { return clipboard; }
    
    /**
     * Each setter keeps the other three fields and returns a new result; the receiver is
     * unchanged.
     */
    public  NewManipResult setReport(lorvotec.reportschema.document.ReportSchema report) {
        schema.runtime.err.SchemaException.ensure(report  != null);
        return new NewManipResult(report, caret, shape, clipboard);
    }
    public  NewManipResult setCaret(lorvotec.manip.intf.types.CaretResult caret) {
        schema.runtime.err.SchemaException.ensure(caret  != null);
        return new NewManipResult(report, caret, shape, clipboard);
    }
    public  NewManipResult setShape(lorvotec.manip.impl.types.ManipShape shape) {
        schema.runtime.err.SchemaException.ensure(shape  != null);
        return new NewManipResult(report, caret, shape, clipboard);
    }
    /**
     * No check here, matching create: passing null clears the clipboard in the copy.
     */
    public  NewManipResult setClipboard(lorvotec.reportschema.clipboard.RSClipboard clipboardOrNull) {
        
        return new NewManipResult(report, caret, shape, clipboardOrNull);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof NewManipResult && eq((NewManipResult) obj);
    }
    
    public boolean eq(NewManipResult obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Fields are checked in declaration order, and the && chain stops at the first
            // difference, so a report mismatch never reaches the caret, shape or clipboard
            // comparisons.
            return  eqReport(this, obj) && eqCaret(this, obj) && eqShape(this, obj) && eqClipboard(this, obj);
        }
    }
    private static boolean eqReport(NewManipResult o1, NewManipResult o2) {
        lorvotec.reportschema.document.ReportSchema f1 = o1.getReport();
        lorvotec.reportschema.document.ReportSchema f2 = o2.getReport();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqCaret(NewManipResult o1, NewManipResult o2) {
        lorvotec.manip.intf.types.CaretResult f1 = o1.getCaret();
        lorvotec.manip.intf.types.CaretResult f2 = o2.getCaret();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqShape(NewManipResult o1, NewManipResult o2) {
        lorvotec.manip.impl.types.ManipShape f1 = o1.getShape();
        lorvotec.manip.impl.types.ManipShape f2 = o2.getShape();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqClipboard(NewManipResult o1, NewManipResult o2) {
        lorvotec.reportschema.clipboard.RSClipboard f1 = o1.tryGetClipboard();
        lorvotec.reportschema.clipboard.RSClipboard f2 = o2.tryGetClipboard();
        // Two results without a clipboard are equal on this field, and a result with one never
        // equals a result without one.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("report");
        out.append("=");
        out.append(getReport());
        out.append(", ");
        out.append("caret");
        out.append("=");
        out.append(getCaret());
        out.append(", ");
        out.append("shape");
        out.append("=");
        out.append(getShape());
        out.append(", ");
        out.append("clipboard");
        out.append("=");
        out.append(tryGetClipboard());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // report, caret and shape are dereferenced directly because create and the setters
            // keep them non-null.
            h ^= (report.hashCode() + 2035981956);
            h ^= (caret.hashCode() - 1610861517);
            h ^= (shape.hashCode() - 1595892655);
            // The clipboard is the only field that may be null, so it gets its own branch: null
            // contributes the bare constant, otherwise the clipboard hash minus that constant. A
            // clipboard whose hashCode is 0 therefore gives the same -836677050 term as null,
            // while eqClipboard still tells the two apart.
            h ^= (clipboard == null ? -836677050 : clipboard .hashCode() - 836677050);
            // A zero result is swapped for TYPE_HASH so the cache field never holds its
            // not-computed marker.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
