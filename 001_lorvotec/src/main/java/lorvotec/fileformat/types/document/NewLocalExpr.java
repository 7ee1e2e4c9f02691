/*
 * Holds an immutable pair of a text string and a NewLocalExprKind, both required. create checks
 * both for null, and setText and setKind return modified copies. For the schema runtime,
 * schemaStructTrav exposes the text as a simple string value at index 0 and the kind at index 1.
 * Constr rebuilds an instance by opening a string builder and then a kind builder in that order,
 * collecting each one as the next step begins, and passing the results to create.
 */
package lorvotec.fileformat.types.document;

public class NewLocalExpr
  extends schema.runtime.accessors.traversers.SchemaTraverser
  implements schema.runtime.datatypes.ImmObject {

  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.document.MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "NewLocalExpr";

  /**
   * Seed for hashCode, and the stored hash whenever the computed one is zero.
   */
  private static final int TYPE_HASH = -736887200;

  /**
   * Cached hash, where zero means not yet computed.
   */
  private int hash = 0;

  private final String text;
  private final lorvotec.fileformat.types.document.NewLocalExprKind kind;

  private NewLocalExpr(final String text, final lorvotec.fileformat.types.document.NewLocalExprKind kind) {
    this.text = text;
    this.kind = kind;
  }

  public static NewLocalExpr create(final String text, final lorvotec.fileformat.types.document.NewLocalExprKind kind) {
    schema.runtime.err.SchemaException.ensure(text != null);
    schema.runtime.err.SchemaException.ensure(kind != null);
    return new lorvotec.fileformat.types.document.NewLocalExpr(text, kind);
  }

  public String getText() {
    return text;
  }

  public lorvotec.fileformat.types.document.NewLocalExprKind getKind() {
    return kind;
  }

  /**
   * Returns a new object that shares kind; the copy computes its own hash.
   */
  public NewLocalExpr setText(final String text) {
    schema.runtime.err.SchemaException.ensure(text != null);
    return new lorvotec.fileformat.types.document.NewLocalExpr(text, kind);
  }

  public NewLocalExpr setKind(final lorvotec.fileformat.types.document.NewLocalExprKind kind) {
    schema.runtime.err.SchemaException.ensure(kind != null);
    return new lorvotec.fileformat.types.document.NewLocalExpr(text, kind);
  }

  public boolean equals(Object obj) {
    return (obj instanceof lorvotec.fileformat.types.document.NewLocalExpr) && eq((lorvotec.fileformat.types.document.NewLocalExpr) obj);
  }

  public boolean eq(final NewLocalExpr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
      eqText(this, obj)
      && eqKind(this, obj);
  }

  private static boolean eqText(final NewLocalExpr o1, final NewLocalExpr o2) {
    final String f1 = o1.getText();
    final String f2 = o2.getText();
    // Plain String equality, so the text is compared by content and case-sensitively.
    return (f1 == null) ? (f2 == null) : (
      f2 != null && f1.equals(f2));
  }

  private static boolean eqKind(final NewLocalExpr o1, final NewLocalExpr o2) {
    final lorvotec.fileformat.types.document.NewLocalExprKind f1 = o1.getKind();
    final lorvotec.fileformat.types.document.NewLocalExprKind f2 = o2.getKind();
    return (f1 == null) ? (f2 == null) : (
      f2 != null && f1.eq(f2));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
      out.append("text=");
    out.append(getText());
    out.append(", ");
        out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Field hashes are offset before the XOR. The text uses String.hashCode, so equal strings
      // give equal hashes, as eq requires.
      h = h ^ (text.hashCode() - 605642115);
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
        switch (fieldIndex) {
          case 0:
            // A String has no traverser of its own, so this wrapper reports it as a simple value
            // and builds a fresh SimpleVal from the text on each request.
            return new schema.runtime.accessors.traversers.SchemaTraverser() {
              @Override
              public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                return schema.runtime.accessors.types.SimpleVal.createString(getText());
              }

              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };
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
     * Index of the next field to open; the builder for field next-1 is still pending until the
     * next step.
     */
    private int next = 0;
    private boolean isDone = false;

    private schema.runtime.accessors.constructors.SimpleConstr textConstrOrNull = null;
    private lorvotec.fileformat.types.document.NewLocalExprKind.Constr kindConstrOrNull = null;
    private String textVal;
    private lorvotec.fileformat.types.document.NewLocalExprKind kindVal;

    private Constr() {}

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        private void disposePrevious() {
          // Collecting field 0 unwraps the simple builder's value with asString; field 1 is the
          // nested kind builder.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              schema.runtime.err.SchemaException.errN(textConstrOrNull);
              textVal = textConstrOrNull.dispose().asString();
              textConstrOrNull = null;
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
          // Trace: the first call returns a SimpleConstr for text and leaves next at 1. The second
          // call stores textVal, returns the kind builder and leaves next at 2. Any further call
          // throws.
          disposePrevious();
          switch (next++) {
            case 0:
              textConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
              // The SimpleConstr is returned directly, with no asUntyped step, unlike the nested
              // kind builder.
              return textConstrOrNull;
            case 1:
              kindConstrOrNull = lorvotec.fileformat.types.document.NewLocalExprKind.constructor();
              return kindConstrOrNull.asUntyped();
            default:
              throw schema.runtime.err.SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          // Both fields are required, so after collecting the pending field and advancing next
          // this method always throws.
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

    public lorvotec.fileformat.types.document.NewLocalExpr dispose() {
      // Throws before done, so create never receives half-filled values.
      schema.runtime.err.SchemaException.ensure(isDone);
      return lorvotec.fileformat.types.document.NewLocalExpr.create(textVal, kindVal);
    }
  }

  public static final lorvotec.fileformat.types.document.NewLocalExpr.Constr constructor() {
    return new lorvotec.fileformat.types.document.NewLocalExpr.Constr();
  }
}
