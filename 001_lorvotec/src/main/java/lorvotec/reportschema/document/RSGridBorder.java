/*
 * Immutable value holding four required border-line settings for a grid: top, middle, bottom and
 * vertical. Instances come from create, which checks each part for null, or from the set methods,
 * which carry the other three fields over into a new object. Equality and the cached hash compare
 * all four parts structurally. The schema runtime reads the fields through schemaStructTrav by
 * index 0 to 3. It builds instances through Constr, whose untyped view must be given one field
 * builder per index in that same order, followed by done and then dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridBorder extends SchemaTraverser implements ImmObject {

  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSGridBorder";
  private final static int TYPE_HASH = 1075882035;

  /**
   * Filled lazily by hashCode; 0 means the hash has not been computed yet.
   */
  private int hash = 0;

  private final RSBorderLines top;
  private final RSBorderLines middle;
  private final RSBorderLines bottom;
  private final RSBorderLines vertical;

  /**
   * Private, so every instance passes through create or a set method, and those are where the
   * non-null checks are made.
   */
  private RSGridBorder(RSBorderLines top,
      RSBorderLines middle,
      RSBorderLines bottom,
      RSBorderLines vertical) {
    this.top = top;
    this.middle = middle;
    this.bottom = bottom;
    this.vertical = vertical;
  }

  /**
   * Every part is required, so each one is checked with SchemaException.ensure before any object
   * is built.
   */
  public static RSGridBorder create(RSBorderLines top,
      RSBorderLines middle,
      RSBorderLines bottom,
      RSBorderLines vertical) {
    SchemaException.ensure(top != null);
    SchemaException.ensure(middle != null);
    SchemaException.ensure(bottom != null);
    SchemaException.ensure(vertical != null);
    return new RSGridBorder(top, middle, bottom, vertical);
  }

  /**
   * top - Top Of Grid
   * 
   * @return top
   */
  public RSBorderLines getTop() {
    return top;
  }

  /**
   * middle - Middle Of Grid
   * 
   * @return middle
   */
  public RSBorderLines getMiddle() {
    return middle;
  }

  /**
   * bottom - Bottom Of Grid
   * 
   * @return bottom
   */
  public RSBorderLines getBottom() {
    return bottom;
  }

  /**
   * vertical - Vertical Lines
   * 
   * @return vertical
   */
  public RSBorderLines getVertical() {
    return vertical;
  }

  /**
   * Returns a new border with only top replaced; this object stays as it is because all its fields
   * are final.
   */
  public RSGridBorder setTop(RSBorderLines top) {
    SchemaException.ensure(top != null);
    return new RSGridBorder(top, this.middle, this.bottom, this.vertical);
  }

  public RSGridBorder setMiddle(RSBorderLines middle) {
    SchemaException.ensure(middle != null);
    return new RSGridBorder(this.top, middle, this.bottom, this.vertical);
  }

  public RSGridBorder setBottom(RSBorderLines bottom) {
    SchemaException.ensure(bottom != null);
    return new RSGridBorder(this.top, this.middle, bottom, this.vertical);
  }

  public RSGridBorder setVertical(RSBorderLines vertical) {
    SchemaException.ensure(vertical != null);
    return new RSGridBorder(this.top, this.middle, this.bottom, vertical);
  }

  /**
   * Equality.
   * 
   * @param obj
   *          the object to compare to.
   * @return true if the argument is structurally equal to self.
   */
  public boolean equals(Object obj) {
    return obj instanceof RSGridBorder && eq((RSGridBorder) obj);
  }

  /**
   * Null gives false and the same reference gives true without comparing fields. Otherwise the
   * four parts are compared in order with their own eq, stopping at the first mismatch.
   */
  public boolean eq(RSGridBorder obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqTop(this, obj)
          && eqMiddle(this, obj)
          && eqBottom(this, obj)
          && eqVertical(this, obj);
    }
  }

  private static boolean eqTop(RSGridBorder o1, RSGridBorder o2) {
    RSBorderLines f1 = o1.getTop();
    RSBorderLines f2 = o2.getTop();
    // The null branches treat two null parts as equal, even though create and the set methods keep
    // parts non-null.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqMiddle(RSGridBorder o1, RSGridBorder o2) {
    RSBorderLines f1 = o1.getMiddle();
    RSBorderLines f2 = o2.getMiddle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBottom(RSGridBorder o1, RSGridBorder o2) {
    RSBorderLines f1 = o1.getBottom();
    RSBorderLines f2 = o2.getBottom();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqVertical(RSGridBorder o1, RSGridBorder o2) {
    RSBorderLines f1 = o1.getVertical();
    RSBorderLines f2 = o2.getVertical();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * toString.
   * 
   * @return a human readable representation for the object.
   */
  public String toString() {
    // Produces text such as {top=..., middle=..., bottom=..., vertical=...} from each part's
    // toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("top=");
    out.append(this.getTop());
    out.append(", ");
    out.append("middle=");
    out.append(this.getMiddle());
    out.append(", ");
    out.append("bottom=");
    out.append(this.getBottom());
    out.append(", ");
    out.append("vertical=");
    out.append(this.getVertical());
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
      // Each part's hash plus a per-field constant is XORed into TYPE_HASH; the parts are
      // dereferenced directly because construction keeps them non-null.
      h ^= this.top.hashCode() + 1227389445; // hash and type
      h ^= this.middle.hashCode() + 1896162021; // hash and type
      h ^= this.bottom.hashCode() + 1587274619; // hash and type
      h ^= this.vertical.hashCode() + 811441350; // hash and type
      // If the XOR comes out as exactly 0, TYPE_HASH 1075882035 is stored instead, so a zero
      // result is not recomputed on every call.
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
        // Indexes 0 to 3 follow the same field order that Constr uses; any other index throws.
        switch (fieldIndex) {
        case 0:
          return getTop();
        case 1:
          return getMiddle();
        case 2:
          return getBottom();
        case 3:
          return getVertical();
        default:
          throw SchemaException.err();
        }
      }

      // No field has a default value, so every index reports false.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Step-by-step builder: field builders are opened in index order, and each one is turned into
   * its value when the next one opens or when done runs. dispose then assembles the border from
   * those values.
   */
  public static class Constr {
    /**
     * Counts field builders opened so far, so next - 1 is the index of the builder still waiting
     * to be disposed.
     */
    private int next = 0;
    private boolean isDone = false;

    /**
     * Holds the builder for a field while it is being filled; it is set back to null once its
     * value has been taken.
     */
    private RSBorderLines.Constr topConstrOrNull = null;
    private RSBorderLines.Constr middleConstrOrNull = null;
    private RSBorderLines.Constr bottomConstrOrNull = null;
    private RSBorderLines.Constr verticalConstrOrNull = null;

    private RSBorderLines topVal;
    private RSBorderLines middleVal;
    private RSBorderLines bottomVal;
    private RSBorderLines verticalVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        private void disposePrevious() {
          // next - 1 is -1 before the first field, so nothing is disposed at that point. Example:
          // after the second nextFieldConstr call next is 2, so the third call disposes the middle
          // builder at index 1.
          switch (next - 1) {
          case -1:
            break;
          case 0:
            SchemaException.errN(topConstrOrNull);
            topVal = topConstrOrNull.dispose();
            topConstrOrNull = null;
            break;

          case 1:
            SchemaException.errN(middleConstrOrNull);
            middleVal = middleConstrOrNull.dispose();
            middleConstrOrNull = null;
            break;

          case 2:
            SchemaException.errN(bottomConstrOrNull);
            bottomVal = bottomConstrOrNull.dispose();
            bottomConstrOrNull = null;
            break;

          case 3:
            SchemaException.errN(verticalConstrOrNull);
            verticalVal = verticalConstrOrNull.dispose();
            verticalConstrOrNull = null;
            break;

          default:
            throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment selects the index to open and advances the counter in one step; a
          // fifth call reaches default and throws.
          switch (next++) {
          case 0:
            topConstrOrNull = RSBorderLines.constructor();
            return topConstrOrNull.asUntyped();
          case 1:
            middleConstrOrNull = RSBorderLines.constructor();
            return middleConstrOrNull.asUntyped();
          case 2:
            bottomConstrOrNull = RSBorderLines.constructor();
            return bottomConstrOrNull.asUntyped();
          case 3:
            verticalConstrOrNull = RSBorderLines.constructor();
            return verticalConstrOrNull.asUntyped();
          default:
            throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          // All four fields are required, so there is no optional field to skip: every call ends
          // in the default throw, after the previous builder has been disposed and next advanced.
          switch (next++) {
          default:
            throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          // No field has a default value that could be skipped.
          throw SchemaException.err();
        }

        @Override
        public void done() {
          // Needs exactly four opened builders and must be the first call to done. The vertical
          // builder is disposed here because no later nextFieldConstr call would do it.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RSGridBorder dispose() {
      // Valid only after done; create then applies the non-null checks to the collected values.
      SchemaException.ensure(isDone);
      return RSGridBorder.create(topVal, middleVal, bottomVal, verticalVal);
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }

}
