/*
 * Represents the kind of a horizontal tab position as an immutable variant value with an int tag:
 * left (0), right (1) or center (2). This order differs from the alignment type, where center is
 * 1, so tags of the two types cannot be swapped. Instances exist only as three shared constants,
 * which the is-tests, toString, equality and the variant traverser read. The nested Constr takes a
 * variant name through untypedVariantConstr, maps it to the constant in done, and hands it out in
 * dispose, in that order.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/** Kind of a horizontal tab position: left, right or center */
public class RSHPosType extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSHPosType";
    private static final int TYPE_HASH = -723264633;
    /**
     * One shared instance per tag; the private constructor is called only here, so every instance
     * has a tag from 0 to 2.
     */
    private static final RSHPosType CONST_LEFT = new RSHPosType(0);
    private static final RSHPosType CONST_RIGHT = new RSHPosType(1);
    private static final RSHPosType CONST_CENTER = new RSHPosType(2);
    private final int variant;

    private RSHPosType(int variant) {
        this.variant = variant;
    }

    /**
     * Hands out the shared constant, so all left kinds are the same reference.
     */
    public static RSHPosType createLeft() {
        return CONST_LEFT;
    }

    public static RSHPosType createRight() {
        return CONST_RIGHT;
    }

    public static RSHPosType createCenter() {
        return CONST_CENTER;
    }

    /**
     * Does a match operation, to check which of the available named variant
     * this object has. If none of the defined options is applicable, an
     * exception will be thrown at runtime.
     */
    public void match() {
        // Because the tag always lies in 0..2, one test holds for every instance; the throw is
        // reached only for a tag outside that range.
        if (isLeft() || isRight() || isCenter())
            return;
        throw Err.errM(this);
    }

    public boolean isLeft() {
        return (variant == 0);
    }

    public boolean isRight() {
        return (variant == 1);
    }

    public boolean isCenter() {
        return (variant == 2);
    }

    /** A human readable string representation of this element */
    public String toString() {
        if (isLeft())
            return "left";
        else if (isRight())
            return "right";
        else if (isCenter())
            return "center";
        else
            throw SchemaException.err();
    }

    /**
     * Compares if two elements of this type are equivalent to each other.
     *
     * @param obj element to compare to
     * @return true if this element is equivalent to {@code obj}
     */
    public boolean eq(RSHPosType obj) {
        if (obj == null)
            return false;
        // Equality is by tag, which here means right is 1 and center is 2.
        return (variant == obj.variant);
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSHPosType && eq((RSHPosType) obj));
    }

    /**
     * The element's hash code; equal objects have equal hash codes.
     * @return hash code for this element
     */
    public int hashCode() {
        // Evaluated as ((variant*(variant-79))+1601) ^ TYPE_HASH; before the XOR, left gives 1601,
        // right 1523 and center 1447, so the three kinds hash differently.
        return (variant * (variant - 79)) + 1601 ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // None of the variants holds a value, so there is no nested element.
            public SchemaTraverser tryGetValue() {
                return null;
            }
            public String getVariantName() {
                if (isLeft()) {
                    return "left";
                }
                else if (isRight()) {
                    return "right";
                }
                else if (isCenter()) {
                    return "center";
                }
                else {
                    throw SchemaException.err();
                }
            }
        };
    }

    /**
     * A one-shot builder for a single kind, created through constructor() and driven through
     * asUntyped.
     */
    public static class Constr {
        /**
         * -1 until a variant name arrives; if it is still -1 when done runs, the default branch
         * throws.
         */
        private int chosen = -1;
        private RSHPosType resultOrNull = null;

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Always fails, as no variant of this type takes a value.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // Only one variant name may be given per constructor; a second call is
                    // refused.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("left")) {
                        chosen = 0;
                    }
                    else if (variantName.equals("right")) {
                        chosen = 1;
                    }
                    else if (variantName.equals("center")) {
                        chosen = 2;
                    }
                    else {
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    // Refuses a second call to done.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = RSHPosType.createLeft();
                            break;
                        case 1:
                            resultOrNull = RSHPosType.createRight();
                            break;
                        case 2:
                            resultOrNull = RSHPosType.createCenter();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        private Constr() {
        }

        /**
         * Meaningful only after done has stored the constant.
         */
        public RSHPosType dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
