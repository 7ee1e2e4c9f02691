/*
 * Holds the four required border lines of a paragraph (left, right, top, bottom) as an immutable
 * value. Instances are built directly through create or step by step through Constr, and
 * schema-driven code reads them through a struct traverser. Setters return new instances instead
 * of mutating, so the lazily cached hash stays valid. The traverser and Constr both number the
 * fields 0–3 in declaration order. Constr finishes each field's nested builder when the next field
 * starts or when done runs, and dispose is allowed only after done.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSParBorder extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSParBorder";
  /**
   * Seed for hashCode, and also the value stored when the mixed hash comes out as zero.
   */
  private static final int TYPE_HASH = -1673698580;

  /**
   * Lazily filled cache for hashCode, where zero means not computed yet; because every field is
   * final, recomputing gives the same value.
   */
  private int hash = 0;

  private final RSBorderLine left;
  private final RSBorderLine right;
  private final RSBorderLine top;
  private final RSBorderLine bottom;

  private RSParBorder(
    RSBorderLine left,
    RSBorderLine right,
    RSBorderLine top,
    RSBorderLine bottom
    ) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }
  public static RSParBorder create(
      RSBorderLine left,
      RSBorderLine right,
      RSBorderLine top,
      RSBorderLine bottom
    ) {
    // Every side is required, and a null for any of them fails here, so after construction all
    // four getters return non-null.
    SchemaException.ensure(left != null);
    SchemaException.ensure(right != null);
    SchemaException.ensure(top != null);
    SchemaException.ensure(bottom != null);
    return new RSParBorder(
        left,
        right,
        top,
        bottom
      );
  }
  
  public RSBorderLine getLeft() {
    return left;
  }

  public RSBorderLine getRight() {
    return right;
  }

  public RSBorderLine getTop() {
    return top;
  }

  public RSBorderLine getBottom() {
    return bottom;
  }
  
  /**
   * Returns a new instance with only the left line replaced; the receiver and its cached hash are
   * left untouched.
   */
  public RSParBorder setLeft(RSBorderLine left) {
    SchemaException.ensure(left != null);
    return new RSParBorder(
      left,
      this.right,
      this.top,
      this.bottom
    );
  }
  public RSParBorder setRight(RSBorderLine right) {
    SchemaException.ensure(right != null);
    return new RSParBorder(
      this.left,
      right,
      this.top,
      this.bottom
    );
  }
  public RSParBorder setTop(RSBorderLine top) {
    SchemaException.ensure(top != null);
    return new RSParBorder(
      this.left,
      this.right,
      top,
      this.bottom
    );
  }
  public RSParBorder setBottom(RSBorderLine bottom) {
    SchemaException.ensure(bottom != null);
    return new RSParBorder(
      this.left,
      this.right,
      this.top,
      bottom
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof RSParBorder)
      && eq((RSParBorder)obj)
    );
  }
  /**
   * Checks null first, then identity, then compares the four fields in order and stops at the
   * first mismatch.
   */
  public boolean eq( RSParBorder obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return (
      eqLeft(this, obj)
      && eqRight(this, obj)
      && eqTop(this, obj)
      && eqBottom(this, obj)
    );
  }
  /**
   * Null-tolerant comparison: two nulls count as equal, a single null counts as unequal, and
   * anything else is delegated to RSBorderLine.eq.
   */
  private static boolean eqLeft(RSParBorder o1, RSParBorder o2) {
    RSBorderLine f1 = o1.getLeft();
    RSBorderLine f2 = o2.getLeft();
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }
  private static boolean eqRight(RSParBorder o1, RSParBorder o2) {
    RSBorderLine f1 = o1.getRight();
    RSBorderLine f2 = o2.getRight();
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }
  private static boolean eqTop(RSParBorder o1, RSParBorder o2) {
    RSBorderLine f1 = o1.getTop();
    RSBorderLine f2 = o2.getTop();
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }
  private static boolean eqBottom(RSParBorder o1, RSParBorder o2) {
    RSBorderLine f1 = o1.getBottom();
    RSBorderLine f2 = o2.getBottom();
    return ((f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2)));
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("left=");
    out.append(getLeft());
    out.append(", ");
    out.append("right=");
    out.append(getRight());
    out.append(", ");
    out.append("top=");
    out.append(getTop());
    out.append(", ");
    out.append("bottom=");
    out.append(getBottom());
    out.append("}");
    return out.toString();
  }
  /**
   * Computed once and cached; each field's hash is shifted by a different constant before the XOR,
   * so swapping, for example, the left and right lines usually changes the result.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (this.left.hashCode() - 605881001);
      h ^= (this.right.hashCode() - 1596780852);
      h ^= (this.top.hashCode() + 1227389445);
      h ^= (this.bottom.hashCode() + 1587274619);
      // A result of 0 would look uncomputed and be recalculated on every call, so it is replaced
      // by TYPE_HASH.
      h = (h==0) ? TYPE_HASH : h;
      this.hash = h;
    }
    return this.hash;
  }
  
  /**
   * Default line for each side: style none, zero points wide, with the colour given. isDefault
   * compares against these values, and skipNextDefField fills them in.
   */
  private static final RSBorderLine DEFAULT_LEFT_VALUE = RSBorderLine.create(
    LineStyle.createNone(),
    Length.create(0.0d,"pt"),
    Color.createColor("#000000")
  );
  private static final RSBorderLine DEFAULT_RIGHT_VALUE = RSBorderLine.create(
    LineStyle.createNone(),
    Length.create(0.0d,"pt"),
    Color.createColor("#000000")
  );
  private static final RSBorderLine DEFAULT_TOP_VALUE = RSBorderLine.create(
    LineStyle.createNone(),
    Length.create(0.0d,"pt"),
    Color.createColor("#000000")
  );
  private static final RSBorderLine DEFAULT_BOTTOM_VALUE = RSBorderLine.create(
    LineStyle.createNone(),
    Length.create(0.0d,"pt"),
    Color.createColor("#000000")
  );
  
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  
  @Override
  public StructTraverser schemaStructTrav() {
    // Field indexes follow declaration order (0 left, 1 right, 2 top, 3 bottom), the same
    // numbering that Constr uses.
    return (new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: return RSParBorder.this.getLeft();
          case 1: return RSParBorder.this.getRight();
          case 2: return RSParBorder.this.getTop();
          case 3: return RSParBorder.this.getBottom();
          // Indexes outside 0–3 raise a SchemaException instead of returning null.
          default: throw SchemaException.err();
        }
      }
      @Override
      public boolean isDefault(int fieldIndex) {
        switch(fieldIndex) {
          // Because fields are never null after create, this reduces to comparing the stored line
          // with the default through RSBorderLine.eq.
          case 0: return (
            (DEFAULT_LEFT_VALUE == null)
            ? (RSParBorder.this.getLeft() == null)
            : (RSParBorder.this.getLeft() != null) && DEFAULT_LEFT_VALUE.eq(RSParBorder.this.getLeft())
          );
          case 1: return (
            (DEFAULT_RIGHT_VALUE == null)
            ? (RSParBorder.this.getRight() == null)
            : (RSParBorder.this.getRight() != null) && DEFAULT_RIGHT_VALUE.eq(RSParBorder.this.getRight())
          );
          case 2: return (
            (DEFAULT_TOP_VALUE == null)
            ? (RSParBorder.this.getTop() == null)
            : (RSParBorder.this.getTop() != null) && DEFAULT_TOP_VALUE.eq(RSParBorder.this.getTop())
          );
          case 3: return (
            (DEFAULT_BOTTOM_VALUE == null)
            ? (RSParBorder.this.getBottom() == null)
            : (RSParBorder.this.getBottom() != null) && DEFAULT_BOTTOM_VALUE.eq(RSParBorder.this.getBottom())
          );
          // Unknown indexes are reported as non-default instead of throwing, unlike in
          // tryGetField.
          default: return false;
        }
      }
    });
  }
