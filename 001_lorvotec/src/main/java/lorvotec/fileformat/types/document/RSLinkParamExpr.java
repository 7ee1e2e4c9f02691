/*
 * Holds one of two alternatives for a link parameter's value, an IdentExpr as variant 0 or an
 * ExprKind as variant 1, stored as an untyped Object next to its variant number. The typed factory
 * methods set the variant, and the is/as accessors check it before casting. The variant traverser
 * reports the name "identExpr" or "valueExpr" together with the payload. The nested Constr does
 * the reverse: it picks a variant by that same name and finishes the payload's constructor in
 * done.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.query.IdentExpr;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSLinkParamExpr extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSLinkParamExpr";
    private static final int TYPE_HASH = -87254905;

    private int hash = 0;
    /**
     * 0 for identExpr and 1 for valueExpr; only the two factories call the constructor, so no
     * other value occurs.
     */
    private final int variant;
    private final Object value;

    private RSLinkParamExpr(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static RSLinkParamExpr createIdentExpr(IdentExpr value) {
        return new RSLinkParamExpr(0, value);
    }

    public static RSLinkParamExpr createValueExpr(ExprKind value) {
        return new RSLinkParamExpr(1, value);
    }

    public boolean isIdentExpr() {
        return variant == 0;
    }

    /**
     * The variant check runs before the cast, so asking for the wrong alternative fails the check
     * instead of raising a ClassCastException.
     */
    public IdentExpr asIdentExpr() {
        SchemaException.ensure(isIdentExpr());
        return (IdentExpr)value;
    }

    public boolean isValueExpr() {
        return variant == 1;
    }

    public ExprKind asValueExpr() {
        SchemaException.ensure(isValueExpr());
        return (ExprKind)value;
    }

    /**
     * Returns for either known variant and otherwise raises an Err error built from this value.
     */
    public void match() {
        if ((isIdentExpr() || isValueExpr()))
            return;
         throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isIdentExpr()) {
            IdentExpr v = asIdentExpr();
        }
        else if (isValueExpr()) {
            ExprKind v = asValueExpr();
        }
        else
        {
            throw Err.errM(this);
        }
    }

    @Override
    public String toString() {
        if (isIdentExpr()) {
            return "identExpr" + "(" + asIdentExpr() + ")";
        }
        else if (isValueExpr()) {
            return "valueExpr" + "(" + asValueExpr() + ")";
        }
        else {
            throw SchemaException.err();
        }
    }

    public boolean eq(RSLinkParamExpr obj) {
        if (obj == null) {
            return false;
        }
        else if (this == obj) {
            return true;
        }
        else {
            // Values of different variants are never equal, even with equal payloads; equal
            // variants compare payloads with equals.
            return variant == obj.variant
                && (value == null ?
                    obj.value == null :
                    obj.value != null && value.equals(obj.value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RSLinkParamExpr && eq((RSLinkParamExpr)obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The base depends only on the variant: variant 0 gives 0 * -79 + 1601 = 1601 and
            // variant 1 gives 1 * -78 + 1601 = 1523, and the payload hash is then XORed in.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }
            // 0 marks the cache as not yet computed, so a zero result is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            @Override
            public SchemaTraverser tryGetValue() {
                // Either payload is handed back as a SchemaTraverser, so traversal continues
                // inside the chosen alternative.
                if (isIdentExpr()) return asIdentExpr();
                else if (isValueExpr()) return asValueExpr();
                else throw SchemaException.err();
            }
            @Override
            public String getVariantName() {
                if (isIdentExpr()) return "identExpr";
                else if (isValueExpr()) return "valueExpr";
                else throw SchemaException.err();
            }
        };
    }

    public static class Constr {

        private IdentExpr.Constr identExprConstr = null;
        private ExprKind.Constr valueExprConstr = null;
        /**
         * Stays -1 until a variant is picked, then 0 or 1, matching the variant numbers used by
         * the factories.
         */
        private int chosen = -1;
        private RSLinkParamExpr resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    // A variant may be chosen only once per constructor; names other than
                    // "identExpr" and "valueExpr" are rejected.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("identExpr")) {
                        chosen = 0;
                        identExprConstr = IdentExpr.constructor();
                        return identExprConstr.asUntyped();
                    }
                    else if (variantName.equals("valueExpr")) {
                        chosen = 1;
                        valueExprConstr = ExprKind.constructor();
                        return valueExprConstr.asUntyped();
                    }
                    else {
                        throw SchemaException.err();
                    }
                }

                // Always throws, so neither alternative can be selected without building its
                // payload.
                @Override public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }

                @Override public void done() {
                    // Builds the result once by finishing the chosen payload constructor; with no
                    // variant chosen the default branch throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createIdentExpr(identExprConstr.dispose());
                    break;
                    case 1:
                        resultOrNull = createValueExpr(valueExprConstr.dispose());
                    break;
                    default: throw SchemaException.err();
                    }

                }

            };
        }

        /**
         * Valid only after done has stored a result.
         */
        public RSLinkParamExpr dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
