/*
 * Immutable pair of a LinkPath and the AggrFunction applied along it, both required. Instances
 * come from create, the set* copies or the nested Constr, and every path checks both values for
 * null, so stored values never reach the null branches in the comparison helpers. The schema
 * runtime reads the pair through schemaStructTrav as fields 0 and 1. It builds the pair through
 * Constr, which must see the same two fields in order before done and dispose.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AggrLinkPath extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "AggrLinkPath";
  
  private static final int TYPE_HASH = 1999321616;
  
  /**
   * Cached hash, where 0 means not yet computed.
   */
  private int hash = 0;
  
  private final LinkPath linkPath;
  private final AggrFunction aggrKind;
  
  private AggrLinkPath(LinkPath linkPath, AggrFunction aggrKind)
  {
    this.linkPath = linkPath;
    this.aggrKind = aggrKind;
  }
  
  /**
   * Rejects null for either part. The set methods repeat the check and return a copy instead of
   * changing this object.
   */
  public static AggrLinkPath create(LinkPath linkPath, AggrFunction aggrKind)
  {
    SchemaException.ensure(linkPath != null);
    SchemaException.ensure(aggrKind != null);
    
    return new AggrLinkPath(linkPath, aggrKind);
  }
  
  public LinkPath getLinkPath() 
  {
    return linkPath;
  }
  
  public AggrFunction getAggrKind() 
  {
    return aggrKind;
  }
  
  public AggrLinkPath setLinkPath(LinkPath linkPath) 
  {
    SchemaException.ensure(linkPath != null);
    
    return new AggrLinkPath(linkPath, aggrKind);
  }
  
  public AggrLinkPath setAggrKind(AggrFunction aggrKind) 
  {
    SchemaException.ensure(aggrKind != null);
    
    return new AggrLinkPath(linkPath, aggrKind);
  }
  
  public boolean equals(Object obj) 
  {
    return 
      obj instanceof AggrLinkPath &&
      eq((AggrLinkPath)obj)
    ;
  }
  
  /**
   * Takes the identity shortcut first, then compares the path and then the aggregate kind,
   * stopping at the first difference.
   */
  public boolean eq(AggrLinkPath obj) 
  {
    if(obj == null) return false;
    if(this == obj) return true;
    return 
      eqLinkPath(this, obj) &&
      eqAggrKind(this, obj)
    ;
  }
  
  private static boolean eqLinkPath(AggrLinkPath o1, AggrLinkPath o2) 
  {
    LinkPath f1 = o1.getLinkPath();
    LinkPath f2 = o2.getLinkPath();
    return 
      f1 == null ? 
      f2 == null 
      :
      f2 != null && 
      f1.eq(f2)
    ;
  }
  
  private static boolean eqAggrKind(AggrLinkPath o1, AggrLinkPath o2) 
  {
    AggrFunction f1 = o1.getAggrKind();
    AggrFunction f2 = o2.getAggrKind();
    return 
      f1 == null ? 
      f2 == null 
      :
      f2 != null && 
      f1.eq(f2)
    ;
  }
  
  public String toString() 
  {
    StringBuffer out = new StringBuffer();
    
    out.append("{");
    out.append("linkPath="); out.append(getLinkPath());
    out.append(", ");
    out.append("aggrKind="); out.append(getAggrKind());
    out.append("}");
    
    return out.toString();
  }
  
  /**
   * Computed once: each part's hash is offset by its own constant and XORed into TYPE_HASH. A
   * result of 0 is replaced by TYPE_HASH so the cache test on 0 still works.
   */
  public int hashCode() 
  {
    if(hash == 0) 
    {
      int h = TYPE_HASH; 
      h ^= linkPath.hashCode() - 305319793; 
      h ^= aggrKind.hashCode() + 29514773; 
      
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsStruct() 
  {
    return true;
  }
  
  /**
   * Index 0 is the link path and 1 the aggregate kind, the same order Constr expects; other
   * indices throw.
   */
  public StructTraverser schemaStructTrav() 
  {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) 
      {
        switch(fieldIndex) 
        {
          case 0: return getLinkPath();
          case 1: return getAggrKind();
          default: throw SchemaException.err();
        }
      }
      
      public boolean isDefault(int fieldIndex) 
      {
        return false;
      }
    };
  }
  
  /**
   * Builder that takes field 0 and then field 1, each through its own sub-constructor, and
   * finishes each one only when the caller moves on to the next step.
   */
  public static class Constr 
  {
    private int next = 0;
    private boolean isDone = false;
    
    private LinkPath.Constr linkPathConstrOrNull = null;
    private AggrFunction.Constr aggrKindConstrOrNull = null;
    
    private LinkPath linkPathVal;
    private AggrFunction aggrKindVal;
    
    private Constr() 
    {
    }
    
    public UntypedConstr asUntyped() 
    {
      return new StructConstr() 
      {
        // Finishes the sub-constructor of the field at next-1. Case -1 covers the first call, when
        // nothing has been started.
        private void disposePrevious() 
        {
          switch(next - 1) 
          {
            case -1: 
              break;
            case 0:
              SchemaException.errN(linkPathConstrOrNull);
              linkPathVal = linkPathConstrOrNull.dispose();
              linkPathConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(aggrKindConstrOrNull);
              aggrKindVal = aggrKindConstrOrNull.dispose();
              aggrKindConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }
        
        // Trace: the first call creates the LinkPath sub-constructor and sets next to 1. The
        // second call disposes it into linkPathVal, creates the AggrFunction sub-constructor and
        // sets next to 2. A third call throws.
        public UntypedConstr nextFieldConstr() 
        {
          disposePrevious();
          switch(next++) 
          {
            case 0:
              linkPathConstrOrNull = LinkPath.constructor();
              return linkPathConstrOrNull.asUntyped();
            case 1:
              aggrKindConstrOrNull = AggrFunction.constructor();
              return aggrKindConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        
        // Both fields are required, so this always throws, after finishing the previous field and
        // advancing next.
        public void skipNextOptField() 
        {
          disposePrevious();
          switch(next++) 
          {
            default: throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() 
        {
          throw SchemaException.err();
        }
        
        // Needs both fields visited (next is 2) and no earlier done. It then finishes the
        // aggregate-kind sub-constructor, which nothing else would dispose.
        public void done() 
        {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done, and create then rejects a missing value.
     */
    public AggrLinkPath dispose() 
    {
      SchemaException.ensure(isDone);
      return AggrLinkPath.create(linkPathVal, aggrKindVal);
    }
  }
  
  public static final Constr constructor() 
  {
    return new Constr();
  }
}
