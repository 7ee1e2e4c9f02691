/*
 * Holds an immutable date format made of a datetime pattern string, a calendar kind and a number
 * format, with all three required to be non-null. The setters return fresh copies, and equality
 * and the cached hash cover all three fields. For reading, the struct traverser exposes the fields
 * in the order datetime, calendar, numberFormat; the string is wrapped as a simple value and the
 * two nested objects are returned as their own traversers. For building, Constr takes exactly
 * three field constructors in that order, collects each value when the following field is opened
 * or when done is called, and dispose passes the values to create.
 */
package lorvotec.reportschema.document;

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

  private DateFormat(
      String datetime
      ,CalendarKind calendar
      ,NumberFormat numberFormat
  ) {
    this.datetime=datetime;
    this.calendar=calendar;
    this.numberFormat=numberFormat;
  }

  /**
   * The null checks here, repeated in every setter, mean that no instance reachable from outside
   * has a null field, which hashCode and toString rely on.
   */
  public static DateFormat create(
      String datetime
      ,CalendarKind calendar
      ,NumberFormat numberFormat
      ) {
    SchemaException.ensure(datetime != null);
    SchemaException.ensure(calendar != null);
    SchemaException.ensure(numberFormat != null);
    return new DateFormat(
        datetime
        ,calendar
        ,numberFormat
        );
  }

  private final String datetime;
  public String getDatetime() {
    return datetime;
  }

  private final CalendarKind calendar;
  public CalendarKind getCalendar() {
    return calendar;
  }

  private final NumberFormat numberFormat;
  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  /**
   * Each setter copies the other two fields unchanged into a new instance.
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

  @Override
  public boolean equals( Object obj ) {
    return obj instanceof DateFormat && eq((DateFormat)obj);
  }

  /**
   * Returns false for null, true for the same instance, and otherwise requires all three fields to
   * match: the string by String.equals and the nested objects by their own eq.
   */
  public boolean eq(DateFormat obj) {
    if (obj==null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqDatetime(this, obj) && eqCalendar(this, obj) && eqNumberFormat(this, obj)
        ;
  }


  private static boolean eqDatetime(DateFormat o1, DateFormat o2) {
    String f1 = o1.getDatetime();
    String f2 = o2.getDatetime();
    return (f1==null)? (f2==null) : (f2!=null && f1.equals(f2));
  }

  private static boolean eqCalendar(DateFormat o1, DateFormat o2) {
    CalendarKind f1 = o1.getCalendar();
    CalendarKind f2 = o2.getCalendar();
    return (f1==null)? (f2==null) : (f2!=null && f1.eq(f2));
  }

  private static boolean eqNumberFormat(DateFormat o1, DateFormat o2) {
    NumberFormat f1 = o1.getNumberFormat();
    NumberFormat f2 = o2.getNumberFormat();
    return (f1==null)? (f2==null) : (f2!=null && f1.eq(f2));
  }


  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("datetime");
    out.append("=");
    out.append(getDatetime());
    out.append(", ");
    out.append("calendar");
    out.append("=");
    out.append(getCalendar());
    out.append(", ");
    out.append("numberFormat");
    out.append("=");
    out.append(getNumberFormat());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH=-2146257563;
  private int /*lazy*/hash = 0;

  @Override
  public int hashCode() {
    // hash is computed once, with 0 meaning not yet computed; each field's hash is offset by its
    // own constant before being XORed in, so equal field values in different positions do not
    // cancel out.
    if (hash==0) {
      int h = TYPE_HASH;
      h ^= datetime.hashCode() + 294318283;
      h ^= calendar.hashCode() - 1677709170;
      h ^= numberFormat.hashCode() - 2049281552;
      // A mix that lands on 0 is replaced by TYPE_HASH so the cached value stays non-zero.
      hash = (h==0)? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsStruct() { return true;}

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Only index 0 needs a wrapper, because a String is not a traverser; the calendar and
        // number format are handed out directly.
        switch (fieldIndex) {
        case 0:
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(getDatetime());
            }
            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        case 1:
          return getCalendar();
        case 2:
          return getNumberFormat();
        default:
          throw SchemaException.err(); // can't happen: some field index is between 0 and 3
        }
      }
      @Override
      public boolean isDefault(int fieldIndex){
        // None of the three fields is ever reported as a default.
        return false;
      }
    };
  }

  /**
   * next is the index of the next field to open; each *ConstrOrNull holds the constructor of the
   * field currently being filled, and the *Val fields hold the finished values.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr datetimeConstrOrNull = null;
    private CalendarKind.Constr calendarConstrOrNull = null;
    private NumberFormat.Constr numberFormatConstrOrNull = null;
    private String datetimeVal;
    private CalendarKind calendarVal;
    private NumberFormat numberFormatVal;

    private Constr(){}

    public UntypedConstr asUntyped() {
      // The returned constructor works on this Constr's own fields, so all views returned by
      // asUntyped share the same progress.
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field opened by the previous call, at index next-1, and releases its
          // constructor; the value -1 means no field has been opened yet.
          switch (next-1) {
          case -1: // nothing constructed yet
            return;
          case 0:
            SchemaException.errN(datetimeConstrOrNull);
            datetimeVal = datetimeConstrOrNull.dispose().asString();
            datetimeConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(calendarConstrOrNull);
            calendarVal = calendarConstrOrNull.dispose();
            calendarConstrOrNull = null;
            break;
          case 2:
            SchemaException.errN(numberFormatConstrOrNull);
            numberFormatVal = numberFormatConstrOrNull.dispose();
            numberFormatConstrOrNull = null;
            break;
          default:
            throw SchemaException.err(); // can't happen: previous value of next is between -1 and 2
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Trace: three calls open datetime, calendar and numberFormat in turn, storing datetime
          // at the second call and calendar at the third, and leave next at 3.
          switch (next++) {

          case 0:
            datetimeConstrOrNull = SimpleConstr.create();
            return datetimeConstrOrNull;

          case 1:
            calendarConstrOrNull = CalendarKind.constructor();
            return calendarConstrOrNull.asUntyped();

          case 2:
            numberFormatConstrOrNull = NumberFormat.constructor();
            return numberFormatConstrOrNull.asUntyped();

          default:
            throw SchemaException.err(); // can't happen: should not try to set an out-of-bound field
          }
        }

        @Override
        public void skipNextOptField() {
          // The previous field is still stored and next advanced, but the call always fails, since
          // this struct has no optional field.
          disposePrevious();
          switch (next++) {

          default:
            throw SchemaException.err(); // can't happen: there is no optional field
          }
        }

        @Override
        public void skipNextDefField() {
          // There is no default field to skip.
          throw SchemaException.err(); // can't happen: there is no default field
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // done needs all three fields opened (next is 3); it then stores numberFormat, the last
          // pending value.
          SchemaException.ensure(next==3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public DateFormat dispose() {
      // This is valid only after done; the values are revalidated by create, so a missing value
      // fails there.
      SchemaException.ensure(isDone);

      return DateFormat.create(datetimeVal, calendarVal, numberFormatVal);
    }
}

  public static final Constr constructor() {
    return new Constr();
  }
}
