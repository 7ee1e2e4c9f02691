/*
 * Holds an immutable pair, an int ref and a ValueExpr filter, and exposes it both as a value
 * object and as a struct that the schema runtime can read. Setters return fresh instances, so
 * equality and the cached hash rest on fields that never change. schemaStructTrav lets generic
 * code read field 0 as an int and field 1 as the filter traverser. It reports field 1 as default
 * when the filter equals the constant boolean true expression. The nested Constr does the reverse:
 * it collects the two fields in order from a StructConstr and builds the instance through create
 * after done has been called.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.datatypes.DataType;
import lorvotec.fileformat.types.datatypes.TypedValue;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class IterGroupExpr extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  
  public static final String TYPE_NAME = "IterGroupExpr";
  
  private static final int TYPE_HASH = 634494140;
  
  /**
   * Zero means the hash has not been computed yet; hashCode never stores zero.
   */
  private int hash = 0;
  
  
  private final int ref;
  private final ValueExpr filter;
  
  private IterGroupExpr(
      int ref, 
      ValueExpr filter
      )
  {
    this.ref = ref;
    this.filter = filter;
  }
  
  /**
   * Only factory for new instances; a null filter fails the check, while any int is accepted as
   * ref.
   */
  public static IterGroupExpr create(
      int ref, 
      ValueExpr filter
      )
  {
    SchemaException.ensure(true);
    SchemaException.ensure(filter != null);
    return new IterGroupExpr(
        ref, 
        filter
        );
  }
  
  
  public int getRef() {
    return ref;
  }
  public ValueExpr getFilter() {
    return filter;
  }
  
  public IterGroupExpr setRef(int ref) {
    SchemaException.ensure(true);
    return new IterGroupExpr(
        ref, 
        filter
        );
  }
  public IterGroupExpr setFilter(ValueExpr filter) {
    SchemaException.ensure(filter != null);
    return new IterGroupExpr(
        ref, 
        filter
        );
  }
  
  public boolean equals(Object obj) {
    return obj instanceof IterGroupExpr && eq((IterGroupExpr)obj);
  }
  /**
   * Same-reference objects return early; otherwise ref must match by value and filter by its own
   * eq.
   */
  public boolean eq(IterGroupExpr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    
    return
      eqRef(this, obj)
    && eqFilter(this, obj);
  }
  private static boolean eqRef(IterGroupExpr first, IterGroupExpr second) {
    int firstVal = first.getRef();
    int secondVal = second.getRef();
    return 
      firstVal == secondVal;
  }
  private static boolean eqFilter(IterGroupExpr first, IterGroupExpr second) {
    ValueExpr firstVal = first.getFilter();
    ValueExpr secondVal = second.getFilter();
    return firstVal == null
      ? secondVal == null 
      : secondVal != null
        && firstVal.eq(secondVal);
  }
  
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ref=");
    out.append(getRef());
    out.append(", ");
    out.append("filter=");
    out.append(getFilter());
    out.append("}");
    return out.toString();
  }
  
  /**
   * The XOR result is cached in hash. If it happens to be 0 it is replaced by TYPE_HASH, because a
   * stored 0 would look uncomputed and be recalculated on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (ref + 1227387203);
      h = h ^ (filter.hashCode() + 1696011464);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  
  
  
  
  /**
   * Boolean constant true: isDefault compares against it with eq, and skipNextDefField stores it
   * when field 1 is skipped during construction.
   */
  private static final ValueExpr DEFAULT_FILTER_VALUE = 
    ValueExpr.createConstVal(TypedValue.create(
      "true", 
      DataType.createBoolean()
    ))
  ;
  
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
        case 0:
          // Ref is an int, not a traverser, so it is wrapped in one that reports itself simple and
          // yields an int SimpleVal. Index 1 returns the filter directly because ValueExpr is
          // itself a SchemaTraverser.
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(getRef());
            }
            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        case 1:
          return getFilter();
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
        case 1:
          return DEFAULT_FILTER_VALUE == null
            ? getFilter() == null
            : getFilter() != null
             && DEFAULT_FILTER_VALUE.eq(getFilter());
        default: 
          return false;
        }
      }
    };
  }
  
  
  
  /**
   * Builder driven by the schema runtime. Fields must arrive in order 0 then 1, each through
   * nextFieldConstr or, for field 1 only, skipNextDefField, before done and then dispose.
   */
  public static class Constr {
    
    // fields
    
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr
      refConstrOrNull = null;

    private ValueExpr.Constr
      filterConstrOrNull = null;

    private int refVal;
    private ValueExpr filterVal;
    
    private Constr() {}

    
    
    // public features
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        @Override
        public UntypedConstr nextFieldConstr() {
          // Finishes the previous field's sub-constructor before next advances. A second call
          // therefore turns field 0's SimpleConstr into refVal and then hands out the filter
          // constructor.
          disposePrevious();
          switch (next++) {
          case 0:
            refConstrOrNull = SimpleConstr.create();
            return refConstrOrNull;
            
          case 1:
            filterConstrOrNull = ValueExpr.constructor();
            return filterConstrOrNull.asUntyped();

            default: throw SchemaException.err();
          }
        }
        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }
        @Override
        public void skipNextDefField() {
          // At index 1 the default filter is stored and next becomes 2 with no sub-constructor, so
          // done later finds filterConstrOrNull null and keeps the default; any other index
          // throws.
          disposePrevious();
          switch (next++) {
          case 1:
            filterVal = DEFAULT_FILTER_VALUE;
            return;

            default: throw SchemaException.err();
          }
        }
        @Override
        public void done() {
          // done may run only once and only after both fields are handled (next is 2); it then
          // flushes whichever field was opened last.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }

        private void disposePrevious() {
          // next minus one is the field whose constructor was handed out last; -1 means no field
          // has been started yet.
          switch (next - 1) {
          case -1:
            return;
          case 0:
            SchemaException.errN(refConstrOrNull);
            refVal = refConstrOrNull.dispose().asInt();
            refConstrOrNull = null;
            break;

          case 1:
            // Null here when field 1 was filled by skipNextDefField, so the default already in
            // filterVal is kept.
            if (filterConstrOrNull != null) {
              filterVal = filterConstrOrNull.dispose();
              filterConstrOrNull = null;
            }
            break;

            default: throw SchemaException.err();
          }
        }
      };
    }
    
    public IterGroupExpr dispose() {
      SchemaException.ensure(isDone);
      return IterGroupExpr.create(
        refVal, 
        filterVal
        );
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
