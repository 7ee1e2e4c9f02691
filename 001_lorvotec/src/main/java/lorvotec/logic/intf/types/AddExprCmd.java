/*
 * An immutable command value that carries a user id, a caret position, an expression kind and a
 * style for a new element. create() rejects nulls, and each setX returns a fresh copy with one
 * field replaced. Equality compares the four fields, and the hash is computed once and then
 * cached. The kind is the AdvExprKind from the manip package, not the one in this package, so the
 * two cannot be swapped.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddExprCmd implements ImmObject {
    private static final int TYPE_HASH = -1702280380;
    /**
     * Cached hash; the value 0 means it has not been computed yet.
     */
    private int hash = 0;

    private final String userId;
    private final RSCaret caret;
    private final lorvotec.manip.intf.types.AdvExprKind kind;
    private final NewElemStyle style;

    private AddExprCmd(String userId, RSCaret caret, lorvotec.manip.intf.types.AdvExprKind kind, NewElemStyle style) {
        this.userId = userId;
        this.caret = caret;
        this.kind = kind;
        this.style = style;
    }

    /**
     * Only entry point for building an instance; every field is checked for null here. That is why
     * hashCode can call hashCode() on each field without guarding against null.
     */
    public static AddExprCmd create(String userId, RSCaret caret, lorvotec.manip.intf.types.AdvExprKind kind, NewElemStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(caret != null);
        SchemaException.ensure(kind != null);
        SchemaException.ensure(style != null);
        return new AddExprCmd(userId, caret, kind, style);
    }

    public String getUserId() {
        return userId;
    }

    public RSCaret getCaret() {
        return caret;
    }

    public lorvotec.manip.intf.types.AdvExprKind getKind() {
        return kind;
    }

    public NewElemStyle getStyle() {
        return style;
    }

    /**
     * Setters never mutate the object; they check the new value and build a new command with the
     * other three fields unchanged.
     */
    public AddExprCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new AddExprCmd(userId, caret, kind, style);
    }

    public AddExprCmd setCaret(RSCaret caret) {
        SchemaException.ensure(caret != null);
        return new AddExprCmd(userId, caret, kind, style);
    }

    public AddExprCmd setKind(lorvotec.manip.intf.types.AdvExprKind kind) {
        SchemaException.ensure(kind != null);
        return new AddExprCmd(userId, caret, kind, style);
    }

    public AddExprCmd setStyle(NewElemStyle style) {
        SchemaException.ensure(style != null);
        return new AddExprCmd(userId, caret, kind, style);
    }

    public boolean equals(Object obj) {
        return obj instanceof AddExprCmd && eq((AddExprCmd)obj);
    }

    /**
     * Short-circuits on identity, then compares the fields in order and stops at the first
     * mismatch. userId uses String.equals, while the other fields use their types' own eq.
     */
    public boolean eq(AddExprCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqUserId(this, obj) &&
                eqCaret(this, obj) &&
                eqKind(this, obj) &&
                eqStyle(this, obj);
    }

    /**
     * Two nulls count as equal, and a single null counts as unequal.
     */
    private static boolean eqUserId(AddExprCmd o1, AddExprCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqCaret(AddExprCmd o1, AddExprCmd o2) {
        RSCaret f1 = o1.getCaret();
        RSCaret f2 = o2.getCaret();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqKind(AddExprCmd o1, AddExprCmd o2) {
        lorvotec.manip.intf.types.AdvExprKind f1 = o1.getKind();
        lorvotec.manip.intf.types.AdvExprKind f2 = o2.getKind();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqStyle(AddExprCmd o1, AddExprCmd o2) {
        NewElemStyle f1 = o1.getStyle();
        NewElemStyle f2 = o2.getStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("caret=");
        out.append(getCaret());
        out.append(", ");
        out.append("kind=");
        out.append(getKind());
        out.append(", ");
        out.append("style=");
        out.append(getStyle());
        out.append("}");
        return out.toString();
    }

    /**
     * XOR-mixes each field's hash, shifted by a fixed offset, into TYPE_HASH. For a userId of "a"
     * (hash 97), the first step XORs in 97 + 2134472598 = 2134472695. Larger hashes wrap around
     * under int overflow, which is harmless here.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            h ^= caret.hashCode() - 1610861517;
            h ^= kind.hashCode() - 605906716;
            h ^= style.hashCode() - 1595512223;
            // A mix that comes out to 0 is stored as TYPE_HASH instead, so the cache is not
            // mistaken for "not computed" and recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
