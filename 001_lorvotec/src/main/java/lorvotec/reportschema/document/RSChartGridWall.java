/*
 * Holds an immutable pair of a wall fill and a border line style, and exposes it to the schema
 * runtime both for reading and for building. Instances come only from create, whose null checks
 * every setter repeats, so each change yields a new object. The struct traverser reads the fields
 * by index, and Constr assembles a value from nested sub-constructors in the same index order:
 * fillColor at 0, lineStyle at 1. A builder's untyped view must get nextFieldConstr twice and then
 * done before dispose can return the finished value.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * The grid wall style property.
 */
public class RSChartGridWall extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;


    public static final String
        TYPE_NAME = "RSChartGridWall";


    /**
     * Seed for hashCode, so that this type's hashes start from a value of their own.
     */
    private final static int
        TYPE_HASH = 148214637;


    /**
     * Lazily cached hash, where 0 means not yet computed; the object is otherwise immutable, so
     * the cache stays valid once set.
     */
    private int
        hash = 0;


    // Instance fields

    /**
     * The method used to fill the wall.
     */
    private final RSChartWallColor
        fillColor;
    /**
     * The style used to draw the border of the wall.
     */
    private final RSBorderLine
        lineStyle;


    // Instance constructor

    private RSChartGridWall(RSChartWallColor fillColor, RSBorderLine lineStyle)
    {
        this.fillColor = fillColor;
        this.lineStyle = lineStyle;
    }


    // Instance creator

    /**
     * The grid wall style property.
     * @param fillColor
     *     The method used to fill the wall.
     * @param lineStyle
     *     The style used to draw the border of the wall.
     */
    public static RSChartGridWall create(RSChartWallColor fillColor, RSBorderLine lineStyle)
    {
        // The same checks run again in Constr.dispose, because it builds its result through this
        // method.
        SchemaException.ensure(fillColor != null);
        SchemaException.ensure(lineStyle != null);

        return new RSChartGridWall(fillColor, lineStyle);
    }


    // Instance accessors

    /**
     * The method used to fill the wall.
     */
    public RSChartWallColor getFillColor()
    {
        return fillColor;
    }


    /**
     * The style used to draw the border of the wall.
     */
    public RSBorderLine getLineStyle()
    {
        return lineStyle;
    }


    /**
     * Returns a copy of this value but for {@link #fillColor}.
     */
    public RSChartGridWall setFillColor(RSChartWallColor fillColor)
    {
        SchemaException.ensure(fillColor != null);

        return new RSChartGridWall(fillColor, lineStyle);
    }


    /**
     * Returns a copy of this value but for {@link #lineStyle}.
     */
    public RSChartGridWall setLineStyle(RSBorderLine lineStyle)
    {
        SchemaException.ensure(lineStyle != null);

        return new RSChartGridWall(fillColor, lineStyle);
    }


    // Struct equals

    public boolean equals(Object obj)
    {
        // Any other type, including null, fails the instanceof test, so eq only sees an
        // RSChartGridWall.
        return obj instanceof RSChartGridWall && eq((RSChartGridWall) obj);
    }

    public boolean eq(RSChartGridWall obj)
    {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        // The identity check above skips the field comparisons when both sides are the same
        // object.
        return
            eqFillColor(this, obj) &&
            eqLineStyle(this, obj);
    }

    private static boolean eqFillColor(RSChartGridWall o1, RSChartGridWall o2)
    {
        RSChartWallColor f1 = o1.getFillColor();
        RSChartWallColor f2 = o2.getFillColor();

        // The two sides match when both are null, or when both are present and agree by the field
        // type's own eq.
        return
            f1 == null ? f2 == null : 
            f2 != null && f1.eq(f2);
    }

    private static boolean eqLineStyle(RSChartGridWall o1, RSChartGridWall o2)
    {
        RSBorderLine f1 = o1.getLineStyle();
        RSBorderLine f2 = o2.getLineStyle();

        return
            f1 == null ? f2 == null : 
            f2 != null && f1.eq(f2);
    }


    // Struct toString

    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("fillColor=");
        out.append(getFillColor());
        out.append(", ");
        out.append("lineStyle=");
        out.append(getLineStyle());

        out.append("}");

        return out.toString();
    }


    // Struct hash

    public int hashCode()
    {
        // The value is computed on the first call and then reused.
        if (hash == 0)
        {
            int h = TYPE_HASH;

            h ^= fillColor.hashCode() + -378161072;
            h ^= lineStyle.hashCode() + -1043412275;
            // A result of 0 is replaced by TYPE_HASH, so the cache never holds 0 and the value is
            // not recomputed on every call.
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
            // Field indexes match the order that Constr fills: 0 is fillColor, 1 is lineStyle, and
            // any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex)
                {
                    case 0:
                    {
                        return getFillColor();
                    }
                    case 1:
                    {
                        return getLineStyle();
                    }
                    default:
                    {
                        throw SchemaException.err();
                    }
                }
            }

            // Neither field has a default, so no index reports one.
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
         * Index of the next field to hand out; its value minus one is the field whose
         * sub-constructor is still open.
         */
        private int
            next = 0;
        private boolean
            isDone = false;
        private RSChartWallColor.Constr
            fillColorConstrOrNull = null;
        private RSBorderLine.Constr
            lineStyleConstrOrNull = null;
        private RSChartWallColor
            fillColorVal;
        private RSBorderLine
            lineStyleVal;


        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                // Takes the finished value out of the field most recently handed out, stores it in
                // the matching Val field, and clears the sub-constructor.
                private void disposePrevious()
                {
                    // On the first call next is 0, so the case is -1 and there is nothing to
                    // collect yet.
                    switch (next - 1)
                    {
                        case -1:
                        {
                            break;
                        }
                        case 0:
                        {
                            SchemaException.errN(fillColorConstrOrNull);
                            fillColorVal = fillColorConstrOrNull.dispose();
                            fillColorConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            SchemaException.errN(lineStyleConstrOrNull);
                            lineStyleVal = lineStyleConstrOrNull.dispose();
                            lineStyleConstrOrNull = null;
                            break;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                // Closes the previous field before opening the next one. For example, the second
                // call collects fillColorVal from index 0, moves next from 1 to 2, and returns the
                // lineStyle builder.
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // The post-increment chooses the current field and advances next in one step;
                    // a third call reaches default and throws.
                    switch (next++)
                    {
                        case 0:
                        {
                            fillColorConstrOrNull = RSChartWallColor.constructor();
                            return fillColorConstrOrNull.asUntyped();
                        }
                        case 1:
                        {
                            lineStyleConstrOrNull = RSBorderLine.constructor();
                            return lineStyleConstrOrNull.asUntyped();
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                // Both fields are required, so the switch has only a default case and every
                // attempt to skip throws.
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

                // No field has a default value that could be skipped.
                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                // Closes the construction. The value of the last field is collected here, because
                // no further nextFieldConstr call will do it.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // next equals 2 only after both fields have been handed out, so done fails if
                    // a field was never started.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }


        /**
         * Produces the value only after done has collected both fields.
         */
        public RSChartGridWall dispose()
        {
            SchemaException.ensure(isDone);

            // Going through create applies the same null checks as direct construction.
            return RSChartGridWall.create(fillColorVal, lineStyleVal);
        }

    }


    public static final Constr constructor()
    {
        return new Constr();
    }

}
