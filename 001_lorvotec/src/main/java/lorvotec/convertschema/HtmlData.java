/*
 * Holds an immutable pair of a node array and a resource list, the struct the schema calls
 * HtmlData, and exposes it to the schema runtime in two ways. Read access goes through
 * schemaStructTrav, which hands out the two fields by index. Building goes through Constr: the
 * runtime calls nextFieldConstr once per field, then done, then dispose. Each setter returns a new
 * instance rather than changing this one, and equality and the cached hash are both derived from
 * the two fields.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HtmlData
  extends SchemaTraverser
  implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;

  public static final String TYPE_NAME = "HtmlData";

  /**
   * Fixed seed mixed into hashCode, and also the value stored when the mixed hash comes out as
   * exactly 0.
   */
  private static final int TYPE_HASH = -273022443;

  /**
   * Cached hash where 0 means "not computed yet"; hashCode never stores 0, so the work is done at
   * most once per instance.
   */
  private int hash = 0;

  private final NodeArray nodeArray;

  private final Resources resources;

  private HtmlData(NodeArray nodeArray_, Resources resources_) {
    nodeArray = nodeArray_;
    resources = resources_;
  }

  /**
   * The only way to obtain an instance (setters and the constructor path both come here or to the
   * private constructor with already-checked values), so every HtmlData holds two non-null fields,
   * which hashCode relies on when it calls their hashCode directly.
   */
  public static HtmlData create(NodeArray nodeArray_, Resources resources_) {
    SchemaException.ensure(nodeArray_ != null);
    SchemaException.ensure(resources_ != null);
    return new HtmlData(nodeArray_, resources_);
  }

  public NodeArray getNodeArray() {
    return nodeArray;
  }

  public Resources getResources() {
    return resources;
  }

  /**
   * Copy-on-write: the receiver is left untouched and the unchanged resources reference is shared
   * with the new instance.
   */
  public HtmlData setNodeArray(NodeArray nodeArray_) {
    SchemaException.ensure(nodeArray_ != null);
    return new HtmlData(nodeArray_, resources);
  }

  public HtmlData setResources(Resources resources_) {
    SchemaException.ensure(resources_ != null);
    return new HtmlData(nodeArray, resources_);
  }

  public boolean equals(Object obj) {
    return obj instanceof HtmlData && eq((HtmlData) obj);
  }

  /**
   * Compares field by field using each field type's own eq, with an identity shortcut first.
   */
  public boolean eq(HtmlData obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqNodeArray(this, obj) && eqResources(this, obj);
  }

  private static boolean eqNodeArray(HtmlData o1, HtmlData o2) {
    NodeArray f1 = o1.getNodeArray();
    NodeArray f2 = o2.getNodeArray();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqResources(HtmlData o1, HtmlData o2) {
    Resources f1 = o1.getResources();
    Resources f2 = o2.getResources();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("nodeArray=");
    out.append(getNodeArray());
    out.append(", ");
    out.append("resources=");
    out.append(getResources());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed lazily from both fields, each offset by its own constant before XOR, so that swapping
   * equal-hashing values between the two fields changes the result.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= nodeArray.hashCode() + 1201781287;
      h ^= resources.hashCode() - 1219349803;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Field indices follow the order of the fields in the HtmlData struct of the schema: 0 is
   * nodeArray, 1 is resources; any other index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return getNodeArray();
          case 1:
            return getResources();
          default:
            throw SchemaException.err();
        }
      }

      // Neither field has a default in the schema, so no field is ever reported as defaulted.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Builder filled in step by step by the schema runtime; each field gets its own sub-constructor,
   * which is only disposed into a value once the runtime moves on to the next field or calls done.
   */
  public static class Constr {

    /**
     * Count of fields already opened; it reaches 2 after both fields have been started, and done
     * requires exactly that.
     */
    private int next = 0;

    private boolean isDone = false;

    private NodeArray.Constr nodeArrayConstrOrNull = null;

    private Resources.Constr resourcesConstrOrNull = null;

    private NodeArray nodeArrayVal;

    private Resources resourcesVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field opened by the previous step. On the first call next is 0, so case -1
        // does nothing. On the second call next is 1, so the node array constructor is disposed
        // into nodeArrayVal. From done, next is 2, so the resources constructor is disposed into
        // resourcesVal.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(nodeArrayConstrOrNull);
              nodeArrayVal = nodeArrayConstrOrNull.dispose();
              nodeArrayConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(resourcesConstrOrNull);
              resourcesVal = resourcesConstrOrNull.dispose();
              resourcesConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              nodeArrayConstrOrNull = NodeArray.constructor();
              return nodeArrayConstrOrNull.asUntyped();
            case 1:
              resourcesConstrOrNull = Resources.constructor();
              return resourcesConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        // HtmlData has no optional field, so every call ends by throwing, after it has finished
        // the previous field and advanced next.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Rejects a second call and a call made before both fields were opened; it then finalizes
        // the second field, so resourcesVal is set only here.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; create repeats the non-null checks on the two collected values.
     */
    public HtmlData dispose() {
      SchemaException.ensure(isDone);
      return create(nodeArrayVal, resourcesVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
