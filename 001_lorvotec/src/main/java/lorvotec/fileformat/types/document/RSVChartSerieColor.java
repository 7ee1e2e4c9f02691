/*
 * Holds an immutable pairing of an RSChartSerieColor with an isAlpha flag and exposes it to the
 * schema runtime in both directions. For reading, schemaStructTrav presents the two values as
 * struct fields 0 and 1. For building, Constr's untyped view accepts the same fields in the same
 * order and then yields an instance through create. Setters return a new instance rather than
 * changing the receiver, so the lazily cached hash stays valid for the object's whole life.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartSerieColor extends SchemaTraverser
    implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    
    
    public static final String TYPE_NAME = "RSVChartSerieColor";

    private static  final int TYPE_HASH = -948421936;

    /**
     * Zero means not yet computed; hashCode stores TYPE_HASH instead of a computed zero, so the
     * cache is filled at most once.
     */
    private int hash = 0;

    private final RSChartSerieColor color;
    private final boolean isAlpha;

    private RSVChartSerieColor(RSChartSerieColor color,
                               boolean isAlpha) {
        this.color   = color;
        this.isAlpha = isAlpha;
    }

    /**
     * The private constructor does no checking, so color is validated here and in setColor;
     * Constr.dispose also ends up here.
     */
    public static RSVChartSerieColor create(RSChartSerieColor color,
                                            boolean isAlpha) {
        SchemaException.ensure(color != null);
        SchemaException.ensure(true);
        return new RSVChartSerieColor(color, isAlpha);
    }

    
    public RSChartSerieColor getColor() {
        return color;
    }
    
    public boolean getIsAlpha() {
        return isAlpha;
    }
    
    
    public RSVChartSerieColor setColor(RSChartSerieColor color) {
        SchemaException.ensure(color != null);
        return new RSVChartSerieColor(color, isAlpha);
    }
    
    public RSVChartSerieColor setIsAlpha(boolean isAlpha) {
        SchemaException.ensure(true);
        return new  RSVChartSerieColor(color, isAlpha);
    }

    public boolean equals (Object obj) {
        return obj instanceof RSVChartSerieColor &&
               eq((RSVChartSerieColor) obj);
    }

    /**
     * Compares field by field, with the color delegated to RSChartSerieColor.eq; the identity test
     * returns early when an instance is compared with itself.
     */
    public boolean eq (RSVChartSerieColor obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqColor(this, obj) &&
               eqIsAlpha(this, obj);
    }

    private static boolean eqColor(RSVChartSerieColor o1,
                                   RSVChartSerieColor o2) {
        RSChartSerieColor f1 = o1.getColor();
        RSChartSerieColor f2 = o2.getColor();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIsAlpha(RSVChartSerieColor o1,
                                     RSVChartSerieColor o2) {
        boolean f1 = o1.getIsAlpha();
        boolean f2 = o2.getIsAlpha();
        return f1 == f2;
    }

    /**
     * Produces text such as {color=<color's toString>, isAlpha=true}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("color=");
        out.append(getColor());
        out.append(", ");
        out.append("isAlpha=");
        out.append(getIsAlpha());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each field into TYPE_HASH: the color hash shifted by a constant, and one of two
     * constants chosen by the flag. Instances equal under eq therefore hash alike. color is
     * dereferenced directly because create and setColor reject null.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= color.hashCode() - 1610449901;
            h ^= isAlpha ? -349356284 : 349356283;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indices follow constructor order: 0 hands out the color itself as a nested traverser,
     * and 1 wraps isAlpha as a simple boolean. No field has a default, so isDefault answers false
     * for both.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return getColor();
                case 1: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createBool(getIsAlpha());
                    }
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Every StructConstr returned by asUntyped shares next, isDone and the per-field slots held
     * here. A field's sub-constructor is turned into a value only when the following field is
     * opened or done is called.
     */
    public static class Constr {

        /**
         * Index of the next field to open; next - 1 is the field whose sub-constructor may still
         * be pending.
         */
        private int next = 0;
        private boolean isDone = false;

        private RSChartSerieColor.Constr colorConstrOrNull      = null;
        private SimpleConstr            isAlphaConstrOrNull     = null;

        private RSChartSerieColor colorVal;
        private boolean           isAlphaVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field opened last, then clears its slot. With next = 1 the color
                // constructor is disposed into colorVal; with next = 2 the boolean is read from
                // the simple constructor.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(colorConstrOrNull);
                        colorVal         = colorConstrOrNull.dispose();
                        colorConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(isAlphaConstrOrNull);
                        isAlphaVal        = isAlphaConstrOrNull.dispose().asBool();
                        isAlphaConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Call once per field in index order. The first call finishes nothing (next - 1 is
                // -1) and opens the color. The second finishes the color and opens the boolean,
                // and a third throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++) {
                    case 0:
                        colorConstrOrNull = RSChartSerieColor.constructor();
                        return colorConstrOrNull.asUntyped();
                    case 1:
                        isAlphaConstrOrNull = SimpleConstr.create();
                        return isAlphaConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // No field here is optional, so this always throws, after finishing the previous
                // field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // No field has a default, so skipping one throws at once.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                // Requires a first call with both fields opened; disposing here is what turns the
                // isAlpha constructor into isAlphaVal.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create rechecks that colorVal is non-null.
         */
        public RSVChartSerieColor dispose() {
            SchemaException.ensure(isDone);
            return RSVChartSerieColor.create(colorVal, isAlphaVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
