/*
 * An immutable paragraph element that pairs a required RSFont with a required RSParElemKind. The
 * setters return new instances. Equality compares both parts deeply, and the hash is computed once
 * and cached. For schema traversal it presents itself as a two-field struct: font is field 0 and
 * kind is field 1. The nested Constr builds an instance in steps: the caller takes the field
 * constructors in that same order, then calls done, then dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSParElem extends SchemaTraverser implements ImmObject {
  // fields
  //
  private final RSFont font;
  private final RSParElemKind kind;
  // meta type fields
  //
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSParElem";
  // implementation fields
  //
  private static final int TYPE_HASH = 1607281231;
  /**
   * Cached hash, where 0 means "not yet computed". Both fields are final, so a recomputation
   * always produces the same value.
   */
  private int hash = 0;

  // private constructor
  //
  private RSParElem(final RSFont font, final RSParElemKind kind) {
    this.font = font;
    this.kind = kind;
  }

  // construction (supplied values are checked)
  //
  public static RSParElem create(final RSFont font, final RSParElemKind kind) {
    // Both parts must be non-null. The private constructor does no checking of its own, so every
    // public path goes through these checks.
    SchemaException.ensure(font != null);
    SchemaException.ensure(kind != null);
    return new RSParElem(font, kind);
  }

  // getters
  //
  public RSFont getFont() {
    return font;
  }
  public RSParElemKind getKind() {
    return kind;
  }

  // modifications (supplied values are checked)
  //
  public RSParElem setFont(final RSFont font) {
    // The kind is carried over unchanged into the new instance, and this instance is left
    // untouched.
    SchemaException.ensure(font != null);
    return new RSParElem(font, kind);
  }
  public RSParElem setKind(final RSParElemKind kind) {
    SchemaException.ensure(kind != null);
    return new RSParElem(font, kind);
  }

  // equality
  //
  public boolean equals(final Object obj) {
    return (obj instanceof RSParElem) && eq((RSParElem) obj);
  }
  // deep equality
  public boolean eq(final RSParElem obj) {
    // A null argument gives false, and the same instance gives true at once. Otherwise both parts
    // must match by their own eq methods.
    return (obj == null) ? false
            : (this == obj) || (eqFont(this,obj) && eqKind(this,obj));
  }
  private static boolean eqFont(final RSParElem left, final RSParElem right) {
    final RSFont leftFont = left.getFont();
    final RSFont rightFont = right.getFont();
    return (leftFont == null)
            ? (rightFont == null)
            : ((rightFont != null) && leftFont.eq(rightFont));
  }
  private static boolean eqKind(final RSParElem left, final RSParElem right) {
    final RSParElemKind leftKind = left.getKind();
    final RSParElemKind rightKind = right.getKind();
    return (leftKind == null)
            ? (rightKind == null)
            : ((rightKind != null) && leftKind.eq(rightKind));
  }

  // textual representation
  //
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("font=");
    out.append(getFont());
    out.append(", ");
    out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }

  // hash code
  //
  public int hashCode() {
    // For example, on the first call hash is 0, so TYPE_HASH is XORed with the adjusted hashes of
    // font and kind. If that result is 0, TYPE_HASH is stored in its place, so the cache never
    // keeps the "not computed" marker.
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (getFont().hashCode() - 606049888 -1);
      h = h ^ (getKind().hashCode() - 605906716);
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }

  // schema accessor/traverser
  //
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        // These indices must match the field order used by Constr, with font first and kind
        // second. Any other index throws.
        switch (fieldIndex) {
          case 0:
            return getFont();
          case 1:
            return getKind();
          default:
            throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        // Neither field has a default value, so no field index is reported as default.
        return false;
      }
    };
  }

  // stepwise constructor
  //
  public static class Constr {
    /**
     * Counts how many field constructors have been handed out so far, from 0 to 2. The value next
     * - 1 is the field that is still pending.
     */
    private int next = 0;
    private boolean isDone = false;
    private RSFont.Constr fontConstrOrNull = null;
    private RSParElemKind.Constr kindConstrOrNull = null;
    private RSFont fontVal;
    private RSParElemKind kindVal;
    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // When next is 0, nothing has been started yet. Otherwise the pending sub-constructor is
          // disposed into its value slot and then cleared.
          switch (next - 1) {
            case -1: /* nothing */ break;
            case 0:
              SchemaException.errN(fontConstrOrNull);
              fontVal = fontConstrOrNull.dispose();
              fontConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(kindConstrOrNull);
              kindVal = kindConstrOrNull.dispose();
              kindConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          // Trace: the first call sees next=0, disposes nothing, returns the font constructor and
          // sets next to 1. The second call disposes the font into fontVal and returns the kind
          // constructor. A third call disposes the kind and then throws.
          disposePrevious();
          switch (next++) {
            case 0:
              fontConstrOrNull = RSFont.constructor();
              return fontConstrOrNull.asUntyped();
            case 1:
              kindConstrOrNull = RSParElemKind.constructor();
              return kindConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextOptField() {
          // Neither field is optional. The pending field is disposed first, and then every index
          // ends in an error.
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          // Requires that both fields were started and that done has not run before. The call then
          // disposes the kind's sub-constructor.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RSParElem dispose() {
      SchemaException.ensure(isDone);
      // Builds through create, so the null checks apply here too.
      return RSParElem.create(fontVal,kindVal);
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
