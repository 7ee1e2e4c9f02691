/*
 * Immutable tagged union over six clipboard shapes: empty (0), content (1), cutPar (2), entity
 * (3), attribute (4) and value (5). A single payload field is cast according to the tag. The
 * create* factories set the tag and reject a null payload; the empty case is one shared instance.
 * The mk* helpers first build the payload from its parts and then wrap it. The schema runtime
 * walks an instance with schemaVariantTrav and rebuilds one with Constr; both use the same variant
 * names, and the names also prefix toString output. Equality and the cached hash depend only on
 * tag and payload.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.reportschema.document.RSContent;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSClipboardOld extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA =
        MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "RSClipboardOld";
    /**
     * Hash mixed in when the payload is null, and used in place of a computed hash of 0.
     */
    private static final int TYPE_HASH = -242127470;
    /**
     * Cached hash where 0 means "not computed yet", so hashCode never stores 0.
     */
    private int hash = 0;
    /**
     * The only tag-0 instance; createEmpty returns it each time, so every empty clipboard is the
     * same object.
     */
    private static final RSClipboardOld CONST_EMPTY =
        new RSClipboardOld(0);
    /**
     * Tag tested by every is* method; the factories only ever set it to 0 through 5.
     */
    private final int variant;
    /**
     * Payload whose type is fixed by the tag; it is null only for tag 0.
     */
    private final Object value;
    
    private RSClipboardOld(int var) {
        this.variant = var;
        this.value = null;
    }

    /**
     * Rejects a null payload, so tags 1 to 5 always carry a value.
     */
    private RSClipboardOld(int var, Object val) {
        SchemaException.ensure(val != null);
        this.variant = var;
        this.value = val;
    }
    
    public static RSClipboardOld createEmpty() {
        return CONST_EMPTY;
    }

    public static RSClipboardOld createContent(ContentClipboard val) {
        return new RSClipboardOld(1, val);
    }

    public static RSClipboardOld createCutPar(CutParClipboard val) {
        return new RSClipboardOld(2, val);
    }

    /**
     * Wraps the entity reference as the payload directly, without a separate clipboard wrapper.
     */
    public static RSClipboardOld createEntity(EntityRef val) {
        return new RSClipboardOld(3, val);
    }

    public static RSClipboardOld createAttribute(AttributeClipboard val) {
        return new RSClipboardOld(4, val);
    }

    /**
     * Stores the DataType itself as the payload for tag 5.
     */
    public static RSClipboardOld createValue(DataType val) {
        return new RSClipboardOld(5, val);
    }
    
    /**
     * Builds the content payload from context and content, then wraps it as tag 1.
     */
    public static
        RSClipboardOld mkContent(ClipboardDataContextOld context,
                                  RSContent content
        
    ) {
        return createContent(
            ContentClipboard.create(context, content));
    }

    /**
     * Takes the same two inputs as mkContent but builds a CutParClipboard and tags it 2, so the
     * two are told apart by tag alone.
     */
    public static
        RSClipboardOld mkCutPar(ClipboardDataContextOld context,
                                RSContent content) {
        return createCutPar(
            CutParClipboard.create(context, content));
    }

    /**
     * Pairs an entity with one of its attribute references into an AttributeClipboard, tagged 4.
     */
    public static RSClipboardOld mkAttribute(
        EntityRef entity, AttrRef attr
    ) {
        return createAttribute(
            AttributeClipboard.create(entity, attr));
    }
    
    public boolean isEmpty() {
        return variant == 0;
    }

    public boolean isContent() {
        return variant == 1;
    }

    /**
     * Checks the tag before casting, so the wrong variant raises SchemaException rather than
     * ClassCastException.
     */
    public ContentClipboard asContent() {
        SchemaException.ensure(isContent());
        return (ContentClipboard) value;
    }

    public
        boolean isCutPar() {
        return variant == 2;
    }

    public CutParClipboard
        asCutPar() {
        SchemaException.ensure(isCutPar());
        return (CutParClipboard) value;
    }

    public
        boolean isEntity() {
        return variant == 3;
    }

    /**
     * Only valid when the tag is 3; returns the stored EntityRef.
     */
    public EntityRef
        asEntity() {
        SchemaException.ensure(isEntity());
        return (EntityRef) value;
    }

    public
        boolean isAttribute() {
        return variant == 4;
    }

    public AttributeClipboard
        asAttribute() {
        SchemaException.ensure(isAttribute());
        return (AttributeClipboard) value;
    }

    public boolean isValue() {
        return variant == 5;
    }

    /**
     * Only valid when the tag is 5; returns the stored DataType.
     */
    public DataType asValue() {
        SchemaException.ensure(isValue());
        return (DataType) value;
    }
    
    /**
     * Accepts all six tags; Err.errM is reached only for a tag that none of the factories create.
     */
    public void match() {
        if (isEmpty() || isContent() || isCutPar()
            || isEntity() || isAttribute() || isValue()
        ) return;
        throw Err.errM(this);
    }

    /**
     * Same order of tests as match, with each payload read through its checked accessor.
     */
    public void matchUnpack() {
        if (isEmpty()) {
        } else if (isContent()) {
            ContentClipboard match = asContent();
        } else if (isCutPar()) {
            CutParClipboard
                match = asCutPar();
        } else if (isEntity()) {
            EntityRef
                match = asEntity();
        } else if (isAttribute()) {
            AttributeClipboard
                match = asAttribute();
        } else if (isValue()) {
            DataType
                match = asValue();
        } else throw Err.errM(this);
    }

    public String toString() {
        if (isEmpty()) return "empty";
        if (isContent()) return "content(" + asContent() + ")";
        if (isCutPar()) return "cutPar(" + asCutPar() + ")";
        if (isEntity()) return "entity(" + asEntity() + ")";
        if (isAttribute()) return "attribute("
                                   + asAttribute() + ")";
        if (isValue()) return "value(" + asValue() + ")";
        throw SchemaException.err();
    }

    /**
     * True for the same object, or for an equal tag with payloads equal by equals; two empty
     * instances compare through the null branch.
     */
    public boolean eq(RSClipboardOld obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null :
             (obj.value != null && this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RSClipboardOld &&
            eq((RSClipboardOld) obj);
    }

    /**
     * Computed once and then reused. For example, tag 5 gives 5*(5-79)+1601 = 1231 and tag 2 gives
     * 1447, each XORed with the payload hash; empty uses 1601 XOR TYPE_HASH.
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
     * Gives generic schema code the payload and the variant name; tryGetValue returns null only
     * for empty, and the names equal those Constr accepts.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isEmpty()) return null;
                if (isContent()) return asContent();
                if (isCutPar()) return asCutPar();
                if (isEntity()) return asEntity();
                if (isAttribute()) return asAttribute();
                if (isValue()) return asValue();
                throw SchemaException.err();
            }
            public String getVariantName() {
                if (isEmpty()) return "empty";
                if (isContent()) return "content";
                if (isCutPar()) return "cutPar";
                if (isEntity()) return "entity";
                if (isAttribute()) return "attribute";
                if (isValue()) return "value";
                throw SchemaException.err();
            }
        };
    }
    
    /**
     * One-shot builder. It only works in this order: one variant call, then done once, then
     * dispose. Each of these steps checks its state and throws SchemaException when called out of
     * order. Only the sub-constructor for the chosen variant is ever created.
     */
    public static class Constr {
        private ContentClipboard.Constr
            contentConstr = null;
        private CutParClipboard.Constr
            cutParConstr = null;
        private EntityRef.Constr
            entityConstr = null;
        private AttributeClipboard.Constr
            attributeConstr = null;
        /**
         * Holds the sub-constructor for the value variant, which builds a DataType.
         */
        private DataType.Constr
            valueConstr = null;
        /**
         * -1 until a variant call sets the tag; a second variant call fails on the ensure.
         */
        private int chosen = -1;
        private RSClipboardOld resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Records the tag for a named variant with a payload and returns a fresh
                // sub-constructor, which the caller must fill before done.
                public UntypedConstr typedVariantConstr(String enumName) {
                    SchemaException.ensure(chosen == -1);
                    if (enumName.equals("content")) {
                        chosen = 1;
                        contentConstr =
                            ContentClipboard.constructor();
                        return contentConstr.asUntyped();
                    } else if (enumName.equals("cutPar")) {
                        chosen = 2;
                        cutParConstr =
                            CutParClipboard.constructor();
                        return cutParConstr.asUntyped();
                    } else if (enumName.equals("entity")) {
                        chosen = 3;
                        entityConstr =
                            EntityRef.constructor();
                        return entityConstr.asUntyped();
                    } else if (enumName.equals("attribute")) {
                        chosen = 4;
                        attributeConstr =
                            AttributeClipboard.constructor();
                        return attributeConstr.asUntyped();
                    } else if (enumName.equals("value")) {
                        chosen = 5;
                        valueConstr =
                            DataType.constructor();
                        return valueConstr.asUntyped();
                    } else
                        throw SchemaException.err();
                }
                // Only "empty" has no payload, so any other name fails here.
                public void untypedVariantConstr(String enumName) {
                    SchemaException.ensure(chosen == -1);
                    if (enumName.equals("empty")) {
                        chosen = 0;
                    } else
                        throw SchemaException.err();
                }
                // Disposes the chosen sub-constructor and wraps its result through the matching
                // factory; with chosen still -1, the default case throws.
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
                        resultOrNull = createCutPar(
                            cutParConstr.dispose());
                        break;
                    case 3:
                        resultOrNull = createEntity(
                            entityConstr.dispose());
                        break;
                    case 4:
                        resultOrNull = createAttribute(
                            attributeConstr.dispose());
                        break;
                    case 5:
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
         * Returns the value stored by done; it stays null before done and is passed to
         * SchemaException.errN first.
         */
        public RSClipboardOld dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
