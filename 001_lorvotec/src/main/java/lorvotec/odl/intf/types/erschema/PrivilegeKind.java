/*
 * Represents an immutable two-case value: a positive case wrapping one non-null Privileges record,
 * or a negative case with no payload that is always the single shared CONST_NEGATIVE instance.
 * Callers build values with the static creators. Generic schema-driven code builds them through
 * the nested Constr instead, which records the chosen case, fills a Privileges payload through its
 * own constructor when the case is positive, and produces the result in done(). The predicates and
 * asPositive read the case back. schemaVariantTrav exposes the case name and payload to generic
 * traversal code.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * definition variant PrivilegeKind
 * <pre>
 * positive Privileges
 * negative
 * </pre>
 */
@SuppressWarnings("unchecked")
public class PrivilegeKind extends SchemaTraverser implements ImmObject {

//
//    Data
//

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "PrivilegeKind";

    /**
     * Case tag: 0 means positive and 1 means negative. Every predicate, the traverser and the hash
     * depend on this number.
     */
    private final int variant;

    /**
     * Payload of the positive case; null only for the negative case. The two-argument constructor
     * refuses null, so a positive value always carries a payload.
     */
    private final Object value;

    private static final int TYPE_HASH = -653191739;
    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;

//
//    Variant creators
//

    private PrivilegeKind(int variant) {
            this.variant = variant;
            this.value = null;
    }

    private PrivilegeKind(int variant, Object value) {
        SchemaException.ensure(value != null);
    		this.variant = variant;
    		this.value = value;
    }

    public static PrivilegeKind createPositive(Privileges value) {
        return new PrivilegeKind(0, value);
    }
    public static PrivilegeKind createNegative() {
        // Returns the one shared negative instance instead of allocating, so every negative value
        // here is the same object.
        return CONST_NEGATIVE;
    }
    /**
     * Builds the Privileges record from its two parts, which Privileges.create rejects if null,
     * then wraps it as the positive case.
     */
    public static PrivilegeKind mkPositive(Entities entities_val, FunctionRefs functions_val) {
        return createPositive(Privileges.create(entities_val, functions_val));
    }

//
//    Casters and Predicates
//

    public boolean isPositive() {
        return this.variant == 0;
    }

    /**
     * Throws a SchemaException on a negative value rather than returning null, so check isPositive
     * first.
     */
    public Privileges asPositive() {
        SchemaException.ensure(this.isPositive());
        return (Privileges) this.value;
    }

    public boolean isNegative() {
        return this.variant == 1;
    }

//
//    Matching
//

    /**
     * Matches the Variant entry without unpacking.
     * Generates a runtime error when there is no match.
     */
    public void match() {
        // The empty branch accepts both known tags. Only a tag other than 0 or 1 reaches the
        // error, and no creator here produces one.
        if (this.isPositive() || this.isNegative()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Matches and unpacks the Variant entry.
     * Generates a runtime error when there is no match.
     */
    public void matchUnpack() {
        // Unpacking goes through asPositive, which re-checks the tag and casts the payload; the
        // negative case has nothing to unpack.
        if (this.isPositive()) {
            this.asPositive();
        } else if (this.isNegative()) {
        } else {
            throw Err.errM(this);
        }
    }

//
//    Global constants
//

    private static final PrivilegeKind CONST_NEGATIVE = new PrivilegeKind(1);

//
//    Immutable properties
//

    /** Standard method */
    public String toString() {
        if (this.isPositive()) {
            return "positive(" + this.asPositive() + ")";
        } else if (this.isNegative()) {
            return "negative";
        } else {
            throw SchemaException.err();
        }
    }

    /** Standard method */
    public boolean eq(PrivilegeKind obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Equal when the tags match and the payloads are both null or equal by
            // Privileges.equals, which delegates to Privileges.eq.
            return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
        }
    }

    /**
     * Standard method equals.
     * @see Object
     * @see #eq
     */
    public boolean equals(Object obj) {
        return obj instanceof PrivilegeKind && this.eq((PrivilegeKind)obj);
    }

    /** Standard method hashCode */
    public int hashCode() {
        if (this.hash == 0) {
            // The seed depends on the tag alone: tag 0 gives 0x641 (1601), and tag 1 gives 1 * (1
            // - 79) + 1601 = 1523. The payload hash, or TYPE_HASH when there is no payload, is
            // then mixed in with xor.
            int h = (variant * (variant-0x4f))+0x641;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // A zero mix is stored as TYPE_HASH so the cache test above does not recompute on
            // every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

//
//    Traversal
//

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Returns the payload as the child to traverse for the positive case, and null for the
            // negative case, which has no child.
            public SchemaTraverser tryGetValue() {
                if (PrivilegeKind.this.isPositive()) {
                    return PrivilegeKind.this.asPositive();
                } else if (PrivilegeKind.this.isNegative()) {
                    return null;
                } else {
                    throw SchemaException.err();
                }
            }
            // These names are the same strings Constr accepts, so traversal output can be fed back
            // into the constructor.
            public String getVariantName() {
                if (PrivilegeKind.this.isPositive()) {
                    return "positive";
                } else if (PrivilegeKind.this.isNegative()) {
                    return "negative";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

//
//    Constructors
//

    /** Constructor. */
    public static class Constr {

        private Privileges.Constr positiveConstr = null;

        /**
         * Stays -1 until a case is picked, then becomes 0 or 1. The ensure checks in both variant
         * methods allow only one pick per constructor.
         */
        private int chosen = -1;

        /**
         * Holds the value built by done(); the check at the start of done() prevents building it
         * twice.
         */
        private PrivilegeKind resultOrNull = null;

        private Constr() {
        }

        /** {@inheritDoc} */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                /** {@inheritDoc} */
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("positive")) {
                        Constr.this.chosen = 0;
                        // The caller receives the fresh Privileges constructor in untyped form and
                        // must fill it completely before calling done(), which disposes it.
                        Constr.this.positiveConstr = Privileges.constructor();
                        return Constr.this.positiveConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                /** {@inheritDoc} */
                public void untypedVariantConstr(String variantName) {
                    // The negative case takes no payload, so choosing it only records the tag.
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("negative")) {
                        Constr.this.chosen = 1;
                        return;
                    } else {
                        throw SchemaException.err();
                    }
                }
                /** {@inheritDoc} */
                public void done() {
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case 0:
                            // Case 0 turns the filled Privileges builder into a record. Calling
                            // done() without choosing a case leaves chosen at -1, which lands in
                            // the error branch.
                            Constr.this.resultOrNull = PrivilegeKind.createPositive(Constr.this.positiveConstr.dispose());
                            break;
                        case 1:
                            Constr.this.resultOrNull = PrivilegeKind.createNegative();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Call only after done() has run through the untyped view, since the result is built
         * there.
         */
        public PrivilegeKind dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }

    /** Constructor. */
    public final static Constr constructor() {
        return new Constr();
    }

}
