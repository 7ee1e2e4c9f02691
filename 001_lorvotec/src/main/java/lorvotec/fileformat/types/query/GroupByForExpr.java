/*
 * Represents a tagged choice between two kinds of extra iteration, a ForEntity under tag 0 or an
 * IterGroupExpr under tag 1, keeping the payload as an Object that the tag decides how to cast
 * back. The is* tests read the tag, and the as* accessors check it again before casting, so
 * reading the wrong variant raises. Constr builds a value from the schema runtime by variant name,
 * and schemaVariantTrav exposes the same names and payload for reading.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupByForExpr extends SchemaTraverser implements ImmObject{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "GroupByForExpr";
  private static final int TYPE_HASH = -1419620760;
  private int hash = 0;
  
  private final int variant;
  private final Object value;
  
  /**
   * Tags are set only by the factories below; a null payload is refused, so value is never null
   * afterwards.
   */
  private GroupByForExpr(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static GroupByForExpr createForEntity(final ForEntity value) {
    return new GroupByForExpr(0, value);
  }
  
  public static GroupByForExpr createIterGroupExt(final IterGroupExpr value) {
    return new GroupByForExpr(1, value);
  }
  
  /**
   * Builds the ForEntity from its domain and filter and wraps it under tag 0.
   */
  public static GroupByForExpr mkForEntity(DomainExpr domain, ValueExprWithText filter) {
      return GroupByForExpr.createForEntity(
          ForEntity.create(
              domain,
              filter
          )
      );
  }
  /**
   * Same result as createIterGroupExt applied to an IterGroupExpr freshly built from the reference
   * and filter.
   */
  public static GroupByForExpr mkIterGroupExt(int ref, ValueExpr filter) {
      return new GroupByForExpr(1,
          IterGroupExpr.create(
              ref,
              filter
          )
      );
  }
  public boolean isForEntity() {
    return variant == 0;
  }
  
  public ForEntity asForEntity() {
    SchemaException.ensure(isForEntity());
    return(ForEntity)value;
  }
  
  public boolean isIterGroupExt() {
    return variant == 1;
  }
  
  public IterGroupExpr asIterGroupExt() {
    SchemaException.ensure(isIterGroupExt());
    return(IterGroupExpr)value;
  }
  
  /**
   * Checks that the tag is one of the two known variants; matchUnpack also runs the matching cast,
   * discarding its result.
   */
  public void match() {
    if(isForEntity() ||
       isIterGroupExt()) return;
    throw Err.errM(this);
  }
  
  public void matchUnpack() {
    if(isForEntity()) asForEntity();
    else if(isIterGroupExt()) asIterGroupExt();
    else throw Err.errM(this);
  }
  
  public String toString() {
    if(isForEntity()) {
      return new StringBuffer().append("forEntity").append("(").append(asForEntity()).append(")").
          toString();
    } else if(isIterGroupExt()) {
      return new StringBuffer().append("iterGroupExt").append("(").append(asIterGroupExt()).append(")").
          toString();
    } else {
      throw SchemaException.err();
    }
  }
  
  public boolean eq(final GroupByForExpr obj) {
    if(obj == null) {
      return false;
    } else if(this == obj) {
      return true;
    } else {
      // Compares the tag first and then the payloads through equals, so equal payloads under
      // different tags are unequal.
      return variant == obj.variant && (value == null ? obj.value == null :
          (obj.value != null && (value.equals(obj.value))));
    }
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof GroupByForExpr) && (eq((GroupByForExpr) obj));
  }
  
  public int hashCode() {
    if(hash == 0) {
      // Seeds the hash from the tag, so tag 0 gives 0*(0-79)+1601 = 1601 and tag 1 gives
      // 1*(1-79)+1601 = 1523, before the XOR with the payload hash.
      int h = (variant * (variant - 79)) + 1601;
      if(value != null) h ^= value.hashCode();
      else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsVariant() {
    return true;
  }
  
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      
      public SchemaTraverser tryGetValue() {
        if(isForEntity()) {
          return asForEntity();
        } else if(isIterGroupExt()) {
          return asIterGroupExt();
        } else {
          throw SchemaException.err();
        }
      }
      
      public String getVariantName() {
        if(isForEntity()) {
          return "forEntity";
        } else if(isIterGroupExt()) {
          return "iterGroupExt";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }
  
  public static class Constr {
    private ForEntity.Constr forEntityConstr = null;
    private IterGroupExpr.Constr iterGroupExtConstr = null;
    private int chosen = -1;
    private GroupByForExpr resultOrNull = null;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        // Accepts one variant choice per builder; the name must be forEntity or iterGroupExt, and
        // the returned child builder receives the payload.
        public UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if(variantName.equals("forEntity")) {
            chosen = 0;
            forEntityConstr = ForEntity.constructor();
            return forEntityConstr.asUntyped();
          } else if(variantName.equals("iterGroupExt")) {
            chosen = 1;
            iterGroupExtConstr = IterGroupExpr.constructor();
            return iterGroupExtConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }
        
        // Both variants carry a payload, so choosing one without a payload always throws.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        
        // Wraps the child builder's result under the chosen tag; throws if no variant was chosen
        // or if done runs a second time.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch(chosen) {
            case 0:
              resultOrNull = GroupByForExpr.createForEntity(forEntityConstr.dispose());
              break;
            case 1:
              resultOrNull = GroupByForExpr.createIterGroupExt(iterGroupExtConstr.dispose());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * errN raises while done has not yet produced a result.
     */
    public GroupByForExpr dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
