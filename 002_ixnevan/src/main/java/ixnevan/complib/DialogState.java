/*
 * Immutable description of a user dialog: its id, parent window id, title, modal and resizable
 * flags, and content. New instances come from create or from a setter, which copies all fields
 * with one replaced and null-checks the new reference values, so the instance being copied is
 * never changed. Equality compares every field, and the hash combines every field, computed once
 * and cached.
 */
package ixnevan.complib;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DialogState implements ImmObject {
    /**
     * Starting value of the hash and the replacement for a computed 0, so the cache field's 0
     * keeps meaning not computed.
     */
    private static final int TYPE_HASH = 1680509961;
    private int hash = 0;
    private final ixnevan.ids.UserDialogId id;
    private final ixnevan.ids.WindowId parentId;
    private final String title;
    private final boolean isModal;
    private final boolean isResizable;
    private final CompState content;

    /**
     * Performs no checks itself; create and the setters null-check every reference field before
     * calling it, which is why hashCode can dereference the fields directly.
     */
    private DialogState(ixnevan.ids.UserDialogId id, ixnevan.ids.WindowId parentId, String title, boolean isModal, boolean isResizable, CompState content) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.isModal = isModal;
        this.isResizable = isResizable;
        this.content = content;
    }

    public static DialogState create(ixnevan.ids.UserDialogId id, ixnevan.ids.WindowId parentId, String title, boolean isModal, boolean isResizable, CompState content) {
        SchemaException.ensure(id != null);
        SchemaException.ensure(parentId != null);
        SchemaException.ensure(title != null);
        // The two boolean flags cannot be null, so their checks hold for any argument.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(content != null);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public ixnevan.ids.UserDialogId getId() {
        return id;
    }

    public ixnevan.ids.WindowId getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsModal() {
        return isModal;
    }

    public boolean getIsResizable() {
        return isResizable;
    }

    public CompState getContent() {
        return content;
    }

    /**
     * Returns a copy with only the id replaced; this and the other setters leave the receiver
     * unchanged and apply the same check as create to the new value.
     */
    public DialogState setId(ixnevan.ids.UserDialogId id) {
        SchemaException.ensure(id != null);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public DialogState setParentId(ixnevan.ids.WindowId parentId) {
        SchemaException.ensure(parentId != null);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public DialogState setTitle(String title) {
        SchemaException.ensure(title != null);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public DialogState setIsModal(boolean isModal) {
        SchemaException.ensure(true);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public DialogState setIsResizable(boolean isResizable) {
        SchemaException.ensure(true);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public DialogState setContent(CompState content) {
        SchemaException.ensure(content != null);
        return new DialogState(id, parentId, title, isModal, isResizable, content);
    }

    public boolean equals(Object obj) {
        if (obj instanceof ixnevan.complib.DialogState && eq((ixnevan.complib.DialogState) obj)) return true;
        else return false;
    }

    /**
     * Compares fields in declaration order and stops at the first mismatch; ids and content use
     * their own eq, while the title uses String.equals.
     */
    public boolean eq(DialogState obj) {
        DialogState self = this;
        if (obj == null) return false;
        if (self == obj) return true;
        if (eqId(self, obj) && eqParentId(self, obj) && eqTitle(self, obj) && eqIsModal(self, obj) && eqIsResizable(self, obj) && eqContent(self, obj)) return true;
        return false;
    }

    /**
     * Two nulls are equal and a single null is not; instances built through create hold non-null
     * ids, so this reaches f1.eq.
     */
    private static boolean eqId(DialogState o1, DialogState o2) {
        ixnevan.ids.UserDialogId f1 = o1.getId();
        ixnevan.ids.UserDialogId f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqParentId(DialogState o1, DialogState o2) {
        ixnevan.ids.WindowId f1 = o1.getParentId();
        ixnevan.ids.WindowId f2 = o2.getParentId();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqTitle(DialogState o1, DialogState o2) {
        String f1 = o1.getTitle();
        String f2 = o2.getTitle();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqIsModal(DialogState o1, DialogState o2) {
        boolean f1 = o1.getIsModal();
        boolean f2 = o2.getIsModal();
        if (f1 == f2) return true;
        else return false;
    }

    private static boolean eqIsResizable(DialogState o1, DialogState o2) {
        boolean f1 = o1.getIsResizable();
        boolean f2 = o2.getIsResizable();
        if (f1 == f2) return true;
        else return false;
    }

    private static boolean eqContent(DialogState o1, DialogState o2) {
        CompState f1 = o1.getContent();
        CompState f2 = o2.getContent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Produces a form like {id=…, parentId=…, title=…, isModal=true, isResizable=false,
     * content=…}, with each field rendered by its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append(this.getId());
        out.append(", ");
        out.append("parentId=");
        out.append(this.getParentId());
        out.append(", ");
        out.append("title=");
        out.append(this.getTitle());
        out.append(", ");
        out.append("isModal=");
        out.append(this.getIsModal());
        out.append(", ");
        out.append("isResizable=");
        out.append(this.getIsResizable());
        out.append(", ");
        out.append("content=");
        out.append(this.getContent());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs TYPE_HASH with each reference field's hash minus a per-field constant; each boolean
     * flips h by one of two constants, and a 0 result becomes TYPE_HASH before caching.
     */
    public int hashCode() {
        if (hash == 0) {
            DialogState self = this;
            int h = TYPE_HASH;
            h = h ^ (self.id.hashCode() - 1345880469);
            h = h ^ (self.parentId.hashCode() - 324221771);
            h = h ^ (self.title.hashCode() - 1594921208);
            // -338196397 is the bitwise NOT of 338196396, so true and false apply complementary
            // bit patterns to h; the resizable pair on the next line follows the same rule.
            h = self.isModal ? (h ^ -338196397) : (h ^ 338196396);
            h = self.isResizable ? (h ^ -1475957423) : (h ^ 1475957422);
            h = h ^ (self.content.hashCode() - 1452141271);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
