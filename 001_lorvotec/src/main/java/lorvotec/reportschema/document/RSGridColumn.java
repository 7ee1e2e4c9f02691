/*
 * Immutable grid column that pairs an optional width with a required detail cell. create and
 * setDetail require detail to be non-null, width may be null, and each set method returns a new
 * column. Equality, the cached hash and the traverser all treat a missing width as its own state.
 * The nested Constr builds a column field by field: width is either built or skipped as optional,
 * then detail is built, then done and dispose are called.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridColumn extends SchemaTraverser implements ImmObject {

  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSGridColumn";
  private final static int TYPE_HASH = 1104349021;

  /**
   * Lazily cached hash; 0 means the hash has not been computed yet.
   */
  private int hash = 0;

  private final Length width;
  private final RSCell detail;

  private RSGridColumn(Length widthOrNull, RSCell detail) {
    this.width = widthOrNull;
    this.detail = detail;
  }

  /**
   * Only detail is checked; a null width is kept and means the column has no set width.
   */
  public static RSGridColumn create(Length widthOrNull, RSCell detail) {
    SchemaException.ensure(detail != null);
    return new RSGridColumn(widthOrNull, detail);
  }

  /**
   * width - Column Width
   * 
   * @return widthOrNull
   */
  public Length tryGetWidth() {
    return width;
  }

  /**
   * detail - Detail Cell Content
   * 
   * @return detail
   */
  public RSCell getDetail() {
    return detail;
  }

  /**
   * Accepts null to clear the width, unlike setDetail.
   */
  public RSGridColumn setWidth(Length widthOrNull) {
    return new RSGridColumn(widthOrNull, this.detail);
  }

  public RSGridColumn setDetail(RSCell detail) {
    SchemaException.ensure(detail != null);
    return new RSGridColumn(this.width, detail);
  }

  /**
   * Equality.
   * 
   * @param obj
   *          the object to compare to.
   * @return true if the argument is structurally equal to self.
   */
  public boolean equals(Object obj) {
    return obj instanceof RSGridColumn && eq((RSGridColumn) obj);
  }

  public boolean eq(RSGridColumn obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqWidth(this, obj)
          && eqDetail(this, obj);
    }
  }

  private static boolean eqWidth(RSGridColumn o1,
      RSGridColumn o2) {
    Length f1 = o1.tryGetWidth();
    Length f2 = o2.tryGetWidth();
    // Two missing widths are equal, while a missing width and a present width are not.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqDetail(RSGridColumn o1,
      RSGridColumn o2) {
    RSCell f1 = o1.getDetail();
    RSCell f2 = o2.getDetail();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Pretty printing.
   * 
   * @return a human readable representation for the object.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width=");
    // A missing width prints as null through StringBuffer.append(Object).
    out.append(this.tryGetWidth());
    out.append(", ");
    out.append("detail=");
    out.append(this.getDetail());
    out.append("}");
    return out.toString();
  }

  /**
   * hashCode.
   * 
   * @return the hashCode for the object.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // A missing width contributes the bare constant, while a present one contributes its hash
      // minus the constant. For example, a width hashing to 10 contributes 10 - 1592165770 =
      // -1592165760.
      h ^= this.width == null ? -1592165770
          : this.width.hashCode() - 1592165770; // hash and type
      h ^= this.detail.hashCode() + 1635279265; // hash and type
      // Replacing a zero result with TYPE_HASH keeps the cache from looking uncomputed.
      hash = h == 0 ? TYPE_HASH : h; // 0 marks an uncomputed hash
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
        case 0:
          // Returns null when the column has no width; index 1 is detail.
          return tryGetWidth();
        case 1:
          return getDetail();
        default:
          throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Builder for a column: field 0 (width) is either opened with nextFieldConstr or skipped with
   * skipNextOptField. Field 1 (detail) must then be opened, followed by done and dispose.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private Length.Constr widthConstrOrNull = null;
    private RSCell.Constr detailConstrOrNull = null;

    private Length widthVal;
    private RSCell detailVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        private void disposePrevious() {
          switch (next - 1) {
          case -1:
            break;
          case 0:
            // The width builder is absent when width was skipped, so its absence is not an error
            // and widthVal stays null. Example: skipNextOptField moves next to 1, then
            // nextFieldConstr arrives here with next - 1 = 0, finds no builder and opens detail.
            if (widthConstrOrNull != null) {
              widthVal = widthConstrOrNull.dispose();
              widthConstrOrNull = null;
            }
            break;

          case 1:
            SchemaException.errN(detailConstrOrNull);
            detailVal = detailConstrOrNull.dispose();
            detailConstrOrNull = null;
            break;

          default:
            throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0:
            widthConstrOrNull = Length.constructor();
            return widthConstrOrNull.asUntyped();
          case 1:
            detailConstrOrNull = RSCell.constructor();
            return detailConstrOrNull.asUntyped();
          default:
            throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          // Only width is optional; skipping at index 1 or later throws, since detail is required.
          case 0:
            widthVal = null;
            return;
          default:
            throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been opened or skipped; disposing here collects the detail value
          // that dispose passes to create.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RSGridColumn dispose() {
      // Valid only after done; create checks detail for null and lets a null width through.
      SchemaException.ensure(isDone);
      return RSGridColumn.create(widthVal, detailVal);
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }

}
