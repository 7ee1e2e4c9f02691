/*
 * Holds an immutable pair of int positions and exposes it to the schema runtime in two directions.
 * For reading, schemaStructTrav returns a struct traverser that maps field index 0 to parElemPos
 * and index 1 to charPos as simple int values. For building, constructor() returns a Constr whose
 * untyped view is driven in a fixed order: nextFieldConstr for field 0, then for field 1, then
 * done, after which Constr.dispose yields the instance. The set methods return new instances and
 * leave this one unchanged, so equality and the cached hash stay valid.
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

/**
 * The value object is also its own schema traverser, so an instance can be passed wherever a
 * SchemaTraverser is expected.
 */
public class RSSelTextPtr extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "RSSelTextPtr";

  private static final int TYPE_HASH = 1368471016;

  private int hash = 0;

  private final int parElemPos;

  private final int charPos;

  private RSSelTextPtr(final int parElemPos,
                       final int charPos) {
    this.parElemPos = parElemPos;
    this.charPos = charPos;
  }

  public static RSSelTextPtr create(final int parElemPos,
                                    final int charPos) {
    SchemaException.ensure(true);

    SchemaException.ensure(true);

    return new RSSelTextPtr(parElemPos, charPos);
  }

  public int getParElemPos() {
    return parElemPos;
  }

  public int getCharPos() {
    return charPos;
  }

  /**
   * Returns a copy with only parElemPos replaced; the copy starts with an uncomputed hash of its
   * own.
   */
  public RSSelTextPtr setParElemPos(int parElemPos) {
    SchemaException.ensure(true);

    return new RSSelTextPtr(parElemPos, charPos);
  }

  public RSSelTextPtr setCharPos(int charPos) {
    SchemaException.ensure(true);

    return new RSSelTextPtr(parElemPos, charPos);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSSelTextPtr && eq((RSSelTextPtr)obj);
  }

  /**
   * A null argument gives false, and the same reference gives true without comparing fields;
   * otherwise both int fields must match.
   */
  public boolean eq(RSSelTextPtr obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqParElemPos(this, obj) && eqCharPos(this, obj);
  }

  private static boolean eqParElemPos(RSSelTextPtr o1, RSSelTextPtr o2) {
    int f1 = o1.getParElemPos();
    int f2 = o2.getParElemPos();
    return f1 == f2;
  }

  private static boolean eqCharPos(RSSelTextPtr o1, RSSelTextPtr o2) {
    int f1 = o1.getCharPos();
    int f2 = o2.getCharPos();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("parElemPos=");
    out.append(getParElemPos());
    out.append(", ");
    out.append("charPos=");
    out.append(getCharPos());
    out.append("}");
    return out.toString();
  }

  // Cached lazily; a zero value means the hash has not been computed yet.
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field gets a different offset, and int subtraction wraps on overflow as Java defines
      // it; for example, parElemPos 0 XORs in -744877644.
      h ^= (parElemPos - 744877644);
      h ^= (charPos - 1664630834);
      // A computed zero is stored as TYPE_HASH so the zero sentinel is never cached and the hash
      // is not recomputed on every call.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Each call builds a fresh traverser over this instance's fields; an index other than 0 or 1
   * throws through SchemaException.err().
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(getParElemPos());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };

          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(getCharPos());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };

          default:
            throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Gathers the two int values while the runtime walks the struct. The counter next holds how many
   * field constructors have been started, and each field's value is read out of its SimpleConstr
   * only when the following step begins.
   */
  public static class Constr {
    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr parElemPosConstrOrNull = null;

    private SimpleConstr charPosConstrOrNull = null;

    private int parElemPosVal;

    private int charPosVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Collects the field started by the previous step, chosen by next - 1. With next 0 nothing
        // has started yet, with next 1 the parElemPos constructor is read as an int and released,
        // and with next 2 the charPos one is.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(parElemPosConstrOrNull);
              parElemPosVal = parElemPosConstrOrNull.dispose().asInt();
              parElemPosConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(charPosConstrOrNull);
              charPosVal = charPosConstrOrNull.dispose().asInt();
              charPosConstrOrNull = null;
              break;

            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment lets the switch see the current index while next already points
          // past it; for example, the first call matches case 0 and leaves next at 1.
          switch (next++) {
            case 0:
              parElemPosConstrOrNull = SimpleConstr.create();
              return parElemPosConstrOrNull;

            case 1:
              charPosConstrOrNull = SimpleConstr.create();
              return charPosConstrOrNull;

            default:
              throw SchemaException.err();
          }
        }

        // No field of this struct can be skipped, so every call throws, with next already advanced
        // by then.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();}

        }

        public void skipNextDefField() {
          throw SchemaException.err();}

        // Done is accepted once, and only after both fields were started (next == 2); the closing
        // disposePrevious collects charPos.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done(), because only then are both int values filled.
     */
    public RSSelTextPtr dispose() {
      SchemaException.ensure(isDone);
      return RSSelTextPtr.create(parElemPosVal, charPosVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
