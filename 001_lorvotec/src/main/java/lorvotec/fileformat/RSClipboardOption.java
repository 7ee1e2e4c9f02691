/*
 * Immutable two-way option over an RSClipboardOld: variant 0 is none and holds no value, and
 * variant 1 wraps a non-null clipboard. Instances come from createNone, which returns one shared
 * constant, or from createClipboard, and the predicates, asClipboard and the match methods all
 * branch on the variant integer. The schema runtime reads an instance through schemaVariantTrav,
 * which gives the variant name and its payload. It builds one through the nested Constr in three
 * steps: pick a variant via asUntyped, call done, then call dispose to get the result.
 */
package lorvotec.fileformat;

import lorvotec.fileformat.types.clipboard.RSClipboardOld;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSClipboardOption extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
    public static final String TYPE_NAME = "RSClipboardOption";
    /**
     * Folded into the hash of the none variant, which has no value, and stored as the cached hash
     * whenever the computed one is zero.
     */
    private static final int TYPE_HASH = -1965093590;
    /**
     * Cached hash, where zero means not yet computed, so hashCode never stores zero here.
     */
    private int hash = 0;
    /**
     * Every createNone call returns this one instance, so eq's identity shortcut settles any
     * comparison of two none values.
     */
    private static final RSClipboardOption CONST_NONE =
        new RSClipboardOption(0);
    private final int variant;
    private final Object value;
    /**
     * Used only for the none constant, whose value stays null, which is what makes hashCode fold
     * in TYPE_HASH instead of a payload hash.
     */
    private RSClipboardOption(int variant) {
        this.variant = variant;
        this.value = null;
    }
    /**
     * Payload variants must carry a value, so a null clipboard fails SchemaException.ensure.
     */
    private RSClipboardOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSClipboardOption createNone() {
        return CONST_NONE;
    }
    public static RSClipboardOption createClipboard(RSClipboardOld value) {
        return new RSClipboardOption(1, value);
    }
    public boolean isNone() {
        return variant == 0;
    }
    public boolean isClipboard() {
        return variant == 1;
    }
    /**
     * Fails unless the variant is clipboard, and the cast matches the only payload type
     * createClipboard accepts.
     */
    public RSClipboardOld asClipboard() {
        SchemaException.ensure(isClipboard());
        return (RSClipboardOld)value;
    }
    /**
     * Checks that the variant is one of the two known ones and raises Err.errM for any other
     * value; matchUnpack does the same but also reads the payload.
     */
    public void match() {
        if (isNone()) {
            return;
        }
        if (isClipboard()) {
            return;
        }
        throw Err.errM(this);
    }
    public void matchUnpack() {
        if (isNone()) {
            return;
        }
        if (isClipboard()) {
            asClipboard();
            return;
        }
        throw Err.errM(this);
    }
    /**
     * Renders none as "none" and a clipboard as "clipboard(" followed by the payload's toString
     * and ")".
     */
    public String toString() {
        if (isNone()) {
            return "none";
        }
        if (isClipboard()) {
            return 
                new StringBuffer()
                .append("clipboard")
                .append("(")
                .append(asClipboard())
                .append(")")
                .toString();
        }
        throw SchemaException.err();
    }
    /**
     * Two options are equal when their variant integers match and their payloads are either both
     * null or equal by equals.
     */
    public boolean eq(RSClipboardOption obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null :
                obj.value != null && this.value.equals(obj.value));
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof RSClipboardOption)) {
            return false;
        }
        return eq((RSClipboardOption)obj);
    }
    /**
     * Worked numbers: none gives 0*(0-79)+1601 = 1601 XOR TYPE_HASH, and clipboard gives
     * 1*(1-79)+1601 = 1523 XOR the payload hash. A zero result is replaced by TYPE_HASH so the
     * cache check keeps treating zero as not computed.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = 0;
            h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    public boolean schemaIsVariant() {
        return true;
    }
    /**
     * View for the schema runtime: none reports a null value and the name "none", and clipboard
     * reports the payload and "clipboard".
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (RSClipboardOption.this.isNone()) {
                    return null;
                }
                if (RSClipboardOption.this.isClipboard()) {
                    return RSClipboardOption.this.asClipboard();
                }
                throw SchemaException.err();
            }
            public String getVariantName() {
                if (RSClipboardOption.this.isNone()) {
                    return "none";
                }
                if (RSClipboardOption.this.isClipboard()) {
                    return "clipboard";
                }
                throw SchemaException.err();
            }
        };
    }
    /**
     * One-shot builder used through asUntyped: chosen is -1 until a variant is named and then 0 or
     * 1, and clipboardConstr holds the nested builder for variant 1 until done disposes it into
     * the result.
     */
    public static class Constr {
        private RSClipboardOld.Constr clipboardConstr = null;
        private int chosen = -1;
        private RSClipboardOption resultOrNull = null;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Clipboard is the only variant with a value, so it is the only name accepted
                // here; the returned constructor must fill the nested clipboard before done is
                // called.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(
                        Constr.this.chosen == -1);
                    if (variantName.equals("clipboard")) {
                        Constr.this.chosen = 1;
                        Constr.this.clipboardConstr =
                            RSClipboardOld.constructor();
                        return
                            Constr.this.clipboardConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }
                // Only none, which has no payload, is accepted here, and both entry points refuse
                // a second choice because chosen must still be -1.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(
                        Constr.this.chosen == -1);
                    if (variantName.equals("none")) {
                        Constr.this.chosen = 0;
                        return;
                    }
                    throw SchemaException.err();
                }
                // Runs once, after a variant was chosen; if none was chosen yet, chosen is still
                // -1 and the default case raises an error. For clipboard it disposes the nested
                // builder, so that builder must already be complete.
                public void done() {
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                    case 0:
                        {
                            Constr.this.resultOrNull =
                                createNone();
                            break;
                        }
                    case 1:
                        {
                            Constr.this.resultOrNull =
                                createClipboard(
                                    Constr.this.clipboardConstr.dispose());
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * Returns the value stored by done, checked with SchemaException.errN before returning.
         */
        public RSClipboardOption dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
