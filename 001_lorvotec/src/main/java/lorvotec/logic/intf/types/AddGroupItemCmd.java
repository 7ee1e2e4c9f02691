/*
 * An immutable command value that pairs a user id with a GroupCmdItem and the NewElemStyle to use
 * for it. The pattern is the same as the other command types: a validating create(), copy-on-write
 * setters, field-wise eq/equals, and a lazily cached XOR hash. The userId and style hash offsets
 * match those in AddExprCmd, but the TYPE_HASH seed differs, and equals() checks the exact class,
 * so commands of different types never compare equal.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.GroupCmdItem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddGroupItemCmd implements ImmObject {
    private static final int TYPE_HASH = -1449062199;
    private int hash = 0;

    private final String userId;
    private final GroupCmdItem item;
    private final NewElemStyle style;

    private AddGroupItemCmd(String userId, GroupCmdItem item, NewElemStyle style) {
        this.userId = userId;
        this.item = item;
        this.style = style;
    }

    /**
     * All three fields must be non-null, and the setters keep that rule for every later copy.
     */
    public static AddGroupItemCmd create(String userId, GroupCmdItem item, NewElemStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(item != null);
        SchemaException.ensure(style != null);
        return new AddGroupItemCmd(userId, item, style);
    }

    public String getUserId() {
        return userId;
    }

    public GroupCmdItem getItem() {
        return item;
    }

    public NewElemStyle getStyle() {
        return style;
    }

    /**
     * Returns a new command; the receiver and its cached hash stay untouched.
     */
    public AddGroupItemCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new AddGroupItemCmd(userId, item, style);
    }

    public AddGroupItemCmd setItem(GroupCmdItem item) {
        SchemaException.ensure(item != null);
        return new AddGroupItemCmd(userId, item, style);
    }

    public AddGroupItemCmd setStyle(NewElemStyle style) {
        SchemaException.ensure(style != null);
        return new AddGroupItemCmd(userId, item, style);
    }

    public boolean equals(Object obj) {
        return obj instanceof AddGroupItemCmd && eq((AddGroupItemCmd)obj);
    }

    /**
     * Compares userId with String.equals, and item and style with their own eq, in that order.
     */
    public boolean eq(AddGroupItemCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqUserId(this, obj) &&
                eqItem(this, obj) &&
                eqStyle(this, obj);
    }

    private static boolean eqUserId(AddGroupItemCmd o1, AddGroupItemCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqItem(AddGroupItemCmd o1, AddGroupItemCmd o2) {
        GroupCmdItem f1 = o1.getItem();
        GroupCmdItem f2 = o2.getItem();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqStyle(AddGroupItemCmd o1, AddGroupItemCmd o2) {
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
        out.append("item=");
        out.append(getItem());
        out.append(", ");
        out.append("style=");
        out.append(getStyle());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed on the first call only. A zero result is replaced by TYPE_HASH so that the field's
     * 0 keeps meaning "not yet computed".
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            h ^= item.hashCode() - 605955997;
            h ^= style.hashCode() - 1595512223;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
