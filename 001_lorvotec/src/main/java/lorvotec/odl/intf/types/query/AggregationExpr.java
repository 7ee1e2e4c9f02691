/*
 * Holds an immutable aggregation made of a ForExpr iterator, a ValueExpr evaluated per iteration
 * and the AggrFunction that combines the results; all three are required to be non-null. The
 * setters return new copies with one field replaced. Equality compares the fields in order through
 * their eq methods, and hashCode is computed lazily and cached. The schema traverser indexes the
 * fields 0 to 2 in the order iter, expr, aggrFunc. The nested Constr fills them in that same
 * order: three nextFieldConstr calls, each followed by filling the returned child builder, then
 * done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/** ImmObject */
public class AggregationExpr extends SchemaTraverser implements ImmObject {
  // -- Schema

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  // -- Type

  public static final String TYPE_NAME = "AggregationExpr";

  private static final int TYPE_HASH = 0xd28a4bd7;

  // -- Constructor

  /** @post result.eq( create( iter expr aggrFunc ) ) */
  public static AggregationExpr create(final ForExpr iter, final ValueExpr expr,
      final AggrFunction aggrFunc) {
    // Rejecting nulls here and in the setters lets the getters promise non-null results and lets
    // hashCode dereference the fields.
    SchemaException.ensure(iter != null);
    SchemaException.ensure(expr != null);
    SchemaException.ensure(aggrFunc != null);

    return new AggregationExpr(iter, expr, aggrFunc);
  }

  /** @pre iter != null && expr != null && aggrFunc != null */
  private AggregationExpr(final ForExpr iter, final ValueExpr expr,
      final AggrFunction aggrFunc) {
    // 0 is the "hash not computed" marker read by hashCode.
    this.hash = 0;

    this.iter = iter;
    this.expr = expr;
    this.aggrFunc = aggrFunc;
  }

  /** @post result != null */
  public ForExpr getIter() {
    return this.iter;
  }

  /** @post result != null */
  public ValueExpr getExpr() {
    return this.expr;
  }

  /** @post result != null */
  public AggrFunction getAggrFunc() {
    return this.aggrFunc;
  }

  /** @pre iter != null
   * @post result == setIter( this iter ) */
  public AggregationExpr setIter(ForExpr iter) {
    SchemaException.ensure(iter != null);

    return new AggregationExpr(iter, this.expr, this.aggrFunc);
  }

  /** @pre expr != null
   * @post result == setExpr( this expr ) */
  public AggregationExpr setExpr(ValueExpr expr) {
    SchemaException.ensure(expr != null);

    return new AggregationExpr(this.iter, expr, this.aggrFunc);
  }

  /** @pre aggrFunc != null
   * @post result == setAggrFunc( this aggrFunc ) */
  public AggregationExpr setAggrFunc(AggrFunction aggrFunc) {
    SchemaException.ensure(aggrFunc != null);

    return new AggregationExpr(this.iter, this.expr, aggrFunc);
  }

  public boolean equals(Object obj) {
    return (obj instanceof AggregationExpr) && this.eq((AggregationExpr) obj);
  }

  public boolean eq(AggregationExpr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }

