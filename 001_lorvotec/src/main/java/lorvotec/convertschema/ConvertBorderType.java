/*
 * Describes a cell's border as a tagged value with two cases: "border", which carries a
 * ConvertCellBorder payload (variant 0), and "detail", which carries nothing (variant 1) and is
 * one shared instance. mkBorder builds the border case from four lines through
 * ConvertCellBorder.create. Equality compares the variant and then the payload, and the hash is
 * computed once and cached in hash. Constr builds a value from its case name: "border" goes
 * through typedVariantConstr, which hands back a nested ConvertCellBorder builder for the caller
 * to fill. "detail" goes through untypedVariantConstr. done then assembles the result and dispose
 * returns it.
 */
package lorvotec.convertschema;

/**
 * Cell has either a border or no border. Detail cell has no borders.
 */
public class ConvertBorderType extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "ConvertBorderType";

    /* Hashed name of the type */
    private static final int TYPE_HASH = -2059569287;

    /**
     * 0 means the hash is not yet computed. hashCode never stores 0, because it substitutes
     * TYPE_HASH, so the value is computed at most once.
     */
    private int hash = 0;

    /**
     * Only the payload-free case is shared. Each createBorder call allocates a new instance around
     * its payload.
     */
    private static final ConvertBorderType CONST_DETAIL = new ConvertBorderType(1);

    private final int variant;
    /**
     * This is null only for detail, because the two-argument constructor rejects a null payload.
     */
    private final java.lang.Object value;
    private ConvertBorderType(int variant) {
        this.variant = variant;
        this.value = null;
    }
    private ConvertBorderType(int variant, java.lang.Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ConvertBorderType createBorder(ConvertCellBorder value) {
        return new ConvertBorderType(0, value);
    }
    public static ConvertBorderType createDetail() {
        return CONST_DETAIL;
    }

    /**
     * The lines pass to ConvertCellBorder.create in the same left, right, top, bottom order, so
     * callers must keep that order.
     */
    public static ConvertBorderType mkBorder(ConvertBorderLine left, ConvertBorderLine right, ConvertBorderLine top, ConvertBorderLine bottom) {
        return createBorder(ConvertCellBorder.create(left, right, top, bottom));
    }

    public boolean isBorder() {
        return (variant==0);
    }
    /**
     * Calling this on a detail value throws, so check isBorder first.
     */
    public ConvertCellBorder asBorder() {
        schema.runtime.err.SchemaException.ensure(isBorder());
        return (ConvertCellBorder) value;
    }
    public boolean isDetail() {
        return (variant==1);
    }

    public void match() {
        if (isBorder()) {
            return;
        } else if (isDetail()) {
            return;
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    /**
     * Like match, but it also reads the payload of a border value through asBorder.
     */
    public void matchUnpack() {
        if (isBorder()) {
            asBorder();
        } else if (isDetail()) {
            ; // Nothing
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    public java.lang.String toString() {
        if (isBorder()) {
            return new StringBuffer().append("border(").append(asBorder()).append(")").toString();
        } else if (isDetail()) {
            return "detail";
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    public boolean eq(ConvertBorderType obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Detail values have a null payload and match each other by variant alone. Two border
        // values built from separate but equal ConvertCellBorder objects are eq, because the
        // payloads are compared with equals, not ==.
        return variant == obj.variant
                && (value == null ? obj.value == null : ((obj.value != null) && value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ConvertBorderType) && eq ((ConvertBorderType) obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // For detail: 1*(1-79)+1601 = 1523, XORed with TYPE_HASH. For border: 0*(-79)+1601 =
            // 1601, XORed with the payload's hashCode. A result of exactly 0 is replaced so the
            // cache test above stays valid.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                // Exposes the ConvertCellBorder payload to traversal for the border case. Detail
                // has nothing to expose.
                if (isBorder()) {
                    return asBorder();
                } else if (isDetail()) {
                    return null;
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }
            }
            @Override
            public java.lang.String getVariantName() {
                if (isBorder()) {
                    return "border";
                } else if (isDetail()) {
                    return "detail";
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }

            }

        };
    }

    public static class Constr {

        private ConvertCellBorder.Constr borderConstr = null;
        private int chosen = -1;
        private ConvertBorderType resultOrNull = null;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantId) {
                    // The guard is shared with untypedVariantConstr, so a builder accepts exactly
                    // one case name across both methods.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantId.equals("border")) {
                        // Variant has a field, return constructor
                        chosen = 0;
                        // The nested builder is kept so done can collect its result. The caller
                        // must finish filling it before calling done on this builder.
                        borderConstr = ConvertCellBorder.constructor();
                        return borderConstr.asUntyped();
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                public void untypedVariantConstr(java.lang.String variantId) {
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantId.equals("detail")) {
                        // Variant has no field
                        chosen = 1;
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                public void done() {
                    // Calling done twice fails here. With no case chosen, chosen is -1 and the
                    // default case throws. For border, borderConstr.dispose() requires the nested
                    // builder to be complete.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = ConvertBorderType.createBorder(borderConstr.dispose());
                            break;
                        case 1:
                            resultOrNull = ConvertBorderType.createDetail();
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

            };
        }

        public ConvertBorderType dispose() {
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
