/*
 * Holds one HTML-like node as a tagged union: an int tag selects remark, text or tag, and a single
 * Object field holds the matching String or Tag. Factories set the tag and store the payload. The
 * typed accessors check the tag before casting. For the schema runtime it offers a
 * VariantTraverser that reports the label name and wraps string payloads as simple values. Its
 * Constr builds a node by picking exactly one label, filling that label's sub-constructor, then
 * calling done and dispose.
 */
package lorvotec.convertschema;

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

public class Node
  extends SchemaTraverser
  implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;

  public static final String TYPE_NAME = "Node";

  private static final int TYPE_HASH = 2433570;

  private int hash = 0;

  /**
   * Tag values follow the label order of Node in the schema: remark 0, text 1, tag 2.
   */
  private static final int REMARK = 0;

  private static final int TEXT = 1;

  private static final int TAG = 2;

  private final int variant;

  private final Object value;

  /**
   * The null check runs after the fields are assigned but still throws before the instance is
   * returned, so every Node that escapes has a non-null value.
   */
  private Node(int variant_, Object o_) {
    variant = variant_;
    value = o_;
    SchemaException.ensure(o_ != null);
  }

  public static Node createRemark(String value_) {
    return new Node(REMARK, value_);
  }

  public static Node createText(String value_) {
    return new Node(TEXT, value_);
  }

  public static Node createTag(Tag value_) {
    return new Node(TAG, value_);
  }

  // Convenience functions //////////////////////////////////////////////

  public static Node mkTag(
    String name,
    Attrs attrs,
    StyleDeclaration style,
    NodeArray children) {
    return createTag(Tag.create(name, attrs, style, children));
  }

  ///////////////////////////////////////////////////////////////////////

  public boolean isRemark() {
    return variant == REMARK;
  }

  /**
   * Each asX throws unless the tag matches, so callers test with isX first or use the tag from
   * getVariantName.
   */
  public String asRemark() {
    SchemaException.ensure(isRemark());
    return (String) value;
  }

  public boolean isText() {
    return variant == TEXT;
  }

  public String asText() {
    SchemaException.ensure(isText());
    return (String) value;
  }

  public boolean isTag() {
    return variant == TAG;
  }

  public Tag asTag() {
    SchemaException.ensure(isTag());
    return (Tag) value;
  }

  /**
   * The final else is reached only for a tag outside 0 to 2, which the three factories never
   * produce.
   */
  public void match() {
    if (isRemark()) {
    } else if (isText()) {
    } else if (isTag()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isRemark()) {
      String r = asRemark();
    } else if (isText()) {
      String t = asText();
    } else if (isTag()) {
      Tag t = asTag();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Wraps the payload in its label name, for example createText("hi") prints text(hi).
   */
  public String toString() {
    if (isRemark()) {
      return "remark(" + asRemark() + ")";
    } else if (isText()) {
      return "text(" + asText() + ")";
    } else if (isTag()) {
      return "tag(" + asTag() + ")";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(Node obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // A remark and a text node with the same string are not equal, because the tags are compared
    // before the payloads.
    return variant == obj.variant
        &&
        (value == null
            ? obj.value == null
            : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof Node && eq((Node) obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Seed depends only on the tag: remark gives 0*(0-79)+1601 = 1601, text gives 1*(1-79)+1601
      // = 1523 and tag gives 2*(2-79)+1601 = 1447. The payload hash is then XORed in.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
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
      // String payloads have no traverser of their own, so each is wrapped in a one-off simple
      // traverser. A Tag payload is returned directly as its own traverser.
      public SchemaTraverser tryGetValue() {
        if (isRemark()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asRemark());
            }

            public boolean schemaIsSimple() {
              return true;
            }
          };
        }
        if (isText()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asText());
            }

            public boolean schemaIsSimple() {
              return true;
            }
          };
        }
        if (isTag()) {
          return asTag();
        }
        throw SchemaException.err();
      }

      // Returned names are the schema label strings, the same ones typedVariantConstr accepts.
      public String getVariantName() {
        if (isRemark()) {
          return "remark";
        }
        if (isText()) {
          return "text";
        }
        if (isTag()) {
          return "tag";
        }
        throw SchemaException.err();
      }
    };
  }

  public static class Constr {

    private SimpleConstr remarkConstr = null;

    private SimpleConstr textConstr = null;

    private Tag.Constr tagConstr = null;

    /**
     * -1 means no label chosen yet; both variant entry points require it, so a constructor accepts
     * at most one label.
     */
    private int chosen = -1;

    private Node resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("remark")) {
            chosen = REMARK;
            remarkConstr = SimpleConstr.create();
            return remarkConstr;
          }
          if (variantName.equals("text")) {
            chosen = TEXT;
            textConstr = SimpleConstr.create();
            return textConstr;
          }
          if (variantName.equals("tag")) {
            chosen = TAG;
            tagConstr = Tag.constructor();
            return tagConstr.asUntyped();
          }
          throw SchemaException.err();
        }

        // Every Node label carries a payload, so a payload-less choice is always rejected.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }

        // Calling done before choosing a label leaves chosen at -1 and reaches the default throw.
        // A second call is stopped by the resultOrNull check.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case REMARK:
              resultOrNull =
                  Node.createRemark(remarkConstr.dispose().asString());
              break;
            case TEXT:
              resultOrNull =
                  Node.createText(textConstr.dispose().asString());
              break;
            case TAG:
              resultOrNull = Node.createTag(tagConstr.dispose());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Yields the node only after done has built it; before that resultOrNull is still null.
     */
    public Node dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }
}
