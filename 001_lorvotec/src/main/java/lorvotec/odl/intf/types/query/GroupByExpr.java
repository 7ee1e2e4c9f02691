/*
 * Immutable struct of three required parts: a GroupByForExpr iterator, GroupItems and a ValueExpr
 * filter. create and each setter reject null, and a setter returns a copy with one field replaced.
 * The schema struct traverser exposes the same three fields at indices 0 to 2. Constr rebuilds an
 * instance by opening one sub-constructor per field, closing each before the next, then packing
 * the values through create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupByExpr extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "GroupByExpr";
  private static final int TYPE_HASH = 1943774763;

  private int hash = 0;
  private final GroupByForExpr iter;
  private final GroupItems groupItems;
  private final ValueExpr filter;

  private GroupByExpr(GroupByForExpr iter, GroupItems groupItems, ValueExpr filter) {
    this.iter = iter;
    this.groupItems = groupItems;
    this.filter = filter;
  }

  /**
   * All three arguments are checked, so no instance holds a null field; hashCode relies on that
   * and calls hashCode on each field without a null test.
   */
  public static GroupByExpr create(GroupByForExpr iter, GroupItems groupItems, ValueExpr filter) {
    SchemaException.ensure(iter != null); // iter
    SchemaException.ensure(groupItems != null); // groupItems
    SchemaException.ensure(filter != null); // filter
    return new GroupByExpr(iter, groupItems, filter);
  }

  // --- accessors

  public GroupByForExpr getIter() {
    return iter;
  }

  public GroupItems getGroupItems() {
    return groupItems;
  }

  public ValueExpr getFilter() {
    return filter;
  }

  // --- modifiers

  public GroupByExpr setIter(GroupByForExpr iter) {
    SchemaException.ensure(iter != null); // iter
    return new GroupByExpr(iter, groupItems, filter);
  }

  public GroupByExpr setGroupItems(GroupItems groupItems) {
    SchemaException.ensure(groupItems != null); // groupItems
    return new GroupByExpr(iter, groupItems, filter);
  }

  public GroupByExpr setFilter(ValueExpr filter) {
    SchemaException.ensure(filter != null); // filter
    return new GroupByExpr(iter, groupItems, filter);
  }

  // --- objectmethods

  public boolean equals(Object obj) {
    return obj instanceof GroupByExpr && eq((GroupByExpr) obj);
  }

  /**
   * Short-circuits in field order, so filter is compared only when iter and groupItems already
   * match.
   */
  public boolean eq(GroupByExpr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqIter(this, obj) && eqGroupItems(this, obj) && eqFilter(this, obj);
  }

  private static boolean eqIter(GroupByExpr o1, GroupByExpr o2) {
    GroupByForExpr f1 = o1.getIter();
    GroupByForExpr f2 = o2.getIter();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqGroupItems(GroupByExpr o1, GroupByExpr o2) {
    GroupItems f1 = o1.getGroupItems();
    GroupItems f2 = o2.getGroupItems();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqFilter(GroupByExpr o1, GroupByExpr o2) {
    ValueExpr f1 = o1.getFilter();
    ValueExpr f2 = o2.getFilter();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("iter="); out.append(this.getIter());
    out.append(", ");
    out.append("groupItems="); out.append(this.getGroupItems());
    out.append(", ");
    out.append("filter="); out.append(this.getFilter());
    out.append("}");
    return out.toString();
  }

  /**
   * Cached after first use, with 0 as the not-computed marker. Each field hash is offset by its
   * own constant before being xored in, and a final 0 is replaced by TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= iter.hashCode() - 605955992;
      h ^= groupItems.hashCode() - 832284207;
      h ^= filter.hashCode() + 1696011464;

      // fallback
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  // --- schematraverser

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Indices follow the constructor order: 0 is iter, 1 is groupItems and 2 is filter. None
      // returns null, and any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return GroupByExpr.this.getIter();

          case 1:
            return GroupByExpr.this.getGroupItems();

          case 2:
            return GroupByExpr.this.getFilter();
        }
        throw SchemaException.err();
      }
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  // --- constructor interface

  public static class Constr {
    /**
     * Number of fields opened so far; the field at next - 1 is the one whose constructor is still
     * open.
     */
    private int next = 0;
    private boolean isDone = false;
    private GroupByForExpr.Constr iterConstrOrNull = null;
    private GroupItems.Constr groupItemsConstrOrNull = null;
    private ValueExpr.Constr filterConstrOrNull = null;
    private GroupByForExpr iterVal;
    private GroupItems groupItemsVal;
    private ValueExpr filterVal;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Every field is required, so each case rejects a missing constructor, disposes it and
        // then clears the reference. After the third nextFieldConstr call next is 3, so done
        // closes the filter in case 2.
        private void disposePrevious() {
          switch (next - 1) { // previous field
            case -1: break; // first field
            case 0:
              SchemaException.errN(iterConstrOrNull);
              iterVal = iterConstrOrNull.dispose();
              iterConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(groupItemsConstrOrNull);
              groupItemsVal = groupItemsConstrOrNull.dispose();
              groupItemsConstrOrNull = null;
              break;

            case 2:
              SchemaException.errN(filterConstrOrNull);
              filterVal = filterConstrOrNull.dispose();
              filterConstrOrNull = null;
              break;

            default:
              throw SchemaException.err();
          }
        }

        // Closes the previous field, then opens field next and advances. A fourth call closes the
        // filter and then throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) { // next field
            case 0:
              iterConstrOrNull = GroupByForExpr.constructor();
              return iterConstrOrNull.asUntyped();

            case 1:
              groupItemsConstrOrNull = GroupItems.constructor();
              return groupItemsConstrOrNull.asUntyped();

            case 2:
              filterConstrOrNull = ValueExpr.constructor();
              return filterConstrOrNull.asUntyped();

          }
          throw SchemaException.err();
        }
        // No field is optional, so this always throws after closing the open field and advancing
        // the cursor.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) { // next field
          }
          throw SchemaException.err();
        }
        // No field has a default, so this always throws.
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // next == 3 ensures all three fields were opened before the last one is closed; a second
        // call fails on isDone.
        public void done() {
          SchemaException.ensure(!isDone); // constructor result already taken
          SchemaException.ensure(next == 3); // not all field-constructors disposed
          disposePrevious();

          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; create repeats the non-null checks on the three collected values.
     */
    public GroupByExpr dispose() {
      SchemaException.ensure(isDone); // structure was not constructed

      return GroupByExpr.create(iterVal, groupItemsVal, filterVal);
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }
}
