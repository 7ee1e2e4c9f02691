/*
 * An immutable wrapper around one required UFSchemaCompact value, built on the same pattern as
 * LorvotecGrs. create and setUfn check the value with SchemaException.ensure, while eq and
 * hashCode compare and hash that single field. schemaStructTrav exposes it at index 0, and Constr
 * builds it through one sub-constructor before handing the result to create.
 */
package lorvotec.fileformat;

import lorvotec.fileformat.types.ufn.UFSchemaCompact;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LorvotecUfn extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
  public static final String TYPE_NAME = "LorvotecUfn";
  
  /**
   * Starting value for hashCode, and the value stored when the combined hash is 0, so 0 in hash
   * can keep meaning "not yet computed".
   */
  private static final int TYPE_HASH = -1647147188;
  
  private int hash = 0;
  
  private final UFSchemaCompact ufn;
  
  private LorvotecUfn(
    UFSchemaCompact ufn
  ) {
    this.ufn = ufn;
  }
  
  public static LorvotecUfn create(
    UFSchemaCompact ufn
  ) {
    SchemaException.ensure(ufn != null);
    return new LorvotecUfn(ufn);
  }
  
  public UFSchemaCompact getUfn() {
    return ufn;
  }
  
  /**
   * Returns a new instance and leaves this one, along with its cached hash, unchanged.
   */
  public LorvotecUfn setUfn(
    UFSchemaCompact ufn
  ) {
    SchemaException.ensure(ufn != null);
    return new LorvotecUfn(ufn);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof LorvotecUfn) && eq((LorvotecUfn) obj);
  }
  
  public boolean eq(LorvotecUfn obj) {
    if(obj == null)
      return false;
    else if(this == obj)
      return true;
    else
      return eqUfn(this, obj);
  }
  
  private static boolean eqUfn(LorvotecUfn left, LorvotecUfn right) {
    UFSchemaCompact lhs = left.getUfn();
    UFSchemaCompact rhs = right.getUfn();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ufn=");out.append(this.getUfn());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode() {
    if(hash != 0)
      return hash;
    else {
      int r = TYPE_HASH;
      // ufn is dereferenced directly because create and setUfn never let it be null.
      r ^= ufn.hashCode()+1227390125;
      hash = r == 0 ? TYPE_HASH : r;
      return hash;
    }
  }
  
  public boolean schemaIsStruct() {
    return true;
  }
  
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIdx) {
        switch(fieldIdx) {
          case 0 :
            return LorvotecUfn.this.getUfn();
          
          default :
            throw SchemaException.err();
        }
      }
      
      // The single field never has a default, which matches skipNextDefField always throwing.
      public boolean isDefault(int fieldIdx) {
        return false;
      }
    };
  }
  
  /**
   * Order of use: call nextFieldConstr once, fill the returned constructor, call done, then call
   * dispose.
   */
  public static class Constr {
    
    private int next = 0;
    
    private boolean isDone = false;
    
    private UFSchemaCompact.Constr ufnConstrOrNull = null;
    
    private UFSchemaCompact ufnVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Only index 0 can be pending; when next is 1, this turns the ufn sub-constructor into
        // ufnVal.
        private void disposePrevious() {
          switch(next - 1) {
            case -1 :
              break;
            
            case 0 :
              SchemaException.errN(ufnConstrOrNull);
              ufnVal = ufnConstrOrNull.dispose();
              ufnConstrOrNull = null;
              break;
            
            default :
              throw SchemaException.err();
          }
        }
        
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0 :
              ufnConstrOrNull = UFSchemaCompact.constructor();
              return ufnConstrOrNull.asUntyped();
            
            default :
              throw SchemaException.err();
          }
        }
        
        // Always throws, after finishing any previous field, because the only field is required.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default :
              throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        // next == 1 proves the field was begun; done then finishes it and may run only once.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Requires done; create then checks that ufnVal is not null.
     */
    public LorvotecUfn dispose() {
      SchemaException.ensure(isDone);
      return LorvotecUfn.create(ufnVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
