/*
 * Holds an immutable pair of a content modifier and a condition string, both required to be
 * non-null, and exposes it to the schema runtime for reading and for building. The setters return
 * new instances and leave this one unchanged; equality and the cached hash both cover the two
 * fields. For reading, schemaStructTrav hands out field 0 as the nested modifier's own traverser
 * and field 1 wrapped as a simple string value. For building, Constr fills the two fields in order
 * through one shared cursor, turns each finished field constructor into a value, and dispose
 * assembles the result through create once done has been called.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ContentModifierData extends SchemaTraverser implements ImmObject {


  /**
   * Each type shown here points at the same MetaSchemaDocument schema object.
   */
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "ContentModifierData";

  private ContentModifierData(
      RSContentModifier modifier
      ,String condition
  ) {
    this.modifier=modifier;
    this.condition=condition;
  }

  /**
   * This is the only public way to get an instance, and the setters and Constr.dispose repeat or
   * reuse its null checks, so every instance holds two non-null fields; hashCode relies on that.
   */
  public static ContentModifierData create(
      RSContentModifier modifier
      ,String condition
      ) {
    SchemaException.ensure(modifier != null);
    SchemaException.ensure(condition != null);
    return new ContentModifierData(
        modifier
        ,condition
        );
  }

  private final RSContentModifier modifier;
  public RSContentModifier getModifier() {
    return modifier;
  }

  private final String condition;
  public String getCondition() {
    return condition;
  }

  /**
   * Returns a copy with the modifier replaced; the source instance keeps its old value.
   */
  public ContentModifierData setModifier(RSContentModifier modifier) {
    SchemaException.ensure(modifier != null);
    return new ContentModifierData(modifier, condition);
  }

  public ContentModifierData setCondition(String condition) {
    SchemaException.ensure(condition != null);
    return new ContentModifierData(modifier, condition);
  }

  @Override
  public boolean equals( Object obj ) {
    return obj instanceof ContentModifierData && eq((ContentModifierData)obj);
  }

  /**
   * Checks identity first, then compares the modifier with its own eq and the condition with
   * String.equals; both must match.
   */
  public boolean eq(ContentModifierData obj) {
    if (obj==null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqModifier(this, obj) && eqCondition(this, obj)
        ;
  }


  private static boolean eqModifier(ContentModifierData o1, ContentModifierData o2) {
    RSContentModifier f1 = o1.getModifier();
    RSContentModifier f2 = o2.getModifier();
    return (f1==null)? (f2==null) : (f2!=null && f1.eq(f2));
  }

  private static boolean eqCondition(ContentModifierData o1, ContentModifierData o2) {
    String f1 = o1.getCondition();
    String f2 = o2.getCondition();
    return (f1==null)? (f2==null) : (f2!=null && f1.equals(f2));
  }


  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("modifier");
    out.append("=");
    out.append(getModifier());
    out.append(", ");
    out.append("condition");
    out.append("=");
    out.append(getCondition());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH=1735099930;
  /**
   * A value of 0 means the hash has not been computed yet.
   */
  private int /*lazy*/hash = 0;

  @Override
  public int hashCode() {
    if (hash==0) {
      int h = TYPE_HASH;
      h ^= modifier.hashCode() + (-2114897881);
      h ^= condition.hashCode() + (-97590837);
      // If the mixed value comes out as 0 it is replaced by TYPE_HASH, so a computed hash is never
      // stored as 0 and is not recomputed on every call.
      hash = (h==0)? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsStruct() { return true;}

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Field indices follow declaration order: 0 returns the modifier itself as a traverser,
        // and 1 wraps the condition so the runtime reads it as a simple string.
        switch (fieldIndex) {
        case 0:
          return getModifier();
        case 1:
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(getCondition());
            }
            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        default:
          throw SchemaException.err(); // can't happen: some field index is between 0 and 2
        }
      }
      @Override
      public boolean isDefault(int fieldIndex){
        // No field of this struct is ever reported as holding a default value.
        return false;
      }
    };
  }

  /**
   * Collects the field values one at a time; next counts the field constructors handed out so far,
   * and isDone blocks a second done.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private RSContentModifier.Constr modifierConstrOrNull = null;
    private SimpleConstr conditionConstrOrNull = null;
    private RSContentModifier modifierVal;
    private String conditionVal;

    private Constr(){}

    public UntypedConstr asUntyped() {
      // The returned constructor reads and writes this Constr's fields, so every view returned by
      // asUntyped shares one cursor and one set of collected values.
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field constructor handed out on the previous call, which sits at index
          // next-1, stores its value, and clears the pending constructor.
          switch (next-1) {
          case -1: // nothing constructed yet
            return;
          case 0:
            SchemaException.errN(modifierConstrOrNull);
            modifierVal = modifierConstrOrNull.dispose();
            modifierConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(conditionConstrOrNull);
            conditionVal = conditionConstrOrNull.dispose().asString();
            conditionConstrOrNull = null;
            break;
          default:
            throw SchemaException.err(); // can't happen: previous value of next is between -1 and 1
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // For example, the first call (next 0) opens the modifier constructor; the second call
          // first stores the modifier, then opens the condition constructor and leaves next at 2.
          switch (next++) {

          case 0:
            modifierConstrOrNull = RSContentModifier.constructor();
            return modifierConstrOrNull.asUntyped();

          case 1:
            conditionConstrOrNull = SimpleConstr.create();
            return conditionConstrOrNull;

          default:
            throw SchemaException.err(); // can't happen: should not try to set an out-of-bound field
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          // The previous field is stored and the cursor advanced before the throw, because this
          // struct has no optional fields.
          switch (next++) {

          default:
            throw SchemaException.err(); // can't happen: there is no optional field
          }
        }

        @Override
        public void skipNextDefField() {
          throw SchemaException.err(); // can't happen: there is no default field
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been opened (next is 2) before the last pending value, the
          // condition, is stored.
          SchemaException.ensure(next==2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public ContentModifierData dispose() {
      // This is valid only after done; create then rejects any field that was never filled in.
      SchemaException.ensure(isDone);

      return ContentModifierData.create(modifierVal, conditionVal);
    }
}

  public static final Constr constructor() {
    return new Constr();
  }
}
