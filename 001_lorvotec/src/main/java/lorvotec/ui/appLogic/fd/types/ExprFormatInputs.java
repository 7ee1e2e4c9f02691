/*
 * Bundles nine required dialog inputs for expression formatting into one immutable value: the
 * chosen ExpressionFormat, string and integer inputs for separator, digits, grouping, currency,
 * dates and break symbol, a CalendarKind and a NumberFormat. Objects are built only through
 * create, which checks every argument non-null via SchemaException.ensure, or through the setters.
 * Each setter checks its one new value and copies the other eight into a fresh instance. Equality
 * walks the fields through per-field helpers that call each type's eq, and hashCode folds all nine
 * field hashes into one cached value.
 */
package lorvotec.ui.appLogic.fd.types;

import lorvotec.ufn.intf.types.CalendarKind;
import lorvotec.ufn.intf.types.NumberFormat;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprFormatInputs implements ImmObject {
    private final ExpressionFormat format;
    private final StringInput separator;
    private final IntInput digits;
    private final IntInput group;
    private final StringInput currency;
    /**
     * The calendar and numbers fields hold types imported from lorvotec.ufn.intf.types, while the
     * text and integer inputs come from the dialog types package.
     */
    private final CalendarKind calendar;
    private final NumberFormat numbers;
    private final StringInput dates;
    private final StringInput breakSymbol;

    /**
     * Performs no checks of its own; create and the setters check first, so each field holds a
     * non-null value that hashCode and toString rely on.
     */
    private ExprFormatInputs(ExpressionFormat format, StringInput separator, IntInput digits, IntInput group, StringInput currency, CalendarKind calendar, NumberFormat numbers, StringInput dates, StringInput breakSymbol) {
        this.format = format;
        this.separator = separator;
        this.digits = digits;
        this.group = group;
        this.currency = currency;
        this.calendar = calendar;
        this.numbers = numbers;
        this.dates = dates;
        this.breakSymbol = breakSymbol;
    }

    /**
     * Checks all nine arguments, in parameter order, before the constructor is reached.
     */
    public static ExprFormatInputs create(ExpressionFormat format, StringInput separator, IntInput digits, IntInput group, StringInput currency, CalendarKind calendar, NumberFormat numbers, StringInput dates, StringInput breakSymbol) {
        SchemaException.ensure(format != null);
        SchemaException.ensure(separator != null);
        SchemaException.ensure(digits != null);
        SchemaException.ensure(group != null);
        SchemaException.ensure(currency != null);
        SchemaException.ensure(calendar != null);
        SchemaException.ensure(numbers != null);
        SchemaException.ensure(dates != null);
        SchemaException.ensure(breakSymbol != null);
        return new ExprFormatInputs(format, separator, digits, group, currency, calendar, numbers, dates, breakSymbol);
    }

    public ExpressionFormat getFormat() {
        return this.format;
    }

    public StringInput getSeparator() {
        return this.separator;
    }

    public IntInput getDigits() {
        return this.digits;
    }

    public IntInput getGroup() {
        return this.group;
    }

    public StringInput getCurrency() {
        return this.currency;
    }

    public CalendarKind getCalendar() {
        return this.calendar;
    }

    public NumberFormat getNumbers() {
        return this.numbers;
    }

    public StringInput getDates() {
        return this.dates;
    }

    public StringInput getBreakSymbol() {
        return this.breakSymbol;
    }

    /**
     * Like each setter below, changes one field by building a new instance. This object is left as
     * it was, so callers must use the returned value.
     */
    public ExprFormatInputs setFormat(ExpressionFormat format) {
        SchemaException.ensure(format != null);
        return new ExprFormatInputs(format, this.separator, this.digits, this.group, this.currency, this.calendar, this.numbers, this.dates, this.breakSymbol);
    }

    public ExprFormatInputs setSeparator(StringInput separator) {
        SchemaException.ensure(separator != null);
        return new ExprFormatInputs(this.format, separator, this.digits, this.group, this.currency, this.calendar, this.numbers, this.dates, this.breakSymbol);
    }

    public ExprFormatInputs setDigits(IntInput digits) {
        SchemaException.ensure(digits != null);
        return new ExprFormatInputs(this.format, this.separator, digits, this.group, this.currency, this.calendar, this.numbers, this.dates, this.breakSymbol);
    }

    public ExprFormatInputs setGroup(IntInput group) {
        SchemaException.ensure(group != null);
        return new ExprFormatInputs(this.format, this.separator, this.digits, group, this.currency, this.calendar, this.numbers, this.dates, this.breakSymbol);
    }

    public ExprFormatInputs setCurrency(StringInput currency) {
        SchemaException.ensure(currency != null);
        return new ExprFormatInputs(this.format, this.separator, this.digits, this.group, currency, this.calendar, this.numbers, this.dates, this.breakSymbol);
    }

    /**
     * The CalendarKind is stored as given rather than wrapped in an input type, and it is compared
     * with its own eq.
     */
    public ExprFormatInputs setCalendar(CalendarKind calendar) {
        SchemaException.ensure(calendar != null);
        return new ExprFormatInputs(this.format, this.separator, this.digits, this.group, this.currency, calendar, this.numbers, this.dates, this.breakSymbol);
    }

    public ExprFormatInputs setNumbers(NumberFormat numbers) {
        SchemaException.ensure(numbers != null);
        return new ExprFormatInputs(this.format, this.separator, this.digits, this.group, this.currency, this.calendar, numbers, this.dates, this.breakSymbol);
    }

    public ExprFormatInputs setDates(StringInput dates) {
        SchemaException.ensure(dates != null);
        return new ExprFormatInputs(this.format, this.separator, this.digits, this.group, this.currency, this.calendar, this.numbers, dates, this.breakSymbol);
    }

    public ExprFormatInputs setBreakSymbol(StringInput breakSymbol) {
        SchemaException.ensure(breakSymbol != null);
        return new ExprFormatInputs(this.format, this.separator, this.digits, this.group, this.currency, this.calendar, this.numbers, this.dates, breakSymbol);
    }

    /**
     * An object of another class, or null, fails instanceof and gives false without reaching eq.
     */
    public boolean equals(Object obj) {
        return obj instanceof ExprFormatInputs && eq((ExprFormatInputs)obj);
    }

    public boolean eq(ExprFormatInputs obj) {
        // A null argument is unequal, and the identity test skips all nine field comparisons when
        // an object is compared with itself.
        if (obj == null) return false;
        if (this == obj) return true;

        // Uses && so comparison stops at the first differing field, starting with format. Field
        // order changes only how much work is done, not the result.
        return eqFormat(this, obj) && eqSeparator(this, obj) && eqDigits(this, obj) && eqGroup(this, obj) && eqCurrency(this, obj) && eqCalendar(this, obj) && eqNumbers(this, obj) && eqDates(this, obj) && eqBreakSymbol(this, obj);
    }

    /**
     * Like each helper below, treats two nulls as equal and a single null as unequal; otherwise it
     * defers to the field type's eq. For objects built through create, these nulls do not occur.
     */
    private static boolean eqFormat(ExprFormatInputs o1, ExprFormatInputs o2) {
        ExpressionFormat f1 = o1.getFormat(); ExpressionFormat f2 = o2.getFormat();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSeparator(ExprFormatInputs o1, ExprFormatInputs o2) {
        StringInput f1 = o1.getSeparator(); StringInput f2 = o2.getSeparator();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqDigits(ExprFormatInputs o1, ExprFormatInputs o2) {
        IntInput f1 = o1.getDigits(); IntInput f2 = o2.getDigits();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqGroup(ExprFormatInputs o1, ExprFormatInputs o2) {
        IntInput f1 = o1.getGroup(); IntInput f2 = o2.getGroup();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCurrency(ExprFormatInputs o1, ExprFormatInputs o2) {
        StringInput f1 = o1.getCurrency(); StringInput f2 = o2.getCurrency();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCalendar(ExprFormatInputs o1, ExprFormatInputs o2) {
        CalendarKind f1 = o1.getCalendar(); CalendarKind f2 = o2.getCalendar();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqNumbers(ExprFormatInputs o1, ExprFormatInputs o2) {
        NumberFormat f1 = o1.getNumbers(); NumberFormat f2 = o2.getNumbers();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqDates(ExprFormatInputs o1, ExprFormatInputs o2) {
        StringInput f1 = o1.getDates(); StringInput f2 = o2.getDates();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqBreakSymbol(ExprFormatInputs o1, ExprFormatInputs o2) {
        StringInput f1 = o1.getBreakSymbol(); StringInput f2 = o2.getBreakSymbol();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Produces {format=..., separator=..., ...} with the nine fields in declaration order, each
     * printed through its own toString; for example, the plain format prints as format=plain.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("format=");
        out.append(this.getFormat());
        out.append(", ");
        out.append("separator=");
        out.append(this.getSeparator());
        out.append(", ");
        out.append("digits=");
        out.append(this.getDigits());
        out.append(", ");
        out.append("group=");
        out.append(this.getGroup());
        out.append(", ");
        out.append("currency=");
        out.append(this.getCurrency());
        out.append(", ");
        out.append("calendar=");
        out.append(this.getCalendar());
        out.append(", ");
        out.append("numbers=");
        out.append(this.getNumbers());
        out.append(", ");
        out.append("dates=");
        out.append(this.getDates());
        out.append(", ");
        out.append("breakSymbol=");
        out.append(this.getBreakSymbol());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = 1570339701;
    private int hash = 0;

    /**
     * Computed once per instance: a stored zero means not yet computed, so a result of zero is
     * stored as TYPE_HASH instead and later calls return the cached value.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hashCode, plus or minus its own fixed offset, is XORed into the running
            // value, and the fields are dereferenced directly on the non-null rule.
            h ^= (this.format.hashCode() + 1701724487);
            h ^= (this.separator.hashCode() - 1798416491);
            h ^= (this.digits.hashCode() + 1638594102);
            h ^= (this.group.hashCode() - 1606663377);
            h ^= (this.currency.hashCode() - 923982495);
            h ^= (this.calendar.hashCode() - 1677709170);
            h ^= (this.numbers.hashCode() - 109220102);
            h ^= (this.dates.hashCode() - 1609936075);
            h ^= (this.breakSymbol.hashCode() + 910608423);
            // If the nine XORs happened to cancel to 0, hash becomes 1570339701, and later calls
            // return that.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
