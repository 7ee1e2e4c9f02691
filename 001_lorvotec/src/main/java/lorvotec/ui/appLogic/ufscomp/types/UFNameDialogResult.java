/*
 * Represents the outcome of a name dialog as a tagged value with three cases: content carrying a
 * UFName, none, or abort. The variant number selects the case, and value holds a payload only for
 * content. None and abort are shared constants, so createNone and createAbort hand back the same
 * instance on every call. Callers test with isContent, isNone or isAbort before calling asContent,
 * which checks for the content case first.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.ufn.intf.types.UFName;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFNameDialogResult implements ImmObject {

    private UFNameDialogResult(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Only createContent uses this constructor, so a content result cannot carry a null name.
     */
    private UFNameDialogResult(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    private final int variant;
    private final Object value;

    private static final UFNameDialogResult CONST_NONE = new UFNameDialogResult(1);

    private static final UFNameDialogResult CONST_ABORT = new UFNameDialogResult(2);

    public static UFNameDialogResult createContent(UFName value) {
        return new UFNameDialogResult(0, value);
    }

    public static UFNameDialogResult createNone() {
        return CONST_NONE;
    }

    public static UFNameDialogResult createAbort() {
        return CONST_ABORT;
    }

    public boolean isContent() {
        return this.variant == 0;
    }

    public UFName asContent() {
        SchemaException.ensure(this.isContent());
        return (UFName) this.value;
    }

    public boolean isNone() {
        return this.variant == 1;
    }

    public boolean isAbort() {
        return this.variant == 2;
    }

    /**
     * The private constructors are called only with variants 0, 1 and 2, so every instance built
     * here passes these tests and the throw is reached only for some other variant.
     */
    public void match() {
        if (this.isContent() || this.isNone() || this.isAbort())
            return;
        throw Err.errM(this);
    }

    /**
     * For content the name is unpacked and then discarded. None and abort have no payload, so
     * their branch is empty.
     */
    public void matchUnpack() {
        if (this.isContent()) {
            this.asContent();
        } else if (this.isNone() || this.isAbort()) {
        } else {
            throw Err.errM(this);
        }
    }

    @Override
    public String toString() {
        if (this.isContent())
            return new StringBuffer().append("content(").append(this.asContent()).append(")").toString();
        if (this.isNone())
            return "none";
        if (this.isAbort())
            return "abort";
        throw SchemaException.err();
    }

    public boolean eq(UFNameDialogResult obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The variants must match first. The payloads then compare with equals; for none and abort
        // both payloads are null, so two results of the same case are equal.
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof UFNameDialogResult) && this.eq((UFNameDialogResult) obj);
    }

    private int hash = 0;
    private static final int TYPE_HASH = 2101280353;

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            // The seed depends only on the variant. For 0 it is 1601, for 1 it is 1*(-78)+1601 =
            // 1523, and for 2 it is 2*(-77)+1601 = 1447. Content then mixes in the name's hash,
            // while none and abort mix in TYPE_HASH.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
