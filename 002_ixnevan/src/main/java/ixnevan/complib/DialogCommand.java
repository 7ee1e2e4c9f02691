/*
 * Models a command for one of three dialog kinds as an immutable tagged union. It pairs an int tag
 * (0 file chooser, 1 message dialog, 2 user dialog) with a non-null payload. Instances come only
 * from the static factories. Callers test the kind with an is method and then read the payload
 * with the matching as method, which checks the tag before casting. Equality and hashing use tag
 * and payload together. The nested MMConv converts between a handler that takes the whole command
 * and one with a method per kind, so either style of handler can consume the same commands.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DialogCommand implements ImmObject {
    /**
     * Substituted when the computed hash comes out as 0, so that 0 in the hash field can keep
     * meaning not yet computed.
     */
    private static final int TYPE_HASH = -1385060157;
    /**
     * Filled on the first hashCode call and reused afterwards; 0 means not yet computed.
     */
    private int hash = 0;
    /**
     * Set only by the factories, to 0, 1 or 2; every is method compares against one of these.
     */
    private final int variant;
    /**
     * Its runtime type matches the tag, which is what lets the as methods cast it after checking
     * only the tag.
     */
    private final Object value;

    /**
     * Private so the tag and payload type can only be paired through the factories; a null payload
     * is refused here for every kind.
     */
    private DialogCommand(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static DialogCommand createFileChooser(ixnevan.complib.filechooser.FileChooserCommand value) {
        return new DialogCommand(0, value);
    }

    public static DialogCommand createMessageDialog(ixnevan.complib.messagedialog.MessageDialogCommand value) {
        return new DialogCommand(1, value);
    }

    public static DialogCommand createUserDialog(ixnevan.complib.UserDialogIdCommand value) {
        return new DialogCommand(2, value);
    }

    /**
     * First pairs the user dialog id with its command, then wraps that pair as tag 2, the same
     * construction MMConv's userDialog performs.
     */
    public static DialogCommand mkUserDialog(ixnevan.ids.UserDialogId id, ixnevan.complib.UserDialogCommand cmd) {
        return createUserDialog(ixnevan.complib.UserDialogIdCommand.create(id, cmd));
    }

    public boolean isFileChooser() {
        if (variant == 0) return true;
        else return false;
    }

    /**
     * Call only after isFileChooser is true; for any other tag the ensure check fails before the
     * cast is reached.
     */
    public ixnevan.complib.filechooser.FileChooserCommand asFileChooser() {
        SchemaException.ensure(isFileChooser());
        return (ixnevan.complib.filechooser.FileChooserCommand) value;
    }

    public boolean isMessageDialog() {
        if (variant == 1) return true;
        else return false;
    }

    public ixnevan.complib.messagedialog.MessageDialogCommand asMessageDialog() {
        SchemaException.ensure(isMessageDialog());
        return (ixnevan.complib.messagedialog.MessageDialogCommand) value;
    }

    public boolean isUserDialog() {
        if (variant == 2) return true;
        else return false;
    }

    public ixnevan.complib.UserDialogIdCommand asUserDialog() {
        SchemaException.ensure(isUserDialog());
        return (ixnevan.complib.UserDialogIdCommand) value;
    }

    /**
     * Does nothing for the three known tags; any other tag throws the error Err builds from this
     * instance.
     */
    public void match() {
        if (isFileChooser()) return;
        else if (isMessageDialog()) return;
        else if (isUserDialog()) return;
        else throw Err.errM(this);
    }

    /**
     * Like match, but also runs the accessor for the current kind, so its tag check and cast
     * execute; the returned payload is discarded.
     */
    public void matchUnpack() {
        if (isFileChooser()) asFileChooser();
        else if (isMessageDialog()) asMessageDialog();
        else if (isUserDialog()) asUserDialog();
        else throw Err.errM(this);
    }

    /**
     * Prints as kind(payload), for example messageDialog( followed by the payload's own string and
     * a closing parenthesis.
     */
    public String toString() {
        if (isFileChooser()) return new StringBuffer("fileChooser(").append(asFileChooser()).append(")").toString();
        if (isMessageDialog()) return new StringBuffer("messageDialog(").append(asMessageDialog()).append(")").toString();
        if (isUserDialog()) return new StringBuffer("userDialog(").append(asUserDialog()).append(")").toString();
        throw SchemaException.err();
    }

    /**
     * Equal when the tags match and the payloads are equal by equals; because the constructor
     * refuses null payloads, the payload test reaches equals for any constructed instance.
     */
    public boolean eq(ixnevan.complib.DialogCommand obj) {
        DialogCommand self = this;
        if (obj == null) return false;
        if (self == obj) return true;
        if (self.variant == obj.variant && (self.value == null ? obj.value == null : obj.value != null && self.value.equals(obj.value))) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ixnevan.complib.DialogCommand && eq((ixnevan.complib.DialogCommand) obj)) return true;
        else return false;
    }

    /**
     * Seeds with variant*(variant-79)+1601, giving 1601, 1523 and 1447 for tags 0, 1 and 2, then
     * XORs in the payload hash; a 0 result is replaced by TYPE_HASH before caching.
     */
    public int hashCode() {
        if (hash == 0) {
            DialogCommand self = this;
            int h = self.variant*(self.variant - 79) + 1601;
            if (self.value != null) h = h ^ self.value.hashCode();
            else h = h ^ TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public static class MMConv {
        private static class MyMM implements ixnevan.complib.DialogCommand.MM {
            private final MMIntf mm;
    
            public MyMM(MMIntf mm) {
                this.mm = mm;
            }
    
            /**
             * Dispatches on the tag to the per-kind method; the user dialog pair is split so the
             * handler gets the id and command as separate arguments. A tag matching none of the
             * three reaches the thrown error.
             */
            public void invoke(ixnevan.complib.DialogCommand cmd) {
                if (cmd.isFileChooser()) {
                    mm.fileChooser(cmd.asFileChooser());
                    return;
                } else if (cmd.isMessageDialog()) {
                    mm.messageDialog(cmd.asMessageDialog());
                    return;
                } else if (cmd.isUserDialog()) {
                    ixnevan.complib.UserDialogIdCommand val = cmd.asUserDialog();
                    mm.userDialog(val.getId(), val.getCmd());
                    return;
                }
                throw Err.err();
            }
        }

        /**
         * Each per-kind call rebuilds a DialogCommand of that kind from its arguments and hands it
         * to the wrapped invoke.
         */
        private static class MyMMIntf implements ixnevan.complib.DialogCommand.MMIntf {
            private final ixnevan.complib.DialogCommand.MM mm;
    
            public MyMMIntf(ixnevan.complib.DialogCommand.MM mm) {
                this.mm = mm;
            }
    
            public void fileChooser(ixnevan.complib.filechooser.FileChooserCommand value) {
                mm.invoke(ixnevan.complib.DialogCommand.createFileChooser(value));
            }

            public void messageDialog(ixnevan.complib.messagedialog.MessageDialogCommand value) {
                mm.invoke(ixnevan.complib.DialogCommand.createMessageDialog(value));
            }

            public void userDialog(ixnevan.ids.UserDialogId id, ixnevan.complib.UserDialogCommand cmd) {
                mm.invoke(ixnevan.complib.DialogCommand.createUserDialog(ixnevan.complib.UserDialogIdCommand.create(id, cmd)));
            }
        }

        public static MMIntf asIntf(ixnevan.complib.DialogCommand.MM mm) {
            return new MyMMIntf(mm);
        }

        public static ixnevan.complib.DialogCommand.MM asSimple(MMIntf mm) {
            return new MyMM(mm);
        }
    }

    /**
     * Receives any command and must inspect the kind itself.
     */
    public static interface MM {
        void invoke(ixnevan.complib.DialogCommand cmd);
    }

    /**
     * Per-kind handler; user dialogs arrive already split into id and command.
     */
    public static interface MMIntf {
        void fileChooser(ixnevan.complib.filechooser.FileChooserCommand value);
        void messageDialog(ixnevan.complib.messagedialog.MessageDialogCommand value);
        void userDialog(ixnevan.ids.UserDialogId id, ixnevan.complib.UserDialogCommand cmd);
    }
}
