package lorvotec.reportschema.clipboard;

import lorvotec.reportschema.document.RSContent;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSClipboard extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA =
        MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "RSClipboard";
    /**
     * Mixed into the hash when the payload is null, and stored instead of a computed hash of 0.
     */
    private static final int TYPE_HASH = -48305067;
    /**
     * Cached hash where 0 means "not computed yet"; for that reason hashCode never stores 0.
     */
    private int hash = 0;
    /**
     * The only instance with tag 0, so every empty clipboard from createEmpty is the same object.
     */
    private static final RSClipboard CONST_EMPTY =
        new RSClipboard(0);
    /**
     * Tag read by every is* test; the factories only ever set it to 0 through 3.
     */
    private final int variant;
    /**
     * Payload whose runtime type follows from the tag; it is null only for tag 0.
     */
    private final Object value;
    
    private RSClipboard(int var) {
        this.variant = var;
        this.value = null;
    }

    /**
     * Rejects a null payload, so tags 1 to 3 always carry a value and the as* casts never return
     * null.
     */
    private RSClipboard(int var, Object val) {
        SchemaException.ensure(val != null);
        this.variant = var;
        this.value = val;
    }
    
    public static RSClipboard createEmpty() {
        return CONST_EMPTY;
    }

    public static RSClipboard createContent(ContentClipboardExt val) {
        return new RSClipboard(1, val);
    }

    public static RSClipboard
        createEntityPart(EntityPart val
    ) {
        return new RSClipboard(2, val);
    }

    public static RSClipboard createValue(ValueClipboardExt val) {
        return new RSClipboard(3, val);
    }
    
    /**
     * Builds the content payload from all four arguments unchanged, including a possibly null
     * title, and wraps it as tag 1.
     */
    public static
        RSClipboard mkContent(ClipboardDataContext context,
                                  RSContent content, boolean cutPar,
                                  String onlyTitleOrNull
        
    ) {
        return createContent(
            ContentClipboardExt.create(
                context, content, cutPar,onlyTitleOrNull));
    }

    public static RSClipboard mkValue(ValueTail value) {
        return createValue(ValueClipboardExt.create(value));
    }
    
    public boolean isEmpty() {
        return variant == 0;
    }

    public boolean isContent() {
        return variant == 1;
    }

    /**
     * Fails before the cast when the tag is not 1, so a mismatch raises SchemaException rather
     * than ClassCastException.
     */
    public ContentClipboardExt asContent() {
        SchemaException.ensure(isContent());
        return (ContentClipboardExt) value;
    }

    public
        boolean isEntityPart() {
        return variant == 2;
    }

    public EntityPart
        asEntityPart() {
        SchemaException.ensure(isEntityPart());
        return (EntityPart) value;
    }

    public boolean isValue() {
        return variant == 3;
    }

    public ValueClipboardExt asValue() {
        SchemaException.ensure(isValue());
        return (ValueClipboardExt) value;
    }
    
    /**
     * Accepts any of the four tags; Err.errM is reached only for a tag that none of the factories
     * produce.
     */
    public void match() {
        if (isEmpty() || isContent()
            || isEntityPart() || isValue()
        ) return;
        throw Err.errM(this);
    }

    /**
     * Checks the tags in the same order as match and reads each payload through its checked
     * accessor.
     */
    public void matchUnpack() {
        if (isEmpty()) {
        } else if (isContent()) {
            ContentClipboardExt match = asContent();
        } else if (isEntityPart()) {
            EntityPart
                match = asEntityPart();
        } else if (isValue()) {
            ValueClipboardExt match = asValue();
        } else throw Err.errM(this);
    }

    public String toString() {
        if (isEmpty()) return "empty";
        if (isContent()) return "content(" + asContent() + ")";
        if (isEntityPart()) return "entityPart(" + asEntityPart() + ")";
        if (isValue()) return "value(" + asValue() + ")";
        throw SchemaException.err();
    }

    /**
     * Equal when the tags match and the payloads are equal by equals; the null branch covers two
     * empty instances.
     */
    public boolean eq(RSClipboard obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null :
             (obj.value != null && this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RSClipboard && eq((RSClipboard) obj);
    }

    /**
     * Computes the hash once. For example, tag 1 gives 1*(1-79)+1601 = 1523, XORed with the
     * payload hash; empty gives 1601 XOR TYPE_HASH.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() { return true; }

    /**
     * Exposes the payload to generic schema code: tryGetValue is null for empty, and the names
     * match those Constr accepts, so traversing and rebuilding give back the same variant.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isEmpty()) return null;
                if (isContent()) return asContent();
                if (isEntityPart()) return asEntityPart();
                if (isValue()) return asValue();
                throw SchemaException.err();
            }
            public String getVariantName() {
                if (isEmpty()) return "empty";
                if (isContent()) return "content";
                if (isEntityPart()) return "entityPart";
                if (isValue()) return "value";
                throw SchemaException.err();
            }
        };
    }
    
    /**
     * One-shot builder. Exactly one variant call comes first, then done once, then dispose; each
     * step checks its state and throws SchemaException when called out of order.
     */
    public static class Constr {
        private ContentClipboardExt.Constr
            contentConstr = null;
        private EntityPart.Constr
            entityPartConstr = null;
        private ValueClipboardExt.Constr
            valueConstr = null;
        private int chosen = -1;
        private RSClipboard resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // For a variant with a payload, records the tag and hands back a fresh
                // sub-constructor that the caller fills before done.
                public UntypedConstr typedVariantConstr(String enumName) {
                    SchemaException.ensure(chosen == -1);
                    if (enumName.equals("content")) {
                        chosen = 1;
                        contentConstr =
                            ContentClipboardExt.constructor();
                        return contentConstr.asUntyped();
                    } else if (enumName.equals("entityPart")) {
                        chosen = 2;
                        entityPartConstr =
                            EntityPart.constructor();
                        return entityPartConstr.asUntyped();
                    } else if (enumName.equals("value")) {
                        chosen = 3;
                        valueConstr =
                            ValueClipboardExt.constructor();
                        return valueConstr.asUntyped();
                    } else
                        throw SchemaException.err();
                }
                // Only "empty" has no payload; any other name fails here.
                public void untypedVariantConstr(String enumName) {
                    SchemaException.ensure(chosen == -1);
                    if (enumName.equals("empty")) {
                        chosen = 0;
                    } else
                        throw SchemaException.err();
                }
                // Finishes the chosen sub-constructor and wraps its result; if no variant was
                // chosen, chosen is still -1 and the default case throws.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createEmpty();
                        break;
                    case 1:
                        resultOrNull = createContent(
                            contentConstr.dispose());
                        break;
                    case 2:
                        resultOrNull = createEntityPart(
                            entityPartConstr.dispose());
                        break;
                    case 3:
                        resultOrNull = createValue(
                            valueConstr.dispose());
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns what done stored; the field is null until done runs and is passed to
         * SchemaException.errN first.
         */
        public RSClipboard dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
