/*
 * Holds a name, an SPResultDef and an EntKind, all required to be non-null, and never changes them
 * after construction. create and each setX check their argument and return a new instance.
 * schemaStructTrav shows the object to the schema runtime as a three-field struct. The nested
 * Constr receives the same three fields in the same order through an untyped constructor, and
 * dispose then builds the object from them.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.SPResultDef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFUserDefEnt extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA ;
  public static final String TYPE_NAME = "UFUserDefEnt" ;
  
  private static final int TYPE_HASH = -3503166;
  
  private int hash = 0 ;
  
  private final String name ;
  
  private final SPResultDef ent ;
  
  private final EntKind entKind ;
  
  private UFUserDefEnt(String name, SPResultDef ent, EntKind entKind) {
    this.name = name ;
    
    this.ent = ent ;
    
    this.entKind = entKind ;
    
  }
  
  /**
   * Null checks live here and in the setters, which are the only callers of the private
   * constructor, so every instance has three non-null fields.
   */
  public static UFUserDefEnt create(String name, SPResultDef ent, EntKind entKind) {
    SchemaException.ensure(name != null) ;
    
    SchemaException.ensure(ent != null) ;
    
    SchemaException.ensure(entKind != null) ;
    
    return new UFUserDefEnt(name, ent, entKind);
  }
  
  public String getName() {
    return name ;
  }
  
  public SPResultDef getEnt() {
    return ent ;
  }
  
  public EntKind getEntKind() {
    return entKind ;
  }
  
  /**
   * Returns a copy with only the name replaced and leaves the receiver unchanged; setEnt and
   * setEntKind work the same way.
   */
  public UFUserDefEnt setName(String name) {
    SchemaException.ensure(name != null);
    
    return new UFUserDefEnt(name, ent, entKind);
  }
  
  public UFUserDefEnt setEnt(SPResultDef ent) {
    SchemaException.ensure(ent != null);
    
    return new UFUserDefEnt(name, ent, entKind);
  }
  
  public UFUserDefEnt setEntKind(EntKind entKind) {
    SchemaException.ensure(entKind != null);
    
    return new UFUserDefEnt(name, ent, entKind);
  }
  
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof UFUserDefEnt) && eq((UFUserDefEnt)obj);
  }
  
  /**
   * Returns true at once for the same instance, then compares field by field: name with
   * String.equals, ent and entKind with their own eq methods.
   */
  public boolean eq(UFUserDefEnt obj) {
    if (obj == null) {
      return false ;
    }
    
    if (this == obj) {
      return true ;
    }
    
    return
        eqName(this, obj) &&
        eqEnt(this, obj) &&
        eqEntKind(this, obj)
    ;
  }
  
  private static boolean eqName(UFUserDefEnt o1, UFUserDefEnt o2) {
    String f1 = o1.getName() ;
    String f2 = o2.getName() ;
    
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2) ;
  }
  
  private static boolean eqEnt(UFUserDefEnt o1, UFUserDefEnt o2) {
    SPResultDef f1 = o1.getEnt() ;
    SPResultDef f2 = o2.getEnt() ;
    
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2) ;
  }
  
  private static boolean eqEntKind(UFUserDefEnt o1, UFUserDefEnt o2) {
    EntKind f1 = o1.getEntKind() ;
    EntKind f2 = o2.getEntKind() ;
    
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2) ;
  }
  
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer() ;
    
    out.append("{") ;
    
    out.append("name=") ;
    out.append(getName()) ;
    
    out.append(", ") ;
    
    out.append("ent=") ;
    out.append(getEnt()) ;
    
    out.append(", ") ;
    
    out.append("entKind=") ;
    out.append(getEntKind()) ;
    
    out.append("}") ;
    
    return out.toString() ;
  }
  
  @Override
  public int hashCode() {
    // hash is 0 until the first call. Each field hash is shifted by its own constant and XORed
    // into TYPE_HASH. A result of exactly 0 is replaced by TYPE_HASH, so 0 keeps meaning "not
    // computed" and the work is not repeated on every call.
    if (hash == 0) {
      int h = TYPE_HASH ;
      
      h ^= name.hashCode() - 605825061 ;
      h ^= ent.hashCode() + 1227375003 ;
      h ^= entKind.hashCode() + 298560463 ;
      
      this.hash = (h == 0) ? TYPE_HASH : h ;
    }
    
    return hash ;
  }
  
  @Override
  public boolean schemaIsStruct() {
    return true ;
  }
  
  /**
   * Used to report field 2 as default and to fill field 2 when a constructor skips it.
   */
  private static final EntKind DEFAULT_ENTKIND_VALUE = EntKind.createStProc() ;
  
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // The index order is 0 name, 1 ent, 2 entKind, and it must match Constr.nextFieldConstr;
        // any other index throws.
        switch (fieldIndex) {
          case 0 :
            // name is a plain String, so it is wrapped in a small simple-value traverser; ent and
            // entKind are traversers already.
            return new SchemaTraverser() {
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getName());
              }
              
              @Override
              public boolean schemaIsSimple() {
                return true ;
              }
            } ;
          
          case 1 :
            return getEnt() ;
            
          case 2 :
            return getEntKind() ;
            
          default :
            throw SchemaException.err() ;
        }
      }
      
      @Override
      public boolean isDefault(int fieldIndex) {
        // Only entKind can be default. It counts as default when it is eq to
        // DEFAULT_ENTKIND_VALUE, so an instance built through skipNextDefField reports true here.
        switch (fieldIndex) {
          
          case 2 :
            return DEFAULT_ENTKIND_VALUE == null
              ? getEntKind() == null
              : getEntKind() != null && DEFAULT_ENTKIND_VALUE.eq(getEntKind())
            ;
            
          default :
            return false ;
        }
      }
    } ;
  }
  
  public static final Constr constructor() {
    return new Constr() ;
  }
  
  /**
   * Staged builder. next counts the fields already started or skipped. A field's sub-constructor
   * is finished, and its value stored, only when the next step begins.
   */
  public static class Constr {
    
    private int next = 0 ;
    
    private boolean isDone = false ;
    
    private SimpleConstr nameConstrOrNull = null ;
    
    private SPResultDef.Constr entConstrOrNull = null ;
    
    private EntKind.Constr entKindConstrOrNull = null ;
    
    private String nameVal ;
    
    private SPResultDef entVal ;
    
    private EntKind entKindVal ;
    
    private Constr() {}
    
    /**
     * A typical sequence: nextFieldConstr (name builder, next becomes 1); nextFieldConstr
     * (finishes name, next becomes 2); skipNextDefField (finishes ent, stores the default entKind,
     * next becomes 3); done; then dispose.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        private void disposePrevious() {
          // Switches on next - 1, the field started by the previous step; -1 means nothing has
          // been started yet.
          switch (next - 1) {
            case -1 :
              // noop
              break ;
              
            case 0 : {
              SchemaException.errN(nameConstrOrNull) ;
              
              nameVal = nameConstrOrNull.dispose().asString() ;
              
              nameConstrOrNull = null ;
            }
            break ;
            
            case 1 : {
              SchemaException.errN(entConstrOrNull) ;
              
              entVal = entConstrOrNull.dispose() ;
              
              entConstrOrNull = null ;
            }
            break ;
            
            // Field 2 may have been skipped, which leaves no sub-constructor, so a missing one is
            // accepted here; fields 0 and 1 require one.
            case 2 :
              if (entKindConstrOrNull != null) {
                entKindVal = entKindConstrOrNull.dispose() ;
                
                entKindConstrOrNull = null ;
              }
              
              break ;
              
            default :
              throw SchemaException.err() ;
          }
        }
        
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious() ;
          
          // The post-increment picks the field being started now; a fourth call finishes field 2
          // and then throws.
          switch (next++) {
            case 0 : {
              nameConstrOrNull = SimpleConstr.create() ;
              
              return nameConstrOrNull ;
            }
            
            case 1 : {
              entConstrOrNull = SPResultDef.constructor() ;
              
              return entConstrOrNull.asUntyped() ;
            }
            
            case 2 : {
              entKindConstrOrNull = EntKind.constructor() ;
              
              return entKindConstrOrNull.asUntyped() ;
            }
            
            default :
              throw SchemaException.err() ;
          }
        }
        
        @Override
        public void skipNextOptField() {
          disposePrevious() ;
          
          // No field is optional, so this always throws after finishing the pending field.
          switch (next++) {
            
            default :
              throw SchemaException.err() ;
          }
        }
        
        @Override
        public void skipNextDefField() {
          disposePrevious() ;
          
          // Only field 2 can be skipped, and skipping it stores the default value directly.
          switch (next++) {
            
            case 2 :
              entKindVal = DEFAULT_ENTKIND_VALUE ;
              
              return ;
              
            default :
              throw SchemaException.err() ;
          }
        }
        
        @Override
        public void done() {
          SchemaException.ensure(!isDone) ;
          
          // All three fields must have been started or skipped before the last pending one is
          // finished.
          SchemaException.ensure(next == 3) ;
          
          disposePrevious() ;
          
          isDone = true ;
        }
      } ;
    }
    
    public UFUserDefEnt dispose() {
      // Valid only after done; create checks again that all three values are non-null.
      SchemaException.ensure(isDone) ;
      
      return UFUserDefEnt.create(nameVal, entVal, entKindVal) ;
    }
  }
}
