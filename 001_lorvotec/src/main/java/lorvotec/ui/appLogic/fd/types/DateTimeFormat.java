/*
 * Enumerates three payload-free choices, date, time and custom, each a shared constant returned by
 * its factory. The isX tests, toString, eq and hashCode all work from the integer variant alone.
 */
package lorvotec.ui.appLogic.fd.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DateTimeFormat implements ImmObject {
    public void match() {
        if (this.isDate()) return;
        if (this.isTime()) return;
        if (this.isCustom()) return;
        throw Err.errM(this);
    }

    /**
     * Each constant's literal must match the variant code declared after it, because the isX tests
     * compare against those codes.
     */
    private static final DateTimeFormat CONST_DATE = new DateTimeFormat(0);
    private static final int DATE = 0;

    public static DateTimeFormat createDate() {
        return CONST_DATE;
    }

    private static final DateTimeFormat CONST_TIME = new DateTimeFormat(1);
    private static final int TIME = 1;

    public static DateTimeFormat createTime() {
        return CONST_TIME;
    }

    private static final DateTimeFormat CONST_CUSTOM = new DateTimeFormat(2);
    private static final int CUSTOM = 2;

    public static DateTimeFormat createCustom() {
        return CONST_CUSTOM;
    }

    public boolean isDate() {
        return this.variant == DATE;
    }

    public boolean isTime() {
        return this.variant == TIME;
    }

    public boolean isCustom() {
        return this.variant == CUSTOM;
    }

    private final int variant;

    private DateTimeFormat(int variant) {
        this.variant = variant;
    }

    public String toString() {
        if (this.isDate())
            return "date";
        if (this.isTime())
            return "time";
        if (this.isCustom())
            return "custom";
        // Reached only if the variant lies outside 0 to 2, which none of the three constants does.
        throw SchemaException.err();
    }

    public boolean eq(DateTimeFormat obj) {
        if (obj == null) return false;
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof DateTimeFormat && eq((DateTimeFormat)obj);
    }

    private static final int TYPE_HASH = 686653330;

    public int hashCode() {
            // Addition binds tighter than XOR, so this is (variant*(variant-79)+1601) ^ TYPE_HASH.
            // The seeds are 1601 for date, 1523 for time and 1447 for custom.
            return this.variant * (this.variant - 79) + 1601 ^ TYPE_HASH;
    }
}
