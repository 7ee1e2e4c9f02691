/*
 * Holds one paragraph's formatting as an immutable value: a font, horizontal tab positions,
 * margin, border, alignment, direction, line spacing, indent, the paragraph elements, and a flag
 * for adding border thickness. Instances come from create, from the setters, which copy every
 * other field into a new object, or from the nested Constr, which a schema reader drives field by
 * field and which fills skipped fields with the static defaults. Fields are numbered 0 to 9 in one
 * fixed order that tryGetField, isDefault and Constr all share, so reordering or inserting a field
 * means changing all three together. equals and hashCode cover all ten fields, and the hash is
 * computed lazily and cached.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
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

/**
 * Acts both as a plain value object and as a SchemaTraverser, so generic schema code can walk its
 * fields without knowing the concrete type.
 */
public class RSPar extends SchemaTraverser implements ImmObject {
    /**
     * RSPar has no schema object of its own and reuses the document schema constant from
     * MetaSchemaDocument.
     */
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSPar";
    /**
     * Seeds every hash computed in hashCode, and is also the value stored when the mixed hash
     * comes out as zero.
     */
    private static final int TYPE_HASH = 78281376;
    /**
     * Lazily filled cache for hashCode, where 0 means not yet computed; it is the only mutable
     * field, and every setter returns a new object whose cache starts again at 0.
     */
    private int hash = 0;
    private final RSFont font;
    private final RSHTabPosArray hTabPos;
    private final RSMargin margin;
    private final RSParBorder border;
    private final RSTextAlign align;
    private final RSDirection direction;
    private final RSLineSpacing lineSpacing;
    private final RSTextIndent indent;
    private final RSParElems elems;
    /**
     * This is the only primitive field, so it needs no null check in create or in its setter, and
     * it is compared with == rather than eq.
     */
    private final boolean addBorderThickness;