    // Stops at the first field that differs: iter, then expr, then aggrFunc.
    return eqIter(this, obj) && eqExpr(this, obj) && eqAggrFunc(this, obj);
  }

  private static boolean eqIter(AggregationExpr o1, AggregationExpr o2) {
    final ForExpr f1 = o1.getIter();
    final ForExpr f2 = o2.getIter();

    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqExpr(AggregationExpr o1, AggregationExpr o2) {
    final ValueExpr f1 = o1.getExpr();
    final ValueExpr f2 = o2.getExpr();

    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqAggrFunc(AggregationExpr o1, AggregationExpr o2) {
    final AggrFunction f1 = o1.getAggrFunc();
    final AggrFunction f2 = o2.getAggrFunc();

    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  /**
   * Produces text such as "{iter=…, expr=…, aggrFunc=sum}", using each field's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("iter=");
    out.append(this.getIter());
    out.append(", ");
    out.append("expr=");
    out.append(this.getExpr());
    out.append(", ");
    out.append("aggrFunc=");
    out.append(this.getAggrFunc());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      // Each field's hash is offset by a different constant before the XOR, so a field's
      // contribution depends on its position and not only on its value.
      h ^= this.iter.hashCode() - 0x241e2798;
      h ^= this.expr.hashCode() - 0x241fe8bb;
      h ^= this.aggrFunc.hashCode() + 0x01c04345;

      // Keeps 0 free as the "not cached" marker; without this, an object hashing to 0 would
      // recompute its hash on every call.
      if (h == 0) {
        h = TYPE_HASH;
      }

      this.hash = h;
    }

    return this.hash;
  }

  // -- Schema

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // The indexes must match the order used by Constr.nextFieldConstr, since both sides describe
      // the same struct layout.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0:
          return AggregationExpr.this.getIter();
        case 1:
          return AggregationExpr.this.getExpr();
        case 2:
          return AggregationExpr.this.getAggrFunc();
        default:
          throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {

        // No field has a default, so this is false for every index.
        return false;
      }
    }; /* StructTraverser */
  }

  // -- Impl

  private int hash;

  private final ForExpr iter;

  private final ValueExpr expr;

  private final AggrFunction aggrFunc;

  // -- Constructor

  public static class Constr {
    private Constr() {
      // next is the number of field steps taken so far. The builder field for index next - 1 is
      // the one still awaiting disposal.
      this.next = 0;
      this.isDone = false;
      this.iterConstrOrNull = null;
      this.exprConstrOrNull = null;
      this.aggrFuncConstrOrNull = null;
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Closes the child builder opened by the previous step. When done runs with next equal
          // to 3, case 2 moves the finished AggrFunction into aggrFuncVal. A first call, with next
          // at 0, hits case -1 and does nothing.
          switch (next - 1) {
          case -1: {
            break;
          }

          case 0: {
            SchemaException.errN(iterConstrOrNull);

            iterVal = iterConstrOrNull.dispose();
            iterConstrOrNull = null;
            break;
          }

          case 1: {
            SchemaException.errN(exprConstrOrNull);

            exprVal = exprConstrOrNull.dispose();
            exprConstrOrNull = null;
            break;
          }

          case 2: {
            SchemaException.errN(aggrFuncConstrOrNull);

            aggrFuncVal = aggrFuncConstrOrNull.dispose();
            aggrFuncConstrOrNull = null;
            break;
          }

          default: {
            throw SchemaException.err();
          }
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();

          // Uses the value of next before the increment, so calls open iter, then expr, then
          // aggrFunc, and a fourth call throws.
          switch (next++) {
          case 0: {
            iterConstrOrNull = ForExpr.constructor();
            return iterConstrOrNull.asUntyped();
          }

          case 1: {
            exprConstrOrNull = ValueExpr.constructor();
            return exprConstrOrNull.asUntyped();
          }

          case 2: {
            aggrFuncConstrOrNull = AggrFunction.constructor();
            return aggrFuncConstrOrNull.asUntyped();
          }

          default: {
            throw SchemaException.err();
          }
          }
        }

        public void skipNextOptField() {
          // The struct has no optional fields, so this always throws after closing the previous
          // child builder.
          disposePrevious();

          switch (next++) {
          default: {
            throw SchemaException.err();
          }
          }
        }

        // No field has a default, so skipping one is always an error.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // All three fields must have been opened. The last child builder is then closed, so it
          // must be complete before done is called.
          SchemaException.ensure(next == 3);
          disposePrevious();

          isDone = true;
        }
      }; /* StructConstr */
    }

    public AggregationExpr dispose() {
      // Requires done; create then re-checks all three collected values for null.
      SchemaException.ensure(isDone);

      return AggregationExpr.create(iterVal, exprVal, aggrFuncVal);
    }

    private int next;

    private boolean isDone;

    private ForExpr.Constr iterConstrOrNull;

    private ValueExpr.Constr exprConstrOrNull;

    private AggrFunction.Constr aggrFuncConstrOrNull;

    private ForExpr iterVal;

    private ValueExpr exprVal;

    private AggrFunction aggrFuncVal;
  }

  /**
   * Returns a fresh builder; each builder goes through its steps once and cannot be reused.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
