/*
 * Holds one of two alternatives, tagged by the integer variant: an element (0) carrying an
 * XPathStep, or an attribute (1) carrying an XPathNameTest. The constructor rejects a null
 * payload, so every instance carries a value. The schema runtime reads it through
 * schemaVariantTrav, which reports the variant name and payload. It builds it through Constr,
 * which picks a variant by name, fills that variant's sub-constructor and creates the instance in
 * done.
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

public class XPathFieldAccessor extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XPathFieldAccessor";
    
    private static final int TYPE_HASH = 1418907588;

    private int hash = 0;

    /**
     * 0 means element and 1 means attr; value holds the payload of that variant.
     */
    private final int variant;
    private final Object value;

    private XPathFieldAccessor (int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static XPathFieldAccessor createElement (XPathStep value) {
        return new XPathFieldAccessor(0, value);
    }

    public static XPathFieldAccessor createAttr (XPathNameTest value) {
        return new XPathFieldAccessor(1, value);
    }

    public boolean isElement () {
        return this.variant == 0;
    }

    /**
     * Requires the element variant. The cast relies on the pairing of variant and payload type
     * that the two factories set up.
     */
    public XPathStep asElement () {
        SchemaException.ensure(isElement());
        return (XPathStep) value;
    }

    public boolean isAttr () {
        return this.variant == 1;
    }

    public XPathNameTest asAttr () {
        SchemaException.ensure(isAttr());
        return (XPathNameTest) value;
    }

    public void match () {
        if (this.isElement()) {
            return;
        }
        else if (this.isAttr()) {
            return;
        }
        else {
            throw Err.errM(this);
        }
    }

    /**
     * Calls the accessor for the current variant, so its type check and cast run. An unknown tag
     * goes to Err.errM.
     */
    public void matchUnpack () {
        if (this.isElement()) {
            asElement();
        }
        else if (this.isAttr()) {
            asAttr();
        }
        else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (this.isElement()) {
            return new StringBuffer().append("element(").append(asElement()).append(")").toString();
        } else if (this.isAttr()) {
            return new StringBuffer().append("attr(").append(asAttr()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(XPathFieldAccessor obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equal only when both the variant tag and the payload match. Payloads are compared with
        // their own equals method.
        return this.variant == obj.variant && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof XPathFieldAccessor && eq((XPathFieldAccessor) obj);
    }

    /**
     * Cached like the other types. The seed variant * (variant - 79) + 1601 gives 1601 for element
     * and 1523 for attr, and it is XORed with the payload's hash. A zero result is stored as
     * TYPE_HASH, so the cache marker 0 is never kept.
     */
    public int hashCode () {
        if (hash == 0) {
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser () {
            public SchemaTraverser tryGetValue () {
                if (isElement()) {
                    return asElement();
                }
                if (isAttr()) {
                    return asAttr();
                }
                throw SchemaException.err();
            }

            public String getVariantName () {
                if (isElement()) {
                    return "element";
                }
                if (isAttr()) {
                    return "attr";
                }
                throw SchemaException.err();
            }
        };
    }

    public static class Constr {

        private Constr(){}

        private XPathStep.Constr elementConstr = null;
        private XPathNameTest.Constr attrConstr = null;

        private int chosen = -1;
        private XPathFieldAccessor resultOrNull = null;

        public UntypedConstr asUntyped() {
            return new VariantConstr () {
                // Only one variant can be chosen per constructor, since chosen starts at -1. Both
                // variants carry a payload, so the name selects a sub-constructor for the caller
                // to fill. Any other name raises the error.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("element")) {
                        chosen = 0;
                        elementConstr = XPathStep.constructor();
                        return elementConstr.asUntyped();
                    }
                    if (variantName.equals("attr")) {
                        chosen = 1;
                        attrConstr = XPathNameTest.constructor();
                        return attrConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                // No variant of this type lacks a payload, so choosing one without a value always
                // fails.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }
                // Disposes the chosen sub-constructor and wraps its result. If no variant was
                // chosen, chosen is still -1 and the default branch raises the error. A second
                // call fails the resultOrNull == null check.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = XPathFieldAccessor.createElement(elementConstr.dispose());
                            break;
                        case 1:
                            resultOrNull = XPathFieldAccessor.createAttr(attrConstr.dispose());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Works only after done has stored a result.
         */
        public XPathFieldAccessor dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor () {
        return new Constr();
    }
}
