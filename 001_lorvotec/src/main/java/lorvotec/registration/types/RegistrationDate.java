/*
 * Holds an immutable year, month and day triple. It can be read field by field through schema
 * traversal and built field by field through a staged constructor. Setters return new instances,
 * and the hash is computed on first use and cached. The nested Constr hands out one simple
 * constructor per field in fixed order: year, then month, then day. It reads each field's value
 * when the next field is requested or when done runs, and dispose only works after done.
 */
package lorvotec.registration.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RegistrationDate extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRegistration.SCHEMA;
  public static final String TYPE_NAME = "RegistrationDate";
  private static final int TYPE_HASH = -748450777;
  /**
   * Cache for hashCode; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final int year;
  private final int month;
  private final int day;
  private RegistrationDate(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }
  /**
   * No range checks are applied, so any int triple, including month 0 or day 40, yields an
   * instance.
   */
  public static RegistrationDate create(int year, int month, int day) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new RegistrationDate(year, month, day);
  }
  public int getYear() { return year; }
  public int getMonth() { return month; }
  public int getDay() { return day; }
  /**
   * Each setter copies the other two fields into a new instance and leaves this one unchanged.
   */
  public RegistrationDate setYear(int year) { SchemaException.ensure(true); return new RegistrationDate(year, month, day); }
  public RegistrationDate setMonth(int month) { SchemaException.ensure(true); return new RegistrationDate(year, month, day); }
  public RegistrationDate setDay(int day) { SchemaException.ensure(true); return new RegistrationDate(year, month, day); }
  public boolean equals(Object obj) { return obj instanceof RegistrationDate && eq((RegistrationDate)obj); }
  /**
   * Compares all three ints; an identical reference returns true before any field is checked.
   */
  public boolean eq(RegistrationDate obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    else return eqYear(this, obj) && eqMonth(this, obj) && eqDay(this, obj);
  }
  private static boolean eqYear(RegistrationDate o1, RegistrationDate o2) {
    int f1 = o1.getYear();
    int f2 = o2.getYear();
    return f1 == f2 ;
  }
  private static boolean eqMonth(RegistrationDate o1, RegistrationDate o2) {
    int f1 = o1.getMonth();
    int f2 = o2.getMonth();
    return f1 == f2 ;
  }
  private static boolean eqDay(RegistrationDate o1, RegistrationDate o2) {
    int f1 = o1.getDay();
    int f2 = o2.getDay();
    return f1 == f2 ;
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("year="); out.append(this.getYear()); out.append(", ");
    out.append("month="); out.append(this.getMonth()); out.append(", ");
    out.append("day="); out.append(this.getDay());
    out.append("}");
    return out.toString();
  }
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // In each mixing step the subtraction or addition binds before ^=, so for year 2024 the term
      // XORed in is 2024 - 605493875 = -605491851.
      h ^= year -605493875;
      h ^= month -1601212624;
      h ^= day +1227373644;
      // A result of exactly 0 is replaced by TYPE_HASH so that the cache test above does not
      // recompute it on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  public boolean schemaIsStruct() { return true; }
  /**
   * Field indexes follow declaration order: 0 year, 1 month, 2 day. Each call builds a fresh
   * wrapper that reads this instance, and any other index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(RegistrationDate.this.getYear()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(RegistrationDate.this.getMonth()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 2:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(RegistrationDate.this.getDay()); }
              public boolean schemaIsSimple() { return true; }
            };
          default: throw SchemaException.err();
        }
      }
      // No field has a default value, so traversal never omits any of the three.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }
  public static class Constr {
    /**
     * Number of fields started so far; field next-1 is the one whose constructor is still open.
     */
    private int next = 0;
    private boolean isDone = false;
    /**
     * Open per-field constructors; each is set when its field starts and cleared once
     * disposePrevious has read its value.
     */
    private SimpleConstr yearConstrOrNull = null;
    private SimpleConstr monthConstrOrNull = null;
    private SimpleConstr dayConstrOrNull = null;
    private int yearVal;
    private int monthVal;
    private int dayVal;
    private Constr() {}
    /**
     * The returned StructConstr works on this Constr's fields, so the struct steps and dispose
     * share one state.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Reads the value of the field started last. With next 2, case 1 reads the month value
          // and drops its constructor; with next 0 nothing was started.
          switch(next-1) {
            case -1: break;
            case 0:
              SchemaException.errN(yearConstrOrNull);
              yearVal = yearConstrOrNull.dispose().asInt();
              yearConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(monthConstrOrNull);
              monthVal = monthConstrOrNull.dispose().asInt();
              monthConstrOrNull = null;
              break;
            case 2:
              SchemaException.errN(dayConstrOrNull);
              dayVal = dayConstrOrNull.dispose().asInt();
              dayConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // next is incremented after the switch selects, so the first call opens year, and a
          // fourth call throws after reading day.
          switch(next++) {
            case 0:
              yearConstrOrNull = SimpleConstr.create();
              return yearConstrOrNull;
            case 1:
              monthConstrOrNull = SimpleConstr.create();
              return monthConstrOrNull;
            case 2:
              dayConstrOrNull = SimpleConstr.create();
              return dayConstrOrNull;
            default: throw SchemaException.err();
          }
        }
        public void skipNextOptField() {
          disposePrevious();
          // There are no optional fields, so this always throws, though it first closes the open
          // field and advances next.
          switch(next++) {
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // All three fields must have been started; the final disposePrevious reads day.
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }
    public RegistrationDate dispose() {
      // Requires done; each call builds a new instance from the stored values.
      SchemaException.ensure(isDone);
      return RegistrationDate.create(yearVal, monthVal, dayVal);
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
