/*
 * Bundles a user id with a NewElemStyle into an immutable value object compared by field. Both
 * fields are checked for null through SchemaException.ensure in create and in their setters. Each
 * setter returns a new instance built from the unchanged field plus the new one.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeChartIntoGridCmd implements ImmObject {
    private static final int TYPE_HASH = 1297560262;
    private final String userId;
    private final NewElemStyle style;
    private int hash = 0; // lazy calculation


    private ChangeChartIntoGridCmd(String userId, NewElemStyle style) {
        this.userId = userId;
        this.style = style;
    }

    /**
     * Both arguments are checked for null before the private constructor runs, and hashCode calls
     * both fields' hashCode without a guard because of that.
     */
    public static ChangeChartIntoGridCmd create(String userId, NewElemStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(style != null);
        return new ChangeChartIntoGridCmd(userId, style);
    }

    public String getUserId() {
        return this.userId;
    }
    public NewElemStyle getStyle() {
        return this.style;
    }

    public ChangeChartIntoGridCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ChangeChartIntoGridCmd(userId, this.style);
    }
    public ChangeChartIntoGridCmd setStyle(NewElemStyle style) {
        SchemaException.ensure(style != null);
        return new ChangeChartIntoGridCmd(this.userId, style);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ChangeChartIntoGridCmd) ? eq((ChangeChartIntoGridCmd) obj) : false;
    }

    public boolean eq(ChangeChartIntoGridCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // userId goes through String.equals and style through NewElemStyle.eq; both must match,
        // and the first mismatch ends the check.
        return ChangeChartIntoGridCmd.eqUserId(this, obj) && ChangeChartIntoGridCmd.eqStyle(this, obj);
    }
    private static boolean eqUserId(ChangeChartIntoGridCmd o1, ChangeChartIntoGridCmd o2) {
        String f1 = o1.getUserId(), f2 = o2.getUserId();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqStyle(ChangeChartIntoGridCmd o1, ChangeChartIntoGridCmd o2) {
        NewElemStyle f1 = o1.getStyle(), f2 = o2.getStyle();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    /**
     * Produces text of the form {userId=..., style=...}, relying on each field's toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.getUserId());
        out.append(", ");
        out.append("style=");
        out.append(this.getStyle());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = ChangeChartIntoGridCmd.TYPE_HASH;
            // Each field hash is offset by a constant and then XORed into TYPE_HASH. XOR is
            // order-independent, so reordering these two lines leaves the result unchanged.
            h ^= (userId.hashCode() + 2134472598);
            h ^= (style.hashCode() - 1595512223);
            // Zero is reserved as the not-yet-computed marker in hash, so a zero result is stored
            // as TYPE_HASH 1297560262 instead.
            hash = h == 0 ? ChangeChartIntoGridCmd.TYPE_HASH : h;
        }
        return hash;
    }
}
