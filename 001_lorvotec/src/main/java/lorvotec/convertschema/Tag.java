/*
 * An immutable element node made of a name, an Attrs map, a StyleDeclaration, and a NodeArray of
 * children, all required to be non-null. The schema runtime sees it as a struct whose fields are,
 * in fixed order, name (index 0), attrs (1), style (2) and children (3). The nested Constr expects
 * them in that same order, and only the name is wrapped as a simple string; the other three are
 * returned as their own traversers. Setters return modified copies, equality compares field by
 * field with each type's eq, and the hash is cached on first use.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Tag extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;

  public static final String TYPE_NAME = "Tag";

  /**
   * This is the seed for hashCode, and it also replaces a computed hash that comes out as zero.
   */
  private static final int TYPE_HASH = 83834;

  /**
   * A value of 0 means the hash has not been computed yet. hashCode never stores 0, so a cached
   * result is never recomputed.
   */
  private int hash = 0;

  private final String name;

  private final Attrs attrs;

  private final StyleDeclaration style;

  private final NodeArray children;

  private Tag(
              String name,
              Attrs attrs,
              StyleDeclaration style,
              NodeArray children) {
    this.name = name;
    this.attrs = attrs;
    this.style = style;
    this.children = children;
  }

  /**
   * All four parts must be non-null. The private constructor does not check, so create, the
   * setters and Constr.dispose (which calls create) are the places where this rule holds.
   */
  public static Tag create(
                           String name,
                           Attrs attrs,
                           StyleDeclaration style,
                           NodeArray children) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(attrs != null);
    SchemaException.ensure(style != null);
    SchemaException.ensure(children != null);
    return new Tag(name, attrs, style, children);
  }

  public String getName() {
    return name;
  }

  public Attrs getAttrs() {
    return attrs;
  }

  public StyleDeclaration getStyle() {
    return style;
  }

  public NodeArray getChildren() {
    return children;
  }

  /**
   * Each setter checks only its own argument. The other three fields are reused from the receiver,
   * which already passed these checks.
   */
  public Tag setName(String name) {
    SchemaException.ensure(name != null);
    return new Tag(name, attrs, style, children);
  }

  public Tag setAttrs(Attrs attrs) {
    SchemaException.ensure(attrs != null);
    return new Tag(name, attrs, style, children);
  }

  public Tag setStyle(StyleDeclaration style) {
    SchemaException.ensure(style != null);
    return new Tag(name, attrs, style, children);
  }

  public Tag setChildren(NodeArray children) {
    SchemaException.ensure(children != null);
    return new Tag(name, attrs, style, children);
  }

  public boolean equals(Object obj) {
    return obj instanceof Tag && eq((Tag)obj);
  }

  /**
   * The comparison short-circuits from the cheap string name to the nested collections. children
   * is compared last, and its comparison may recurse through the whole subtree.
   */
  public boolean eq(Tag obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqName(this, obj)
      && eqAttrs(this, obj)
      && eqStyle(this, obj)
      && eqChildren(this, obj);
  }

  private static boolean eqName(Tag o1, Tag o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqAttrs(Tag o1, Tag o2) {
    Attrs f1 = o1.getAttrs();
    Attrs f2 = o2.getAttrs();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(Tag o1, Tag o2) {
    StyleDeclaration f1 = o1.getStyle();
    StyleDeclaration f2 = o2.getStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqChildren(Tag o1, Tag o2) {
    NodeArray f1 = o1.getChildren();
    NodeArray f2 = o2.getChildren();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("attrs=");
    out.append(getAttrs());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append(", ");
    out.append("children=");
    out.append(getChildren());
    out.append("}");
    return out.toString();
  }

  /**
   * Each field hash is offset by its own constant before the XOR, so two fields with equal hashes
   * do not cancel out. The children hash can require hashing the whole subtree, which is why the
   * result is cached. A XOR result of 0 is replaced with TYPE_HASH.
   */
  @Override public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= name.hashCode() - 605825061;
      h ^= attrs.hashCode() - 1612140206;
      h ^= style.hashCode() - 1595512223;
      h ^= children.hashCode() + 160142159;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override public boolean schemaIsStruct() {
    return true;
  }

  /**
   * These indexes must match the field order used by Constr.nextFieldConstr. Any index outside 0
   * to 3 throws.
   */
  @Override public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        @Override public SchemaTraverser tryGetField(int fieldIndex) {
          switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
                @Override public SimpleVal schemaSimpleTrav() {
                  return SimpleVal.createString(Tag.this.getName());
                }

                @Override public boolean schemaIsSimple() {
                  return true;
                }
              };
          case 1:
            return Tag.this.getAttrs();
          case 2:
            return Tag.this.getStyle();
          case 3:
            return Tag.this.getChildren();
          default:
            throw SchemaException.err();
          }
        }

        // No field has a default value, so the runtime treats all four fields as present.
        @Override public boolean isDefault(int fieldIndex) {
          return false;
        }
      };
  }

  /**
   * This builder receives the fields strictly in the order name, attrs, style, children. `next`
   * counts the constructors handed out so far. The previous field's constructor is drained into
   * its `...Val` field only when the next step starts.
   */
  public static class Constr {

    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr nameConstrOrNull = null;

    private Attrs.Constr attrsConstrOrNull = null;

    private StyleDeclaration.Constr styleConstrOrNull = null;

    private NodeArray.Constr childrenConstrOrNull = null;

    private String nameVal;

    private Attrs attrsVal;

    private StyleDeclaration styleVal;

    private NodeArray childrenVal;

    private Constr() {}

    public UntypedConstr asUntyped() { return new StructConstr() {

        // `next - 1` selects the field opened last. For example, on the third nextFieldConstr call
        // `next` is 2, so the attrs constructor is drained here before the style constructor is
        // created. The errN check guards against draining a field twice.
        private void disposePrevious() {
          switch (next - 1) {
          case -1:
            break;
          case 0:
            SchemaException.errN(nameConstrOrNull);
            nameVal = nameConstrOrNull.dispose().asString();
            nameConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(attrsConstrOrNull);
            attrsVal = attrsConstrOrNull.dispose();
            attrsConstrOrNull = null;
            break;
          case 2:
            SchemaException.errN(styleConstrOrNull);
            styleVal = styleConstrOrNull.dispose();
            styleConstrOrNull = null;
            break;
          case 3:
            SchemaException.errN(childrenConstrOrNull);
            childrenVal = childrenConstrOrNull.dispose();
            childrenConstrOrNull = null;
            break;
          default:
            throw SchemaException.err();
          }
        }

        // The post-increment advances to the next field index. A fifth call reaches the default
        // case and throws, because the struct has only four fields.
        @Override public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0:
            nameConstrOrNull = SimpleConstr.create();
            return nameConstrOrNull;
          case 1:
            attrsConstrOrNull = Attrs.constructor();
            return attrsConstrOrNull.asUntyped();
          case 2:
            styleConstrOrNull = StyleDeclaration.constructor();
            return styleConstrOrNull.asUntyped();
          case 3:
            childrenConstrOrNull = NodeArray.constructor();
            return childrenConstrOrNull.asUntyped();
          default:
            throw SchemaException.err();
          }
        }

        // All four fields are required, so any attempt to skip an optional field throws, after
        // first draining the previous field.
        @Override public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default:
            throw SchemaException.err();
          }
        }

        // No field has a default value that could be skipped.
        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }

        // `next == 4` requires all four constructors to have been handed out. disposePrevious then
        // drains the pending children constructor, at index 3.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }

      }; }

    /**
     * This is valid only after done. create checks again that all four collected parts are
     * non-null.
     */
    public Tag dispose() {
      SchemaException.ensure(isDone);
      return Tag.create(nameVal, attrsVal, styleVal, childrenVal);
    }

  }

  public static final Constr constructor() { return new Constr(); }

}
