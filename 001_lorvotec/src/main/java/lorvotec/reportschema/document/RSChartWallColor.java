/*
 * Immutable pair of a Color and an isAlpha flag for a chart wall, whose setters return changed
 * copies instead of changing this instance. create and setColor reject a null color, so every
 * instance has one, and hashCode can call color.hashCode() directly. The struct traverser exposes
 * index 0 as the color and index 1 as the flag, wrapped in a simple bool value. Constr reads the
 * two fields back in that same order. It collects each sub-constructor's result when the next
 * field is requested or when done is called, and dispose passes the results to create.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartWallColor extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartWallColor";
    private static final int TYPE_HASH = 460705308;

    /**
     * Cached hash, where 0 means not yet computed; hashCode substitutes TYPE_HASH for a computed
     * 0, so the cache is never left unset after a call.
     */
    private int hash = 0;
    private final Color color;
    private final boolean isAlpha;

    private RSChartWallColor(Color color, boolean isAlpha) {
        this.color = color;
        this.isAlpha = isAlpha;
    }

    public static RSChartWallColor create(Color color, boolean isAlpha) {
        SchemaException.ensure(color != null);
        SchemaException.ensure(true);
        return new RSChartWallColor(color, isAlpha);
    }

    public Color getColor() {
        return color;
    }

    public boolean getIsAlpha() {
        return isAlpha;
    }

    /**
     * Returns a copy with the new color and the same flag; the copy recomputes its own hash.
     */
    public RSChartWallColor setColor(Color color) {
        SchemaException.ensure(color != null);
        return new RSChartWallColor(color, isAlpha);
    }

    public RSChartWallColor setIsAlpha(boolean isAlpha) {
        SchemaException.ensure(true);
        return new RSChartWallColor(color, isAlpha);
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSChartWallColor) && eq((RSChartWallColor) obj);
    }

    public boolean eq(RSChartWallColor obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Equal when both the colors are equal by Color.eq and the flags match; the same-reference
        // shortcut skips the field checks.
        return  eqColor(this, obj) && eqIsAlpha(this, obj);
    }

    private static boolean eqColor(RSChartWallColor o1, RSChartWallColor o2) {
        Color f1 = o1.getColor();
        Color f2 = o2.getColor();
        // The null branches never fire for instances built here, since a null color is rejected by
        // create and setColor.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqIsAlpha(RSChartWallColor o1, RSChartWallColor o2) {
        boolean f1 = o1.getIsAlpha();
        boolean f2 = o2.getIsAlpha();
        return (f1 == f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("color="); out.append(getColor()); out.append(", ");
        out.append("isAlpha="); out.append(getIsAlpha());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // The color is folded in first and the flag second, each with its own offset, and the
            // flag maps to one of two constants, so otherwise equal walls with different flags
            // hash differently.
            h ^= color.hashCode() - 1610449901;
            h ^= (isAlpha) ? -349356284 : 349356283;
            // A mix of exactly 0 is replaced with TYPE_HASH, which keeps 0 free as the
            // not-computed marker.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return 
            new StructTraverser() {
                // The index order here (0 color, 1 isAlpha) must match the order in which Constr
                // hands out its field constructors.
                public SchemaTraverser tryGetField(int fieldIndex) {
                    switch(fieldIndex) {
                        case 0: return getColor();
                        case 1: 
                            return new SchemaTraverser() {
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createBool(getIsAlpha());
                                }
                                public boolean schemaIsSimple() {
                                    return true;
                                }
                        };
                        default:
                            throw SchemaException.err();
                    }
                }

                // Neither field has a default value, so every index reports false.
                public boolean isDefault(int fieldIndex) {
                    return false;
                }
            };
    }

    public static class Constr {

        /**
         * Index of the next field to hand out; it reaches 2 once both fields have been requested.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Only the sub-constructor of the field handed out last is set; disposePrevious clears it
         * after reading its value.
         */
        private Color.Constr colorConstrOrNull = null;
        private SimpleConstr isAlphaConstrOrNull = null;

        private Color colorVal;
        private boolean isAlphaVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the previous field. Example: after the second nextFieldConstr, next is
                // 2, so case 1 turns the finished simple value into isAlphaVal through asBool;
                // with next at 0 there is nothing to collect.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1: return;
                        case 0: 
                            SchemaException.errN(colorConstrOrNull);
                            colorVal = colorConstrOrNull.dispose();
                            colorConstrOrNull = null;
                            return;
                        case 1: 
                            SchemaException.errN(isAlphaConstrOrNull);
                            isAlphaVal = isAlphaConstrOrNull.dispose().asBool();
                            isAlphaConstrOrNull = null;
                            return;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The old value of next picks the field, so the first call starts the color
                    // and the second starts the flag; a third call fails.
                    switch(next++) {
                        case 0: 
                            colorConstrOrNull = Color.constructor();
                            return colorConstrOrNull.asUntyped();
                        case 1: 
                            isAlphaConstrOrNull = SimpleConstr.create();
                            return isAlphaConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Neither field is optional, so this always fails, after the previous field has
                // been collected.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Both fields must have been handed out and done may run only once; its
                // disposePrevious collects isAlpha, which would otherwise stay pending.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create then rejects the result if no color was produced.
         */
        public RSChartWallColor dispose() {
            SchemaException.ensure(isDone);
            return RSChartWallColor.create(
                colorVal,
                isAlphaVal);
        }
    }

    /**
     * Schema field constr for type :RSChartWallColor.
     */
    public static final Constr constructor() {
            return new Constr();
    }
}
