/*
 * Immutable table-cell value holding a column span, a row span and a required RSCell, with value
 * equality, a cached hash and two schema-runtime views. Reading goes through schemaStructTrav,
 * which exposes the fields by index: 0 colspan, 1 rowspan, 2 cell. Building goes through Constr,
 * whose untyped StructConstr must get those fields in that same order, then done, then dispose.
 * Every set method returns a new instance and leaves this one as it is.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;

public class RSTableCell extends SchemaTraverser implements ImmObject {
  public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableCell";
  private static final int TYPE_HASH = -436948721;
  /**
   * Lazily filled hash cache; 0 means not computed yet, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final int colspan;
  private final int rowspan;
  private final lorvotec.reportschema.document.RSCell cell;
  private static final int DEFAULT_COLSPAN_VALUE = 1;
  private static final int DEFAULT_ROWSPAN_VALUE = 1;
  private RSTableCell(int colspan, int rowspan, lorvotec.reportschema.document.RSCell cell) {
    this.colspan = colspan;
    this.rowspan = rowspan;
    this.cell = cell;
  }

  @SuppressWarnings("unused")
  public static RSTableCell create(int colspan, int rowspan, lorvotec.reportschema.document.RSCell cell) {
    schema.runtime.err.SchemaException.ensure((1 >= 1));
    schema.runtime.err.SchemaException.ensure((1 >= 1));
    schema.runtime.err.SchemaException.ensure((cell != null));
    return new RSTableCell(colspan, rowspan, cell);
  }

  public int getColspan() {
    return colspan;
  }
  public int getRowspan() {
    return rowspan;
  }
  public lorvotec.reportschema.document.RSCell getCell() {
    return cell;
  }

  /**
   * Copy-on-write setter: builds a new cell with the given colspan and the other two fields
   * unchanged.
   */
  public RSTableCell setColspan(int colspan) {
    schema.runtime.err.SchemaException.ensure((1 >= 1));
    return new RSTableCell(colspan, rowspan, cell);
  }
  public RSTableCell setRowspan(int rowspan) {
    schema.runtime.err.SchemaException.ensure((1 >= 1));
    return new RSTableCell(colspan, rowspan, cell);
  }
  public RSTableCell setCell(lorvotec.reportschema.document.RSCell cell) {
    schema.runtime.err.SchemaException.ensure((cell != null));
    return new RSTableCell(colspan, rowspan, cell);
  }

  @SuppressWarnings({"all","unused"})
  public boolean equals(Object obj) {
    // Type test first, so a null or differently typed argument gives false before eq is reached.
    return (obj instanceof RSTableCell) && (eq(((RSTableCell) obj)));
  }

  @SuppressWarnings({"all","unused"})
  public boolean eq(RSTableCell obj) {
    if ((obj == null)) {
      return false;
    }
    if ((this == obj)) {
      return true;
    }
    // Compares field by field; the cell part uses RSCell.eq, so two table cells holding distinct
    // but equal RSCell values are equal.
    return (eqColspan(this, obj) && eqRowspan(this, obj) && eqCell(this, obj));
  }

  private static boolean eqColspan(RSTableCell o1, RSTableCell o2) {
    int f1 = o1.getColspan();
    int f2 = o2.getColspan();
    return (f1 == f2);
  }
  private static boolean eqRowspan(RSTableCell o1, RSTableCell o2) {
    int f1 = o1.getRowspan();
    int f2 = o2.getRowspan();
    return (f1 == f2);
  }
  private static boolean eqCell(RSTableCell o1, RSTableCell o2) {
    lorvotec.reportschema.document.RSCell f1 = o1.getCell();
    lorvotec.reportschema.document.RSCell f2 = o2.getCell();
    // Null-aware: two nulls match and one null does not; otherwise RSCell.eq decides.
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }

  @SuppressWarnings("unused")
  public String toString() {
    // Produces for example "{colspan=2, rowspan=1, cell=...}", where the cell part is the RSCell's
    // own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("colspan");
    out.append("=");
    out.append(getColspan());
    out.append(", ");
    out.append("rowspan");
    out.append("=");
    out.append(getRowspan());
    out.append(", ");
    out.append("cell");
    out.append("=");
    out.append(getCell());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    int h;
    // Computed at most once per instance in the normal case; all fields are final, so the cached
    // value stays valid.
    if ((this.hash == 0)) {
      h = RSTableCell.TYPE_HASH;
      // Starting from TYPE_HASH, each field's value, shifted by its own fixed constant, is XORed
      // into the running hash.
      h = (h ^ (this.colspan - 1454007942));
      h = (h ^ (this.rowspan - 1016195884));
      h = (h ^ (this.cell.hashCode() - 606148942));
      // A result of exactly 0 is replaced by TYPE_HASH so that 0 keeps meaning "not computed" and
      // the work is not redone on every call.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }
    return this.hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex) {
        // The two ints are wrapped as simple traversers over SimpleVal ints, the cell is returned
        // as its own traverser, and any other index raises a SchemaException.
        switch (fieldIndex) {
          case (0) : {
            return new schema.runtime.accessors.traversers.SchemaTraverser() {
              public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                return schema.runtime.accessors.types.SimpleVal.createInt(getColspan());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case (1) : {
            return new schema.runtime.accessors.traversers.SchemaTraverser() {
              public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                return schema.runtime.accessors.types.SimpleVal.createInt(getRowspan());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case (2) : {
            return getCell();
          }

          default: {
            throw schema.runtime.err.SchemaException.err();
          }

        }
      }

      public boolean isDefault(final int fieldIndex) {
        // Only the two spans have a default, the value 1, and the cell is never reported as
        // default; for example, colspan 1 and rowspan 3 give true for index 0 and false for index
        // 1.
        switch (fieldIndex) {
          case (0) : {
            return (1 == getColspan());
          }
          case (1) : {
            return (1 == getRowspan());
          }
          default: {
            return false;
          }

        }
      }

    };
  }

  /**
   * Builder driven by the schema runtime: the counter next tracks which field comes next, the
   * previous field's value is pulled from its sub-constructor when the next step starts, and
   * dispose builds the RSTableCell only after done.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    /**
     * Sub-constructors for the field now being read; null when that field has not started or was
     * filled by skipNextDefField.
     */
    private schema.runtime.accessors.constructors.SimpleConstr colspanConstrOrNull = null;
    private schema.runtime.accessors.constructors.SimpleConstr rowspanConstrOrNull = null;
    private lorvotec.reportschema.document.RSCell.Constr cellConstrOrNull = null;
    private int colspanVal;
    private int rowspanVal;
    private lorvotec.reportschema.document.RSCell cellVal;
    private Constr() {
    }

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        private void disposePrevious() {
          // Finalizes the field at index next - 1, where -1 means nothing has started yet; the
          // null checks for 0 and 1 cover fields that skipNextDefField already stored without a
          // sub-constructor.
          switch ((next - 1)) {
            case (-1) : {
            }
            break;
            case (0) : {
              if ((colspanConstrOrNull != null)) {
                colspanVal = colspanConstrOrNull.dispose().asInt();
                colspanConstrOrNull = null;
              }
              break;
            }
            case (1) : {
              if ((rowspanConstrOrNull != null)) {
                rowspanVal = rowspanConstrOrNull.dispose().asInt();
                rowspanConstrOrNull = null;
              }
              break;
            }
            case (2) : {
              // The cell has neither a default nor an optional skip, so index 2 can only have been
              // entered through nextFieldConstr; errN is called on its sub-constructor before
              // dispose.
              schema.runtime.err.SchemaException.errN(cellConstrOrNull);
              cellVal = cellConstrOrNull.dispose();
              cellConstrOrNull = null;
              break;
            }
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Post-increment: the switch sees the index of the field now starting while next already
          // points past it. For example, the first call sees 0 and leaves next at 1, so the
          // following step's disposePrevious handles index 0.
          switch ((next++)) {
            case (0) : {
              colspanConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return colspanConstrOrNull;
            }
            case (1) : {
              rowspanConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              return rowspanConstrOrNull;
            }
            case (2) : {
              cellConstrOrNull = lorvotec.reportschema.document.RSCell.constructor();
              return cellConstrOrNull.asUntyped();
            }
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public void skipNextOptField() {
          disposePrevious();
          // None of the three fields is optional, so every call throws after finalizing the
          // previous field.
          switch ((next++)) {
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public void skipNextDefField() {
          disposePrevious();
          // Stores a span's default of 1 directly; index 2 throws because the cell has no default.
          switch ((next++)) {
            case (0) : {
              colspanVal = 1;
              break;
            }
            case (1) : {
              rowspanVal = 1;
              break;
            }
            default: {
              throw schema.runtime.err.SchemaException.err();
            }

          }
        }

        public void done() {
          schema.runtime.err.SchemaException.ensure(!isDone);
          // Requires all three fields to be started or skipped, then finalizes the cell. Trace:
          // nextFieldConstr (colspan), skipNextDefField (rowspan = 1), nextFieldConstr (cell),
          // done finds next at 3 and takes the cell from its sub-constructor.
          schema.runtime.err.SchemaException.ensure((next == 3));
          disposePrevious();
          isDone = true;
        }

      };
    }

    public RSTableCell dispose() {
      schema.runtime.err.SchemaException.ensure(isDone);
      // Allowed only after done; passes the gathered values through create, so the cell check
      // applies here too.
      return RSTableCell.create(colspanVal, rowspanVal, cellVal);
    }

  }
  @SuppressWarnings("unused")
  public static final Constr constructor() {
    return new Constr();
  }

}
