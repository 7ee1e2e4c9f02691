/*
 * Holds an immutable pair of an entity reference from the erschema types and a ValueExpr
 * condition, and both are required to be non-null. The schema runtime reads it through
 * schemaStructTrav, which exposes entity as field 0 and condition as field 1, both returned
 * directly as traversers. It is built through Constr, whose struct constructor expects exactly two
 * nextFieldConstr calls and then done. Each step closes the previous field's constructor and
 * stores its value, and Constr.dispose then passes the collected values to create. The set methods
 * return copies, and hashCode caches its result in the one mutable field.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class WhereDomain extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "WhereDomain";

  /**
   * Seed for hashCode; each field's hash is offset by its own constant and mixed in by XOR.
   */
  private static final int TYPE_HASH = -234709909;

  private int hash = 0;

  private final lorvotec.fileformat.types.erschema.EntityRef entity;

  private final lorvotec.fileformat.types.query.ValueExpr condition;

  private WhereDomain(lorvotec.fileformat.types.erschema.EntityRef entity,
      lorvotec.fileformat.types.query.ValueExpr condition) {
    this.entity = entity;
    this.condition = condition;
  }

  /**
   * The constructor is private, so create, the two set methods and Constr.dispose are the only
   * ways to get an instance; each rejects a null field through SchemaException.ensure.
   */
  public static WhereDomain create(lorvotec.fileformat.types.erschema.EntityRef entity,
      lorvotec.fileformat.types.query.ValueExpr condition) {
    // Checks if the required fields are non-null
    SchemaException.ensure(entity != null);
    SchemaException.ensure(condition != null);
    return new WhereDomain(entity, condition);
  }

  // Getters
  public lorvotec.fileformat.types.erschema.EntityRef getEntity() {
    return this.entity;
  }

  public lorvotec.fileformat.types.query.ValueExpr getCondition() {
    return this.condition;
  }

  /**
   * Returns a new instance with the replaced entity and the same condition; this one, including
   * its cached hash, is unchanged.
   */
  public WhereDomain setEntity(lorvotec.fileformat.types.erschema.EntityRef entity) {
    SchemaException.ensure(entity != null);
    return new WhereDomain(entity, this.condition);
  }

  public WhereDomain setCondition(lorvotec.fileformat.types.query.ValueExpr condition) {
    SchemaException.ensure(condition != null);
    return new WhereDomain(this.entity, condition);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof WhereDomain
        && this.eq((WhereDomain) obj);
  }

  // Equality check with the same type
  public boolean eq(WhereDomain obj) {
    // Returns false if the given obj is null
    if (obj == null)
      return false;
    // Same instance is always equal
    if (this == obj)
      return true;
    // The entity is compared first, so the condition is only compared when the entities match.
    return eqEntity(this, obj)
        && eqCondition(this, obj);
  }

  // For the field entity: equal if both are null, or both are non-null and
  // equal by EntityRef.eq().
  private static boolean eqEntity(WhereDomain o1, WhereDomain o2) {
    lorvotec.fileformat.types.erschema.EntityRef f1 = o1.getEntity();
    lorvotec.fileformat.types.erschema.EntityRef f2 = o2.getEntity();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  // For the field condition: equal if both are null, or both are non-null and
  // equal by ValueExpr.eq().
  private static boolean eqCondition(WhereDomain o1, WhereDomain o2) {
    ValueExpr f1 = o1.getCondition();
    ValueExpr f2 = o2.getCondition();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  // String representation
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity=");
    out.append(this.getEntity());
    out.append(", ");
    out.append("condition=");
    out.append(this.getCondition());
    out.append("}");
    return out.toString();
  }

  // The hash is computed lazily and cached; 0 marks "not yet computed".
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Dereferenced without null checks, which relies on create and the set methods having
      // rejected null fields.
      h ^= this.entity.hashCode() + 1672228147;
      h ^= this.condition.hashCode() - 97590837;
      // A computed 0 is replaced by TYPE_HASH so that the cache never stores the sentinel and is
      // not recomputed on every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  // Implementation of the accessor

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(int n) {
        // Field 0 and field 1 match the order in which Constr opens them; both values are returned
        // as traversers directly, and any other number throws.
        switch (n) {
          case 0:
            return WhereDomain.this.getEntity();
          case 1:
            return WhereDomain.this.getCondition();
          default:
            throw SchemaException.err();
        }
      }

      @Override
      public boolean isDefault(int n) {
        // No field has a default, so this is false for every index and skipNextDefField always
        // throws.
        return false;
      }
    };
  }

  // Implementation of the constructor

  public static class Constr {

    // Default false after instantiation
    private boolean isDone = false;

    /**
     * Constructor state is kept on Constr rather than on the anonymous StructConstr, so dispose
     * can reach entityVal and conditionVal once done has run; next counts the fields started.
     */
    private lorvotec.fileformat.types.erschema.EntityRef.Constr entityConstrOrNull = null;
    private lorvotec.fileformat.types.query.ValueExpr.Constr conditionConstrOrNull = null;
    private int next = 0;

    private lorvotec.fileformat.types.erschema.EntityRef entityVal;
    private lorvotec.fileformat.types.query.ValueExpr conditionVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Disposes the constructor of the previous field and stores its value.
        private void disposePrevious() {
          // next - 1 selects the field whose constructor is still open: -1 before any field, 0 for
          // entity, 1 for condition.
          switch (next - 1) {
            case -1:
              // No field started yet, nothing to dispose.
              break;
            case 0:
              SchemaException.errN(entityConstrOrNull);
              entityVal = entityConstrOrNull.dispose();
              entityConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(conditionConstrOrNull);
              conditionVal = conditionConstrOrNull.dispose();
              conditionConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Trace: the first call opens entity (next 0 to 1); the second stores entityVal and
          // opens condition (next 1 to 2); a third would store conditionVal and then throw in the
          // default branch.
          switch (next++) {
            // Creates the constructor for the next field.
            case 0:
              entityConstrOrNull = lorvotec.fileformat.types.erschema.EntityRef.constructor();
              return entityConstrOrNull.asUntyped();
            case 1:
              conditionConstrOrNull = ValueExpr.constructor();
              return conditionConstrOrNull.asUntyped();
            default:
              // No more fields
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          // Neither field is optional, so after closing any open field this always throws.
          disposePrevious();
          switch (next++) {
            default:
              // No optional fields
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          // Throw exception, no default fields
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been started; the final disposePrevious closes the condition
          // constructor, since no later nextFieldConstr does it.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public WhereDomain dispose() {
      // Refuses to build before done; create then rejects any null value.
      SchemaException.ensure(this.isDone);
      return WhereDomain.create(
          (this.entityVal),
          (this.conditionVal));
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
