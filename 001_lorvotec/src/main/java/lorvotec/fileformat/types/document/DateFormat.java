/*
 * An immutable record of three required fields: a datetime pattern string, a CalendarKind and a
 * NumberFormat. create rejects nulls, and each setter returns a copy with one field replaced, so
 * an instance does not change after it is built except for its cached hash. The schema runtime
 * reads it as a struct by field index 0 to 2 through schemaStructTrav. It builds it with Constr,
 * which hands out one sub-constructor per field in fixed order and collects each value before
 * moving on; dispose then passes the three values to create. The field indices in the traverser
 * and in Constr must stay in line.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DateFormat extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "DateFormat";
    private static final int TYPE_HASH = -2146257563;

    /**
     * Zero means "not computed"; a computed zero is replaced by TYPE_HASH, so the hash is worked
     * out once.
     */
    private int hash = 0;
    
    private final String datetime;
    private final CalendarKind calendar;
    private final NumberFormat numberFormat;
        
    /**
     * Performs no null checks itself; create and every setter check before calling it.
     */
    private DateFormat(String datetime, CalendarKind calendar, NumberFormat numberFormat) {
        this.datetime = datetime;
        this.calendar = calendar;
        this.numberFormat = numberFormat;
    }
	
    public static DateFormat create(String datetime, CalendarKind calendar, NumberFormat numberFormat) {
        SchemaException.ensure(datetime != null);
        SchemaException.ensure(calendar != null);
        SchemaException.ensure(numberFormat != null);
        return new DateFormat(datetime, calendar, numberFormat);
    }
    
    public String getDatetime() {
        return datetime;
    }
    
    public CalendarKind getCalendar() {
        return calendar;
    }
    
    public NumberFormat getNumberFormat() {
        return numberFormat;
    }
    
    /**
     * Returns a new record with only datetime replaced; the receiver stays as it was.
     */
    public DateFormat setDatetime(String datetime) {
        SchemaException.ensure(datetime != null);
        return new DateFormat(datetime, calendar, numberFormat);
    }
    
    public DateFormat setCalendar(CalendarKind calendar) {
        SchemaException.ensure(calendar != null);
        return new DateFormat(datetime, calendar, numberFormat);
    }
    
    public DateFormat setNumberFormat(NumberFormat numberFormat) {
        SchemaException.ensure(numberFormat != null);
        return new DateFormat(datetime, calendar, numberFormat);
    }
    
    public boolean equals(Object obj) {
        return ((obj instanceof DateFormat) && eq((DateFormat)obj));
    }
    
    public boolean eq(DateFormat obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Compares field by field; calendar and number format use their own eq rather than
            // identity.
            return (eqDatetime(this, obj)) && (eqCalendar(this, obj)) && (eqNumberFormat(this, obj));
        }
    }
    
    private static boolean eqDatetime(DateFormat o1, DateFormat o2) {
        String f1 = o1.getDatetime();
        String f2 = o2.getDatetime();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    
    private static boolean eqCalendar(DateFormat o1, DateFormat o2) {
        CalendarKind f1 = o1.getCalendar();
        CalendarKind f2 = o2.getCalendar();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }
    
    private static boolean eqNumberFormat(DateFormat o1, DateFormat o2) {
        NumberFormat f1 = o1.getNumberFormat();
        NumberFormat f2 = o2.getNumberFormat();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }
    
    /**
     * Produces, for example, {datetime=..., calendar=gregorian, numberFormat=...}, with each
     * nested value shown through its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("datetime");
        out.append("=");
        out.append(this.getDatetime());
        out.append(", ");
        out.append("calendar");
        out.append("=");
        out.append(this.getCalendar());
        out.append(", ");
        out.append("numberFormat");
        out.append("=");
        out.append(this.getNumberFormat());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (hash==0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before the XOR, so swapping field
            // values changes the result. Fields are never null because create checks them, so no
            // null guards are needed here.
            h ^= this.datetime.hashCode() + 294318283;
            h ^= this.calendar.hashCode() + -1677709170;
            h ^= this.numberFormat.hashCode() + -2049281552;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }
    
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index order is 0 datetime, 1 calendar, 2 numberFormat, the same order that Constr
            // fills.
            public SchemaTraverser tryGetField(int fldIdx) {
                switch (fldIdx) {
                case 0:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getDatetime());
                        }
                    
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    // CalendarKind and NumberFormat are returned directly because they are
                    // themselves SchemaTraversers; only the string needs wrapping.
                    return getCalendar();
                case 2:
                    return getNumberFormat();
                default:
                    throw SchemaException.err();
                }
            }
        
            // No field has a default value, so this answers false for every index.
            public boolean isDefault(int fldIdx) {
                return false;
            }
        };
    }    

    public static class Constr {
        /**
         * Counts the field constructors handed out, so the field currently being filled is next-1.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr datetimeConstrOrNull = null;
        private CalendarKind.Constr calendarConstrOrNull = null;
        private NumberFormat.Constr numberFormatConstrOrNull = null;
        private String datetimeVal;
        private CalendarKind calendarVal;
        private NumberFormat numberFormatVal;
        
        private Constr() {
        }
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Collects the value from the sub-constructor of field next-1 into its *Val slot
                // and clears that constructor; -1 means no field has been started yet.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1:
                        break;
                    case 0:
                        {
                            SchemaException.errN(datetimeConstrOrNull);
                            datetimeVal = datetimeConstrOrNull.dispose().asString();
                            datetimeConstrOrNull = null;
                        }
                        break;
                    case 1:
                        {
                            SchemaException.errN(calendarConstrOrNull);
                            calendarVal = calendarConstrOrNull.dispose();
                            calendarConstrOrNull = null;
                        }
                        break;
                    case 2:
                        {
                            SchemaException.errN(numberFormatConstrOrNull);
                            numberFormatVal = numberFormatConstrOrNull.dispose();
                            numberFormatConstrOrNull = null;
                        }
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Each call first finishes the previous field and then starts the next one. A
                // fourth call finds next at 3 and throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        {
                            datetimeConstrOrNull = SimpleConstr.create();
                            return datetimeConstrOrNull;
                        }
                    case 1:
                        {
                            calendarConstrOrNull = CalendarKind.constructor();
                            return calendarConstrOrNull.asUntyped();
                        }
                    case 2:
                        {
                            numberFormatConstrOrNull = NumberFormat.constructor();
                            return numberFormatConstrOrNull.asUntyped();
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                
                
                // No field is optional, so after the previous field is finished this always
                // throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // No field has a default, so skipping one always fails.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                
                // Requires all three fields to have been started and can run only once. With next
                // at 3, disposePrevious collects numberFormat, the last field.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(3 == next);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done; create applies the null checks again to the three collected
         * values.
         */
        public DateFormat dispose() {
            SchemaException.ensure(isDone);
            return DateFormat.create(datetimeVal, calendarVal, numberFormatVal);
        }
    }    

    public static final Constr constructor() {
        return new Constr();
    }
}
