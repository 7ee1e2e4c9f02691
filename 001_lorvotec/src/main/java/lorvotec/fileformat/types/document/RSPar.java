/*
 * Holds an immutable, value-compared record of eleven fields: ten nested schema objects and one
 * boolean, addressed by the indices 0 to 10. Instances come only from create, which rejects a null
 * object field, and every setter copies the other ten fields into a fresh instance, so nothing is
 * changed in place. The schema runtime reads an instance through schemaStructTrav and rebuilds one
 * through Constr, whose builder must visit the same indices in the same order. isDefault on the
 * reading side and skipNextDefField on the building side use the same DEFAULT_* constants, so a
 * field left out because it equals its default comes back as that same value.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;
import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.base.LineStyle;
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

/**
 * Extends SchemaTraverser so generic schema code can walk an instance by field index, and
 * implements ImmObject because every field except the hash cache is final.
 */
public class RSPar extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSPar";

    /**
     * Seeds hashCode, and also replaces a mixed hash that comes out as 0, so the cache in hash is
     * never left looking empty.
     */
    private static final int TYPE_HASH = 78281376;

    /**
     * Lazily filled cache for hashCode, where 0 means not computed yet; setters build new objects,
     * so each copy starts back at 0.
     */
    private int hash = 0;
    private final RSFont font;
    private final RSHTabPosArray hTabPos;
    /**
     * Has the same type as margin but is a separate field at index 2, with its own default; margin
     * is at index 3.
     */
    private final RSMargin marginDeprecated;
    private final RSMargin margin;
    private final RSParBorder border;
    private final RSTextAlign align;
    private final RSDirection direction;
    private final RSLineSpacing lineSpacing;
    private final RSTextIndent indent;
    private final RSParElems elems;
    /**
     * The only primitive field, so no null check applies to it, and the traverser exposes it at
     * index 10 as a simple boolean value instead of a nested struct.
     */
    private final boolean addBorderThickness;

    /**
     * Does no validation; every path into it goes through create or a setter, which first check
     * the argument or arguments they bring in.
     */
    private RSPar (
        RSFont font,
        RSHTabPosArray hTabPos,
        RSMargin marginDeprecated,
        RSMargin margin,
        RSParBorder border,
        RSTextAlign align,
        RSDirection direction,
        RSLineSpacing lineSpacing,
        RSTextIndent indent,
        RSParElems elems,
        boolean addBorderThickness
    ) {

        this.font = font;
        this.hTabPos = hTabPos;
        this.marginDeprecated = marginDeprecated;
        this.margin = margin;
        this.border = border;
        this.align = align;
        this.direction = direction;
        this.lineSpacing = lineSpacing;
        this.indent = indent;
        this.elems = elems;
        this.addBorderThickness = addBorderThickness;
    }

    /**
     * Sole public factory; it checks each object argument before constructing, so every instance
     * that escapes has ten non-null object fields.
     */
    public static RSPar create(
        RSFont font,
        RSHTabPosArray hTabPos,
        RSMargin marginDeprecated,
        RSMargin margin,
        RSParBorder border,
        RSTextAlign align,
        RSDirection direction,
        RSLineSpacing lineSpacing,
        RSTextIndent indent,
        RSParElems elems,
        boolean addBorderThickness
    ) {

        // SchemaException.ensure is called once per object field; the boolean needs no check
        // because a primitive cannot be null.
        SchemaException.ensure(font != null);
        SchemaException.ensure(hTabPos != null);
        SchemaException.ensure(marginDeprecated != null);
        SchemaException.ensure(margin != null);
        SchemaException.ensure(border != null);
        SchemaException.ensure(align != null);
        SchemaException.ensure(direction != null);
        SchemaException.ensure(lineSpacing != null);
        SchemaException.ensure(indent != null);
        SchemaException.ensure(elems != null);
        SchemaException.ensure(true);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSFont getFont() {

        return font;
    }

    public RSHTabPosArray getHTabPos() {

        return hTabPos;
    }

    public RSMargin getMarginDeprecated() {

        return marginDeprecated;
    }

    public RSMargin getMargin() {

        return margin;
    }

    public RSParBorder getBorder() {

        return border;
    }

    public RSTextAlign getAlign() {

        return align;
    }

    public RSDirection getDirection() {

        return direction;
    }

    public RSLineSpacing getLineSpacing() {

        return lineSpacing;
    }

    public RSTextIndent getIndent() {

        return indent;
    }

    public RSParElems getElems() {

        return elems;
    }

    public boolean getAddBorderThickness() {

        return addBorderThickness;
    }

    /**
     * Returns a copy with font replaced and the other ten fields shared by reference; the receiver
     * is unchanged. The other set* methods below follow the same pattern for their own field.
     */
    public RSPar setFont(RSFont font) {

        SchemaException.ensure(font != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setHTabPos(RSHTabPosArray hTabPos) {

        SchemaException.ensure(hTabPos != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setMarginDeprecated(RSMargin marginDeprecated) {

        SchemaException.ensure(marginDeprecated != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setMargin(RSMargin margin) {

        SchemaException.ensure(margin != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setBorder(RSParBorder border) {

        SchemaException.ensure(border != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setAlign(RSTextAlign align) {

        SchemaException.ensure(align != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setDirection(RSDirection direction) {

        SchemaException.ensure(direction != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setLineSpacing(RSLineSpacing lineSpacing) {

        SchemaException.ensure(lineSpacing != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setIndent(RSTextIndent indent) {

        SchemaException.ensure(indent != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    public RSPar setElems(RSParElems elems) {

        SchemaException.ensure(elems != null);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    /**
     * Any boolean is accepted, since a primitive has no null case to reject.
     */
    public RSPar setAddBorderThickness(boolean addBorderThickness) {

        SchemaException.ensure(true);
        return new RSPar(
            font,
            hTabPos,
            marginDeprecated,
            margin,
            border,
            align,
            direction,
            lineSpacing,
            indent,
            elems,
            addBorderThickness
        );
    }

    /**
     * The instanceof test makes a null obj or an object of another class return false before the
     * cast, so no ClassCastException can arise.
     */
    @Override
    public boolean equals(Object obj) {

        return (obj instanceof RSPar) && eq((RSPar)obj);
    }

    /**
     * Checks the fields in declaration order and stops at the first mismatch; the identity
     * shortcut skips walking nested structures when both references point to the same object.
     */
    public boolean eq(RSPar obj) {

        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return (
            eqFont(this, obj) &&
            eqHTabPos(this, obj) &&
            eqMarginDeprecated(this, obj) &&
            eqMargin(this, obj) &&
            eqBorder(this, obj) &&
            eqAlign(this, obj) &&
            eqDirection(this, obj) &&
            eqLineSpacing(this, obj) &&
            eqIndent(this, obj) &&
            eqElems(this, obj) &&
            eqAddBorderThickness(this, obj)
        );
    }

    /**
     * Null-tolerant comparison: two nulls are equal, a single null is unequal, and otherwise
     * RSFont.eq decides. Every eq* helper below repeats this three-way pattern except the boolean
     * one.
     */
    private static boolean eqFont(RSPar first, RSPar second) {

        RSFont firstFont = first.getFont();
        RSFont secondFont = second.getFont();
        return (
            (firstFont == null) ?
                (secondFont == null) :
            (secondFont == null) ?
                false :
            firstFont.eq(secondFont)
        );
    }

    private static boolean eqHTabPos(RSPar first, RSPar second) {

        RSHTabPosArray firstHTabPos = first.getHTabPos();
        RSHTabPosArray secondHTabPos = second.getHTabPos();
        return (
            (firstHTabPos == null) ?
                (secondHTabPos == null) :
            (secondHTabPos == null) ?
                false :
            firstHTabPos.eq(secondHTabPos)
        );
    }

    private static boolean eqMarginDeprecated(RSPar first, RSPar second) {

        RSMargin firstMarginDeprecated = first.getMarginDeprecated();
        RSMargin secondMarginDeprecated = second.getMarginDeprecated();
        return (
            (firstMarginDeprecated == null) ?
                (secondMarginDeprecated == null) :
            (secondMarginDeprecated == null) ?
                false :
            firstMarginDeprecated.eq(secondMarginDeprecated)
        );
    }

    private static boolean eqMargin(RSPar first, RSPar second) {

        RSMargin firstMargin = first.getMargin();
        RSMargin secondMargin = second.getMargin();
        return (
            (firstMargin == null) ?
                (secondMargin == null) :
            (secondMargin == null) ?
                false :
            firstMargin.eq(secondMargin)
        );
    }

    private static boolean eqBorder(RSPar first, RSPar second) {

        RSParBorder firstBorder = first.getBorder();
        RSParBorder secondBorder = second.getBorder();
        return (
            (firstBorder == null) ?
                (secondBorder == null) :
            (secondBorder == null) ?
                false :
            firstBorder.eq(secondBorder)
        );
    }

    private static boolean eqAlign(RSPar first, RSPar second) {

        RSTextAlign firstAlign = first.getAlign();
        RSTextAlign secondAlign = second.getAlign();
        return (
            (firstAlign == null) ?
                (secondAlign == null) :
            (secondAlign == null) ?
                false :
            firstAlign.eq(secondAlign)
        );
    }

    private static boolean eqDirection(RSPar first, RSPar second) {

        RSDirection firstDirection = first.getDirection();
        RSDirection secondDirection = second.getDirection();
        return (
            (firstDirection == null) ?
                (secondDirection == null) :
            (secondDirection == null) ?
                false :
            firstDirection.eq(secondDirection)
        );
    }

    private static boolean eqLineSpacing(RSPar first, RSPar second) {

        RSLineSpacing firstLineSpacing = first.getLineSpacing();
        RSLineSpacing secondLineSpacing = second.getLineSpacing();
        return (
            (firstLineSpacing == null) ?
                (secondLineSpacing == null) :
            (secondLineSpacing == null) ?
                false :
            firstLineSpacing.eq(secondLineSpacing)
        );
    }

    private static boolean eqIndent(RSPar first, RSPar second) {

        RSTextIndent firstIndent = first.getIndent();
        RSTextIndent secondIndent = second.getIndent();
        return (
            (firstIndent == null) ?
                (secondIndent == null) :
            (secondIndent == null) ?
                false :
            firstIndent.eq(secondIndent)
        );
    }

    private static boolean eqElems(RSPar first, RSPar second) {

        RSParElems firstElems = first.getElems();
        RSParElems secondElems = second.getElems();
        return (
            (firstElems == null) ?
                (secondElems == null) :
            (secondElems == null) ?
                false :
            firstElems.eq(secondElems)
        );
    }

    /**
     * A primitive needs no null handling, so plain == is enough here.
     */
    private static boolean eqAddBorderThickness(RSPar first, RSPar second) {

        boolean firstAddBorderThickness = first.getAddBorderThickness();
        boolean secondAddBorderThickness = second.getAddBorderThickness();
        return firstAddBorderThickness == secondAddBorderThickness;
    }

    /**
     * Builds text such as {font=..., hTabPos=..., ..., addBorderThickness=false}, with each nested
     * object formatted by its own toString, in the same field order as eq.
     */
    @Override
    public String toString() {

        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("font=");
        out.append(getFont());
        out.append(", ");
        out.append("hTabPos=");
        out.append(getHTabPos());
        out.append(", ");
        out.append("marginDeprecated=");
        out.append(getMarginDeprecated());
        out.append(", ");
        out.append("margin=");
        out.append(getMargin());
        out.append(", ");
        out.append("border=");
        out.append(getBorder());
        out.append(", ");
        out.append("align=");
        out.append(getAlign());
        out.append(", ");
        out.append("direction=");
        out.append(getDirection());
        out.append(", ");
        out.append("lineSpacing=");
        out.append(getLineSpacing());
        out.append(", ");
        out.append("indent=");
        out.append(getIndent());
        out.append(", ");
        out.append("elems=");
        out.append(getElems());
        out.append(", ");
        out.append("addBorderThickness=");
        out.append(getAddBorderThickness());
        out.append("}");
        return out.toString();
    }

    /**
     * Mixes every field's hash into TYPE_HASH with XOR and caches the result. Fields that compare
     * equal under eq need matching hashCode values for this to stay consistent with equals.
     */
    @Override
    public int hashCode() {

        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is shifted by its own constant before the XOR, so two fields with
            // the same hash x generally do not cancel: plain x ^ x would give 0, but (x +
            // -798954671) ^ (x + 1889193726) is generally not 0.
            h ^= font.hashCode() + -606049889;
            h ^= hTabPos.hashCode() + -2095139401;
            h ^= marginDeprecated.hashCode() + -798954671;
            h ^= margin.hashCode() + 1889193726;
            h ^= border.hashCode() + 1587199356;
            h ^= align.hashCode() + -1612389451;
            h ^= direction.hashCode() + -198869969;
            h ^= lineSpacing.hashCode() + -2128758177;
            h ^= indent.hashCode() + 1786264060;
            h ^= elems.hashCode() + -1608699020;
            // The boolean adds one of two fixed constants rather than a shifted hash.
            h ^= addBorderThickness ? -1606209769 : 1606209768;

            // Mapping a zero result to TYPE_HASH keeps the hash == 0 test meaningful; without it,
            // an object whose mix came to 0 would recompute on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * Defaults for the nine fields that have one; font (index 0) and elems (index 9) have none, so
     * isDefault reports false for them and skipNextDefField refuses them.
     */
    private static final RSHTabPosArray DEFAULT_HTABPOS_VALUE = RSHTabPosArray.EMPTY;
    /**
     * Four zero lengths in "pt", built once when the class loads; the margin default that follows
     * uses "cm" instead.
     */
    private static final RSMargin DEFAULT_MARGINDEPRECATED_VALUE = RSMargin.create(Length.create(0, "pt"), Length.create(0, "pt"), Length.create(0, "pt"), Length.create(0, "pt"));
    private static final RSMargin DEFAULT_MARGIN_VALUE = RSMargin.create(Length.create(0, "cm"), Length.create(0, "cm"), Length.create(0, "cm"), Length.create(0, "cm"));
    /**
     * Four identical border lines, each with no line style, zero width and the same colour string.
     */
    private static final RSParBorder DEFAULT_BORDER_VALUE = RSParBorder.create(RSBorderLine.create(LineStyle.createNone(), Length.create(0, "pt"), Color.createColor("#000000")), RSBorderLine.create(LineStyle.createNone(), Length.create(0, "pt"), Color.createColor("#000000")), RSBorderLine.create(LineStyle.createNone(), Length.create(0, "pt"), Color.createColor("#000000")), RSBorderLine.create(LineStyle.createNone(), Length.create(0, "pt"), Color.createColor("#000000")));
    private static final RSTextAlign DEFAULT_ALIGN_VALUE = RSTextAlign.createLeft();
    private static final RSDirection DEFAULT_DIRECTION_VALUE = RSDirection.createLeftToRight();
    /**
     * Default line spacing built with RSLineSpacing.createMultiple(1).
     */
    private static final RSLineSpacing DEFAULT_LINESPACING_VALUE = RSLineSpacing.createMultiple(1);
    private static final RSTextIndent DEFAULT_INDENT_VALUE = RSTextIndent.createNone();
    private static final boolean DEFAULT_ADDBORDERTHICKNESS_VALUE = false;

    @Override
    public boolean schemaIsStruct() { return true; }

    /**
     * Returns a new anonymous traverser on each call; it keeps no state of its own and reads this
     * instance's getters on demand.
     */
    @Override
    public StructTraverser schemaStructTrav() {

        return new StructTraverser() {

            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // The index order here has to match the order in Constr.nextFieldConstr and
                // skipNextDefField, or fields would be read and rebuilt into the wrong slots.
                switch (fieldIndex) {
                case 0: return getFont();
                case 1: return getHTabPos();
                case 2: return getMarginDeprecated();
                case 3: return getMargin();
                case 4: return getBorder();
                case 5: return getAlign();
                case 6: return getDirection();
                case 7: return getLineSpacing();
                case 8: return getIndent();
                case 9: return getElems();
                // Wraps the boolean in a one-off traverser that reports itself as simple and
                // yields SimpleVal.createBool, so the runtime can handle it like other leaf
                // values.
                case 10: return new SchemaTraverser() {

                    @Override
                    public SimpleVal schemaSimpleTrav() {

                        return SimpleVal.createBool(getAddBorderThickness());
                    }

                    @Override
                    public boolean schemaIsSimple() { return true; }
                };
                // Any index outside 0 to 10 fails.
                default: throw SchemaException.err();
                }
            }

            // Tells the writer whether a field equals its default and may therefore be left out,
            // using the same constants that skipNextDefField puts back when reading.
            @Override
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                // A null field counts as default only when the constant is also null; otherwise
                // the constant's eq decides.
                case 1: return DEFAULT_HTABPOS_VALUE == null ? getHTabPos() == null : getHTabPos() == null ? false : DEFAULT_HTABPOS_VALUE.eq(getHTabPos());
                case 2: return DEFAULT_MARGINDEPRECATED_VALUE == null ? getMarginDeprecated() == null : getMarginDeprecated() == null ? false : DEFAULT_MARGINDEPRECATED_VALUE.eq(getMarginDeprecated());
                case 3: return DEFAULT_MARGIN_VALUE == null ? getMargin() == null : getMargin() == null ? false : DEFAULT_MARGIN_VALUE.eq(getMargin());
                case 4: return DEFAULT_BORDER_VALUE == null ? getBorder() == null : getBorder() == null ? false : DEFAULT_BORDER_VALUE.eq(getBorder());
                case 5: return DEFAULT_ALIGN_VALUE == null ? getAlign() == null : getAlign() == null ? false : DEFAULT_ALIGN_VALUE.eq(getAlign());
                case 6: return DEFAULT_DIRECTION_VALUE == null ? getDirection() == null : getDirection() == null ? false : DEFAULT_DIRECTION_VALUE.eq(getDirection());
                case 7: return DEFAULT_LINESPACING_VALUE == null ? getLineSpacing() == null : getLineSpacing() == null ? false : DEFAULT_LINESPACING_VALUE.eq(getLineSpacing());
                case 8: return DEFAULT_INDENT_VALUE == null ? getIndent() == null : getIndent() == null ? false : DEFAULT_INDENT_VALUE.eq(getIndent());
                // The field is default exactly when it is false, which matches
                // DEFAULT_ADDBORDERTHICKNESS_VALUE.
                case 10: return false == getAddBorderThickness();
                // Indices 0 and 9 have no default and land here, as do out-of-range indices, so
                // those fields are always reported as non-default and written out.
                default: return false;
                }
            }
        };
    }

    /**
     * Step-by-step builder driven by the schema runtime: every index from 0 to 10 is handled once,
     * in order, by either nextFieldConstr or skipNextDefField, then done is called, and finally
     * dispose produces the RSPar.
     */
    public static class Constr {

        /**
         * Index of the next field to open or skip; next - 1 is the field whose nested constructor
         * may still be waiting to be collected.
         */
        private int next = 0;
        /**
         * Set by done; dispose requires it, and a second done is rejected.
         */
        private boolean isDone = false;
        /**
         * A nested constructor is non-null only while its field is open, from nextFieldConstr
         * until the following step collects it through disposePrevious.
         */
        private RSFont.Constr fontConstrOrNull = null;
        private RSHTabPosArray.Constr hTabPosConstrOrNull = null;
        private RSMargin.Constr marginDeprecatedConstrOrNull = null;
        private RSMargin.Constr marginConstrOrNull = null;
        private RSParBorder.Constr borderConstrOrNull = null;
        private RSTextAlign.Constr alignConstrOrNull = null;
        private RSDirection.Constr directionConstrOrNull = null;
        private RSLineSpacing.Constr lineSpacingConstrOrNull = null;
        private RSTextIndent.Constr indentConstrOrNull = null;
        private RSParElems.Constr elemsConstrOrNull = null;
        private SimpleConstr addBorderThicknessConstrOrNull = null;

        /**
         * Collected values, filled either from a nested constructor's result or from a default;
         * they are read only by dispose.
         */
        private RSFont fontVal;
        private RSHTabPosArray hTabPosVal;
        private RSMargin marginDeprecatedVal;
        private RSMargin marginVal;
        private RSParBorder borderVal;
        private RSTextAlign alignVal;
        private RSDirection directionVal;
        private RSLineSpacing lineSpacingVal;
        private RSTextIndent indentVal;
        private RSParElems elemsVal;
        private boolean addBorderThicknessVal;

        /**
         * Private, so a builder can be obtained only through RSPar.constructor().
         */
        private Constr() {}

        /**
         * Every call returns a new StructConstr, but all of them share this Constr's counters and
         * slots.
         */
        public UntypedConstr asUntyped() {

            return new StructConstr() {

                // Finishes the field at index next - 1 by moving its nested constructor's result
                // into the matching *Val slot and clearing the constructor. A null constructor
                // means the field was skipped and its default is already stored, so the default
                // stays. At next 0 the switch reaches case -1 and nothing has been opened yet.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1: break;
                    // Font has no default and cannot be skipped, so its constructor is always
                    // present here; it is disposed without the null check that the skippable
                    // fields use.
                    case 0: SchemaException.errN(fontConstrOrNull); fontVal = fontConstrOrNull.dispose(); fontConstrOrNull = null; break;
                    case 1: if (hTabPosConstrOrNull != null) { hTabPosVal = hTabPosConstrOrNull.dispose(); hTabPosConstrOrNull = null; } break;
                    case 2: if (marginDeprecatedConstrOrNull != null) { marginDeprecatedVal = marginDeprecatedConstrOrNull.dispose(); marginDeprecatedConstrOrNull = null; } break;
                    case 3: if (marginConstrOrNull != null) { marginVal = marginConstrOrNull.dispose(); marginConstrOrNull = null; } break;
                    case 4: if (borderConstrOrNull != null) { borderVal = borderConstrOrNull.dispose(); borderConstrOrNull = null; } break;
                    case 5: if (alignConstrOrNull != null) { alignVal = alignConstrOrNull.dispose(); alignConstrOrNull = null; } break;
                    case 6: if (directionConstrOrNull != null) { directionVal = directionConstrOrNull.dispose(); directionConstrOrNull = null; } break;
                    case 7: if (lineSpacingConstrOrNull != null) { lineSpacingVal = lineSpacingConstrOrNull.dispose(); lineSpacingConstrOrNull = null; } break;
                    case 8: if (indentConstrOrNull != null) { indentVal = indentConstrOrNull.dispose(); indentConstrOrNull = null; } break;
                    // Elems, like font, has no default, so the only way to reach index 9 without a
                    // failure is through nextFieldConstr.
                    case 9: SchemaException.errN(elemsConstrOrNull); elemsVal = elemsConstrOrNull.dispose(); elemsConstrOrNull = null; break;
                    // The nested SimpleConstr yields a simple value, which asBool turns into the
                    // primitive flag.
                    case 10: if (addBorderThicknessConstrOrNull != null) { addBorderThicknessVal = addBorderThicknessConstrOrNull.dispose().asBool(); addBorderThicknessConstrOrNull = null; } break;
                    // Reached when next - 1 is 11 or more, for example a twelfth call to
                    // nextFieldConstr.
                    default: throw SchemaException.err();
                    }
                }

                // Collects the previous field and then opens the current one. Example: at next 3,
                // disposePrevious first finishes index 2, then case 3 opens a new RSMargin
                // constructor for margin and next becomes 4.
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0: fontConstrOrNull = RSFont.constructor(); return fontConstrOrNull.asUntyped();
                    case 1: hTabPosConstrOrNull = RSHTabPosArray.constructor(); return hTabPosConstrOrNull.asUntyped();
                    case 2: marginDeprecatedConstrOrNull = RSMargin.constructor(); return marginDeprecatedConstrOrNull.asUntyped();
                    case 3: marginConstrOrNull = RSMargin.constructor(); return marginConstrOrNull.asUntyped();
                    case 4: borderConstrOrNull = RSParBorder.constructor(); return borderConstrOrNull.asUntyped();
                    case 5: alignConstrOrNull = RSTextAlign.constructor(); return alignConstrOrNull.asUntyped();
                    case 6: directionConstrOrNull = RSDirection.constructor(); return directionConstrOrNull.asUntyped();
                    case 7: lineSpacingConstrOrNull = RSLineSpacing.constructor(); return lineSpacingConstrOrNull.asUntyped();
                    case 8: indentConstrOrNull = RSTextIndent.constructor(); return indentConstrOrNull.asUntyped();
                    case 9: elemsConstrOrNull = RSParElems.constructor(); return elemsConstrOrNull.asUntyped();
                    // SimpleConstr already is an untyped constructor, so it is returned directly
                    // rather than through asUntyped.
                    case 10: addBorderThicknessConstrOrNull = SimpleConstr.create(); return addBorderThicknessConstrOrNull;
                    default: throw SchemaException.err();
                    }
                }

                // No field of this struct is optional, so every call fails, but only after the
                // previous field has been collected and next has been advanced.
                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    }
                }

                // Collects the previous field, then stores the current index's default without
                // opening a constructor; disposePrevious later sees a null constructor for that
                // index and keeps the stored default.
                @Override
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                    case 1: hTabPosVal = DEFAULT_HTABPOS_VALUE; break;
                    case 2: marginDeprecatedVal = DEFAULT_MARGINDEPRECATED_VALUE; break;
                    case 3: marginVal = DEFAULT_MARGIN_VALUE; break;
                    case 4: borderVal = DEFAULT_BORDER_VALUE; break;
                    case 5: alignVal = DEFAULT_ALIGN_VALUE; break;
                    case 6: directionVal = DEFAULT_DIRECTION_VALUE; break;
                    case 7: lineSpacingVal = DEFAULT_LINESPACING_VALUE; break;
                    case 8: indentVal = DEFAULT_INDENT_VALUE; break;
                    case 10: addBorderThicknessVal = DEFAULT_ADDBORDERTHICKNESS_VALUE; break;
                    // Indices 0 and 9 have no default and fail here, and so does any index past
                    // 10; next has already been incremented when the failure happens.
                    default: throw SchemaException.err();
                    }
                }

                // Seals the builder; it must come exactly once and only after all eleven indices
                // have been handled.
                @Override
                public void done() {

                    SchemaException.ensure(!isDone);
                    // next equals 11 only after indices 0 through 10 have each been opened or
                    // skipped once.
                    SchemaException.ensure(next == 11);
                    // No further step would collect field 10, so this call finishes it, reading
                    // the flag from its SimpleConstr or keeping the default if the field was
                    // skipped.
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done; create then validates the collected values. Calling it again builds
         * another instance from the same slots, equal to the first under eq.
         */
        public RSPar dispose() {

            SchemaException.ensure(isDone);
            return RSPar.create(
                fontVal,
                hTabPosVal,
                marginDeprecatedVal,
                marginVal,
                borderVal,
                alignVal,
                directionVal,
                lineSpacingVal,
                indentVal,
                elemsVal,
                addBorderThicknessVal
            );
        }
    }

    /**
     * Each call returns an independent builder with next at 0 and isDone false.
     */
    public static final Constr constructor() { return new Constr(); }
}
