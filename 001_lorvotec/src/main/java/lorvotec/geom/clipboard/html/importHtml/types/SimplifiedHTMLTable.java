/*
 * Holds an immutable table value made of a style, column groups and rows, all three required to be
 * non-null. Equality compares the three parts in order, and the hash is computed lazily and
 * cached. The schema runtime reads the parts by index 0 to 2. It builds a table through Constr,
 * which needs every field supplied in that order, because none is optional and any skip throws.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SimplifiedHTMLTable extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  public static final String TYPE_NAME = "SimplifiedHTMLTable";
  /**
   * Seeds hashCode and replaces a computed zero, so that zero in hash always means "not computed".
   */
  private static final int TYPE_HASH = 1989938795;
  private int hash = 0;

  private final SimplifiedHTMLTableStyle style;
  private final SimplifiedHTMLColGroups colGroups;
  private final SimplifiedHTMLTableRows cells;

  private SimplifiedHTMLTable(SimplifiedHTMLTableStyle style, SimplifiedHTMLColGroups colGroups, SimplifiedHTMLTableRows cells) {

    this.style = style;
    this.colGroups = colGroups;
    this.cells = cells;
  }

  /**
   * The private constructor is reached only through create and the setters, which check too. Every
   * instance therefore has all three parts non-null.
   */
  public static SimplifiedHTMLTable create(SimplifiedHTMLTableStyle /*NN*/ style, SimplifiedHTMLColGroups /*NN*/ colGroups, SimplifiedHTMLTableRows /*NN*/ cells) {
    SchemaException.ensure(style != null);
    SchemaException.ensure(colGroups != null);
    SchemaException.ensure(cells != null);
    return new SimplifiedHTMLTable(style, colGroups, cells);
  }

  public SimplifiedHTMLTableStyle /*NN*/ getStyle() {
    return style;
  }

  public SimplifiedHTMLColGroups /*NN*/ getColGroups() {
    return colGroups;
  }

  public SimplifiedHTMLTableRows /*NN*/ getCells() {
    return cells;
  }

  /**
   * Each setter rejects null and returns a new table with a fresh hash cache, leaving this one
   * unchanged.
   */
  public SimplifiedHTMLTable setStyle(SimplifiedHTMLTableStyle /*NN*/ style) {
    SchemaException.ensure(style != null);
    return new SimplifiedHTMLTable(style, colGroups, cells);
  }

  public SimplifiedHTMLTable setColGroups(SimplifiedHTMLColGroups /*NN*/ colGroups) {
    SchemaException.ensure(colGroups != null);
    return new SimplifiedHTMLTable(style, colGroups, cells);
  }

  public SimplifiedHTMLTable setCells(SimplifiedHTMLTableRows /*NN*/ cells) {
    SchemaException.ensure(cells != null);
    return new SimplifiedHTMLTable(style, colGroups, cells);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof SimplifiedHTMLTable && eq((SimplifiedHTMLTable) obj);
  }

  /**
   * A null argument gives false and the same reference gives true. Otherwise style, column groups
   * and cells are compared in that order, stopping at the first mismatch.
   */
  public boolean eq(SimplifiedHTMLTable obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqStyle(this, obj) && eqColGroups(this, obj) && eqCells(this, obj);
  }

  private static boolean eqStyle(SimplifiedHTMLTable o1, SimplifiedHTMLTable o2) {
    SimplifiedHTMLTableStyle f1 = o1.getStyle();
    SimplifiedHTMLTableStyle f2 = o2.getStyle();
    // The null branches are never taken for checked instances, so in practice this reduces to the
    // part's own eq.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqColGroups(SimplifiedHTMLTable o1, SimplifiedHTMLTable o2) {
    SimplifiedHTMLColGroups f1 = o1.getColGroups();
    SimplifiedHTMLColGroups f2 = o2.getColGroups();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqCells(SimplifiedHTMLTable o1, SimplifiedHTMLTable o2) {
    SimplifiedHTMLTableRows f1 = o1.getCells();
    SimplifiedHTMLTableRows f2 = o2.getCells();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("style=");
    out.append(getStyle());
    out.append(", ");
    out.append("colGroups=");
    out.append(getColGroups());
    out.append(", ");
    out.append("cells=");
    out.append(getCells());
    out.append("}");
    return out.toString();
  }

  /**
   * Needs no null guards, because every instance holds three non-null parts. Int arithmetic wraps
   * on overflow.
   */
  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (style.hashCode() - 1595512223);
      h ^= (colGroups.hashCode() + 1600298020);
      h ^= (cells.hashCode() - 1610747903);
      // A zero result is swapped for TYPE_HASH so the cache check above does not recompute it on
      // every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Indices match the Constr order: 0 = style, 1 = colGroups, 2 = cells. Any other index
      // throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return getStyle();
          case 1: return getColGroups();
          case 2: return getCells();
          default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }


  /**
   * Builder driven by the schema runtime. next counts the fields started, and each field's
   * sub-constructor is kept until the following call finishes it into the matching *Val field.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private SimplifiedHTMLTableStyle.Constr styleConstrOrNull = null;
    private SimplifiedHTMLColGroups.Constr colGroupsConstrOrNull = null;
    private SimplifiedHTMLTableRows.Constr cellsConstrOrNull = null;

    private SimplifiedHTMLTableStyle styleVal;
    private SimplifiedHTMLColGroups colGroupsVal;
    private SimplifiedHTMLTableRows cellsVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field started last, at index next - 1 (-1 means none yet). Every field is
          // required, so unlike the margin builder there is no path that leaves a value null on
          // purpose.
          switch (next - 1) {
            case -1: break;
            case 0:
              SchemaException.errN(styleConstrOrNull);
              styleVal = styleConstrOrNull.dispose();
              styleConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(colGroupsConstrOrNull);
              colGroupsVal = colGroupsConstrOrNull.dispose();
              colGroupsConstrOrNull = null;
              break;
            case 2:
              SchemaException.errN(cellsConstrOrNull);
              cellsVal = cellsConstrOrNull.dispose();
              cellsConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Post-increment: the returned constructor belongs to the current index, and next then
          // moves to the following field.
          switch (next++) {
            case 0: styleConstrOrNull = SimplifiedHTMLTableStyle.constructor(); return styleConstrOrNull.asUntyped();
            case 1: colGroupsConstrOrNull = SimplifiedHTMLColGroups.constructor(); return colGroupsConstrOrNull.asUntyped();
            case 2: cellsConstrOrNull = SimplifiedHTMLTableRows.constructor(); return cellsConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        // The table has no optional fields, so this finishes the previous field and then always
        // throws.
        @Override public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }
        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }
        @Override public void done() {
          SchemaException.ensure(!isDone);
          // done is accepted only once, and only after all three fields were started. It then
          // finishes the last one, cells.
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Usable only after done(). create re-applies its non-null checks to the collected values, and
     * each call returns a new table.
     */
    public SimplifiedHTMLTable dispose() {
      SchemaException.ensure(isDone);
      return create(styleVal, colGroupsVal, cellsVal);
    }
  }
  public static final Constr constructor() { return new Constr(); }
}
