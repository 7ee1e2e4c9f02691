/*
 * Represents a function signature as a pair of FunctionParams and a ReturnType, where create and
 * both setters refuse nulls and each setter returns a new instance. Equality compares the two
 * parts through their own eq methods, and the hash is computed once and cached. The struct
 * traverser returns params as field 0 and the return type as field 1. The nested Constr opens a
 * nested constructor for each field in that order and finishes each one when the next is requested
 * or at done. Its dispose then calls create.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Function extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "Function";
  
	private static final int TYPE_HASH = 1445582840;
	/**
	 * Lazily filled by hashCode; zero marks it as not yet computed.
	 */
	private int hash = 0;
	private final FunctionParams params;
	private final ReturnType returnType;
	
	private Function(FunctionParams params, ReturnType returnType) {
	  this.params = params;
    this.returnType = returnType;
  }

  public static Function create(FunctionParams params, ReturnType returnType) {
    SchemaException.ensure(params != null);
    SchemaException.ensure(returnType != null);
    return new Function(params, returnType);
  }
    
  public FunctionParams getParams() {
    return this.params;
  }
  public ReturnType getReturnType() {
    return this.returnType;
  }

  public Function setParams(FunctionParams params) {
    SchemaException.ensure(params != null);
    return new Function(params, this.returnType);
  }
  public Function setReturnType(ReturnType returnType) {
    SchemaException.ensure(returnType != null);
    return new Function(this.params, returnType);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof Function && eq((Function)obj);
  }
  
  public boolean eq(Function obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Identity shortcut first, then both fields must match; params is checked before the return
    // type, and a mismatch there skips the second comparison.
    return eqParams(this, obj) && 
           eqReturnType(this, obj);
  }
    
  private static boolean eqParams(Function o1, Function o2) {
    FunctionParams f1 = o1.getParams();
    FunctionParams f2 = o2.getParams();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqReturnType(Function o1, Function o2) {
    ReturnType f1 = o1.getReturnType();
    ReturnType f2 = o2.getReturnType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("params="); out.append(this.getParams());
    out.append(", ");
    out.append("returnType="); out.append(this.getReturnType());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Both fields are final, so the first computed value is reused; a result of zero is replaced
    // by TYPE_HASH so the cache keeps a non-zero value and is not recomputed.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= params.hashCode() + 1975075542;
      h ^= returnType.hashCode() - 757249574;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0: return getParams();
        case 1: return getReturnType();
        default: throw SchemaException.err();
        }
      }
      // Both fields are required and have no default, so every index reports false.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    
    private FunctionParams.Constr paramsConstrOrNull = null;
    private ReturnType.Constr returnTypeConstrOrNull = null;
    
    private FunctionParams paramsVal;
    private ReturnType returnTypeVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // next-1 names the field whose nested constructor is still open; its result is taken with
        // dispose and the slot cleared, so that constructor is finished before the next field
        // begins.
        private void disposePrevious() {
          switch (next-1) {
          case -1: break;
          case 0:
            SchemaException.errN(paramsConstrOrNull);
            paramsVal = paramsConstrOrNull.dispose();
            paramsConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(returnTypeConstrOrNull);
            returnTypeVal = returnTypeConstrOrNull.dispose();
            returnTypeConstrOrNull = null;
            break;
          default: throw SchemaException.err();
          }
        }
        
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment ties each call to the next field in order: the first call opens
          // FunctionParams, the second ReturnType, and a third throws.
          switch (next++) {
          case 0:
            paramsConstrOrNull = FunctionParams.constructor();
            return paramsConstrOrNull.asUntyped();
          case 1:
            returnTypeConstrOrNull = ReturnType.constructor();
            return returnTypeConstrOrNull.asUntyped();
          default: throw SchemaException.err();
          }
        }
        
        @Override
        public void skipNextOptField() {
          // Neither field is optional, so this finishes any pending field and then always throws.
          disposePrevious();
          switch (next++) {
          default: throw SchemaException.err();
          }
        }
        
        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        @Override
        public void done() {
          SchemaException.ensure(! isDone);
          // Requires both fields to have been started; the return type's constructor is finished
          // here.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    public Function dispose() {
      SchemaException.ensure(isDone);
      // Goes through create, which checks both values against null again before building the
      // instance.
      return Function.create(paramsVal, returnTypeVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
