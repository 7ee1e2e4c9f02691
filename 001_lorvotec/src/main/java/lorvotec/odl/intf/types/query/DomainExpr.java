package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A domain expression: here we specify the domain over which we want to apply whereExpr.
 *
 */
public class DomainExpr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * The name of the schema type for this class
     */
    public static final String TYPE_NAME = "DomainExpr";
    /**
     * The 'public' hash code for this class.
     */
    private static final int TYPE_HASH = 749133049;
    /**
     * The actual hash code stored for this object.
     */
    private int hash = 0;
    /**
     * Variant tag: 0 link, 1 all, 2 where, 3 userFunct. value holds the object of the matching
     * type, so the asX casts hold.
     */
    private final int variant;
    private final Object value;

    /**
     * Every createX and mkX passes through here, so a null payload throws and value is never null.
     */
    private DomainExpr(int variant, Object value) {
        //Invariant assertion
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * variant builder
     *
     * @param value value
     * @return variant
     */
    public static DomainExpr createLink(LinkExpr value) {
        return new DomainExpr(0, value);
    }

    /**
     * variant builder
     *
     * @param value value
     * @return variant
     */
    public static DomainExpr createAll(EntityRef value) {
        return new DomainExpr(1, value);
    }

    /**
     * variant builder
     *
     * @param value value
     * @return variant
     */
    public static DomainExpr createWhere(WhereDomain value) {
        return new DomainExpr(2, value);
    }

    /**
     * variant builder
     *
     * @param value value
     * @return variant
     */
    public static DomainExpr createUserFunct(UserFunct value) {
        return new DomainExpr(3, value);
    }

    //---------------------------------------------------------
    // Helper constructors
    //---------------------------------------------------------

    /**
     * Build an expression that returns a set of entity instances that are
     * the opposite side of a many-to-* link.
     * @param envRef The row variable on which the link is followed.
     * @param linkPath A [possibly empty] sequence of fields that represent a
     *   path from entity instances of the row variable, to their linked entity instances.
     * @return The built expression.
     */
    public static DomainExpr mkLink(EnvRef envRef, LinkPath linkPath) {
        return createLink(LinkExpr.create(envRef, linkPath));
    }

    /**
     * Build an expression that returns a set of entity instances that
     * fulfill a logical condition.
     * @param entity The entity that should conform to the type of
     *   the set of instances produced by the built expression.
     * @param condition The condition for a logical expression that is used
     *   to determine entity instances
     * @return The built expression.
     */
    public static DomainExpr mkWhere(EntityRef entity, ValueExpr condition) {
        return createWhere(WhereDomain.create(entity, condition));
    }

    /**
     * Build an expression that invokes a native user function that returns
     * a set of entity instances.
     * @param name The qualified name of the native function.
     * @param args The argument list used in the invocation of the function.
     * @return The built expression.
     */
    public static DomainExpr mkUserFunct(FunctionRef name, ValueExprs args) {
        return createUserFunct(UserFunct.create(name, args));
    }

    public boolean isLink() {return variant == 0;}

    public LinkExpr asLink() {
        SchemaException.ensure(isLink());
        return (LinkExpr) value;
    }

    public boolean isAll() {return variant == 1;}

    public EntityRef asAll() {
        SchemaException.ensure(isAll());
        return (EntityRef) value;
    }

    public boolean isWhere() {return variant == 2;}

    public WhereDomain asWhere() {
        SchemaException.ensure(isWhere());
        return (WhereDomain) value;
    }

    public boolean isUserFunct() {return variant == 3;}

    public UserFunct asUserFunct() {
        SchemaException.ensure(isUserFunct());
        return (UserFunct) value;
    }

    public void match() {
        if (isLink() || isAll() || isWhere() || isUserFunct()) {
        } else {throw Err.errM(this);}
    }

    public void matchUnpack() {
        if (isLink()) {
            LinkExpr asLink = asLink();
        } else if (isAll()) {
            EntityRef asAll = asAll();
        } else if (isWhere()) {
            WhereDomain asWhere = asWhere();
        } else if (isUserFunct()) {
            UserFunct asUserFunct = asUserFunct();
        } else {throw Err.errM(this);}
    }

    public String toString() {
        if (isLink()) {return "link(" + asLink() + ")";} else if (isAll()) {
            return "all(" + asAll() + ")";
        } else if (isWhere()) {return "where(" + asWhere() + ")";} else if (isUserFunct()) {
            return "userFunct(" + asUserFunct() + ")";
        } else {throw SchemaException.err();}
    }

    public boolean eq(DomainExpr obj) {
        if (obj == null) {return false;} else if (this == obj) {return true;}

        // The variant number must match as well as the value, so equal payloads under different
        // variants are not equal.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return (obj instanceof DomainExpr) && eq((DomainExpr) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Gives each variant a distinct base: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523, 2
            // gives 1447, 3 gives 1373.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {h ^= value.hashCode();} else {h ^= TYPE_HASH;}
            // Zero marks "not computed yet", so a zero result is stored as 749133049 instead.
            hash = (h == 0) ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsVariant() {return true;}

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // The held payload is returned as the traverser for the chosen variant.
                if (isLink()) {return asLink();} else if (isAll()) {return asAll();} else if (isWhere()) {return asWhere();} else if (isUserFunct()) {return asUserFunct();} else {throw SchemaException.err();}
            }

            public String getVariantName() {
                if (isLink()) {return "link";} else if (isAll()) {return "all";} else if (isWhere()) {return "where";} else if (isUserFunct()) {return "userFunct";} else {throw SchemaException.err();}
            }
        };
    }

    /**
     * A constructor interface for this variant.
     */
    public static class Constr {
        private LinkExpr.Constr linkConstr = null;
        private EntityRef.Constr allConstr = null;
        private WhereDomain.Constr whereConstr = null;
        private UserFunct.Constr userFunctConstr = null;
        /**
         * -1 until a variant is named. Only one variant may ever be chosen.
         */
        private int chosen = -1;
        private DomainExpr resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Naming a second variant, or an unknown name, throws.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("link")) {
                        chosen = 0;
                        linkConstr = LinkExpr.constructor();
                        return linkConstr.asUntyped();
                    } else if (variantName.equals("all")) {
                        chosen = 1;
                        allConstr = EntityRef.constructor();
                        return allConstr.asUntyped();
                    } else if (variantName.equals("where")) {
                        chosen = 2;
                        whereConstr = WhereDomain.constructor();
                        return whereConstr.asUntyped();
                    } else if (variantName.equals("userFunct")) {
                        chosen = 3;
                        userFunctConstr = UserFunct.constructor();
                        return userFunctConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Every variant carries a payload, so choosing one without a value always
                    // throws.
                    throw SchemaException.err();
                }

                public void done() {
                    // done may run only once.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = DomainExpr.createLink(linkConstr.dispose());
                        break;
                    case 1:
                        resultOrNull = DomainExpr.createAll(allConstr.dispose());
                        break;
                    case 2:
                        resultOrNull = DomainExpr.createWhere(whereConstr.dispose());
                        break;
                    case 3:
                        resultOrNull = DomainExpr.createUserFunct(userFunctConstr.dispose());
                        break;
                    // Calling done before a variant was chosen throws here.
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        public DomainExpr dispose() {
            // Throws if done has not produced a result yet.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
