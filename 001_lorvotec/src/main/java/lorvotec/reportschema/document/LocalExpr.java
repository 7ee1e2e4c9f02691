/*
 * Holds an immutable pair of a non-null String text and a non-null LocalExprKind kind; create and
 * the setters check for null, and setters build new instances. Equality compares text by content
 * and kind through LocalExprKind.eq, and the hash is computed once and cached. Traversal presents
 * text as a simple string value and kind as its own traverser. The nested Constr takes text then
 * kind from a field-by-field build, closes with done and produces the value with dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LocalExpr extends SchemaTraverser implements ImmObject {

    // Schema data
    // -----------

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    /**
     * Identifies this struct in the document schema shared by these types.
     */
    public static final String TYPE_NAME = "LocalExpr";

    /**
     * Initial hash value, also cached when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = 798326752;

    // Data
    // ----

    private int hash = 0;

    /**
     * Non-null in every instance built through create, a setter or Constr.dispose; hashCode calls
     * text.hashCode() and kind.hashCode() with no guard.
     */
    private final String text;

    private final LocalExprKind kind;

    // Constructors
    // ------------

    private LocalExpr (String text, LocalExprKind kind) {
        // No validation here; the public factories validate first.
        this.text = text;
        this.kind = kind;
    }

    public static LocalExpr create (String text, LocalExprKind kind) {
        SchemaException.ensure(text != null);
        SchemaException.ensure(kind != null);
        return new LocalExpr(text, kind);
    }

    // Getters
    // -------

    public String getText () {
        return this.text;
    }

    public LocalExprKind getKind () {
        return this.kind;
    }

    // Setters
    // -------

    public LocalExpr setText (String text) {
        SchemaException.ensure(text != null);
        return new LocalExpr(text, this.kind);
    }

    public LocalExpr setKind (LocalExprKind kind) {
        // Only the new kind is checked, because text was checked when this instance was built.
        SchemaException.ensure(kind != null);
        return new LocalExpr(this.text, kind);
    }

    // Equality
    // --------

    @Override
    public boolean equals (Object obj) {
        return obj instanceof LocalExpr && eq((LocalExpr) obj);
    }

    public boolean eq (LocalExpr obj) {

        if (obj == null) return false;
        if (this == obj) return true;
        return eqText(this, obj) && eqKind(this, obj);
    }

    private static boolean eqText (LocalExpr o1, LocalExpr o2) {

        String f1 = o1.getText();
        String f2 = o2.getText();
        // Two nulls count as equal and one null as unequal; otherwise String.equals compares
        // characters.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqKind (LocalExpr o1, LocalExpr o2) {

        LocalExprKind f1 = o1.getKind();
        LocalExprKind f2 = o2.getKind();
        // kind is compared with LocalExprKind.eq under the same null rule.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    // String representation
    // ---------------------

    @Override
    public String toString() {
        // Output looks like {text=..., kind=...}, with the kind rendered by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("text=");out.append(getText());
        out.append(", ");
        out.append("kind=");out.append(getKind());
        out.append("}");
        return out.toString();
    }

    // Hashing
    // -------

    @Override
    public int hashCode () {

        // Since 0 is reserved for not computed yet, a zero mix is stored as TYPE_HASH; otherwise
        // that instance would rehash on every call.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // text and kind are each offset by a distinct constant and XORed into the seed; the
            // subtractions wrap on int overflow.
            h ^= this.text.hashCode() - 605642115;
            h ^= this.kind.hashCode() - 605906716;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    // Struct traversal
    // ----------------

    @Override
    public boolean schemaIsStruct () {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav () {

        return new StructTraverser() {

            @Override
            public SchemaTraverser tryGetField (int fieldIndex) {

                switch (fieldIndex) {

                    // text
                    case 0: {

                        // text is a plain String, so each access builds a small traverser that
                        // reports itself as simple and returns a string SimpleVal.
                        return new SchemaTraverser() {

                            @Override
                            public SimpleVal schemaSimpleTrav () {

                                return SimpleVal.createString(getText());
                            }

                            @Override
                            public boolean schemaIsSimple () {

                                return true;
                            }
                        };
                    }
                    // kind
                    case 1: {

                        // kind is itself a SchemaTraverser and is returned without a wrapper.
                        return getKind();
                    }

                    // Invalid offset
                    default: {

                        // Indexes outside 0 and 1 throw.
                        throw SchemaException.err();
                    }
                }
            }

            @Override
            public boolean isDefault (int fieldIndex) {

                // Neither text nor kind has a default.
                return false;
            }
        };
    }

    // Accessors
    // ---------

    public static class Constr {

        /**
         * next counts opened fields, from 0 to 2; the child builder of field next - 1 remains open
         * until the following step closes it.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * A SimpleConstr builds text and LocalExprKind's Constr builds kind; each reference goes
         * back to null after its value is taken.
         */
        private SimpleConstr textConstrOrNull = null;
        private LocalExprKind.Constr kindConstrOrNull = null;

        private String textVal;
        private LocalExprKind kindVal;

        private Constr () {
        }

        public UntypedConstr asUntyped () {

            return new StructConstr() {

                private void disposePrevious () {

                    // Closes the last opened field: -1 means none, 0 reads text with asString, 1
                    // takes the finished kind; other values throw.
                    switch (Constr.this.next - 1) {

                        // Before first
                        case -1: {

                            return;
                        }

                        // text
                        case 0: {

                            SchemaException.errN(Constr.this.textConstrOrNull);
                            Constr.this.textVal = Constr.this.textConstrOrNull.dispose().asString();
                            Constr.this.textConstrOrNull = null;
                            return;
                        }

                        // kind
                        case 1: {

                            SchemaException.errN(Constr.this.kindConstrOrNull);
                            Constr.this.kindVal = Constr.this.kindConstrOrNull.dispose();
                            Constr.this.kindConstrOrNull = null;
                            return;
                        }

                        // Past last
                        default: {

                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr () {

                    // Because the earlier field is closed here, its child builder must be fully
                    // filled before this call.
                    disposePrevious();

                    // Trace: at next 0 the text builder is returned and next becomes 1; at 1 the
                    // kind builder is returned and next becomes 2; at 2 kind is closed, then the
                    // default throws and next ends at 3.
                    switch (Constr.this.next++) {

                        // text
                        case 0: {

                            Constr.this.textConstrOrNull = SimpleConstr.create();
                            return Constr.this.textConstrOrNull;
                        }

                        // kind
                        case 1: {

                            Constr.this.kindConstrOrNull = LocalExprKind.constructor();
                            return Constr.this.kindConstrOrNull.asUntyped();
                        }

                        // Past last
                        default: {

                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextOptField () {

                    disposePrevious();

                    // There are no optional fields, so this always throws, after closing the
                    // earlier field and advancing next.
                    switch (Constr.this.next++) {

                        // Past last or offset denotes a non-optional field
                        default: {

                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextDefField () {

                    // All default fields are non-optional
                    throw SchemaException.err();
                }

                @Override
                public void done () {

                    SchemaException.ensure(!Constr.this.isDone);
                    // Both fields must have been opened; closing kind here is what fills kindVal
                    // before isDone is set.
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();

                    Constr.this.isDone = true;
                }
            };
        }

        public LocalExpr dispose () {

            // Valid only after done; create then checks both values for null again.
            SchemaException.ensure(this.isDone);
            return LocalExpr.create(
                this.textVal,
                this.kindVal);
        }
    }

    /**
     * Hands out a fresh builder starting at the first field.
     */
    public static final Constr constructor () {

        return new Constr();
    }
}
