/*
 * An immutable command that carries a user id and the BordersStyleArray to apply. It follows the
 * same contract as the other command types: create() and both setters reject null, the setters
 * return new instances, and eq compares the user id with String.equals and the border styles with
 * BordersStyleArray.eq. The hash is mixed from both fields and cached on first use.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ApplyBorderStyleCmd implements ImmObject {
    private static final int TYPE_HASH = 1131916547;
    private int hash = 0;

    private final String userId;
    private final BordersStyleArray borderStyle;

    private ApplyBorderStyleCmd(String userId, BordersStyleArray borderStyle) {
        this.userId = userId;
        this.borderStyle = borderStyle;
    }

    /**
     * Both values must be non-null. This also guarantees that hashCode never calls a method on a
     * null field.
     */
    public static ApplyBorderStyleCmd create(String userId, BordersStyleArray borderStyle) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(borderStyle != null);
        return new ApplyBorderStyleCmd(userId, borderStyle);
    }

    public String getUserId() {
        return userId;
    }

    public BordersStyleArray getBorderStyle() {
        return borderStyle;
    }

    /**
     * Returns a new command with the given user id; borderStyle is shared with the receiver.
     */
    public ApplyBorderStyleCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ApplyBorderStyleCmd(userId, borderStyle);
    }

    public ApplyBorderStyleCmd setBorderStyle(BordersStyleArray borderStyle) {
        SchemaException.ensure(borderStyle != null);
        return new ApplyBorderStyleCmd(userId, borderStyle);
    }

    public boolean equals(Object obj) {
        return obj instanceof ApplyBorderStyleCmd && eq((ApplyBorderStyleCmd)obj);
    }

    /**
     * Short-circuits on identity, then requires both the user id and the border styles to match.
     */
    public boolean eq(ApplyBorderStyleCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqUserId(this, obj) &&
                eqBorderStyle(this, obj);
    }

    private static boolean eqUserId(ApplyBorderStyleCmd o1, ApplyBorderStyleCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqBorderStyle(ApplyBorderStyleCmd o1, ApplyBorderStyleCmd o2) {
        BordersStyleArray f1 = o1.getBorderStyle();
        BordersStyleArray f2 = o2.getBorderStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("borderStyle=");
        out.append(getBorderStyle());
        out.append("}");
        return out.toString();
    }

    /**
     * The userId offset is the same as in the other command types, and the border-style offset is
     * specific to this one. A zero mix is stored as TYPE_HASH so the cache field can use 0 to mean
     * "not computed".
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            h ^= borderStyle.hashCode() + 234126741;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
