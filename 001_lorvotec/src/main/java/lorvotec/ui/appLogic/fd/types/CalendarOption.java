/*
 * Represents an optional calendar choice as a tagged value: NONE with no payload, shared as one
 * constant, or CALENDAR carrying a non-null CalendarKind. Callers test the tag with isNone or
 * isCalendar before calling asCalendar, which checks the tag before casting. Equality and hashing
 * cover both tag and payload, and the hash is cached after first use.
 */
package lorvotec.ui.appLogic.fd.types;

import lorvotec.ufn.intf.types.CalendarKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CalendarOption implements ImmObject {
    public void match() {
        if (this.isNone()) return;
        if (this.isCalendar()) return;
        // Reached only for a variant other than NONE or CALENDAR; the factories here build only
        // those two.
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (this.isNone()) return;
        // For a calendar value it also calls asCalendar, whose ensure and cast recheck the tag and
        // the payload type.
        if (this.isCalendar()) { this.asCalendar(); return; }
        throw Err.errM(this);
    }

    /**
     * The literal 0 must stay equal to NONE, since isNone compares the variant against that
     * constant.
     */
    private static final CalendarOption CONST_NONE = new CalendarOption(0);
    private static final int NONE = 0;

    public static CalendarOption createNone() {
        return CONST_NONE;
    }

    private static final int CALENDAR = 1;

    public static CalendarOption createCalendar(CalendarKind value) {
        return new CalendarOption(CALENDAR, value);
    }

    public boolean isNone() {
        return this.variant == NONE;
    }

    public boolean isCalendar() {
        return this.variant == CALENDAR;
    }


    public CalendarKind asCalendar() {
        SchemaException.ensure(this.isCalendar());
        return (CalendarKind)this.value;
    }

    private final int variant;
    private final Object value;

    private CalendarOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private CalendarOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public String toString() {
        if (this.isNone())
            return "none";
        if (this.isCalendar())
            return new StringBuffer().append("calendar").append("(").append(this.asCalendar()).append(")").toString();
        throw SchemaException.err();
    }

    public boolean eq(CalendarOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return (this.variant == obj.variant) && ((this.value == null) ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof CalendarOption && eq((CalendarOption)obj);
    }

    private static final int TYPE_HASH = -735095437;
    private int hash = 0;

    public int hashCode() {
        if (this.hash == 0) {
            // Seeds from the tag: NONE gives 0*(0-79)+1601 = 1601 and CALENDAR gives 1*(1-79)+1601
            // = 1523. The payload hash is then XORed in, or TYPE_HASH when there is no payload.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null)
                    h ^= this.value.hashCode();
                else
                    h ^= TYPE_HASH;
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
