/*
 * Represents an immutable grid wall style: a fill colour, a border line and a transparency flag.
 * The transparency flag is last and is the only field with a default. The schema runtime reads the
 * fields by index through schemaStructTrav. Constr builds an instance from fields given in that
 * same order and lets the final flag be skipped to take its default. Setters return fresh
 * instances, keeping the lazily cached hash consistent with the fields.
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

public class RSVGridWall extends SchemaTraverser
    implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    
    
    public static final String TYPE_NAME = "RSVGridWall";

    private static  final int TYPE_HASH = -891348091;

    /**
     * Zero marks the hash as not yet computed; a computed zero is stored as TYPE_HASH so later
     * calls reuse the cache.
     */
    private int hash = 0;

    private final RSVChartSerieColor fillColor;
    private final RSBorderLine lineStyle;
    private final boolean transparent;

    private RSVGridWall(RSVChartSerieColor fillColor,
                        RSBorderLine lineStyle,
                        boolean transparent) {
        this.fillColor   = fillColor;
        this.lineStyle   = lineStyle;
        this.transparent = transparent;
    }

    /**
     * The private constructor checks nothing, so this factory and the two object setters are where
     * null fillColor or lineStyle is rejected.
     */
    public static RSVGridWall create(RSVChartSerieColor fillColor,
                                     RSBorderLine lineStyle,
                                     boolean transparent) {
        SchemaException.ensure(fillColor != null);
        SchemaException.ensure(lineStyle != null);
        SchemaException.ensure(true);
        return new RSVGridWall(fillColor, lineStyle, transparent);
    }

    /**
     * Read by isDefault when traversing and by skipNextDefField when building, so a skipped flag
     * round-trips as default.
     */
    private static final boolean DEFAULT_TRANSPARENT_VALUE = false;
    
    
    public RSVChartSerieColor getFillColor() {
        return fillColor;
    }
    
    public RSBorderLine getLineStyle() {
        return lineStyle;
    }
    
    public boolean getTransparent() {
        return transparent;
    }
    
    
    public RSVGridWall setFillColor(RSVChartSerieColor fillColor) {
        SchemaException.ensure(fillColor != null);
        return new RSVGridWall(fillColor, lineStyle, transparent);
    }
    
    public RSVGridWall setLineStyle(RSBorderLine lineStyle) {
        SchemaException.ensure(lineStyle != null);
        return new RSVGridWall(fillColor, lineStyle, transparent);
    }
    
    public RSVGridWall setTransparent(boolean transparent) {
        SchemaException.ensure(true);
        return new RSVGridWall(fillColor, lineStyle, transparent);
    }

    public boolean equals (Object obj) {
        return obj instanceof RSVGridWall &&
               eq((RSVGridWall) obj);
    }

    /**
     * Compares fill colour, then line style, then the flag, stopping at the first mismatch. The
     * nested values are compared with their own eq.
     */
    public boolean eq (RSVGridWall obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqFillColor(this, obj) &&
               eqLineStyle(this, obj) &&
               eqTransparent(this, obj);
    }

    private static boolean eqFillColor(RSVGridWall o1,
                                       RSVGridWall o2) {
        RSVChartSerieColor f1 = o1.getFillColor();
        RSVChartSerieColor f2 = o2.getFillColor();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqLineStyle(RSVGridWall o1,
                                       RSVGridWall o2) {
        RSBorderLine f1 = o1.getLineStyle();
        RSBorderLine f2 = o2.getLineStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqTransparent(RSVGridWall o1,
                                         RSVGridWall o2) {
        boolean f1 = o1.getTransparent();
        boolean f2 = o2.getTransparent();
        return f1 == f2;
    }

    /**
     * Produces text such as {fillColor={color=..., isAlpha=false}, lineStyle=<line text>,
     * transparent=false}, since the fill colour prints through its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("fillColor=");
        out.append(getFillColor());
        out.append(", ");
        out.append("lineStyle=");
        out.append(getLineStyle());
        out.append(", ");
        out.append("transparent=");
        out.append(getTransparent());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each field into TYPE_HASH: the two nested hashes shifted by fixed offsets, then one of
     * two constants chosen by the flag. Equal walls under eq thus hash equally; fillColor and
     * lineStyle are dereferenced directly because creation rejects null for both.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= fillColor.hashCode() - 378161072;
            h ^= lineStyle.hashCode() - 1043412275;
            h ^= transparent ? 2065131010 : -2065131011;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Indices 0 and 1 return the nested fill colour and line style as their own traversers, index
     * 2 wraps transparent as a simple boolean, and any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return getFillColor();
                case 1: return getLineStyle();
                case 2: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createBool(getTransparent());
                    }
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                default: throw SchemaException.err();
                }
            }
            // Only index 2 can be default, and only when transparent is false, whether that value
            // came from a skip or was given explicitly.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                case 2: return DEFAULT_TRANSPARENT_VALUE == getTransparent();
                default: return false;
                }
            }
        };
    }

    /**
     * Builds a wall from fields delivered in index order through the StructConstr from asUntyped.
     * All such views share the counters and slots held here, and each field's sub-constructor is
     * drained when the following step or done runs.
     */
    public static class Constr {

        /**
         * Index of the next field to open or skip; the field at next - 1 may still have an
         * undrained sub-constructor.
         */
        private int next = 0;
        private boolean isDone = false;

        private RSVChartSerieColor.Constr fillColorConstrOrNull   = null;
        private RSBorderLine.Constr       lineStyleConstrOrNull   = null;
        private SimpleConstr              transparentConstrOrNull = null;

        private RSVChartSerieColor fillColorVal;
        private RSBorderLine       lineStyleVal;
        private boolean            transparentVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Drains the field handled last into its value slot and clears the slot. For index
                // 2 the null test covers the skipped case, where transparentVal already holds the
                // default and no constructor was created.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(fillColorConstrOrNull);
                        fillColorVal         = fillColorConstrOrNull.dispose();
                        fillColorConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(lineStyleConstrOrNull);
                        lineStyleVal         = lineStyleConstrOrNull.dispose();
                        lineStyleConstrOrNull = null;
                        break;
                    case 2:
                        if (transparentConstrOrNull != null) {
                            transparentVal        = transparentConstrOrNull.dispose().asBool();
                            transparentConstrOrNull = null;
                        }
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Each call drains the previous field and opens the next. For example, the first
                // call opens the fill colour, the second drains it and opens the line style, the
                // third drains that and opens the flag, and a fourth throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++) {
                    case 0:
                        fillColorConstrOrNull = RSVChartSerieColor.constructor();
                        return fillColorConstrOrNull.asUntyped();
                    case 1:
                        lineStyleConstrOrNull = RSBorderLine.constructor();
                        return lineStyleConstrOrNull.asUntyped();
                    case 2:
                        transparentConstrOrNull = SimpleConstr.create();
                        return transparentConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // No field here is optional, so this always throws, after draining the previous
                // field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Only the last field can be skipped. With next = 2, the line style is drained,
                // next becomes 3 and transparentVal is set to false; done then finds no
                // constructor at index 2 and keeps that value. At any other position it throws
                // with next already advanced.
                public void skipNextDefField() {
                    disposePrevious();
                    switch(next++) {
                    case 2:
                        transparentVal = DEFAULT_TRANSPARENT_VALUE;
                        return;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Requires all three fields handled and no earlier done; the drain here finishes
                // the flag when it was opened rather than skipped.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create rechecks that the fill colour and line style are present.
         */
        public RSVGridWall dispose() {
            SchemaException.ensure(isDone);
            return RSVGridWall.create(fillColorVal, lineStyleVal, transparentVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
