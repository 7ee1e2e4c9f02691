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

/**
 * The data area corresponds to the area in a chart where the data is plotted.
 */
public class RSChartDataArea extends SchemaTraverser implements ImmObject
{
    /**
     * This type shares the document-wide schema instead of defining its own.
     */
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;


    public static final String
        TYPE_NAME = "RSChartDataArea";


    private final static int
        TYPE_HASH = 1618568340;


    /**
     * Cached hash code, where 0 means not yet computed; hashCode never stores 0, so a computed
     * value is never recalculated.
     */
    private int
        hash = 0;


    // Instance fields

    /**
     * The background of the chart data area as a fill style.
     */
    private final RSAreaFill
        background;
    /**
     * The style used to draw the horizontal gridline of the chart data area.
     */
    private final RSBorderLine
        hGridStyle;
    /**
     * The style used to draw the vertical gridline of the chart data area.
     */
    private final RSBorderLine
        vGridStyle;
    /**
     * If false, the horizontal gridline of the chart data area are not displayed.
     */
    private final boolean
        hGridVisible;
    /**
     * If false, the vertical gridline of the chart data area are not displayed.
     */
    private final boolean
        vGridVisible;


    // Instance constructor

    private RSChartDataArea(RSAreaFill background, RSBorderLine hGridStyle, RSBorderLine vGridStyle, boolean hGridVisible, boolean vGridVisible)
    {
        // Performs no checks; instances come only from create and the setters, which reject null
        // references, so the three object fields are never null.
        this.background = background;
        this.hGridStyle = hGridStyle;
        this.vGridStyle = vGridStyle;
        this.hGridVisible = hGridVisible;
        this.vGridVisible = vGridVisible;
    }


    // Instance creator

