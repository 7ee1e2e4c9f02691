/*
 * Models a tagged union of undo command kinds as an int variant tag with an untyped payload, and
 * only variant 0, a ReportCmd, can be created. Callers test with isReportCmd and then unwrap with
 * asReportCmd, which fails through SchemaException.ensure if the tag does not match.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;

public class UndoCmdKind implements ImmObject {

    private final int variant;
    private final java.lang.Object value;

    private UndoCmdKind(int variant, java.lang.Object value) {
        // Checking the payload here means every instance holds a non-null value.
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static UndoCmdKind createReportCmd(ReportCmd value) {
        return new UndoCmdKind(0, value);
    }

    public boolean isReportCmd() {
        return variant == 0;
    }

    public ReportCmd asReportCmd() {
        schema.runtime.err.SchemaException.ensure(isReportCmd());
        return ((ReportCmd) value);
    }

    /**
     * match and matchUnpack accept the one known variant and throw whatever ocean.common.Err.errM
     * builds for any other tag.
     */
    public void match() {
        if (isReportCmd()) {
            return;
        }
        throw ocean.common.Err.errM(this);
    }

    public void matchUnpack() {
        if (isReportCmd()) {
            asReportCmd();
            return;
        }
        throw ocean.common.Err.errM(this);
    }

    public java.lang.String toString() {
        if (isReportCmd()) {
            return new java.lang.StringBuffer().append("reportCmd").append("(").append(asReportCmd().toString()).append(")").toString();
        }
        throw schema.runtime.err.SchemaException.err();
    }

    public boolean eq(UndoCmdKind obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Kinds match only when both the tag and the payload's equals agree.
            return (variant == obj.variant) && ((value == null) ? (obj.value == null) : (obj.value != null) && value.equals(obj.value));
        }
    }

    public boolean equals(java.lang.Object obj) {
        return (obj instanceof UndoCmdKind) && eq((UndoCmdKind) obj);
    }

    private static final int TYPE_HASH = -188587446;
    private int hash = 0;

    @Override
    public int hashCode() {
        if (hash == 0) {
            // For variant 0 the seed is 1601 + 0 * (0 - 79) = 1601, which is then XORed with the
            // ReportCmd's hash.
            int h = 1601 + variant * (variant - 79);
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
