/*
 * Holds an immutable pair of a clipboard data context and a report content, under its own type
 * name and hash seed, and exposes it to the schema runtime as a two-field struct. Because equals
 * tests instanceof CutParClipboard, an instance never equals a ContentClipboard holding the same
 * fields. The setters return new objects, and hashCode caches its result. Constr rebuilds an
 * instance by starting a sub-constructor for the context and then for the content, followed by
 * done and dispose.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.reportschema.document.RSContent;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CutParClipboard extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;

    public static final String TYPE_NAME = "CutParClipboard";

    // Value depends on hashCode implementation
    private static final int TYPE_HASH = -2062111433;

    /**
     * Lazily filled hash cache, with zero as the not-yet-computed marker.
     */
    private int hash = 0;

    private final ClipboardDataContextOld context;
    private final RSContent content;

    private CutParClipboard(
            final ClipboardDataContextOld context,
            final RSContent content) {
        this.context = context;
        this.content = content;
    }

    public static CutParClipboard create(
            final ClipboardDataContextOld context,
            final RSContent content) {
        // Together with the same checks in the setters, this keeps both fields non-null, which
        // hashCode depends on.
        SchemaException.ensure(context != null);
        SchemaException.ensure(content != null);
        return new CutParClipboard(
                context,
                content);
    }

    public ClipboardDataContextOld getContext() {
        return context;
    }

    public RSContent getContent() {
        return content;
    }

    public CutParClipboard setContext(final ClipboardDataContextOld context) {
        SchemaException.ensure(context != null);
        return new CutParClipboard(
                context,
                this.content);
    }

    /**
     * Produces a new instance that shares the existing context; the receiver keeps its old
     * content.
     */
    public CutParClipboard setContent(final RSContent content) {
        SchemaException.ensure(content != null);
        return new CutParClipboard(
                this.context,
                content);
    }

    public boolean equals(final Object obj) {
        return obj instanceof CutParClipboard && eq((CutParClipboard) obj);
    }

    /**
     * Identity is checked first; otherwise both fields must match by their own eq.
     */
    public boolean eq(final CutParClipboard obj) {
        if (obj == null)
            return false;
        if (this == obj) // Short-cut.
            return true;
        return eqContext(this, obj)
                 && eqContent(this, obj);
    }

    private static boolean eqContext(final CutParClipboard o1, final CutParClipboard o2) {
        final ClipboardDataContextOld f1 = o1.getContext();
        final ClipboardDataContextOld f2 = o2.getContext();
        // Equal when both are null, or when both are present and eq holds.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqContent(final CutParClipboard o1, final CutParClipboard o2) {
        final RSContent f1 = o1.getContent();
        final RSContent f2 = o2.getContent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("context="); out.append(getContext()); out.append(", ");
        out.append("content="); out.append(getContent()); 
        out.append("}");
        return out.toString();
    }

    /**
     * TYPE_HASH seeds the mix, so this type and ContentClipboard give different hashes for the
     * same field values.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.context.hashCode() - 1452140961;
            h ^= this.content.hashCode() - 1452141271;
            // Zero is reserved as the empty-cache marker, so a computed 0 is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indexes follow the builder's order: 0 gives the context, 1 the content, and
            // anything else throws.
            public SchemaTraverser tryGetField(final int fieldIndex) {
                SchemaTraverser field;
                switch(fieldIndex) {
                    case 0: field = getContext(); break;
                    case 1: field = getContent(); break;
                    default: throw SchemaException.err();
                }

                return field;
            }

            // No field is ever reported as default, for any index.
            public boolean isDefault(final int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Sequential builder; the anonymous StructConstr from asUntyped shares next, isDone and the
     * value fields, so every view returned by asUntyped advances the same state.
     */
    public static class Constr {

        private int next = 0;
        private boolean isDone = false;

        private ClipboardDataContextOld.Constr contextConstrOrNull = null;
        private RSContent.Constr contentConstrOrNull = null;

        private ClipboardDataContextOld contextVal;
        private RSContent contentVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Moves the value of the field opened last into contextVal or contentVal and
                // clears that sub-constructor.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(contextConstrOrNull);
                        contextVal = contextConstrOrNull.dispose();
                        contextConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(contentConstrOrNull);
                        contentVal = contentConstrOrNull.dispose();
                        contentConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    }
                }

                // Each call finishes the previous field before opening the next. A call at next 2
                // finishes the content, raises next to 3 and throws, after which done can no
                // longer succeed.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        contextConstrOrNull = ClipboardDataContextOld.constructor();
                        return contextConstrOrNull.asUntyped();
                    case 1:
                        contentConstrOrNull = RSContent.constructor();
                        return contentConstrOrNull.asUntyped();
                    default: throw SchemaException.err();
                    }
                }


                // No field here is optional, so this throws once the previous field has been
                // finished.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }


                // Requires both fields to have been opened and done not to have run yet; it
                // finishes the content before marking the build complete.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create rejects a missing context or content.
         */
        public CutParClipboard dispose() {
            SchemaException.ensure(isDone);

            return CutParClipboard.create(contextVal, contentVal);
        }

    }

    public static final Constr constructor() { return new Constr() ; }

}
