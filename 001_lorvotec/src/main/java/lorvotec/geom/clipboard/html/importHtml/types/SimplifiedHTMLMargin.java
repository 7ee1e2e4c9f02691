/*
 * Holds the four sides of a margin as an immutable value in which each side is an optional Length.
 * Each setter returns a new instance with one side replaced. Equality, hashing and printing all
 * accept a null side and treat it as its own value. The schema runtime reads the sides by index
 * through the struct traverser, in the order left, right, top, bottom. It builds an instance
 * through Constr, whose untyped view must be driven through all four fields in that order, then
 * done(), before dispose() yields the margin.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SimplifiedHTMLMargin extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  public static final String TYPE_NAME = "SimplifiedHTMLMargin";
  /**
   * Seeds hashCode. It also replaces a computed hash of zero, so that zero can keep meaning "not
   * yet computed" in hash.
   */
  private static final int TYPE_HASH = 1358628529;
  /**
   * Lazily filled cache for hashCode. Every field is final, so once a value is stored it stays
   * correct for the object's lifetime.
   */
  private int hash = 0;

  private final Length left;
  private final Length right;
  private final Length top;
  private final Length bottom;

  private SimplifiedHTMLMargin(Length left, Length right, Length top, Length bottom) {

    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  /**
   * Unlike the table type, nothing is checked here: any side may be null, meaning that side is
   * absent.
   */
  public static SimplifiedHTMLMargin create(
    Length leftOrNull, Length rightOrNull, Length topOrNull, Length bottomOrNull
  ) {
    return new SimplifiedHTMLMargin(leftOrNull, rightOrNull, topOrNull, bottomOrNull);
  }

  public Length tryGetLeft() {
    return left;
  }

  public Length tryGetRight() {
    return right;
  }

  public Length tryGetTop() {
    return top;
  }

  public Length tryGetBottom() {
    return bottom;
  }

  /**
   * Each setter leaves this instance unchanged and returns a new one whose hash cache starts empty
   * again.
   */
  public SimplifiedHTMLMargin setLeft(Length leftOrNull) {
    return new SimplifiedHTMLMargin(leftOrNull, right, top, bottom);
  }

  public SimplifiedHTMLMargin setRight(Length rightOrNull) {
    return new SimplifiedHTMLMargin(left, rightOrNull, top, bottom);
  }

  public SimplifiedHTMLMargin setTop(Length topOrNull) {
    return new SimplifiedHTMLMargin(left, right, topOrNull, bottom);
  }

  public SimplifiedHTMLMargin setBottom(Length bottomOrNull) {
    return new SimplifiedHTMLMargin(left, right, top, bottomOrNull);
  }

    @Override
  public boolean equals(Object obj) {
    return obj instanceof SimplifiedHTMLMargin && eq((SimplifiedHTMLMargin) obj);
  }

  /**
   * A null argument gives false and the same reference gives true. Otherwise the sides are
   * compared in order, and the first mismatch stops the comparison.
   */
  public boolean eq(SimplifiedHTMLMargin obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqLeft(this, obj) && eqRight(this, obj) && eqTop(this, obj) && eqBottom(this, obj);
  }

  private static boolean eqLeft(SimplifiedHTMLMargin o1, SimplifiedHTMLMargin o2) {
    Length f1 = o1.tryGetLeft();
    Length f2 = o2.tryGetLeft();
    // Two nulls are equal and null against a Length is unequal; only when both are present does it
    // delegate to Length.eq.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqRight(SimplifiedHTMLMargin o1, SimplifiedHTMLMargin o2) {
    Length f1 = o1.tryGetRight();
    Length f2 = o2.tryGetRight();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqTop(SimplifiedHTMLMargin o1, SimplifiedHTMLMargin o2) {
    Length f1 = o1.tryGetTop();
    Length f2 = o2.tryGetTop();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBottom(SimplifiedHTMLMargin o1, SimplifiedHTMLMargin o2) {
    Length f1 = o1.tryGetBottom();
    Length f2 = o2.tryGetBottom();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    // StringBuffer.append(Object) writes "null" for an absent side, e.g. {left=null, right=null,
    // top=null, bottom=null} for an all-empty margin.
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("left=");
    out.append(tryGetLeft());
    out.append(", ");
    out.append("right=");
    out.append(tryGetRight());
    out.append(", ");
    out.append("top=");
    out.append(tryGetTop());
    out.append(", ");
    out.append("bottom=");
    out.append(tryGetBottom());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each side is offset by its own constant before being XORed in, so the same Length on
      // different sides contributes different bits. Int arithmetic simply wraps on overflow.
      h ^= (left == null ? -605881001 : left.hashCode() - 605881001);
      h ^= (right == null ? -1596780852 : right.hashCode() - 1596780852);
      h ^= (top == null ? 1227389445 : top.hashCode() + 1227389445);
      h ^= (bottom == null ? 1587274619 : bottom.hashCode() + 1587274619);
      // Without this substitution, a result of zero would look uncomputed and be recalculated on
      // every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Indices follow the Constr field order, 0 = left through 3 = bottom. Any other index
      // throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return tryGetLeft();
          case 1: return tryGetRight();
          case 2: return tryGetTop();
          case 3: return tryGetBottom();
          default: throw SchemaException.err();
        }
      }
      // No field has a default, which matches skipNextDefField always throwing.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }


  /**
   * Builder driven by the schema runtime. next counts the fields already started, each field's
   * sub-constructor is held until the following step finishes it, and the resulting values are
   * collected in the *Val fields.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private Length.Constr leftConstrOrNull = null;
    private Length.Constr rightConstrOrNull = null;
    private Length.Constr topConstrOrNull = null;
    private Length.Constr bottomConstrOrNull = null;

    private Length leftVal;
    private Length rightVal;
    private Length topVal;
    private Length bottomVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field started last, at index next - 1 (-1 means none yet). A skipped
          // field has no sub-constructor, so its value stays null.
          switch (next - 1) {
            case -1: break;
            case 0:
              if (leftConstrOrNull != null) {
                leftVal = leftConstrOrNull.dispose();
                leftConstrOrNull = null;
              }
              break;
            case 1:
              if (rightConstrOrNull != null) {
                rightVal = rightConstrOrNull.dispose();
                rightConstrOrNull = null;
              }
              break;
            case 2:
              if (topConstrOrNull != null) {
                topVal = topConstrOrNull.dispose();
                topConstrOrNull = null;
              }
              break;
            case 3:
              if (bottomConstrOrNull != null) {
                bottomVal = bottomConstrOrNull.dispose();
                bottomConstrOrNull = null;
              }
              break;
            default: throw SchemaException.err();
          }
        }
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Post-increment: the field handed out is the current index, and next then points at the
          // following field.
          switch (next++) {
            case 0: leftConstrOrNull = Length.constructor(); return leftConstrOrNull.asUntyped();
            case 1: rightConstrOrNull = Length.constructor(); return rightConstrOrNull.asUntyped();
            case 2: topConstrOrNull = Length.constructor(); return topConstrOrNull.asUntyped();
            case 3: bottomConstrOrNull = Length.constructor(); return bottomConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        @Override public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            // A skipped side is stored as null, which create accepts.
            case 0: leftVal = null; break;
            case 1: rightVal = null; break;
            case 2: topVal = null; break;
            case 3: bottomVal = null; break;
            default: throw SchemaException.err();
          }
        }
        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }
        @Override public void done() {
          // done may run only once, and only after exactly four fields were started or skipped.
          // For example, after four nextFieldConstr calls next is 4, so disposePrevious finishes
          // bottom (case 3).
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public SimplifiedHTMLMargin dispose() {
      // Usable only after done(). Each call builds a new margin from the collected values.
      SchemaException.ensure(isDone);
      return create(leftVal, rightVal, topVal, bottomVal);
    }
  }
  public static final Constr constructor() { return new Constr(); }
}
