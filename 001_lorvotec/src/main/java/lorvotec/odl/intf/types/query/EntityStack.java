/*
 * Record with one field, a non-null EnvStack. create and setEnvStack both reject null and return a
 * fresh instance because the field is final. Constr fills the record from untyped input as a
 * struct constructor: the caller takes the field constructor, fills it and calls done, and dispose
 * then builds the record through create. The struct traverser exposes the one field at index 0 and
 * reports no field as defaulted.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

////////////////////////////////////////////////////////////////////////////////
/// Specification:

/*TypeDef*/
public class EntityStack extends SchemaTraverser implements ImmObject {

  ////////////////////////////////////////////////////////////////////////////////
  /// Static & fields:

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "EntityStack";

  /*SchemaCheck*/ private static final int TYPE_HASH = -1356493755;

  ////////////////////////////////////////////////////////////////////////////////
  /// Private constructor:

  private int hash = 0;


  private final /*Fl*/EnvStack envStack;

  private EntityStack(EnvStack envStack) {
    /*SchemaCheck*/// NONE.
    this.envStack = envStack;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Struct creator

  public static EntityStack create(EnvStack envStack) {
    /*SchemaCheck*/SchemaException.ensure(envStack != null);
    return new EntityStack(envStack);
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Field getters:

  public EnvStack getEnvStack() {
    return envStack;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Field setters:

  public EntityStack setEnvStack(EnvStack envStack) {
    /*SchemaCheck*/SchemaException.ensure(envStack != null);
    return new EntityStack(envStack);
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Comparing:

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof EntityStack) && eq((EntityStack)obj);
  }

  public boolean eq(final EntityStack obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqEnvStack(this, obj);
  }

  private static boolean eqEnvStack(EntityStack o1, EntityStack o2) {
    final /*El*/ EnvStack f1 = o1.getEnvStack();
    final /*El*/ EnvStack f2 = o2.getEnvStack();
    // Fields are compared with EnvStack.eq, and the null branches treat two missing fields as
    // equal.
    return (f1 == null)? f2 == null: f2 != null && /*down*/f1.eq(f2);
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Miscellaneous
  @Override public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    // Renders as {envStack=...}, using the EnvStack's own toString.
    out.append("envStack="); out.append(getEnvStack());
    out.append("}");
    return out.toString();
  }

  @Override public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      final /*El*/EnvStack f0 = envStack;
      // The hash is TYPE_HASH ^ (730401515 + envStack.hashCode()), and int overflow wraps
      // silently.
      h ^= 730401515 + /*down*/f0.hashCode();
    // Zero is mapped to TYPE_HASH so the cached value never equals the 0 that means not yet
    // computed.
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

    /**
     * Holds the field constructor being filled. It is cleared once its value moves into
     * envStackVal.
     */
    private EnvStack.Constr envStackConstrOrNull = null;
    private EnvStack envStackVal;

    /**
     * Counts the fields started so far; the field still open is next-1.
     */
    private int next = 0;

    private boolean isDone = false;

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field opened last. At next 0 nothing is open, at next 1 field 0 is
          // disposed into envStackVal, and any other count throws.
          switch (next-1) {
          case -1: break;
            case 0:
              SchemaException.errN(envStackConstrOrNull);
              envStackVal = envStackConstrOrNull.dispose();
              envStackConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // On the first call, disposePrevious does nothing, field 0 starts and next becomes 1. A
          // second call disposes field 0 and then throws, because there is no field 1.
          switch (next++) {
            case 0:
              envStackConstrOrNull = EnvStack.constructor();
              return envStackConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        @Override public void skipNextOptField() {
          disposePrevious();
          // No field is optional, so this closes any open field and then throws.
          switch (next++) {
            default: throw SchemaException.err();
          }
        }

        @Override public void skipNextDefField() {
          // No field has a default, so a request to skip one is refused.
          throw SchemaException.err();
        }

        @Override public void done() {
          SchemaException.ensure(!isDone);
          // Exactly one field must have been started before done, which then closes it.
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public EntityStack dispose() {
      SchemaException.ensure(isDone);
      // create checks again that the assembled field is non-null.
      return /*up*/EntityStack.create(envStackVal);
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
          return getEnvStack();
        default: throw SchemaException.err();
        }
      }

    };
  }

}
