/*
 * Immutable description of a report table: horizontal alignment, indent, margin, horizontal and
 * vertical border lines, columns, rows and an addBorderThickness flag. A table is made by create,
 * derived from another one through the copy-on-write setters, or built by the nested Constr, which
 * the schema runtime drives field by field in index order 0 to 7 before dispose hands the
 * collected values to create. schemaStructTrav reads fields back with the same index order, so its
 * switch and the builder's switches must stay aligned. Only the first three fields have defaults,
 * which the reader can report and the builder can substitute when a field is skipped.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * All seven object fields are non-null in every instance. The private constructor is reached only
 * from create, the setters and, through create, Constr.dispose, and each of these checks its new
 * value. hashCode depends on this because it dereferences the fields without checks.
 */
public class RSTable extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSTable";

    /**
     * Seed for hashCode, and also the value stored when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = -2077326835;

    /**
     * Lazily computed hash cache; zero means not yet computed, which is why hashCode never stores
     * zero.
     */
    private int hash = 0;

    private final RSHAlign hAlign;

    /**
     * Horizontal offset of the table with respect to the left margin
     * of the page content.
     */
    private final Length indent;

    private final RSMargin margin;

    /**
     * Both border lists share the RSBorderLinesArray type, so the compiler cannot catch horizontal
     * and vertical arguments passed in swapped order.
     */
    private final RSBorderLinesArray horizBorders;

    private final RSBorderLinesArray vertBorders;

    private final RSTableCols cols;

    private final RSTableRows rows;

    private final boolean addBorderThickness;

    /**
     * Performs no validation itself; every caller checks its arguments first.
     */
    private RSTable(
        final RSHAlign hAlign,
        final Length indent,
        final RSMargin margin,
        final RSBorderLinesArray horizBorders,
        final RSBorderLinesArray vertBorders,
        final RSTableCols cols,
        final RSTableRows rows,
        final boolean addBorderThickness
    ) {
        this.hAlign = hAlign;
        this.indent = indent;
        this.margin = margin;
        this.horizBorders = horizBorders;
        this.vertBorders = vertBorders;
        this.cols = cols;
        this.rows = rows;
        this.addBorderThickness = addBorderThickness;
    }

    /**
     * Public factory: each object argument is passed to SchemaException.ensure as a non-null check
     * before construction. The boolean has no null state, so it needs no check.
     */
    public static RSTable create(
        final RSHAlign hAlign,
        final Length indent,
        final RSMargin margin,
        final RSBorderLinesArray horizBorders,
        final RSBorderLinesArray vertBorders,
        final RSTableCols cols,
        final RSTableRows rows,
        final boolean addBorderThickness
    ) {
        SchemaException.ensure(hAlign != null);
        SchemaException.ensure(indent != null);
        SchemaException.ensure(margin != null);
        SchemaException.ensure(horizBorders != null);
        SchemaException.ensure(vertBorders != null);
        SchemaException.ensure(cols != null);
        SchemaException.ensure(rows != null);
        SchemaException.ensure(true);

        return new RSTable(hAlign, indent, margin, horizBorders, vertBorders, cols, rows, addBorderThickness);
    }

    public RSHAlign getHAlign() {
        return this.hAlign;
    }

    public Length getIndent() {
        return this.indent;
    }

    public RSMargin getMargin() {
        return this.margin;
    }

    public RSBorderLinesArray getHorizBorders() {
        return this.horizBorders;
    }

    public RSBorderLinesArray getVertBorders() {
        return this.vertBorders;
    }

    public RSTableCols getCols() {
        return this.cols;
    }

    public RSTableRows getRows() {
        return this.rows;
    }

    public boolean getAddBorderThickness() {
        return this.addBorderThickness;
    }

    /**
     * Each setter returns a new table and leaves this one unchanged. Only the named field is
     * replaced; every other field reference is reused as it is. The new value gets the same
     * non-null check as in create.
     */
    public RSTable setHAlign(final RSHAlign newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            newVal,
            this.indent,
            this.margin,
            this.horizBorders,
            this.vertBorders,
            this.cols,
            this.rows,
            this.addBorderThickness
        );
    }

    public RSTable setIndent(final Length newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            this.hAlign,
            newVal,
            this.margin,
            this.horizBorders,
            this.vertBorders,
            this.cols,
            this.rows,
            this.addBorderThickness
        );
    }

    public RSTable setMargin(final RSMargin newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            this.hAlign,
            this.indent,
            newVal,
            this.horizBorders,
            this.vertBorders,
            this.cols,
            this.rows,
            this.addBorderThickness
        );
    }

    public RSTable setHorizBorders(final RSBorderLinesArray newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            this.hAlign,
            this.indent,
            this.margin,
            newVal,
            this.vertBorders,
            this.cols,
            this.rows,
            this.addBorderThickness
        );
    }

    public RSTable setVertBorders(final RSBorderLinesArray newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            this.hAlign,
            this.indent,
            this.margin,
            this.horizBorders,
            newVal,
            this.cols,
            this.rows,
            this.addBorderThickness
        );
    }

    public RSTable setCols(final RSTableCols newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            this.hAlign,
            this.indent,
            this.margin,
            this.horizBorders,
            this.vertBorders,
            newVal,
            this.rows,
            this.addBorderThickness
        );
    }

    public RSTable setRows(final RSTableRows newVal) {
        SchemaException.ensure(newVal != null);

        return new RSTable(
            this.hAlign,
            this.indent,
            this.margin,
            this.horizBorders,
            this.vertBorders,
            this.cols,
            newVal,
            this.addBorderThickness
        );
    }

    /**
     * A primitive boolean cannot be null, so this setter has nothing real to check.
     */
    public RSTable setAddBorderThickness(final boolean newVal) {
        SchemaException.ensure(true);

        return new RSTable(
            this.hAlign,
            this.indent,
            this.margin,
            this.horizBorders,
            this.vertBorders,
            this.cols,
            this.rows,
            newVal
        );
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so null never reaches eq from here.
        return obj instanceof RSTable && eq((RSTable)obj);
    }

    /**
     * The identity shortcut skips all field work when a table is compared with itself. The fields
     * are then compared in declaration order, and comparison stops at the first mismatch.
     */
    public boolean eq(final RSTable obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqHAlign(this, obj)
            && eqIndent(this, obj)
            && eqMargin(this, obj)
            && eqHorizBorders(this, obj)
            && eqVertBorders(this, obj)
            && eqCols(this, obj)
            && eqRows(this, obj)
            && eqAddBorderThickness(this, obj)
        ;
    }

    private static boolean eqHAlign(final RSTable o1, final RSTable o2) {
        final RSHAlign f1 = o1.getHAlign();
        final RSHAlign f2 = o2.getHAlign();
        // Null-tolerant comparison: two nulls are equal, a single null is unequal, and otherwise
        // the field type's own eq decides. The helpers below repeat this shape for each object
        // field.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIndent(final RSTable o1, final RSTable o2) {
        final Length f1 = o1.getIndent();
        final Length f2 = o2.getIndent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqMargin(final RSTable o1, final RSTable o2) {
        final RSMargin f1 = o1.getMargin();
        final RSMargin f2 = o2.getMargin();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHorizBorders(final RSTable o1, final RSTable o2) {
        final RSBorderLinesArray f1 = o1.getHorizBorders();
        final RSBorderLinesArray f2 = o2.getHorizBorders();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqVertBorders(final RSTable o1, final RSTable o2) {
        final RSBorderLinesArray f1 = o1.getVertBorders();
        final RSBorderLinesArray f2 = o2.getVertBorders();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCols(final RSTable o1, final RSTable o2) {
        final RSTableCols f1 = o1.getCols();
        final RSTableCols f2 = o2.getCols();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqRows(final RSTable o1, final RSTable o2) {
        final RSTableRows f1 = o1.getRows();
        final RSTableRows f2 = o2.getRows();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqAddBorderThickness(final RSTable o1, final RSTable o2) {
        final boolean f1 = o1.getAddBorderThickness();
        final boolean f2 = o2.getAddBorderThickness();
        // Primitive flags are compared by value directly.
        return f1 == f2;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // Produces a brace-wrapped list of name=value pairs in field order, for example
        // {hAlign=..., indent=..., ..., addBorderThickness=true}. Each nested value is rendered by
        // its own toString.
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("hAlign="); out.append(this.getHAlign()); out.append(", ");
        out.append("indent="); out.append(this.getIndent()); out.append(", ");
        out.append("margin="); out.append(this.getMargin()); out.append(", ");
        out.append("horizBorders="); out.append(this.getHorizBorders()); out.append(", ");
        out.append("vertBorders="); out.append(this.getVertBorders()); out.append(", ");
        out.append("cols="); out.append(this.getCols()); out.append(", ");
        out.append("rows="); out.append(this.getRows()); out.append(", ");
        out.append("addBorderThickness="); out.append(this.getAddBorderThickness());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Each field's hash, offset by its own constant, is XORed into the seed. Because the
        // fields are final, the result never changes. If two threads race here, both compute the
        // same value.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.hAlign.hashCode() + 1716318413;
            h ^= this.indent.hashCode() + 1786264060;
            h ^= this.margin.hashCode() + 1889193726;
            h ^= this.horizBorders.hashCode() + -1911902021;
            h ^= this.vertBorders.hashCode() + 1679522822;
            h ^= this.cols.hashCode() + -606139325;
            h ^= this.rows.hashCode() + -605692119;
            // The two branches use different constants, so flipping the flag changes the hash.
            h ^= this.addBorderThickness ? -1606209769 : 1606209768;
            // A mix that lands exactly on 0 is stored as TYPE_HASH (-2077326835) instead.
            // Otherwise the zero test above would recompute the hash on every call.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    /**
     * Defaults exist only for hAlign, indent and margin. They are used by isDefault and
     * skipNextDefField below: left alignment, a 0 pt indent, and a margin whose four lengths are
     * all 0 pt.
     */
    private static final RSHAlign DEFAULT_HALIGN_VALUE = RSHAlign.createLeft();

    private static final Length DEFAULT_INDENT_VALUE = Length.create(0.0, "pt");

    private static final RSMargin DEFAULT_MARGIN_VALUE = RSMargin.create(Length.create(0.0, "pt"), Length.create(0.0, "pt"), Length.create(0.0, "pt"), Length.create(0.0, "pt"));

    @Override
    public final boolean schemaIsStruct() {
        return true;
    }

    @Override
    public final StructTraverser schemaStructTrav() {
        // A fresh traverser is returned on each call. It reads this table's fields through the
        // getters, and indices 0 to 7 follow the declaration order used by Constr.
        return new StructTraverser() {
            @Override
            public final SchemaTraverser tryGetField(final int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return RSTable.this.getHAlign();
                    case 1:
                        return RSTable.this.getIndent();
                    case 2:
                        return RSTable.this.getMargin();
                    case 3:
                        return RSTable.this.getHorizBorders();
                    case 4:
                        return RSTable.this.getVertBorders();
                    case 5:
                        return RSTable.this.getCols();
                    case 6:
                        return RSTable.this.getRows();
                    
                    // The boolean has no traverser type of its own, so it is wrapped in a simple
                    // node that yields a bool SimpleVal.
                    case 7:
                        return new SchemaTraverser() {
                            @Override
                            public final SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(RSTable.this.getAddBorderThickness());
                            }
                            @Override
                            public final boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    default:
                        // Any index outside 0..7 is rejected with a SchemaException.
                        throw SchemaException.err();
                }
            }
            @Override
            public final boolean isDefault(final int fieldIndex) {
                // A field counts as default only when it eq-matches its default constant. Fields 3
                // to 7 have no default and always answer false, so they are never reported as
                // default.
                switch (fieldIndex) {
                    case 0:
                        return DEFAULT_HALIGN_VALUE == null ? RSTable.this.getHAlign() == null : RSTable.this.getHAlign() != null && DEFAULT_HALIGN_VALUE.eq(RSTable.this.getHAlign());
                    case 1:
                        return DEFAULT_INDENT_VALUE == null ? RSTable.this.getIndent() == null : RSTable.this.getIndent() != null && DEFAULT_INDENT_VALUE.eq(RSTable.this.getIndent());
                    case 2:
                        return DEFAULT_MARGIN_VALUE == null ? RSTable.this.getMargin() == null : RSTable.this.getMargin() != null && DEFAULT_MARGIN_VALUE.eq(RSTable.this.getMargin());
                    default:
                        return false;
                }
            }
        };
    }

    /**
     * Stateful builder for one RSTable. next counts the fields started so far. At most one
     * sub-constructor is open at a time, and it is closed into its *Val field when the following
     * field starts or when done is called.
     */
    @SuppressWarnings("all")
    public static class Constr {
        private int next = 0;

        private boolean isDone = false;

        /**
         * A sub-constructor stays null before its field starts, when the field was filled from its
         * default, and after its result has been moved into the matching Val field.
         */
        private RSHAlign.Constr hAlignConstrOrNull = null;
        private Length.Constr indentConstrOrNull = null;
        private RSMargin.Constr marginConstrOrNull = null;
        private RSBorderLinesArray.Constr horizBordersConstrOrNull = null;
        private RSBorderLinesArray.Constr vertBordersConstrOrNull = null;
        private RSTableCols.Constr colsConstrOrNull = null;
        private RSTableRows.Constr rowsConstrOrNull = null;
        private SimpleConstr addBorderThicknessConstrOrNull = null;

        /**
         * Collected field values, filled either by disposePrevious or directly by
         * skipNextDefField. dispose reads them once done has succeeded.
         */
        private RSHAlign hAlignVal;
        private Length indentVal;
        private RSMargin marginVal;
        private RSBorderLinesArray horizBordersVal;
        private RSBorderLinesArray vertBordersVal;
        private RSTableCols colsVal;
        private RSTableRows rowsVal;
        private boolean addBorderThicknessVal;

        private Constr() {
        }

        public final UntypedConstr asUntyped() {
            // Each call returns a new view, but all views share this Constr's fields. Using two
            // views at once therefore advances a single sequence.
            return new StructConstr() {
                // Closes the field at index next - 1, the one most recently started or skipped, by
                // disposing its sub-constructor into the matching Val field.
                private void disposePrevious() {
                    switch (Constr.this.next - 1) {
                        // next is 0 and no field has been started yet, so there is nothing to
                        // close.
                        case -1:
                            break;
                        case 0:
                           // For fields 0 to 2 the sub-constructor may be null because
                           // skipNextDefField stored the default directly. In that case the
                           // existing value is kept.
                           if (Constr.this.hAlignConstrOrNull != null) {
                              Constr.this.hAlignVal = Constr.this.hAlignConstrOrNull.dispose();
                              Constr.this.hAlignConstrOrNull = null;
                           }
                           break;
                        case 1:
                           if (Constr.this.indentConstrOrNull != null) {
                              Constr.this.indentVal = Constr.this.indentConstrOrNull.dispose();
                              Constr.this.indentConstrOrNull = null;
                           }
                           break;
                        case 2:
                           if (Constr.this.marginConstrOrNull != null) {
                              Constr.this.marginVal = Constr.this.marginConstrOrNull.dispose();
                              Constr.this.marginConstrOrNull = null;
                           }
                           break;
                        case 3: {
                            // Fields 3 to 7 have no default, so their sub-constructor is passed to
                            // SchemaException.errN before dispose rather than being skipped when
                            // null.
                            SchemaException.errN(Constr.this.horizBordersConstrOrNull);
                            Constr.this.horizBordersVal = Constr.this.horizBordersConstrOrNull.dispose();
                            Constr.this.horizBordersConstrOrNull = null;
                            break;
                        }
                        case 4: {
                            SchemaException.errN(Constr.this.vertBordersConstrOrNull);
                            Constr.this.vertBordersVal = Constr.this.vertBordersConstrOrNull.dispose();
                            Constr.this.vertBordersConstrOrNull = null;
                            break;
                        }
                        case 5: {
                            SchemaException.errN(Constr.this.colsConstrOrNull);
                            Constr.this.colsVal = Constr.this.colsConstrOrNull.dispose();
                            Constr.this.colsConstrOrNull = null;
                            break;
                        }
                        case 6: {
                            SchemaException.errN(Constr.this.rowsConstrOrNull);
                            Constr.this.rowsVal = Constr.this.rowsConstrOrNull.dispose();
                            Constr.this.rowsConstrOrNull = null;
                            break;
                        }
                        case 7: {
                            SchemaException.errN(Constr.this.addBorderThicknessConstrOrNull);
                            // The simple constructor yields an untyped value, which is read back
                            // as the flag through asBool.
                            Constr.this.addBorderThicknessVal = Constr.this.addBorderThicknessConstrOrNull.dispose().asBool();
                            Constr.this.addBorderThicknessConstrOrNull = null;
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public final UntypedConstr nextFieldConstr() {
                    // The previous field must be closed before next moves on, because
                    // disposePrevious uses next - 1 to decide which field to finish.
                    disposePrevious();
                    // Post-increment: the switch sees the old index. For example, with next at 2
                    // this call opens the margin constructor and leaves next at 3, so the
                    // following call closes index 2.
                    switch (Constr.this.next++) {
                        case 0:
                            Constr.this.hAlignConstrOrNull = RSHAlign.constructor();
                            return Constr.this.hAlignConstrOrNull.asUntyped();
                        case 1:
                            Constr.this.indentConstrOrNull = Length.constructor();
                            return Constr.this.indentConstrOrNull.asUntyped();
                        case 2:
                            Constr.this.marginConstrOrNull = RSMargin.constructor();
                            return Constr.this.marginConstrOrNull.asUntyped();
                        case 3:
                            Constr.this.horizBordersConstrOrNull = RSBorderLinesArray.constructor();
                            return Constr.this.horizBordersConstrOrNull.asUntyped();
                        case 4:
                            Constr.this.vertBordersConstrOrNull = RSBorderLinesArray.constructor();
                            return Constr.this.vertBordersConstrOrNull.asUntyped();
                        case 5:
                            Constr.this.colsConstrOrNull = RSTableCols.constructor();
                            return Constr.this.colsConstrOrNull.asUntyped();
                        case 6:
                            Constr.this.rowsConstrOrNull = RSTableRows.constructor();
                            return Constr.this.rowsConstrOrNull.asUntyped();
                        case 7:
                            Constr.this.addBorderThicknessConstrOrNull = SimpleConstr.create();
                            // SimpleConstr is returned as is, with no asUntyped conversion.
                            return Constr.this.addBorderThicknessConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public final void skipNextOptField() {
                    // RSTable declares no optional fields, so this always throws. It does so after
                    // disposing the previous field and advancing next.
                    disposePrevious();
                    switch (Constr.this.next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public final void skipNextDefField() {
                    // Stores the default directly and opens no sub-constructor, so disposePrevious
                    // later finds a null for this index and skips it. Only indices 0 to 2 are
                    // accepted; any other index throws.
                    disposePrevious();
                    switch (Constr.this.next++) {
                        case 0:
                            Constr.this.hAlignVal = DEFAULT_HALIGN_VALUE;
                            break;
                        case 1:
                            Constr.this.indentVal = DEFAULT_INDENT_VALUE;
                            break;
                        case 2:
                            Constr.this.marginVal = DEFAULT_MARGIN_VALUE;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public final void done() {
                    // done may succeed only once, and only after all 8 fields have been started or
                    // skipped. isDone is checked before next, and both are checked before the last
                    // field is closed.
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 8);
                    // Closes field 7. No later nextFieldConstr call exists to close it.
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        public final RSTable dispose() {
            // Requires a finished sequence. create then repeats the non-null checks on the
            // collected values, so a Val left unset by a broken sequence cannot produce a table.
            SchemaException.ensure(this.isDone);

            return RSTable.create(
                this.hAlignVal,
                this.indentVal,
                this.marginVal,
                this.horizBordersVal,
                this.vertBordersVal,
                this.colsVal,
                this.rowsVal,
                this.addBorderThicknessVal
            );
        }
    }

    /**
     * Each call returns an independent builder starting at field 0.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
