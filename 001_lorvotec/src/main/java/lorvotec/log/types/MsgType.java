package lorvotec.log.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//#errcodes=28,22,e9,88,bf,0c
public class MsgType implements ImmObject {

    private static final int TYPE_HASH = -1286563269; //#4f1
    private int hash = 0; //#7e5
    /**
     * Error carries no payload and is one shared instance. Info and warning allocate a new
     * instance per call because they wrap a value.
     */
    private static final MsgType CONST_ERROR = new MsgType(0); //#17a
    private final int variant;
    private final java.lang.Object value;

    private MsgType(int variant) { //#397
        this.variant = variant;
        this.value = null; //#b8c
    }

    private MsgType(int variant, java.lang.Object value) { //#397
        // Info and warning always carry a non-null payload. Only the one-argument constructor
        // leaves value null.
        SchemaException.ensure(value != null); //#dba
        this.variant = variant;
        this.value = value;
    }

    public static MsgType createError() { //#23d
        return CONST_ERROR;
    }

    public static MsgType createInfo(InfoMsgType value) { //#5e4
        return new MsgType(1, value);
    }

    public static MsgType createWarning(WarningMsgType value) { //#652
        return new MsgType(2, value);
    }

    public boolean isError() { //#3ef
        return (variant == 0);
    }

    public boolean isInfo() {      //#8b5
        return (variant == 1);
    }

    public InfoMsgType asInfo() { //#492
        // Fails through SchemaException unless the variant is info, so the cast below only ever
        // sees an InfoMsgType.
        SchemaException.ensure(isInfo()); //#95c
        return (InfoMsgType)value;
    }

    public boolean isWarning() {      //#f40
        return (variant == 2);
    }

    public WarningMsgType asWarning() { //#293
        SchemaException.ensure(isWarning()); //#ee0
        return (WarningMsgType)value;
    }

    public void match() { //#5e3
        if (isError() || //#99d
            isInfo() || //#20c
            isWarning()) {} //#ee4
        else { //#ba9
            throw Err.errM(this); //#5e2
        }
    }

    /**
     * Works like match, but also runs the asInfo or asWarning check for the variants that carry a
     * payload. The unpacked results are discarded.
     */
    public void matchUnpack() { //#da1
        if (isError()) { //#806
        }
        else if (isInfo()) { //#8b5
            asInfo(); //#d48
        }
        else if (isWarning()) { //#f40
            asWarning(); //#569
        }
        else { //#ba9
            throw Err.errM(this); //#5e2
        }
    }

    @Override
    public String toString() {      //#eb9
        if (isError()) //#b7c
            return "error";
        else if (isInfo()) //#b77
            return new StringBuffer().append("info(").append(asInfo()).append(")").toString();
        else if (isWarning()) //#86c
            return new StringBuffer().append("warning(").append(asWarning()).append(")").toString();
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
    public boolean eq(MsgType obj) { //#539
        if (obj == null)  //#9d0
            return false;

        if (this == obj) //#114
            return true;

        // Payloads are compared with equals, so two separately created info(query) values are
        // equal.
        return (this.variant == obj.variant && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value))));
    }

    /**
     * @hidden
     * @param obj
     * @return true if this instance and the entity obj are equal
     */
    @Override
    public boolean equals(java.lang.Object obj) { //#801
       return  obj instanceof MsgType && eq((MsgType)obj); //#86e
    }

    @Override
    public int hashCode() { //#76b
        if (this.hash == 0) { //#aef
            // Worked example: variant 1 gives 1*(1-79)+1601 = 1523, which is then XORed with the
            // payload hash. Error, variant 0, has no payload and gives 1601 ^ TYPE_HASH.
            int h = this.variant * (this.variant - 79) + 1601; //#936
            if (this.value != null) //#002
                h = h ^ this.value.hashCode(); //#d75
            else
                h = h ^ TYPE_HASH;
            // 0 marks the hash as not computed, so a computed 0 is stored as TYPE_HASH to keep the
            // cache effective.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash; //#f4f
    }
}
