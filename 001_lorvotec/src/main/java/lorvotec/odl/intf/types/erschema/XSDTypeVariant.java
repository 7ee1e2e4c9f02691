/*
 * Represents a four-way tagged union: variant 0 to 3 selects simple (XMLType), sequence
 * (XSDElems), choice or all (both XSDComplexGroup), and value holds the matching payload.
 * Instances come from the create factories, from the mk helpers that build the group first, or
 * from Constr, which picks the variant by name and builds its payload through a sub-builder. The
 * is methods test the tag, and the as methods check it before casting value. Because choice and
 * all carry the same payload class, only the tag tells them apart, so it takes part in eq and
 * hashCode.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDTypeVariant extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDTypeVariant";
    private static final int TYPE_HASH = -1597611134;
    
    private int hash = 0;
    /**
     * Set only by the four create factories, so it always lies in 0..3.
     */
    private final int variant;
    private final Object value;
    
    private XSDTypeVariant(int variant, Object value) {
        // Rejects a null payload, so every instance carries a value and the null branches in eq
        // and hashCode never apply.
        SchemaException.ensure((value != null));
        this.variant = variant;
        this.value = value;
    }
    
    public static XSDTypeVariant createSimple(XMLType value) {
        return new XSDTypeVariant(0, value);
    }
    
    public static XSDTypeVariant createSequence(XSDElems value) {
        return new XSDTypeVariant(1, value);
    }
    
    public static XSDTypeVariant createChoice(XSDComplexGroup value) {
        return new XSDTypeVariant(2, value);
    }
    
    public static XSDTypeVariant createAll(XSDComplexGroup value) {
        return new XSDTypeVariant(3, value);
    }
    
    /**
     * Builds the XSDComplexGroup from the quantity and element map, then tags it as choice. mkAll
     * below does the same with the all tag.
     */
    public static XSDTypeVariant mkChoice(ElemQty qty, XSDElemMap elems) {
        return createChoice(XSDComplexGroup.create(qty, elems));
    }
    
    public static XSDTypeVariant mkAll(ElemQty qty, XSDElemMap elems) {
        return createAll(XSDComplexGroup.create(qty, elems));
    }
    
    public boolean isSimple() { return (this.variant == 0); }
    public XMLType asSimple() {
        // Throws through ensure instead of casting when the tag is different, which matters most
        // for asChoice and asAll, whose payload classes are identical.
        SchemaException.ensure(isSimple());
        return (XMLType)this.value;
    }
    
    public boolean isSequence() { return (this.variant == 1); }
    public XSDElems asSequence() {
        SchemaException.ensure(isSequence());
        return (XSDElems)this.value;
    }
    
    public boolean isChoice() { return (this.variant == 2); }
    public XSDComplexGroup asChoice() {
        SchemaException.ensure(isChoice());
        return (XSDComplexGroup)this.value;
    }
    
    public boolean isAll() { return (this.variant == 3); }
    public XSDComplexGroup asAll() {
        SchemaException.ensure(isAll());
        return (XSDComplexGroup)this.value;
    }
    
    /**
     * Succeeds for any of the four tags and otherwise throws Err.errM.
     */
    public void match() {
        if (isSimple() || (isSequence() || (isChoice() || (isAll())))) return;
        throw Err.errM(this);
    }
    /**
     * Calls the accessor of the current tag and discards the result, so it throws if the tag is
     * unknown or if the payload fails the cast for its tag.
     */
    public void matchUnpack() {
        if (isSimple()) { asSimple(); }
        else if (isSequence()) { asSequence(); }
        else if (isChoice()) { asChoice(); }
        else if (isAll()) { asAll(); }
        else throw Err.errM(this);
    }
    
    public String toString() {
        if (isSimple()) return ("simple("+asSimple())+")";
        else if (isSequence()) return ("sequence("+asSequence())+")";
        else if (isChoice()) return ("choice("+asChoice())+")";
        else if (isAll()) return ("all("+asAll())+")";
        else throw SchemaException.err();
    }
    
    public boolean eq(XSDTypeVariant obj) {
        if ((obj == null)) return false;
        if ((this == obj)) return true;
        // Needs both the same tag and equal payloads. A choice and an all holding equal groups are
        // therefore unequal.
        return (((this.variant == obj.variant) && ((value == null)? (obj.value == null) : (obj.value != null && value.equals(obj.value)))));
    }
    public boolean equals(Object obj) {
        return (obj instanceof XSDTypeVariant && eq((XSDTypeVariant)obj));
    }
    /**
     * Seeds the hash from the tag as variant*(variant-79)+1601, which gives 1601, 1523, 1447 and
     * 1373 for tags 0 to 3, then XORs in the payload hash. As in XSDType, a result of 0 is
     * replaced by TYPE_HASH so that 0 keeps meaning "not cached".
     */
    public int hashCode() {
        if (hash == 0) {
            int h = ((variant * (variant - 79)) + 1601);
            h = ((value != null)? h ^ value.hashCode() : h ^ TYPE_HASH);
            hash = ((((h == 0)) ? TYPE_HASH : h));
        }
        return hash;
    }
    
    public boolean schemaIsVariant() { return true; }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isSimple()) return asSimple();
                else if (isSequence()) return asSequence();
                else if (isChoice()) return asChoice();
                else if (isAll()) return asAll();
                else throw SchemaException.err();
            }
            
            // Returns the same names that typedVariantConstr accepts, so traversal output can be
            // fed back into the builder.
            public String getVariantName() {
                if (isSimple()) return "simple";
                else if (isSequence()) return "sequence";
                else if (isChoice()) return "choice";
                else if (isAll()) return "all";
                else throw SchemaException.err();
            }
        };
    }
    
    /**
     * chosen is -1 until a variant is picked. Only the sub-builder of the chosen variant is
     * created, and resultOrNull is filled once by done.
     */
    public static class Constr {
        private XMLType.Constr simpleConstr = null;
        private XSDElems.Constr sequenceConstr = null;
        private XSDComplexGroup.Constr choiceConstr = null;
        private XSDComplexGroup.Constr allConstr = null;
        private int chosen = -1;
        private XSDTypeVariant resultOrNull = null;
        
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Accepts a single call, which fails if a variant was already chosen. It maps the
                // name to a tag, creates that variant's payload sub-builder and returns it for the
                // caller to fill. An unknown name throws.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure((chosen == -1));
                    if (variantName.equals("simple")) {
                        chosen = 0;
                        simpleConstr = XMLType.constructor();
                        return simpleConstr.asUntyped();
                    }
                    else if (variantName.equals("sequence")) {
                        chosen = 1;
                        sequenceConstr = XSDElems.constructor();
                        return sequenceConstr.asUntyped();
                    }
                    else if (variantName.equals("choice")) {
                        chosen = 2;
                        choiceConstr = XSDComplexGroup.constructor();
                        return choiceConstr.asUntyped();
                    }
                    else if (variantName.equals("all")) {
                        chosen = 3;
                        allConstr = XSDComplexGroup.constructor();
                        return allConstr.asUntyped();
                    }
                    else { throw SchemaException.err(); }
                }
                
                // No variant can be built without a payload, so this always throws, after first
                // checking that nothing has been chosen yet.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure((chosen == -1));
                    throw SchemaException.err();
                }
                
                // Runs at most once. It disposes the chosen sub-builder into a new instance; if no
                // variant was chosen (chosen -1), it throws.
                public void done() {
                    SchemaException.ensure((resultOrNull == null));
                    switch (chosen) {
                    case 0:
                        resultOrNull = XSDTypeVariant.createSimple(simpleConstr.dispose());
                        break;
                    case 1:
                        resultOrNull = XSDTypeVariant.createSequence(sequenceConstr.dispose());
                        break;
                    case 2:
                        resultOrNull = XSDTypeVariant.createChoice(choiceConstr.dispose());
                        break;
                    case 3:
                        resultOrNull = XSDTypeVariant.createAll(allConstr.dispose());
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * Fails through errN if done has not produced a result yet.
         */
        public XSDTypeVariant dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
