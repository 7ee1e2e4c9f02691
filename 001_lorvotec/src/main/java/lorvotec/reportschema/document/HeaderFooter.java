/*
 * Holds an immutable pair of RSContent values, header and footer, both required non-null by create
 * and by each setter, so setters return a fresh instance instead of changing this one. Equality
 * compares the two fields with RSContent.eq, and the hash is computed once and then cached. Schema
 * traversal exposes header as field 0 and footer as field 1. The nested Constr rebuilds an
 * instance from the same ordered fields: asUntyped yields a struct builder that is fed header then
 * footer and closed with done, and only after that does dispose return a HeaderFooter.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HeaderFooter extends SchemaTraverser implements ImmObject {

    // Schema data
    // -----------

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "HeaderFooter";

    /**
     * Seed for hashCode, and also the value cached instead when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = 1793129128;

    // Data
    // ----

    private int hash = 0;

    /**
     * Both fields are non-null in any instance built through create, a setter or Constr.dispose,
     * and hashCode relies on that when it calls hashCode on them with no null check.
     */
    private final RSContent header;

    private final RSContent footer;

    // Constructors
    // ------------

    private HeaderFooter (RSContent header, RSContent footer) {
        // The private constructor does no validation; every public path reaches it only after the
        // non-null checks in create or a setter.
        this.header = header;
        this.footer = footer;
    }

    public static HeaderFooter create (RSContent header, RSContent footer) {
        SchemaException.ensure(header != null);
        SchemaException.ensure(footer != null);
        return new HeaderFooter(header, footer);
    }

    // Getters
    // -------

    public RSContent getHeader () {
        return this.header;
    }

    public RSContent getFooter () {
        return this.footer;
    }

    // Setters
    // -------

    public HeaderFooter setHeader (RSContent header) {
        // Only the replacement is checked, because the kept footer was already checked when this
        // instance was built.
        SchemaException.ensure(header != null);
        return new HeaderFooter(header, this.footer);
    }

    public HeaderFooter setFooter (RSContent footer) {
        SchemaException.ensure(footer != null);
        return new HeaderFooter(this.header, footer);
    }

    // Equality
    // --------

    @Override
    public boolean equals (Object obj) {
        return obj instanceof HeaderFooter && eq((HeaderFooter) obj);
    }

    public boolean eq (HeaderFooter obj) {

        // Null never matches, and the identity check skips the field comparison when both sides
        // are the same instance.
        if (obj == null) return false;
        if (this == obj) return true;
        return eqHeader(this, obj) && eqFooter(this, obj);
    }

    private static boolean eqHeader (HeaderFooter o1, HeaderFooter o2) {

        RSContent f1 = o1.getHeader();
        RSContent f2 = o2.getHeader();
        // Null-tolerant comparison: two nulls match and a single null does not, otherwise
        // RSContent.eq decides; for instances of this class both sides are non-null.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqFooter (HeaderFooter o1, HeaderFooter o2) {

        RSContent f1 = o1.getFooter();
        RSContent f2 = o2.getFooter();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    // String representation
    // ---------------------

    @Override
    public String toString() {
        // Renders as {header=..., footer=...}, using each field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("header=");out.append(getHeader());
        out.append(", ");
        out.append("footer=");out.append(getFooter());
        out.append("}");
        return out.toString();
    }

    // Hashing
    // -------

    @Override
    public int hashCode () {

        // Zero marks the cache as empty, so a mix that comes to zero is stored as TYPE_HASH;
        // without that swap such an object would recompute its hash on every call.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before the XOR so header and footer
            // contribute differently; overflow in the addition wraps as int arithmetic does.
            h ^= this.header.hashCode() + 1749232605;
            h ^= this.footer.hashCode() + 1701641963;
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

        // Each call returns a new traverser bound to this instance, with field indexes in
        // declaration order: header 0, footer 1.
        return new StructTraverser() {

            @Override
            public SchemaTraverser tryGetField (int fieldIndex) {

                switch (fieldIndex) {

                    // header
                    case 0: {

                        // RSContent is itself the SchemaTraverser for this field and is returned
                        // without a wrapper.
                        return getHeader();
                    }
                    // footer
                    case 1: {

                        return getFooter();
                    }

                    // Invalid offset
                    default: {

                        // Any index other than 0 or 1 throws the exception that
                        // SchemaException.err() produces.
                        throw SchemaException.err();
                    }
                }
            }

            @Override
            public boolean isDefault (int fieldIndex) {

                // No field has a default value, so every index reports false.
                return false;
            }
        };
    }

    // Accessors
    // ---------

    public static class Constr {

        /**
         * next counts fields opened so far, from 0 to 2; the child builder for field next - 1
         * stays open until the following step closes it. isDone is set once done succeeds.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Child builders are held only while their field is open and are reset to null once their
         * result has been taken into headerVal or footerVal.
         */
        private RSContent.Constr headerConstrOrNull = null;
        private RSContent.Constr footerConstrOrNull = null;

        private RSContent headerVal;
        private RSContent footerVal;

        private Constr () {
        }

        public UntypedConstr asUntyped () {

            // The returned StructConstr reads and writes this Constr's fields, so two StructConstr
            // objects from one Constr would advance the same counter.
            return new StructConstr() {

                private void disposePrevious () {

                    // Closes the field opened by the previous step: next - 1 of -1 means nothing
                    // is open yet, 0 finishes header and 1 finishes footer by disposing the child
                    // builder into its value.
                    switch (Constr.this.next - 1) {

                        // Before first
                        case -1: {

                            return;
                        }

                        // header
                        case 0: {

                            SchemaException.errN(Constr.this.headerConstrOrNull);
                            Constr.this.headerVal = Constr.this.headerConstrOrNull.dispose();
                            Constr.this.headerConstrOrNull = null;
                            return;
                        }

                        // footer
                        case 1: {

                            SchemaException.errN(Constr.this.footerConstrOrNull);
                            Constr.this.footerVal = Constr.this.footerConstrOrNull.dispose();
                            Constr.this.footerConstrOrNull = null;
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

                    // The open field is closed before a new one is opened, so a child builder must
                    // be completely filled before the next field is requested.
                    disposePrevious();

                    // Post-increment trace: at next 0 the header builder is returned and next
                    // becomes 1; at 1 the footer builder follows and next becomes 2. A third call
                    // first closes footer, then throws at index 2, leaving next at 3.
                    switch (Constr.this.next++) {

                        // header
                        case 0: {

                            Constr.this.headerConstrOrNull = RSContent.constructor();
                            return Constr.this.headerConstrOrNull.asUntyped();
                        }

                        // footer
                        case 1: {

                            Constr.this.footerConstrOrNull = RSContent.constructor();
                            return Constr.this.footerConstrOrNull.asUntyped();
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

                    // Neither field is optional, so this always throws, but only after closing the
                    // previous field and advancing next.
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
                    // Both fields must have been opened; after two nextFieldConstr calls next is
                    // 2, so disposePrevious below closes footer, the last open field.
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();

                    Constr.this.isDone = true;
                }
            };
        }

        public HeaderFooter dispose () {

            // dispose is valid only after done, and create then checks again that both values are
            // non-null.
            SchemaException.ensure(this.isDone);
            return HeaderFooter.create(
                this.headerVal,
                this.footerVal);
        }
    }

    /**
     * Each call returns a fresh builder with next at 0.
     */
    public static final Constr constructor () {

        return new Constr();
    }
}
