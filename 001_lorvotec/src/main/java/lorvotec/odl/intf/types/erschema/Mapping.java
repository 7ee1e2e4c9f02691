/*
 * Holds an immutable tagged choice between an SQLMapping payload (variant 0, name "sql") and an
 * XMLMapping payload (variant 1, name "xml"). Values come from createSql or createXml, or from the
 * mkSql and mkXml shortcuts, which build the payload first. The as* accessors check the tag before
 * casting. The schema runtime reads a value through schemaVariantTrav, which reports the variant
 * name and its payload. It rebuilds one through Constr, whose untyped view takes a variant name,
 * hands back that payload's own constructor and wraps the finished payload on done(). Reading and
 * building use the same names, so a traversed value can be rebuilt.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Mapping extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "Mapping";
  
  /**
   * Mixed into hashCode when there is no payload, and used in place of a hash that comes out as
   * zero.
   */
  private static final int TYPE_HASH = -1792757586;
  
  /**
   * Lazily filled cache for hashCode; 0 means not yet computed.
   */
  private int hash = 0;
  
  /**
   * Tag choosing the payload type, 0 for SQLMapping and 1 for XMLMapping; only the two create
   * factories set it.
   */
  private final int variant;
  
  private final Object value;
  
  /**
   * Private so that tag and payload type always agree; a null payload is rejected here, so every
   * instance carries a value.
   */
  private Mapping(final int variant1, final Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }
  
  public static Mapping createSql(final SQLMapping value) {
    return new Mapping(0, value);
  }
  
  public static Mapping createXml(final XMLMapping value1) {
    return new Mapping(1, value1);
  }
  
  /**
   * Constructor for Mapping (Sql case)
   * @param entities
   *     entity part of the SQL mapping
   * @param rels
   *     relationship part of the SQL mapping
   * @param functions
   *     function part of the SQL mapping
   * @return
   *     new instance of Mapping (Sql case)
   */
  public static Mapping mkSql(final EntitiesSQLMapping entities,
      final RelsSQLMapping rels, final FunctionMapping functions) {
    final SQLMapping sqlMapping = SQLMapping.create(entities, rels, functions);
    return Mapping.createSql(sqlMapping);
  }
  
  /**
   * Constructor for Mapping (Xml)
   * @param entitiesAsRels
   *     entities mapped as relationships
   * @param changedAttributeNames
   *     changed attribute names
   * @param entities
   *     entity part of the XML mapping
   * @param xmlSchemaOrNull
   *     optional XML schema
   * @return
   *     Mapping (xml)
   */
  public static Mapping mkXml(final EntitiesAsRels entitiesAsRels,
      final ChangedEntities changedAttributeNames,
      final EntitiesXMLMapping entities, final XMLSchema xmlSchemaOrNull) {
    final XMLMapping xmlMapping = XMLMapping.create(entitiesAsRels, changedAttributeNames, entities,
        xmlSchemaOrNull);
    return Mapping.createXml(xmlMapping);
  }
  
  public boolean isSql() {
    return variant == 0;
  }
  
  /**
   * Fails through SchemaException.ensure unless the tag is 0, so the cast below never receives an
   * XMLMapping.
   */
  public SQLMapping asSql() {
    SchemaException.ensure(isSql());
    return (SQLMapping) value;
  }
  
  public boolean isXml() {
    return variant == 1;
  }
  
  public XMLMapping asXml() {
    SchemaException.ensure(isXml());
    return (XMLMapping) value;
  }
  
  public void match() {
    if (isSql()) {
      return;
    }
    else {
      if (isXml()) {
        return;
      }
      else {
        throw Err.errM(this);
      }
    }
  }
  
  /**
   * Runs the checked accessor for the current tag and drops its result, so only the tag check and
   * cast take effect.
   */
  public void matchUnpack() {
    if (isSql()) {
      asSql();
    }
    else {
      if (isXml()) {
        asXml();
      }
      else {
        throw Err.errM(this);
      }
    }
  }
  
  @Override
  public String toString() {
    if (isSql()) {
      return new StringBuffer().append("sql(").append(asSql()).append(")").toString();
    }
    else {
      if (isXml()) {
        return new StringBuffer().append("xml(").append(asXml()).append(")").toString();
      }
      else {
        throw SchemaException.err();
      }
    }
  }
  
  /**
   * Identical references match at once; otherwise both the tag and the payload (by equals) must
   * match.
   */
  public boolean eq(final Mapping obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return variant == obj.variant
        && (value == null
            ? obj.value == null
            : obj.value != null && value.equals(obj.value));
  }
  
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof Mapping) && eq((Mapping) obj);
  }
  
  @Override
  public int hashCode() {
    // The tag gives a seed variant*(variant-79)+1601, which is 1601 for sql and 1*(-78)+1601 =
    // 1523 for xml, XORed with the payload hash. A zero result is replaced by TYPE_HASH so the
    // cache check does not recompute it on every call.
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= (TYPE_HASH);
      }
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash;
  }
  
  @Override
  public boolean schemaIsVariant() {
    return true;
  }
  
  @Override
  public VariantTraverser schemaVariantTrav() {
    // Exposes the payload as a nested traverser; the names "sql" and "xml" reported here are the
    // same ones Constr accepts.
    return new VariantTraverser() {
      
      @Override
      public SchemaTraverser tryGetValue() {
        if (isSql()) {
          return asSql();
        }
        else {
          if (isXml()) {
            return asXml();
          }
          else {
            throw SchemaException.err();
          }
        }
      }
      
      @Override
      public String getVariantName() {
        if (isSql()) {
          return "sql";
        }
        else {
          if (isXml()) {
            return "xml";
          }
          else {
            throw SchemaException.err();
          }
        }
      }
    };
  }
  
  @SuppressWarnings("unused")
  public static class Constr {
    
    /**
     * Nested constructor for the chosen payload; only the one matching chosen is ever set.
     */
    private SQLMapping.Constr sqlConstr = null;
    
    private XMLMapping.Constr xmlConstr = null;
    
    /**
     * -1 until a variant is picked, then 0 or 1; the ensure checks let a variant be picked only
     * once.
     */
    private int chosen = -1;
    
    private Mapping resultOrNull = null;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        @Override
        public UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          // An unknown name fails instead of leaving chosen at -1.
          if (variantName.equals("sql")) {
            chosen = 0;
            sqlConstr = SQLMapping.constructor();
            return sqlConstr.asUntyped();
          }
          else {
            if (variantName.equals("xml")) {
              chosen = 1;
              xmlConstr = XMLMapping.constructor();
              return xmlConstr.asUntyped();
            }
            else {
              throw SchemaException.err();
            }
          }
        }
        
        @Override
        public void untypedVariantConstr(final String variantName) {
          // Both variants carry a payload, so picking a variant without one always fails.
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        
        @Override
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = Mapping.createSql(sqlConstr.dispose());
              break;
            case 1:
              resultOrNull = Mapping.createXml(xmlConstr.dispose());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Expected order is asUntyped().typedVariantConstr(name), filling the returned constructor,
     * done(), then this call, which hands back the value done() stored.
     */
    public Mapping dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
