/*
 * Holds one of four border positions (top, right, bottom, left) as an immutable value coded by an
 * integer variant from 0 to 3. Each factory returns one shared instance per position. The isX
 * tests, toString and the variant traverser all read that code, so they agree on the names "top",
 * "right", "bottom" and "left". Constr lets a schema-driven reader build a value from its name:
 * untypedVariantConstr records the index, done maps it to the shared instance, and dispose returns
 * it, so the calls must come in that order. Equality and hashing depend only on the variant.
 */
package lorvotec.convertschema;

public class ConvertBorderPos extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "ConvertBorderPos";

    /* Hashed name of the type */
    private static final int TYPE_HASH = -2006104523;

    /**
     * The constructor is private and these four are the only instances created here, so every
     * factory call and every Constr result is one of them.
     */
    private static final ConvertBorderPos CONST_TOP = new ConvertBorderPos(0);
    private static final ConvertBorderPos CONST_RIGHT = new ConvertBorderPos(1);
    private static final ConvertBorderPos CONST_BOTTOM = new ConvertBorderPos(2);
    private static final ConvertBorderPos CONST_LEFT = new ConvertBorderPos(3);

    /**
     * Only 0 to 3 are meaningful. match, toString and getVariantName throw for any other code.
     */
    private final int variant;

    private ConvertBorderPos(int variant) {
        this.variant = variant;
    }

    public static ConvertBorderPos createTop() {
        return CONST_TOP;
    }
    public static ConvertBorderPos createRight() {
        return CONST_RIGHT;
    }
    public static ConvertBorderPos createBottom() {
        return CONST_BOTTOM;
    }
    public static ConvertBorderPos createLeft() {
        return CONST_LEFT;
    }

    /**
     * match returns normally for the four known codes and throws through Err.errM otherwise. It is
     * a validity check with no other effect.
     */
    public void match() {
        if (isTop()) {
            return;
        } else if (isRight()) {
            return;
        } else if (isBottom()) {
            return;
        } else if (isLeft()) {
            return;
        } else {
            throw ocean.common.Err.errM(this);
        }
    }
    
    public boolean isTop() {
        return (variant==0);
    }
    public boolean isRight() {
        return (variant==1);
    }
    public boolean isBottom() {
        return (variant==2);
    }
    public boolean isLeft() {
        return (variant==3);
    }

    /**
     * Gives the same lowercase names that Constr accepts, so a printed name can be fed back
     * through untypedVariantConstr.
     */
    public java.lang.String toString() {
        if (isTop()) {
            return "top";
        } else if (isRight()) {
            return "right";
        } else if (isBottom()) {
            return "bottom";
        } else if (isLeft()) {
            return "left";
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    /**
     * A null argument gives false, not an exception. Since equals first checks the type, it never
     * passes null here.
     */
    public boolean eq(ConvertBorderPos obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ConvertBorderPos) && eq ((ConvertBorderPos) obj);
    }

    @Override
    public int hashCode() {
        // This is a pure function of the variant before the XOR: 0 gives 1601, 1 gives
        // 1*(1-79)+1601 = 1523, 2 gives 2*(-77)+1601 = 1447, and 3 gives 3*(-76)+1601 = 1373. So
        // the four hashes differ.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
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
                // No position carries a payload, so the traverser reports no inner value.
                return null;
            }
            @Override
            public java.lang.String getVariantName() {
                if (isTop()) {
                    return "top";
                } else if (isRight()) {
                    return "right";
                } else if (isBottom()) {
                    return "bottom";
                } else if (isLeft()) {
                    return "left";
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }

            }

        };
    }

    /**
     * A single-use builder. chosen stays -1 until a variant name is given, and resultOrNull stays
     * null until done runs.
     */
    public static class Constr {

        private int chosen = -1;
        private ConvertBorderPos resultOrNull = null;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantId) {
                    // Every variant here is field-less, so asking for a constructor of a variant's
                    // payload always fails.
                    throw schema.runtime.err.SchemaException.err();
                }

                public void untypedVariantConstr(java.lang.String variantId) {
                    // Rejects a second variant name on the same builder. An unknown name throws
                    // without changing chosen.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantId.equals("top")) {
                        chosen = 0;
                    } else if (variantId.equals("right")) {
                        chosen = 1;
                    } else if (variantId.equals("bottom")) {
                        chosen = 2;
                    } else if (variantId.equals("left")) {
                        chosen = 3;
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                public void done() {
                    // A second call to done fails this check. If no name was given, chosen is
                    // still -1 and the default case throws.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = ConvertBorderPos.createTop();
                            break;
                        case 1:
                            resultOrNull = ConvertBorderPos.createRight();
                            break;
                        case 2:
                            resultOrNull = ConvertBorderPos.createBottom();
                            break;
                        case 3:
                            resultOrNull = ConvertBorderPos.createLeft();
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }

            };
        }

        public ConvertBorderPos dispose() {
            // resultOrNull is only set by done, so it goes through errN before being returned.
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    /**
     * Each call gives a fresh builder, because a builder's chosen and result can only be set once.
     */
    public static final Constr constructor() {
        return new Constr();
    }

}
