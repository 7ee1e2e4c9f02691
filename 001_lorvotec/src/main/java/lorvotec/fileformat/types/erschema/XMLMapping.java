/*
 * Immutable record of four values, an EntitiesAsRels, a ChangedEntities and two optional parts, an
 * EntitiesXMLMapping and an XMLSchema, that the schema runtime can read field by field and build
 * field by field. Instances come only from create, the set* copies or the nested Constr, and all
 * of these go through the private constructor. The first two values are checked non-null on every
 * path that supplies them, while the last two may be null. Reading goes through schemaStructTrav,
 * which hands out fields by index 0 to 3. Building goes through Constr.asUntyped, which must
 * receive the same four fields in the same order before done and dispose produce the object.
 */
package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.xml.XMLSchema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLMapping extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "XMLMapping";
  
  /**
   * Seeds hashCode, and also stands in for a computed hash that comes out as 0.
   */
  private static final int TYPE_HASH = -36550441;
  
  /**
   * Cache for hashCode, where 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  
  private final EntitiesAsRels entitiesAsRels;
  private final ChangedEntities changedAttributeNames;
  private final EntitiesXMLMapping entities;
  private final XMLSchema xmlSchema;
  
  private XMLMapping(EntitiesAsRels entitiesAsRels, ChangedEntities changedAttributeNames, EntitiesXMLMapping entities, XMLSchema xmlSchema)
  {
    this.entitiesAsRels = entitiesAsRels;
    this.changedAttributeNames = changedAttributeNames;
    this.entities = entities;
    this.xmlSchema = xmlSchema;
  }
  
  /**
   * Only public factory. The two required parts are checked with ensure, and the two OrNull
   * parameters may be null, in which case they stand for absent optional fields.
   */
  public static XMLMapping create(EntitiesAsRels entitiesAsRels, ChangedEntities changedAttributeNames, EntitiesXMLMapping entitiesOrNull, XMLSchema xmlSchemaOrNull)
  {
    SchemaException.ensure(entitiesAsRels != null);
    SchemaException.ensure(changedAttributeNames != null);
    
    return new XMLMapping(entitiesAsRels, changedAttributeNames, entitiesOrNull, xmlSchemaOrNull);
  }
  
  public EntitiesAsRels getEntitiesAsRels() 
  {
    return entitiesAsRels;
  }
  
  public ChangedEntities getChangedAttributeNames() 
  {
    return changedAttributeNames;
  }
  
  public EntitiesXMLMapping tryGetEntities() 
  {
    return entities;
  }
  
  public XMLSchema tryGetXmlSchema() 
  {
    return xmlSchema;
  }
  
  /**
   * Setters never modify this object: each returns a new XMLMapping that keeps the other three
   * values, and the copy's cached hash starts again at 0.
   */
  public XMLMapping setEntitiesAsRels(EntitiesAsRels entitiesAsRels) 
  {
    SchemaException.ensure(entitiesAsRels != null);
    
    return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchema);
  }
  
  public XMLMapping setChangedAttributeNames(ChangedEntities changedAttributeNames) 
  {
    SchemaException.ensure(changedAttributeNames != null);
    
    return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchema);
  }
  
  /**
   * No null check here because the entities part is optional, so passing null clears it in the
   * copy.
   */
  public XMLMapping setEntities(EntitiesXMLMapping entitiesOrNull) 
  {
    return new XMLMapping(entitiesAsRels, changedAttributeNames, entitiesOrNull, xmlSchema);
  }
  
  public XMLMapping setXmlSchema(XMLSchema xmlSchemaOrNull) 
  {
    return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchemaOrNull);
  }
  
  public boolean equals(Object obj) 
  {
    return 
      obj instanceof XMLMapping &&
      eq((XMLMapping)obj)
    ;
  }
  
  /**
   * Compares field by field through the helpers below and stops at the first mismatch; the
   * identity check skips that work when both references are the same object.
   */
  public boolean eq(XMLMapping obj) 
  {
    if(obj == null) return false;
    if(this == obj) return true;
    return 
      eqEntitiesAsRels(this, obj) &&
      eqChangedAttributeNames(this, obj) &&
      eqEntities(this, obj) &&
      eqXmlSchema(this, obj)
    ;
  }
  
  /**
   * Null-tolerant comparison: two nulls match, a single null does not, and otherwise the field's
   * own eq decides. For this field and the next, create keeps the values non-null, so only the
   * non-null branch is reached.
   */
  private static boolean eqEntitiesAsRels(XMLMapping o1, XMLMapping o2) 
  {
    EntitiesAsRels f1 = o1.getEntitiesAsRels();
    EntitiesAsRels f2 = o2.getEntitiesAsRels();
    return 
      f1 == null ? 
      f2 == null 
      :
      f2 != null && 
      f1.eq(f2)
    ;
  }
  
  private static boolean eqChangedAttributeNames(XMLMapping o1, XMLMapping o2) 
  {
    ChangedEntities f1 = o1.getChangedAttributeNames();
    ChangedEntities f2 = o2.getChangedAttributeNames();
    return 
      f1 == null ? 
      f2 == null 
      :
      f2 != null && 
      f1.eq(f2)
    ;
  }
  
  /**
   * Here both null branches matter because entities is optional, so two mappings without entities
   * are equal on this field.
   */
  private static boolean eqEntities(XMLMapping o1, XMLMapping o2) 
  {
    EntitiesXMLMapping f1 = o1.tryGetEntities();
    EntitiesXMLMapping f2 = o2.tryGetEntities();
    return 
      f1 == null ? 
      f2 == null 
      :
      f2 != null && 
      f1.eq(f2)
    ;
  }
  
  private static boolean eqXmlSchema(XMLMapping o1, XMLMapping o2) 
  {
    XMLSchema f1 = o1.tryGetXmlSchema();
    XMLSchema f2 = o2.tryGetXmlSchema();
    return 
      f1 == null ? 
      f2 == null 
      :
      f2 != null && 
      f1.eq(f2)
    ;
  }
  
  /**
   * Prints the four fields in index order, and an absent optional field shows as null through
   * StringBuffer.append.
   */
  public String toString() 
  {
    StringBuffer out = new StringBuffer();
    
    out.append("{");
    out.append("entitiesAsRels="); out.append(getEntitiesAsRels());
    out.append(", ");
    out.append("changedAttributeNames="); out.append(getChangedAttributeNames());
    out.append(", ");
    out.append("entities="); out.append(tryGetEntities());
    out.append(", ");
    out.append("xmlSchema="); out.append(tryGetXmlSchema());
    out.append("}");
    
    return out.toString();
  }
  
  public int hashCode() 
  {
    // Computed once and cached. Each field's hash is offset by its own constant and XORed in, and
    // a null optional field contributes its constant alone.
    if(hash == 0) 
    {
      int h = TYPE_HASH; 
      // Called without a null check, relying on create having rejected null for the two required
      // fields.
      h ^= entitiesAsRels.hashCode() + 2033453757; 
      h ^= changedAttributeNames.hashCode() - 1624191344; 
      h ^= entities == null ? 693468433 : entities.hashCode() + 693468433; 
      h ^= xmlSchema == null ? -857687736 : xmlSchema.hashCode() - 857687736; 
      
      // An XOR result of exactly 0 is replaced by TYPE_HASH, because a stored 0 would look
      // uncomputed and force a recompute on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsStruct() 
  {
    return true;
  }
  
  /**
   * Field indices 0 to 3 follow the same order as Constr and toString. For index 2 or 3 the result
   * is null when that optional part is absent, and any other index throws.
   */
  public StructTraverser schemaStructTrav() 
  {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) 
      {
        switch(fieldIndex) 
        {
          case 0: return getEntitiesAsRels();
          case 1: return getChangedAttributeNames();
          case 2: return tryGetEntities();
          case 3: return tryGetXmlSchema();
          default: throw SchemaException.err();
        }
      }
      
      // No field of this type has a default, which also matches skipNextDefField in Constr always
      // throwing.
      public boolean isDefault(int fieldIndex) 
      {
        return false;
      }
    };
  }
  
  /**
   * Incremental builder: the caller visits the fields in order through asUntyped, and each field
   * is either built by its own sub-constructor or, for fields 2 and 3, skipped. Finished values
   * wait in the *Val fields until dispose.
   */
  public static class Constr 
  {
    /**
     * Index of the field the next step will handle; it reaches 4 once all four fields have been
     * visited.
     */
    private int next = 0;
    private boolean isDone = false;
    
    private EntitiesAsRels.Constr entitiesAsRelsConstrOrNull = null;
    private ChangedEntities.Constr changedAttributeNamesConstrOrNull = null;
    private EntitiesXMLMapping.Constr entitiesConstrOrNull = null;
    private XMLSchema.Constr xmlSchemaConstrOrNull = null;
    
    private EntitiesAsRels entitiesAsRelsVal;
    private ChangedEntities changedAttributeNamesVal;
    private EntitiesXMLMapping entitiesVal;
    private XMLSchema xmlSchemaVal;
    
    private Constr() 
    {
    }
    
    /**
     * Each call returns a fresh adapter, but every adapter reads and writes this Constr's fields,
     * so they all share one build's progress.
     */
    public UntypedConstr asUntyped() 
    {
      return new StructConstr() 
      {
        // A field's sub-constructor is finished only when the caller moves on, so this disposes
        // the one for index next-1 and stores its value. Required fields 0 and 1 are checked with
        // errN before dispose. Optional fields 2 and 3 are disposed only if a sub-constructor
        // exists, because skipNextOptField leaves none.
        private void disposePrevious() 
        {
          switch(next - 1) 
          {
            case -1: 
              break;
            case 0:
              SchemaException.errN(entitiesAsRelsConstrOrNull);
              entitiesAsRelsVal = entitiesAsRelsConstrOrNull.dispose();
              entitiesAsRelsConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(changedAttributeNamesConstrOrNull);
              changedAttributeNamesVal = changedAttributeNamesConstrOrNull.dispose();
              changedAttributeNamesConstrOrNull = null;
              break;
            case 2:
              if(entitiesConstrOrNull != null) 
              {
                entitiesVal = entitiesConstrOrNull.dispose();
                entitiesConstrOrNull = null;
              }
              break;
            case 3:
              if(xmlSchemaConstrOrNull != null) 
              {
                xmlSchemaVal = xmlSchemaConstrOrNull.dispose();
                xmlSchemaConstrOrNull = null;
              }
              break;
            default: throw SchemaException.err();
          }
        }
        
        // Trace: the first call finishes nothing (next is 0, case -1), creates the EntitiesAsRels
        // sub-constructor and moves next to 1. The second call disposes that sub-constructor into
        // entitiesAsRelsVal before creating the ChangedEntities one.
        public UntypedConstr nextFieldConstr() 
        {
          disposePrevious();
          switch(next++) 
          {
            case 0:
              entitiesAsRelsConstrOrNull = EntitiesAsRels.constructor();
              return entitiesAsRelsConstrOrNull.asUntyped();
            case 1:
              changedAttributeNamesConstrOrNull = ChangedEntities.constructor();
              return changedAttributeNamesConstrOrNull.asUntyped();
            case 2:
              entitiesConstrOrNull = EntitiesXMLMapping.constructor();
              return entitiesConstrOrNull.asUntyped();
            case 3:
              xmlSchemaConstrOrNull = XMLSchema.constructor();
              return xmlSchemaConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        
        // Accepted only when next is 2 or 3, the optional fields; the value becomes null and next
        // still advances. Skipping at 0 or 1 throws.
        public void skipNextOptField() 
        {
          disposePrevious();
          switch(next++) 
          {
            case 2:
              entitiesVal = null;
              break;
            case 3:
              xmlSchemaVal = null;
              break;
            default: throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() 
        {
          throw SchemaException.err();
        }
        
        // Requires exactly four field visits and no earlier done. It then finishes the
        // sub-constructor of field 3, which no later nextFieldConstr call would dispose.
        public void done() 
        {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done, and create rechecks that the two required values are non-null.
     */
    public XMLMapping dispose() 
    {
      SchemaException.ensure(isDone);
      return XMLMapping.create(entitiesAsRelsVal, changedAttributeNamesVal, entitiesVal, xmlSchemaVal);
    }
  }
  
  public static final Constr constructor() 
  {
    return new Constr();
  }
}
