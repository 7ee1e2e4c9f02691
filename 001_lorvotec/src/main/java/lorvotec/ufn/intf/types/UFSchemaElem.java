/*
 * Represents one schema element as a tagged union of six cases: an entity reference, an attribute
 * reference, a uf-expression that also holds an attribute reference, a relation link, a
 * user-defined relation named by a string, or a function reference. Static factories fix an
 * integer tag and a non-null payload. Each is-test compares that tag, and each as-accessor checks
 * the tag before casting the payload back to its type. Equality, hashing, toString and the schema
 * traverser all branch on the tag. The nested Constr builds an instance step by step: pick one
 * case, fill its sub-constructor, call done, then dispose.
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

/**
 * Instances are not changed after construction; the only mutable field is the cached hash, and it
 * depends only on the final fields.
 */
public class UFSchemaElem extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final java.lang.String TYPE_NAME = "UFSchemaElem";
    /**
     * Stands in for the cached hash when the computed value is zero, because zero in the hash
     * field means not yet computed.
     */
    private static final int TYPE_HASH = -1600970175;
    private int hash = 0;
    /**
     * Tag from 0 to 5, in the factory order below. attr and ufExpr share a payload type, so this
     * tag is all that tells them apart.
     */
    private final int variant;
    private final java.lang.Object value;

    /**
     * Private, so the factories are the only way to set a tag; the payload must be non-null.
     */
    private UFSchemaElem(int variant, java.lang.Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static UFSchemaElem createEntity(lorvotec.odl.intf.types.erschema.EntityRef value) {
        return new lorvotec.ufn.intf.types.UFSchemaElem(0, value);
    }

    public static UFSchemaElem createAttr(lorvotec.odl.intf.types.erschema.EntityAttrRef value) {
        return new lorvotec.ufn.intf.types.UFSchemaElem(1, value);
    }

    /**
     * Same payload type as createAttr but tag 2, so createAttr(r) and createUfExpr(r) are not
     * equal to each other.
     */
    public static UFSchemaElem createUfExpr(lorvotec.odl.intf.types.erschema.EntityAttrRef value) {
        return new lorvotec.ufn.intf.types.UFSchemaElem(2, value);
    }

    public static UFSchemaElem createLink(lorvotec.ufn.intf.types.UFRelLink value) {
        return new lorvotec.ufn.intf.types.UFSchemaElem(3, value);
    }

    public static UFSchemaElem createUserdefRel(java.lang.String value) {
        return new lorvotec.ufn.intf.types.UFSchemaElem(4, value);
    }

    public static UFSchemaElem createFun(lorvotec.odl.intf.types.erschema.FunctionRef value) {
        return new lorvotec.ufn.intf.types.UFSchemaElem(5, value);
    }

    /**
     * Builds the UFRelLink from a query link and its start and target entities, then wraps it as
     * the link case.
     */
    public static UFSchemaElem mkLink(lorvotec.odl.intf.types.query.RelLink relLink, lorvotec.odl.intf.types.erschema.EntityRef start, lorvotec.odl.intf.types.erschema.EntityRef target) {
        return lorvotec.ufn.intf.types.UFSchemaElem.createLink(lorvotec.ufn.intf.types.UFRelLink.create(relLink, start, target));
    }

    public boolean isEntity() {
        return variant == 0;
    }

    /**
     * Requires the entity case; the tag check runs before the cast, and the other as-accessors
     * follow the same pattern.
     */
    public lorvotec.odl.intf.types.erschema.EntityRef asEntity() {
        schema.runtime.err.SchemaException.ensure(isEntity());
        return (lorvotec.odl.intf.types.erschema.EntityRef) value;
    }

    public boolean isAttr() {
        return variant == 1;
    }

    public lorvotec.odl.intf.types.erschema.EntityAttrRef asAttr() {
        schema.runtime.err.SchemaException.ensure(isAttr());
        return (lorvotec.odl.intf.types.erschema.EntityAttrRef) value;
    }

    public boolean isUfExpr() {
        return variant == 2;
    }

    public lorvotec.odl.intf.types.erschema.EntityAttrRef asUfExpr() {
        schema.runtime.err.SchemaException.ensure(isUfExpr());
        return (lorvotec.odl.intf.types.erschema.EntityAttrRef) value;
    }

    public boolean isLink() {
        return variant == 3;
    }

    public lorvotec.ufn.intf.types.UFRelLink asLink() {
        schema.runtime.err.SchemaException.ensure(isLink());
        return (lorvotec.ufn.intf.types.UFRelLink) value;
    }

    public boolean isUserdefRel() {
        return variant == 4;
    }

    public java.lang.String asUserdefRel() {
        schema.runtime.err.SchemaException.ensure(isUserdefRel());
        return (java.lang.String) value;
    }

    public boolean isFun() {
        return variant == 5;
    }

    public lorvotec.odl.intf.types.erschema.FunctionRef asFun() {
        schema.runtime.err.SchemaException.ensure(isFun());
        return (lorvotec.odl.intf.types.erschema.FunctionRef) value;
    }

    /**
     * Checks only that the tag is one of the six known cases, without reading the payload; any
     * other tag reaches the throw built by Err.errM.
     */
    public void match() {
        if (isEntity()) return;
        if (isAttr()) return;
        if (isUfExpr()) return;
        if (isLink()) return;
        if (isUserdefRel()) return;
        if (isFun()) return;
        throw Err.errM(this);
    }

    /**
     * Like match, but also calls the as-accessor for the current tag, which exercises its tag
     * check and cast; the returned payload is discarded.
     */
    public void matchUnpack() {
        if (isEntity()) {
            asEntity();
        } else if (isAttr()) {
            asAttr();
        } else if (isUfExpr()) {
            asUfExpr();
        } else if (isLink()) {
            asLink();
        } else if (isUserdefRel()) {
            asUserdefRel();
        } else if (isFun()) {
            asFun();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Renders the case name with the payload in parentheses, using the payload's own toString; for
     * example createUserdefRel("r1") gives userdefRel(r1).
     */
    public java.lang.String toString() {
        if (isEntity()) return new java.lang.StringBuffer().append("entity").append("(").append(asEntity()).append(")").toString();
        if (isAttr()) return new java.lang.StringBuffer().append("attr").append("(").append(asAttr()).append(")").toString();
        if (isUfExpr()) return new java.lang.StringBuffer().append("ufExpr").append("(").append(asUfExpr()).append(")").toString();
        if (isLink()) return new java.lang.StringBuffer().append("link").append("(").append(asLink()).append(")").toString();
        if (isUserdefRel()) return new java.lang.StringBuffer().append("userdefRel").append("(").append(asUserdefRel()).append(")").toString();
        if (isFun()) return new java.lang.StringBuffer().append("fun").append("(").append(asFun()).append(")").toString();
        throw schema.runtime.err.SchemaException.err();
    }

    public boolean eq(UFSchemaElem obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Both the tag and the payload must match, and payloads compare with equals. So two link
        // cases with equal UFRelLink values are equal.
        return variant == obj.variant && (value == null? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof UFSchemaElem && eq((UFSchemaElem) obj);
    }

    /**
     * Computed once and cached. The tag seeds the hash as variant*(variant-79)+1601, giving 1601,
     * 1523, 1447, 1373, 1301 and 1231 for tags 0 to 5; for a link, 3*(3-79)+1601 = 1373, which is
     * then XORed with the payload hash.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = variant*(variant-79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            // A zero result is replaced by TYPE_HASH, so the cache test above does not recompute
            // on every call.
            hash = h == 0? TYPE_HASH : h;
        }
        return hash;
    }

    @Override public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Exposes the current case to generic schema code: getVariantName returns the same names
     * toString prints, and tryGetValue returns the payload as a traverser.
     */
    @Override public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {
            @Override public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                if (isEntity()) return asEntity();
                if (isAttr()) return asAttr();
                if (isUfExpr()) return asUfExpr();
                if (isLink()) return asLink();
                // A String payload is not itself a traverser, so the user-defined relation name is
                // wrapped as a simple string value.
                if (isUserdefRel()) return new schema.runtime.accessors.traversers.SchemaTraverser() {
                    @Override public boolean schemaIsSimple() {
                        return true;
                    }

                    @Override public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                        return schema.runtime.accessors.types.SimpleVal.createString(asUserdefRel());
                    }
                };
                if (isFun()) return asFun();
                throw schema.runtime.err.SchemaException.err();
            }

            @Override public java.lang.String getVariantName() {
                if (isEntity()) return "entity";
                if (isAttr()) return "attr";
                if (isUfExpr()) return "ufExpr";
                if (isLink()) return "link";
                if (isUserdefRel()) return "userdefRel";
                if (isFun()) return "fun";
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }

    /**
     * Single-use builder driven through asUntyped. typedVariantConstr picks one case and returns
     * its sub-constructor, the caller fills that sub-constructor, done turns it into the finished
     * value, and dispose hands the value out.
     */
    public static class Constr {
        private lorvotec.odl.intf.types.erschema.EntityRef.Constr entityConstr = null;
        private lorvotec.odl.intf.types.erschema.EntityAttrRef.Constr attrConstr = null;
        private lorvotec.odl.intf.types.erschema.EntityAttrRef.Constr ufExprConstr = null;
        private lorvotec.ufn.intf.types.UFRelLink.Constr linkConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr userdefRelConstr = null;
        private lorvotec.odl.intf.types.erschema.FunctionRef.Constr funConstr = null;
        /**
         * Stays -1 until a case is picked; afterwards it holds the tag from 0 to 5 that done
         * switches on.
         */
        private int chosen = -1;
        private lorvotec.ufn.intf.types.UFSchemaElem resultOrNull = null;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {
                @Override public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName) {
                    // A case can be picked only once per builder; an unknown name reaches the
                    // throw at the end.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantName.equals("entity")) {
                        chosen = 0; entityConstr = lorvotec.odl.intf.types.erschema.EntityRef.constructor();
                        return entityConstr.asUntyped();
                    }
                    if (variantName.equals("attr")) {
                        chosen = 1; attrConstr = lorvotec.odl.intf.types.erschema.EntityAttrRef.constructor();
                        return attrConstr.asUntyped();
                    }
                    if (variantName.equals("ufExpr")) {
                        chosen = 2; ufExprConstr = lorvotec.odl.intf.types.erschema.EntityAttrRef.constructor();
                        return ufExprConstr.asUntyped();
                    }
                    if (variantName.equals("link")) {
                        chosen = 3; linkConstr = lorvotec.ufn.intf.types.UFRelLink.constructor();
                        return linkConstr.asUntyped();
                    }
                    if (variantName.equals("userdefRel")) {
                        // The user-defined relation holds a plain string, so it uses a
                        // SimpleConstr and is read back with asString in done.
                        chosen = 4; userdefRelConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return userdefRelConstr;
                    }
                    if (variantName.equals("fun")) {
                        chosen = 5; funConstr = lorvotec.odl.intf.types.erschema.FunctionRef.constructor();
                        return funConstr.asUntyped();
                    }
                    throw schema.runtime.err.SchemaException.err();
                }

                // Every case here carries a payload, so choosing a case without a value is
                // refused.
                @Override public void untypedVariantConstr(java.lang.String variantName) {
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    throw schema.runtime.err.SchemaException.err();
                }

                @Override public void done() {
                    // A second call to done is refused. A call before any case was picked reaches
                    // the default branch and throws.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            // Each branch takes the value from the sub-constructor created in
                            // typedVariantConstr and passes it to the matching factory, which
                            // again requires it to be non-null.
                            resultOrNull = lorvotec.ufn.intf.types.UFSchemaElem.createEntity(entityConstr.dispose());
                            break;
                        case 1:
                            resultOrNull = lorvotec.ufn.intf.types.UFSchemaElem.createAttr(attrConstr.dispose());
                            break;
                        case 2:
                            resultOrNull = lorvotec.ufn.intf.types.UFSchemaElem.createUfExpr(ufExprConstr.dispose());
                            break;
                        case 3:
                            resultOrNull = lorvotec.ufn.intf.types.UFSchemaElem.createLink(linkConstr.dispose());
                            break;
                        case 4:
                            resultOrNull = lorvotec.ufn.intf.types.UFSchemaElem.createUserdefRel(userdefRelConstr.dispose().asString());
                            break;
                        case 5:
                            resultOrNull = lorvotec.ufn.intf.types.UFSchemaElem.createFun(funConstr.dispose());
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the value built by done; before done runs, resultOrNull is still null.
         */
        public lorvotec.ufn.intf.types.UFSchemaElem dispose() {
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    /**
     * Each call returns a fresh builder, because a builder's chosen case and result are never
     * reset.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
