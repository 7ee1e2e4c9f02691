/*
 * Models an event coming from one of three dialog kinds as an immutable tagged union. Each kind
 * carries a payload that pairs a dialog id with that dialog's event. Instances come only from the
 * factories. Callers test with is and unpack with the matching as accessor, which checks the tag
 * first. Equality and hashing cover tag and payload. MMConv converts between a whole-event handler
 * and a per-kind handler that receives id and event separately. The tag order here is message
 * dialog 0, file chooser 1, user dialog 2, so tag numbers do not line up with those of
 * DialogCommand.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DialogIdEvent implements ImmObject {
    /**
     * Replaces a computed hash of 0, so the cache field's 0 keeps meaning not yet computed.
     */
    private static final int TYPE_HASH = -706594889;
    /**
     * Cached by hashCode on first use; 0 means not computed yet.
     */
    private int hash = 0;
    /**
     * 0 message dialog, 1 file chooser, 2 user dialog; only the factories assign it.
     */
    private final int variant;
    /**
     * An id/event pair whose class depends on the tag; the as methods cast it after checking the
     * tag alone.
     */
    private final Object value;

    /**
     * Private so tag and payload type stay paired; a null payload is refused for every kind.
     */
    private DialogIdEvent(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static DialogIdEvent createMessageDialog(ixnevan.complib.MessageDialogIdEvent value) {
        return new DialogIdEvent(0, value);
    }

    public static DialogIdEvent createFileChooser(ixnevan.complib.FileChooserIdEvent value) {
        return new DialogIdEvent(1, value);
    }

    public static DialogIdEvent createUserDialog(ixnevan.complib.UserDialogIdEvent value) {
        return new DialogIdEvent(2, value);
    }

    /**
     * Builds the id/event pair first and wraps it as tag 0; the other mk methods do the same for
     * tags 1 and 2.
     */
    public static DialogIdEvent mkMessageDialog(ixnevan.ids.MessageDialogId id, ixnevan.complib.messagedialog.MessageDialogEvent event) {
        return createMessageDialog(ixnevan.complib.MessageDialogIdEvent.create(id, event));
    }

    public static DialogIdEvent mkFileChooser(ixnevan.ids.FileChooserId id, ixnevan.complib.filechooser.FileChooserEvent event) {
        return createFileChooser(ixnevan.complib.FileChooserIdEvent.create(id, event));
    }

    public static DialogIdEvent mkUserDialog(ixnevan.ids.UserDialogId id, ixnevan.complib.UserDialogEvent event) {
        return createUserDialog(ixnevan.complib.UserDialogIdEvent.create(id, event));
    }

    public boolean isMessageDialog() {
        if (variant == 0) return true;
        else return false;
    }

    /**
     * Valid only when isMessageDialog is true; otherwise the ensure check fails before the cast.
     */
    public ixnevan.complib.MessageDialogIdEvent asMessageDialog() {
        SchemaException.ensure(isMessageDialog());
        return (ixnevan.complib.MessageDialogIdEvent) value;
    }

    public boolean isFileChooser() {
        if (variant == 1) return true;
        else return false;
    }

    public ixnevan.complib.FileChooserIdEvent asFileChooser() {
        SchemaException.ensure(isFileChooser());
        return (ixnevan.complib.FileChooserIdEvent) value;
    }

    public boolean isUserDialog() {
        if (variant == 2) return true;
        else return false;
    }

    public ixnevan.complib.UserDialogIdEvent asUserDialog() {
        SchemaException.ensure(isUserDialog());
        return (ixnevan.complib.UserDialogIdEvent) value;
    }

    /**
     * Returns quietly for tags 0 to 2; any other tag throws the error Err builds from this event.
     */
    public void match() {
        if (isMessageDialog()) return;
        else if (isFileChooser()) return;
        else if (isUserDialog()) return;
        else throw Err.errM(this);
    }

    /**
     * Also runs the current kind's accessor, so its tag check and cast execute; the result is
     * discarded.
     */
    public void matchUnpack() {
        if (isMessageDialog()) asMessageDialog();
        else if (isFileChooser()) asFileChooser();
        else if (isUserDialog()) asUserDialog();
        else throw Err.errM(this);
    }

    /**
     * Prints as kind(payload), such as fileChooser( followed by the FileChooserIdEvent's own
     * string and a closing parenthesis.
     */
    public String toString() {
        if (isMessageDialog()) return new StringBuffer("messageDialog(").append(asMessageDialog()).append(")").toString();
        if (isFileChooser()) return new StringBuffer("fileChooser(").append(asFileChooser()).append(")").toString();
        if (isUserDialog()) return new StringBuffer("userDialog(").append(asUserDialog()).append(")").toString();
        throw SchemaException.err();
    }

    /**
     * Equal when tags match and payloads are equal by equals; the constructor's null check means
     * the payload comparison goes through equals.
     */
    public boolean eq(ixnevan.complib.DialogIdEvent obj) {
        DialogIdEvent self = this;
        if (obj == null) return false;
        if (self == obj) return true;
        if (self.variant == obj.variant && (self.value == null ? obj.value == null : obj.value != null && self.value.equals(obj.value))) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ixnevan.complib.DialogIdEvent && eq((ixnevan.complib.DialogIdEvent) obj)) return true;
        else return false;
    }

    /**
     * Seeds with variant*(variant-79)+1601, which is 1601, 1523 and 1447 for tags 0, 1 and 2, XORs
     * in the payload hash, and swaps a 0 result for TYPE_HASH before caching.
     */
    public int hashCode() {
        if (hash == 0) {
            DialogIdEvent self = this;
            int h = self.variant*(self.variant - 79) + 1601;
            if (self.value != null) h = h ^ self.value.hashCode();
            else h = h ^ TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public static class MMConv {
        private static class MyMM implements ixnevan.complib.DialogIdEvent.MM {
            private final MMIntf mm;
    
            public MyMM(MMIntf mm) {
                this.mm = mm;
            }
    
            /**
             * Dispatches on the tag, unpacking each id/event pair so the per-kind method receives
             * id and event as separate arguments; a tag matching none of them reaches the thrown
             * error.
             */
            public void invoke(ixnevan.complib.DialogIdEvent cmd) {
                if (cmd.isMessageDialog()) {
                    ixnevan.complib.MessageDialogIdEvent val = cmd.asMessageDialog();
                    mm.messageDialog(val.getId(), val.getEvent());
                    return;
                } 
                else if (cmd.isFileChooser()) {
                    ixnevan.complib.FileChooserIdEvent val = cmd.asFileChooser();
                    mm.fileChooser(val.getId(), val.getEvent());
                    return;
                } 
                else if (cmd.isUserDialog()) {
                    ixnevan.complib.UserDialogIdEvent val = cmd.asUserDialog();
                    mm.userDialog(val.getId(), val.getEvent());
                    return;
                }
                throw Err.err();
            }
        }

        /**
         * Each per-kind call re-packs its id and event into the matching pair, wraps it in a
         * DialogIdEvent and hands it to the wrapped invoke.
         */
        private static class MyMMIntf implements ixnevan.complib.DialogIdEvent.MMIntf {
            private final ixnevan.complib.DialogIdEvent.MM mm;
    
            public MyMMIntf(ixnevan.complib.DialogIdEvent.MM mm) {
                this.mm = mm;
            }
    
            public void messageDialog(ixnevan.ids.MessageDialogId id, ixnevan.complib.messagedialog.MessageDialogEvent event) {
                mm.invoke(ixnevan.complib.DialogIdEvent.createMessageDialog(ixnevan.complib.MessageDialogIdEvent.create(id, event)));
            }

            public void fileChooser(ixnevan.ids.FileChooserId id, ixnevan.complib.filechooser.FileChooserEvent event) {
                mm.invoke(ixnevan.complib.DialogIdEvent.createFileChooser(ixnevan.complib.FileChooserIdEvent.create(id, event)));
            }

            public void userDialog(ixnevan.ids.UserDialogId id, ixnevan.complib.UserDialogEvent event) {
                mm.invoke(ixnevan.complib.DialogIdEvent.createUserDialog(ixnevan.complib.UserDialogIdEvent.create(id, event)));
            }
        }

        public static MMIntf asIntf(ixnevan.complib.DialogIdEvent.MM mm) {
            return new MyMMIntf(mm);
        }

        public static ixnevan.complib.DialogIdEvent.MM asSimple(MMIntf mm) {
            return new MyMM(mm);
        }
    }

    /**
     * Receives any dialog event and must inspect the kind itself.
     */
    public static interface MM {
        void invoke(ixnevan.complib.DialogIdEvent cmd);
    }

    /**
     * Per-kind handler taking each dialog's id and event as separate arguments.
     */
    public static interface MMIntf {
        void messageDialog(ixnevan.ids.MessageDialogId id, ixnevan.complib.messagedialog.MessageDialogEvent event);
        void fileChooser(ixnevan.ids.FileChooserId id, ixnevan.complib.filechooser.FileChooserEvent event);
        void userDialog(ixnevan.ids.UserDialogId id, ixnevan.complib.UserDialogEvent event);
    }
}
