/*
 * Holds an immutable record of four long coordinates, a LineStyle, a long thickness and a color
 * string, and lets the schema runtime both read it and build it field by field. Instances come
 * only from create, the copy-returning setters or Constr.dispose, and create checks lineStyle and
 * color against null with SchemaException.ensure. equals, eq and hashCode compare and hash all
 * seven fields, and the hash is cached in a mutable field. schemaStructTrav exposes the fields by
 * index 0 to 6 in declaration order, and Constr accepts them in that same order through asUntyped,
 * nextFieldConstr and done before dispose returns the record.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.UntypedConstr;

public class DrawLine extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    /**
     * Refers to the schema held by MetaSchemaRenderDoc rather than building one; DrawPath in this
     * package points at the same object.
     */
    @SuppressWarnings("unchecked")
    public static final schema.runtime.types.Schema SCHEMA = lorvotec.renderschema.MetaSchemaRenderDoc.SCHEMA;

    public static final String TYPE_NAME = "DrawLine";

    /* hashCode set to -762481800 */
    private static final int TYPE_HASH = -762481800;

    /**
     * hashCode fills this lazily, and because it never stores 0, a computed value is never
     * mistaken for "not calculated".
     */
    private int hash = 0; // zero means not calculated yet

    /**
     * Coordinates and thickness are plain longs with no range check, so create and the setters
     * accept any value, negatives included.
     */
    private final long x1;
    private final long y1;
    private final long x2;
    private final long y2;
    /**
     * Kept non-null by the checks in create and setLineStyle; hashCode calls hashCode on it and on
     * color without a null test.
     */
    private final lorvotec.renderschema.LineStyle lineStyle;
    private final long thickness;
    private final java.lang.String color;

    /**
     * Does no checking itself, so every public path to a new instance goes through create or a
     * setter, which run their checks first.
     */
    private DrawLine(long x1, long y1, long x2, long y2, LineStyle lineStyle, long thickness, String color) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.lineStyle = lineStyle;
        this.thickness = thickness;
        this.color = color;
    }

    /**
     * Checks lineStyle and color against null with SchemaException.ensure, then stores the
     * arguments unchanged; Constr.dispose ends here too, so built instances get the same checks.
     */
    public static DrawLine create(long x1, long y1, long x2, long y2, LineStyle lineStyle, long thickness, String color) {
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(lineStyle != null);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(color != null);
        return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
    }

    public long getX1() {
        return this.x1;
    }

    public long getY1() {
        return this.y1;
    }

    public long getX2() {
        return this.x2;
    }

    public long getY2() {
        return this.y2;
    }

    public lorvotec.renderschema.LineStyle getLineStyle() {
        return this.lineStyle;
    }

    public long getThickness() {
        return this.thickness;
    }

    public java.lang.String getColor() {
        return this.color;
    }

    /**
     * Setters never change this instance: each returns a new DrawLine that copies the six other
     * fields, so existing references and the original's cached hash stay valid. For example,
     * line.setX1(5) leaves line.getX1() as it was.
     */
    public DrawLine setX1(long x1) {
        schema.runtime.err.SchemaException.ensure(true);
        return new DrawLine(x1, this.y1, this.x2, this.y2, this.lineStyle, this.thickness, this.color);
    }

    public DrawLine setY1(long y1) {
        schema.runtime.err.SchemaException.ensure(true);
        return new DrawLine(this.x1, y1, this.x2, this.y2, this.lineStyle, this.thickness, this.color);
    }

    public DrawLine setX2(long x2) {
        schema.runtime.err.SchemaException.ensure(true);
        return new DrawLine(this.x1, this.y1, x2, this.y2, this.lineStyle, this.thickness, this.color);
    }

    public DrawLine setY2(long y2) {
        schema.runtime.err.SchemaException.ensure(true);
        return new DrawLine(this.x1, this.y1, this.x2, y2, this.lineStyle, this.thickness, this.color);
    }

    /**
     * Same copy rule as the other setters, but the new style first goes through the null check
     * that create also applies.
     */
    public DrawLine setLineStyle(LineStyle lineStyle) {
        schema.runtime.err.SchemaException.ensure(lineStyle != null);
        return new DrawLine(this.x1, this.y1, this.x2, this.y2, lineStyle, this.thickness, this.color);
    }

    public DrawLine setThickness(long thickness) {
        schema.runtime.err.SchemaException.ensure(true);
        return new DrawLine(this.x1, this.y1, this.x2, this.y2, this.lineStyle, thickness, this.color);
    }

    /**
     * Like setLineStyle, checks the new color against null before copying.
     */
    public DrawLine setColor(String color) {
        schema.runtime.err.SchemaException.ensure(color != null);
        return new DrawLine(this.x1, this.y1, this.x2, this.y2, this.lineStyle, this.thickness, color);
    }

    /**
     * Anything that is not a DrawLine, null included, fails instanceof before eq runs.
     */
    public boolean equals(Object obj) {
        return obj instanceof DrawLine && eq((DrawLine) obj);
    }

    /**
     * Checks identity first as a shortcut, then compares fields in declaration order and stops at
     * the first mismatch through &&, so the long comparisons run before the LineStyle and String
     * ones.
     */
    public boolean eq(DrawLine obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqX1(this, obj) &&
                eqY1(this, obj) &&
                eqX2(this, obj) &&
                eqY2(this, obj) &&
                eqLineStyle(this, obj) &&
                eqThickness(this, obj) &&
                eqColor(this, obj);
    }

    private static boolean eqX1(DrawLine o1, DrawLine o2) {
        long f1 = o1.getX1();
        long f2 = o2.getX1();
        return f1 == f2;
    }

    private static boolean eqY1(DrawLine o1, DrawLine o2) {
        long f1 = o1.getY1();
        long f2 = o2.getY1();
        return f1 == f2;
    }

    private static boolean eqX2(DrawLine o1, DrawLine o2) {
        long f1 = o1.getX2();
        long f2 = o2.getX2();
        return f1 == f2;
    }

    private static boolean eqY2(DrawLine o1, DrawLine o2) {
        long f1 = o1.getY2();
        long f2 = o2.getY2();
        return f1 == f2;
    }

    /**
     * Delegates to LineStyle.eq rather than equals; the null branches treat two null styles as
     * equal, though create keeps the field non-null.
     */
    private static boolean eqLineStyle(DrawLine o1, DrawLine o2) {
        LineStyle f1 = o1.getLineStyle();
        LineStyle f2 = o2.getLineStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqThickness(DrawLine o1, DrawLine o2) {
        long f1 = o1.getThickness();
        long f2 = o2.getThickness();
        return f1 == f2;
    }

    /**
     * Compares the color text with String.equals, so two distinct String objects holding the same
     * characters match.
     */
    private static boolean eqColor(DrawLine o1, DrawLine o2) {
        String f1 = o1.getColor();
        String f2 = o2.getColor();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    /**
     * Builds a brace-wrapped list of name=value pairs in field order, e.g. {x1=0, y1=0, x2=10,
     * y2=5, lineStyle=..., thickness=2, color=red}, where lineStyle prints through its own
     * toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x1=");
        out.append(this.getX1());
        out.append(", ");
        out.append("y1=");
        out.append(this.getY1());
        out.append(", ");
        out.append("x2=");
        out.append(this.getX2());
        out.append(", ");
        out.append("y2=");
        out.append(this.getY2());
        out.append(", ");
        out.append("lineStyle=");
        out.append(this.getLineStyle());
        out.append(", ");
        out.append("thickness=");
        out.append(this.getThickness());
        out.append(", ");
        out.append("color=");
        out.append(this.getColor());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computes once and caches: the first call mixes TYPE_HASH with every field, and later
        // calls return the stored value, which is sound because no field can change.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each long is folded to an int by XOR-ing its high and low halves, then offset by a
            // per-field constant so that equal values in two fields don't simply cancel each
            // other. For x1 = 4294967297 (2^32 + 1), x1 >>> 32 is 1, the XOR is 4294967296, and
            // the int cast keeps the low 32 bits, giving 0 before the offset.
            h ^= ((int) (this.x1 ^ (this.x1 >>> 32))) - 1345880055;
            h ^= ((int) (this.y1 ^ (this.y1 >>> 32))) - 1345880024;
            h ^= ((int) (this.x2 ^ (this.x2 >>> 32))) - 1345880054;
            h ^= ((int) (this.y2 ^ (this.y2 >>> 32))) - 1345880023;
            h ^= this.lineStyle.hashCode() - 1043412275;
            h ^= ((int) (this.thickness ^ (this.thickness >>> 32))) - 243831772;
            h ^= this.color.hashCode() - 1610449901;
            // A mixed result of 0 would look like "not calculated" and be recomputed on every
            // call, so it is replaced by TYPE_HASH.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            @Override
            public boolean isDefault(int fieldIndex) {
                return false;
            }

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createLong(DrawLine.this.getX1());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 1:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createLong(DrawLine.this.getY1());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 2:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createLong(DrawLine.this.getX2());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 3:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createLong(DrawLine.this.getY2());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 4:
                        // LineStyle is itself a SchemaTraverser, so the stored object is handed
                        // out directly for the caller to walk into.
                        return DrawLine.this.getLineStyle();
                    case 5:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createLong(DrawLine.this.getThickness());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 6:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(DrawLine.this.getColor());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    // Indexes below 0 or above 6 throw the error from SchemaException.err.
                    default:
                        throw schema.runtime.err.SchemaException.err();
                }
            }
        };
    }

    /**
     * Builds a DrawLine from a stream of field values in declaration order; the state lives here
     * and is shared by every view asUntyped returns. Call asUntyped, then nextFieldConstr seven
     * times, filling each returned sub-constructor before asking for the next, then done, and
     * finally dispose.
     */
    public static class Constr {
        /**
         * Count of field constructors handed out so far; next - 1 is the index whose
         * sub-constructor is still open.
         */
        private int next = 0;
        /**
         * Set by done; dispose requires it, and done checks it to refuse a second finish.
         */
        private boolean isDone = false;

        private Constr() {
        }

        /**
         * At most one of these slots is non-null at a time: the slot for the field most recently
         * returned by nextFieldConstr, which is cleared once its value is taken.
         */
        private schema.runtime.accessors.constructors.SimpleConstr x1ConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr y1ConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr x2ConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr y2ConstrOrNull = null;
        private lorvotec.renderschema.LineStyle.Constr lineStyleConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr thicknessConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr colorConstrOrNull = null;

        /**
         * Finished field values, filled as each sub-constructor is disposed; they hold Java
         * defaults (0 or null) until then.
         */
        private long x1Val;
        private long y1Val;
        private long x2Val;
        private long y2Val;
        private lorvotec.renderschema.LineStyle lineStyleVal;
        private long thicknessVal;
        private java.lang.String colorVal;

        /**
         * Each call wraps the same Constr state in a new StructConstr, so two views would advance
         * the same counter.
         */
        public UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                // Closes the field opened by the last nextFieldConstr call, at index next - 1, by
                // disposing its sub-constructor into the matching Val field and clearing the slot.
                // Example: with next = 3, case 2 turns the x2 constructor into x2Val, and y2 has
                // not been opened yet.
                private void disposePrevious() {
                    switch (DrawLine.Constr.this.next - 1) {
                        // next is 0, so no field has been opened yet and there is nothing to
                        // close.
                        case -1: /* We're just starting */
                            break;
                        case 0: {
                            // The slot was filled when this index was opened, so it is expected to
                            // be non-null here.
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.x1ConstrOrNull);
                            DrawLine.Constr.this.x1Val = DrawLine.Constr.this.x1ConstrOrNull.dispose().asLong();
                            DrawLine.Constr.this.x1ConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.y1ConstrOrNull);
                            DrawLine.Constr.this.y1Val = DrawLine.Constr.this.y1ConstrOrNull.dispose().asLong();
                            DrawLine.Constr.this.y1ConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.x2ConstrOrNull);
                            DrawLine.Constr.this.x2Val = DrawLine.Constr.this.x2ConstrOrNull.dispose().asLong();
                            DrawLine.Constr.this.x2ConstrOrNull = null;
                            break;
                        }
                        case 3: {
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.y2ConstrOrNull);
                            DrawLine.Constr.this.y2Val = DrawLine.Constr.this.y2ConstrOrNull.dispose().asLong();
                            DrawLine.Constr.this.y2ConstrOrNull = null;
                            break;
                        }
                        case 4: {
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.lineStyleConstrOrNull);
                            // LineStyle.Constr.dispose returns the finished LineStyle itself, so
                            // this case needs no asLong or asString conversion, unlike the simple
                            // fields.
                            DrawLine.Constr.this.lineStyleVal = DrawLine.Constr.this.lineStyleConstrOrNull.dispose();
                            DrawLine.Constr.this.lineStyleConstrOrNull = null;
                            break;
                        }
                        case 5: {
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.thicknessConstrOrNull);
                            DrawLine.Constr.this.thicknessVal = DrawLine.Constr.this.thicknessConstrOrNull.dispose().asLong();
                            DrawLine.Constr.this.thicknessConstrOrNull = null;
                            break;
                        }
                        case 6: {
                            schema.runtime.err.SchemaException.errN(DrawLine.Constr.this.colorConstrOrNull);
                            DrawLine.Constr.this.colorVal = DrawLine.Constr.this.colorConstrOrNull.dispose().asString();
                            DrawLine.Constr.this.colorConstrOrNull = null;
                            break;
                        }
                        // Reached once nextFieldConstr has already been called past the last
                        // field, leaving next - 1 at 7 or more.
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // next is advanced before the switch body runs, so even the failing default
                    // case uses up an index.
                    switch (DrawLine.Constr.this.next++) {
                        case 0: {
                            DrawLine.Constr.this.x1ConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return DrawLine.Constr.this.x1ConstrOrNull;
                        }
                        case 1: {
                            DrawLine.Constr.this.y1ConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return DrawLine.Constr.this.y1ConstrOrNull;
                        }
                        case 2: {
                            DrawLine.Constr.this.x2ConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return DrawLine.Constr.this.x2ConstrOrNull;
                        }
                        case 3: {
                            DrawLine.Constr.this.y2ConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return DrawLine.Constr.this.y2ConstrOrNull;
                        }
                        case 4: {
                            // The line style is a struct, so it gets a nested LineStyle.Constr and
                            // the caller receives that builder's untyped view; the typed builder
                            // is kept so it can be disposed later.
                            DrawLine.Constr.this.lineStyleConstrOrNull = LineStyle.constructor();
                            return DrawLine.Constr.this.lineStyleConstrOrNull.asUntyped();
                        }
                        case 5: {
                            DrawLine.Constr.this.thicknessConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return DrawLine.Constr.this.thicknessConstrOrNull;
                        }
                        case 6: {
                            DrawLine.Constr.this.colorConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return DrawLine.Constr.this.colorConstrOrNull;
                        }
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (DrawLine.Constr.this.next++) {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    throw schema.runtime.err.SchemaException.err();
                }

                @Override
                public void done() {
                    schema.runtime.err.SchemaException.ensure(!DrawLine.Constr.this.isDone);
                    schema.runtime.err.SchemaException.ensure(DrawLine.Constr.this.next == 7);
                    disposePrevious();
                    DrawLine.Constr.this.isDone = true;
                }
            };
        }

        /**
         * Valid only after done; routes the collected values through create so the null checks on
         * lineStyle and color apply to built instances too. Calling it more than once builds a
         * new, equal DrawLine each time.
         */
        public DrawLine dispose() {
            schema.runtime.err.SchemaException.ensure(this.isDone);
            return DrawLine.create(this.x1Val,
                    this.y1Val,
                    this.x2Val,
                    this.y2Val,
                    this.lineStyleVal,
                    this.thicknessVal,
                    this.colorVal);
        }
    }

    /**
     * Each call returns a fresh builder with next = 0; a Constr can be finished only once because
     * done cannot run twice.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
