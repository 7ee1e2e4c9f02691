/*
 * Holds a date-time pattern string, a calendar kind and a number format together as one immutable
 * value and exposes it to the schema runtime in both directions. Instances come from create or
 * from the nested Constr, and the set methods return new copies instead of changing fields.
 * schemaStructTrav reads the three values by field index 0, 1 and 2. Constr rebuilds them in that
 * same order through nextFieldConstr calls, then done, then dispose. Equality, hashing and
 * toString all cover the same three values.
 */
package lorvotec.fileformat.types.ufn;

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

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "DateFormat";

  /**
   * Starting value for hashCode, and also the value stored when the mixed hash comes out as zero.
   */
  private static final int TYPE_HASH = -2146257563;

  /**
   * Lazily filled cache for hashCode; zero means not yet computed, which is why hashCode never
   * stores zero.
   */
  private int hash = 0;

  private final java.lang.String datetime;

  private final CalendarKind calendar;

  private final NumberFormat numberFormat;

  /**
   * Stores the values as given; each caller (create and the set methods) checks for null first.
   */
  private DateFormat(final java.lang.String datetime, final CalendarKind calendar,
      final NumberFormat numberFormat) {

    this.datetime = datetime;

    this.calendar = calendar;

    this.numberFormat = numberFormat;
  }

  public static DateFormat create(final java.lang.String datetime, final CalendarKind calendar,
      final NumberFormat numberFormat) {

    // All three values are required, and these checks are what lets hashCode skip null handling.
    SchemaException.ensure(datetime != null);
    SchemaException.ensure(calendar != null);
    SchemaException.ensure(numberFormat != null);

    return new DateFormat(datetime, calendar, numberFormat);
  }

  public java.lang.String getDatetime() {
    return datetime;
  }

  public CalendarKind getCalendar() {
    return calendar;
  }

  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  public DateFormat setDatetime(final java.lang.String datetime) {

    SchemaException.ensure(datetime != null);
    return new DateFormat(datetime, calendar, numberFormat);
  }

  public DateFormat setCalendar(final CalendarKind calendar) {
    SchemaException.ensure(calendar != null);
    return new DateFormat(datetime, calendar, numberFormat);
  }

  public DateFormat setNumberFormat(final NumberFormat numberFormat) {
    SchemaException.ensure(numberFormat != null);
    return new DateFormat(datetime, calendar, numberFormat);
  }

  @Override
  public boolean equals(final Object obj) {

    return obj instanceof DateFormat && eq((DateFormat) obj);
  }

  public boolean eq(final DateFormat obj) {

    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Stops at the first differing field; the pattern is compared with String.equals, the other
    // two with their own eq.
    return eqDatetime(this, obj) && eqCalendar(this, obj) && eqNumberFormat(this, obj);
  }

  private static boolean eqDatetime(final DateFormat o1, final DateFormat o2) {

    final java.lang.String f1 = o1.getDatetime();
    final java.lang.String f2 = o2.getDatetime();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqCalendar(final DateFormat o1, final DateFormat o2) {

    final CalendarKind f1 = o1.getCalendar();
    final CalendarKind f2 = o2.getCalendar();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNumberFormat(final DateFormat o1, final DateFormat o2) {

    final NumberFormat f1 = o1.getNumberFormat();
    final NumberFormat f2 = o2.getNumberFormat();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  @Override
  public java.lang.String toString() {

    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("datetime=");
    out.append(getDatetime());
    out.append(", ");
    out.append("calendar=");
    out.append(getCalendar());
    out.append(", ");
    out.append("numberFormat=");
    out.append(getNumberFormat());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {

    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= datetime.hashCode() + 294318283;
      // Each field hash is offset by its own constant before the XOR, so two fields with the same
      // hash do not simply XOR each other away.
      h ^= calendar.hashCode() - 1677709170;
      h ^= numberFormat.hashCode() - 2049281552;
      // A zero result would look uncomputed and be recomputed on every call, so it is stored as
      // TYPE_HASH instead; if the three XORs yield 0, the cached hash is -2146257563.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {

    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(final int fieldIndex) {

        // Field order matches Constr: 0 is the pattern, freshly wrapped as a simple string value
        // on each call, 1 is the calendar and 2 is the number format; any other index is an error.
        switch (fieldIndex) {
          case 0: {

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
          }
          case 1: {

            return getCalendar();
          }
          case 2: {

            return getNumberFormat();
          }
          default: {
            throw SchemaException.err();
          }
        }
      }

      // No field of this struct has a default value, so every index reports false.
      @Override
      public boolean isDefault(final int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Builds a DateFormat field by field; the view returned by asUntyped shares next, isDone and the
   * collected values with this object.
   */
  public static class Constr {

    /**
     * Number of fields opened so far; field next - 1 is the one whose constructor may still be
     * pending.
     */
    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr datetimeConstrOrNull = null;

    private CalendarKind.Constr calendarConstrOrNull = null;

    private NumberFormat.Constr numberFormatConstrOrNull = null;

    private java.lang.String datetimeVal;

    private CalendarKind calendarVal;

    private NumberFormat numberFormatVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Finishes the field opened by the previous call: it moves its constructor's result into
        // the matching value and clears the constructor. Case -1 means nothing has been opened
        // yet. Every field is required, so the pending constructor is passed through errN first.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: {
              break;
            }
            case 0: {
              SchemaException.errN(datetimeConstrOrNull);
              datetimeVal = datetimeConstrOrNull.dispose().asString();
              datetimeConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(calendarConstrOrNull);
              calendarVal = calendarConstrOrNull.dispose();
              calendarConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(numberFormatConstrOrNull);
              numberFormatVal = numberFormatConstrOrNull.dispose();
              numberFormatConstrOrNull = null;
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {

          // Trace of a full build: call one finds next at 0 and only opens the pattern
          // constructor; call two stores the pattern and opens the calendar; call three stores the
          // calendar and opens the number format, leaving next at 3 for done.
          disposePrevious();
          switch (next++) {
            case 0: {

              datetimeConstrOrNull = SimpleConstr.create();

              return datetimeConstrOrNull;
            }
            case 1: {

              calendarConstrOrNull = CalendarKind.constructor();

              return calendarConstrOrNull.asUntyped();
            }
            case 2: {

              numberFormatConstrOrNull = NumberFormat.constructor();

              return numberFormatConstrOrNull.asUntyped();
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public void skipNextOptField() {

          // DateFormat has no optional fields, so after finishing the pending field every call
          // ends in SchemaException.err.
          disposePrevious();
          switch (next++) {
            default: {
              throw SchemaException.err();
            }
          }
        }

        @Override
        public void skipNextDefField() {

          // No field has a default, so this is always rejected.
          throw SchemaException.err();
        }

        @Override
        public void done() {

          // done is accepted once, and only after all three fields have been opened; its
          // disposePrevious stores the number format.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done; create then rechecks that all three values are non-null.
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
