/*
 * Immutable value describing one chart axis: whether it is shown, its label, its line style, the
 * font of its value labels and whether the label is shown. Instances come from create, from the
 * copy-returning setters, or from the nested Constr. The schema runtime drives Constr field by
 * field in the fixed order visible, label, lineStyle, valueLabelStyle, labelVisible, then calls
 * done before dispose. schemaStructTrav reads the same five fields back by the same indexes 0 to
 * 4, so the constructor and traverser indexes must stay in step.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartAxe
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSChartAxe";

    /**
     * Seed for hashCode; each field's contribution is XORed into it.
     */
    private static final int TYPE_HASH = -1422961743;

    /**
     * Lazily filled cache for hashCode; 0 means not yet computed, which is why hashCode never
     * stores 0.
     */
    private int hash = 0;

    private final boolean visible;

    private final RSChartLabel label;

    private final RSBorderLine lineStyle;

    private final RSFont valueLabelStyle;

    private final boolean labelVisible;

    private RSChartAxe(
        boolean visible,
        RSChartLabel label,
        RSBorderLine lineStyle,
        RSFont valueLabelStyle,
        boolean labelVisible)
    {
        this.visible = visible;
        this.label = label;
        this.lineStyle = lineStyle;
        this.valueLabelStyle = valueLabelStyle;
        this.labelVisible = labelVisible;
    }

    /**
     * The three object fields are checked with SchemaException.ensure before constructing; the two
     * booleans need no check, so their ensure calls are given true.
     */
    public static RSChartAxe create(
        boolean visible,
        RSChartLabel label,
        RSBorderLine lineStyle,
        RSFont valueLabelStyle,
        boolean labelVisible)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(label != null);
        SchemaException.ensure(lineStyle != null);
        SchemaException.ensure(valueLabelStyle != null);
        SchemaException.ensure(true);
        return
            new RSChartAxe(
                visible,
                label,
                lineStyle,
                valueLabelStyle,
                labelVisible);
    }

    public boolean getVisible() {
        return visible;
    }

    public RSChartLabel getLabel() {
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
     * The setters never modify this instance; each returns a new axis with one field replaced and
     * the others shared by reference, and the new object's cached hash starts at 0 again.
     */
    public RSChartAxe setVisible(boolean visible) {
        SchemaException.ensure(true);
        return
            new RSChartAxe(
                visible,
                label,
                lineStyle,
                valueLabelStyle,
                labelVisible);
    }

    public RSChartAxe setLabel(RSChartLabel label) {
        SchemaException.ensure(label != null);
        return
            new RSChartAxe(
                visible,
                label,
                lineStyle,
                valueLabelStyle,
                labelVisible);
    }

    public RSChartAxe setLineStyle(RSBorderLine lineStyle) {
        SchemaException.ensure(lineStyle != null);
        return
            new RSChartAxe(
                visible,
                label,
                lineStyle,
                valueLabelStyle,
                labelVisible);
    }

    public RSChartAxe setValueLabelStyle(RSFont valueLabelStyle) {
        SchemaException.ensure(valueLabelStyle != null);
        return
            new RSChartAxe(
                visible,
                label,
                lineStyle,
                valueLabelStyle,
                labelVisible);
    }

    public RSChartAxe setLabelVisible(boolean labelVisible) {
        SchemaException.ensure(true);
        return
            new RSChartAxe(
                visible,
                label,
                lineStyle,
                valueLabelStyle,
                labelVisible);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSChartAxe && eq((RSChartAxe)obj);
    }

    /**
     * Compares field by field in declaration order and stops at the first mismatch; nested objects
     * are compared with their own eq rather than equals.
     */
    public boolean eq(RSChartAxe obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        return
                eqVisible(this, obj)
             && eqLabel(this, obj)
             && eqLineStyle(this, obj)
             && eqValueLabelStyle(this, obj)
             && eqLabelVisible(this, obj);
    }

    private static boolean eqVisible(RSChartAxe o1, RSChartAxe o2) {
        boolean f1 = o1.getVisible();
        boolean f2 = o2.getVisible();
        return f1 == f2;
    }

    private static boolean eqLabel(RSChartAxe o1, RSChartAxe o2) {
        RSChartLabel f1 = o1.getLabel();
        RSChartLabel f2 = o2.getLabel();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqLineStyle(RSChartAxe o1, RSChartAxe o2) {
        RSBorderLine f1 = o1.getLineStyle();
        RSBorderLine f2 = o2.getLineStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqValueLabelStyle(RSChartAxe o1, RSChartAxe o2) {
        RSFont f1 = o1.getValueLabelStyle();
        RSFont f2 = o2.getValueLabelStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqLabelVisible(RSChartAxe o1, RSChartAxe o2) {
        boolean f1 = o1.getLabelVisible();
        boolean f2 = o2.getLabelVisible();
        return f1 == f2;
    }

    /**
     * Nested values are rendered through their own toString, giving a form such as {visible=true,
     * label=..., lineStyle=..., valueLabelStyle=..., labelVisible=false}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
         out.append("{");
        out.append("visible=");
        out.append(getVisible());
        out.append(", ");
        out.append("label=");
        out.append(getLabel());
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
     * Computed once and then cached in hash; label, lineStyle and valueLabelStyle are dereferenced
     * directly, relying on create and the setters having rejected null for them.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each boolean contributes one of two different constants, so flipping visible changes
            // the hash.
            h ^= visible ? -1936928478 : 1936928477;
            h ^= label.hashCode() - 1602565212;
            h ^= lineStyle.hashCode() - 1043412275;
            h ^= valueLabelStyle.hashCode() - 593679330;
            h ^= labelVisible ? 1546001454 : -1546001455;
            // A result of exactly 0 would look like an empty cache and be recomputed on every
            // call, so it is replaced by TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indexes follow the order Constr fills them in; any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                // A boolean is not a traverser itself, so it is wrapped in an anonymous simple
                // traverser that builds a bool SimpleVal each time it is asked.
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createBool(getVisible());
                    }
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                // Object fields are already SchemaTraversers and are returned directly.
                case 1: return getLabel();
                case 2: return getLineStyle();
                case 3: return getValueLabelStyle();
                case 4: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createBool(getLabelVisible());
                    }
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                default: throw SchemaException.err();
                } }

            // No field has a default value, so this reports false for every index; Constr likewise
            // rejects skipNextDefField.
            public boolean isDefault(int fieldIndex) {
                return false;
            }};
    }

    /**
     * Builder meant to run once: next counts the field constructors handed out, each ConstrOrNull
     * field holds the one still being filled, and the Val fields receive finished values until
     * dispose assembles the axis.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr visibleConstrOrNull = null;
        private RSChartLabel.Constr labelConstrOrNull = null;
        private RSBorderLine.Constr lineStyleConstrOrNull = null;
        private RSFont.Constr valueLabelStyleConstrOrNull = null;
        private SimpleConstr labelVisibleConstrOrNull = null;
        private boolean visibleVal;
        private RSChartLabel labelVal;
        private RSBorderLine lineStyleVal;
        private RSFont valueLabelStyleVal;
        private boolean labelVisibleVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field constructor handed out last, at index next - 1, stores its
                // result in the matching Val field and clears the reference; -1 means nothing has
                // been handed out yet. For example, after the third nextFieldConstr call next is
                // 3, so the lineStyle builder is disposed here.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(visibleConstrOrNull);
                        visibleVal = visibleConstrOrNull.dispose().asBool();
                        visibleConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(labelConstrOrNull);
                        labelVal = labelConstrOrNull.dispose();
                        labelConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(lineStyleConstrOrNull);
                        lineStyleVal = lineStyleConstrOrNull.dispose();
                        lineStyleConstrOrNull = null;
                        break;
                    case 3:
                        SchemaException.errN(valueLabelStyleConstrOrNull);
                        valueLabelStyleVal = valueLabelStyleConstrOrNull.dispose();
                        valueLabelStyleConstrOrNull = null;
                        break;
                    case 4:
                        SchemaException.errN(labelVisibleConstrOrNull);
                        labelVisibleVal = labelVisibleConstrOrNull.dispose().asBool();
                        labelVisibleConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    } }

                // Called once per field in order: the previous field is finalized first, then a
                // fresh constructor for field next is created and next advances, so a sixth call
                // reaches the throwing default.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        visibleConstrOrNull = SimpleConstr.create();
                        return visibleConstrOrNull;
                    case 1:
                        labelConstrOrNull = RSChartLabel.constructor();
                        return labelConstrOrNull.asUntyped();
                    case 2:
                        lineStyleConstrOrNull = RSBorderLine.constructor();
                        return lineStyleConstrOrNull.asUntyped();
                    case 3:
                        valueLabelStyleConstrOrNull = RSFont.constructor();
                        return valueLabelStyleConstrOrNull.asUntyped();
                    case 4:
                        labelVisibleConstrOrNull = SimpleConstr.create();
                        return labelVisibleConstrOrNull;
                    default: throw SchemaException.err();
                    } }

                // No field is optional, so after finalizing the previous field the switch has only
                // its throwing default.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    } }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires all five fields to have been started (next == 5) and finalizes the last
                // one, labelVisible; a second done is rejected by the isDone check.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }};
        }

        /**
         * Valid only after done; create then checks that label, lineStyle and valueLabelStyle were
         * actually supplied.
         */
        public RSChartAxe dispose() {
            SchemaException.ensure(isDone);
            return
                RSChartAxe.create(
                    visibleVal,
                    labelVal,
                    lineStyleVal,
                    valueLabelStyleVal,
                    labelVisibleVal);
        }
    }

    /**
     * Each call returns a fresh builder with next at 0.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
