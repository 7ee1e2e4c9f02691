/*
 * Holds an immutable date-and-time value as seven int fields, year down to milliseconds, and
 * exposes it to the schema runtime in both directions. Reading goes through schemaStructTrav,
 * which serves the fields by index 0 to 6 in that same order. Building goes through the nested
 * Constr, whose untyped view hands out one SimpleConstr per field in the same order and turns the
 * collected ints into a Datetime once done has run. The set methods never modify the receiver;
 * each returns a new instance, so equality and the cached hash stay stable for an object's
 * lifetime.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Datetime extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "Datetime";
  /**
   * Seed for hashCode; each field is folded into it with XOR.
   */
  private static final int TYPE_HASH = 1858346907;
  /**
   * Cached result of hashCode; 0 means not yet computed, which is why hashCode never stores 0
   * itself.
   */
  private int hash = 0;
  private final int year;
  private final int month;
  private final int day;
  private final int hour;
  private final int minute;
  private final int second;
  private final int milisec;

  /**
   * Private, so instances come only from create, the set methods or Constr.dispose.
   */
  private Datetime(int year, int month, int day, int hour, int minute, int second, int milisec) {
    this.year = year;
    this.month = month;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
    this.milisec = milisec;
  }

  /**
   * Argument order matches the field order used by the traverser and by Constr.
   */
  public static Datetime create(int year, int month, int day, int hour, int minute, int second, int milisec) {
    SchemaException.ensure(true);
    
    SchemaException.ensure(true);
    
    SchemaException.ensure(true);
    
    SchemaException.ensure(true);
    
    SchemaException.ensure(true);
    
    SchemaException.ensure(true);
    
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public int getYear() {
    return year;
  }

  public int getMonth() {
    return month;
  }

  public int getDay() {
    return day;
  }

  public int getHour() {
    return hour;
  }

  public int getMinute() {
    return minute;
  }

  public int getSecond() {
    return second;
  }

  public int getMilisec() {
    return milisec;
  }

  /**
   * Each set method copies the other six fields into a new instance with one field replaced; the
   * receiver is unchanged, so callers must keep the returned object.
   */
  public Datetime setYear(int year) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public Datetime setMonth(int month) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public Datetime setDay(int day) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public Datetime setHour(int hour) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public Datetime setMinute(int minute) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public Datetime setSecond(int second) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  public Datetime setMilisec(int milisec) {
    SchemaException.ensure(true);
    
    return new Datetime(year, month, day, hour, minute, second, milisec);
  }

  /**
   * Only another Datetime can be equal; the comparison itself is in eq.
   */
  public boolean equals(Object obj) {
    return obj instanceof Datetime && eq((Datetime) obj);
  }

  /**
   * Value equality over all seven fields: a null argument gives false, and the same reference
   * returns true at once. Because hashCode reads the same seven fields, equal instances also hash
   * alike.
   */
  public boolean eq(Datetime obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqYear(this, obj) && eqMonth(this, obj) && eqDay(this, obj) && eqHour(this, obj) && eqMinute(this, obj) && eqSecond(this, obj) && eqMilisec(this, obj);
  }

  /**
   * Each eqX helper compares one field of both objects through its getter; eq chains them with &&,
   * so the first mismatch ends the check.
   */
  private static boolean eqYear(Datetime o1, Datetime o2) {
    int f1 = o1.getYear();
    int f2 = o2.getYear();
    return f1 == f2;
  }

  private static boolean eqMonth(Datetime o1, Datetime o2) {
    int f1 = o1.getMonth();
    int f2 = o2.getMonth();
    return f1 == f2;
  }

  private static boolean eqDay(Datetime o1, Datetime o2) {
    int f1 = o1.getDay();
    int f2 = o2.getDay();
    return f1 == f2;
  }

  private static boolean eqHour(Datetime o1, Datetime o2) {
    int f1 = o1.getHour();
    int f2 = o2.getHour();
    return f1 == f2;
  }

  private static boolean eqMinute(Datetime o1, Datetime o2) {
    int f1 = o1.getMinute();
    int f2 = o2.getMinute();
    return f1 == f2;
  }

  private static boolean eqSecond(Datetime o1, Datetime o2) {
    int f1 = o1.getSecond();
    int f2 = o2.getSecond();
    return f1 == f2;
  }

  private static boolean eqMilisec(Datetime o1, Datetime o2) {
    int f1 = o1.getMilisec();
    int f2 = o2.getMilisec();
    return f1 == f2;
  }

  /**
   * Renders every field as name=value in declaration order, comma-separated inside braces; all
   * fields zero gives {year=0, month=0, day=0, hour=0, minute=0, second=0, milisec=0}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("year=");
    out.append(getYear());
    out.append(", ");
    out.append("month=");
    out.append(getMonth());
    out.append(", ");
    out.append("day=");
    out.append(getDay());
    out.append(", ");
    out.append("hour=");
    out.append(getHour());
    out.append(", ");
    out.append("minute=");
    out.append(getMinute());
    out.append(", ");
    out.append("second=");
    out.append(getSecond());
    out.append(", ");
    out.append("milisec=");
    out.append(getMilisec());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed on first call and cached in hash. Each field is shifted by its own fixed offset
   * before being XORed in, so the same value in two different fields contributes differently. A
   * final result of 0 is replaced by TYPE_HASH, because 0 marks the cache as empty and storing it
   * would force recomputation on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (year - 605493875);
      h ^= (month - 1601212624);
      h ^= (day + 1227373644);
      h ^= (hour - 605990092);
      h ^= (minute + 1896476516);
      h ^= (second + 2064223684);
      h ^= (milisec - 1340975544);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Marks this value as a struct, which pairs with schemaStructTrav below.
   */
  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Returns a fresh traverser on each call. Indexes 0 to 6 map to year, month, day, hour, minute,
   * second and milisec, the same order Constr fills them in, and each field is wrapped as a simple
   * int read from this instance when schemaSimpleTrav is called.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getYear());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getMonth());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 2:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getDay());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 3:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getHour());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 4:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getMinute());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 5:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getSecond());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 6:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(Datetime.this.getMilisec());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          // An index outside 0 to 6 is an error rather than an absent field.
          default:
            throw SchemaException.err();
        }
      }

      // No field is reported as holding a default, for any index.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Incremental builder driven by the schema runtime through asUntyped: the runtime asks for each
   * field constructor in order, fills it, then calls done, and only after that does dispose return
   * the Datetime.
   */
  public static class Constr {
    /**
     * Index of the next field to hand out; next - 1 is the field whose SimpleConstr is still open.
     */
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr yearConstrOrNull = null;
    private SimpleConstr monthConstrOrNull = null;
    private SimpleConstr dayConstrOrNull = null;
    private SimpleConstr hourConstrOrNull = null;
    private SimpleConstr minuteConstrOrNull = null;
    private SimpleConstr secondConstrOrNull = null;
    private SimpleConstr milisecConstrOrNull = null;
    /**
     * Each holds its field's int once that field's SimpleConstr has been disposed; until then it
     * stays 0.
     */
    private int yearVal;
    private int monthVal;
    private int dayVal;
    private int hourVal;
    private int minuteVal;
    private int secondVal;
    private int milisecVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the constructor handed out by the previous nextFieldConstr call and stores its
        // int. Example: after the year constructor was returned, next is 1, so case 0 runs and
        // yearVal receives the year. On the very first call next is 0, so case -1 does nothing.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
            {
              SchemaException.errN(yearConstrOrNull);
              yearVal = yearConstrOrNull.dispose().asInt();
              yearConstrOrNull = null;
              break;
            }
            case 1:
            {
              SchemaException.errN(monthConstrOrNull);
              monthVal = monthConstrOrNull.dispose().asInt();
              monthConstrOrNull = null;
              break;
            }
            case 2:
            {
              SchemaException.errN(dayConstrOrNull);
              dayVal = dayConstrOrNull.dispose().asInt();
              dayConstrOrNull = null;
              break;
            }
            case 3:
            {
              SchemaException.errN(hourConstrOrNull);
              hourVal = hourConstrOrNull.dispose().asInt();
              hourConstrOrNull = null;
              break;
            }
            case 4:
            {
              SchemaException.errN(minuteConstrOrNull);
              minuteVal = minuteConstrOrNull.dispose().asInt();
              minuteConstrOrNull = null;
              break;
            }
            case 5:
            {
              SchemaException.errN(secondConstrOrNull);
              secondVal = secondConstrOrNull.dispose().asInt();
              secondConstrOrNull = null;
              break;
            }
            case 6:
            {
              SchemaException.errN(milisecConstrOrNull);
              milisecVal = milisecConstrOrNull.dispose().asInt();
              milisecConstrOrNull = null;
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        // Closing the previous field first keeps at most one SimpleConstr open at a time; asking
        // for an eighth field reaches the default and throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
            {
              yearConstrOrNull = SimpleConstr.create();
              return yearConstrOrNull;
            }
            case 1:
            {
              monthConstrOrNull = SimpleConstr.create();
              return monthConstrOrNull;
            }
            case 2:
            {
              dayConstrOrNull = SimpleConstr.create();
              return dayConstrOrNull;
            }
            case 3:
            {
              hourConstrOrNull = SimpleConstr.create();
              return hourConstrOrNull;
            }
            case 4:
            {
              minuteConstrOrNull = SimpleConstr.create();
              return minuteConstrOrNull;
            }
            case 5:
            {
              secondConstrOrNull = SimpleConstr.create();
              return secondConstrOrNull;
            }
            case 6:
            {
              milisecConstrOrNull = SimpleConstr.create();
              return milisecConstrOrNull;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        // No case is listed, so every call throws, after the previous field has already been
        // disposed and next has advanced.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: {
              throw SchemaException.err();
            }
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires all seven fields to have been requested (next == 7) and done not to have run
        // yet. The disposePrevious call here captures the last field, milisec, which no later
        // nextFieldConstr call would close.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 7);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; each call creates a new Datetime from the stored values.
     */
    public Datetime dispose() {
      SchemaException.ensure(isDone);
      return Datetime.create(yearVal, monthVal, dayVal, hourVal, minuteVal, secondVal, milisecVal);
    }
  }

  /**
   * Each call returns a new, independent builder.
   */
  public static final Constr constructor() { return new Constr(); }
}
