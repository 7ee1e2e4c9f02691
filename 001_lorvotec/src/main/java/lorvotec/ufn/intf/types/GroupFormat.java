/*
 * An immutable two-case union, either none or group carrying one int, used as the grouping
 * argument of ExprFormatKind's number and percent builders. The int is boxed into the shared value
 * field and unboxed by asGroup, which refuses the none case. Equality and hashing compare tag and
 * value, traversal exposes the int as a simple int, and Constr rebuilds an instance from a variant
 * name plus, for group, a filled simple int.
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupFormat extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "GroupFormat";

    private static final int TYPE_HASH = 2050385718;

    private int hash = 0;

    /**
     * none has no payload, so this one shared instance is returned every time.
     */
    private static final GroupFormat CONST_NONE = new GroupFormat(0);

    private final int variant;

    private final Object value;

    private GroupFormat(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private GroupFormat(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static GroupFormat createNone() {
        return CONST_NONE;
    }

    public static GroupFormat createGroup(int value) {
        // The int is boxed to fit the Object value field, and eq compares boxes with
        // Integer.equals, so createGroup(3) equals any other createGroup(3).
        return new GroupFormat(1, new Integer(value));
    }

    public boolean isNone() {
        return (variant == 0);
    }

    public boolean isGroup() {
        return (variant == 1);
    }

    /**
     * Throws for none, so callers test isGroup first.
     */
    public int asGroup() {
        SchemaException.ensure(isGroup());
        return ((Integer) this.value).intValue();
    }

    /**
     * Only verifies that the tag is none or group.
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
            return "group("
                    + asGroup()
                    + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(GroupFormat obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        }
        return ((variant == obj.variant)
                && ((this.value == null)
                    ? (obj.value == null)
                    : ((obj.value != null)
                       && (this.value.equals(obj.value)))));
    }

    public boolean equals(Object obj) {
        return ((obj instanceof GroupFormat)
                && eq((GroupFormat) obj));
    }

    public int hashCode() {
        if (hash == 0) {
            // Seed depends on the tag: none gives 1601 XORed with TYPE_HASH; group gives
            // 1*(-78)+1601 = 1523 XORed with the Integer's hash, which is the int itself, so
            // group(4) gives 1523 ^ 4 = 1527.
            int h = (variant * (variant - 79)) + 1601;
            if (value != null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;
            // Zero is replaced so the lazy cache check does not recompute on every call.
            hash = ((h == 0)
                    ? TYPE_HASH
                    : h);
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isNone()) {
                    return null;
                } else if (isGroup()) {
                    // Wraps the int in a simple traverser so generic code reads it as a schema
                    // int.
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(GroupFormat.this.asGroup());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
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

        /**
         * Set only when group is chosen; none never touches it.
         */
        private SimpleConstr groupConstr = null;

        private int chosen = -1;

        private GroupFormat resultOrNull = null;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                    // Only group carries a value; it returns a SimpleConstr that the caller fills
                    // with an int before done().
                    public UntypedConstr typedVariantConstr(String variantName) {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("group")) {
                            Constr.this.chosen = 1;
                            Constr.this.groupConstr = SimpleConstr.create();
                            return Constr.this.groupConstr;
                        } else {
                            throw SchemaException.err();
                        }
                    }

                    public void untypedVariantConstr(String variantName) {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("none")) {
                            Constr.this.chosen = 0;
                        } else {
                            throw SchemaException.err();
                        }
                    }

                    // Builds the result once; for group the filled simple value is read back with
                    // asInt. If no variant was picked, chosen is still -1 and the default case
                    // throws.
                    public void done() {
                        SchemaException.ensure(Constr.this.resultOrNull == null);
                        switch (Constr.this.chosen) {
                        case 0:
                            Constr.this.resultOrNull = GroupFormat.createNone();
                            break;
                        case 1:
                            Constr.this.resultOrNull = GroupFormat.createGroup(Constr.this.groupConstr.dispose().asInt());
                            break;
                        default:
                            throw SchemaException.err();
                        }
                    }
                };
        }

        /**
         * Call after done(); the result is passed through SchemaException.errN before it is
         * returned.
         */
        public GroupFormat dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