    /**
     * The data area corresponds to the area in a chart where the data is plotted.
     * @param background
     *     The background of the chart data area as a fill style.
     * @param hGridStyle
     *     The style used to draw the horizontal gridline of the chart data area.
     * @param vGridStyle
     *     The style used to draw the vertical gridline of the chart data area.
     * @param hGridVisible
     *     If false, the horizontal gridline of the chart data area are not displayed.
     * @param vGridVisible
     *     If false, the vertical gridline of the chart data area are not displayed.
     */
    public static RSChartDataArea create(RSAreaFill background, RSBorderLine hGridStyle, RSBorderLine vGridStyle, boolean hGridVisible, boolean vGridVisible)
    {
        // The two boolean flags cannot be null, so only the object fields are checked.
        SchemaException.ensure(background != null);
        SchemaException.ensure(hGridStyle != null);
        SchemaException.ensure(vGridStyle != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        // The other creation paths, the setters and Constr.dispose, also enforce these null checks
        // before reaching the private constructor.
        return new RSChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
    }


    // Instance accessors

    /**
     * The background of the chart data area as a fill style.
     */
    public RSAreaFill getBackground()
    {
        return background;
    }


    /**
     * The style used to draw the horizontal gridline of the chart data area.
     */
    public RSBorderLine getHGridStyle()
    {
        return hGridStyle;
    }


    /**
     * The style used to draw the vertical gridline of the chart data area.
     */
    public RSBorderLine getVGridStyle()
    {
        return vGridStyle;
    }


    /**
     * If false, the horizontal gridline of the chart data area are not displayed.
     */
    public boolean getHGridVisible()
    {
        return hGridVisible;
    }


    /**
     * If false, the vertical gridline of the chart data area are not displayed.
     */
    public boolean getVGridVisible()
    {
        return vGridVisible;
    }


    /**
     * Returns a copy of this value but for {@link #background}.
     */
    public RSChartDataArea setBackground(RSAreaFill background)
    {
        // This value is immutable, so the setter builds a new instance and leaves this one
        // unchanged, including its cached hash.
        SchemaException.ensure(background != null);

        return new RSChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
    }


    /**
     * Returns a copy of this value but for {@link #hGridStyle}.
     */
    public RSChartDataArea setHGridStyle(RSBorderLine hGridStyle)
    {
        SchemaException.ensure(hGridStyle != null);

        return new RSChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
    }


    /**
     * Returns a copy of this value but for {@link #vGridStyle}.
     */
    public RSChartDataArea setVGridStyle(RSBorderLine vGridStyle)
    {
        SchemaException.ensure(vGridStyle != null);

        return new RSChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
    }


    /**
     * Returns a copy of this value but for {@link #hGridVisible}.
     */
    public RSChartDataArea setHGridVisible(boolean hGridVisible)
    {
        SchemaException.ensure(true);

        return new RSChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
    }


    /**
     * Returns a copy of this value but for {@link #vGridVisible}.
     */
    public RSChartDataArea setVGridVisible(boolean vGridVisible)
    {
        SchemaException.ensure(true);

        return new RSChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
    }


    // Struct equals

    public boolean equals(Object obj)
    {
        // A subclass or any other type is never equal; field comparison is done by eq.
        return obj instanceof RSChartDataArea && eq((RSChartDataArea) obj);
    }

    public boolean eq(RSChartDataArea obj)
    {
        // The null check is needed because eq is public and may be called directly without going
        // through equals.
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        // Fields are compared in declaration order, and the first difference ends the comparison.
        return
            eqBackground(this, obj) &&
            eqHGridStyle(this, obj) &&
            eqVGridStyle(this, obj) &&
            eqHGridVisible(this, obj) &&
            eqVGridVisible(this, obj);
    }

    private static boolean eqBackground(RSChartDataArea o1, RSChartDataArea o2)
    {
        RSAreaFill f1 = o1.getBackground();
        RSAreaFill f2 = o2.getBackground();

        // This comparison tolerates null on either side, although the fields are never null after
        // create.
        return
            f1 == null ? f2 == null : 
            f2 != null && f1.eq(f2);
    }

    private static boolean eqHGridStyle(RSChartDataArea o1, RSChartDataArea o2)
    {
        RSBorderLine f1 = o1.getHGridStyle();
        RSBorderLine f2 = o2.getHGridStyle();

        return
            f1 == null ? f2 == null : 
            f2 != null && f1.eq(f2);
    }

    private static boolean eqVGridStyle(RSChartDataArea o1, RSChartDataArea o2)
    {
        RSBorderLine f1 = o1.getVGridStyle();
        RSBorderLine f2 = o2.getVGridStyle();

        return
            f1 == null ? f2 == null : 
            f2 != null && f1.eq(f2);
    }

    private static boolean eqHGridVisible(RSChartDataArea o1, RSChartDataArea o2)
    {
        boolean f1 = o1.getHGridVisible();
        boolean f2 = o2.getHGridVisible();

        return
            f1 == f2;
    }

    private static boolean eqVGridVisible(RSChartDataArea o1, RSChartDataArea o2)
    {
        boolean f1 = o1.getVGridVisible();
        boolean f2 = o2.getVGridVisible();

        return
            f1 == f2;
    }


    // Struct toString

    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("background=");
        out.append(getBackground());
        out.append(", ");
        out.append("hGridStyle=");
        out.append(getHGridStyle());
        out.append(", ");
        out.append("vGridStyle=");
        out.append(getVGridStyle());
        out.append(", ");
        out.append("hGridVisible=");
        out.append(getHGridVisible());
        out.append(", ");
        out.append("vGridVisible=");
        out.append(getVGridVisible());

        out.append("}");

        return out.toString();
    }


    // Struct hash

    public int hashCode()
    {
        // Hashing is lazy because the value cannot change after construction.
        if (hash == 0)
        {
            int h = TYPE_HASH;

            // The fields are dereferenced without a null check, which relies on create and the
            // setters having rejected null. Each field adds its own constant, so equal hGridStyle
            // and vGridStyle hashes do not cancel under XOR.
            h ^= background.hashCode() + 868316798;
            h ^= hGridStyle.hashCode() + -2078608429;
            h ^= vGridStyle.hashCode() + -534830203;
            // The true and false constants are bitwise complements of each other (~1959052820 ==
            // -1959052821), so flipping the flag changes every bit of this term.
            h ^= hGridVisible ? 1959052820 : -1959052821;
            h ^= vGridVisible ? -528756410 : 528756409;
            // A result of exactly 0 is replaced by TYPE_HASH so that 0 keeps meaning "not
            // computed".
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }


    // Struct traversers

    public boolean schemaIsStruct()
    {
        return true;
    }

    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // Field indices 0 to 4 follow declaration order and must match the order used by
                // Constr.nextFieldConstr. Any other index throws.
                switch (fieldIndex)
                {
                    case 0:
                    {
                        return getBackground();
                    }
                    case 1:
                    {
                        return getHGridStyle();
                    }
                    case 2:
                    {
                        return getVGridStyle();
                    }
                    case 3:
                    {
                        // A primitive boolean is not a traverser, so it is wrapped in a
                        // simple-value traverser that reads the flag when asked.
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createBool(getHGridVisible());
                            }

                            public boolean schemaIsSimple()
                            {
                                return true;
                            }
                        };
                    }
                    case 4:
                    {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createBool(getVGridVisible());
                            }

