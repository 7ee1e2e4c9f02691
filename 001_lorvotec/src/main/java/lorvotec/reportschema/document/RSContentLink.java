/*
 * Holds an immutable record of a title, a conditional selection and a link destination, none of
 * which may be null. create and the setters check their arguments before building a new instance,
 * equality compares field by field, and the hash is computed once and cached. The nested Constr
 * takes the fields in the fixed order title, selection, linkDest. Each nextFieldConstr finishes
 * the previous field's builder, done() requires all three, and dispose() passes the collected
 * values to create.
 */
package lorvotec.reportschema.document;

@SuppressWarnings({"unchecked"})
public class RSContentLink extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {


    public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentLink";
    // Starting value for hashCode, and the stored hash when the computed one is zero.
    private static final int TYPE_HASH = 818204434;

    // Hash cache; zero means "not computed yet".
    private int hash = 0;
    private final String title;
    private final lorvotec.reportschema.document.RSCondSel selection;
    private final lorvotec.reportschema.document.RSContentLinkDest linkDest;

    // Does no null checks itself; create and every setter check before calling it.
    private RSContentLink(String title, lorvotec.reportschema.document.RSCondSel selection, lorvotec.reportschema.document.RSContentLinkDest linkDest) {
        this.title = title;
        this.selection = selection;
        this.linkDest = linkDest;
    }

    public static lorvotec.reportschema.document.RSContentLink create(String title, lorvotec.reportschema.document.RSCondSel selection, lorvotec.reportschema.document.RSContentLinkDest linkDest) {
        schema.runtime.err.SchemaException.ensure(title != null);
        schema.runtime.err.SchemaException.ensure(selection != null);
        schema.runtime.err.SchemaException.ensure(linkDest != null);
        return new RSContentLink(title, selection, linkDest);
    }

    public String getTitle() {
        return this.title;
    }

    public lorvotec.reportschema.document.RSCondSel getSelection() {
        return this.selection;
    }

    public lorvotec.reportschema.document.RSContentLinkDest getLinkDest() {
        return this.linkDest;
    }

    // Returns a copy with only the title replaced; the other two fields are carried over as the
    // same references.
    public lorvotec.reportschema.document.RSContentLink setTitle(String title) {
        schema.runtime.err.SchemaException.ensure(title != null);
        return new RSContentLink(title, this.selection, this.linkDest);
    }

    public lorvotec.reportschema.document.RSContentLink setSelection(lorvotec.reportschema.document.RSCondSel selection) {
        schema.runtime.err.SchemaException.ensure(selection != null);
        return new RSContentLink(this.title, selection, this.linkDest);
    }

    public lorvotec.reportschema.document.RSContentLink setLinkDest(lorvotec.reportschema.document.RSContentLinkDest linkDest) {
        schema.runtime.err.SchemaException.ensure(linkDest != null);
        return new RSContentLink(this.title, this.selection, linkDest);
    }

    public boolean equals(Object obj) {
        return obj instanceof lorvotec.reportschema.document.RSContentLink && eq((lorvotec.reportschema.document.RSContentLink) obj);
    }

    public boolean eq(lorvotec.reportschema.document.RSContentLink obj) {
        if ( obj == null ) {
            return false;
        }
        if ( this == obj ) {
            return true;
        }
        return (eqTitle(this, obj) && eqSelection(this, obj) && eqLinkDest(this, obj));
    }

    private static boolean eqTitle(lorvotec.reportschema.document.RSContentLink o1, lorvotec.reportschema.document.RSContentLink o2) {
        final String f1 = o1.getTitle();
        final String f2 = o2.getTitle();
        // Title uses String.equals while the other fields use their types' eq; the null branches
        // keep the comparison total even though create rejects null.
        return f1 == null? f2 == null: f2 != null && f1.equals(f2);
    }

    private static boolean eqSelection(lorvotec.reportschema.document.RSContentLink o1, lorvotec.reportschema.document.RSContentLink o2) {
        final lorvotec.reportschema.document.RSCondSel f1 = o1.getSelection();
        final lorvotec.reportschema.document.RSCondSel f2 = o2.getSelection();
        return f1 == null? f2 == null: f2 != null && f1.eq(f2);
    }

