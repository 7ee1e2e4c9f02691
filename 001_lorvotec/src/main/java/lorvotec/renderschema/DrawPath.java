/*
 * Holds an immutable record of a Path, a LineStyle, a long thickness and a color string, and lets
 * the schema runtime read it by field index or build it field by field. New instances come from
 * create, the copy-returning setters and Constr.dispose; create and the matching setters check
 * path, style and color against null with SchemaException.ensure. equals, eq and hashCode cover
 * all four fields, with the two nested structs handled by their own eq and hashCode. Fields are
 * indexed 0 to 3 as declared, both in schemaStructTrav and in the order Constr.asUntyped accepts
 * them before done and dispose.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.UntypedConstr;

public class DrawPath extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    /**
     * Points at the same MetaSchemaRenderDoc schema as DrawLine.
     */
    @SuppressWarnings("unchecked")
    public static final schema.runtime.types.Schema SCHEMA = lorvotec.renderschema.MetaSchemaRenderDoc.SCHEMA;

    public static final String TYPE_NAME = "DrawPath";

    /* hashCode set to -762370135 */
    private static final int TYPE_HASH = -762370135;

    /**
     * Filled lazily by hashCode, which never stores 0, so 0 reliably means not yet computed.
     */
    private int hash = 0; // zero means not calculated yet

    /**
     * The three reference fields are checked against null on every entry, and hashCode
     * dereferences all three without testing them.
     */
    private final Path path;
    private final LineStyle lineStyle;
    private final long thickness;
    private final java.lang.String color;

    private DrawPath(Path path, LineStyle lineStyle, long thickness, String color) {
        this.path = path;
        this.lineStyle = lineStyle;
        this.thickness = thickness;
        this.color = color;
    }

    /**
     * Checks each reference argument against null with SchemaException.ensure, then stores all
     * four unchanged; thickness accepts any long.
     */
    public static DrawPath create(Path path, LineStyle lineStyle, long thickness, String color) {
        schema.runtime.err.SchemaException.ensure(path != null);
        schema.runtime.err.SchemaException.ensure(lineStyle != null);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(color != null);
        return new DrawPath(path, lineStyle, thickness, color);
    }

    public Path getPath() {
        return this.path;
    }

    public LineStyle getLineStyle() {
        return this.lineStyle;
    }

    public long getThickness() {
        return this.thickness;
    }

    public java.lang.String getColor() {
        return this.color;
    }

    /**
     * Returns a new DrawPath with only path replaced; the original and its cached hash are
     * untouched, and the other setters follow the same rule.
     */
    public DrawPath setPath(Path path) {
        schema.runtime.err.SchemaException.ensure(path != null);
        return new DrawPath(path, this.lineStyle, this.thickness, this.color);
    }

    public DrawPath setLineStyle(LineStyle lineStyle) {
        schema.runtime.err.SchemaException.ensure(lineStyle != null);
        return new DrawPath(this.path, lineStyle, this.thickness, this.color);
    }

    public DrawPath setThickness(long thickness) {
        schema.runtime.err.SchemaException.ensure(true);
        return new DrawPath(this.path, this.lineStyle, thickness, this.color);
    }

    public DrawPath setColor(String color) {
        schema.runtime.err.SchemaException.ensure(color != null);
        return new DrawPath(this.path, this.lineStyle, this.thickness, color);
    }

    /**
     * Anything that is not a DrawPath, null included, is unequal without calling eq.
     */
    public boolean equals(Object obj) {
        return obj instanceof DrawPath && eq((DrawPath) obj);
    }

    /**
     * Returns early on identity, then compares fields in declaration order and stops at the first
     * mismatch.
     */
    public boolean eq(DrawPath obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqPath(this, obj) &&
                eqLineStyle(this, obj) &&
                eqThickness(this, obj) &&
                eqColor(this, obj);
    }

    /**
     * Uses Path.eq rather than equals; the null branches treat two nulls as equal, though create
     * keeps path non-null.
     */
    private static boolean eqPath(DrawPath o1, DrawPath o2) {
        Path f1 = o1.getPath();
        Path f2 = o2.getPath();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLineStyle(DrawPath o1, DrawPath o2) {
        LineStyle f1 = o1.getLineStyle();
        LineStyle f2 = o2.getLineStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqThickness(DrawPath o1, DrawPath o2) {
        long f1 = o1.getThickness();
        long f2 = o2.getThickness();
        return f1 == f2;
    }

    /**
     * String.equals compares characters, so distinct String objects with the same text match.
     */
    private static boolean eqColor(DrawPath o1, DrawPath o2) {
        String f1 = o1.getColor();
        String f2 = o2.getColor();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    /**
     * Prints {path=..., lineStyle=..., thickness=3, color=blue}, with path and lineStyle shown
     * through their own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("path=");
        out.append(this.getPath());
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
        // Computed once and cached: mixes TYPE_HASH with each field's hash minus a per-field
        // constant, and folds thickness's 64 bits by XOR-ing its halves. For example, thickness =
        // -1 has both halves all ones, so the fold gives 0 before the offset.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.path.hashCode() - 605765259;
            h ^= this.lineStyle.hashCode() - 1043412275;
            h ^= ((int) (this.thickness ^ (this.thickness >>> 32))) - 243831772;
            h ^= this.color.hashCode() - 1610449901;
            // A result of 0 is swapped for TYPE_HASH so the cache test above never treats a real
            // result as missing.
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
                        return DrawPath.this.getPath();
                    case 1:
                        return DrawPath.this.getLineStyle();
                    case 2:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createLong(DrawPath.this.getThickness());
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
                                return schema.runtime.accessors.types.SimpleVal.createString(DrawPath.this.getColor());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    // Any index outside 0 to 3 throws SchemaException.err().
                    default:
                        throw schema.runtime.err.SchemaException.err();
                }
            }
        };
    }

    /**
     * Collects the four fields in order: asUntyped, then nextFieldConstr four times, filling each
     * returned sub-constructor before the next call, then done, then dispose. Path and LineStyle
     * get nested typed builders, and the other two get SimpleConstr.
     */
    public static class Constr {
        /**
         * Number of fields opened so far; next - 1 is the field still open.
         */
        private int next = 0;
        private boolean isDone = false;

        private Constr() {
        }

        /**
         * Only the slot of the most recently opened field is non-null, and disposePrevious clears
         * it after taking the value.
         */
        private Path.Constr pathConstrOrNull = null;
        private LineStyle.Constr lineStyleConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr thicknessConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr colorConstrOrNull = null;

        private Path pathVal;
        private LineStyle lineStyleVal;
        private long thicknessVal;
        private java.lang.String colorVal;

        public UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                // Closes field next - 1 into its Val slot: the nested Path and LineStyle builders
                // yield their objects directly, and the simple ones are converted with asLong or
                // asString. With next = 2, case 1 finishes the line style.
                private void disposePrevious() {
                    switch (Constr.this.next - 1) {
                        case -1: /* We're just starting */
                            break;
                        case 0: {
                            schema.runtime.err.SchemaException.errN(Constr.this.pathConstrOrNull);
                            Constr.this.pathVal = Constr.this.pathConstrOrNull.dispose();
                            Constr.this.pathConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            schema.runtime.err.SchemaException.errN(Constr.this.lineStyleConstrOrNull);
                            Constr.this.lineStyleVal = Constr.this.lineStyleConstrOrNull.dispose();
                            Constr.this.lineStyleConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            schema.runtime.err.SchemaException.errN(Constr.this.thicknessConstrOrNull);
                            Constr.this.thicknessVal = Constr.this.thicknessConstrOrNull.dispose().asLong();
                            Constr.this.thicknessConstrOrNull = null;
                            break;
                        }
                        case 3: {
                            schema.runtime.err.SchemaException.errN(Constr.this.colorConstrOrNull);
                            Constr.this.colorVal = Constr.this.colorConstrOrNull.dispose().asString();
                            Constr.this.colorConstrOrNull = null;
                            break;
                        }
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    // Closes the prior field, then opens the field at index next and advances
                    // next. Trace: the third call enters with next = 2, finishes lineStyle,
                    // returns a SimpleConstr for thickness and leaves next = 3.
                    disposePrevious();
                    switch (Constr.this.next++) {
                        case 0: {
                            Constr.this.pathConstrOrNull = Path.constructor();
                            return Constr.this.pathConstrOrNull.asUntyped();
                        }
                        case 1: {
                            Constr.this.lineStyleConstrOrNull = LineStyle.constructor();
                            return Constr.this.lineStyleConstrOrNull.asUntyped();
                        }
                        case 2: {
                            Constr.this.thicknessConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return Constr.this.thicknessConstrOrNull;
                        }
                        case 3: {
                            Constr.this.colorConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return Constr.this.colorConstrOrNull;
                        }
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (Constr.this.next++) {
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
                    schema.runtime.err.SchemaException.ensure(!Constr.this.isDone);
                    schema.runtime.err.SchemaException.ensure(Constr.this.next == 4);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Valid only after done; passes the values through create, so the null checks on path,
         * style and color run here too.
         */
        public DrawPath dispose() {
            schema.runtime.err.SchemaException.ensure(this.isDone);
            return DrawPath.create(this.pathVal,
                    this.lineStyleVal,
                    this.thicknessVal,
                    this.colorVal);
        }
    }

    /**
     * Returns a fresh builder, and each builder can be finished only once.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
