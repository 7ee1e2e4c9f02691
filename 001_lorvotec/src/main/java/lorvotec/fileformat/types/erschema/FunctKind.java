/*
 * Models a two-case variant, func or proc, that carries no payload. Each case is backed by one
 * shared instance, so createFunc and createProc always return the same objects. The name mapping
 * appears in toString and in the variant traverser. The nested Constr turns a variant name from an
 * untyped variant constructor into the matching instance once done is called.
 */
package lorvotec.fileformat.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FunctKind extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "FunctKind";
  
  private static final int TYPE_HASH = 1862495684;
  
  /**
   * Variant numbers 0 and 1 are the indices that isFunc, isProc, hashCode and the constructor's
   * chosen field all use.
   */
  private static final FunctKind CONST_FUNC = new FunctKind(0);
  private static final FunctKind CONST_PROC = new FunctKind(1);
  
  private final int variant;
  
  private FunctKind(int variant) {
    this.variant = variant;
  }
  
  public static FunctKind createFunc() {
    return CONST_FUNC;
  }
  public static FunctKind createProc() {
    return CONST_PROC;
  }
  
  /**
   * Returns quietly for either known case and raises the error otherwise.
   */
  public void match() {
    if (isFunc() || isProc()) return;
    throw Err.errM(this);
  }
  
  public boolean isFunc() {
    return this.variant == 0;
  }
  public boolean isProc() {
    return this.variant == 1;
  }
  
  @Override
  public String toString() {
    if (isFunc()) {
      return "func";
    }
    if (isProc()) {
			return "proc";
    }
    throw SchemaException.err();
  }
  
  public boolean eq(FunctKind obj) {
    if (obj == null) return false;
    return this.variant == obj.variant;
  }
  
  public boolean equals(Object obj) {
    return obj instanceof FunctKind && eq((FunctKind)obj);
  }
  
  public int hashCode() {
    // Mixes the variant number into TYPE_HASH: variant 0 gives TYPE_HASH ^ 1601, and variant 1
    // gives 1 * (1 - 79) + 1601 = 1523, so TYPE_HASH ^ 1523.
    return TYPE_HASH ^ (this.variant * (this.variant - 79) + 1601);
  }
  
  public boolean schemaIsVariant() {
    return true;
  }
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Neither case has a value, so there is nothing to traverse beneath the name.
      public SchemaTraverser tryGetValue() {
        return null;
      }
      public String getVariantName() {
        if (isFunc()) {
			return "func";
        }
        if (isProc()) {
      return "proc";
        }
        throw SchemaException.err();
      }
    };
  }
  
  public static class Constr {
    private int chosen = -1;
    private FunctKind resultOrNull = null;
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          throw SchemaException.err();
        }
        
        @Override
        public void untypedVariantConstr(String variantName) {
          // A name may be chosen only once; anything other than "func" or "proc" throws.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("func")) {
            chosen = 0;
          } else if (variantName.equals("proc")) {
            chosen = 1;
          } else {
            throw SchemaException.err();
          }
        }
      
        @Override
        public void done() {
          // done may run only once; it needs a prior name choice and maps chosen 0 or 1 to the
          // shared instance.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            resultOrNull = FunctKind.createFunc();
            break;
          case 1:
            resultOrNull = FunctKind.createProc();
            break;
          default: throw SchemaException.err();
          }
        }
      };
    }
    public FunctKind dispose() {
      // resultOrNull stays null until done has run, so dispose depends on done being called first.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
