/*
 * Tagged union holding either a OneWayRelName (tag 0) or a TwoWayRelName (tag 1) in one Object
 * field, both fixed at construction. The factory methods set the tag, and each is/as pair tests it
 * and then casts. Equality needs the same tag and equal values; hashCode mixes the tag with the
 * value's hash and caches the result, with 0 meaning not computed. Traversal reports the variant
 * names "oneWay" and "twoWay". Constr rebuilds an instance by choosing one of those names, filling
 * that variant's sub-constructor, then calling done and dispose.
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// Names for a relationship, either one-way or two-way
public class RelNames extends SchemaTraverser implements ImmObject {

    // ---------- META ----------
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "RelNames";
    // ---------- RUNTIME ----------
    // Type name hash
    private static final int TYPE_HASH = -507901361;
    // Cached hash code, 0 if not computed
    private int hash = 0;

    // ---------- FIELDS ----------
    // Field discriminator
    private final int variant;
    // Field value, immutable
    private final Object value;

    // Private constructor
    private RelNames(int variant, Object value) {
        // ---- CHECK IN ----
        SchemaException.ensure(value != null);
        // A null value is rejected here. The tag itself is not checked, because only the factory
        // methods below call this constructor, passing 0 or 1.
        this.variant = variant;
        this.value = value;
    }


    // ---------- ROUTINES ----------
    // Variant constructor
    public static RelNames createOneWay(OneWayRelName value) {
        return new RelNames(0, value);
    }

    // Variant constructor
    public static RelNames createTwoWay(TwoWayRelName value) {
        return new RelNames(1, value);
    }

    // Variant convenience constructor, same as createTwoWay(TwoWayRelName.create(...))
    public static RelNames mkTwoWay(String nameFwd, String nameBkw) {
        // Both names go through TwoWayRelName.create, so both must be non-null.
        return createTwoWay(TwoWayRelName.create(nameFwd, nameBkw));
    }

    // Test for the oneWay variant, use asOneWay() to extract the value
    public boolean isOneWay() {
        return (variant == 0);
    }

    // Get OneWayRelName fields, throws an exception if the variant is wrong
    public OneWayRelName asOneWay() {
        // ---- CHECK IN ----
        SchemaException.ensure(isOneWay());
        // Tag 0 is set only by createOneWay, which takes a OneWayRelName, so the cast matches
        // whenever the check passes.
        return (OneWayRelName) value;
    }

    // Test for the twoWay variant, use asTwoWay() to extract the value
    public boolean isTwoWay() {
        return (variant == 1);
    }

    // Get TwoWayRelName fields, throws an exception if the variant is wrong
    public TwoWayRelName asTwoWay() {
        // ---- CHECK IN ----
        SchemaException.ensure(isTwoWay());
        return (TwoWayRelName) value;
    }

    // Stub for pattern-matching on the variant
    public void match() {
        // Template for dispatching on the tag. Each branch marks where variant-specific handling
        // goes, and the last branch covers a tag other than 0 or 1.
        if (isOneWay()) {
            return;
        } else if (isTwoWay()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    // Stub for pattern-matching on the variant and extracting all fields
    public void matchUnpack() {
        // f1 shows the extraction call that fits each branch.
        if (isOneWay()) {
            final OneWayRelName f1 = asOneWay();
        } else if (isTwoWay()) {
            final TwoWayRelName f1 = asTwoWay();
        } else {
            throw Err.errM(this);
        }
    }

    // Debugging string
    @Override
    public String toString() {
        if (isOneWay()) {
            // The value's own toString is wrapped with the variant name. A two-way value with
            // names "owns" and "ownedBy" prints "twoWay({nameFwd=owns, nameBkw=ownedBy})".
            return ("oneWay" + "(" + asOneWay() + ")");
        } else if (isTwoWay()) {
            return ("twoWay" + "(" + asTwoWay() + ")");
        } else {
            throw SchemaException.err();
        }
    }

    // Equality
    public boolean eq(RelNames obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // The tag is compared first. The values are then compared with equals, which for
            // TwoWayRelName delegates to eq over both names.
            return (variant == obj.variant) && ((value == null) ? (obj.value == null) : ((obj.value != null) && (value.equals(obj.value))));
        }
    }

    // Equality
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RelNames && eq((RelNames) obj);
    }

    // Hash code
    @Override
    public int hashCode() {
        if (hash == 0) {
            // The tag is spread before mixing: tag 0 gives 1601 and tag 1 gives 1*(1-79)+1601 =
            // 1523. That number is then XORed with the value's hash, and a result of 0 is replaced
            // so the cache stays meaningful.
            int h = ((variant * (variant - 79)) + 1601);
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Note that 0 means not computed yet!
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    // ---------- SCHEMA ----------
    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public VariantTraverser schemaVariantTrav() {
        // Both answers are derived from the current tag. The names returned are the same strings
        // that Constr.typedVariantConstr accepts.
        return new VariantTraverser() {
            @Override
            public SchemaTraverser tryGetValue() {
                if (isOneWay()) {
                    return asOneWay();
                } else if (isTwoWay()) {
                    return asTwoWay();
                } else {
                    throw SchemaException.err();
                }
            }
            @Override
            public String getVariantName() {
                if (isOneWay()) {
                    return "oneWay";
                } else if (isTwoWay()) {
                    return "twoWay";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    // ---------- CONSTRUCTION ----------
    // Construction in progress
    public static class Constr {
        private OneWayRelName.Constr oneWayConstr = null;
        private TwoWayRelName.Constr twoWayConstr = null;

        /**
         * chosen is -1 until a variant is picked, then 0 or 1, matching the tags used by the
         * factory methods.
         */
        private int chosen = -1;
        private RelNames resultOrNull = null;

        private Constr() {}

        // Type-erasure
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Only one variant can be chosen per Constr; a second call fails the check.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("oneWay")) {
                        chosen = 0;
                        oneWayConstr = OneWayRelName.constructor();
                        return oneWayConstr.asUntyped();
                    } else if (variantName.equals("twoWay")) {
                        chosen = 1;
                        twoWayConstr = TwoWayRelName.constructor();
                        return twoWayConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                @Override
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Both variants carry a value, so the untyped path ends in
                    // SchemaException.err() even after the check passes.
                    throw SchemaException.err();
                }
                @Override
                public void done() {
                    // done may run once. It disposes the chosen sub-constructor, which needs that
                    // sub-constructor's own done to have been called first;
                    // TwoWayRelName.Constr.dispose, for example, checks its isDone flag.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createOneWay(oneWayConstr.dispose());
                        break;
                    case 1:
                        resultOrNull = createTwoWay(twoWayConstr.dispose());
                        break;
                    default:
                        // Calling done without having chosen a variant lands here.
                        throw SchemaException.err();
                    }
                }
            };
        }

        // Finish construction and get result
        public RelNames dispose() {
            // The result exists only after done has stored it.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    // Start construction for a new object
    public static final Constr constructor() {
        return new Constr();
    }

}
