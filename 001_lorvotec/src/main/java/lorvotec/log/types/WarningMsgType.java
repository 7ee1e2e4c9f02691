package lorvotec.log.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//#errcodes=11,ed,74
public class WarningMsgType implements ImmObject {

    private static final int TYPE_HASH = 0xefd62f3f; //#4ba
    /**
     * There is one shared instance per variant. The private constructor limits values to variants
     * 0 to 3, and the create methods never allocate.
     */
    private static final WarningMsgType CONST_ODLSQL = new WarningMsgType(0); //#7d1
    private static final WarningMsgType CONST_ODL = new WarningMsgType(1); //#a34
    private static final WarningMsgType CONST_INCONSISTENTDATA = new WarningMsgType(2); //#7cf
    private static final WarningMsgType CONST_PDFGENERATION = new WarningMsgType(3); //#A61

    private final int variant;

    private WarningMsgType(int variant) { //#397
        this.variant = variant;
    }

    public static WarningMsgType createOdlSQL() { //#23d
        return CONST_ODLSQL;
    }

    public static WarningMsgType createOdl() { //#5e4
        return CONST_ODL;
    }

    public static WarningMsgType createInconsistentData() { //#5c8
        return CONST_INCONSISTENTDATA;
    }

    public static WarningMsgType createPdfGeneration() { //#425
        return CONST_PDFGENERATION;
    }

    /**
     * Throws for any variant outside 0 to 3 and does nothing otherwise.
     */
    public void match() { //#5e3
        if (isOdlSQL() || //#6d2
            isOdl() || //#ac6
            isInconsistentData() || //#ca7
            isPdfGeneration()) {} //#be9
        else { //#ba9
            throw Err.errM(this); //#5e2
        }
    }

    public boolean isOdlSQL() { //#3ef
        return (variant == 0);
    }

    public boolean isOdl() {      //#d18
        return (variant == 1);
    }

    public boolean isInconsistentData() {      //#9b8
        return (variant == 2);
    }

    public boolean isPdfGeneration() {      //#dac
        return (variant == 3);
    }

    @Override
    public String toString() {      //#eb9
        // An unknown variant throws SchemaException rather than returning a placeholder name.
        if (isOdlSQL()) //#31c
            return "odlSQL";
        else if (isOdl()) //#da8
            return "odl";
        else if (isInconsistentData()) //#193
            return "inconsistentData";
        else if (isPdfGeneration()) //#8ad
            return "pdfGeneration";
        else
            throw SchemaException.err(); //#972
    }

    /**
     * @hidden
     *
     * !Note: this does not include ids of object fields
     * @param obj
     * @return true if this instance and the entity obj are equal.
     */
    public boolean eq(WarningMsgType obj) { //#539
        // Only the variant is compared, so equal values need not be the same instance.
        if (obj == null)  //#9d0
            return false;
        return (this.variant == obj.variant);
    }

    /**
     * @hidden
     * @param obj
     * @return true if this instance and the entity obj are equal
     */
    @Override
    public boolean equals(java.lang.Object obj) { //#801
       return  obj instanceof WarningMsgType && eq((WarningMsgType)obj); //#2b4
    }

    @Override
    public int hashCode() { //#76b

        // Worked values before the XOR: odlSQL 0 gives 1601, odl 1 gives 1523, inconsistentData 2
        // gives 1447, pdfGeneration 3 gives 1373. This is the same formula as InfoMsgType with a
        // different TYPE_HASH.
        return ((this.variant * (this.variant - 79) + 1601) ^ TYPE_HASH);
    }
}
