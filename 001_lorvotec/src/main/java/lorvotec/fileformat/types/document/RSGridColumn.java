/*
 * Holds one grid column as an immutable value: an optional width and a required detail cell, with
 * copy-on-write setters, field-wise equality, a cached hash and a schema traverser that exposes
 * the two fields by index. Constr rebuilds an instance field by field: a caller gets asUntyped(),
 * calls nextFieldConstr or skipNextOptField once per field in order, then done(), and only then
 * dispose(), which passes the collected values through create so the detail check still applies.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
  * A grid column with an optional width and the cell used for its details.
  */
public class RSGridColumn
extends SchemaTraverser
implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridColumn";
    private static final int TYPE_HASH = 1104349021;
    /**
     * Cached hash; zero means not yet computed, which is why hashCode never stores zero.
     */
    private       int        hash = 0;
    private final Length    width;
    private final RSCell       detail;
    /**
     * Private so every instance passes through create or a setter, which require a non-null
     * detail; width may be null.
     */
    private RSGridColumn(
                    Length    width,
                    RSCell       detail)
    {
        this.width = width;
        this.detail = detail;
    }

    /**
     * Width is optional and stored as given, null included; a null detail makes
     * SchemaException.ensure fail before anything is built.
     */
    public static RSGridColumn create(
                    Length    widthOrNull,
                    RSCell       detail)
    {
        SchemaException.ensure (detail != null);
        return new RSGridColumn(widthOrNull, detail);
    }

    /**
     * Returns null when the column has no width.
     */
    public Length tryGetWidth()
    {
        return width;
    }

    public RSCell getDetail()
    {
        return detail;
    }

    /**
     * Builds a new column and leaves this one unchanged; passing null removes the width.
     */
    public RSGridColumn setWidth(Length widthOrNull)
    {
        // @todo dispose
        return new RSGridColumn(widthOrNull, detail);
    }

    public RSGridColumn setDetail(RSCell detail)
    {
        SchemaException.ensure (detail != null);
        return new RSGridColumn(width, detail);
    }

    public boolean equals(Object obj)
    {
        return    (obj instanceof RSGridColumn)
               && eq((RSGridColumn)obj);
    }

    public boolean eq(RSGridColumn obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return    eqWidth(this, obj)
               && eqDetail(this, obj);
    }

    /**
     * Two absent widths count as equal, an absent and a present width never do, and otherwise
     * Length.eq decides.
     */
    private static boolean eqWidth(RSGridColumn o1, RSGridColumn o2)
    {
        Length f1 = o1.tryGetWidth();
        Length f2 = o2.tryGetWidth();
        return    f1 == null
               ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqDetail(RSGridColumn o1, RSGridColumn o2)
    {
        RSCell f1 = o1.getDetail();
        RSCell f2 = o2.getDetail();
        return    f1 == null
               ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("width=");
        out.append(tryGetWidth());
        out.append(", ");
        out.append("detail=");
        out.append(getDetail());
        out.append("}");
        return out.toString();
    }

    // @todo combine hashcode result with hashcode
    // @todo of base
    public int hashCode()
    {
        // Computed once and then cached; detail is never null here, but width can be, hence the
        // branch below.
        if (hash == 0) {
            int    h     = TYPE_HASH;
            // For example, a null width XORs in -1592165770, while a width whose hashCode is 10
            // XORs in -1592165760.
            h            ^= (width == null
                                      ? -1592165770
                                      : (width.hashCode() - 1592165770));
            h            ^= (detail.hashCode() + 1635279265);
            // If the XOR happens to cancel to zero, TYPE_HASH is stored instead so the zero
            // sentinel keeps meaning uncomputed and the work isn't redone on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct()
    {
        return true;
    }

    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            // Indexes follow field order, 0 for width and 1 for detail; index 0 returns null when
            // no width is set, and any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex) {
                    case 0: return tryGetWidth();
                    case 1: return getDetail();
                    default: throw SchemaException.err();
                }
            }

            // No field has a default value, so this reports false for every index.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }

    public static class Constr
    {
        /**
         * Index of the next field to start; after field k is started or skipped it holds k + 1.
         */
        private int    next             = 0;
        private boolean     isDone         = false;
        private Length.Constr widthConstrOrNull=
                                                null;
        private RSCell.Constr detailConstrOrNull =
                                                null;
        private Length    widthVal;
        private RSCell       detailVal;
        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                private void disposePrevious()
                {
                    // Finalizes the field started by the previous step, chosen by next - 1; -1
                    // means nothing has been started yet.
                    switch (next - 1) {
                        case    -1:
                                break;
                        case    0:
                                // The width constructor is null when that field was skipped, so
                                // there is nothing to finalize and widthVal stays null.
                                if (widthConstrOrNull != null) {
                                    widthVal = widthConstrOrNull.dispose();
                                    widthConstrOrNull = null;
                                }
                                // when no width, none will be set
                                break;
                        case    1:
                                // Detail is required, so its constructor must exist when this case
                                // is reached.
                                SchemaException.errN(detailConstrOrNull);
                                detailVal = detailConstrOrNull.dispose();
                                detailConstrOrNull = null;
                                break;
                        default:
                                throw SchemaException.err();
                    }
                }

                // A full build runs like this: the first call starts width and moves next from 0
                // to 1; the second finalizes width through case 0, starts detail and moves next to
                // 2; a third call throws.
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch (next++) {
                        case    0:
                                // @todo if this is empty we need a zero constructor
                                widthConstrOrNull = Length.constructor();
                                return widthConstrOrNull.asUntyped();
                        case    1:
                                detailConstrOrNull = RSCell.constructor();
                                return detailConstrOrNull.asUntyped();
                        default:
                                throw SchemaException.err();
                    }
                }

                // Only width, field 0, can be skipped; skipping at any other position throws after
                // next has already been advanced.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++) {
                        case    0:
                                widthVal = null;
                                return;
                        default:
                                throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    // Neither field has a default, so this always throws.
                    throw SchemaException.err();
                }

                public void done()
                {
                    SchemaException.ensure(! isDone);
                    // Both fields must have been started or skipped; the last one, detail, is
                    // finalized by the disposePrevious that follows.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSGridColumn dispose()
        {
            // Fails unless done() ran; create then rejects a missing detail.
            SchemaException.ensure(isDone);
            return RSGridColumn.create(
                            widthVal,
                            detailVal
                            );
        }
    }

    public static final Constr
        constructor()
    {
        return new Constr();
    }
}
