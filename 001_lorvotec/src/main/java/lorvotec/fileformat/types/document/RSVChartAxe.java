/*
 * Holds one immutable chart axis description: whether the axis is shown, an optional caption
 * label, a line style, a font for value labels, and whether those labels are shown. The private
 * constructor is called only from create, the copy-style setters and Constr.dispose (through
 * create). Because create and the two style setters reject null styles, every instance has
 * non-null lineStyle and valueLabelStyle. The schema runtime reads an instance through
 * schemaStructTrav as a five-field struct. Constr rebuilds one, but it must be given the same five
 * fields in the same order before dispose can return the value.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.RSBorderLine;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartAxe extends SchemaTraverser implements ImmObject {
  
  /**
   * Each of the document types shown here points at the same MetaSchemaDocument schema.
   */
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSVChartAxe";

  /**
   * Seed for hashCode. It is also stored instead of a computed hash of 0, so the cache never holds
   * 0 once it has been filled.
   */
  private static final int TYPE_HASH = 226972581;
  /**
   * Lazily filled hash cache; 0 means it has not been computed yet.
   */
  private int hash = 0;

  private final boolean visible;
  /**
   * Null when the axis has no label; this is the only reference field that may be null.
   */
  private final RSVChartLabel label;
  private final RSBorderLine lineStyle;
  private final RSFont valueLabelStyle;
  private final boolean labelVisible;

  private RSVChartAxe(boolean visible, RSVChartLabel label,
      RSBorderLine lineStyle, RSFont valueLabelStyle, boolean labelVisible) {
    this.visible = visible;
    this.label = label;
    this.lineStyle = lineStyle;
    this.valueLabelStyle = valueLabelStyle;
    this.labelVisible = labelVisible;
  }

  /**
   * Rejects a null lineStyle or valueLabelStyle through SchemaException.ensure. A null labelOrNull
   * is accepted and means the axis has no label.
   */
  public static RSVChartAxe create(boolean visible, RSVChartLabel labelOrNull,
      RSBorderLine lineStyle, RSFont valueLabelStyle, boolean labelVisible) {
    SchemaException.ensure(true);
    SchemaException.ensure(lineStyle != null);
    SchemaException.ensure(valueLabelStyle != null);
    SchemaException.ensure(true);
    return new RSVChartAxe(
      visible,
      labelOrNull,
      lineStyle,
      valueLabelStyle,
      labelVisible
    );
  }

  public boolean getVisible() {
    return visible;
  }

  /**
   * Returns null when no label was set, so callers must check before using the result.
   */
  public RSVChartLabel tryGetLabel() {
    return label;
  }

  public RSBorderLine getLineStyle() {
    return lineStyle;
  }

  public RSFont getValueLabelStyle() {
    return valueLabelStyle;
  }

  public boolean getLabelVisible() {
    return labelVisible;
  }

  /**
   * Used by isDefault for field 4, and by skipNextDefField when labelVisible is left out during
   * construction.
   */
  private static final boolean DEFAULT_LABELVISIBLE_VALUE = true;

  /**
   * Each setter returns a new instance with one field replaced and leaves the receiver unchanged;
   * the new object starts with an empty hash cache.
   */
  public RSVChartAxe setVisible(boolean visible) {
    SchemaException.ensure(true);
    return new RSVChartAxe(
      visible,
      label,
      lineStyle,
      valueLabelStyle,
      labelVisible
    );
  }

  /**
   * Passing null removes the label; the argument is not checked.
   */
  public RSVChartAxe setLabel(RSVChartLabel labelOrNull) {
    return new RSVChartAxe(
      visible,
      labelOrNull,
      lineStyle,
      valueLabelStyle,
      labelVisible
    );
  }

  /**
   * Applies the same null rule as create, so replacing the style cannot make it null.
   */
  public RSVChartAxe setLineStyle(RSBorderLine lineStyle) {
    SchemaException.ensure(lineStyle != null);
    return new RSVChartAxe(
      visible,
      label,
      lineStyle,
      valueLabelStyle,
      labelVisible
    );
  }

  /**
   * Applies the same null rule as create, so replacing the font cannot make it null.
   */
  public RSVChartAxe setValueLabelStyle(RSFont valueLabelStyle) {
    SchemaException.ensure(valueLabelStyle != null);
    return new RSVChartAxe(
      visible,
      label,
      lineStyle,
      valueLabelStyle,
      labelVisible
    );
  }

  public RSVChartAxe setLabelVisible(boolean labelVisible) {
    SchemaException.ensure(true);
    return new RSVChartAxe(
      visible,
      label,
      lineStyle,
      valueLabelStyle,
      labelVisible
    );
  }

  public boolean equals(Object obj) {
    return (obj instanceof RSVChartAxe) &&
      eq((RSVChartAxe) obj);
  }

  /**
   * Compares the fields in declaration order and stops at the first mismatch. Nested values are
   * compared with their own eq, not with equals.
   */
  public boolean eq(RSVChartAxe obj) {
    if ( obj == null ) {
      return false;
    }
    if ( this == obj ) {
      return true;
    }
    return eqVisible(this, obj) && eqLabel(this, obj) && eqLineStyle(this,
        obj) && eqValueLabelStyle(this, obj) && eqLabelVisible(this, obj);
  }

  private static boolean eqVisible(RSVChartAxe o1, RSVChartAxe o2) {
    boolean f1 = o1.getVisible();
    boolean f2 = o2.getVisible();
    return f1 == f2;
  }

  /**
   * Two absent labels count as equal; an absent label and a present one do not.
   */
  private static boolean eqLabel(RSVChartAxe o1, RSVChartAxe o2) {
    RSVChartLabel f1 = o1.tryGetLabel();
    RSVChartLabel f2 = o2.tryGetLabel();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqLineStyle(RSVChartAxe o1, RSVChartAxe o2) {
    RSBorderLine f1 = o1.getLineStyle();
    RSBorderLine f2 = o2.getLineStyle();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqValueLabelStyle(RSVChartAxe o1, RSVChartAxe o2) {
    RSFont f1 = o1.getValueLabelStyle();
    RSFont f2 = o2.getValueLabelStyle();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqLabelVisible(RSVChartAxe o1, RSVChartAxe o2) {
    boolean f1 = o1.getLabelVisible();
    boolean f2 = o2.getLabelVisible();
    return f1 == f2;
  }

  /**
   * Produces text such as {visible=true, label=null, lineStyle=..., valueLabelStyle=...,
   * labelVisible=true}; an absent label prints as null.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("visible=");
    out.append(getVisible());
    out.append(", ");
    out.append("label=");
    out.append(tryGetLabel());
    out.append(", ");
    out.append("lineStyle=");
    out.append(getLineStyle());
    out.append(", ");
    out.append("valueLabelStyle=");
    out.append(getValueLabelStyle());
    out.append(", ");
    out.append("labelVisible=");
    out.append(getLabelVisible());
    out.append("}");
    return out.toString();
  }

  /**
   * XORs one contribution per field into TYPE_HASH. Each boolean maps to one of two fixed
   * constants. The two styles are dereferenced without a null check, which relies on the non-null
   * invariant. A result of 0 is replaced by TYPE_HASH so the next call does not recompute.
   */
  public int hashCode() {
    if ( hash == 0 ) {
      int h = TYPE_HASH;
      h ^= (visible ? -1936928478 : 1936928477);
      // A null label contributes -1602565212, the same amount as a present label whose hashCode is
      // 0.
      h ^= (label == null) ? -1602565212 : (label.hashCode() - 1602565212);
      h ^= (lineStyle.hashCode() - 1043412275);
      h ^= (valueLabelStyle.hashCode() - 593679330);
      h ^= (labelVisible ? 1546001454 : -1546001455);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Exposes the fields by index: 0 visible, 1 label, 2 lineStyle, 3 valueLabelStyle, 4
   * labelVisible, the same order Constr expects. Boolean fields are wrapped in a new simple
   * traverser on each call. Object fields are returned directly because they are traversers
   * themselves.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch ( fieldIndex ) {
          case 0: {
            return new SchemaTraverser() {

              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(getVisible());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 1: {
            // Returns null when the axis has no label.
            return tryGetLabel();
          }
          case 2: {
            return getLineStyle();
          }
          case 3: {
            return getValueLabelStyle();
          }
          case 4: {
            return new SchemaTraverser() {

              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(getLabelVisible());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          // Any index outside 0–4 throws.
          default: {
            throw SchemaException.err();
          }
        }
      }

      // Only labelVisible has a default. It reports true when the value equals true, which is the
      // same value skipNextDefField fills in.
      public boolean isDefault(int fieldIndex) {
        switch ( fieldIndex ) {
          case 4: {
            return DEFAULT_LABELVISIBLE_VALUE == getLabelVisible();
          }
          default: {
            return false;
          }
        }
      }

    };
  }

  public static final Constr constructor() {
    return new Constr();
  }

  /**
   * Builder that the schema runtime fills one field at a time. next is the index of the next field
   * to start. Each field's sub-constructor stays open until the following call, when
   * disposePrevious turns it into a value. A complete run is: nextFieldConstr (visible),
   * skipNextOptField (no label), nextFieldConstr (line style), nextFieldConstr (value label font),
   * skipNextDefField (labelVisible = true), done, then dispose.
   */
  public static class Constr {

    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr visibleConstrOrNull = null;
    private RSVChartLabel.Constr labelConstrOrNull = null;
    private RSBorderLine.Constr lineStyleConstrOrNull = null;
    private RSFont.Constr valueLabelStyleConstrOrNull = null;
    private SimpleConstr labelVisibleConstrOrNull = null;
    /**
     * Finished field values, collected by disposePrevious and passed to create in dispose.
     */
    private boolean visibleVal;
    private RSVChartLabel labelVal;
    private RSBorderLine lineStyleVal;
    private RSFont valueLabelStyleVal;
    private boolean labelVisibleVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the previous field first, so only one sub-constructor is open at a time. It then
        // opens the constructor for field next and moves next on.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch ( next++ ) {
            case 0: {
              visibleConstrOrNull = SimpleConstr.create();
              return visibleConstrOrNull;
            }
            case 1: {
              labelConstrOrNull = RSVChartLabel.constructor();
              return labelConstrOrNull.asUntyped();
            }
            case 2: {
              lineStyleConstrOrNull = RSBorderLine.constructor();
              return lineStyleConstrOrNull.asUntyped();
            }
            case 3: {
              valueLabelStyleConstrOrNull = RSFont.constructor();
              return valueLabelStyleConstrOrNull.asUntyped();
            }
            case 4: {
              labelVisibleConstrOrNull = SimpleConstr.create();
              return labelVisibleConstrOrNull;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        // Only field 1 (label) is optional; skipping it leaves labelVal null, and any other
        // position throws.
        public void skipNextOptField() {
          disposePrevious();
          switch ( next++ ) {
            case 1: {
              labelVal = null;
              return;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        // Only field 4 may be skipped as a default; skipping it sets labelVisibleVal to true.
        public void skipNextDefField() {
          disposePrevious();
          switch ( next++ ) {
            case 4: {
              labelVisibleVal = DEFAULT_LABELVISIBLE_VALUE;
              return;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        // Requires all five fields to be started and done not to have been called before; it then
        // closes field 4.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 5);
          disposePrevious();
          isDone = true;
        }

        // next - 1 is the index of the field started most recently, and -1 means nothing has
        // started yet. Fields 1 and 4 may have been skipped, so their sub-constructor can be null
        // and is disposed only when present. Fields 0, 2 and 3 cannot be skipped, so their
        // sub-constructor goes through errN before its value is read.
        private void disposePrevious() {
          switch ( next - 1 ) {
            case -1: {
              break;
            }
            case 0: {
              SchemaException.errN(visibleConstrOrNull);
              // A simple constructor yields a SimpleVal, which is read back as a boolean.
              visibleVal = visibleConstrOrNull.dispose().asBool();
              visibleConstrOrNull = null;
              break;
            }
            case 1: {
              if ( labelConstrOrNull != null ) {
                labelVal = labelConstrOrNull.dispose();
                labelConstrOrNull = null;
              }
              break;
            }
            case 2: {
              SchemaException.errN(lineStyleConstrOrNull);
              lineStyleVal = lineStyleConstrOrNull.dispose();
              lineStyleConstrOrNull = null;
              break;
            }
            case 3: {
              SchemaException.errN(valueLabelStyleConstrOrNull);
              valueLabelStyleVal = valueLabelStyleConstrOrNull.dispose();
              valueLabelStyleConstrOrNull = null;
              break;
            }
            case 4: {
              if ( labelVisibleConstrOrNull != null ) {
                labelVisibleVal = labelVisibleConstrOrNull.dispose().asBool();
                labelVisibleConstrOrNull = null;
              }
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

      };
    }

    /**
     * Valid only after done. create checks again that both styles were supplied.
     */
    public RSVChartAxe dispose() {
      SchemaException.ensure(isDone);
      return RSVChartAxe.create(
        visibleVal,
        labelVal,
        lineStyleVal,
        valueLabelStyleVal,
        labelVisibleVal
      );
    }

  }

}
