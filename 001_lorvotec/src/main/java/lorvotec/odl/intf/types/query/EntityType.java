/*
 * Record pairing a non-null EntityRefOption (entity) with a boolean flag (iterate). Each setter
 * returns a new instance with one field replaced and the other copied, and eq compares both
 * fields. Constr fills the fields strictly in order: entity first through a nested EntityRefOption
 * constructor, then iterate through a SimpleConstr read as a boolean. dispose builds the record
 * once done has closed the second field. The struct traverser returns the entity option directly
 * and wraps the flag in a simple boolean value.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

////////////////////////////////////////////////////////////////////////////////
/// Specification:

/*TypeDef*/
public class EntityType extends SchemaTraverser implements ImmObject {

  ////////////////////////////////////////////////////////////////////////////////
  /// Static & fields:

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "EntityType";

  /*SchemaCheck*/ private static final int TYPE_HASH = 510466525;

  ////////////////////////////////////////////////////////////////////////////////
  /// Private constructor:

  private int hash = 0;


  private final /*Fl*/EntityRefOption entity;
  private final /*Fl*/boolean iterate;

  private EntityType(EntityRefOption entity,
      boolean iterate) {
    /*SchemaCheck*/// NONE.
    this.entity = entity;
    this.iterate = iterate;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Struct creator

  public static EntityType create(EntityRefOption entity,
      boolean iterate) {
    /*SchemaCheck*/SchemaException.ensure(entity != null);
    /*SchemaCheck*/SchemaException.ensure(true);
    return new EntityType(entity, iterate);
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Field getters:

  public EntityRefOption getEntity() {
    return entity;
  }

  public boolean getIterate() {
    return iterate;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Field setters:

  public EntityType setEntity(EntityRefOption entity) {
    /*SchemaCheck*/SchemaException.ensure(entity != null);
    // Only entity changes; iterate is carried over from this instance.
    return new EntityType(entity, iterate);
  }

  public EntityType setIterate(boolean iterate) {
    /*SchemaCheck*/SchemaException.ensure(true);
    return new EntityType(entity, iterate);
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Comparing:

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof EntityType) && eq((EntityType)obj);
  }

  public boolean eq(final EntityType obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Compares entity first, then the flag, and && stops at the first difference.
    return eqEntity(this, obj) &&
        eqIterate(this, obj);
  }

  private static boolean eqEntity(EntityType o1, EntityType o2) {
    final /*El*/ EntityRefOption f1 = o1.getEntity();
    final /*El*/ EntityRefOption f2 = o2.getEntity();
    return (f1 == null)? f2 == null: f2 != null && /*down*/f1.eq(f2);
  }

  private static boolean eqIterate(EntityType o1, EntityType o2) {
    final /*El*/ boolean f1 = o1.getIterate();
    final /*El*/ boolean f2 = o2.getIterate();
    return f1 == f2;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Miscellaneous
  @Override public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity="); out.append(getEntity());
    out.append(", ");
    out.append("iterate="); out.append(getIterate());
    out.append("}");
    return out.toString();
  }

  @Override public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      final /*El*/EntityRefOption f0 = entity;
      // The hash is TYPE_HASH ^ (1672228147 + entity.hashCode()) ^ flag term. The flag term is
      // -287315670 for true and 287315669 for false, so flipping iterate changes the hash.
      h ^= 1672228147 + /*down*/f0.hashCode();
      final /*El*/boolean f1 = iterate;
      h ^= f1 ? -287315670:287315669;
    // Zero is mapped to TYPE_HASH because a cached 0 means the hash has not been computed.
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

    private EntityRefOption.Constr entityConstrOrNull = null;
    private EntityRefOption entityVal;

    /**
     * Constructor for the iterate field while it is open. Its SimpleVal is read with asBool when
     * the field closes.
     */
    private SimpleConstr iterateConstrOrNull = null;
    private boolean iterateVal;

    private int next = 0;

    private boolean isDone = false;

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Closes the field opened last: at next 1 it closes entity, at next 2 it closes iterate,
          // and at next 0 nothing is open.
          switch (next-1) {
          case -1: break;
            case 0:
              SchemaException.errN(entityConstrOrNull);
              entityVal = entityConstrOrNull.dispose();
              entityConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(iterateConstrOrNull);
              iterateVal = iterateConstrOrNull.dispose().asBool();
              iterateConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Trace: the first call starts entity (next 0 to 1). The second call closes entity and
          // starts iterate (next 1 to 2). A third call closes iterate and then throws.
          switch (next++) {
            case 0:
              entityConstrOrNull = EntityRefOption.constructor();
              return entityConstrOrNull.asUntyped();
            case 1:
              iterateConstrOrNull = SimpleConstr.create();
              return iterateConstrOrNull;
            default: throw SchemaException.err();
          }
        }

        @Override public void skipNextOptField() {
          disposePrevious();
          // Neither field is optional, so this closes any open field and then throws.
          switch (next++) {
            default: throw SchemaException.err();
          }
        }

        @Override public void skipNextDefField() {
          // Neither field has a default, so skipping is refused.
          throw SchemaException.err();
        }

        @Override public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been started before done, which then closes iterate, the last
          // one.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public EntityType dispose() {
      SchemaException.ensure(isDone);
      // create checks again that the assembled entity is non-null.
      return /*up*/EntityType.create(entityVal, iterateVal);
    }
  }

  public static final Constr constructor() { return new Constr(); }

  ////////////////////////////////////////////////////////////////////////////////
  /// Traversing
  @Override public boolean schemaIsStruct() { return true; }
  @Override public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override public boolean isDefault(int fieldIndex) { return false; }
      @Override public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0:
          return getEntity();
        case 1:
          // The primitive flag is not a SchemaTraverser, so field 1 is wrapped in one that reports
          // itself simple and returns the flag as a boolean SimpleVal on each request.
          return new SchemaTraverser() {
            @Override public boolean schemaIsSimple() { return true; }
            @Override public SimpleVal schemaSimpleTrav() {
              return /*up*/SimpleVal.createBool(getIterate());
            }
          };
        // Only field indices 0 and 1 exist.
        default: throw SchemaException.err();
        }
      }

    };
  }

}
