/*
 * Holds one of two cases. Variant 0 ("entity") carries a non-null EntityRef; variant 1 ("unknown")
 * carries nothing, and createUnknown hands out the shared CONST_UNKNOWN. The variant int drives
 * the queries, toString, eq and hashCode, and asEntity refuses the unknown case. Constr builds one
 * value from untyped input: exactly one case is chosen by name, the entity case fills a nested
 * EntityRef constructor, and done turns the choice into the value that dispose returns. The
 * variant traverser exposes the case name and, for entity, the EntityRef itself.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

////////////////////////////////////////////////////////////////////////////////
/// Specification:

/*TypeDef*/
public class EntityRefOption extends SchemaTraverser implements ImmObject {

  ////////////////////////////////////////////////////////////////////////////////
  /// Static & fields:

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "EntityRefOption";

  /*SchemaCheck*/ private static final int TYPE_HASH = -1984899547;

  ////////////////////////////////////////////////////////////////////////////////
  /// Private constructor:

  private int hash = 0;


  /**
   * Unknown carries no payload, so one shared object serves every caller of createUnknown.
   */
  private static final EntityRefOption CONST_UNKNOWN = new EntityRefOption(1);

  /**
   * 0 means entity and 1 means unknown. value is non-null exactly for variant 0 as built by the
   * creators.
   */
  private final /*Vr*/int variant;
  private final /*Vl*/Object value;

  private EntityRefOption(int variant) {
    /*SchemaCheck*/// NONE.
    this.variant = variant;
    value = null;
  }

  /**
   * Cases that carry a payload need a non-null value, so createEntity(null) fails this check.
   */
  private EntityRefOption(int variant, Object value) {
    /*SchemaCheck*/SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Variant creator:

  public static EntityRefOption createEntity(EntityRef value) {
    return new EntityRefOption(0, value);
  }

  public static EntityRefOption createUnknown() {
    return CONST_UNKNOWN;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Variant query & deconstruct:

  public boolean isEntity() {
    return variant == 0;
  }

  public EntityRef asEntity() {
    SchemaException.ensure(isEntity());
    return (EntityRef)value;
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
    if (isEntity()) return;
    if (isUnknown()) return;
    throw Err.errM(this);
  }

  /**
   * Throws an error if not all possible cases are matched.
   * Cannot be unpacked to vairable (type is not known statically)
   */
  public void matchUnpack() {
    if (isEntity()) {
      /*El*/EntityRef e = asEntity();
      return;
    }
    if (isUnknown()) {
      return;
    }
    throw Err.errM(this);
  }

  @Override
  public String toString() {
    if (isEntity())
      return new StringBuffer().append("entity(").append(/*down*/asEntity()).append(")").toString();
    if (isUnknown())
      return "unknown";
    throw SchemaException.err();
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Comparing

  public boolean eq(final EntityRefOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The variants must match. Payloads are then compared with equals, and two null payloads (both
    // unknown) count as equal.
    return variant == obj.variant && (value == null?obj.value == null:(obj.value != null && /*down*/value.equals(obj.value)));
  }

  @Override
  /**less efficient than "eq"*/
  public boolean equals(final Object obj) {
    return (obj instanceof EntityRefOption) && eq((EntityRefOption)obj);
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      // Variant 0 gives 1601, and variant 1 gives 1601 + 1*(1-79) = 1523, so the two cases start
      // from different seeds.
      final /*El*/int variantHash = 1601 + variant*(variant-79);
      final /*El*/int valueHash = (value == null)?TYPE_HASH:value.hashCode();
      final /*El*/int h = variantHash ^ valueHash;
      // A zero result is replaced by TYPE_HASH because hash == 0 marks the cache as not yet
      // filled. Otherwise a zero hash would be recomputed on every call.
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

    private EntityRef.Constr entityConstr = null;

    private int chosen = -1;

    private EntityRefOption resultOrNull = null;


    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override public UntypedConstr typedVariantConstr(String variantName) {
          // A case may be chosen only once per constructor; a second choice fails here.
          SchemaException.ensure(chosen == -1);
          // Only "entity" carries a payload, so any other name, including "unknown", is rejected
          // on this typed path.
          if (variantName.equals("entity")) {
            chosen = 0;
            entityConstr = EntityRef.constructor();
            return entityConstr.asUntyped();
          }
          throw SchemaException.err();
        }

        @Override public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("unknown")) {
            chosen = 1;
            return;
          }
          throw SchemaException.err();
        }

        @Override public void done() {
          // The result can be set only once. The entity case finishes the nested EntityRef
          // constructor here, so its input must be complete by now. If no case was chosen (-1),
          // the default branch throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = /*up*/EntityRefOption.createEntity(entityConstr.dispose());
              break;
            case 1:
              resultOrNull = /*up*/EntityRefOption.createUnknown();
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    public EntityRefOption dispose() {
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
        // The entity payload is returned as its own traverser; unknown has no payload and yields
        // null.
        if (isEntity())
          return /*down*/asEntity();
        if (isUnknown())
          return null;
        throw SchemaException.err();
      }

      @Override public String getVariantName() {
        if (isEntity())
          return "entity";
        if (isUnknown())
          return "unknown";
        throw SchemaException.err();
      }

    };
  }

}
