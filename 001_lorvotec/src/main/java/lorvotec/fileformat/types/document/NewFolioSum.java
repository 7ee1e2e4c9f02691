/*
 * Holds an immutable pair of a query variable reference (expr) and a FolioSumKind, both required.
 * Instances come from create, which checks both fields for null; setExpr and setKind return
 * modified copies instead of changing this object. The schema runtime reads the two fields by
 * index through schemaStructTrav. It builds new instances through Constr, which opens one nested
 * builder per field in order, collects each finished value when the next field starts or when done
 * runs, and finally passes the values to create.
 */
package lorvotec.fileformat.types.document;

public class NewFolioSum
  extends schema.runtime.accessors.traversers.SchemaTraverser
  implements schema.runtime.datatypes.ImmObject {

  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.document.MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "NewFolioSum";

  /**
   * Seed for hashCode, and the stored hash whenever the computed one is zero.
   */
  private static final int TYPE_HASH = -1071355390;

  /**
   * Cached hash, where zero means not yet computed.
   */
  private int hash = 0;

  private final lorvotec.fileformat.types.query.RSQueryVarRef expr;
  private final lorvotec.fileformat.types.document.FolioSumKind kind;

  private NewFolioSum(final lorvotec.fileformat.types.query.RSQueryVarRef expr, final lorvotec.fileformat.types.document.FolioSumKind kind) {
    this.expr = expr;
    this.kind = kind;
  }

  public static NewFolioSum create(final lorvotec.fileformat.types.query.RSQueryVarRef expr, final lorvotec.fileformat.types.document.FolioSumKind kind) {
    schema.runtime.err.SchemaException.ensure(expr != null);
    schema.runtime.err.SchemaException.ensure(kind != null);
    return new lorvotec.fileformat.types.document.NewFolioSum(expr, kind);
  }

  public lorvotec.fileformat.types.query.RSQueryVarRef getExpr() {
    return expr;
  }

  public lorvotec.fileformat.types.document.FolioSumKind getKind() {
    return kind;
  }

  /**
   * Returns a new object that shares kind; the copy starts with hash 0 and computes its own.
   */
  public NewFolioSum setExpr(final lorvotec.fileformat.types.query.RSQueryVarRef expr) {
    schema.runtime.err.SchemaException.ensure(expr != null);
    return new lorvotec.fileformat.types.document.NewFolioSum(expr, kind);
  }

  public NewFolioSum setKind(final lorvotec.fileformat.types.document.FolioSumKind kind) {
    schema.runtime.err.SchemaException.ensure(kind != null);
    return new lorvotec.fileformat.types.document.NewFolioSum(expr, kind);
  }

  public boolean equals(Object obj) {
    return (obj instanceof lorvotec.fileformat.types.document.NewFolioSum) && eq((lorvotec.fileformat.types.document.NewFolioSum) obj);
  }

  public boolean eq(final NewFolioSum obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Compares expr first and then kind, each with the field type's own eq; a mismatch in expr
    // skips the kind check.
    return
      eqExpr(this, obj)
      && eqKind(this, obj);
  }

  private static boolean eqExpr(final NewFolioSum o1, final NewFolioSum o2) {
    final lorvotec.fileformat.types.query.RSQueryVarRef f1 = o1.getExpr();
    final lorvotec.fileformat.types.query.RSQueryVarRef f2 = o2.getExpr();
    return (f1 == null) ? (f2 == null) : (
      f2 != null && f1.eq(f2));
  }

  private static boolean eqKind(final NewFolioSum o1, final NewFolioSum o2) {
    final lorvotec.fileformat.types.document.FolioSumKind f1 = o1.getKind();
    final lorvotec.fileformat.types.document.FolioSumKind f2 = o2.getKind();
    return (f1 == null) ? (f2 == null) : (
      f2 != null && f1.eq(f2));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
      out.append("expr=");
    out.append(getExpr());
    out.append(", ");
        out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field's hash is offset by its own constant before the XOR, so the struct hash depends
      // on which field holds which value.
      h = h ^ (expr.hashCode() - 606070971);
      h = h ^ (kind.hashCode() - 605906716);
      // A zero hash would look uncomputed, so TYPE_HASH is stored instead.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      @Override
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex) {
        // The index order, 0 expr and 1 kind, matches the order in which Constr expects the
        // fields.
        switch (fieldIndex) {
          case 0:
            return getExpr();
          case 1:
            return getKind();
        }
        throw schema.runtime.err.SchemaException.err();
      }

      @Override
      public boolean isDefault(int fieldIndex) {
                // No field has a default, so every field is reported as explicitly present.
                return false;
      }
    };
  }

  public static class Constr {
    /**
     * Index of the next field to open. After k calls to nextFieldConstr it equals k, and the
     * builder for field k-1 is still pending.
     */
    private int next = 0;
    private boolean isDone = false;

    private lorvotec.fileformat.types.query.RSQueryVarRef.Constr exprConstrOrNull = null;
    private lorvotec.fileformat.types.document.FolioSumKind.Constr kindConstrOrNull = null;
    private lorvotec.fileformat.types.query.RSQueryVarRef exprVal;
    private lorvotec.fileformat.types.document.FolioSumKind kindVal;

    private Constr() {}

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        private void disposePrevious() {
          // Collects the field opened by the previous step. With next 0 nothing is open, with next
          // 1 the expr builder is finished, and with next 2 the kind builder is.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              schema.runtime.err.SchemaException.errN(exprConstrOrNull);
              exprVal = exprConstrOrNull.dispose();
              exprConstrOrNull = null;
              break;
            case 1:
              schema.runtime.err.SchemaException.errN(kindConstrOrNull);
              kindVal = kindConstrOrNull.dispose();
              kindConstrOrNull = null;
              break;
            default:
              throw schema.runtime.err.SchemaException.err();
          }
        }

        @Override
        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          // Trace: the first call disposes nothing, returns the expr builder and leaves next at 1.
          // The second call stores exprVal, returns the kind builder and leaves next at 2. A third
          // call throws in the default case.
          disposePrevious();
          switch (next++) {
            case 0:
              exprConstrOrNull = lorvotec.fileformat.types.query.RSQueryVarRef.constructor();
              return exprConstrOrNull.asUntyped();
            case 1:
              kindConstrOrNull = lorvotec.fileformat.types.document.FolioSumKind.constructor();
              return kindConstrOrNull.asUntyped();
            default:
              throw schema.runtime.err.SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:
              throw schema.runtime.err.SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          // No field has a default value, so skipping one is always rejected.
          throw schema.runtime.err.SchemaException.err();
        }

        @Override
        public void done() {
          schema.runtime.err.SchemaException.ensure(!isDone);
          // Both fields must have been opened; the following disposePrevious then collects the
          // kind builder so that kindVal is set.
          schema.runtime.err.SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public lorvotec.fileformat.types.document.NewFolioSum dispose() {
      // Throws before done, so create never receives half-filled values.
      schema.runtime.err.SchemaException.ensure(isDone);
      return lorvotec.fileformat.types.document.NewFolioSum.create(exprVal, kindVal);
    }
  }

  public static final lorvotec.fileformat.types.document.NewFolioSum.Constr constructor() {
    return new lorvotec.fileformat.types.document.NewFolioSum.Constr();
  }
}
