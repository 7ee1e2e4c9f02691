/*
 * Immutable tagged union with three cases chosen by the int variant. Case 0 is a paragraph end
 * with no payload, case 1 a text element carrying an RSSelTextPtr, and case 2 another element
 * carrying an int boxed as Integer. Instances come from the create and mk factories, or from
 * Constr: a schema reader names a variant, fills the sub-constructor it gets back, then calls done
 * and dispose. The variant number drives every query, accessor, toString, equality and hash
 * branch, and schemaVariantTrav exposes the same choice to generic traversal by name and payload.
 */
package lorvotec.reportschema.document;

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

public class RSSelParPtr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSSelParPtr";

    private final static int TYPE_HASH =-767015354;

    /**
     * Cached hash code, where 0 means not computed yet; this is why hashCode never stores 0.
     */
    private int hash = 0;

    private final int variant;

    private final Object value;

    private RSSelParPtr(int variant) {
        super();
        this.variant = variant;
        this.value = null;
    }

    /**
     * Used for the payload cases; a null value fails the ensure check before any field is set.
     */
    private RSSelParPtr(int variant, Object value) {
        super();
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Returns the one shared parEnd instance rather than allocating a new one.
     */
    public static RSSelParPtr createParEnd() { return CONST_PAREND; }

    public static RSSelParPtr createTextElem(RSSelTextPtr value) { 
            return new RSSelParPtr(1, value);
        }

    public static RSSelParPtr createOtherElem(int value) { 
            return new RSSelParPtr(2, new Integer(value));
        }

    /**
     * Builds the text pointer and wraps it in one step, so mkTextElem(3, 5) prints as
     * textElem({parElemPos=3, charPos=5}).
     */
    public static RSSelParPtr mkTextElem(int parElemPos, int charPos) {
        return createTextElem(RSSelTextPtr.create(parElemPos, charPos));
    }

    public boolean isParEnd() { return (variant == 0); }

    public boolean isTextElem() { return (variant == 1); }

    /**
     * Fails through SchemaException.ensure on any other variant, so callers test isTextElem first.
     */
    public RSSelTextPtr asTextElem() {
        SchemaException.ensure(isTextElem());
        return (RSSelTextPtr) value;
    }

    public boolean isOtherElem() { return (variant == 2); }

    public int asOtherElem() {
        SchemaException.ensure(isOtherElem());
        return ((Integer) value).intValue();
    }

    /**
     * Throws Err.errM for a variant outside 0 to 2.
     */
    public void match() {
        if (isParEnd()) {

        } else if (isTextElem()) {

        } else if (isOtherElem()) {

        } else { throw Err.errM(this); }
    }

    /**
     * Like match, but also calls the accessor of the matched case, so its ensure check runs.
     */
    public void matchUnpack() {
        if (isParEnd()) {

        } else if (isTextElem()) {
            asTextElem();
        } else if (isOtherElem()) {
            asOtherElem();
        } else { throw Err.errM(this); }
    }

    public String toString() {
        if (isParEnd()) { return "parEnd"; }
         else if (isTextElem()) { return ("textElem(" + asTextElem() + ")"); }
         else if (isOtherElem()) { return ("otherElem(" + asOtherElem() + ")"); }
         else { throw SchemaException.err(); }
    }

    /**
     * Equal when the variants match and the payloads are both null or equal by equals, so Integer
     * payloads compare by value and text pointers by their two fields.
     */
    public boolean eq(RSSelParPtr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return ((variant == obj.variant) && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value))));
    }

    public boolean equals(Object obj) { return (obj instanceof RSSelParPtr) ? eq((RSSelParPtr)obj) : false; }

    /**
     * The seed depends only on the variant: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2
     * gives 2*(2-79)+1601 = 1447. It is XORed with the payload hash, or with TYPE_HASH for parEnd,
     * and a zero result becomes TYPE_HASH so the cache never reads as uncomputed.
     */
    public int hashCode() {
        if(hash == 0) {
            int h = variant*(variant-79)+1601;
            if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsVariant() { return true; }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Returns null for parEnd because it has no payload, the text pointer itself for
            // textElem, and a simple-int wrapper for otherElem.
            public SchemaTraverser tryGetValue() {
                if (isParEnd()) { return null; }
                 else if (isTextElem()) { return RSSelParPtr.this.asTextElem(); }
                 else if (isOtherElem()) { return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(asOtherElem()); }

                    public boolean schemaIsSimple() { return true; }
                 }; }
                 else { throw SchemaException.err(); }
            }

            public String getVariantName() {
                if (isParEnd()) { return "parEnd"; }
                 else if (isTextElem()) { return "textElem"; }
                 else if (isOtherElem()) { return "otherElem"; }
                 else { throw SchemaException.err(); }
            }
        };
    }

    private final static RSSelParPtr CONST_PAREND = new RSSelParPtr( 0);

    /**
     * Exactly one variant may be chosen, through typedVariantConstr for a payload case or
     * untypedVariantConstr for parEnd. done then builds the result and dispose hands it out.
     */
    public static class Constr {
        private RSSelTextPtr.Constr textElemConstr = null;

        private SimpleConstr otherElemConstr = null;

        /**
         * Stays -1 until a variant name is accepted, then holds 0, 1 or 2, matching the outer
         * class's variant numbers.
         */
        private int chosen = -1;

        private RSSelParPtr resultOrNull = null;

        private Constr() {
            super();
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // A second variant choice on the same builder fails here.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("textElem")) {
                        chosen = 1;
                        textElemConstr = RSSelTextPtr.constructor();
                        return textElemConstr.asUntyped();
                    } else if (variantName.equals("otherElem")) {
                        chosen = 2;
                        otherElemConstr = SimpleConstr.create();
                        return otherElemConstr;
                    } else { throw SchemaException.err(); }
                }

                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("parEnd")) {
                        chosen = 0;
                    }  else { throw SchemaException.err(); }
                }

                // If no variant was chosen, chosen is still -1 and this throws; a second done
                // fails the first check. The payload is read out by the chosen sub-constructor's
                // dispose.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: resultOrNull = createParEnd(); break;
                        case 1: resultOrNull = createTextElem(textElemConstr.dispose()); break;
                        case 2: resultOrNull = createOtherElem((otherElemConstr.dispose()).asInt()); break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * A result exists only after done; it passes through SchemaException.errN before being
         * returned.
         */
        public RSSelParPtr dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public final static Constr constructor() { return new Constr(); }

}
