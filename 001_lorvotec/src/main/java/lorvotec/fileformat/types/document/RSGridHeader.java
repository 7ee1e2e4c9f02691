/*
 * Holds an immutable triple made of an RSCells value and two RSBorderLines values, horizBorders
 * and vertBorders, none of which may be null. create and the three setters check for null and
 * build a new instance, so an existing instance never changes. For the schema runtime,
 * schemaStructTrav returns each field as its own traverser by index 0 to 2. Constr assembles an
 * instance by opening nested RSCells and RSBorderLines constructors in that same order. Equality
 * and the cached hash both cover all three fields.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridHeader extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridHeader";
    /**
     * Nonzero seed for hashCode. It also serves as the stored value when the mixed result is zero.
     */
    private static final int TYPE_HASH = 1237915284;
    /**
     * Zero marks the hash as not yet computed. It is set on the first hashCode call and reused
     * after that.
     */
    private int hash = 0;
    private final RSCells cells;
    private final RSBorderLines horizBorders;
    private final RSBorderLines vertBorders;

    private RSGridHeader(
        RSCells cells,
        RSBorderLines horizBorders,
        RSBorderLines vertBorders
    ) {
        this.cells = cells;
        this.horizBorders = horizBorders;
        this.vertBorders = vertBorders;
    }

    /**
     * Rejecting nulls here is what allows hashCode to call hashCode on all three fields without
     * guarding.
     */
    public static RSGridHeader create(
        RSCells cells,
        RSBorderLines horizBorders,
        RSBorderLines vertBorders
    ) {
        // 'GridHeader' 'cells' cannot be null.
        SchemaException.ensure(cells != null);
        // 'GridHeader' 'horizBorders' cannot be null.
        SchemaException.ensure(horizBorders != null);
        // 'GridHeader' 'vertBorders' cannot be null.
        SchemaException.ensure(vertBorders != null);
        return new RSGridHeader(cells, horizBorders, vertBorders);
    }

    public RSCells getCells() {
        return cells;
    }

    public RSBorderLines getHorizBorders() {
        return horizBorders;
    }

    public RSBorderLines getVertBorders() {
        return vertBorders;
    }

    /**
     * Returns a copy with the other two fields shared from the receiver. The receiver itself keeps
     * its old cells.
     */
    public RSGridHeader setCells(RSCells cells) {
        // 'GridHeader' 'cells' cannot be null.
        SchemaException.ensure(cells != null);
        return new RSGridHeader(cells, horizBorders, vertBorders);
    }

    public RSGridHeader setHorizBorders(RSBorderLines horizBorders) {
        // 'GridHeader' 'horizBorders' cannot be null.
        SchemaException.ensure(horizBorders != null);
        return new RSGridHeader(cells, horizBorders, vertBorders);
    }

    public RSGridHeader setVertBorders(RSBorderLines vertBorders) {
        // 'GridHeader' 'vertBorders' cannot be null.
        SchemaException.ensure(vertBorders != null);
        return new RSGridHeader(cells, horizBorders, vertBorders);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof RSGridHeader) && eq((RSGridHeader) obj));
    }

    /**
     * The identity test lets an instance compared with itself skip the nested field comparisons,
     * which may be costly for cell data.
     */
    public boolean eq(RSGridHeader obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // All three fields must match. The first mismatch stops the chain, so later fields are not
        // compared.
        return eqCells(this, obj)
            && eqHorizBorders(this, obj)
            && eqVertBorders(this, obj);
    }

    private static boolean eqCells(
        RSGridHeader o1,
        RSGridHeader o2
    ) {
        RSCells f1 = o1.getCells();
        RSCells f2 = o2.getCells();
        // Null on both sides counts as a match. Otherwise the result comes from RSCells.eq.
        return (f1 == null)
            ? f2 == null
            : (f2 != null && f1.eq(f2));
    }

    private static boolean eqHorizBorders(
        RSGridHeader o1,
        RSGridHeader o2
    ) {
        RSBorderLines f1 = o1.getHorizBorders();
        RSBorderLines f2 = o2.getHorizBorders();
        return (f1 == null)
            ? f2 == null
            : (f2 != null && f1.eq(f2));
    }

    private static boolean eqVertBorders(
        RSGridHeader o1,
        RSGridHeader o2
    ) {
        RSBorderLines f1 = o1.getVertBorders();
        RSBorderLines f2 = o2.getVertBorders();
        return (f1 == null)
            ? f2 == null
            : (f2 != null && f1.eq(f2));
    }

    /**
     * Each field appears under its name, rendered by its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("cells=");
        out.append(getCells());
        out.append(", ");
        out.append("horizBorders=");
        out.append(getHorizBorders());
        out.append(", ");
        out.append("vertBorders=");
        out.append(getVertBorders());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // The value depends only on final fields, so computing it once is enough.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (cells.hashCode() - 1610747903);
            h ^= (horizBorders.hashCode() - 1911902021);
            h ^= (vertBorders.hashCode() + 1679522822);
            // Zero is reserved for "not computed", so a zero result is swapped for TYPE_HASH to
            // keep the cache from being recomputed on each call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override public boolean schemaIsStruct() {
        return true;
    }

    @Override public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Unlike simple values, all three fields are already SchemaTraversers, so no
                // wrapper is needed and each is returned as stored.
                switch (fieldIndex) {
                    case 0: return RSGridHeader.this.getCells();
                    case 1: return RSGridHeader.this.getHorizBorders();
                    case 2: return RSGridHeader.this.getVertBorders();
                    default:
                        // RSGridHeader has only 3 fields. You are trying to access field with index >2.
                        throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // Every field is required and has no default, so the answer is false for any
                // index.
                return false;
            }
        };
    }

    /**
     * Staged builder. The runtime requests field 0, then 1, then 2, and each nested constructor is
     * turned into its value only on the following request or on done.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        /**
         * These hold a nested constructor that has been handed out but not yet collected. Each is
         * null before its field is opened and again after it is collected.
         */
        private RSCells.Constr cellsConstrOrNull = null;
        private RSBorderLines.Constr horizBordersConstrOrNull = null;
        private RSBorderLines.Constr vertBordersConstrOrNull = null;
        /**
         * Results collected from the nested constructors. dispose reads them only once done has
         * collected the last one.
         */
        private RSCells cellsVal;
        private RSBorderLines horizBordersVal;
        private RSBorderLines vertBordersVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Selects the field opened most recently, so with next at 3 (as in done) case
                    // 2 collects vertBorders. Case -1 covers the very first request, when nothing
                    // is open.
                    switch (next - 1) {
                        case -1: break;
                        case 0: {
                            // RSGridHeader: field 0 is required, but was not assigned.
                            SchemaException.errN(cellsConstrOrNull);
                            // The nested RSCells constructor must already be complete at this
                            // point, since its dispose is what produces the stored value.
                            cellsVal = cellsConstrOrNull.dispose();
                            // Clearing the reference ensures a repeated collection of this field
                            // fails the errN check instead of disposing again.
                            cellsConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            // RSGridHeader: field 1 is required, but was not assigned.
                            SchemaException.errN(horizBordersConstrOrNull);
                            horizBordersVal = horizBordersConstrOrNull.dispose();
                            horizBordersConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            // RSGridHeader: field 2 is required, but was not assigned.
                            SchemaException.errN(vertBordersConstrOrNull);
                            vertBordersVal = vertBordersConstrOrNull.dispose();
                            vertBordersConstrOrNull = null;
                            break;
                        }
                        default:
                            // RSGridHeader has only 3 fields.
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    // The previous field is closed before the counter moves on. The second call,
                    // for example, collects cells and then hands out a fresh RSBorderLines
                    // constructor for horizBorders.
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            cellsConstrOrNull = RSCells.constructor();
                            return cellsConstrOrNull.asUntyped();
                        }
                        case 1: {
                            // The two border fields each get their own fresh RSBorderLines
                            // constructor, so their values are built independently.
                            horizBordersConstrOrNull = RSBorderLines.constructor();
                            return horizBordersConstrOrNull.asUntyped();
                        }
                        case 2: {
                            vertBordersConstrOrNull = RSBorderLines.constructor();
                            return vertBordersConstrOrNull.asUntyped();
                        }
                        default: {
                            // RSGridHeader has only 3 fields.
                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // The previous field is still collected and next is still advanced before the
                    // throw, so a failed skip leaves the builder one position further on.
                    switch (next++) {
                        default: {
                            // RSGridHeader has no optional (or default-initialized) fields.
                            throw SchemaException.err();
                        }
                    }
                }

                // Unlike skipNextOptField, this throws without collecting anything or moving next.
                @Override
                public void skipNextDefField() {
                    // RSGridHeader has no optional (or default-initialized) fields.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // next must equal 3, proving every field was opened. The isDone check above
                    // makes a second done fail.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSGridHeader dispose() {
            // Only a builder that completed done can produce a value. create then applies the same
            // null checks as direct construction.
            SchemaException.ensure(isDone);
            return create(cellsVal, horizBordersVal, vertBordersVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
