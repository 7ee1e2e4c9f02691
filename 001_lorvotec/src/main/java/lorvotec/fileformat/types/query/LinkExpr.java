/*
 * Pairs a required EnvRef with a required LinkPath as an immutable value that the schema runtime
 * reads and builds as a two-field struct. create and each setter check both fields for null, and
 * the hash is cached because the fields never change. Traversal returns the two field objects
 * themselves and counts neither as default. The nested Constr builds each field through its own
 * type's constructor, in order, before create assembles the result.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LinkExpr extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  
  public static final String TYPE_NAME = "LinkExpr";
  
  private static final int TYPE_HASH = 1258403119;
  
  /**
   * Zero marks an uncomputed hash; hashCode never stores zero.
   */
  private int hash = 0;
  
  
  private final EnvRef envRef;
  private final LinkPath linkPath;
  
  private LinkExpr(
      EnvRef envRef, 
      LinkPath linkPath
      )
  {
    this.envRef = envRef;
    this.linkPath = linkPath;
  }
  
  public static LinkExpr create(
      EnvRef envRef, 
      LinkPath linkPath
      )
  {
    SchemaException.ensure(envRef != null);
    SchemaException.ensure(linkPath != null);
    return new LinkExpr(
        envRef, 
        linkPath
        );
  }
  
  
  public EnvRef getEnvRef() {
    return envRef;
  }
  public LinkPath getLinkPath() {
    return linkPath;
  }
  
  public LinkExpr setEnvRef(EnvRef envRef) {
    SchemaException.ensure(envRef != null);
    return new LinkExpr(
        envRef, 
        linkPath
        );
  }
  public LinkExpr setLinkPath(LinkPath linkPath) {
    SchemaException.ensure(linkPath != null);
    return new LinkExpr(
        envRef, 
        linkPath
        );
  }
  
  public boolean equals(Object obj) {
    return obj instanceof LinkExpr && eq((LinkExpr)obj);
  }
  /**
   * Compares by reference first, then delegates each field to its own type's eq.
   */
  public boolean eq(LinkExpr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    
    return
      eqEnvRef(this, obj)
    && eqLinkPath(this, obj);
  }
  private static boolean eqEnvRef(LinkExpr first, LinkExpr second) {
    EnvRef firstVal = first.getEnvRef();
    EnvRef secondVal = second.getEnvRef();
    return firstVal == null
      ? secondVal == null 
      : secondVal != null
        && firstVal.eq(secondVal);
  }
  private static boolean eqLinkPath(LinkExpr first, LinkExpr second) {
    LinkPath firstVal = first.getLinkPath();
    LinkPath secondVal = second.getLinkPath();
    return firstVal == null
      ? secondVal == null 
      : secondVal != null
        && firstVal.eq(secondVal);
  }
  
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("envRef=");
    out.append(getEnvRef());
    out.append(", ");
    out.append("linkPath=");
    out.append(getLinkPath());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Calls hashCode on both fields, which create and the setters keep non-null. A computed 0 is
   * swapped for TYPE_HASH so the cache check on hash still works.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (envRef.hashCode() + 1672265142);
      h = h ^ (linkPath.hashCode() - 305319793);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  
  
  
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Both fields are already SchemaTraversers, so they are returned without wrapping; indexes
      // other than 0 and 1 throw.
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0:
          return getEnvRef();
        case 1:
          return getLinkPath();
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  
  
  
  /**
   * Fields must be supplied in order, envRef through the first nextFieldConstr and linkPath
   * through the second, before done and dispose; neither can be skipped.
   */
  public static class Constr {
    
    // fields
    
    private int next = 0;
    private boolean isDone = false;
    private EnvRef.Constr
      envRefConstrOrNull = null;

    private LinkPath.Constr
      linkPathConstrOrNull = null;

    private EnvRef envRefVal;
    private LinkPath linkPathVal;
    
    private Constr() {}

    
    
    // public features
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0:
            envRefConstrOrNull = EnvRef.constructor();
            return envRefConstrOrNull.asUntyped();
            
          case 1:
            linkPathConstrOrNull = LinkPath.constructor();
            return linkPathConstrOrNull.asUntyped();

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
          // Throws at any position, since neither field has a default.
          throw SchemaException.err();
        }
        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Requires both fields to have been started, so a struct with only envRef fails here
          // instead of reaching create.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }

        private void disposePrevious() {
          // next minus one names the field whose sub-constructor is still open; its result is
          // taken into the matching Val field and the reference dropped.
          switch (next - 1) {
          case -1:
            return;
          case 0:
            SchemaException.errN(envRefConstrOrNull);
            envRefVal = envRefConstrOrNull.dispose();
            envRefConstrOrNull = null;
            break;

          case 1:
            SchemaException.errN(linkPathConstrOrNull);
            linkPathVal = linkPathConstrOrNull.dispose();
            linkPathConstrOrNull = null;
            break;

            default: throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Valid only after done; create checks both collected values for null again.
     */
    public LinkExpr dispose() {
      SchemaException.ensure(isDone);
      return LinkExpr.create(
        envRefVal, 
        linkPathVal
        );
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
