/*
 * Immutable border line value made of a line style, a thickness and a color, with value equality,
 * a cached hash and a text form. Instances come from create or from the copying setters, which
 * pass every reference through SchemaException.ensure before the private constructor runs, or from
 * the nested Constr. Constr fills the three fields in declaration order through an untyped
 * StructConstr view: each field is either built by a nested constructor or skipped to its default,
 * then the collected values go through create. The struct traverser exposes the fields by index 0
 * to 2 and reports whether each one equals the default that a skipped field would receive.
 */
package lorvotec.reportschema.base;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Struct value.
 */
public class RSBorderLine extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    public static final java.lang.String TYPE_NAME = "RSBorderLine";
    /**
     * Type-specific seed for hashCode; each field's adjusted hash is XORed into it.
     */
    private static final int TYPE_HASH = -1600033951;
    /**
     * Cached hash, where zero means not yet computed; hashCode therefore never stores zero.
     */
    private int hash = 0;
    private final LineStyle lineStyle;
    private final Length thickness;
    private final Color color;
    /**
     * Only create and the setters call this constructor, and each checks its references with
     * SchemaException.ensure first, which is why hashCode dereferences the fields without null
     * tests.
     */
    private RSBorderLine(final LineStyle lineStyle, final Length thickness, final Color color) {
        this.lineStyle = lineStyle;
        this.thickness = thickness;
        this.color = color;
    }
    public static RSBorderLine create(final LineStyle lineStyle, final Length thickness, final Color color) {
        SchemaException.ensure(lineStyle != null);
        SchemaException.ensure(thickness != null);
        SchemaException.ensure(color != null);
        return new RSBorderLine(lineStyle, thickness, color);
    }
    public LineStyle getLineStyle() {
        return this.lineStyle;
    }
    public Length getThickness() {
        return this.thickness;
    }
    public Color getColor() {
        return this.color;
    }
    /**
     * Each setter returns a new instance with one field replaced and the other two copied, leaving
     * this instance unchanged for anyone still holding it.
     */
    public RSBorderLine setLineStyle(final LineStyle lineStyle) {
        SchemaException.ensure(lineStyle != null);
        return new RSBorderLine(lineStyle, this.thickness, this.color);
    }
    public RSBorderLine setThickness(final Length thickness) {
        SchemaException.ensure(thickness != null);
        return new RSBorderLine(this.lineStyle, thickness, this.color);
    }
    public RSBorderLine setColor(final Color color) {
        SchemaException.ensure(color != null);
        return new RSBorderLine(this.lineStyle, this.thickness, color);
    }
    /**
     * Compares this value with another object.
     * 
     * @param obj
     *            The object to compare with.
     * @return <code>true</code> if the values are equal, <code>false</code>
     *         otherwise.
     */
    public boolean equals(final java.lang.Object obj) {
        // A null argument or an object of another class is unequal; everything else is compared
        // field by field in eq.
        return obj instanceof RSBorderLine && eq((RSBorderLine) obj);
    }
    /**
     * Compares this value with another value of the same type.
     * 
     * @param obj
     *            The object to compare with.
     * @return <code>true</code> if the values are equal, <code>false</code>
     *         otherwise.
     */
    public boolean eq(final RSBorderLine obj) {
        if (obj == null) {
            return false;
        }
        // The identity check lets a value compared with itself skip all field comparisons.
        if (this == obj) {
            return true;
        }
        // Fields are compared in declaration order with short-circuit evaluation, so a line style
        // mismatch skips the thickness and color comparisons.
        return eqLineStyle(this, obj)
        && eqThickness(this, obj)
        && eqColor(this, obj)
        ;
    }
    private static boolean eqLineStyle(final RSBorderLine left, final RSBorderLine right) {
        final LineStyle leftValue = left.getLineStyle();
        final LineStyle rightValue = right.getLineStyle();
        // Two nulls count as equal and a single null as unequal; otherwise the field type's own eq
        // decides.
        return (leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue));
    }
    private static boolean eqThickness(final RSBorderLine left, final RSBorderLine right) {
        final Length leftValue = left.getThickness();
        final Length rightValue = right.getThickness();
        return (leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue));
    }
    private static boolean eqColor(final RSBorderLine left, final RSBorderLine right) {
        final Color leftValue = left.getColor();
        final Color rightValue = right.getColor();
        return (leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue));
    }
    /**
     * Builds a string representation of this value.
     * Uses a string buffer for all concatenations.
     * 
     * @return A string representation of this object.
     */
    public java.lang.String toString() {
        final java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("lineStyle=");
        // Each field is appended through its own toString, giving text shaped like {lineStyle=...,
        // thickness=..., color=...}.
        out.append(getLineStyle());
        out.append(", ");
        out.append("thickness=");
        out.append(getThickness());
        out.append(", ");
        out.append("color=");
        out.append(getColor());
        out.append("}");
        return out.toString();
    }
    /**
     * Computes the hash code, cached after the first call.
     * 
     * @return The hash code.
     */
    public int hashCode() {
        // The hash starts at TYPE_HASH and XORs in each field's hashCode minus a fixed offset. A
        // result of zero is replaced by TYPE_HASH, so the zero sentinel keeps meaning "not
        // computed" and the value is not recomputed on every call. Concurrent first calls may each
        // compute it, but they store the same number.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= lineStyle.hashCode() - 1043412275;
            h ^= thickness.hashCode() - 243831772;
            h ^= color.hashCode() - 1610449901;
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
    // constants
    private static final LineStyle DEFAULT_LINESTYLE_VALUE = LineStyle.createSolid();
    private static final Length DEFAULT_THICKNESS_VALUE = Length.create(
            1.0, 
            "pt"
        );
    private static final Color DEFAULT_COLOR_VALUE = Color.createColor(
            "#000000"
        );
    
    // interfaces
    
    /**
     * Struct traversal.
     */
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(final int fieldIndex) {
                // Indexes follow declaration order: 0 line style, 1 thickness, 2 color; any other
                // index raises an error.
                switch (fieldIndex) {
                case 0:
                    return getLineStyle();
                case 1:
                    return getThickness();
                case 2:
                    return getColor();
                default:
                    throw SchemaException.err();
                }
            }
            public boolean isDefault(final int fieldIndex) {
                switch (fieldIndex) {
                case 0:
                    // True only when the current value is eq to the matching default constant,
                    // with the same null handling as the private eq helpers.
                    return DEFAULT_LINESTYLE_VALUE == null ?
                    getLineStyle() == null :
                        getLineStyle() != null && DEFAULT_LINESTYLE_VALUE.eq(getLineStyle());
                case 1:
                    return DEFAULT_THICKNESS_VALUE == null ?
                    getThickness() == null :
                        getThickness() != null && DEFAULT_THICKNESS_VALUE.eq(getThickness());
                case 2:
                    return DEFAULT_COLOR_VALUE == null ?
                    getColor() == null :
                        getColor() != null && DEFAULT_COLOR_VALUE.eq(getColor());
                default:
                    // An unknown index is reported as not default instead of raising an error,
                    // unlike tryGetField.
                    return false;
                }
            }
        };
    }
    
    
    /**
     * Constructor.
     */
    public static class Constr {
        /**
         * Count of fields started or skipped so far; disposePrevious looks at next - 1, the field
         * handled most recently.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Nested constructors of the field in progress; each stays null when its field was skipped
         * to a default or has already been collected.
         */
        private LineStyle.Constr lineStyleConstrOrNull = null;
        private Length.Constr thicknessConstrOrNull = null;
        private Color.Constr colorConstrOrNull = null;
        /**
         * Collected field values that dispose passes to create.
         */
        private LineStyle lineStyleVal;
        private Length thicknessVal;
        private Color colorVal;
        private Constr() {
        }
        /**
         * Moves the result of the most recently started field into its value slot and drops that
         * field's nested constructor. A field filled by skipNextDefField has no nested
         * constructor, so the null check leaves the stored default in place. It runs at the start
         * of every step and again in done, so each field is collected once, when the following
         * step begins.
         */
        private void disposePrevious() {
            switch (this.next - 1) {
            case -1:
                break;
            case 0:
                if (this.lineStyleConstrOrNull != null) {
                    this.lineStyleVal = this.lineStyleConstrOrNull.dispose();
                    this.lineStyleConstrOrNull = null;
                }
                break;
            case 1:
                if (this.thicknessConstrOrNull != null) {
                    this.thicknessVal = this.thicknessConstrOrNull.dispose();
                    this.thicknessConstrOrNull = null;
                }
                break;
            case 2:
                if (this.colorConstrOrNull != null) {
                    this.colorVal = this.colorConstrOrNull.dispose();
                    this.colorConstrOrNull = null;
                }
                break;
            // A next value past 3 is reached only once a step has already run beyond the last
            // field, and it ends in an error.
            default:
                throw SchemaException.err();
            }
        }
        
        /**
         * Returns an untyped view of this constructor.
         *
         * @return a constructor that fills the fields in order.
         */
        public UntypedConstr asUntyped() {
            // Example order: nextFieldConstr at next 0 collects nothing and returns a LineStyle
            // constructor. skipNextDefField then collects the line style and stores the default
            // thickness. nextFieldConstr collects nothing for index 1, because the thickness
            // constructor is null, and returns a Color constructor. Finally done collects the
            // color.
            return new StructConstr() {
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    final UntypedConstr result;
                    switch (next++) {
                        
                    case 0: {
                        lineStyleConstrOrNull = LineStyle.constructor();
                        result = lineStyleConstrOrNull.asUntyped();
                        break;
                    }
                    
                    case 1: {
                        thicknessConstrOrNull = Length.constructor();
                        result = thicknessConstrOrNull.asUntyped();
                        break;
                    }
                    
                    case 2: {
                        colorConstrOrNull = Color.constructor();
                        result = colorConstrOrNull.asUntyped();
                        break;
                    }
                    
                    default:
                        throw SchemaException.err();
                    }
                    return result;
                }
                // No field of this struct is optional, so every call ends in an error.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                    
                    case 0:
                        lineStyleVal = DEFAULT_LINESTYLE_VALUE;
                        break;
                    
                    case 1:
                        thicknessVal = DEFAULT_THICKNESS_VALUE;
                        break;
                    
                    case 2:
                        colorVal = DEFAULT_COLOR_VALUE;
                        break;
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // All three fields must be started or skipped before done, and done may run
                    // only once; its disposePrevious call collects the third field.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done; the collected values pass through create, so a null value there
         * fails its check.
         */
        public RSBorderLine dispose() {
            SchemaException.ensure(this.isDone);
            return RSBorderLine.create(
                    this.lineStyleVal, 
                    this.thicknessVal, 
                    this.colorVal
            );
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
    
}