    private static boolean eqLinkDest(lorvotec.reportschema.document.RSContentLink o1, lorvotec.reportschema.document.RSContentLink o2) {
        final lorvotec.reportschema.document.RSContentLinkDest f1 = o1.getLinkDest();
        final lorvotec.reportschema.document.RSContentLinkDest f2 = o2.getLinkDest();
        return f1 == null? f2 == null: f2 != null && f1.eq(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("selection=");
        out.append(getSelection());
        out.append(", ");
        out.append("linkDest=");
        out.append(getLinkDest());
        out.append("}");
        return out.toString();
    }

    // Each field's hash is offset by its own constant before the XOR, so equal hashes in different
    // fields add different bits. The fields cannot be null, since create and the setters reject
    // null, so these calls do not fail. A zero result becomes TYPE_HASH, so the cache keeps
    // working.
    public int hashCode() {
        if ( this.hash == 0 ) {
            int h = TYPE_HASH;
            h = h ^ (this.title.hashCode() - 1594921208);
            h = h ^ (this.selection.hashCode() - 952244676);
            h = h ^ (this.linkDest.hashCode() - 305673460);
            this.hash = (h!=0)? h: RSContentLink.TYPE_HASH;
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            // Field indices are 0 title, 1 selection, 2 linkDest, the same order Constr expects;
            // any other index throws.
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: {
                        // The title is a plain String, not a traverser, so it is wrapped in a
                        // small traverser that presents it as a simple string value.
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(getTitle());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }

                        };
                    }
                    case 1: {
                        return getSelection();
                    }
                    case 2: {
                        return getLinkDest();
                    }
                    default: {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }
            }

            // No field has a default, so every field counts as explicitly set.
            public boolean isDefault(int fieldIndex) {
                return false;
            }

        };
    }

    public static class Constr {
        /**
         * How many field builders have been opened; also the index of the next field to open.
         */
        private int next = 0;
        private boolean isDone = false;
        private schema.runtime.accessors.constructors.SimpleConstr titleConstrOrNull = null;
        private lorvotec.reportschema.document.RSCondSel.Constr selectionConstrOrNull = null;
        private lorvotec.reportschema.document.RSContentLinkDest.Constr linkDestConstrOrNull = null;
        /**
         * Finished field values, filled one by one as each field builder is disposed and read by
         * dispose().
         */
        private String titleVal;
        private lorvotec.reportschema.document.RSCondSel selectionVal;
        private lorvotec.reportschema.document.RSContentLinkDest linkDestVal;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                private void disposePrevious() {
                    // next-1 is the most recently opened field, and -1 means none has been opened
                    // yet. That field's builder is finished, its value stored, and the builder
                    // cleared.
                    switch (Constr.this.next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            schema.runtime.err.SchemaException.errN(Constr.this.titleConstrOrNull);
                            // The title builder yields a simple value, turned into a String here.
                            Constr.this.titleVal = Constr.this.titleConstrOrNull.dispose().asString();
                            Constr.this.titleConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            schema.runtime.err.SchemaException.errN(Constr.this.selectionConstrOrNull);
                            Constr.this.selectionVal = Constr.this.selectionConstrOrNull.dispose();
                            Constr.this.selectionConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            schema.runtime.err.SchemaException.errN(Constr.this.linkDestConstrOrNull);
                            Constr.this.linkDestVal = Constr.this.linkDestConstrOrNull.dispose();
                            Constr.this.linkDestConstrOrNull = null;
                            break;
                        }
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }
                }

                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment: the case uses the old count, so the first call opens the
                    // title and a fourth call throws.
                    switch (Constr.this.next++) {
                        case 0: {
                            Constr.this.titleConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return Constr.this.titleConstrOrNull;
                        }
                        case 1: {
                            Constr.this.selectionConstrOrNull = lorvotec.reportschema.document.RSCondSel.constructor();
                            return Constr.this.selectionConstrOrNull.asUntyped();
                        }
                        case 2: {
                            Constr.this.linkDestConstrOrNull = lorvotec.reportschema.document.RSContentLinkDest.constructor();
                            return Constr.this.linkDestConstrOrNull.asUntyped();
                        }
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }
                }

                // There are no optional fields, so this throws after finishing the previous field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (Constr.this.next++) {
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }
                }

                // There are no default fields, so skipping one always throws.
                public void skipNextDefField() {
                    throw schema.runtime.err.SchemaException.err();
                }

                public void done() {
                    schema.runtime.err.SchemaException.ensure(!Constr.this.isDone);
                    // All three fields must have been opened; done() after only one or two fields
                    // fails here, before the last builder is finished.
                    schema.runtime.err.SchemaException.ensure(Constr.this.next == 3);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Requires done(); create checks once more that none of the collected values is null.
         */
        public lorvotec.reportschema.document.RSContentLink dispose() {
            schema.runtime.err.SchemaException.ensure(this.isDone);
            return lorvotec.reportschema.document.RSContentLink.create(this.titleVal,this.selectionVal,this.linkDestVal);
        }

    }

    public static final lorvotec.reportschema.document.RSContentLink.Constr constructor() {return new Constr();}

}
