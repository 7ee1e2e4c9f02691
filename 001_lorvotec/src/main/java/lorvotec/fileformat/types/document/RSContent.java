/*
 * An immutable record of three required fields: content modifiers, links and elements. The set*
 * methods return a new instance that reuses the other two fields. The hash is cached after the
 * first call. The struct traverser exposes the fields by index 0 to 2, and links is the only field
 * with a default value, RSContentLinks.EMPTY. The nested Constr fills the fields in index order,
 * with a sub-builder per field or a default for links, then done and dispose produce the record
 * through create.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSContent extends SchemaTraverser implements ImmObject {
  // schema stuff

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "RSContent";

  private static final int TYPE_HASH =
    - 941824264;

  // begin type definition

  private int hash = 0;

  private final RSContentModifierArray contentModifiers;
  private final RSContentLinks links;
  private final RSContentElems elems;

  /**
   * Performs no null checks itself. create and the set* methods check before calling it.
   */
  private RSContent(
    final RSContentModifierArray contentModifiers,
    final RSContentLinks links,
    final RSContentElems elems) {
    this.contentModifiers = contentModifiers;
    this.links = links;
    this.elems = elems;
  }

  public static RSContent create(
    final RSContentModifierArray contentModifiers,
    final RSContentLinks links,
    final RSContentElems elems) {
    SchemaException.ensure(contentModifiers != null);
    SchemaException.ensure(links != null);
    SchemaException.ensure(elems != null);
    return new RSContent(contentModifiers, links, elems);
  }

  public RSContentModifierArray getContentModifiers() {
    return contentModifiers;
  }

  public RSContentLinks getLinks() {
    return links;
  }

  public RSContentElems getElems() {
    return elems;
  }

  /**
   * The receiver stays unchanged, and the untouched fields are shared with the new instance.
   */
  public RSContent setContentModifiers(
    final RSContentModifierArray contentModifiers) {
    SchemaException.ensure(contentModifiers != null);
    return new RSContent(contentModifiers, this.links, this.elems);
  }

  public RSContent setLinks(
    final RSContentLinks links) {
    SchemaException.ensure(links != null);
    return new RSContent(this.contentModifiers, links, this.elems);
  }

  public RSContent setElems(
    final RSContentElems elems) {
    SchemaException.ensure(elems != null);
    return new RSContent(this.contentModifiers, this.links, elems);
  }

  public boolean equals(final Object obj) {
    return obj instanceof RSContent && eq((RSContent)obj);
  }

  /**
   * Compares field by field with each field type's eq. The null branches in the helpers below
   * cover values that create would reject.
   */
  public boolean eq(final RSContent obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
      eqContentModifiers(this, obj) &&
      eqLinks(this, obj) &&
      eqElems(this, obj);
  }

  private static boolean eqContentModifiers(final RSContent o1, final RSContent o2) {
    final RSContentModifierArray f1 = o1.getContentModifiers();
    final RSContentModifierArray f2 = o2.getContentModifiers();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqLinks(final RSContent o1, final RSContent o2) {
    final RSContentLinks f1 = o1.getLinks();
    final RSContentLinks f2 = o2.getLinks();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqElems(final RSContent o1, final RSContent o2) {
    final RSContentElems f1 = o1.getElems();
    final RSContentElems f2 = o2.getElems();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("contentModifiers=");
    out.append(this.getContentModifiers());
    out.append(", ");
    out.append("links=");
    out.append(this.getLinks());
    out.append(", ");
    out.append("elems=");
    out.append(this.getElems());
    out.append("}");
    return out.toString();
  }

  /**
   * Each field's hash is shifted by its own constant before the XOR, so two fields with equal
   * hashes do not cancel each other out as a plain XOR would. A computed 0 is stored as TYPE_HASH
   * so that the 0 sentinel keeps meaning "not yet computed".
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      h ^= (this.contentModifiers.hashCode() + 50012499);

      h ^= (this.links.hashCode() - 1602315159);

      h ^= (this.elems.hashCode() - 1608699020);

      if (h == 0) {
        this.hash = TYPE_HASH;
      } else {
        this.hash = h;
      }
    }
    return this.hash;
  }

  // schema traversers

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Shared by isDefault and skipNextDefField, so reading a skipped field and checking it as
   * default agree.
   */
  private static final RSContentLinks DEFAULT_LINKS_VALUE = RSContentLinks.EMPTY;

  public StructTraverser schemaStructTrav() {
    return
      new StructTraverser() {
        // Indexes follow field order: 0 is contentModifiers, 1 is links, 2 is elems. Any other
        // index throws.
        public SchemaTraverser tryGetField(final int fieldIndex) {
          switch (fieldIndex) {
            case 0:
              return RSContent.this.getContentModifiers();
            case 1:
              return RSContent.this.getLinks();
            case 2:
              return RSContent.this.getElems();
            default:
              throw SchemaException.err();
          }
        }

        // Only links can equal its default. Every other index reports false.
        public boolean isDefault(final int fieldIndex) {
          switch (fieldIndex) {
            case 1:
              return DEFAULT_LINKS_VALUE == null
                       ? RSContent.this.getLinks() == null
                       : RSContent.this.getLinks() != null &&
                         DEFAULT_LINKS_VALUE.eq(RSContent.this.getLinks());
          }
          return false;
        }
      };
  }


  // constructors
  public static class Constr {

    /**
     * next is the index of the next field to supply, so it reaches 3 after all fields. isDone
     * guards against finishing twice and against disposing early.
     */
    private int next = 0;
    private boolean isDone = false;

    private RSContentModifierArray.Constr contentModifiersConstrOrNull = null;
    private RSContentLinks.Constr linksConstrOrNull = null;
    private RSContentElems.Constr elemsConstrOrNull = null;
    private RSContentModifierArray contentModifiersVal;
    private RSContentLinks linksVal;
    private RSContentElems elemsVal;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Finishes the builder for field next - 1 before the next field starts. The links case
        // allows a null builder because skipNextDefField sets linksVal directly without creating
        // one. The other two fields must have had a builder.
        private void disposePrevious() {
          switch (next - 1) {
          case -1:
            // nothing to do
            break;
          case 0:
            SchemaException.errN(contentModifiersConstrOrNull);
            contentModifiersVal = contentModifiersConstrOrNull.dispose();
            contentModifiersConstrOrNull = null;
            break;
          case 1:
            if (linksConstrOrNull != null) {
              linksVal = linksConstrOrNull.dispose();
              linksConstrOrNull = null;
            }
            break;
          case 2:
            SchemaException.errN(elemsConstrOrNull);
            elemsVal = elemsConstrOrNull.dispose();
            elemsConstrOrNull = null;
            break;
          default:
            throw SchemaException.err();
          }
        }

        // For example, on the third call next is 2: links, index 1, is disposed, then the elems
        // builder is returned and next becomes 3.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              contentModifiersConstrOrNull = RSContentModifierArray.constructor();
              return contentModifiersConstrOrNull.asUntyped();
            case 1:
              linksConstrOrNull = RSContentLinks.constructor();
              return linksConstrOrNull.asUntyped();
            case 2:
              elemsConstrOrNull = RSContentElems.constructor();
              return elemsConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }

        // This record has no optional fields, so this always throws.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          }
          throw SchemaException.err();
        }

        // Only index 1, links, may be skipped, and it takes DEFAULT_LINKS_VALUE. Skipping at any
        // other index throws.
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {
          case 1:
            linksVal = DEFAULT_LINKS_VALUE;
            return;
          }
          throw SchemaException.err();
        }

        // All three fields must have been supplied or skipped (next == 3) before the last field,
        // elems, is disposed.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }

      };
    }

    /**
     * Requires done first. create then rejects any field value that ended up null.
     */
    public RSContent dispose() {
      SchemaException.ensure(isDone);
      return RSContent.create(contentModifiersVal, linksVal, elemsVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }

}
