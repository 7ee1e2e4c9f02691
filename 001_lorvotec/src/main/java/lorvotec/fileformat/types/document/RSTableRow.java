/*
 * Wraps one RSTableCells value as an immutable table row whose cells field cannot be null. create
 * and setCells both check for null, and setCells returns a new row instead of changing this one.
 * Equality, hashing and printing delegate to the cells value, and schemaStructTrav exposes it as
 * field 0. The nested Constr rebuilds a row from a single field received through an untyped struct
 * builder.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//START OF GENERATED CODE

public class RSTableRow extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableRow";
  private static final int TYPE_HASH = 540108941;

  //INSTANCE FIELDS
  private final RSTableCells cells;

  //CONSTRUCTORS
  private RSTableRow(RSTableCells cells
                    ) {
    this.cells = cells;
  }
  public static RSTableRow create(RSTableCells cells
                                 ) {
    // The private constructor does no check, so a null cells value is refused here.
    SchemaException.ensure(cells != null);
    return new RSTableRow(cells
                         );
  }

  //GETTERS
  public RSTableCells getCells() {
    return cells;
    
  }

  //SETTERS
  public RSTableRow setCells(RSTableCells cells) {
    SchemaException.ensure(cells != null);
    return new RSTableRow(cells
                         );
  }

  //EQU FUNCTIONS
  public boolean equals(Object obj) {
    // A null or foreign object fails instanceof and yields false.
    return obj instanceof RSTableRow && eq((RSTableRow)obj);
  }
  public boolean eq(RSTableRow obj) {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    return (eqCells(this, obj)
              );  }
  private static boolean eqCells(RSTableRow o1, RSTableRow o2) {
    RSTableCells f1 = o1.getCells();
    RSTableCells f2 = o2.getCells();
    // Cells are compared by value through RSTableCells.eq.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  //PRINT FUNCTIONS
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("cells=");
    // Prints as {cells=...}, with the text coming from RSTableCells.toString.
    out.append(getCells());
    out.append("}");
    return out.toString();
  }

  //HASH FUNCTIONS
  private int hash = 0;
  public int hashCode() {
    // Zero marks the hash as unset, and mapping a zero result to TYPE_HASH below keeps that marker
    // from coming back once a value has been computed.
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= cells.hashCode() - 1610747903;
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
          // The single field is itself a SchemaTraverser, so it is returned directly, and any
          // other index throws.
          case 0: return RSTableRow.this.getCells();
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
     * Becomes 1 once the cells builder has been handed out, and done requires exactly that value.
     */
    private int next = 0;
    private boolean isDone = false;

    private RSTableCells.Constr cellsConstrOrNull = null;

    private RSTableCells cellsVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // With next at 1 this closes the cells builder into cellsVal; at 0 nothing has been opened
        // yet, and any other value throws.
        private void disposePrevious() {
          switch(next-1) {
            case 0: {
              SchemaException.errN(cellsConstrOrNull);
              cellsVal = cellsConstrOrNull.dispose();
              cellsConstrOrNull = null;
              break;
            }
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }
        // A second call still closes the cells builder in disposePrevious before the switch
        // throws, since next is then 1.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0: {
              cellsConstrOrNull = RSTableCells.constructor();
              return cellsConstrOrNull.asUntyped();
            }
            default:
              throw SchemaException.err();
          }
        }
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
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; the row is then built through create from the finished cells value.
     */
    public RSTableRow dispose() {
      SchemaException.ensure(isDone);
      return RSTableRow.create(cellsVal
                                     );
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
  //END OF GENERATED CODE
}
