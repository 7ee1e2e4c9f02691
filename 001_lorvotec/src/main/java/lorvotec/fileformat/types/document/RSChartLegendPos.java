/*
 * Represents the two-valued legend position as a variant with no payload, backed by two shared
 * instances numbered 0 for right and 1 for left. Readers see it through schemaVariantTrav, which
 * reports only the variant name. Constr goes the other way, turning a variant name into one of the
 * shared instances once done is called. Equality and hashing go by the variant number alone.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartLegendPos extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartLegendPos";
    private static final int TYPE_HASH = 1240543594;
    /**
     * Each factory returns one of these two shared objects, and the constructor is private, so no
     * other variant number is created.
     */
    private static final RSChartLegendPos CONST_RIGHT = new RSChartLegendPos(0);
    private static final RSChartLegendPos CONST_LEFT = new RSChartLegendPos(1);
    private final int variant;
    private RSChartLegendPos(int variant) {
        this.variant = variant;
    }
    public static RSChartLegendPos createRight() {
        return CONST_RIGHT;
    }
    public static RSChartLegendPos createLeft() {
        return CONST_LEFT;
    }
    public void match() {
        if (isRight())
            return;
        if (isLeft())
            return;
        // Reached only for a variant other than 0 or 1, which the shared instances never hold.
        throw Err.errM(this);
    }
    public boolean isRight() {
        return variant == 0;
    }
    public boolean isLeft() {
        return variant == 1;
    }
    public String toString() {
        if (isRight())
            return "right";
        if (isLeft())
            return "left";
        throw SchemaException.err();
    }
    public boolean eq(RSChartLegendPos obj) {
        if (obj == null)
            return false;
        return variant == obj.variant;
    }
    public boolean equals(Object obj) {
        return obj instanceof RSChartLegendPos && eq((RSChartLegendPos)obj);
    }
    public int hashCode() {
        // Worked example: right (0) gives 0 * -79 + 1601 = 1601 and left (1) gives 1 * -78 + 1601
        // = 1523, each then XORed with TYPE_HASH.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // Null because neither variant carries a value.
                return null;
            }
            public String getVariantName() {
                if (isRight())
                    return "right";
                if (isLeft())
                    return "left";
                throw SchemaException.err();
            }
        };
    }
    public static class Constr {
        private int chosen = -1;
        private RSChartLegendPos resultOrNull = null;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Every variant here is untyped, so a request for a typed one throws.
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // A variant may be chosen only once per constructor, and unknown names throw.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("right"))
                        chosen = 0;
                    else if (variantName.equals("left"))
                        chosen = 1;
                    else
                        throw SchemaException.err();
                }
                public void done() {
                    // done may run only once; if chosen is still -1 here, it falls into the
                    // default branch and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = createRight();
                            break;
                        case 1:
                            resultOrNull = createLeft();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }
        public RSChartLegendPos dispose() {
            // The result exists only after done; dispose hands back the shared instance, not a
            // copy.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