                            public boolean schemaIsSimple()
                            {
                                return true;
                            }
                        };
                    }
                    default:
                    {
                        throw SchemaException.err();
                    }
                }
            }

            // No field of this struct has a default value.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }


    // Struct constructors

    public static class Constr
    {
        /**
         * next is the index of the next field to start. The sub-constructor for field next-1 stays
         * open until the following call closes it.
         */
        private int
            next = 0;
        private boolean
            isDone = false;
        private RSAreaFill.Constr
            backgroundConstrOrNull = null;
        private RSBorderLine.Constr
            hGridStyleConstrOrNull = null;
        private RSBorderLine.Constr
            vGridStyleConstrOrNull = null;
        private SimpleConstr
            hGridVisibleConstrOrNull = null;
        private SimpleConstr
            vGridVisibleConstrOrNull = null;
        /**
         * These values hold the finished fields until dispose passes them to create.
         */
        private RSAreaFill
            backgroundVal;
        private RSBorderLine
            hGridStyleVal;
        private RSBorderLine
            vGridStyleVal;
        private boolean
            hGridVisibleVal;
        private boolean
            vGridVisibleVal;


        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                private void disposePrevious()
                {
                    // Finishes the field started by the previous call and stores its value. Case
                    // -1 means no field has been started yet.
                    switch (next - 1)
                    {
                        case -1:
                        {
                            break;
                        }
                        case 0:
                        {
                            SchemaException.errN(backgroundConstrOrNull);
                            backgroundVal = backgroundConstrOrNull.dispose();
                            backgroundConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            SchemaException.errN(hGridStyleConstrOrNull);
                            hGridStyleVal = hGridStyleConstrOrNull.dispose();
                            hGridStyleConstrOrNull = null;
                            break;
                        }
                        case 2:
                        {
                            SchemaException.errN(vGridStyleConstrOrNull);
                            vGridStyleVal = vGridStyleConstrOrNull.dispose();
                            vGridStyleConstrOrNull = null;
                            break;
                        }
                        case 3:
                        {
                            SchemaException.errN(hGridVisibleConstrOrNull);
                            // A boolean field is built as a simple value and read back with
                            // asBool.
                            hGridVisibleVal = hGridVisibleConstrOrNull.dispose().asBool();
                            hGridVisibleConstrOrNull = null;
                            break;
                        }
                        case 4:
                        {
                            SchemaException.errN(vGridVisibleConstrOrNull);
                            vGridVisibleVal = vGridVisibleConstrOrNull.dispose().asBool();
                            vGridVisibleConstrOrNull = null;
                            break;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                public UntypedConstr nextFieldConstr()
                {
                    // The previous field must be closed before next advances, because
                    // disposePrevious finds that field through next-1.
                    disposePrevious();
                    switch (next++)
                    {
                        case 0:
                        {
                            backgroundConstrOrNull = RSAreaFill.constructor();
                            return backgroundConstrOrNull.asUntyped();
                        }
                        case 1:
                        {
                            hGridStyleConstrOrNull = RSBorderLine.constructor();
                            return hGridStyleConstrOrNull.asUntyped();
                        }
                        case 2:
                        {
                            vGridStyleConstrOrNull = RSBorderLine.constructor();
                            return vGridStyleConstrOrNull.asUntyped();
                        }
                        case 3:
                        {
                            hGridVisibleConstrOrNull = SimpleConstr.create();
                            return hGridVisibleConstrOrNull;
                        }
                        case 4:
                        {
                            vGridVisibleConstrOrNull = SimpleConstr.create();
                            return vGridVisibleConstrOrNull;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                // Every field is required, so any call ends in an exception, but only after the
                // previous field has been closed and next has advanced.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++)
                    {
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                // No field has a default, so this always throws.
                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                // Valid only once, and only after all five fields have been started (next == 5).
                // It closes the last field, index 4.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
            };
        }


        /**
         * Allowed only after done. Going through create applies the same null checks as direct
         * construction.
         */
        public RSChartDataArea dispose()
        {
            SchemaException.ensure(isDone);

            return RSChartDataArea.create(backgroundVal, hGridStyleVal, vGridStyleVal, hGridVisibleVal, vGridVisibleVal);
        }

    }


    /**
     * Returns a fresh builder with next at 0. A builder is used for one struct, since done refuses
     * a second call.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }

}