/**
 * Mutable, single-use builder driven through asUntyped. next counts the fields already started or
 * skipped, each ConstrOrNull slot holds the nested builder of a field in progress, and each Val
 * slot receives a finished value.
 */
public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private RSBorderLine.Constr leftConstrOrNull = null;
    private RSBorderLine.Constr rightConstrOrNull = null;
    private RSBorderLine.Constr topConstrOrNull = null;
    private RSBorderLine.Constr bottomConstrOrNull = null;
    private RSBorderLine leftVal;
    private RSBorderLine rightVal;
    private RSBorderLine topVal;
    private RSBorderLine bottomVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field at index next - 1. For example, with next = 2, right's nested builder
        // is disposed into rightVal; with next = 0 no field has started and case -1 does nothing.
        // A null builder means skipNextDefField already filled the value.
        private void disposePrevious() {
          switch((next - 1)) {
            case( -1): break;
            case(0): {
              if(leftConstrOrNull != null) {
                leftVal = leftConstrOrNull.dispose();
                leftConstrOrNull = null;
              }
              break;
            }
            case(1): {
              if(rightConstrOrNull != null) {
                rightVal = rightConstrOrNull.dispose();
                rightConstrOrNull = null;
              }
              break;
            }
            case(2): {
              if(topConstrOrNull != null) {
                topVal = topConstrOrNull.dispose();
                topConstrOrNull = null;
              }
              break;
            }
            case(3): {
              if(bottomConstrOrNull != null) {
                bottomVal = bottomConstrOrNull.dispose();
                bottomConstrOrNull = null;
              }
              break;
            }
            default: throw SchemaException.err();
          }
        }
          
        // Finishes the previous field, opens a nested builder for the field at next, and advances
        // next. Four calls open the left, right, top and bottom builders in that order, and a
        // fifth call throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch((next++)) {
            case(0): {
              leftConstrOrNull = RSBorderLine.constructor();
              return leftConstrOrNull.asUntyped();
            }
            case(1): {
              rightConstrOrNull = RSBorderLine.constructor();
              return rightConstrOrNull.asUntyped();
            }
            case(2): {
              topConstrOrNull = RSBorderLine.constructor();
              return topConstrOrNull.asUntyped();
            }
            case(3): {
              bottomConstrOrNull = RSBorderLine.constructor();
              return bottomConstrOrNull.asUntyped();
            }
            default: throw SchemaException.err();
          }
        }
        // No field of this type is optional, so every call throws a SchemaException after
        // finishing the previous field.
        public void skipNextOptField() {
          disposePrevious();
          switch((next++)) {
            default: throw SchemaException.err();
          }
        }
        // Fills the field at next with its default and creates no nested builder, leaving the slot
        // null so that disposePrevious skips it.
        public void skipNextDefField() {
          disposePrevious();
          switch((next++)) {
            case(0): {
              leftVal = DEFAULT_LEFT_VALUE;
              break;
            }
            case(1): {
              rightVal = DEFAULT_RIGHT_VALUE;
              break;
            }
            case(2): {
              topVal = DEFAULT_TOP_VALUE;
              break;
            }
            case(3): {
              bottomVal = DEFAULT_BOTTOM_VALUE;
              break;
            }
            default: throw SchemaException.err();
          }
        }
        // Requires exactly four fields started or skipped and may run only once; it finishes the
        // last field, since no later call would.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }
    /**
     * Valid only after done. The values pass through create, so a side whose nested builder
     * yielded null still fails there.
     */
    public RSParBorder dispose() {
      SchemaException.ensure(isDone);
      return RSParBorder.create(leftVal,rightVal,topVal,bottomVal);
    }
  }
  public static final Constr constructor() { return new Constr(); }
}
