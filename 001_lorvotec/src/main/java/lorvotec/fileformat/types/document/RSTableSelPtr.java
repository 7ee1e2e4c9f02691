/*
 * Holds an immutable pointer to one table cell, given as an int row and an int column. Setters
 * return a new pointer with one coordinate replaced. Equality compares both ints, hashCode mixes
 * them into a cached value, and toString prints {row=r, col=c}. schemaStructTrav exposes row and
 * col as simple int fields 0 and 1. The nested Constr rebuilds a pointer from two int values
 * received in that order through an untyped struct builder.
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

//START OF GENERATED CODE
public class RSTableSelPtr extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableSelPtr";
  /**
   * Seeds hashCode, and replaces a mixed hash that comes out as zero.
   */
  private static final int TYPE_HASH = 1457117345;

  //INSTANCE FIELDS
  private final int row;
  /**
   * No range is enforced on either coordinate, so any int, including a negative one, is stored as
   * given.
   */
  private final int col;

  //CONSTRUCTORS
  private RSTableSelPtr(int row
                       , int col
                       ) {
    this.row = row;
    this.col = col;
  }
  public static RSTableSelPtr create(int row
                                    , int col
                                    ) {
    SchemaException.ensure((true) /* int */);
    SchemaException.ensure((true) /* int */);
    return new RSTableSelPtr(row
                           , col
                           );
  }

  //GETTERS
  public int getRow() {
    return row;
    
  }
  public int getCol() {
    return col;
    
  }

  //SETTERS
  public RSTableSelPtr setRow(int row) {
    SchemaException.ensure((true) /* int */);
    // The unchanged coordinate is copied into a fresh pointer, so existing references keep their
    // values.
    return new RSTableSelPtr(row
                           , this.col
                           );
  }
  public RSTableSelPtr setCol(int col) {
    SchemaException.ensure((true) /* int */);
    return new RSTableSelPtr(this.row
                           , col
                           );
  }

  //EQU FUNCTIONS
  public boolean equals(Object obj) {
    // instanceof filters out null and other types before eq is reached.
    return obj instanceof RSTableSelPtr && eq((RSTableSelPtr)obj);
  }
  public boolean eq(RSTableSelPtr obj) {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    // Row is compared first, so a row mismatch skips the column comparison.
    return (eqRow(this, obj)
              && eqCol(this, obj)
              );  }
  private static boolean eqRow(RSTableSelPtr o1, RSTableSelPtr o2) {
    int f1 = o1.getRow();
    int f2 = o2.getRow();
    return f1 == f2;
  }
  private static boolean eqCol(RSTableSelPtr o1, RSTableSelPtr o2) {
    int f1 = o1.getCol();
    int f2 = o2.getCol();
    return f1 == f2;
  }

  //PRINT FUNCTIONS
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("row=");
    out.append(getRow());
    out.append(", ");
    out.append("col=");
    out.append(getCol());
    out.append("}");
    return out.toString();
  }

  //HASH FUNCTIONS
  private int hash = 0;
  public int hashCode() {
    // Zero marks the cached hash as unset, so the value is computed on the first call only.
    if(hash == 0) {
      int h = TYPE_HASH;
      // For row 0 and col 0, h becomes TYPE_HASH ^ 1227387530 ^ 1227373104. Larger coordinates can
      // push the additions past the int range, where they wrap silently.
      h ^= row + 1227387530;
      h ^= col + 1227373104;
      // A zero result is replaced by TYPE_HASH so it can never be confused with the unset marker.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  //RUNTIME TYPE FUNCTIONS
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          // Each request builds a new wrapper that reports a simple int read from this pointer.
          case 0: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(RSTableSelPtr.this.getRow());
            }
            public boolean schemaIsSimple() { return true; }
            //TODO validate
          };
          case 1: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(RSTableSelPtr.this.getCol());
            }
            public boolean schemaIsSimple() { return true; }
            //TODO validate
          };
          default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        //TODO handle default
        return false;
      }
    };
  }

  //CONSTRUCTOR
  public static class Constr {
    /**
     * Is 1 while the row builder is open and 2 while the col builder is open.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr rowConstrOrNull = null;
        private SimpleConstr colConstrOrNull = null;

    private int rowVal;
private int colVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Reads the closed builder's value with asInt into rowVal or colVal, depending on which
        // field was opened last.
        private void disposePrevious() {
          switch(next-1) {
            case 0: {
              SchemaException.errN(rowConstrOrNull);
              rowVal = rowConstrOrNull.dispose().asInt();
              rowConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(colConstrOrNull);
              colVal = colConstrOrNull.dispose().asInt();
              colConstrOrNull = null;
              break;
            }
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }
        // On the first call nothing is closed and the row builder is returned. The second call
        // stores the row and returns the col builder, and a third call stores the col and then
        // throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0: {
              rowConstrOrNull = SimpleConstr.create();
              return rowConstrOrNull;
            }
            case 1: {
              colConstrOrNull = SimpleConstr.create();
              return colConstrOrNull;
            }
            default:
              throw SchemaException.err();
          }
        }
        // Neither coordinate is optional, so any skip request throws after the pending field is
        // closed.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          //TODO skip default
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // Both coordinates must have been opened, and the pending col builder is then closed.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done, since rowVal and colVal are filled only as the builders are closed.
     */
    public RSTableSelPtr dispose() {
      SchemaException.ensure(isDone);
      return RSTableSelPtr.create(rowVal
                                   , colVal
                                   );
    }
  }

  /**
   * The StructConstr returned by asUntyped shares this object's counter and values, so one Constr
   * builds one pointer.
   */
  public static final Constr constructor() {
    return new Constr();
  }
  //END OF GENERATED CODE
}