    /**
     * Performs no checks of its own: create and the setters run the non-null checks before calling
     * it, and nothing else in this class calls it.
     */
    private RSPar(final RSFont font, final RSHTabPosArray hTabPos, final RSMargin margin, final RSParBorder border,
                  final RSTextAlign align, final RSDirection direction, final RSLineSpacing lineSpacing,
                  final RSTextIndent indent, final RSParElems elems, final boolean addBorderThickness) {
        this.font = font;
        this.hTabPos = hTabPos;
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
     * Builds an RSPar only after checking each of the nine object arguments for null with
     * SchemaException.ensure, so an instance built here never holds a null reference, and hashCode
     * relies on that.
     */
    public static RSPar create(final RSFont font, final RSHTabPosArray hTabPos, final RSMargin margin,
                               final RSParBorder border, final RSTextAlign align, final RSDirection direction,
                               final RSLineSpacing lineSpacing, final RSTextIndent indent, final RSParElems elems,
                               final boolean addBorderThickness) {
        SchemaException.ensure(font != null);
        SchemaException.ensure(hTabPos != null);
        SchemaException.ensure(margin != null);
        SchemaException.ensure(border != null);
        SchemaException.ensure(align != null);
        SchemaException.ensure(direction != null);
        SchemaException.ensure(lineSpacing != null);
        SchemaException.ensure(indent != null);
        SchemaException.ensure(elems != null);
        SchemaException.ensure(true);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSFont getFont() {
        return font;
    }

    public RSHTabPosArray getHTabPos() {
        return hTabPos;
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
     * Like every setter below, this one returns a new RSPar carrying the other nine fields
     * unchanged and leaves the receiver untouched, so existing references and cached hashes stay
     * valid.
     */
    public RSPar setFont(final RSFont font) {
        SchemaException.ensure(font != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setHTabPos(final RSHTabPosArray hTabPos) {
        SchemaException.ensure(hTabPos != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setMargin(final RSMargin margin) {
        SchemaException.ensure(margin != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setBorder(final RSParBorder border) {
        SchemaException.ensure(border != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setAlign(final RSTextAlign align) {
        SchemaException.ensure(align != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setDirection(final RSDirection direction) {
        SchemaException.ensure(direction != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setLineSpacing(final RSLineSpacing lineSpacing) {
        SchemaException.ensure(lineSpacing != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setIndent(final RSTextIndent indent) {
        SchemaException.ensure(indent != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    public RSPar setElems(final RSParElems elems) {
        SchemaException.ensure(elems != null);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    /**
     * The flag is a primitive and cannot be null, so no argument check is needed before the copy
     * is built.
     */
    public RSPar setAddBorderThickness(final boolean addBorderThickness) {
        SchemaException.ensure(true);
        return new RSPar(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems,
                addBorderThickness);
    }

    /**
     * Any object that is not an RSPar, including null, is unequal at once, because instanceof is
     * false for null; otherwise the work goes to eq.
     */
    public boolean equals(final Object obj) {
        return (obj instanceof RSPar) && eq((RSPar) obj);
    }

    /**
     * Starts with the null and identity shortcuts, then compares the fields one by one in schema
     * order.
     */
    public boolean eq(final RSPar obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // && stops at the first field that differs, so a font mismatch returns false without
        // comparing the paragraph elements, which may be the most costly field.
        return eqFont(this, obj) && eqHTabPos(this, obj) && eqMargin(this, obj) && eqBorder(this, obj)
                && eqAlign(this, obj) && eqDirection(this, obj) && eqLineSpacing(this, obj) && eqIndent(this, obj)
                && eqElems(this, obj) && eqAddBorderThickness(this, obj);
    }

    /**
     * Like the other reference comparers, this treats two nulls as equal and one null as unequal,
     * and calls eq only when both sides are non-null.
     */
    private static boolean eqFont(final RSPar o1, final RSPar o2) {
        final RSFont f1 = o1.getFont();
        final RSFont f2 = o2.getFont();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqHTabPos(final RSPar o1, final RSPar o2) {
        final RSHTabPosArray f1 = o1.getHTabPos();
        final RSHTabPosArray f2 = o2.getHTabPos();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqMargin(final RSPar o1, final RSPar o2) {
        final RSMargin f1 = o1.getMargin();
        final RSMargin f2 = o2.getMargin();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqBorder(final RSPar o1, final RSPar o2) {
        final RSParBorder f1 = o1.getBorder();
        final RSParBorder f2 = o2.getBorder();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqAlign(final RSPar o1, final RSPar o2) {
        final RSTextAlign f1 = o1.getAlign();
        final RSTextAlign f2 = o2.getAlign();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqDirection(final RSPar o1, final RSPar o2) {
        final RSDirection f1 = o1.getDirection();
        final RSDirection f2 = o2.getDirection();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLineSpacing(final RSPar o1, final RSPar o2) {
        final RSLineSpacing f1 = o1.getLineSpacing();
        final RSLineSpacing f2 = o2.getLineSpacing();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqIndent(final RSPar o1, final RSPar o2) {
        final RSTextIndent f1 = o1.getIndent();
        final RSTextIndent f2 = o2.getIndent();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqElems(final RSPar o1, final RSPar o2) {
        final RSParElems f1 = o1.getElems();
        final RSParElems f2 = o2.getElems();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    /**
     * Two primitive flags are equal only when both are true or both are false.
     */
    private static boolean eqAddBorderThickness(final RSPar o1, final RSPar o2) {
        final boolean f1 = o1.getAddBorderThickness();
        final boolean f2 = o2.getAddBorderThickness();
        return f1 == f2;
    }

    /**
     * Produces text of the form {font=..., hTabPos=..., ..., addBorderThickness=false}, taking
     * each part from that field's own toString, in schema order.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("font=");
        out.append(getFont());
        out.append(", ");
        out.append("hTabPos=");
        out.append(getHTabPos());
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
     * The result depends only on the ten final fields, so computing it once and caching it is
     * enough.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before being XORed in, so swapping
            // two fields that hash alike still changes the result.
            h ^= font.hashCode() + -606049889;
            h ^= hTabPos.hashCode() + -2095139401;
            h ^= margin.hashCode() + 1889193726;
            h ^= border.hashCode() + 1587199356;
            h ^= align.hashCode() + -1612389451;
            h ^= direction.hashCode() + -198869969;
            h ^= lineSpacing.hashCode() + -2128758177;
            h ^= indent.hashCode() + 1786264060;
            h ^= elems.hashCode() + -1608699020;
            // The two flag values add different constants, so true and false always give different
            // contributions.
            h ^= (addBorderThickness) ? -1606209769 : 1606209768;
            // A zero result would look like "not computed" and be recalculated on every call, so
            // it is replaced with TYPE_HASH; for example, if the XORs cancel to 0, the stored hash
            // is 78281376.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * These defaults exist only for fields 1 to 7. Font, elems and the flag have none, which is
     * why isDefault and skipNextDefField reject their indices.
     */
    private static final RSHTabPosArray DEFAULT_HTABPOS_VALUE;
    private static final RSMargin DEFAULT_MARGIN_VALUE;
    private static final RSParBorder DEFAULT_BORDER_VALUE;
    private static final RSTextAlign DEFAULT_ALIGN_VALUE;
    private static final RSDirection DEFAULT_DIRECTION_VALUE;
    private static final RSLineSpacing DEFAULT_LINESPACING_VALUE;
    private static final RSTextIndent DEFAULT_INDENT_VALUE;

    static {
        DEFAULT_HTABPOS_VALUE = RSHTabPosArray.EMPTY;
        // The default margin is zero points on all four sides.
        DEFAULT_MARGIN_VALUE = RSMargin.create(Length.create(0.0, "pt"), Length.create(0.0, "pt"),
                Length.create(0.0, "pt"), Length.create(0.0, "pt"));
        // The default border is four identical lines, each with style none and width zero points.
        DEFAULT_BORDER_VALUE = RSParBorder.create(
                RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000")),
                RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000")),
                RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000")),
                RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000")));
        DEFAULT_ALIGN_VALUE = RSTextAlign.createLeft();
        DEFAULT_DIRECTION_VALUE = RSDirection.createLeftToRight();
        // The default is single spacing, given as a multiple of 1.0; for the other defaults,
        // alignment is left, direction is left-to-right, and the indent is none.
        DEFAULT_LINESPACING_VALUE = RSLineSpacing.createMultiple(1.0d);
        DEFAULT_INDENT_VALUE = RSTextIndent.createNone();
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Each call returns a new traverser that reads the live getters of this RSPar, so it holds no
     * copy of the fields.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(final int fieldIndex) {
                // The case numbers are the schema field indices and must match the order of
                // nextFieldConstr and skipNextDefField; an index outside 0 to 9 throws.
                switch (fieldIndex) {
                    case 0:
                        return getFont();
                    case 1:
                        return getHTabPos();
                    case 2:
                        return getMargin();
                    case 3:
                        return getBorder();
                    case 4:
                        return getAlign();
                    case 5:
                        return getDirection();
                    case 6:
                        return getLineSpacing();
                    case 7:
                        return getIndent();
                    case 8:
                        return getElems();
                    case 9:
                        // A boolean is not a SchemaTraverser, so the flag is wrapped in a small
                        // traverser that reports itself as simple and gives the value as a
                        // SimpleVal; a new wrapper is built on each call.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getAddBorderThickness());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    default:
                        throw SchemaException.err();
                }
            }

            // Reports whether a field equals its schema default, so a writer can leave it out; it
            // uses the same null-tolerant check as the eq helpers.
            public boolean isDefault(final int fieldIndex) {
                switch (fieldIndex) {
                    case 1:
                        return (DEFAULT_HTABPOS_VALUE == null) ? (getHTabPos() == null)
                                : (getHTabPos() != null && DEFAULT_HTABPOS_VALUE.eq(getHTabPos()));
                    case 2:
                        return (DEFAULT_MARGIN_VALUE == null) ? (getMargin() == null)
                                : (getMargin() != null && DEFAULT_MARGIN_VALUE.eq(getMargin()));
                    case 3:
                        return (DEFAULT_BORDER_VALUE == null) ? (getBorder() == null)
                                : (getBorder() != null && DEFAULT_BORDER_VALUE.eq(getBorder()));
                    case 4:
                        return (DEFAULT_ALIGN_VALUE == null) ? (getAlign() == null)
                                : (getAlign() != null && DEFAULT_ALIGN_VALUE.eq(getAlign()));
                    case 5:
                        return (DEFAULT_DIRECTION_VALUE == null) ? (getDirection() == null)
                                : (getDirection() != null && DEFAULT_DIRECTION_VALUE.eq(getDirection()));
                    case 6:
                        return (DEFAULT_LINESPACING_VALUE == null) ? (getLineSpacing() == null)
                                : (getLineSpacing() != null && DEFAULT_LINESPACING_VALUE.eq(getLineSpacing()));
                    case 7:
                        return (DEFAULT_INDENT_VALUE == null) ? (getIndent() == null)
                                : (getIndent() != null && DEFAULT_INDENT_VALUE.eq(getIndent()));
                    // Indexes 0, 8 and 9 (font, elems and the flag) have no default and always
                    // report false, even when their value looks empty.
                    default:
                        return false;
                }
            }
        };
    }

    /**
     * A builder driven in sequence that a schema reader fills through asUntyped, one field at a
     * time and strictly in index order; dispose yields the finished RSPar only after done.
     */
    public static class Constr {
        /**
         * The index of the next field to start; disposePrevious uses next - 1 to find the field
         * that is still open.
         */
        private int next = 0;
        /**
         * Set by done; it makes sure done runs only once and that dispose runs only after it.
         */
        private boolean isDone = false;
        /**
         * A field's sub-constructor is non-null only while that field is open, or when it was
         * never started because the field was skipped; disposePrevious reads it and then sets it
         * back to null.
         */
        private RSFont.Constr fontConstrOrNull = null;
        private RSHTabPosArray.Constr hTabPosConstrOrNull = null;
        private RSMargin.Constr marginConstrOrNull = null;
        private RSParBorder.Constr borderConstrOrNull = null;
        private RSTextAlign.Constr alignConstrOrNull = null;
        private RSDirection.Constr directionConstrOrNull = null;
        private RSLineSpacing.Constr lineSpacingConstrOrNull = null;
        private RSTextIndent.Constr indentConstrOrNull = null;
        private RSParElems.Constr elemsConstrOrNull = null;
        private SimpleConstr addBorderThicknessConstrOrNull = null;
        /**
         * These hold finished field values until dispose passes them to create; a field with no
         * default that was never supplied stays null here, and create rejects it.
         */
        private RSFont fontVal;
        private RSHTabPosArray hTabPosVal;
        private RSMargin marginVal;
        private RSParBorder borderVal;
        private RSTextAlign alignVal;
        private RSDirection directionVal;
        private RSLineSpacing lineSpacingVal;
        private RSTextIndent indentVal;
        private RSParElems elemsVal;
        private boolean addBorderThicknessVal;

        /**
         * Private, so the static constructor method is the only way to obtain a builder.
         */
        private Constr() {
        }

        /**
         * The returned StructConstr is an inner object that changes this Constr's own fields, so
         * every call to asUntyped on one Constr shares the same progress.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field opened by the last step, if there is one, and stores its
                // value before the next field begins or the struct is closed.
                private void disposePrevious() {
                    switch (next - 1) {
                        // When next is 0 no field has been opened yet, so there is nothing to
                        // finish.
                        case -1:
                            break;
                        case 0:
                            // Font has no default and cannot be skipped, so its sub-constructor
                            // has to exist here; errN guards this before dispose is called.
                            SchemaException.errN(fontConstrOrNull);
                            fontVal = fontConstrOrNull.dispose();
                            fontConstrOrNull = null;
                            break;
                        case 1:
                            // A null here means skipNextDefField already stored the default for
                            // this field, so the value must not be overwritten.
                            if (hTabPosConstrOrNull != null) {
                                hTabPosVal = hTabPosConstrOrNull.dispose();
                                hTabPosConstrOrNull = null;
                            }
                            break;
                        case 2:
                            if (marginConstrOrNull != null) {
                                marginVal = marginConstrOrNull.dispose();
                                marginConstrOrNull = null;
                            }
                            break;
                        case 3:
                            if (borderConstrOrNull != null) {
                                borderVal = borderConstrOrNull.dispose();
                                borderConstrOrNull = null;
                            }
                            break;
                        case 4:
                            if (alignConstrOrNull != null) {
                                alignVal = alignConstrOrNull.dispose();
                                alignConstrOrNull = null;
                            }
                            break;
                        case 5:
                            if (directionConstrOrNull != null) {
                                directionVal = directionConstrOrNull.dispose();
                                directionConstrOrNull = null;
                            }
                            break;
                        case 6:
                            if (lineSpacingConstrOrNull != null) {
                                lineSpacingVal = lineSpacingConstrOrNull.dispose();
                                lineSpacingConstrOrNull = null;
                            }
                            break;
                        case 7:
                            if (indentConstrOrNull != null) {
                                indentVal = indentConstrOrNull.dispose();
                                indentConstrOrNull = null;
                            }
                            break;
                        case 8:
                            // Elems, like font, has no default, so the guard reappears at this
                            // step.
                            SchemaException.errN(elemsConstrOrNull);
                            elemsVal = elemsConstrOrNull.dispose();
                            elemsConstrOrNull = null;
                            break;
                        case 9:
                            SchemaException.errN(addBorderThicknessConstrOrNull);
                            // The flag is built by a plain SimpleConstr, and its value is turned
                            // into a Java boolean with asBool.
                            addBorderThicknessVal = addBorderThicknessConstrOrNull.dispose().asBool();
                            addBorderThicknessConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Closes the previous field, then opens a sub-constructor for the field at index
                // next and advances next; the caller fills the returned constructor before making
                // its next call.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // next is increased even when the default case throws, so one bad call leaves
                    // the builder out of step for good.
                    switch (next++) {
                        case 0:
                            fontConstrOrNull = RSFont.constructor();
                            return fontConstrOrNull.asUntyped();
                        case 1:
                            hTabPosConstrOrNull = RSHTabPosArray.constructor();
                            return hTabPosConstrOrNull.asUntyped();
                        case 2:
                            marginConstrOrNull = RSMargin.constructor();
                            return marginConstrOrNull.asUntyped();
                        case 3:
                            borderConstrOrNull = RSParBorder.constructor();
                            return borderConstrOrNull.asUntyped();
                        case 4:
                            alignConstrOrNull = RSTextAlign.constructor();
                            return alignConstrOrNull.asUntyped();
                        case 5:
                            directionConstrOrNull = RSDirection.constructor();
                            return directionConstrOrNull.asUntyped();
                        case 6:
                            lineSpacingConstrOrNull = RSLineSpacing.constructor();
                            return lineSpacingConstrOrNull.asUntyped();
                        case 7:
                            indentConstrOrNull = RSTextIndent.constructor();
                            return indentConstrOrNull.asUntyped();
                        case 8:
                            elemsConstrOrNull = RSParElems.constructor();
                            return elemsConstrOrNull.asUntyped();
                        case 9:
                            addBorderThicknessConstrOrNull = SimpleConstr.create();
                            // SimpleConstr is returned as it is, without asUntyped, because it
                            // already serves as an UntypedConstr.
                            return addBorderThicknessConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field of RSPar is optional, so every attempt to skip one as optional throws
                // after the previous field has been closed.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                // Skips a field by storing its static default, and only fields 1 to 7 can be
                // skipped this way. For example, after field 0 has been opened, disposePrevious
                // stores fontVal, next goes from 1 to 2 and hTabPosVal becomes EMPTY; the next
                // nextFieldConstr finds the hTabPos constructor null in case 1 and keeps EMPTY.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 1:
                            hTabPosVal = DEFAULT_HTABPOS_VALUE;
                            break;
                        case 2:
                            marginVal = DEFAULT_MARGIN_VALUE;
                            break;
                        case 3:
                            borderVal = DEFAULT_BORDER_VALUE;
                            break;
                        case 4:
                            alignVal = DEFAULT_ALIGN_VALUE;
                            break;
                        case 5:
                            directionVal = DEFAULT_DIRECTION_VALUE;
                            break;
                        case 6:
                            lineSpacingVal = DEFAULT_LINESPACING_VALUE;
                            break;
                        case 7:
                            indentVal = DEFAULT_INDENT_VALUE;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Closes the struct only once and only after all ten fields have been opened or
                // skipped, so a short sequence fails here rather than in dispose.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 10);
                    // Field 9 is still open at this point, so this call stores the flag; without
                    // it, addBorderThicknessVal would keep its initial value of false.
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done first, then builds the value through create, which runs the usual null
         * checks on any field that was never supplied.
         */
        public RSPar dispose() {
            SchemaException.ensure(isDone);
            return RSPar.create(fontVal, hTabPosVal, marginVal, borderVal, alignVal, directionVal, lineSpacingVal,
                    indentVal, elemsVal, addBorderThicknessVal);
        }
    }

    /**
     * Each call gives a new builder starting at field 0, which is not shared with any other
     * caller.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
