/*
 * Immutable command that pairs a user id with the ELStyle to apply. Instances come only from
 * create or the two setters, and each of these checks its argument with SchemaException.ensure
 * before calling the private constructor. Both fields are therefore non-null in every instance,
 * which hashCode relies on when it calls userId.hashCode() and style.hashCode(). A setter returns
 * a new command with one field replaced and leaves the receiver as it was.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Apply style to an object
 */
public class ApplyStyleCmd implements ImmObject {
    private final String userId;
    private final ELStyle style;
    
    private ApplyStyleCmd(
            String userId,
            ELStyle style) {
        this.userId = userId;
        this.style = style;
    }
    
    public static ApplyStyleCmd create(
            String userId,
            ELStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(style != null);
        return new ApplyStyleCmd(
                userId,
                style);
    }
    
    public String getUserId() {
        return userId;
    }
    
    public ELStyle getStyle() {
        return style;
    }
    
    public ApplyStyleCmd setUserId(String userId) {
         SchemaException.ensure(userId != null);
        return new ApplyStyleCmd(
                userId,
                style);
    }
    
    public ApplyStyleCmd setStyle(ELStyle style) {
         SchemaException.ensure(style != null);
        return new ApplyStyleCmd(
                userId,
                style);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ApplyStyleCmd && eq((ApplyStyleCmd) obj);
    }
    
    /**
     * Compares user ids with String.equals and styles with ELStyle.eq. Since equals only routes
     * here after an instanceof check, an argument of another type gives false.
     */
    public boolean eq(ApplyStyleCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqUserId(this, obj) && eqStyle(this, obj);
    }
    
    private static boolean eqUserId(ApplyStyleCmd o1, ApplyStyleCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqStyle(ApplyStyleCmd o1, ApplyStyleCmd o2) {
        ELStyle f1 = o1.getStyle();
        ELStyle f2 = o2.getStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString() {
        // Yields text of the form {userId=u1, style=...}, with the style's own toString in place
        // of the dots.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId");
        out.append("=");
        out.append(getUserId());
        out.append(", ");
        out.append("style");
        out.append("=");
        out.append(getStyle());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = -1353774281;
    
    @Override
    public int hashCode() {
        // A cached value of 0 means the hash is not yet computed. A result that happens to be 0 is
        // stored as TYPE_HASH instead, so the cache is filled after the first call and later calls
        // skip the XOR steps.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            h ^= style.hashCode() - 1595512223;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
