/*
 * A cell pairs its content with its border type as an immutable record. Both fields are required:
 * create and both setters reject null, and the setters return a new cell instead of changing this
 * one. Equality compares the fields with their own eq methods, and the hash is computed once and
 * cached. The struct traverser exposes field 0 as content and field 1 as border. Constr fills the
 * fields in that same order through nested builders: each nextFieldConstr call first collects the
 * value of the builder it handed out before. done requires both fields to have been started, and
 * dispose creates the cell from the collected values.
 */
package lorvotec.convertschema;

public class ConvertCell extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "ConvertCell";

    /* Hashed name of the type */
    private static final int TYPE_HASH = 583381397;

    /**
     * A lazily filled hash cache where 0 means not yet computed. hashCode never stores 0.
     */
    private int hash = 0;

    private final ConvertCellContent content;
    private final ConvertBorderType border;
    private ConvertCell(ConvertCellContent content, ConvertBorderType border) {
        this.content = content;
        this.border = border;
    }

    /**
     * The constructor is private, and every path to it (create and the two setters) checks for
     * null, so a cell's fields are never null.
     */
    public static ConvertCell create( ConvertCellContent content,  ConvertBorderType border) {
        schema.runtime.err.SchemaException.ensure(content != null);
        schema.runtime.err.SchemaException.ensure(border != null);
        return new ConvertCell(content, border);
    }

    // Getters for the fields
    public ConvertCellContent getContent() {
        return content;
    }
    public ConvertBorderType getBorder() {
        return border;
    }

    /**
     * Returns a copy with the new content. The border is carried over, and this cell is unchanged.
     */
    public ConvertCell setContent( ConvertCellContent content) {
        schema.runtime.err.SchemaException.ensure(content != null);
        return new ConvertCell(content, border);
    }
    public ConvertCell setBorder( ConvertBorderType border) {
        schema.runtime.err.SchemaException.ensure(border != null);
        return new ConvertCell(content, border);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ConvertCell) && eq ((ConvertCell) obj);
    }

    public boolean eq(ConvertCell obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Each field is compared with its own eq, so two cells built separately from equal parts
        // are equal.
        return eqContent(this, obj)
            && eqBorder(this, obj);
        }

    private static boolean eqContent(ConvertCell o1, ConvertCell o2) {
        ConvertCellContent f1 = o1.getContent();
        ConvertCellContent f2 = o2.getContent();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }
    private static boolean eqBorder(ConvertCell o1, ConvertCell o2) {
        ConvertBorderType f1 = o1.getBorder();
        ConvertBorderType f2 = o2.getBorder();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    public java.lang.String toString() {
        java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("content");
        out.append("=");
        out.append(this.getContent());
        out.append(", ");
        out.append("border");
        out.append("=");
        out.append(this.getBorder());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Mixes each field's hash, shifted by its own constant, into TYPE_HASH with XOR. The
            // constants keep content and border from cancelling when both hashes are equal. A
            // result of 0 is replaced by TYPE_HASH so it can be cached.
            h ^= content.hashCode() - 1452141271;
            h ^= border.hashCode() + 1587199356;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldId) {
                // These field ids must stay in step with the order nextFieldConstr uses in Constr:
                // 0 is content and 1 is border.
                switch (fieldId) {
                    case 0:
                        return getContent();
                    case 1:
                        return getBorder();
                    default:
                        throw schema.runtime.err.SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldId) {
                // Neither field has a default, which matches skipNextDefField always throwing.
                return false;
            }

        };
    }

    public static class Constr {

        /**
         * next counts the fields whose builders have been handed out, from 0 to 2. isDone blocks a
         * second done.
         */
        private int next = 0;
        private boolean isDone = false;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {

                // next-1 is the index of the most recently started field. Its nested builder is
                // disposed into contentVal or borderVal and then cleared. Before the first field,
                // next-1 is -1, so there is nothing to collect.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1: // Ignore
                            break;
                        case 0:
                            schema.runtime.err.SchemaException.errN(contentConstrOrNull);
                            contentVal = contentConstrOrNull.dispose();
                            contentConstrOrNull = null;
                            break;
                        case 1:
                            schema.runtime.err.SchemaException.errN(borderConstrOrNull);
                            borderVal = borderConstrOrNull.dispose();
                            borderConstrOrNull = null;
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Trace: the first call sees next 0, collects nothing, starts the content builder
                // and leaves next at 1. The second call disposes content into contentVal, starts
                // the border builder and leaves next at 2. A third call disposes border and then
                // throws in the default case.
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            contentConstrOrNull = ConvertCellContent.constructor();
                            return contentConstrOrNull.asUntyped();
                        case 1:
                            borderConstrOrNull = ConvertBorderType.constructor();
                            return borderConstrOrNull.asUntyped();
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    throw schema.runtime.err.SchemaException.err();
                }

                // next must be 2, meaning both field builders were handed out. The final
                // disposePrevious collects the border value, because no later nextFieldConstr call
                // will do it.
                public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }

            };
        }

        /**
         * These live on Constr instead of the anonymous StructConstr so that dispose can read the
         * collected values.
         */
        private ConvertCellContent.Constr contentConstrOrNull = null;
        private ConvertCellContent contentVal;

        private ConvertBorderType.Constr borderConstrOrNull = null;
        private ConvertBorderType borderVal;

        /**
         * Works only after done. create checks both values again, so a missing field fails there
         * as well.
         */
        public ConvertCell dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return ConvertCell.create(contentVal, borderVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
