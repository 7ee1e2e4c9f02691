/*
 * Represents an immutable pair of an operand ValueExpr and a UnaryExprKind operator. Instances
 * come from create, which rejects null fields, and the set methods return modified copies.
 * Equality, the cached hash and the struct traverser all treat the two fields in the order expr
 * then kind. Constr rebuilds an instance field by field in that same order before dispose yields
 * it.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UnaryValueExpr extends SchemaTraverser
  implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "UnaryValueExpr";

  private final static int TYPE_HASH = 1939224247;

  private final ValueExpr expr;
  private final UnaryExprKind kind;

  /**
   * Zero marks an uncomputed hash; hashCode stores TYPE_HASH in place of a computed zero.
   */
  private int hash = 0;

  private UnaryValueExpr(ValueExpr expr, UnaryExprKind kind)
  {
    this.expr = expr;
    this.kind = kind;
  }

  public static UnaryValueExpr create(ValueExpr expr, UnaryExprKind kind)
  {
    SchemaException.ensure(expr != null);
    SchemaException.ensure(kind != null);
    return new UnaryValueExpr(expr, kind);
  }

  public ValueExpr getExpr() { return this.expr; }
  public UnaryExprKind getKind() { return this.kind; }

  /**
   * Copy-on-write setters: the receiver is left unchanged and the other field is carried over.
   */
  public UnaryValueExpr setExpr(ValueExpr expr) { SchemaException.ensure(expr != null); return new UnaryValueExpr(expr, this.kind); }
  public UnaryValueExpr setKind(UnaryExprKind kind) { SchemaException.ensure(kind != null); return new UnaryValueExpr(this.expr, kind); }

  public boolean equals(Object obj)
  {
    return ((obj instanceof UnaryValueExpr)) && eq((UnaryValueExpr)obj);
  }

  public boolean eq(UnaryValueExpr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // After the null and identity shortcuts, compares field by field through the ValueExpr and
    // UnaryExprKind eq methods.
    return eqExpr(this, obj) && eqKind(this, obj);
  }

  private static boolean eqExpr(UnaryValueExpr o1, UnaryValueExpr o2) {
    ValueExpr f1 = o1.getExpr();
    ValueExpr f2 = o2.getExpr();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }
  private static boolean eqKind(UnaryValueExpr o1, UnaryValueExpr o2) {
    UnaryExprKind f1 = o1.getKind();
    UnaryExprKind f2 = o2.getKind();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr=");
    out.append(getExpr());
    out.append(", ");
    out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }

  /**
   * XORs TYPE_HASH with each field's hash minus a field-specific constant, so the two fields shift
   * the result differently even when their hashes are equal.
   */
  public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= (this.expr.hashCode() - 606070971);
      h ^= (this.kind.hashCode() - 605906716);
      // Avoids caching zero, which would read as not yet computed.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      // Field indexes follow declaration order: 0 is expr and 1 is kind; any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex) {
        case 0:
          return UnaryValueExpr.this.getExpr();
        case 1:
          return UnaryValueExpr.this.getKind();
        default:
          throw SchemaException.err();
        }
      }

      // No field has a default value, matching skipNextDefField always throwing.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr
  {
    private Constr()
    {
    }

    /**
     * Counts the fields started so far; field next-1 is the one whose sub-builder is still open.
     */
    private int next = 0;
    private boolean isDone = false;

    private ValueExpr.Constr exprConstrOrNull = null;
    private UnaryExprKind.Constr kindConstrOrNull = null;

    private ValueExpr exprVal;
    private UnaryExprKind kindVal;

    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Finishes the field opened by the previous call: stores its built value in exprVal or
        // kindVal and drops the sub-builder. When next is 0 nothing has been opened yet, hence the
        // -1 case.
        private void disposePrevious()
        {
          switch (UnaryValueExpr.Constr.this.next - 1) {
          case -1:
            break;
          case 0:
            SchemaException.errN(UnaryValueExpr.Constr.this.exprConstrOrNull);

            UnaryValueExpr.Constr.this.exprVal = UnaryValueExpr.Constr.this.exprConstrOrNull.dispose();
            UnaryValueExpr.Constr.this.exprConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(UnaryValueExpr.Constr.this.kindConstrOrNull);

            UnaryValueExpr.Constr.this.kindVal = UnaryValueExpr.Constr.this.kindConstrOrNull.dispose();
            UnaryValueExpr.Constr.this.kindConstrOrNull = null;
            break;
          default:
            throw SchemaException.err();
          }
        }

        // Closes the prior field, then opens the next one in order; a third call, with next
        // already at 2, reaches the throw.
        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();

          switch (UnaryValueExpr.Constr.this.next++) {
          case 0:
            UnaryValueExpr.Constr.this.exprConstrOrNull = ValueExpr.constructor();
            return UnaryValueExpr.Constr.this.exprConstrOrNull.asUntyped();
          case 1:
            UnaryValueExpr.Constr.this.kindConstrOrNull = UnaryExprKind.constructor();
            return UnaryValueExpr.Constr.this.kindConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }

        // The struct has no optional fields, so this always throws after closing the previous
        // field.
        public void skipNextOptField()
        {
          disposePrevious();

          switch (UnaryValueExpr.Constr.this.next++) {
          }
          throw SchemaException.err();
        }

        public void skipNextDefField()
        {
          throw SchemaException.err();
        }

        // Requires both fields opened, then closes kind through disposePrevious, since no later
        // nextFieldConstr call would; a second done fails the isDone guard.
        public void done()
        {
          SchemaException.ensure(!UnaryValueExpr.Constr.this.isDone);

          SchemaException.ensure(UnaryValueExpr.Constr.this.next == 2);

          disposePrevious();

          UnaryValueExpr.Constr.this.isDone = true;
        }
      };
    }

    /**
     * Valid only after done; create then checks again that both collected values are non-null.
     */
    public UnaryValueExpr dispose()
    {
      SchemaException.ensure(this.isDone);
      return UnaryValueExpr.create(this.exprVal, this.kindVal);
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
}
