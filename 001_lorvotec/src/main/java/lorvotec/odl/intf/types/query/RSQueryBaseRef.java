/*
 * An immutable one-field struct that wraps an OrderedForExpr, with a setter that returns a new
 * instance instead of changing this one. The struct traverser exposes the expression as field 0
 * and reports it as never defaulted. The nested Constr builds an instance in the same field order:
 * the walker requests field 0, fills it through OrderedForExpr's own constructor, then calls done
 * before dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryBaseRef extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "RSQueryBaseRef";

  private static final int TYPE_HASH = -108589317;

  private int hash = 0;

  private final OrderedForExpr expr;

  private RSQueryBaseRef(OrderedForExpr expr) {
    this.expr = expr;
  }

  /**
   * create and setExpr both reject null, so expr is non-null on every instance made through them.
   */
  public static RSQueryBaseRef create(OrderedForExpr expr) {
    SchemaException.ensure(expr != null);
    return new RSQueryBaseRef(expr);
  }

  public OrderedForExpr getExpr() {
    return this.expr;
  }

  public RSQueryBaseRef setExpr(OrderedForExpr newval) {
    SchemaException.ensure(newval != null);
    return new RSQueryBaseRef(newval);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof RSQueryBaseRef && eq((RSQueryBaseRef) obj);

  }

  public boolean eq(RSQueryBaseRef obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqExpr(this, obj);
    }
  }

  private static boolean eqExpr(RSQueryBaseRef o1, RSQueryBaseRef o2) {
    OrderedForExpr f1 = o1.getExpr();
    OrderedForExpr f2 = o2.getExpr();
    return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr=");
    out.append(this.getExpr());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computed lazily and cached. 0 marks "not yet computed", and a computed 0 is swapped for
    // TYPE_HASH so the cached value is kept.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // The expression hash is offset by a constant before being XORed with the type seed.
      h = h ^ (this.expr.hashCode() - 606070971);
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Only index 0 exists; any other index throws.
        switch (fieldIndex) {
          case 0:
            return getExpr();
        }
        throw SchemaException.err();
      }

      @Override
      public boolean isDefault(int fieldIndex) {
        return false;
      }

    };
  }

  public static class Constr {

    /**
     * Counts the field constructors handed out so far; next - 1 names the field whose constructor
     * is still pending.
     */
    private int next = 0;
    private boolean isDone = false;

    private OrderedForExpr.Constr exprConstrOrNull = null;

    private OrderedForExpr exprVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        private void disposePrevious() {
          // When next is 0, nothing has been handed out yet. When next is 1, the expression
          // constructor is finalized into exprVal and cleared.
          switch (next - 1) {
            case -1:
              break;
            case 0:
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
          switch (next++) {
            case 0:
              exprConstrOrNull = OrderedForExpr.constructor();
              return exprConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          // The struct has no optional fields, so skipping one always throws after the pending
          // field is finished.
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Requires that exactly one field was requested before finishing it. dispose then
          // rebuilds the value through create, which rejects a missing expression.
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RSQueryBaseRef dispose() {
      SchemaException.ensure(this.isDone);
      return RSQueryBaseRef.create(this.exprVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
