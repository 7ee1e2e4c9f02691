/*
 * Holds an immutable pair of a NumberFormat and a CalendarOption, both required to be non-null.
 * Instances come only from create or from the two setters. Each of these checks its argument via
 * SchemaException.ensure and returns a new object rather than changing this one. Equality compares
 * both fields through their own eq methods, and hashCode derives one cached value from both.
 */
package lorvotec.ui.appLogic.fd.types;

import lorvotec.ufn.intf.types.NumberFormat;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AdvancedDialogRes implements ImmObject {
    private final NumberFormat numberFormat;
    private final CalendarOption calendarOption;

    /**
     * Performs no checks of its own; create and the setters check first, and hashCode relies on
     * that when it dereferences both fields.
     */
    private AdvancedDialogRes(NumberFormat numberFormat, CalendarOption calendarOption) {
        this.numberFormat = numberFormat;
        this.calendarOption = calendarOption;
    }

    public static AdvancedDialogRes create(NumberFormat numberFormat, CalendarOption calendarOption) {
        SchemaException.ensure(numberFormat != null);
        SchemaException.ensure(calendarOption != null);
        return new AdvancedDialogRes(numberFormat, calendarOption);
    }

    public NumberFormat getNumberFormat() {
        return this.numberFormat;
    }

    public CalendarOption getCalendarOption() {
        return this.calendarOption;
    }

    public AdvancedDialogRes setNumberFormat(NumberFormat numberFormat) {
        SchemaException.ensure(numberFormat != null);
        return new AdvancedDialogRes(numberFormat, this.calendarOption);
    }

    public AdvancedDialogRes setCalendarOption(CalendarOption calendarOption) {
        SchemaException.ensure(calendarOption != null);
        return new AdvancedDialogRes(this.numberFormat, calendarOption);
    }

    public boolean equals(Object obj) {
        return obj instanceof AdvancedDialogRes && eq((AdvancedDialogRes)obj);
    }

    public boolean eq(AdvancedDialogRes obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // Short-circuits, so the calendar option is compared only when the number formats are
        // equal.
        return eqNumberFormat(this, obj) && eqCalendarOption(this, obj);
    }

    private static boolean eqNumberFormat(AdvancedDialogRes o1, AdvancedDialogRes o2) {
        NumberFormat f1 = o1.getNumberFormat(); NumberFormat f2 = o2.getNumberFormat();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCalendarOption(AdvancedDialogRes o1, AdvancedDialogRes o2) {
        CalendarOption f1 = o1.getCalendarOption(); CalendarOption f2 = o2.getCalendarOption();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("numberFormat=");
        out.append(this.getNumberFormat());
        out.append(", ");
        out.append("calendarOption=");
        out.append(this.getCalendarOption());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = 9427990;
    private int hash = 0;

    public int hashCode() {
        // Zero means "not yet computed"; a computed zero is stored as TYPE_HASH instead, so the
        // cache is never left at zero and recomputed on every call.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash, shifted by a fixed offset, is XORed into the seed.
            h ^= (this.numberFormat.hashCode() - 2049281552);
            h ^= (this.calendarOption.hashCode() - 1409252701);
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
