/*
 * Holds one of two cases. Variant 0 ("ident") carries a non-null String; variant 1 ("unknown")
 * carries nothing, and createUnknown hands out the shared CONST_UNKNOWN. Queries, toString, eq and
 * hashCode all branch on the variant int, and asIdent refuses the unknown case. Constr reads one
 * case from untyped input: "ident" is a typed case whose text comes from a SimpleConstr, "unknown"
 * is untyped, and done fixes the result that dispose returns. The variant traverser reports the
 * case name and, for ident, wraps the string as a simple value.
 */
package lorvotec.odl.intf.types.query;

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

////////////////////////////////////////////////////////////////////////////////
/// Specification:

/*TypeDef*/
public class EnvIdent extends SchemaTraverser implements ImmObject {

  ////////////////////////////////////////////////////////////////////////////////
  /// Static & fields:

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "EnvIdent";

  /*SchemaCheck*/ private static final int TYPE_HASH = -2010244829;

  ////////////////////////////////////////////////////////////////////////////////
  /// Private constructor:

  private int hash = 0;


  /**
   * Unknown has no payload, so one shared instance serves every createUnknown call.
   */
  private static final EnvIdent CONST_UNKNOWN = new EnvIdent(1);

  private final /*Vr*/int variant;
  private final /*Vl*/Object value;

  private EnvIdent(int variant) {
    /*SchemaCheck*/// NONE.
    this.variant = variant;
    value = null;
  }

  /**
   * createIdent(null) fails here, so an ident never carries a null string.
   */
  private EnvIdent(int variant, Object value) {
    /*SchemaCheck*/SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Variant creator:

  public static EnvIdent createIdent(String value) {
    return new EnvIdent(0, value);
  }

  public static EnvIdent createUnknown() {
    return CONST_UNKNOWN;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Variant query & deconstruct:

  public boolean isIdent() {
    return variant == 0;
  }

  public String asIdent() {
    SchemaException.ensure(isIdent());
    // Variant 0 is created only by createIdent, so value here is the String passed to it.
    return (String)value;
  }

  public boolean isUnknown() {
    return variant == 1;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Matching:

  /**
   * Throws an error if not all possible cases are matched.
   * Cannot be unpacked to vairable (type is not known statically)
   */
  public void match() {
    // Returns for either known variant and throws Err.errM for any other variant number.
    if (isIdent()) return;
    if (isUnknown()) return;
    throw Err.errM(this);
  }

  /**
   * Throws an error if not all possible cases are matched.
   * Cannot be unpacked to vairable (type is not known statically)
   */
  public void matchUnpack() {
    if (isIdent()) {
      /*El*/String e = asIdent();
      return;
    }
    if (isUnknown()) {
      return;
    }
    throw Err.errM(this);
  }

  @Override
  public String toString() {
    // Example: createIdent("x") prints as ident(x), and the unknown case prints as unknown.
    if (isIdent())
      return new StringBuffer().append("ident(").append(/*down*/asIdent()).append(")").toString();
    if (isUnknown())
      return "unknown";
    throw SchemaException.err();
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Comparing

  public boolean eq(final EnvIdent obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Strings compare by content through equals, so two idents built from equal text are eq even
    // though they are distinct objects.
    return variant == obj.variant && (value == null?obj.value == null:(obj.value != null && /*down*/value.equals(obj.value)));
  }

  @Override
  /**less efficient than "eq"*/
  public boolean equals(final Object obj) {
    return (obj instanceof EnvIdent) && eq((EnvIdent)obj);
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      // Variant 0 seeds 1601 and variant 1 seeds 1601 + 1*(1-79) = 1523. An ident hashes to 1601
      // XOR the string's hashCode, and unknown hashes to 1523 XOR TYPE_HASH.
      final /*El*/int variantHash = 1601 + variant*(variant-79);
      final /*El*/int valueHash = (value == null)?TYPE_HASH:value.hashCode();
      final /*El*/int h = variantHash ^ valueHash;
      // Zero is mapped to TYPE_HASH because a cached 0 means not yet computed.
      final int res = (h == 0)?TYPE_HASH:h;
      /*TypeMarker*/hash = res;
    }
    return hash;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Constructor:

  public static class Constr {

    private Constr() {

    }

    private SimpleConstr identConstr = null;

    private int chosen = -1;

    private EnvIdent resultOrNull = null;


    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override public UntypedConstr typedVariantConstr(String variantName) {
          // A case may be chosen only once per constructor; a second choice fails here.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("ident")) {
            chosen = 0;
            // The ident's text arrives through a plain simple-value constructor and is read as a
            // string in done.
            identConstr = SimpleConstr.create();
            return identConstr;
          }
          throw SchemaException.err();
        }

        @Override public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          // "unknown" is the only name accepted on the untyped path, and it has no payload to
          // fill.
          if (variantName.equals("unknown")) {
            chosen = 1;
            return;
          }
          throw SchemaException.err();
        }

        @Override public void done() {
          // The result can be set only once. If no case was chosen (-1), the default branch
          // throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              // asString reads the filled SimpleConstr, so the nested value must be complete
              // before done runs.
              resultOrNull = /*up*/EnvIdent.createIdent(identConstr.dispose().asString());
              break;
            case 1:
              resultOrNull = /*up*/EnvIdent.createUnknown();
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    public EnvIdent dispose() {
      // Returns the value set by done after passing it to errN, so done must run before dispose.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() { return new Constr(); }

  ////////////////////////////////////////////////////////////////////////////////
  /// Traversing
  @Override public boolean schemaIsVariant() { return true; }
  @Override public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      @Override public SchemaTraverser tryGetValue() {
        if (isIdent())
          return new SchemaTraverser() {
            @Override public boolean schemaIsSimple() { return true; }
            @Override public SimpleVal schemaSimpleTrav() {
              return /*up*/SimpleVal.createString(asIdent());
            }

          };
        // Unknown has no payload, so the traverser yields null for it.
        if (isUnknown())
          return null;
        throw SchemaException.err();
      }

      @Override public String getVariantName() {
        if (isIdent())
          return "ident";
        if (isUnknown())
          return "unknown";
        throw SchemaException.err();
      }

    };
  }

}
