/*
 * Holds an immutable pairing of a text string with a ValueExpr, and both are required to be
 * non-null. The schema runtime reads it through schemaStructTrav, which presents text as field 0
 * (a simple string value) and expr as field 1. It is built through Constr, whose asUntyped hands
 * out a struct constructor that must be driven as nextFieldConstr, nextFieldConstr, then done,
 * after which Constr.dispose assembles the object through create. The set methods return new
 * instances instead of changing this one, and hashCode caches its result in the one mutable field.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ValueExprWithText extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "ValueExprWithText";

  /**
   * Seed for hashCode; each field's hash is offset by its own constant and mixed in by XOR.
   */
  private static final int TYPE_HASH = 1584231449;

  private int hash = 0;

  private final String text;

  private final ValueExpr expr;

  private ValueExprWithText(String text, ValueExpr expr) {
    this.text = text;
    this.expr = expr;
  }

  /**
   * The constructor is private, so create, the set methods and Constr.dispose (which calls create)
   * are the only ways to get an instance, and each of them rejects a null field.
   */
  public static ValueExprWithText create(String text, ValueExpr expr) {
    // Checks if the required fields are non-null
    SchemaException.ensure(text != null);
    SchemaException.ensure(expr != null);
    return new ValueExprWithText(text, expr);
  }

  // Getters
  public String getText() {
    return this.text;
  }

  public ValueExpr getExpr() {
    return this.expr;
  }

  /**
   * Copy-on-write: builds a new instance with the new text and the current expr, leaving this one
   * and its cached hash untouched.
   */
  public ValueExprWithText setText(String text) {
    SchemaException.ensure(text != null);
    return new ValueExprWithText(text, this.expr);
  }

  public ValueExprWithText setExpr(ValueExpr expr) {
    SchemaException.ensure(expr != null);
    return new ValueExprWithText(this.text, expr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ValueExprWithText
        && this.eq((ValueExprWithText) obj);
  }

  // Equality check with the same type
  public boolean eq(ValueExprWithText obj) {
    // Returns false if the given obj is null
    if (obj == null)
      return false;
    // Same instance is always equal
    if (this == obj)
      return true;
    // Text is compared first, so expr.eq is only reached when the texts match.
    return eqText(this, obj)
        && eqExpr(this, obj);
  }

  // For the field text: equal if both are null, or both are non-null and
  // equal by String.equals().
  private static boolean eqText(ValueExprWithText o1, ValueExprWithText o2) {
    String f1 = o1.getText();
    String f2 = o2.getText();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  // For the field expr: equal if both are null, or both are non-null and
  // equal by ValueExpr.eq().
  private static boolean eqExpr(ValueExprWithText o1, ValueExprWithText o2) {
    ValueExpr f1 = o1.getExpr();
    ValueExpr f2 = o2.getExpr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  // String representation
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("text=");
    out.append(this.getText());
    out.append(", ");
    out.append("expr=");
    out.append(this.getExpr());
    out.append("}");
    return out.toString();
  }

  // The hash is computed lazily and cached; 0 marks "not yet computed".
  @Override
  public int hashCode() {
    // Because create and the set methods reject nulls, text and expr are dereferenced here without
    // checks.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.text.hashCode() - 605642115;
      h ^= this.expr.hashCode() - 606070971;
      // If the XOR happens to come out as 0, TYPE_HASH is stored instead, so the cache never holds
      // the sentinel and later calls do not recompute.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  // Implementation of the accessor

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    // Field numbers follow the order Constr opens them: 0 is text, 1 is expr, and any other number
    // throws.
    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(int n) {
        switch (n) {
          case 0:
            // String is not a SchemaTraverser, so text is wrapped in a one-off traverser that
            // reports itself as simple and yields the string through SimpleVal.createString; expr
            // is a ValueExpr and is returned as is.
            return new SchemaTraverser() {

              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(ValueExprWithText.this.getText());
              }

              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 1:
            return ValueExprWithText.this.getExpr();
          default:
            throw SchemaException.err();
        }
      }

      @Override
      public boolean isDefault(int n) {
        // Neither field has a default value, matching skipNextDefField, which always throws.
        return false;
      }
    };
  }

  // Implementation of the constructor

  public static class Constr {

    // Default false after instantiation
    private boolean isDone = false;

    /**
     * Per-field state lives in Constr, not in the anonymous StructConstr, so dispose can read
     * textVal and exprVal after done; next counts the fields started so far.
     */
    private SimpleConstr textConstrOrNull = null;
    private ValueExpr.Constr exprConstrOrNull = null;
    private int next = 0;

    private String textVal;
    private ValueExpr exprVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Disposes the constructor of the previous field and stores its value.
        private void disposePrevious() {
          // next - 1 is the index of the field whose constructor is still open: -1 before the
          // first nextFieldConstr, 0 after it, 1 after the second.
          switch (next - 1) {
            case -1:
              // No field started yet, nothing to dispose.
              break;
            case 0:
              SchemaException.errN(textConstrOrNull);
              textVal = textConstrOrNull.dispose().asString();
              textConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(exprConstrOrNull);
              exprVal = exprConstrOrNull.dispose();
              exprConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Trace: the first call disposes nothing and opens text (next 0 to 1); the second stores
          // textVal and opens expr (next 1 to 2); a third stores exprVal and then throws in the
          // default branch.
          switch (next++) {
            // Creates the constructor for the next field.
            case 0:
              textConstrOrNull = SimpleConstr.create();
              return textConstrOrNull;
            case 1:
              exprConstrOrNull = ValueExpr.constructor();
              return exprConstrOrNull.asUntyped();
            default:
              // No more fields
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          // There are no optional fields, so after closing the open field this always throws; next
          // is still incremented first.
          disposePrevious();
          switch (next++) {
            default:
              // No optional fields
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          // Throw exception, no default fields
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Requires both fields to have been started; the final disposePrevious then closes the
          // expr constructor, which nothing else would close.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public ValueExprWithText dispose() {
      // Only valid after done; create then re-checks that both collected values are non-null.
      SchemaException.ensure(this.isDone);
      return ValueExprWithText.create(
          (this.textVal),
          (this.exprVal));
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
