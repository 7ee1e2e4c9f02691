/*
 * Holds one environment item as a two-way tagged value: either an entity description (variant 0,
 * an EntityType) or a data value description (variant 1, a DataItem). The factory methods are the
 * only callers of the private constructor, so the variant is always 0 or 1 and the payload is
 * never null. The isX/asX pairs, match, toString, equality and the schema traverser all branch on
 * that tag in the same entity-then-value order. The nested Constr rebuilds an instance through the
 * schema runtime's variant-constructor protocol: pick a variant, fill its sub-constructor, call
 * done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataType;

import ocean.common.Err;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnvItem extends SchemaTraverser implements ImmObject {

  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "EnvItem";
  private static final int TYPE_HASH = 73716096;
  
  /**
   * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
   */
  private int hash = 0;
  /**
   * Tag selecting the payload type: 0 for EntityType, 1 for DataItem.
   */
  private final int variant;
  private final Object value;
  
  private EnvItem(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static EnvItem createEntity(EntityType value) {
    return new EnvItem(0, value);
  }
  
  public static EnvItem createValue(DataItem value) {
    return new EnvItem(1, value);
  }
  
  /**
   * Builds the EntityType payload first and wraps it, so callers need not call EntityType.create
   * themselves.
   */
  public static EnvItem mkEntity(EntityRefOption entity, boolean iterate) {
    return EnvItem.createEntity(EntityType.create(entity, iterate));
  }
  
  public static EnvItem mkValue(DataType type, boolean isList, EntityRefOption detailType) {
    return EnvItem.createValue(DataItem.create(type, isList, detailType));
  }
  
  public boolean isEntity() {
    return variant == 0;
  }
  
  /**
   * Guarded by isEntity, so calling this on a value item fails in SchemaException.ensure instead
   * of at the cast.
   */
  public EntityType asEntity() {
    SchemaException.ensure(isEntity());
    return (EntityType)value;
  }
  
  public boolean isValue() {
    return variant == 1;
  }
  
  public DataItem asValue() {
    SchemaException.ensure(isValue());
    return (DataItem)value;
  }
  
  
  
  /**
   * Only checks that the tag is one of the two known variants; the branch bodies are deliberately
   * empty.
   */
  public void match() {
    if (isEntity()) {
    }
    else if (isValue()) {
    }
    else {
      throw Err.errM(this);
    }
  }
  
  public void matchUnpack() {
    if (isEntity()) {
      asEntity();
    }
    else if (isValue()) {
      asValue();
    }
    else {
      throw Err.errM(this);
    }
  }
  
  public String toString() {
    String prefix, infix, postfix; 
    if (isEntity()) {
      prefix = "entity";
      infix = asEntity().toString();
      postfix = ")";
    }
    else if (isValue()) {
      prefix = "value";
      infix = asValue().toString();
      postfix = ")";
    }
    else throw SchemaException.err();
    return new StringBuffer().append(prefix).append("(").append(infix).append(postfix).toString();
  }
  
  /**
   * Two items are equal only when both the tag and the payload match; the payload is compared with
   * its own equals.
   */
  public boolean eq(EnvItem obj) {
  if (obj == null)
    return false;
  if (this == obj)
    return true;
  return variant == obj.variant
      && (value == null ? obj.value == null: obj.value != null && value.equals(obj.value));
  }
  
  public boolean equals(Object obj) {
    return obj instanceof EnvItem
      && eq((EnvItem)obj);
  }
  
  public int hashCode() {
    if (hash == 0) {
      // Tag-dependent seed: variant 0 gives 0*(-79)+1601 = 1601, variant 1 gives 1*(-78)+1601 =
      // 1523, so equal payloads under different tags still hash differently.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      // A result of 0 is swapped for TYPE_HASH so the cache sentinel never hides a computed value.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsVariant() { return true; }
  /**
   * Exposes the active payload and its schema name, "entity" or "value", the same names the
   * constructor below accepts.
   */
  public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
    return new schema.runtime.accessors.traversers.VariantTraverser() {
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
        if (isEntity()) {
          return asEntity();
        }
        else if (isValue()) {
          return asValue();
        }
        else {
          throw SchemaException.err();
        }
      }
      public String getVariantName() {
        if (isEntity()) {
          return "entity";
        }
        else if (isValue()) {
          return "value";
        }
        else {
          throw SchemaException.err();
        }
      }
    };
  }
  

  
  
  /**
   * Collects one EnvItem; the variant choice and the result are shared by every untyped view made
   * from the same Constr.
   */
  public static class Constr {
    
    private EntityType.Constr entityConstr = null;
    private DataItem.Constr valueConstr = null;
    /**
     * -1 until typedVariantConstr picks a variant, so a variant can be chosen only once.
     */
    private int chosen = -1;
    private EnvItem resultOrNull = null;
    
    private Constr() {
    }
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.VariantConstr() {
        // Records the choice and hands back the chosen payload's own constructor, which the caller
        // must fill before calling done.
        public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("entity")) {
            chosen = 0;
            entityConstr = EntityType.constructor();
            return entityConstr.asUntyped();
          }
          else if (variantName.equals("value")) {
            chosen = 1;
            valueConstr = DataItem.constructor();
            return valueConstr.asUntyped();
          }
          else {
            throw SchemaException.err();
          }
        }
        
        // This type has no variants without a payload, so every name ends in a throw.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        
        // Disposes the filled sub-constructor and wraps its result; calling done twice fails on
        // the resultOrNull check.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            resultOrNull = EnvItem.createEntity(entityConstr.dispose());
            break;
          case 1:
            resultOrNull = EnvItem.createValue(valueConstr.dispose());
            break;
          default:
            throw SchemaException.err();
          }
        }
        
      };
    }
    
    /**
     * Valid only after done has set resultOrNull.
     */
    public EnvItem dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
    
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
