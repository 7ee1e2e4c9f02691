package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Kind of a named expression: unsupported, a variable reference or a base reference
 */
public class NamedExprKind extends SchemaTraverser implements ImmObject {
    /**
     * Cached schema
     */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * Type name, used for runtime type discovery
     */
    public static final String TYPE_NAME = "NamedExprKind";
    /**
     * Type hash code, fallback for a zero hash code
     */
    private static final int TYPE_HASH = -663320222;

    /**
     * The cached hash field
     */
    private int hash = 0;

    /**
     * Shared instance of the value-less "unsupported" variant
     */
    private static final NamedExprKind CONST_UNSUPPORTED = new NamedExprKind(0);

    /**
     * 0 is unsupported, 1 is varRef and 2 is baseRef. Only variant 0 has a null value, because the
     * two-argument constructor rejects null.
     */
    private final int variant;

    /**
     * Boxed field value, depends on the value of {@link #variant}
     */
    private final Object value;

    /**
     * Used only for the value-less unsupported variant.
     */
    private NamedExprKind(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private NamedExprKind(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static NamedExprKind createUnsupported() {
        // Always the same shared instance, so identity comparison succeeds for two unsupported
        // kinds.
        return CONST_UNSUPPORTED;
    }

    public static NamedExprKind createVarRef(RSQueryVarRef value) {
        // A null value fails the check in the constructor.
        return new NamedExprKind(1, value);
    }

    public static NamedExprKind createBaseRef(ForExpr value) {
        return new NamedExprKind(2, value);
    }

    public static NamedExprKind mkVarRef(ValueExprWithText expr) {
        // Wraps a plain expression into the record held by the varRef variant.
        return createVarRef(RSQueryVarRef.create(expr));
    }

    public boolean isUnsupported() {
        return this.variant == 0;
    }

    /**
     * This is a variable reference
     */
    public boolean isVarRef() {
        return this.variant == 1;
    }

    /**
     * This is a variable reference: the whole record
     */
    public RSQueryVarRef asVarRef() {
        // Fails unless this is the varRef variant, so the cast below cannot mismatch.
        SchemaException.ensure(isVarRef());
        return (RSQueryVarRef) this.value;
    }

    public boolean isBaseRef() {
        return this.variant == 2;
    }

    public ForExpr asBaseRef() {
        SchemaException.ensure(isBaseRef());
        return (ForExpr) this.value;
    }

    /**
     * Match on the variants of the object
     */
    public void match() {
        if (isUnsupported()) {
            return; // ok
        }
        if (isVarRef()) {
            return; // ok
        }
        if (isBaseRef()) {
            return; // ok
        }
        // Reached only if variant holds a value outside 0..2.
        throw Err.errM(this);
    }

    /**
     * Match on the variants of the object and access the underlying values
     */
    public void matchUnpack() {
        if (isUnsupported()) {
            return; // ok
        }
        if (isVarRef()) {
            // Called only for the check it performs; the result is discarded.
            asVarRef();
            return; // ok
        }
        if (isBaseRef()) {
            asBaseRef();
            return; // ok
        }
        throw Err.errM(this);
    }

    /** Textual representation of the class */
    public String toString() {
        if (isUnsupported()) {
            return "unsupported";
        }
        if (isVarRef()) {
            return "varRef" + "(" + asVarRef() + ")";
        }
        if (isBaseRef()) {
            return "baseRef" + "(" + asBaseRef() + ")";
        }
        throw SchemaException.err();
    }

    /**
     * (Deep) equality comparison, compares the variant and its value
     */
    public boolean eq(NamedExprKind obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The variant is compared first. Values are then compared with equals, and both are null
        // only for unsupported.
        return this.variant == obj.variant
               && (this.value == null ? obj.value == null : (obj.value != null
                                                             && this.value.equals(obj.value)));
    }

    /**
     * Equality with any object, true only for an equal object of this type
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof NamedExprKind) && eq((NamedExprKind) obj);
    }

    /**
     * Hashcode based on the variant and its value
     */
    @Override
    public int hashCode() {
        if (hash == 0) {
            // Seeds the hash with the variant index. Examples: 0 gives 1601, 1 gives 1*(1-79)+1601
            // = 1523, and 2 gives 2*(2-79)+1601 = 1447.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                // Fixed mix-in for the value-less variant, which has no value hash to add.
                h ^= TYPE_HASH;
            }
            // A zero result is replaced by TYPE_HASH, because 0 marks an uncomputed cache.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isUnsupported()) {
                    // Unsupported carries no payload, so there is nothing to traverse.
                    return null;
                }
                if (isVarRef()) {
                    return asVarRef();
                }
                if (isBaseRef()) {
                    return asBaseRef();
                }
                throw SchemaException.err();
            }

            // These names must match the strings accepted by the constructor below and printed by
            // toString.
            public String getVariantName() {
                if (isUnsupported()) {
                    return "unsupported";
                }
                if (isVarRef()) {
                    return "varRef";
                }
                if (isBaseRef()) {
                    return "baseRef";
                }
                throw SchemaException.err();
            }
        };
    }

    /** Type-safe constructor interface */
    public static class Constr {
        /** Variant value constructors, filled when the corresponding variant is chosen. */
        private RSQueryVarRef.Constr varRefConstr = null;

        private ForExpr.Constr baseRefConstr = null;

        /** Index of the chosen variant, -1 until one is chosen. */
        private int chosen = -1;

        /** Result object, when the constructor is in a final state. */
        private NamedExprKind resultOrNull = null;

        private Constr() {
        }

        /**
         * Returns an untyped constructor
         */
        public UntypedConstr asUntyped() {
            class UntypedVariantConstr extends VariantConstr {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // A variant can be chosen only once per constructor.
                    SchemaException.ensure(chosen == -1);
                    // Only variants that carry a value are accepted here. A null name throws from
                    // equals.
                    if (variantName.equals("varRef")) {
                        chosen = 1;
                        varRefConstr = RSQueryVarRef.constructor();
                        return varRefConstr.asUntyped();
                    } else if (variantName.equals("baseRef")) {
                        chosen = 2;
                        baseRefConstr = ForExpr.constructor();
                        return baseRefConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // unsupported is the only variant without a value.
                    if (variantName.equals("unsupported")) {
                        chosen = 0;
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void done() {
                    // Completes only once. If no variant was chosen, chosen is still -1 and the
                    // default branch throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: {
                            resultOrNull = createUnsupported();
                            break;
                        }
                        case 1: {
                            resultOrNull = createVarRef(varRefConstr.dispose());
                            break;
                        }
                        case 2: {
                            resultOrNull = createBaseRef(baseRefConstr.dispose());
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
            }
            return new UntypedVariantConstr();
        }

        /**
         * Returns the constructed value, only when it is done being constructed
         */
        public NamedExprKind dispose() {
            // Fails if done has not produced a result yet.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    /**
     * Returns a new constructor
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
