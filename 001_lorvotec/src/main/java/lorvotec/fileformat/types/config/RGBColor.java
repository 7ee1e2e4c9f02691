/*
 * Holds an immutable red, green and blue triple of ints and hands it to the schema runtime in both
 * directions. schemaStructTrav reads the three fields out as simple int values in the order r, g,
 * b. The nested Constr builds a new instance from three field constructors that are filled in that
 * same order. The setters return fresh copies instead of changing the object, so the cached hash
 * stays valid. Equality and hashing look at the three ints only.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RGBColor extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "RGBColor";
    /**
     * Seed for hashCode; each channel is mixed into it.
     */
    private static final int TYPE_HASH = 1719592630;
    /**
     * Lazily computed hash, where 0 means not yet computed. This is why hashCode never stores 0.
     */
    private int hash = 0;
    private final int r, g, b;

    private RGBColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
    public static RGBColor create(int r, int g, int b) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new RGBColor(r, g, b);
    }


    public int getR() {
        return r;
    }
    public int getG() {
        return g;
    }
    public int getB() {
        return b;
    }


    /**
     * Returns a new color with only r replaced and leaves the receiver unchanged. For example,
     * {r=1, g=2, b=3}.setR(9) gives {r=9, g=2, b=3} while the original still reads r=1.
     */
    public RGBColor setR(int r) {
        SchemaException.ensure(true);
        return new RGBColor(r, g, b);
    }
    public RGBColor setG(int g) {
        SchemaException.ensure(true);
        return new RGBColor(r, g, b);
    }
    public RGBColor setB(int b) {
        SchemaException.ensure(true);
        return new RGBColor(r, g, b);
    }


    public boolean equals(Object obj) {
        return (obj instanceof RGBColor) && eq((RGBColor)obj);
    }
    /**
     * Returns false for null and true at once for the same reference; otherwise all three channels
     * must match. equals reaches this only through instanceof, which already excludes null.
     */
    public boolean eq(RGBColor obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return (eqR(this, obj)) && (eqG(this, obj)) && (eqB(this, obj));
    }


    private static boolean eqR(RGBColor first, RGBColor second) {
        int valueFirst = first.getR();
        int valueSecond = second.getR();
        return (valueFirst == valueSecond);
    }
    private static boolean eqG(RGBColor first, RGBColor second) {
        int valueFirst = first.getG();
        int valueSecond = second.getG();
        return (valueFirst == valueSecond);
    }
    private static boolean eqB(RGBColor first, RGBColor second) {
        int valueFirst = first.getB();
        int valueSecond = second.getB();
        return (valueFirst == valueSecond);
    }


    /**
     * Renders as {r=.., g=.., b=..}, for example {r=255, g=0, b=10}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("r=" + getR());
        out.append(", ");
        out.append("g=" + getG());
        out.append(", ");
        out.append("b=" + getB());
        out.append("}");
        return out.toString();
    }


    /**
     * XORs the seed with each channel, each offset by its own constant, and caches the result in
     * hash. The fields are final, so the cached value never needs resetting.
     */
    public int hashCode() {

        if (hash == 0) {
            int h = TYPE_HASH;

            h ^= r - 874699486;

            h ^= g - 874699497;

            h ^= b - 874699502;


            // A computed 0 would read as 'not yet computed' and force a recomputation on every
            // call, so TYPE_HASH is stored instead.
            if (0 == h)
                hash = TYPE_HASH;
            else
                hash = h;

        }
        return hash;
    }


    public boolean schemaIsStruct() { return true; }
    /**
     * Field index 0, 1 and 2 map to r, g and b, and any other index throws. Each call builds a
     * fresh traverser that reads this color's values. isDefault always reports false because no
     * field has a default.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(RGBColor.this.getR());
                            }
                            public boolean schemaIsSimple() { return true; }
                        };

                    case 1:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(RGBColor.this.getG());
                            }
                            public boolean schemaIsSimple() { return true; }
                        };

                    case 2:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(RGBColor.this.getB());
                            }
                            public boolean schemaIsSimple() { return true; }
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
     * Collects the three channel values while a schema reader drives the untyped constructor, then
     * dispose() assembles the color. The required call order is asUntyped(), then
     * nextFieldConstr() three times with each returned SimpleConstr filled in, then done(), then
     * dispose().
     */
    public static class Constr {
        /**
         * Index of the next field to hand out. next - 1 is the field whose SimpleConstr is still
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr rConstrOrNull = null;
        private SimpleConstr gConstrOrNull = null;
        private SimpleConstr bConstrOrNull = null;
        private int rVal;
        private int gVal;
        private int bVal;
        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Reads the value from the pending field constructor into rVal, gVal or bVal, then
                // clears that constructor. Case -1 covers the first call, when no field has been
                // handed out yet.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: break;

                        case 0:
                            SchemaException.errN(rConstrOrNull);
                            rVal = rConstrOrNull.dispose().asInt();
                            rConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(gConstrOrNull);
                            gVal = gConstrOrNull.dispose().asInt();
                            gConstrOrNull = null;
                            break;

                        case 2:
                            SchemaException.errN(bConstrOrNull);
                            bVal = bConstrOrNull.dispose().asInt();
                            bConstrOrNull = null;
                            break;

                        default: throw SchemaException.err();
                    }
                }
                // Each call finalizes the previous field before opening the next one. Trace: the
                // first call (next 0) opens r; the second stores rVal and opens g; the third
                // stores gVal and opens b, leaving next at 3. A fourth call would store bVal and
                // then throw at the default branch.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    switch (next++) {

                        case 0:
                            rConstrOrNull = SimpleConstr.create();
                            return rConstrOrNull;

                        case 1:
                            gConstrOrNull = SimpleConstr.create();
                            return gConstrOrNull;

                        case 2:
                            bConstrOrNull = SimpleConstr.create();
                            return bConstrOrNull;

                        default: throw SchemaException.err();
                    }
                }

                // No field of this struct is optional, so after finalizing the pending field this
                // always throws through the default branch.
                public void skipNextOptField() {
                    disposePrevious();

                    switch (next++) {

                        default: throw SchemaException.err();
                    }
                }

                // No field has a default, so a request to skip one is always rejected.
                public void skipNextDefField() {

                    throw SchemaException.err();
                }

                // Requires all three fields to have been opened (next == 3) and rejects a second
                // call. It then flushes b into bVal, the last value still held in a field
                // constructor.
                public void done() {
                    SchemaException.ensure(!isDone);

                    SchemaException.ensure(next == 3);

                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done(); before that, the int fields would still hold their zero
         * defaults.
         */
        public RGBColor dispose() {
            SchemaException.ensure(isDone);
            return RGBColor.create(rVal,
                                   gVal,
                                   bVal);
        }

    }
    public final static Constr constructor() {
        return new Constr();
    }

}
