/*
 * A variant value has three cases. "none" and "default" are shared payload-free singletons, while
 * "define" carries a String and is built fresh on each createDefine call. For the schema runtime
 * it exposes the case name and, only for define, a simple string value. The nested Constr does the
 * reverse: none and default are chosen by name alone, while define returns a SimpleConstr whose
 * string is read out when done runs. Equality compares the tag and then the payload, and the hash
 * is computed once and cached.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class BreakSymbolFormat extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "BreakSymbolFormat";
  private static final int TYPE_HASH = 0x75cf2e2e;
  /**
   * Zero-sentinel cache for hashCode.
   */
  private int hash = 0;
  private static final BreakSymbolFormat CONST_NONE = new BreakSymbolFormat(0);
  private static final BreakSymbolFormat CONST_DEFAULT = new BreakSymbolFormat(1);
  
  private final int variant;
  /**
   * Holds null for the payload-free cases and the String for define.
   */
  private final Object value;
  
  /**
   * Used only for the two singletons, which carry no payload.
   */
  private BreakSymbolFormat(int variant) {
    this.variant = variant;
    value = null;
  }
  
  /**
   * Rejects a null payload, so createDefine(null) fails and a define value always holds a string.
   */
  private BreakSymbolFormat(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static BreakSymbolFormat createNone() {
    return CONST_NONE;
  }
  
  public static BreakSymbolFormat createDefault() {
    return CONST_DEFAULT;
  }
  
  public static BreakSymbolFormat createDefine(String value) {
    return new BreakSymbolFormat(2, value);
  }
  
  public boolean isNone() {
    return variant == 0;
  }
  
  public boolean isDefault() {
    return variant == 1;
  }
  
  public boolean isDefine() {
    return variant == 2;
  }
  
  /**
   * Checks the tag first. The cast holds because createDefine is the only path that stores a
   * value.
   */
  public String asDefine() {
    SchemaException.ensure(isDefine());
    return (String) value;
  }
  
  public void match() {
    if (isNone())
    ;
    else if (isDefault())
    ;
    else if (isDefine());
    else throw Err.errM(this);
  }
  
  /**
   * Like match, but it also reads the define payload through asDefine. The result is discarded, so
   * the call only confirms the tag and payload agree.
   */
  public void matchUnpack() {
    if (isNone())
    ;
    else if (isDefault())
    ;
    else if (isDefine()) asDefine();
    else throw Err.errM(this);
  }
  
  @Override
  public String toString() {
    if (isNone())
      return "none";
    else if (isDefault())
      return "default";
    else if (isDefine())
      return "define(" + asDefine() + ")";
    else
      throw SchemaException.err();
  }
  
  public boolean eq(BreakSymbolFormat obj) {
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return variant != obj.variant ? false : value == null ? obj.value == null : (obj.value != null && value.equals(obj.value));
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof BreakSymbolFormat) && eq((BreakSymbolFormat) obj);
  }
  
  @Override
  public int hashCode() {
    if (hash == 0){
      // The tag is mixed as in BorderPlace: for none, 0 * (0 - 79) + 1601 = 1601. That is then
      // XORed with the payload's hash, or with TYPE_HASH when there is no payload.
      int h = variant * (variant - 0x4f) + 0x641;
      if (value != null) {
        h ^= value.hashCode();
      } else{
        h ^= TYPE_HASH;
      }
      // A zero result is replaced by TYPE_HASH so that 0 keeps meaning "not computed yet".
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsVariant() {
    return true;
  }

  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {


      @Override
      public SchemaTraverser tryGetValue() {
        // Returns null for the two payload-free cases, and for define returns a wrapper that
        // exposes the string as a simple value.
        if (isNone()) {
          return null;
        } else if (isDefault()) {
          return null;
        } else if (isDefine()) {
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asDefine());
            }

            @Override
            public boolean schemaIsSimple() {
              
              return true;
            }
          };
        } else {
          throw SchemaException.err();
        }
      }

      @Override
      public String getVariantName() {
        // The name is just "define", without the payload, unlike toString.
        if (isNone())
          return "none";
        else if (isDefault())
          return "default";
        else if (isDefine())
          return "define";
        else
          throw SchemaException.err();
      }
    };
  }
  
  public static class Constr {
    /**
     * Set only when define is chosen. It holds the constructor the caller fills with the string.
     */
    private SimpleConstr defineConstr = null;
    private int chosen = -1;
    private BreakSymbolFormat resultOrNull = null;
    
    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        



        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          // define is the only case that takes a value. The tag is recorded before the caller
          // fills the returned constructor, and only one choice per builder is allowed.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("define")) {
            chosen = 2;
            defineConstr = SimpleConstr.create();
            return defineConstr;
          } else {
            throw SchemaException.err();
          }
        }

        @Override
        public void untypedVariantConstr(String variantName) {
          // Accepts only the payload-free names. Sending "define" here, or "none" to the typed
          // method, throws.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("none"))
            chosen = 0;
          else if (variantName.equals("default"))
            chosen = 1;
          else
            throw SchemaException.err();
        }

        @Override
        public void done() {
          // For define, this disposes the string constructor at this point, so the caller must
          // fill it before calling done. Calling done a second time, or with no choice made,
          // fails.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = BreakSymbolFormat.createNone();
              break;

            case 1:
              resultOrNull = BreakSymbolFormat.createDefault();
              break;

            case 2:
              resultOrNull = BreakSymbolFormat.createDefine(defineConstr.dispose().asString());
              break;

            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Before done, resultOrNull is null and is passed to errN. After done, it returns the built
     * value.
     */
    public BreakSymbolFormat dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  /**
   * Each call yields an independent builder that can be completed only once.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
