/*
 * Immutable schema struct with one field, the SPResultColArray of result columns. create and
 * setCols reject null and build new instances. eq compares the column arrays with
 * SPResultColArray.eq, hashCode is computed once and cached, and schemaStructTrav exposes the
 * array as field 0. The nested Constr lets a schema reader build the value in three steps: open
 * the single field, fill its array builder, then call done before dispose.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SPResultDef extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

  public static final String TYPE_NAME = "SPResultDef";

  private static final int TYPE_HASH = -1474895669;

  /**
   * Cached hash; 0 means not computed yet.
   */
  private int hash = 0;

  private final SPResultColArray cols;

  private SPResultDef(SPResultColArray cols) {
    this.cols = cols;
  }

  /**
   * This null check also covers values built through Constr.dispose.
   */
  public static SPResultDef create(SPResultColArray cols) {
    SchemaException.ensure(cols != null);
    return new SPResultDef(cols);
  }

  public SPResultColArray getCols() {
    return cols;
  }

  public SPResultDef setCols(SPResultColArray cols) {
    SchemaException.ensure(cols != null);
    return new SPResultDef(cols);
  }

  @Override()
  public boolean equals(Object obj) {
    return obj instanceof SPResultDef && eq((SPResultDef)obj);
  }

  /**
   * A null argument gives false; identical references return true before the arrays are compared.
   */
  public boolean eq(SPResultDef obj) {
    if ( obj == null ) return false;
    boolean res;
    if ( this == obj ) res = true;
    else if ( ! eqCols(this, obj) ) res = false;
    else res = true;
    return res;
  }

  private static boolean eqCols(SPResultDef o1, SPResultDef o2) {
    SPResultColArray f1 = o1.getCols();
    SPResultColArray f2 = o2.getCols();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  @Override()
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("cols=");
    out.append(getCols());
    out.append("}");
    return out.toString();
  }

  @Override()
  public int hashCode() {
    // Computed once: cols is final, so later calls return the stored value.
    if ( hash == 0 ) {
      int h = TYPE_HASH;
      {
        h ^= cols.hashCode() - 606139325;
      }
      // A result of 0 is replaced with TYPE_HASH so the cache never looks unset.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override()
  public boolean schemaIsStruct() {
    return true;
  }

  @Override()
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override()
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Only index 0 exists; the array is itself a traverser and is returned directly.
        switch (fieldIndex) {
          case 0:           return getCols();
          default: throw SchemaException.err();
        }
      }

      @Override()
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr {
    /**
     * 0 before the cols field is opened and 1 after; done requires 1.
     */
    private int next = 0;

    private boolean isDone = false;

    private SPResultColArray.Constr colsConstrOrNull = null;

    private SPResultColArray colsVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Case 0 finishes the array builder into colsVal; -1 means no field is open yet.
          switch (next - 1) {
            case -1:             break;
            case 0: {
              SchemaException.errN(colsConstrOrNull);
              colsVal = colsConstrOrNull.dispose();
              colsConstrOrNull = null;
              break;
            }
            default:             throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:             colsConstrOrNull = SPResultColArray.constructor();
            return colsConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // The single field is required, so skipping throws after finishing any open field.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:             throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(! isDone);
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Requires done; create then rejects a null colsVal.
     */
    public SPResultDef dispose() {
      SchemaException.ensure(isDone);
      return SPResultDef.create(colsVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
