/*
 * An immutable table style with five optional attributes: background color, horizontal alignment,
 * indent, border and width, where null means the attribute is absent. Instances come from create
 * or from a set method, which copies the other four fields into a new object. eq compares field by
 * field with null-aware helpers, and hashCode combines the same fields and caches the result.
 * schemaStructTrav exposes the fields by index 0 to 4, and Constr rebuilds a style from an untyped
 * struct constructor that must visit all five fields in that order, either building each one or
 * skipping it, before done and dispose.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

public class SimplifiedHTMLTableStyle
        extends schema.runtime.accessors.traversers.SchemaTraverser
        implements schema.runtime.datatypes.ImmObject {
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "SimplifiedHTMLTableStyle";
    /**
     * Seed for hashCode, and the value substituted when the combined hash comes out as 0.
     */
    private static final int TYPE_HASH = 0xea1b6a06;

    // cached hash code, 0 until first computed
    private int hash = 0;

    /**
     * Every field may be null; eq, hashCode and toString each handle the null case explicitly.
     */
    private final lorvotec.reportschema.base.Color bgColor;
    private final lorvotec.reportschema.document.RSHAlign hAlign;
    private final lorvotec.reportschema.base.Length indent;
    private final SimplifiedTableBorderCSSStyle border;
    private final lorvotec.reportschema.base.Length width;

    private SimplifiedHTMLTableStyle(lorvotec.reportschema.base.Color bgColor, lorvotec.reportschema.document.RSHAlign hAlign, lorvotec.reportschema.base.Length indent, SimplifiedTableBorderCSSStyle border, lorvotec.reportschema.base.Length width) {
        this.bgColor = bgColor;
        this.hAlign = hAlign;
        this.indent = indent;
        this.border = border;
        this.width = width;
    }

    /**
     * Any argument may be null, which leaves that attribute unset.
     */
    public static SimplifiedHTMLTableStyle create(lorvotec.reportschema.base.Color bgColorOrNull, lorvotec.reportschema.document.RSHAlign hAlignOrNull, lorvotec.reportschema.base.Length indentOrNull, SimplifiedTableBorderCSSStyle borderOrNull, lorvotec.reportschema.base.Length widthOrNull) {
        return new SimplifiedHTMLTableStyle(bgColorOrNull, hAlignOrNull, indentOrNull, borderOrNull, widthOrNull);
    }

    public lorvotec.reportschema.base.Color tryGetBgColor() {
        return bgColor;
    }

    public lorvotec.reportschema.document.RSHAlign tryGetHAlign() {
        return hAlign;
    }

    public lorvotec.reportschema.base.Length tryGetIndent() {
        return indent;
    }

    public SimplifiedTableBorderCSSStyle tryGetBorder() {
        return border;
    }

    public lorvotec.reportschema.base.Length tryGetWidth() {
        return width;
    }

    /**
     * Each setter copies the other four fields unchanged and accepts null to clear its own field.
     */
    public SimplifiedHTMLTableStyle setBgColor(lorvotec.reportschema.base.Color bgColorOrNull) {
        return new SimplifiedHTMLTableStyle(bgColorOrNull, hAlign, indent, border, width);
    }

    public SimplifiedHTMLTableStyle setHAlign(lorvotec.reportschema.document.RSHAlign hAlignOrNull) {
        return new SimplifiedHTMLTableStyle(bgColor, hAlignOrNull, indent, border, width);
    }

    public SimplifiedHTMLTableStyle setIndent(lorvotec.reportschema.base.Length indentOrNull) {
        return new SimplifiedHTMLTableStyle(bgColor, hAlign, indentOrNull, border, width);
    }

    public SimplifiedHTMLTableStyle setBorder(SimplifiedTableBorderCSSStyle borderOrNull) {
        return new SimplifiedHTMLTableStyle(bgColor, hAlign, indent, borderOrNull, width);
    }

    public SimplifiedHTMLTableStyle setWidth(lorvotec.reportschema.base.Length widthOrNull) {
        return new SimplifiedHTMLTableStyle(bgColor, hAlign, indent, border, widthOrNull);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof SimplifiedHTMLTableStyle && eq((SimplifiedHTMLTableStyle)obj);
    }

    /**
     * Returns false for null and true for the same instance, then compares the fields in
     * declaration order, stopping at the first mismatch.
     */
    public boolean eq(SimplifiedHTMLTableStyle obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqBgColor(this, obj) &&
                eqHAlign(this, obj) &&
                eqIndent(this, obj) &&
                eqBorder(this, obj) &&
                eqWidth(this, obj);
    }

    /**
     * Two nulls are equal and one null is unequal; otherwise the comparison is delegated to the
     * field type's own eq. The same rule applies to the four helpers below.
     */
    private static boolean eqBgColor(SimplifiedHTMLTableStyle o1, SimplifiedHTMLTableStyle o2) {
        lorvotec.reportschema.base.Color f1 = o1.tryGetBgColor();
        lorvotec.reportschema.base.Color f2 = o2.tryGetBgColor();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHAlign(SimplifiedHTMLTableStyle o1, SimplifiedHTMLTableStyle o2) {
        lorvotec.reportschema.document.RSHAlign f1 = o1.tryGetHAlign();
        lorvotec.reportschema.document.RSHAlign f2 = o2.tryGetHAlign();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIndent(SimplifiedHTMLTableStyle o1, SimplifiedHTMLTableStyle o2) {
        lorvotec.reportschema.base.Length f1 = o1.tryGetIndent();
        lorvotec.reportschema.base.Length f2 = o2.tryGetIndent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqBorder(SimplifiedHTMLTableStyle o1, SimplifiedHTMLTableStyle o2) {
        SimplifiedTableBorderCSSStyle f1 = o1.tryGetBorder();
        SimplifiedTableBorderCSSStyle f2 = o2.tryGetBorder();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqWidth(SimplifiedHTMLTableStyle o1, SimplifiedHTMLTableStyle o2) {
        lorvotec.reportschema.base.Length f1 = o1.tryGetWidth();
        lorvotec.reportschema.base.Length f2 = o2.tryGetWidth();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Unset fields print as "null", for example "{bgColor=null, hAlign=..., indent=null,
     * border=null, width=null}".
     */
    public java.lang.String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("bgColor=");
        out.append(tryGetBgColor());
        out.append(", ");
        out.append("hAlign=");
        out.append(tryGetHAlign());
        out.append(", ");
        out.append("indent=");
        out.append(tryGetIndent());
        out.append(", ");
        out.append("border=");
        out.append(tryGetBorder());
        out.append(", ");
        out.append("width=");
        out.append(tryGetWidth());
        out.append("}");
        return out.toString();
    }

    /**
     * Starts from TYPE_HASH and XORs in one term per field: a per-field constant alone when the
     * field is null, or that constant plus the field's hashCode. Equal styles therefore hash
     * alike, and a style with only bgColor set differs from one with only width set, because
     * different constants are used. The result is stored in hash, and a zero result is replaced by
     * TYPE_HASH so the cache check still works.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= bgColor == null ? 0x6484f6ce : 0x6484f6ce + bgColor.hashCode();
            h ^= hAlign == null ? 0x664cf0cd : 0x664cf0cd + hAlign.hashCode();
            h ^= indent == null ? 0x6a7839fc : 0x6a7839fc + indent.hashCode();
            h ^= border == null ? 0x5e9abd7c : 0x5e9abd7c + border.hashCode();
            h ^= width == null ? 0xa1197a76 : 0xa1197a76 + width.hashCode();
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indexes follow the declaration order (0 bgColor to 4 width), and any other index
     * throws; a returned null means the field is unset. isDefault is always false because no field
     * has a default value.
     */
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case  0: return tryGetBgColor();
                    case  1: return tryGetHAlign();
                    case  2: return tryGetIndent();
                    case  3: return tryGetBorder();
                    case  4: return tryGetWidth();
                    default: throw schema.runtime.err.SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * next is the index of the next field to visit, from 0 to 5. Each ConstrOrNull field holds the
     * constructor of the field currently being built, and each Val field holds a finished value.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private lorvotec.reportschema.base.Color.Constr bgColorConstrOrNull = null;
        private lorvotec.reportschema.document.RSHAlign.Constr hAlignConstrOrNull = null;
        private lorvotec.reportschema.base.Length.Constr indentConstrOrNull = null;
        private SimplifiedTableBorderCSSStyle.Constr borderConstrOrNull = null;
        private lorvotec.reportschema.base.Length.Constr widthConstrOrNull = null;

        /**
         * These start as null in Java, so a field that is skipped, or never reached, ends up
         * unset.
         */
        private lorvotec.reportschema.base.Color bgColorVal;
        private lorvotec.reportschema.document.RSHAlign hAlignVal;
        private lorvotec.reportschema.base.Length indentVal;
        private SimplifiedTableBorderCSSStyle borderVal;
        private lorvotec.reportschema.base.Length widthVal;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                // Finalizes the field at index next-1 if it was started through nextFieldConstr.
                // Case -1 covers the first call, before any field has been visited. After a skip,
                // that field's constructor is null, so nothing happens. Clearing the constructor
                // after dispose keeps a repeated call for the same index from disposing it twice.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1: { break; }
                        case  0: { if (bgColorConstrOrNull != null) { bgColorVal = bgColorConstrOrNull.dispose(); bgColorConstrOrNull = null; } break; }
                        case  1: { if (hAlignConstrOrNull != null) { hAlignVal = hAlignConstrOrNull.dispose(); hAlignConstrOrNull = null; } break; }
                        case  2: { if (indentConstrOrNull != null) { indentVal = indentConstrOrNull.dispose(); indentConstrOrNull = null; } break; }
                        case  3: { if (borderConstrOrNull != null) { borderVal = borderConstrOrNull.dispose(); borderConstrOrNull = null; } break; }
                        case  4: { if (widthConstrOrNull != null) { widthVal = widthConstrOrNull.dispose(); widthConstrOrNull = null; } break; }
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Finishes the previous field, then starts the field at index next and advances
                // next. For example, when next is 2 this stores hAlign's value and returns an
                // indent constructor.
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: { bgColorConstrOrNull = lorvotec.reportschema.base.Color.constructor(); return bgColorConstrOrNull.asUntyped(); }
                        case 1: { hAlignConstrOrNull = lorvotec.reportschema.document.RSHAlign.constructor(); return hAlignConstrOrNull.asUntyped(); }
                        case 2: { indentConstrOrNull = lorvotec.reportschema.base.Length.constructor(); return indentConstrOrNull.asUntyped(); }
                        case 3: { borderConstrOrNull = SimplifiedTableBorderCSSStyle.constructor(); return borderConstrOrNull.asUntyped(); }
                        case 4: { widthConstrOrNull = lorvotec.reportschema.base.Length.constructor(); return widthConstrOrNull.asUntyped(); }
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Every field is optional, so any of them may be skipped; the field is recorded as
                // null and next still advances, keeping the field order intact.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        case 0: { bgColorVal = null; break; }
                        case 1: { hAlignVal = null; break; }
                        case 2: { indentVal = null; break; }
                        case 3: { borderVal = null; break; }
                        case 4: { widthVal = null; break; }
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Always throws, because this struct declares no field with a default value.
                public void skipNextDefField() {
                    throw schema.runtime.err.SchemaException.err();
                }

                // Requires all five fields to have been visited (next == 5) and allows only one
                // call; it then stores the width value if width was built rather than skipped.
                public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Fails unless done has run; any skipped fields reach create as null.
         */
        public SimplifiedHTMLTableStyle dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return SimplifiedHTMLTableStyle.create(bgColorVal, hAlignVal, indentVal, borderVal, widthVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
