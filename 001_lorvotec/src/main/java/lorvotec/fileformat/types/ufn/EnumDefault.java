/*
 * Holds an immutable optional default: the none case has no payload and is one shared constant,
 * while the value case carries a non-null string. The int variant (0 for none, 1 for value) drives
 * the getters, toString, equality, hashing and the schema view. Through schemaVariantTrav, schema
 * code gets the case name and, for value only, a simple string traverser. Constr turns schema
 * input into an instance: the name passed to the untyped VariantConstr fixes the case, a payload
 * is filled only for value, done creates the instance, and dispose hands it out.
 */
package lorvotec.fileformat.types.ufn;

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

//AVOID:
//(1) Use of variants without performing match after that
//(2) Direct construction (use static methods or constructor)
public class EnumDefault
             extends SchemaTraverser
          implements ImmObject {
  //
  // Metadata
  //

  // Schema
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  // Name of the type
  public static final String TYPE_NAME = "EnumDefault";

  // Hash code of the type
  private static final int TYPE_HASH = -693760544;

  // Hash code of the instance
  private int hash = 0;

  //
  // Fields
  //

  private final int variant;
  /**
   * Null for none; holds the default string for value.
   */
  private final Object value;

  private EnumDefault(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Used only for the value case; a null payload fails here, so createValue(null) throws.
   */
  private EnumDefault(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  //
  // Constructors
  //


  public static EnumDefault createNone() {
    // Always the same shared instance, so identity comparison also works for none.
    return CONST_NONE;
  }
  
  private static final EnumDefault CONST_NONE = new EnumDefault(0);

  public static EnumDefault createValue(String v) {
    return new EnumDefault(1, v);
  }

  //
  // Getters
  //


  public boolean isNone() { return variant == 0; }
  public boolean isValue() { return variant == 1; }


  /**
   * Fails unless this value is the value case.
   */
  public String asValue() {
    SchemaException.ensure(isValue());
    return (String)value;
  }


  //
  // Match methods
  //

  public void match() {
    // Any variant other than 0 or 1 throws; createNone and createValue produce only those two.
    if (isNone() || isValue()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    // Checks the case like match does, then reads the payload of the value case.
    if (! isNone()) {
      if (! isValue()) {
        throw Err.errM(this);
      } else {
        asValue();
      }
    }
  }


  //
  // Misc methods
  //


  public String toString() {
    if (isNone()) {
      return "none";
    } else if (isValue()) {
      return new StringBuffer().
        append("value(").
        append(asValue()).
        append(")").
        toString();
    } else {
      throw SchemaException.err();
    }
    
  }

  
  public boolean equals(Object obj) {
    return (obj instanceof EnumDefault) &&
           eq((EnumDefault)obj);
  }

  
  public boolean eq(EnumDefault obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal only when the variants match and the payloads are both null or are equal strings.
    return this.variant == obj.variant &&
           (this.value == null
             ? obj.value == null
             : (obj.value != null &&
                                   this.value.equals(obj.value)));
  }


  public int hashCode() {
    if (hash == 0) {
      // Variant 0 seeds 1601 and variant 1 seeds 1523 (1601 + 1*(1-79)); none then mixes in
      // TYPE_HASH, and value mixes in the hash of its string.
      int h = 1601 + variant*(variant - 79);
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // Zero marks the cache as empty, so a computed 0 is replaced by TYPE_HASH.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }


  //
  // Schema access methods
  //


  @Override
  public boolean schemaIsVariant() {
    return true;
  }

  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      @Override
      public SchemaTraverser tryGetValue() {
        if (isNone()) {
          // none has no payload to traverse.
          return null;
        } else if (isValue()) {
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asValue());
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
        if (isNone()) {
          return "none";
        } else if (isValue()) {
          return "value";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }


  //
  // Stateful constructor
  //


  public static class Constr {
    private SimpleConstr valueConstr = null;
    private     int      chosen      = -1;

    private EnumDefault resultOrNull = null;
    
    private Constr() {}


    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override
        public UntypedConstr typedVariantConstr(String name) {
          // Only one case may be chosen per constructor.
          SchemaException.ensure(chosen == -1);
          // value is the only case with a payload; its SimpleConstr must be filled before done
          // reads it.
          if (name.equals("value")) {
            chosen = 1;
            valueConstr = SimpleConstr.create();
            return valueConstr;
          }
          throw SchemaException.err();
        }
        @Override
        public void untypedVariantConstr(String name) {
          SchemaException.ensure(chosen == -1);
          // none is the only case without a payload that is accepted here.
          if (name.equals("none")) {
            chosen = 0;
            return;
          }
          throw SchemaException.err();
        }
        @Override
        public void done() {
          // A second call to done fails.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = createNone();
              break;
            case 1:
              // The payload comes from the SimpleConstr filled by the caller; a null string would
              // fail in the private constructor.
              resultOrNull = createValue(
                          valueConstr.dispose().asString());
              break;
            default:
              // Reached when no case was chosen before done.
              throw SchemaException.err();
          }
        }
      };
    }


    public EnumDefault dispose() {
      // Throws when no result exists yet, that is, before done.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
