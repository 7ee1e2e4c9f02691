/*
 * Immutable tagged value with three variants, indexed 0, 1 and 2: none, default and define. None
 * and default carry no payload and define carries a non-null string. The variant index drives
 * every predicate, toString, equality and the hash. Schema traversal sees the object as a variant
 * whose define payload is a simple string. The nested Constr rebuilds one in a fixed order: one
 * variant name through the untyped VariantConstr, then done(), then dispose().
 */
package lorvotec.ufn.intf.types;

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
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "BreakSymbolFormat";
  private static final int TYPE_HASH = 1976512046;
  private int hash = 0;

  /**
   * The factories return these shared instances for the valueless variants. Equality does not
   * depend on identity, because eq compares the variant and the value.
   */
  private static final BreakSymbolFormat CONST_NONE = new BreakSymbolFormat(0);
  private static final BreakSymbolFormat CONST_DEFAULT = new BreakSymbolFormat(1);

  private final int variant;
  private final Object value;

  private BreakSymbolFormat(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Only define uses this constructor, and a null payload fails the ensure. As a result, value is
   * null exactly for none and default.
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
    return this.variant == 0;
  }

  public boolean isDefault() {
    return this.variant == 1;
  }

  public boolean isDefine() {
    return this.variant == 2;
  }

  /**
   * Fails the ensure when called on none or default, so the cast only ever applies to a define
   * payload.
   */
  public String asDefine() {
    SchemaException.ensure(isDefine());
    return (String) this.value;
  }

  public void match() {
    if (this.isNone()) {
      return;
    }
    if (this.isDefault()) {
      return;
    }
    if (this.isDefine()) {
      return;
    }

    throw Err.errM(this);
  }

  /**
   * Differs from match only in reading the define payload through asDefine, which re-checks the
   * variant before the cast.
   */
  public void matchUnpack() {
    if (this.isNone()) {
      return;
    }
    if (this.isDefault()) {
      return;
    }
    if (this.isDefine()) {
      this.asDefine();
      return;
    }

    throw Err.errM(this);
  }

  public String toString() {
    if (this.isNone()) {
      return "none";
    }
    if (this.isDefault()) {
      return "default";
    }
    if (this.isDefine()) {
      return new StringBuffer().append("define(").append(asDefine()).append(")").toString();
    }

    throw SchemaException.err();
  }

  /**
   * Two separately created define("a") values are equal because both variant and value match. None
   * and default are never equal, since their variants are 0 and 1.
   */
  public boolean eq(BreakSymbolFormat obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return this.variant == obj.variant
        && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof BreakSymbolFormat && this.eq((BreakSymbolFormat) obj);
  }

  /**
   * Computed once and cached, with 0 meaning not yet computed. For define the base is
   * 2*(2-79)+1601 = 1447, which is then XORed with the string's hash. None gives 1601 and default
   * gives 1523, each XORed with TYPE_HASH. A zero result is replaced by TYPE_HASH so the cache
   * check does not recompute it on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) {
        h = h ^ this.value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Returns null for the two valueless variants, and a simple-string traverser over the
      // payload for define.
      public SchemaTraverser tryGetValue() {
        if (isNone()) {
          return null;
        }
        if (isDefault()) {
          return null;
        }
        if (isDefine()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asDefine());
            }

            public boolean schemaIsSimple() {
              return true;
            }
          };
        }
        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isNone()) {
          return "none";
        }
        if (isDefault()) {
          return "default";
        }
        if (isDefine()) {
          return "define";
        }
        throw SchemaException.err();
      }
    };
  }

  /**
   * One-shot builder. The field chosen stays -1 until a variant name arrives, and the ensure calls
   * reject choosing a second one.
   */
  public static class Constr {
    private SimpleConstr defineConstr = null;
    private int chosen = -1;
    private BreakSymbolFormat resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Accepts only define, the one variant with a payload; none and default must arrive
        // through untypedVariantConstr. The returned SimpleConstr is kept so that done() can read
        // its string later.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("none")) {
            throw SchemaException.err();
          }
          if (variantName.equals("default")) {
            throw SchemaException.err();
          }
          if (variantName.equals("define")) {
            chosen = 2;
            defineConstr = SimpleConstr.create();
            return defineConstr;
          }
          throw SchemaException.err();
        }

        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("none")) {
            chosen = 0;
            return;
          }
          if (variantName.equals("default")) {
            chosen = 1;
            return;
          }
          if (variantName.equals("define")) {
            throw SchemaException.err();
          }
          throw SchemaException.err();
        }

        // Maps the chosen index to its factory. With no variant chosen (-1) it throws, and a
        // second call fails the ensure. For define it disposes the nested SimpleConstr and takes
        // its string as the payload.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = createNone();
              return;
            case 1:
              resultOrNull = createDefault();
              return;
            case 2:
              resultOrNull = createDefine(defineConstr.dispose().asString());
              return;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the value that done() stored. resultOrNull stays null until done() has run, and errN
     * is applied to it before it is returned.
     */
    public BreakSymbolFormat dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
