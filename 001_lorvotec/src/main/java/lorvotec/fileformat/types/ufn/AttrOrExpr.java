/*
 * Holds a value that is one of two variants: an attribute name as a String (variant 0, "attr") or
 * an ExprWithName (variant 1, "expr"). Callers build instances through the factories, check the
 * variant with isAttr/isExpr, and read the payload with the matching as-method. schemaVariantTrav
 * exposes the value to the schema runtime. Constr does the reverse: it rebuilds an instance when a
 * caller picks a variant by name, fills that variant's sub-constructor, then calls done and
 * dispose in that order.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.query.ValueExpr;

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

public class AttrOrExpr extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "AttrOrExpr";
    private static final int TYPE_HASH = 1668103145;

    /**
     * Cache for hashCode; 0 means it has not been computed yet.
     */
    private int hash = 0;

    /**
     * Variant tag that decides the runtime type of value: 0 means a String, 1 means an
     * ExprWithName.
     */
    private final int variant;
    private final Object value;

    /**
     * Every factory goes through here, so the non-null check on value covers all instances.
     */
    private AttrOrExpr(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static AttrOrExpr createAttr(String value) {
        return new AttrOrExpr(0, value);
    }

    public static AttrOrExpr createExpr(ExprWithName value) {
        return new AttrOrExpr(1, value);
    }

    /**
     * Convenience factory: wraps the expression and its name into an ExprWithName, then stores it
     * as the expr variant.
     */
    public static AttrOrExpr mkExpr(ValueExpr expr, String name) {
        return createExpr(ExprWithName.create(expr, name));
    }

    public boolean isAttr() {
        return variant == 0;
    }

    /**
     * The cast is sound only because the ensure call has already confirmed variant 0.
     */
    public String asAttr() {
        SchemaException.ensure(isAttr());
        return (String) value;
    }

    public boolean isExpr() {
        return variant == 1;
    }

    public ExprWithName asExpr() {
        SchemaException.ensure(isExpr());
        return (ExprWithName) value;
    }

    public void match() {
        if (isAttr()) {
        } else if (isExpr()) {
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isAttr()) {
            String tmp = (String) value;
        } else if (isExpr()) {
            ExprWithName tmp = (ExprWithName) value;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Produces "attr(x)" for the attribute x, or "expr(...)" around the ExprWithName's own
     * toString.
     */
    public String toString() {
        if (isAttr()) {
            return "attr(" + asAttr() + ")";
        } else if (isExpr()) {
            return "expr(" + asExpr() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(AttrOrExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // Two instances are equal when their variant tags match and their payloads are equal by
        // equals, so an attr and an expr never compare equal, even with similar content.
        return (variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value))));
    }

    public boolean equals(Object obj) {
        if (obj instanceof AttrOrExpr) {
            return eq((AttrOrExpr) obj);
        } else {
            return false;
        }
    }

    public int hashCode() {
        if (hash == 0) {
            // The base depends only on the variant: 1601 + 0*(0-79) = 1601 for attr and 1601 +
            // 1*(1-79) = 1523 for expr. The payload hash is then XORed in.
            int h = 1601 + variant * (variant - 79);
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }

            // A computed 0 is replaced by TYPE_HASH, so the cache test above never has to
            // recompute for a value that really hashes to 0.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        // The traverser answers from this instance's current variant on each call; it keeps no
        // copy of the value.
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isAttr()) {
                    // The String payload is wrapped in an anonymous simple traverser, because a
                    // bare String is not a SchemaTraverser.
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asAttr());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };

                } else if (isExpr()) {
                    // The ExprWithName is returned as is, since it is itself a SchemaTraverser.
                    return asExpr();

                } else {
                    throw SchemaException.err();
                }
            }

            public String getVariantName() {
                if (isAttr()) {
                    return "attr";

                } else if (isExpr()) {
                    return "expr";

                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    /**
     * Single-use builder. Call asUntyped, then choose exactly one variant, fill its
     * sub-constructor, call done, and finally call dispose.
     */
    public static class Constr {

        private SimpleConstr attrConstr = null;
        private ExprWithName.Constr exprConstr = null;
        /**
         * The variant picked so far, using the same numbering as variant; -1 until a variant is
         * chosen.
         */
        private int chosen = -1;
        private AttrOrExpr resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {

                    // Only one variant may be chosen per builder, so a second call fails here.
                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("attr")) {
                        chosen = 0;
                        attrConstr = SimpleConstr.create();
                        return attrConstr;

                    } else if (variantName.equals("expr")) {
                        chosen = 1;
                        exprConstr = ExprWithName.constructor();
                        return exprConstr.asUntyped();

                    } else {
                        throw SchemaException.err();
                    }
                }

                // Both variants carry a payload, so choosing a variant without one is always
                // rejected.
                public void untypedVariantConstr(String variantName) {

                    SchemaException.ensure(chosen == -1);

                    throw SchemaException.err();
                }

                public void done() {

                    // done may run only once, because it reads the chosen sub-constructor's result
                    // into resultOrNull.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen) {

                        case 0:
                            // Disposing the SimpleConstr gives a simple value, which is read back
                            // as a String.
                            resultOrNull = createAttr(attrConstr.dispose().asString());
                            break;

                        case 1:
                            resultOrNull = createExpr(exprConstr.dispose());
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the instance that done built. Before done, resultOrNull is still null and is
         * passed to SchemaException.errN.
         */
        public AttrOrExpr dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
