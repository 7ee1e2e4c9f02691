/*
 * Holds an immutable clipboard record of four fields, a data context, a report content, a cutPar
 * flag and an optional title, and exposes it to the schema runtime as a struct. Context and
 * content must be non-null, while the title may be null and then counts as an absent optional
 * field. Changes go through the setters, each of which returns a new instance; hashCode caches its
 * result. The nested Constr rebuilds an instance field by field in the order context, content,
 * cutPar, title, where the title may be skipped; done must come before dispose, which assembles
 * the result through create.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.reportschema.document.RSContent;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ContentClipboardExt extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;

    public static final String TYPE_NAME = "ContentClipboardExt";

    // Value depends on hashCode implementation
    private static final int TYPE_HASH = -969496668;

    /**
     * Cached hash; zero means not yet computed.
     */
    private int hash = 0;

    private final ClipboardDataContext context;
    private final RSContent content;
    private final boolean cutPar;
    /**
     * May be null, unlike the other reference fields; tryGetTitle, equality, hashing and traversal
     * all allow for that.
     */
    private final String title;

    private ContentClipboardExt(
            final ClipboardDataContext context,
            final RSContent content,
            final boolean cutPar,
            final String title) {
        this.context = context;
        this.content = content;
        this.cutPar = cutPar;
        this.title = title;
    }

    /**
     * Context and content are checked here, and the setters check them again, so only the title
     * can ever be null.
     */
    public static ContentClipboardExt create(
            final ClipboardDataContext context,
            final RSContent content,
            final boolean cutPar,
            final String titleOrNull) {
        SchemaException.ensure(context != null);
        SchemaException.ensure(content != null);
        SchemaException.ensure(titleOrNull == null || true);
        final String title = titleOrNull;
        return new ContentClipboardExt(
                context,
                content,
                cutPar,
                title);
    }

    public ClipboardDataContext getContext() {
        return context;
    }

    public RSContent getContent() {
        return content;
    }

    public boolean getCutPar() {
        return cutPar;
    }

    /**
     * Returns null when no title was set or the title field was skipped during construction.
     */
    public String tryGetTitle() {
        return title;
    }

    public ContentClipboardExt setContext(final ClipboardDataContext context) {
        SchemaException.ensure(context != null);
        return new ContentClipboardExt(
                context,
                this.content,
                this.cutPar,
                this.title);
    }

    public ContentClipboardExt setContent(final RSContent content) {
        SchemaException.ensure(content != null);
        return new ContentClipboardExt(
                this.context,
                content,
                this.cutPar,
                this.title);
    }

    public ContentClipboardExt setCutPar(final boolean cutPar) {
        SchemaException.ensure(true);
        return new ContentClipboardExt(
                this.context,
                this.content,
                cutPar,
                this.title);
    }

    /**
     * Accepts null, which removes the title from the copy.
     */
    public ContentClipboardExt setTitle(final String titleOrNull) {
        final String title = titleOrNull;
        return new ContentClipboardExt(
                this.context,
                this.content,
                this.cutPar,
                title);
    }

    public boolean equals(final Object obj) {
        return obj instanceof ContentClipboardExt && eq((ContentClipboardExt) obj);
    }

    /**
     * Fields are compared in declaration order and the comparison stops at the first difference;
     * the title uses String.equals, so two different String objects with the same text match.
     */
    public boolean eq(final ContentClipboardExt obj) {
        if (obj == null)
            return false;
        if (this == obj) // Short-cut.
            return true;
        return eqContext(this, obj)
                 && eqContent(this, obj)
                 && eqCutPar(this, obj)
                 && eqTitle(this, obj);
    }

    private static boolean eqContext(final ContentClipboardExt o1, final ContentClipboardExt o2) {
        final ClipboardDataContext f1 = o1.getContext();
        final ClipboardDataContext f2 = o2.getContext();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqContent(final ContentClipboardExt o1, final ContentClipboardExt o2) {
        final RSContent f1 = o1.getContent();
        final RSContent f2 = o2.getContent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCutPar(final ContentClipboardExt o1, final ContentClipboardExt o2) {
        final boolean f1 = o1.getCutPar();
        final boolean f2 = o2.getCutPar();
        return f1 == f2;
    }

    private static boolean eqTitle(final ContentClipboardExt o1, final ContentClipboardExt o2) {
        final String f1 = o1.tryGetTitle();
        final String f2 = o2.tryGetTitle();
        // Two absent titles are equal, and an absent title never equals a present one, even an
        // empty one.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("context="); out.append(getContext()); out.append(", ");
        out.append("content="); out.append(getContent()); out.append(", ");
        out.append("cutPar="); out.append(getCutPar()); out.append(", ");
        // A missing title is printed as the text null by StringBuffer.append.
        out.append("title="); out.append(tryGetTitle()); 
        out.append("}");
        return out.toString();
    }

    /**
     * Hash mix: each field adds a term by XOR, and cutPar adds one of two fixed constants
     * depending on its value. An absent title still adds the fixed term -1594921208, so null and
     * non-null titles change the hash differently.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.context.hashCode() - 1452140961;
            h ^= this.content.hashCode() - 1452141271;
            h ^= this.cutPar ? 1621409871 : -1621409872;
            h ^= this.title == null ? -1594921208 : this.title.hashCode() - 1594921208;
            // A zero result is replaced by TYPE_HASH so that the cache, which uses zero as its
            // empty marker, stays filled.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(final int fieldIndex) {
                SchemaTraverser field;
                switch(fieldIndex) {
                    case 0: field = getContext(); break;
                    case 1: field = getContent(); break;
                    // cutPar and title are not schema objects themselves, so each call wraps them
                    // in a new anonymous traverser that reports a simple boolean or string value.
                    case 2: field = new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getCutPar()); }
                        public boolean schemaIsSimple() { return true; }
                    }; break;
                    case 3: {
                        // A null return is how an absent optional field is reported to the
                        // runtime.
                        if (tryGetTitle() == null) field = null;
                        else field = new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(tryGetTitle()); }
                            public boolean schemaIsSimple() { return true; }
                        };
                        break;
                    }
                    default: throw SchemaException.err();
                }

                return field;
            }

            // Returns false for every index without checking that it is in range.
            public boolean isDefault(final int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Builder state: next is the index of the next field to start, each xxxConstrOrNull is the
     * sub-constructor still open, and each xxxVal holds a finished value. The anonymous
     * StructConstr from asUntyped reads and writes these fields directly.
     */
    public static class Constr {

        private int next = 0;
        private boolean isDone = false;

        private ClipboardDataContext.Constr contextConstrOrNull = null;
        private RSContent.Constr contentConstrOrNull = null;
        private SimpleConstr cutParConstrOrNull = null;
        private SimpleConstr titleConstrOrNull = null;

        private ClipboardDataContext contextVal;
        private RSContent contentVal;
        private boolean cutParVal;
        private String titleVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Finishes the field started at next - 1. For the title the builder can be null,
                // because skipNextOptField moves next past index 3 without opening one.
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
                    case 2:
                        SchemaException.errN(cutParConstrOrNull);
                        // The simple constructor's result is turned into a primitive boolean here,
                        // before the builder reference is dropped.
                        cutParVal = cutParConstrOrNull.dispose().asBool();
                        cutParConstrOrNull = null;
                        break;
                    case 3:
                        if (titleConstrOrNull != null) {
                            titleVal = titleConstrOrNull.dispose().asString();
                            titleConstrOrNull = null;
                        }
                        break;
                    default: throw SchemaException.err();
                    }
                }

                // Indexes 0 and 1 hand out typed sub-constructors seen through their untyped view;
                // indexes 2 and 3 hand out a plain SimpleConstr whose value is read later in
                // disposePrevious.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        contextConstrOrNull = ClipboardDataContext.constructor();
                        return contextConstrOrNull.asUntyped();
                    case 1:
                        contentConstrOrNull = RSContent.constructor();
                        return contentConstrOrNull.asUntyped();
                    case 2:
                        cutParConstrOrNull = SimpleConstr.create();
                        return cutParConstrOrNull;
                    case 3:
                        titleConstrOrNull = SimpleConstr.create();
                        return titleConstrOrNull;
                    default: throw SchemaException.err();
                    }
                }


                // Only the title (index 3) can be skipped. Trace: after cutPar has been started,
                // next is 3; this call finishes cutPar, moves next to 4 and sets titleVal to null.
                // At any other index it throws after next has already been increased.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    case 3:
                        titleVal = null;
                        return;
                    default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }


                // Needs all four fields started or skipped (next is 4); the closing
                // disposePrevious finishes the title, or does nothing if the title was skipped.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Throws unless done has run; the collected values then go through create's checks.
         */
        public ContentClipboardExt dispose() {
            SchemaException.ensure(isDone);

            return ContentClipboardExt.create(contextVal, contentVal, cutParVal, titleVal);
        }

    }

    public static final Constr constructor() { return new Constr() ; }

}
