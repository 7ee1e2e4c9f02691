/*
 * Immutable pair of a file chooser id and the event it produced. Both parts are null-checked in
 * create and in each setter. Setters return copies, so a shared instance is never altered.
 * Equality compares both parts with their own eq, and the hash is computed once and cached.
 */
package ixnevan.complib;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FileChooserIdEvent implements ImmObject {
    /**
     * Seed for the hash and replacement for a computed 0, keeping 0 in the cache field free to
     * mean not computed.
     */
    private static final int TYPE_HASH = -1665948352;
    private int hash = 0;
    private final ixnevan.ids.FileChooserId id;
    private final ixnevan.complib.filechooser.FileChooserEvent event;

    /**
     * Unchecked here; create and the setters check both arguments before calling it.
     */
    private FileChooserIdEvent(ixnevan.ids.FileChooserId id, ixnevan.complib.filechooser.FileChooserEvent event) {
        this.id = id;
        this.event = event;
    }

    public static FileChooserIdEvent create(ixnevan.ids.FileChooserId id, ixnevan.complib.filechooser.FileChooserEvent event) {
        SchemaException.ensure(id != null);
        SchemaException.ensure(event != null);
        return new FileChooserIdEvent(id, event);
    }

    public ixnevan.ids.FileChooserId getId() {
        return id;
    }

    public ixnevan.complib.filechooser.FileChooserEvent getEvent() {
        return event;
    }

    /**
     * Returns a new pair with the id swapped and the event kept; the receiver is left as it was.
     */
    public FileChooserIdEvent setId(ixnevan.ids.FileChooserId id) {
        SchemaException.ensure(id != null);
        return new FileChooserIdEvent(id, event);
    }

    public FileChooserIdEvent setEvent(ixnevan.complib.filechooser.FileChooserEvent event) {
        SchemaException.ensure(event != null);
        return new FileChooserIdEvent(id, event);
    }

    public boolean equals(Object obj) {
        if (obj instanceof ixnevan.complib.FileChooserIdEvent && eq((ixnevan.complib.FileChooserIdEvent) obj)) return true;
        else return false;
    }

    /**
     * Equal when both the ids and the events are equal by their eq methods; identical references
     * short-circuit to true.
     */
    public boolean eq(FileChooserIdEvent obj) {
        FileChooserIdEvent self = this;
        if (obj == null) return false;
        if (self == obj) return true;
        if (eqId(self, obj) && eqEvent(self, obj)) return true;
        return false;
    }

    private static boolean eqId(FileChooserIdEvent o1, FileChooserIdEvent o2) {
        ixnevan.ids.FileChooserId f1 = o1.getId();
        ixnevan.ids.FileChooserId f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqEvent(FileChooserIdEvent o1, FileChooserIdEvent o2) {
        ixnevan.complib.filechooser.FileChooserEvent f1 = o1.getEvent();
        ixnevan.complib.filechooser.FileChooserEvent f2 = o2.getEvent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Renders as {id=…, event=…}, using each part's own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append(this.getId());
        out.append(", ");
        out.append("event=");
        out.append(this.getEvent());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs TYPE_HASH with the id hash minus 1345880469 and the event hash minus 1608401078; a 0
     * result is stored as TYPE_HASH.
     */
    public int hashCode() {
        if (hash == 0) {
            FileChooserIdEvent self = this;
            int h = TYPE_HASH;
            h = h ^ (self.id.hashCode() - 1345880469);
            h = h ^ (self.event.hashCode() - 1608401078);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
