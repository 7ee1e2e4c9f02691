/*
 * Holds an immutable set of text font attributes that the schema runtime can both walk and
 * rebuild: name, size, density, foreground and background color, bold, italic, strike,
 * sub/superscript, underline and shade. Instances come only from create, the copy-returning
 * setters or the nested Constr, and each path runs SchemaException.ensure on every reference field
 * before the private constructor runs. schemaStructTrav exposes the eleven fields by index 0 to
 * 10, and Constr takes them in that same order, one at a time, with fields 2 to 10 able to fall
 * back to the shared default constants. A Constr must be fed all eleven fields and closed with
 * done before dispose yields the font.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSFont extends SchemaTraverser implements ImmObject
{
    /**
     * Shares the schema object of MetaSchemaDocument rather than owning one, so every type in this
     * document describes itself against the same schema.
     */
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSFont";
    /**
     * Seeds hashCode and stands in for a computed hash that comes out as zero.
     */
    private static final int TYPE_HASH = -1868529104;
    /**
     * Lazily filled cache for hashCode, where zero means not yet computed; it can stay zero-free
     * because hashCode swaps a zero result for TYPE_HASH.
     */
    private int hash = 0;

    /**
     * Field order here is the index order used by schemaStructTrav, isDefault and Constr (fontName
     * is 0, shade is 10); changing one ordering without the others would shift every field index.
     */
    private final String fontName;
    private final Length fontSize;
    private final Length density;
    private final Color color;
    private final Color bgColor;
    private final boolean bold;
    private final boolean italic;
    private final Strike strike;
    private final SubSup subSup;
    private final Underline underline;
    private final Shade shade;

    /**
     * Performs no checks of its own; it is reached only from create and the setters, which run the
     * null checks first.
     */
    private RSFont (
        String fontName,
        Length fontSize,
        Length density,
        Color color,
        Color bgColor,
        boolean bold,
        boolean italic,
        Strike strike,
        SubSup subSup,
        Underline underline,
        Shade shade)
    {
        this.fontName =fontName;
        this.fontSize =fontSize;
        this.density =density;
        this.color =color;
        this.bgColor =bgColor;
        this.bold =bold;
        this.italic =italic;
        this.strike =strike;
        this.subSup =subSup;
        this.underline =underline;
        this.shade =shade;
    }

    /**
     * Validates each reference argument with SchemaException.ensure before building; the two
     * boolean flags need no null check, so their slots hold ensure(true) to keep one check per
     * field.
     */
    public static RSFont create (
        String fontName,
        Length fontSize,
        Length density,
        Color color,
        Color bgColor,
        boolean bold,
        boolean italic,
        Strike strike,
        SubSup subSup,
        Underline underline,
        Shade shade)
    {
        SchemaException.ensure (fontName != null);
        SchemaException.ensure (fontSize != null);
        SchemaException.ensure (density != null);
        SchemaException.ensure (color != null);
        SchemaException.ensure (bgColor != null);
        SchemaException.ensure(true) ;
        SchemaException.ensure(true) ;
        SchemaException.ensure (strike != null);
        SchemaException.ensure (subSup != null);
        SchemaException.ensure (underline != null);
        SchemaException.ensure (shade != null);
        return new RSFont (fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public String getFontName()
    {
        return fontName;
    }

    public Length getFontSize()
    {
        return fontSize;
    }

    public Length getDensity()
    {
        return density;
    }

    public Color getColor()
    {
        return color;
    }

    public Color getBgColor()
    {
        return bgColor;
    }

    public boolean getBold()
    {
        return bold;
    }

    public boolean getItalic()
    {
        return italic;
    }

    public Strike getStrike()
    {
        return strike;
    }

    public SubSup getSubSup()
    {
        return subSup;
    }

    public Underline getUnderline()
    {
        return underline;
    }

    public Shade getShade()
    {
        return shade;
    }

    /**
     * Like every setter below, returns a new RSFont with one field replaced and leaves the
     * receiver unchanged, so a font can be shared freely; the replacement is checked for null just
     * as in create.
     */
    public RSFont setFontName(String fontName)
    {
        SchemaException.ensure(fontName != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setFontSize(Length fontSize)
    {
        SchemaException.ensure(fontSize != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setDensity(Length density)
    {
        SchemaException.ensure(density != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setColor(Color color)
    {
        SchemaException.ensure(color != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setBgColor(Color bgColor)
    {
        SchemaException.ensure(bgColor != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    /**
     * A primitive flag cannot be null, so the check here always passes and only the copy matters.
     */
    public RSFont setBold(boolean bold)
    {
        SchemaException.ensure(true);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setItalic(boolean italic)
    {
        SchemaException.ensure(true);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setStrike(Strike strike)
    {
        SchemaException.ensure(strike != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setSubSup(SubSup subSup)
    {
        SchemaException.ensure(subSup != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setUnderline(Underline underline)
    {
        SchemaException.ensure(underline != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    public RSFont setShade(Shade shade)
    {
        SchemaException.ensure(shade != null);
        return new RSFont(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
    }

    /**
     * instanceof is false for null and for other types, so eq is only reached with an RSFont.
     */
    public boolean equals(Object obj)
    {
        return obj instanceof RSFont && eq((RSFont) obj);
    }

    /**
     * Compares field by field in declaration order and stops at the first mismatch; the identity
     * check saves comparing all eleven fields when both references are the same object.
     */
    public boolean eq(RSFont obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return
            eqFontName(this, obj) &&
            eqFontSize(this, obj) &&
            eqDensity(this, obj) &&
            eqColor(this, obj) &&
            eqBgColor(this, obj) &&
            eqBold(this, obj) &&
            eqItalic(this, obj) &&
            eqStrike(this, obj) &&
            eqSubSup(this, obj) &&
            eqUnderline(this, obj) &&
            eqShade(this, obj);
    }

    /**
     * The font name is a plain String, so it uses equals; the other object-valued fields use their
     * own eq.
     */
    private static boolean eqFontName(RSFont o1, RSFont o2)
    {
        String f1 = o1.getFontName();
        String f2 = o2.getFontName();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    /**
     * Each helper treats two nulls as equal and one null as unequal before calling eq, so it never
     * calls eq on a null receiver.
     */
    private static boolean eqFontSize(RSFont o1, RSFont o2)
    {
        Length f1 = o1.getFontSize();
        Length f2 = o2.getFontSize();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqDensity(RSFont o1, RSFont o2)
    {
        Length f1 = o1.getDensity();
        Length f2 = o2.getDensity();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqColor(RSFont o1, RSFont o2)
    {
        Color f1 = o1.getColor();
        Color f2 = o2.getColor();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqBgColor(RSFont o1, RSFont o2)
    {
        Color f1 = o1.getBgColor();
        Color f2 = o2.getBgColor();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    /**
     * Boolean flags compare by value, with no null handling needed.
     */
    private static boolean eqBold(RSFont o1, RSFont o2)
    {
        boolean f1 = o1.getBold();
        boolean f2 = o2.getBold();
        return f1 == f2;
    }
    private static boolean eqItalic(RSFont o1, RSFont o2)
    {
        boolean f1 = o1.getItalic();
        boolean f2 = o2.getItalic();
        return f1 == f2;
    }
    private static boolean eqStrike(RSFont o1, RSFont o2)
    {
        Strike f1 = o1.getStrike();
        Strike f2 = o2.getStrike();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqSubSup(RSFont o1, RSFont o2)
    {
        SubSup f1 = o1.getSubSup();
        SubSup f2 = o2.getSubSup();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqUnderline(RSFont o1, RSFont o2)
    {
        Underline f1 = o1.getUnderline();
        Underline f2 = o2.getUnderline();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqShade(RSFont o1, RSFont o2)
    {
        Shade f1 = o1.getShade();
        Shade f2 = o2.getShade();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Builds a single-line form such as {fontName=..., fontSize=..., ..., shade=...}, each field
     * rendered by its own toString; the last field closes the brace instead of adding a separator.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("fontName="); out.append(getFontName()) ; out.append(", ");
        out.append("fontSize="); out.append(getFontSize()) ; out.append(", ");
        out.append("density="); out.append(getDensity()) ; out.append(", ");
        out.append("color="); out.append(getColor()) ; out.append(", ");
        out.append("bgColor="); out.append(getBgColor()) ; out.append(", ");
        out.append("bold="); out.append(getBold()) ; out.append(", ");
        out.append("italic="); out.append(getItalic()) ; out.append(", ");
        out.append("strike="); out.append(getStrike()) ; out.append(", ");
        out.append("subSup="); out.append(getSubSup()) ; out.append(", ");
        out.append("underline="); out.append(getUnderline()) ; out.append(", ");
        out.append("shade="); out.append(getShade()) ;out.append("}");

        return out.toString();
    }

    /**
     * Computes once and caches in hash, so repeat calls cost one field read; fields are final, so
     * the cached value cannot go stale.
     */
    public int hashCode()
    {
        if(hash == 0)
        {
            // XORs each field's hash, offset by a per-field constant, into the seed, so that
            // identical values in different fields do not cancel each other out.
            int h = TYPE_HASH;
            // Calls hashCode on each reference field directly, relying on the non-null checks done
            // on every path that builds an instance.
            h ^= (fontName.hashCode() - 1133940534);
            h ^= (fontSize.hashCode() - 1133783488);
            h ^= (density.hashCode() - 850954856);
            h ^= (color.hashCode() - 1610449901);
            h ^= (bgColor.hashCode() + 1686435534);
            // Each flag contributes one of two distinct constants, so both true and false change
            // the result.
            h ^= (bold ? -606169131 : 606169130);
            h ^= (italic ? 1791722368 : -1791722369);
            h ^= (strike.hashCode() + 2078517506);
            h ^= (subSup.hashCode() + 2078943550);
            h ^= (underline.hashCode() - 263242884);
            h ^= (shade.hashCode() - 1595893027);

            // A computed zero would look like an empty cache and be recomputed on every call, so
            // it is replaced with TYPE_HASH.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    /**
     * These defaults feed both isDefault during traversal and skipNextDefField during
     * construction, so a field skipped when writing reads back the same value; fontName and
     * fontSize have no default.
     */
    private static final Length DEFAULT_DENSITY_VALUE =
        Length.create (0D, "pt");
    /**
     * Built from a hex string by Color.createColor once, at class load.
     */
    private static final Color DEFAULT_COLOR_VALUE =
        Color.createColor("#000000");
    private static final Color DEFAULT_BGCOLOR_VALUE =
        Color.createTransparent ();
    private static final boolean DEFAULT_BOLD_VALUE =
        false;
    private static final boolean DEFAULT_ITALIC_VALUE =
        false;
    private static final Strike DEFAULT_STRIKE_VALUE =
        Strike.createNone ();
    private static final SubSup DEFAULT_SUBSUP_VALUE =
        SubSup.createNone ();
    private static final Underline DEFAULT_UNDERLINE_VALUE =
        Underline.createNone ();
    private static final Shade DEFAULT_SHADE_VALUE =
        Shade.createNone ();

    /**
     * Tells the runtime to walk this value with schemaStructTrav rather than as a simple value.
     */
    public boolean schemaIsStruct()
    {
        return true;
    }

    /**
     * Returns a fresh traverser each call; it reads through this font's getters, so it always
     * reflects this instance.
     */
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            // Maps an index from 0 to 10 to the matching field; any other index throws from
            // SchemaException.err.
            public SchemaTraverser tryGetField (int fieldIndex)
            {
                switch (fieldIndex)
                {
                // The String and boolean fields are not traversers themselves, so each is wrapped
                // in a small traverser that reports itself simple and yields a SimpleVal on
                // demand.
                case 0:
                {
                    return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav()
                        {
                            return SimpleVal.createString(getFontName());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                // The other field types are returned as they are, since they are traversers in
                // their own right.
                case 1:
                    return getFontSize();
                case 2:
                    return getDensity();
                case 3:
                    return getColor();
                case 4:
                    return getBgColor();
                case 5:
                {
                    return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav()
                        {
                            return SimpleVal.createBool(getBold());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                case 6:
                {
                    return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav()
                        {
                            return SimpleVal.createBool(getItalic());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                case 7:
                    return getStrike();
                case 8:
                    return getSubSup();
                case 9:
                    return getUnderline();
                case 10:
                    return getShade();
                default:
                    throw SchemaException.err();
                }
            }
            // Reports whether a field holds its default, so a writer can skip it; field 2, for
            // example, is true when density eq the 0 pt default.
            public boolean isDefault(int fieldIndex)
            {
                switch (fieldIndex)
                {
                // Each case keeps the same null-aware shape as the eq helpers, then compares with
                // the default's eq.
                case 2:
                    return DEFAULT_DENSITY_VALUE == null ? getDensity () == null : (getDensity () != null && (DEFAULT_DENSITY_VALUE.eq(getDensity ())));
                case 3:
                    return DEFAULT_COLOR_VALUE == null ? getColor () == null : (getColor () != null && (DEFAULT_COLOR_VALUE.eq(getColor ())));
                case 4:
                    return DEFAULT_BGCOLOR_VALUE == null ? getBgColor () == null : (getBgColor () != null && (DEFAULT_BGCOLOR_VALUE.eq(getBgColor ())));
                case 5:
                    return (getBold () == DEFAULT_BOLD_VALUE);
                case 6:
                    return (getItalic () == DEFAULT_ITALIC_VALUE);
                case 7:
                    return DEFAULT_STRIKE_VALUE == null ? getStrike () == null : (getStrike () != null && (DEFAULT_STRIKE_VALUE.eq(getStrike ())));
                case 8:
                    return DEFAULT_SUBSUP_VALUE == null ? getSubSup () == null : (getSubSup () != null && (DEFAULT_SUBSUP_VALUE.eq(getSubSup ())));
                case 9:
                    return DEFAULT_UNDERLINE_VALUE == null ? getUnderline () == null : (getUnderline () != null && (DEFAULT_UNDERLINE_VALUE.eq(getUnderline ())));
                case 10:
                    return DEFAULT_SHADE_VALUE == null ? getShade () == null : (getShade () != null && (DEFAULT_SHADE_VALUE.eq(getShade ())));
                }
                // Reached for indexes 0 and 1 and any out-of-range index, so fontName and fontSize
                // are never reported as default.
                return false;
            }
        };
    }

    /**
     * Builds an RSFont one field at a time; asUntyped gives the runtime a view that steps through
     * fields 0 to 10 in order, and dispose returns the finished font only after done.
     */
    public static class Constr
    {
        /**
         * Index of the next field to be opened or skipped; the field currently being built is next
         * - 1.
         */
        private int next = 0;
        /**
         * Set by done and checked by dispose, so a font cannot be taken out before every field has
         * been handled.
         */
        private boolean isDone = false;

        /**
         * Each ...ConstrOrNull holds the sub-constructor of a field that was opened and not yet
         * collected; it stays null for a field that was skipped with its default.
         */
        private SimpleConstr fontNameConstrOrNull = null;
        private Length.Constr fontSizeConstrOrNull = null;
        private Length.Constr densityConstrOrNull = null;
        private Color.Constr colorConstrOrNull = null;
        private Color.Constr bgColorConstrOrNull = null;
        private SimpleConstr boldConstrOrNull = null;
        private SimpleConstr italicConstrOrNull = null;
        private Strike.Constr strikeConstrOrNull = null;
        private SubSup.Constr subSupConstrOrNull = null;
        private Underline.Constr underlineConstrOrNull = null;
        private Shade.Constr shadeConstrOrNull = null;

        /**
         * Finished field values, filled either by collecting a sub-constructor or by
         * skipNextDefField, then passed to create by dispose.
         */
        private String fontNameVal;
        private Length fontSizeVal;
        private Length densityVal;
        private Color colorVal;
        private Color bgColorVal;
        private boolean boldVal;
        private boolean italicVal;
        private Strike strikeVal;
        private SubSup subSupVal;
        private Underline underlineVal;
        private Shade shadeVal;

        /**
         * Private, so instances come only from RSFont.constructor.
         */
        private Constr()
        {
        }

        /**
         * Each call returns a new view, but all views share this Constr's state, so they all
         * advance the same cursor.
         */
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                // Collects the value of field next - 1 before the cursor moves on, because the
                // runtime fills a sub-constructor only after it has been returned.
                private void disposePrevious()
                {
                switch (next - 1)
                {
                    // Index -1 means no field has been started yet, so there is nothing to
                    // collect.
                    case -1:
                        break;
                    // fontName and fontSize cannot be skipped, so their sub-constructor must have
                    // been opened; errN is applied to it before it is read.
                    case 0:
                    {
                        SchemaException.errN(fontNameConstrOrNull);
                        fontNameVal = fontNameConstrOrNull.dispose().asString();
                        fontNameConstrOrNull = null;
                        break;
                    }
                    case 1:
                    {
                        SchemaException.errN(fontSizeConstrOrNull);
                        fontSizeVal = fontSizeConstrOrNull.dispose();
                        fontSizeConstrOrNull = null;
                        break;
                    }
                    // From index 2 on, a null sub-constructor means the field was skipped, and its
                    // value was already written by skipNextDefField.
                    case 2:
                    {
                        if(densityConstrOrNull != null)
                        {
                            densityVal = densityConstrOrNull.dispose();
                            densityConstrOrNull = null;
                        }
                        break;
                    }
                    case 3:
                    {
                        if(colorConstrOrNull != null)
                        {
                            colorVal = colorConstrOrNull.dispose();
                            colorConstrOrNull = null;
                        }
                        break;
                    }
                    case 4:
                    {
                        if(bgColorConstrOrNull != null)
                        {
                            bgColorVal = bgColorConstrOrNull.dispose();
                            bgColorConstrOrNull = null;
                        }
                        break;
                    }
                    case 5:
                    {
                        if(boldConstrOrNull != null)
                        {
                            // The boolean fields read their value out of the SimpleVal that the
                            // SimpleConstr yields.
                            boldVal = boldConstrOrNull.dispose().asBool();
                            boldConstrOrNull = null;
                        }
                        break;
                    }
                    case 6:
                    {
                        if(italicConstrOrNull != null)
                        {
                            italicVal = italicConstrOrNull.dispose().asBool();
                            italicConstrOrNull = null;
                        }
                        break;
                    }
                    case 7:
                    {
                        if(strikeConstrOrNull != null)
                        {
                            strikeVal = strikeConstrOrNull.dispose();
                            strikeConstrOrNull = null;
                        }
                        break;
                    }
                    case 8:
                    {
                        if(subSupConstrOrNull != null)
                        {
                            subSupVal = subSupConstrOrNull.dispose();
                            subSupConstrOrNull = null;
                        }
                        break;
                    }
                    case 9:
                    {
                        if(underlineConstrOrNull != null)
                        {
                            underlineVal = underlineConstrOrNull.dispose();
                            underlineConstrOrNull = null;
                        }
                        break;
                    }
                    case 10:
                    {
                        if(shadeConstrOrNull != null)
                        {
                            shadeVal = shadeConstrOrNull.dispose();
                            shadeConstrOrNull = null;
                        }
                        break;
                    }
                    // Unreachable while next stays within 0 to 11, since done and the field
                    // methods stop the cursor at 11.
                    default: throw SchemaException.err();
                }
                }
                // Collects the previous field, then opens a sub-constructor for field next and
                // advances it; the first call, for example, sees next = 0, collects nothing, opens
                // the fontName SimpleConstr and leaves next at 1.
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // The post-increment moves the cursor even if the returned sub-constructor is
                    // never filled; disposePrevious then collects it from the next call or from
                    // done.
                    switch (next++)
                    {
                    case 0:
                    {
                        fontNameConstrOrNull = SimpleConstr.create();
                        return fontNameConstrOrNull;
                    }
                    case 1:
                    {
                        // Structured fields hand back their own constructor's untyped view, while
                        // the Length.Constr itself is kept so the typed value can be collected.
                        fontSizeConstrOrNull = Length.constructor();
                        return fontSizeConstrOrNull.asUntyped();
                    }
                    case 2:
                    {
                        densityConstrOrNull = Length.constructor();
                        return densityConstrOrNull.asUntyped();
                    }
                    case 3:
                    {
                        colorConstrOrNull = Color.constructor();
                        return colorConstrOrNull.asUntyped();
                    }
                    case 4:
                    {
                        bgColorConstrOrNull = Color.constructor();
                        return bgColorConstrOrNull.asUntyped();
                    }
                    case 5:
                    {
                        boldConstrOrNull = SimpleConstr.create();
                        return boldConstrOrNull;
                    }
                    case 6:
                    {
                        italicConstrOrNull = SimpleConstr.create();
                        return italicConstrOrNull;
                    }
                    case 7:
                    {
                        strikeConstrOrNull = Strike.constructor();
                        return strikeConstrOrNull.asUntyped();
                    }
                    case 8:
                    {
                        subSupConstrOrNull = SubSup.constructor();
                        return subSupConstrOrNull.asUntyped();
                    }
                    case 9:
                    {
                        underlineConstrOrNull = Underline.constructor();
                        return underlineConstrOrNull.asUntyped();
                    }
                    case 10:
                    {
                        shadeConstrOrNull = Shade.constructor();
                        return shadeConstrOrNull.asUntyped();
                    }
                    // A twelfth call has no field to open and throws, after the cursor has still
                    // advanced.
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field of this type is optional, so any call throws, after collecting the
                // previous field and advancing the cursor.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++)
                    {
                    default:
                        throw SchemaException.err();
                    }
                }
                // Stores the default for field next without opening a sub-constructor, so
                // disposePrevious later finds null and keeps that value.
                public void skipNextDefField()
                {
                    disposePrevious();
                    switch (next++)
                    {
                    case 2:
                    {
                        densityVal = DEFAULT_DENSITY_VALUE;
                        break;
                    }
                    case 3:
                    {
                        colorVal = DEFAULT_COLOR_VALUE;
                        break;
                    }
                    case 4:
                    {
                        bgColorVal = DEFAULT_BGCOLOR_VALUE;
                        break;
                    }
                    case 5:
                    {
                        boldVal = DEFAULT_BOLD_VALUE;
                        break;
                    }
                    case 6:
                    {
                        italicVal = DEFAULT_ITALIC_VALUE;
                        break;
                    }
                    case 7:
                    {
                        strikeVal = DEFAULT_STRIKE_VALUE;
                        break;
                    }
                    case 8:
                    {
                        subSupVal = DEFAULT_SUBSUP_VALUE;
                        break;
                    }
                    case 9:
                    {
                        underlineVal = DEFAULT_UNDERLINE_VALUE;
                        break;
                    }
                    case 10:
                    {
                        shadeVal = DEFAULT_SHADE_VALUE;
                        break;
                    }
                    // Indexes 0 and 1 have no default, so skipping fontName or fontSize throws, as
                    // does any index past 10.
                    default:
                        throw SchemaException.err();
                    }
                }
                // Requires the cursor at 11, meaning all eleven fields were opened or skipped,
                // then collects the last one (index 10); a second call fails the isDone check.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 11);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Goes through create, so the collected values get the same null checks as a direct build;
         * calling it before done fails the isDone check.
         */
        public RSFont dispose()
        {
            SchemaException.ensure(isDone);
            return RSFont.create(fontNameVal, fontSizeVal, densityVal, colorVal, bgColorVal, boldVal, italicVal, strikeVal, subSupVal, underlineVal, shadeVal);
        }
    }

    /**
     * Each call returns a new, independent builder starting at field 0.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }

}
