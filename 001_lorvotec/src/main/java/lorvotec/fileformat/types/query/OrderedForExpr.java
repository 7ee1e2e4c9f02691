/*
 * Holds an immutable pair of a ForExpr iteration and a SortOrder, and lets the schema runtime both
 * read and build it. create and the setters reject null and each return a new instance, so neither
 * field is ever null. schemaStructTrav exposes the two fields by index for reading. Constr
 * receives the fields one at a time from an UntypedConstr driver and yields the finished value
 * from dispose once done has been called. Field 1 has a default, SortOrder.EMPTY, which readers
 * can detect and builders can skip.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OrderedForExpr extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "OrderedForExpr";

  private static final int TYPE_HASH = -1076316847;

  /**
   * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  private final ForExpr iter;

  private final SortOrder sortOrder;

  private OrderedForExpr(ForExpr iter, SortOrder sortOrder) {
    this.iter = iter;
    this.sortOrder = sortOrder;
  }

  public static OrderedForExpr create(ForExpr iter,
      SortOrder sortOrder) {
    SchemaException.ensure(iter != null);
    SchemaException.ensure(sortOrder != null);
    return new OrderedForExpr(iter, sortOrder);
  }

  public ForExpr getIter() {
    return this.iter;
  }

  public SortOrder getSortOrder() {
    return this.sortOrder;
  }

  public OrderedForExpr setIter(ForExpr iter) {
    SchemaException.ensure(iter != null);
    return new OrderedForExpr(iter, this.sortOrder);
  }

  public OrderedForExpr setSortOrder(SortOrder sortOrder) {
    SchemaException.ensure(sortOrder != null);
    return new OrderedForExpr(this.iter, sortOrder);
  }

  public boolean equals(Object obj) {
    return (obj instanceof OrderedForExpr) && eq((OrderedForExpr) obj);
  }

  /**
   * Compares field by field after cheap null and identity checks; iter and sortOrder use their own
   * eq methods, so equality is structural, not by reference.
   */
  public boolean eq(OrderedForExpr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqIter(this, obj) && eqSortOrder(this, obj);
  }

  private static boolean eqIter(OrderedForExpr o1, OrderedForExpr o2) {
    final ForExpr f1 = o1.getIter();
    final ForExpr f2 = o2.getIter();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqSortOrder(OrderedForExpr o1, OrderedForExpr o2) {
    final SortOrder f1 = o1.getSortOrder();
    final SortOrder f2 = o2.getSortOrder();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Renders as {iter=..., sortOrder=...} using each field's own toString.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("iter");
    out.append("=");
    out.append(getIter());
    out.append(", ");
    out.append("sortOrder");
    out.append("=");
    out.append(getSortOrder());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed once and cached: each field hash is offset by a fixed constant and XORed into
   * TYPE_HASH. If the result happens to be 0, TYPE_HASH is stored instead, because a stored 0
   * would look uncomputed and force recomputation on every call.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.iter.hashCode() - 605955992;
      h ^= this.sortOrder.hashCode() + 736946432;
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

  /**
   * Value that isDefault compares against, and that skipNextDefField stores when field 1 is
   * skipped.
   */
  private static final SortOrder DEFAULT_SORTORDER_VALUE = SortOrder.EMPTY;

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0: {
          return OrderedForExpr.this.getIter();
        }
        case 1: {
          return OrderedForExpr.this.getSortOrder();
        }
        default: {
          throw SchemaException.err();
        }
        }
      }

      @Override
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
        case 1: {
          return DEFAULT_SORTORDER_VALUE == null ? OrderedForExpr.this.getSortOrder() == null
              : (OrderedForExpr.this.getSortOrder() != null
                  && DEFAULT_SORTORDER_VALUE.eq(OrderedForExpr.this.getSortOrder()));
        }
        default: {
          return false;
        }
        }
      }
    };
  }

  /**
   * Builder driven through asUntyped: next counts the fields opened so far, the *ConstrOrNull
   * fields hold the sub-builder of the field currently open, and the *Val fields hold finished
   * values for dispose.
   */
  public static class Constr {
    private int next = 0;

    private boolean isDone = false;

    private ForExpr.Constr iterConstrOrNull = null;

    private SortOrder.Constr sortOrderConstrOrNull = null;

    private ForExpr iterVal;

    private SortOrder sortOrderVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field opened last, found as next - 1, and moves its value into the matching
        // *Val field; -1 means nothing has been opened yet. Field 1 is null-checked because
        // skipNextDefField advances past it without creating a sub-builder, and the default is
        // then already stored.
        private void disposePrevious() {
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
            if (sortOrderConstrOrNull != null) {
              sortOrderVal = sortOrderConstrOrNull.dispose();
              sortOrderConstrOrNull = null;
            }
            break;
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0: {
            iterConstrOrNull = ForExpr.constructor();
            return iterConstrOrNull.asUntyped();
          }
          case 1: {
            sortOrderConstrOrNull = SortOrder.constructor();
            return sortOrderConstrOrNull.asUntyped();
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {
          case 1: {
            sortOrderVal = DEFAULT_SORTORDER_VALUE;
            return;
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done; create re-checks that both values are non-null.
     */
    public OrderedForExpr dispose() {
      SchemaException.ensure(isDone);
      return OrderedForExpr.create(iterVal, sortOrderVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
