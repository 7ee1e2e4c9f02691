/*
 * Immutable record of one expression: a required id and text, plus an optional error kind and an
 * optional FormatExpr. New instances come from create, which checks the two required fields. Each
 * set method returns a new copy with one field replaced and repeats the same check for required
 * fields. Equality compares field by field through null-aware helpers, and the hash is computed on
 * first use and then cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.FormatExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprInfo implements ImmObject {

    private static final int TYPE_HASH = -1859849117;

    private int hash = 0;

    /**
     * id and text are checked non-null in create and the setters; error and formatExpr may be
     * null.
     */
    private final String id;
    private final String text;
    private final ExprErrorKind error;
    private final FormatExpr formatExpr;

    /**
     * Does no checks, so code inside the class must validate id and text before calling it.
     */
    private ExprInfo(String id, String text, ExprErrorKind error, FormatExpr formatExpr) {
        this.id = id;
        this.text = text;
        this.error = error;
        this.formatExpr = formatExpr;
    }

    public static ExprInfo create(String id, String text, ExprErrorKind errorOrNull, FormatExpr formatExprOrNull) {
        SchemaException.ensure(id != null);
        SchemaException.ensure(text != null);
        return new ExprInfo(id, text, errorOrNull, formatExprOrNull);
    }

    public String getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Returns null when the expression has no error.
     */
    public ExprErrorKind tryGetError() {
        return this.error;
    }

    public FormatExpr tryGetFormatExpr() {
        return this.formatExpr;
    }

    public ExprInfo setId(String id) {
        SchemaException.ensure(id != null);
        return new ExprInfo(id, this.text, this.error, this.formatExpr);
    }

    public ExprInfo setText(String text) {
        SchemaException.ensure(text != null);
        return new ExprInfo(this.id, text, this.error, this.formatExpr);
    }

    /**
     * Passing null gives a copy without an error.
     */
    public ExprInfo setError(ExprErrorKind errorOrNull) {
        return new ExprInfo(this.id, this.text, errorOrNull, this.formatExpr);
    }

    public ExprInfo setFormatExpr(FormatExpr formatExprOrNull) {
        return new ExprInfo(this.id, this.text, this.error, formatExprOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof ExprInfo && this.eq((ExprInfo)obj);
    }

    public boolean eq(ExprInfo obj) {
        if(obj == null) {
            return false;
        }

        if(this == obj) {
            return true;
        }

        return (
            eqId(this, obj) &&
            eqText(this, obj) &&
            eqError(this, obj) &&
            eqFormatExpr(this, obj)
            );
    }

    private static boolean eqId(ExprInfo o1, ExprInfo o2) {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqText(ExprInfo o1, ExprInfo o2) {
        String f1 = o1.getText();
        String f2 = o2.getText();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqError(ExprInfo o1, ExprInfo o2) {
        ExprErrorKind f1 = o1.tryGetError();
        ExprErrorKind f2 = o2.tryGetError();
        // Compares with ExprErrorKind.eq, which checks tag and payload.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqFormatExpr(ExprInfo o1, ExprInfo o2) {
        FormatExpr f1 = o1.tryGetFormatExpr();
        FormatExpr f2 = o2.tryGetFormatExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Absent optional fields print as null through StringBuffer.append(Object), for example {id=a,
     * text=x+1, error=null, formatExpr=null}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id="); out.append(this.getId());
        out.append(", ");
        out.append("text="); out.append(this.getText());
        out.append(", ");
        out.append("error="); out.append(this.tryGetError());
        out.append(", ");
        out.append("formatExpr="); out.append(this.tryGetFormatExpr());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash minus a per-field constant is XORed into TYPE_HASH. A null
            // optional field adds only its constant, the same as a present value whose hash is 0.
            // id and text are used directly because they are checked non-null.
            h ^= this.id.hashCode() - 1345880469;
            h ^= this.text.hashCode() - 605642115;
            h ^= (this.error == null) ? -1608507720 : this.error.hashCode() - 1608507720;
            h ^= (this.formatExpr == null) ? -1771080740 : this.formatExpr.hashCode() - 1771080740;
            // Zero is kept as the marker for "not computed", so a zero result is stored as
            // TYPE_HASH.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;

    }

}
