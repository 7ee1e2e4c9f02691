/*
 * Represents a choice that is either none, carrying nothing, or group, carrying a non-null
 * GroupRef, told apart by variant 0 or 1. Callers make one with createNone, createGroup or
 * mkGroup, test it with isNone and isGroup, and unwrap it with asGroup. Schema code reads it
 * through schemaVariantTrav, which reports the variant name and any value, and builds it through
 * Constr, which takes exactly one variant name and forms the result on done. The names none and
 * group reported when reading are the ones Constr accepts.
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

public class GroupOption extends SchemaTraverser implements ImmObject {

    /**
     * Used only for none, so value is null exactly for that variant.
     */
    private GroupOption(int variant) {
        this.variant = variant;
        value = null;
    }

    /**
     * Used only for group; the check means a group always carries a value.
     */
    private GroupOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * One shared none instance; createNone always returns it.
     */
    private final static GroupOption CONST_NONE = new GroupOption(0);
    public static GroupOption createNone() {
        return CONST_NONE;
    }

    public static GroupOption createGroup(GroupRef value) {
        return new GroupOption(1, value);
    }

    public static GroupOption mkGroup(String groupName) {
        return createGroup(GroupRef.create(groupName));
    }

    private final int variant;
    private final Object value;

    public boolean isNone() {
        return variant == 0;
    }

    public boolean isGroup() {
        return variant == 1;
    }

    /**
     * Fails for none, so callers test isGroup first.
     */
    public GroupRef asGroup() {
        SchemaException.ensure(isGroup());
        return (GroupRef)value;
    }

    /**
     * The last branch fails for any variant other than 0 or 1; the constructors here make only
     * those two.
     */
    public void match() {
        if (isNone()) {

        } else if (isGroup()) {

        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isNone()) {
            // nothing to unpack
        } else if (isGroup()) {
            asGroup();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isNone()) {
            return "none";
        } else if (isGroup()) {
            return new StringBuffer().append("group(").append(asGroup())
                .append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(GroupOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Same variant and equal values; none has a null value, so any two none instances are
        // equal.
        return (variant == obj.variant) && 
            (value == null ? obj.value == null
             : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return (obj instanceof GroupOption && eq((GroupOption)obj));
    }

    private int hash = 0;
    private final static int TYPE_HASH = 0x89a0f7b4;

    public int hashCode() {
        if (hash == 0) {
            // Seeds from the variant: 0 gives 0*(-79)+1601 = 1601 and 1 gives 1*(-78)+1601 = 1523;
            // the seed is then xored with the GroupRef's hash, or with TYPE_HASH for none.
            int h = variant*(variant-79)+1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            // Zero is the not-yet-computed marker, so a zero result is swapped for TYPE_HASH to
            // keep the cache working.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public final static String TYPE_NAME = "GroupOption";

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {

                public SchemaTraverser tryGetValue() {
                    if (isNone()) {
                        // none has no value, so there is nothing to traverse.
                        return null;
                    } else if (isGroup()) {
                        return asGroup();
                    } else {
                        throw SchemaException.err();
                    }
                }

                public String getVariantName() {
                    if (isNone()) {
                        return "none";
                    } else if (isGroup()) {
                        return "group";
                    } else {
                        throw SchemaException.err();
                    }
                }
            };
    }

    public static class Constr {

        private GroupRef.Constr groupConstr = null;
        /**
         * -1 until a variant is picked, then 0 for none or 1 for group; picking a second time
         * fails.
         */
        private int chosen = -1;
        private GroupOption resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Accepts only group, the variant with a value, and returns the GroupRef
                // constructor for the caller to fill.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("group")) {
                        chosen = 1;
                        groupConstr = GroupRef.constructor();
                        return groupConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Accepts only none, the variant without a value.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("none")) {
                        chosen = 0;
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void done() {
                    // A second done fails because the result is already set.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = GroupOption.createNone();
                        break;
                    case 1:
                        // The GroupRef constructor must be finished by now, as its dispose
                        // requires done.
                        resultOrNull = GroupOption.createGroup(groupConstr.dispose());
                        break;
                    // chosen is still -1 when no variant was picked, so done fails.
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        public GroupOption dispose() {
            // Fails until done has produced a result.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
