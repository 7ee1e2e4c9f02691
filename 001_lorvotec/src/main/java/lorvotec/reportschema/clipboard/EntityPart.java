package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityPart extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "EntityPart";
    private static final int TYPE_HASH = 510324374;
    private int hash = 0;
    /**
     * Only the create* factories set this, with 0 for entity, 1 for attr and 2 for fun, so no
     * other value occurs.
     */
    private final int variant;
    private final Object value;
    private EntityPart(int variant, Object value) {
        // Every variant carries a payload, so a null value is rejected for all three tags.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static EntityPart createEntity(EntityClipboardExt value) {
        return new EntityPart(0, value);
    }
    public static EntityPart createAttr(AttributeClipboardExt value) {
        return new EntityPart(1, value);
    }
    public static EntityPart createFun(FunctionClipboardExt value) {
        return new EntityPart(2, value);
    }
    /**
     * The mk* helpers add no checks of their own. Argument rules such as the required tail come
     * from the payload's create.
     */
    public static EntityPart mkEntity(EntityTail tail, SelectedEntityFieldArray filedsOrNull) {
        return createEntity(EntityClipboardExt.create(tail, filedsOrNull));
    }
    public static EntityPart mkAttr(EntityTail tail, SelectedEntityField attribute) {
        return createAttr(AttributeClipboardExt.create(tail, attribute));
    }
    public static EntityPart mkFun(FunctionRef ref, ValueExprs argsOrNull, SelectedEntityFieldArray filedsOrNull) {
        return createFun(FunctionClipboardExt.create(ref, argsOrNull, filedsOrNull));
    }
    public boolean isEntity() {
        return variant == 0;
    }
    /**
     * The tag is checked before the cast, so a call on the wrong variant stops at
     * SchemaException.ensure and never reaches the cast.
     */
    public EntityClipboardExt asEntity() {
        SchemaException.ensure(isEntity());
        return (EntityClipboardExt)value;
    }
    public boolean isAttr() {
        return variant == 1;
    }
    public AttributeClipboardExt asAttr() {
        SchemaException.ensure(isAttr());
        return (AttributeClipboardExt)value;
    }
    public boolean isFun() {
        return variant == 2;
    }
    public FunctionClipboardExt asFun() {
        SchemaException.ensure(isFun());
        return (FunctionClipboardExt)value;
    }
    /**
     * Accepts only the three known tags. Any other value reaches Err.errM.
     */
    public void match() {
        if (isEntity()) return;
        if (isAttr()) return;
        if (isFun()) return;
        throw Err.errM(this);
    }
    /**
     * Works like match, but also calls the matching as* accessor, so that accessor's tag check
     * runs as well.
     */
    public void matchUnpack() {
        if (isEntity()) {
            asEntity(); return;
        }
        if (isAttr()) {
            asAttr(); return;
        }
        if (isFun()) {
            asFun(); return;
        }
        throw Err.errM(this);
    }
    public String toString() {
        if (isEntity()) return new StringBuffer().append("entity(").append(asEntity()).append(")").toString();
        if (isAttr()) return new StringBuffer().append("attr(").append(asAttr()).append(")").toString();
        if (isFun()) return new StringBuffer().append("fun(").append(asFun()).append(")").toString();
        throw SchemaException.err();
    }
    public boolean eq(EntityPart obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Tags must match before payloads are compared, so payloads of different variants never
        // compare equal. Payload comparison uses the payload's equals.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }
    public boolean equals(Object obj) {
        return (obj instanceof EntityPart && eq((EntityPart)obj));
    }
    public int hashCode() {
        if (hash == 0) {
            // Each tag gets its own seed: 1601 for entity, 1*(1-79)+1601 = 1523 for attr and
            // 2*(2-79)+1601 = 1447 for fun. The seed is then XORed with the payload hash.
            int h = variant * (variant - 79) + 1601;
            if (value != null)h ^= value.hashCode();
            else h ^= TYPE_HASH;
            // A computed 0 is stored as TYPE_HASH so that the cache check does not recompute the
            // hash.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isEntity()) return asEntity();
                if (isAttr()) return asAttr();
                if (isFun()) return asFun();
                throw SchemaException.err();
            }
            // These names are exactly the ones that Constr.typedVariantConstr accepts.
            public String getVariantName() {
                if (isEntity()) return "entity";
                if (isAttr()) return "attr";
                if (isFun()) return "fun";
                throw SchemaException.err();
            }
        };
    }
    public static class Constr {
        private EntityClipboardExt.Constr entityConstr = null;
        private AttributeClipboardExt.Constr attrConstr = null;
        private FunctionClipboardExt.Constr funConstr = null;
        /**
         * Stays -1 until a variant is picked, then becomes 0, 1 or 2, using the same numbering as
         * variant.
         */
        private int chosen = -1;
        private EntityPart resultOrNull = null;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // A variant can be chosen only once. done disposes the returned nested
                // constructor, so the caller must complete it before then. For example, "attr"
                // sets chosen to 1 and returns an AttributeClipboardExt constructor.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("entity")) {
                        chosen = 0;
                        entityConstr = EntityClipboardExt.constructor();
                        return entityConstr.asUntyped();
                    }
                    if (variantName.equals("attr")) {
                        chosen = 1;
                        attrConstr = AttributeClipboardExt.constructor();
                        return attrConstr.asUntyped();
                    }
                    if (variantName.equals("fun")) {
                        chosen = 2;
                        funConstr = FunctionClipboardExt.constructor();
                        return funConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }
                // Every variant carries a payload, so there is no untyped variant and this call
                // always fails.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }
                // May produce a result only once. If no variant was chosen, the default branch
                // fails.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: resultOrNull = createEntity(entityConstr.dispose()); break;
                        case 1: resultOrNull = createAttr(attrConstr.dispose()); break;
                        case 2: resultOrNull = createFun(funConstr.dispose()); break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * The result exists only after done has built it.
         */
        public EntityPart dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
