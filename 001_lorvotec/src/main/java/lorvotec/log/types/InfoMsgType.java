package lorvotec.log.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//#errcodes=a9,94,65,07,4f
public class InfoMsgType implements ImmObject {

    private static final int TYPE_HASH = 0x3dfcddad; //#599
    /**
     * There is one shared instance per variant. The constructor is private, so variants 0 to 3 are
     * the only values, and the create methods never allocate.
     */
    private static final InfoMsgType CONST_QUERY = new InfoMsgType(0); //#144
    private static final InfoMsgType CONST_APPINFO = new InfoMsgType(1); //#085
    private static final InfoMsgType CONST_EXPRERROR = new InfoMsgType(2); //#599
    private static final InfoMsgType CONST_MNEMONICCOLLISION = new InfoMsgType(3); //#508

    private final int variant;

    private InfoMsgType(int variant) { //#397
        this.variant = variant;
    }

    public static InfoMsgType createQuery() { //#23d
        return CONST_QUERY;
    }

    public static InfoMsgType createAppInfo() { //#5e4
        return CONST_APPINFO;
    }

    public static InfoMsgType createExprError() { //#d5f
        return CONST_EXPRERROR;
    }

    public static InfoMsgType createMnemonicCollision() { //#201
        return CONST_MNEMONICCOLLISION;
    }

    /**
     * Throws for any variant outside 0 to 3 and does nothing otherwise.
     */
    public void match() { //#5e3
        if (isQuery() || //#6d2
            isAppInfo() || //#ce9
            isExprError() || //#604
            isMnemonicCollision()) {} //#cdb
        else { //#ba9
            throw Err.errM(this); //#5e2
        }
    }

    public boolean isQuery() { //#3ef
        return (variant == 0);
    }

    public boolean isAppInfo() {      //#d18
        return (variant == 1);
    }

    public boolean isExprError() {      //#70a
        return (variant == 2);
    }

    public boolean isMnemonicCollision() {      //#197
        return (variant == 3);
    }

    @Override
    public String toString() {      //#eb9
        if (isQuery()) //#33c
            return "query";
        else if (isAppInfo()) //#fef
            return "appInfo";
        else if (isExprError()) //#819
            return "exprError";
        else if (isMnemonicCollision()) //#e57
            return "mnemonicCollision";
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
    public boolean eq(InfoMsgType obj) { //#539
        // Only the variant is compared, so equality holds between any two instances of the same
        // kind, not just the shared constants.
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
       return  obj instanceof InfoMsgType && eq((InfoMsgType)obj); //#492
    }

    @Override
    public int hashCode() { //#76b

        // Worked values before the XOR: query 0 gives 1601, appInfo 1 gives 1523, exprError 2
        // gives 1447, mnemonicCollision 3 gives 1373. Distinct variants therefore give distinct
        // hashes.
        return ((this.variant * (this.variant - 79) + 1601) ^ TYPE_HASH);
    }
}
