/*
 * Holds an immutable grouping query node with five parts (an iteration entity, an optional extra
 * iteration, a group key, group items and a filter) and lets the schema runtime both read and
 * build it. Instances come only from create or from a Constr, and each setter returns a fresh
 * copy, so a built value never changes and its hash can be cached. Reading goes through
 * schemaStructTrav, which exposes the parts by index 0 to 4 in declaration order. Building goes
 * through the callbacks of Constr.asUntyped, which fill those same indexes one by one before
 * dispose calls create.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.datatypes.DataType;
import lorvotec.fileformat.types.datatypes.TypedValue;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupByExpr extends SchemaTraverser implements ImmObject{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "GroupByExpr";
  private static final int TYPE_HASH = 1943774763;
  /**
   * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the first computation
   * is kept for the object's life.
   */
  private int hash = 0;
  
  private final ForEntity iter;
  private final GroupByForExpr iterExt;
  private final GroupItem group;
  private final GroupItems groupItems;
  private final ValueExpr filter;
  
  private GroupByExpr(final ForEntity iter, final GroupByForExpr iterExt, final GroupItem group,
                      final GroupItems groupItems, final ValueExpr filter) {
    this.iter = iter;
    this.iterExt = iterExt;
    this.group = group;
    this.groupItems = groupItems;
    this.filter = filter;
  }
  
  /**
   * Rejects null for every part except the extra iteration, which is the only optional field;
   * SchemaException.ensure raises when its condition is false.
   */
  public static GroupByExpr create(final ForEntity iter, final GroupByForExpr iterExtOrNull,
                                   final GroupItem group, final GroupItems groupItems,
                                   final ValueExpr filter) {
    SchemaException.ensure(iter != null);
    SchemaException.ensure(group != null);
    SchemaException.ensure(groupItems != null);
    SchemaException.ensure(filter != null);
    return new GroupByExpr(iter, iterExtOrNull, group, groupItems, filter);
  }
  
  public ForEntity getIter() {
    return iter;
  }
  
  public GroupByForExpr tryGetIterExt() {
    return iterExt;
  }
  
  public GroupItem getGroup() {
    return group;
  }
  
  public GroupItems getGroupItems() {
    return groupItems;
  }
  
  public ValueExpr getFilter() {
    return filter;
  }
  
  public GroupByExpr setIter(final ForEntity iter) {
    SchemaException.ensure(iter != null);
    return new GroupByExpr(iter, iterExt, group, groupItems, filter);
  }
  
  /**
   * There is no null check here, unlike the other setters, because a null extra iteration is the
   * allowed absent state.
   */
  public GroupByExpr setIterExt(final GroupByForExpr iterExtOrNull) {
    return new GroupByExpr(iter, iterExtOrNull, group, groupItems, filter);
  }
  
  public GroupByExpr setGroup(final GroupItem group) {
    SchemaException.ensure(group != null);
    return new GroupByExpr(iter, iterExt, group, groupItems, filter);
  }
  
  public GroupByExpr setGroupItems(final GroupItems groupItems) {
    SchemaException.ensure(groupItems != null);
    return new GroupByExpr(iter, iterExt, group, groupItems, filter);
  }
  
  public GroupByExpr setFilter(final ValueExpr filter) {
    SchemaException.ensure(filter != null);
    return new GroupByExpr(iter, iterExt, group, groupItems, filter);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof GroupByExpr) && (eq((GroupByExpr) obj));
  }
  
  /**
   * Compares field by field; the identity check short-circuits comparing an object with itself,
   * and each helper below treats two nulls as equal and a null against a non-null as unequal.
   */
  public boolean eq(final GroupByExpr obj) {
    if(obj == null) {
      return false;
    } else if(this == obj) {
      return true;
    } else {
      return eqIter(this, obj) &&
             eqIterExt(this, obj) &&
             eqGroup(this, obj) &&
             eqGroupItems(this, obj) &&
             eqFilter(this, obj);
    }
  }
  
  private static boolean eqIter(final GroupByExpr o1, final GroupByExpr o2) {
    final ForEntity f1 = o1.getIter();
    final ForEntity f2 = o2.getIter();
    // Delegates to the part's own eq rather than equals, so the comparison follows that type's
    // structural rules.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqIterExt(final GroupByExpr o1, final GroupByExpr o2) {
    final GroupByForExpr f1 = o1.tryGetIterExt();
    final GroupByForExpr f2 = o2.tryGetIterExt();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqGroup(final GroupByExpr o1, final GroupByExpr o2) {
    final GroupItem f1 = o1.getGroup();
    final GroupItem f2 = o2.getGroup();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqGroupItems(final GroupByExpr o1, final GroupByExpr o2) {
    final GroupItems f1 = o1.getGroupItems();
    final GroupItems f2 = o2.getGroupItems();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqFilter(final GroupByExpr o1, final GroupByExpr o2) {
    final ValueExpr f1 = o1.getFilter();
    final ValueExpr f2 = o2.getFilter();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  /**
   * Renders all five parts in field order, for example {iter=..., iterExt=null, group=...,
   * groupItems=..., filter=...}; StringBuffer.append prints an absent extra iteration as null.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("iter=");
    out.append(getIter());
    out.append(", ");
    out.append("iterExt=");
    out.append(tryGetIterExt());
    out.append(", ");
    out.append("group=");
    out.append(getGroup());
    out.append(", ");
    out.append("groupItems=");
    out.append(getGroupItems());
    out.append(", ");
    out.append("filter=");
    out.append(getFilter());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      // iter, group, groupItems and filter are dereferenced directly because create forbids null
      // for them; only iterExt needs a null branch.
      h ^= iter.hashCode() - 605955992;
      h ^= (iterExt == null ? -287342439 : iterExt.hashCode() - 287342439);
      h ^= group.hashCode() - 1606663377;
      h ^= groupItems.hashCode() - 832284207;
      h ^= filter.hashCode() + 1696011464;
      // A combined value of 0 is replaced by TYPE_HASH so the cache check above does not recompute
      // it on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  /**
   * Values that a field takes when the builder skips it through skipNextDefField, and that
   * isDefault compares against; the filter default is a constant boolean value built from the text
   * true.
   */
  private static final GroupItems DEFAULT_GROUPITEMS_VALUE = GroupItems.EMPTY;
  private static final ValueExpr DEFAULT_FILTER_VALUE =
    ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));
  
  public boolean schemaIsStruct() {
    return true;
  }
  
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      
      // Index order 0 iter, 1 iterExt, 2 group, 3 groupItems, 4 filter matches the order Constr
      // fills; index 1 returns null when the extra iteration is absent, and any index outside 0 to
      // 4 throws.
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch(fieldIndex) {
          case 0:
            return getIter();
          case 1:
            return tryGetIterExt();
          case 2:
            return getGroup();
          case 3:
            return getGroupItems();
          case 4:
            return getFilter();
          default:
            throw SchemaException.err();
        }
      }
      
      // Only groupItems and filter have defaults, so only indexes 3 and 4 can report a default
      // value; every other index reports false.
      public boolean isDefault(final int fieldIndex) {
        switch(fieldIndex) {
          case 3:
            return DEFAULT_GROUPITEMS_VALUE == null ? getGroupItems() == null :
                (getGroupItems() != null && DEFAULT_GROUPITEMS_VALUE.eq(getGroupItems()));
          case 4:
            return DEFAULT_FILTER_VALUE == null ? getFilter() == null :
                (getFilter() != null && DEFAULT_FILTER_VALUE.eq(getFilter()));
          default:
            return false;
        }
      }
    };
  }
  
  /**
   * Stateful builder fed by the schema runtime in field order. next counts the fields started or
   * skipped so far, each *ConstrOrNull field holds the child builder of the field in progress, and
   * each *Val field holds a finished part until dispose assembles them.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    
    private ForEntity.Constr iterConstrOrNull = null;
    private GroupByForExpr.Constr iterExtConstrOrNull = null;
    private GroupItem.Constr groupConstrOrNull = null;
    private GroupItems.Constr groupItemsConstrOrNull = null;
    private ValueExpr.Constr filterConstrOrNull = null;
    
    private ForEntity iterVal;
    private GroupByForExpr iterExtVal;
    private GroupItem groupVal;
    private GroupItems groupItemsVal;
    private ValueExpr filterVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finishes the child builder opened by the previous step and moves its result into the
        // matching *Val field. Indexes 0 and 2 must have a child builder because those fields
        // cannot be skipped; at 1, 3 and 4 the builder is null when the field was skipped, and the
        // value set by the skip is then kept.
        private void disposePrevious() {
          switch(next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(iterConstrOrNull);
              iterVal = iterConstrOrNull.dispose();
              iterConstrOrNull = null;
              break;
            case 1:
              if(iterExtConstrOrNull != null) {
                iterExtVal = iterExtConstrOrNull.dispose();
                iterExtConstrOrNull = null;
              }
              break;
            case 2:
              SchemaException.errN(groupConstrOrNull);
              groupVal = groupConstrOrNull.dispose();
              groupConstrOrNull = null;
              break;
            case 3:
              if(groupItemsConstrOrNull != null) {
                groupItemsVal = groupItemsConstrOrNull.dispose();
                groupItemsConstrOrNull = null;
              }
              break;
            case 4:
              if(filterConstrOrNull != null) {
                filterVal = filterConstrOrNull.dispose();
                filterConstrOrNull = null;
              }
              break;
            default:
              throw SchemaException.err();
          }
        }
        
        // Each call closes the prior field, opens a child builder for field next and advances
        // next; a sixth call reaches the default branch and throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0:
              iterConstrOrNull = ForEntity.constructor();
              return iterConstrOrNull.asUntyped();
            case 1:
              iterExtConstrOrNull = GroupByForExpr.constructor();
              return iterExtConstrOrNull.asUntyped();
            case 2:
              groupConstrOrNull = GroupItem.constructor();
              return groupConstrOrNull.asUntyped();
            case 3:
              groupItemsConstrOrNull = GroupItems.constructor();
              return groupItemsConstrOrNull.asUntyped();
            case 4:
              filterConstrOrNull = ValueExpr.constructor();
              return filterConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }
        
        // Only index 1 may be skipped as absent; a skip at any other position throws.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            case 1:
              iterExtVal = null;
              break;
            default:
              throw SchemaException.err();
          }
        }
        
        // Trace of a minimal build: nextFieldConstr opens iter (next 1), skipNextOptField closes
        // iter and leaves iterExt null (next 2), nextFieldConstr opens group (next 3), then two
        // calls here close group, assign the default groupItems (next 4) and assign the default
        // filter (next 5).
        public void skipNextDefField() {
          disposePrevious();
          switch(next++) {
            case 3:
              groupItemsVal = DEFAULT_GROUPITEMS_VALUE;
              break;
            case 4:
              filterVal = DEFAULT_FILTER_VALUE;
              break;
            default:
              throw SchemaException.err();
          }
        }
        
        // Requires all five fields to have been started or skipped, and may run only once; it
        // closes the last field's child builder before marking completion.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 5);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done; create then rejects a build in which a required part is still null.
     */
    public GroupByExpr dispose() {
      SchemaException.ensure(isDone);
      return GroupByExpr.create(iterVal, iterExtVal, groupVal, groupItemsVal, filterVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
