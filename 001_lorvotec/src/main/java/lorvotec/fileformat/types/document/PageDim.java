/*
 * Holds a page's width, height and orientation as a struct. Every field is required and may not be
 * null. Values are immutable: each set* method returns a new PageDim with one field replaced.
 * Schema tools read the fields by index 0 to 2 through schemaStructTrav. Only orient has a default
 * value, portrait, which lets a serialized form leave it out. Constr rebuilds a value field by
 * field in that fixed order and hands the collected values to create.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PageDim extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "PageDim";

  private static final int TYPE_HASH = 0x33530359;

  /**
   * Lazily computed hash, where 0 means not computed yet.
   */
  private int hash = 0;

  private PageDim(Length width, Length height, RSPageOrient orient) {
    this.width = width;
    this.height = height;
    this.orient = orient;
  }

  /**
   * Rejects a null in any of the three fields. The constructor itself does not check, so all
   * outside construction goes through here or the set* methods.
   */
  public static PageDim create(Length width, Length height, RSPageOrient orient) {
    SchemaException.ensure(width != null);
    SchemaException.ensure(height != null);
    SchemaException.ensure(orient != null);
    return new PageDim(width, height, orient);
  }

  public Length getWidth() {
    return width;
  }

  public Length getHeight() {
    return height;
  }

  public RSPageOrient getOrient() {
    return orient;
  }

  /**
   * Copies the other two fields unchanged. The receiver is left as it was.
   */
  public PageDim setWidth(Length width) {
    SchemaException.ensure(width != null);
    return new PageDim(width, this.height, this.orient);
  }

  public PageDim setHeight(Length height) {
    SchemaException.ensure(height != null);
    return new PageDim(this.width, height, this.orient);
  }

  public PageDim setOrient(RSPageOrient orient) {
    SchemaException.ensure(orient != null);
    return new PageDim(this.width, this.height, orient);
  }

  public boolean equals(Object obj) {
    return (obj instanceof PageDim) && eq((PageDim)obj);
  }

  public boolean eq(PageDim obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    return eqWidth(this, obj) && eqHeight(this, obj) && eqOrient(this, obj);
  }

  /**
   * Handles null on either side, although create and the set* methods never let a null field in.
   */
  private static boolean eqWidth(PageDim o1, PageDim o2) {
    final Length f1 = o1.getWidth();
    final Length f2 = o2.getWidth();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqHeight(PageDim o1, PageDim o2) {
    final Length f1 = o1.getHeight();
    final Length f2 = o2.getHeight();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqOrient(PageDim o1, PageDim o2) {
    final RSPageOrient f1 = o1.getOrient();
    final RSPageOrient f2 = o2.getOrient();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width=");
    out.append(this.getWidth());
    out.append(", ");
    out.append("height=");
    out.append(this.getHeight());
    out.append(", ");
    out.append("orient=");
    out.append(this.getOrient());
    out.append("}");
    return out.toString();
  }

  /**
   * Each field's hash is offset by its own constant before the XOR, so that swapping equal-hashing
   * width and height values changes the result. A computed 0 is replaced by TYPE_HASH so the cache
   * check still works.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= width.hashCode() - 0x5ee6858a;
      h ^= height.hashCode() + 0x6846da77;
      h ^= orient.hashCode() + 0x74eff195;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return getWidth();
          case 1: return getHeight();
          case 2: return getOrient();
          default: throw SchemaException.err();
        }
      }

      // Only field 2 (orient) has a default. It counts as default when it equals portrait. Width
      // and height always report false.
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
          case 2: return DEFAULT_ORIENT_VALUE == null ? getOrient() == null : getOrient() != null && DEFAULT_ORIENT_VALUE.eq(getOrient());
          default: return false;
        }
      }
    };
  }

  private final Length width;
  private final Length height;
  private final RSPageOrient orient;
  private static final RSPageOrient DEFAULT_ORIENT_VALUE = RSPageOrient.createPortrait();

  public static class Constr {
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the sub-constructor of the field started last, at index next-1, and stores its
        // value. When next is 0 nothing has been started yet, hence case -1.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
            case 0: SchemaException.errN(widthConstrOrNull);
              widthVal = widthConstrOrNull.dispose();
              widthConstrOrNull = null;
              break;
            case 1: SchemaException.errN(heightConstrOrNull);
              heightVal = heightConstrOrNull.dispose();
              heightConstrOrNull = null;
              break;
            // orientConstrOrNull is null when orient was skipped through skipNextDefField, which
            // has already set orientVal.
            case 2: if (orientConstrOrNull != null) {
                orientVal = orientConstrOrNull.dispose();
                orientConstrOrNull = null;
              }
              break;
            default: throw SchemaException.err();
          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: widthConstrOrNull = Length.constructor();
              return widthConstrOrNull.asUntyped();
            case 1: heightConstrOrNull = Length.constructor();
              return heightConstrOrNull.asUntyped();
            case 2: orientConstrOrNull = RSPageOrient.constructor();
              return orientConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // No field of this struct is optional, so any call throws. disposePrevious still runs
        // first.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }

        // Only orient, at index 2, may be skipped, and it takes the portrait default. Skipping
        // width or height throws.
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {
            case 2: orientVal = DEFAULT_ORIENT_VALUE;
              break;
            default: throw SchemaException.err();
          }
        }

        // Requires all three fields to have been started or skipped. For example, nextFieldConstr
        // twice (next goes 0 to 2), then skipNextDefField (next becomes 3, orient is portrait),
        // then done. Its disposePrevious call finishes the last field. A second call to done fails
        // on isDone.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    private Constr() { }

    /**
     * Index of the next field to start, from 0 to 3. It advances on each nextFieldConstr or skip.
     */
    private int next = 0;
    private boolean isDone = false;
    private Length.Constr widthConstrOrNull = null;
    private Length widthVal;
    private Length.Constr heightConstrOrNull = null;
    private Length heightVal;
    private RSPageOrient.Constr orientConstrOrNull = null;
    private RSPageOrient orientVal;
    /**
     * Requires done to have run. create then rejects any field value that is still null.
     */
    public PageDim dispose() {
      SchemaException.ensure(isDone);
      return PageDim.create(
        widthVal,
        heightVal,
        orientVal
      );
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
