/*
 * Represents the final part of a field path as one of two variants, an element step or an
 * attribute name test, keeping the payload in an untyped field selected by an int tag. Accessors
 * check the tag before casting, equality and hashing combine tag and payload, and the hash is
 * cached. The nested Constr picks a variant by name, hands out the payload's own constructor,
 * wraps the finished payload in done, and dispose then returns it.
 */
package lorvotec.fileformat.types.xml;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XPathFieldAccessor extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;

    public static final String TYPE_NAME = "XPathFieldAccessor";

    private static final int TYPE_HASH = 1418907588;

    /**
     * Cached hash; 0 means not computed yet.
     */
    private int hash = 0;

    private final int variant;

    /**
     * An XPathStep when variant is 0, an XPathNameTest when it is 1; the constructor rejects null.
     */
    private final Object value;


    private XPathFieldAccessor(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static XPathFieldAccessor createElement(XPathStep value) {
        return new XPathFieldAccessor(0, value);
    }

    public static XPathFieldAccessor createAttr(XPathNameTest value) {
        return new XPathFieldAccessor(1, value);
    }

    public boolean isElement() {
        return variant == 0;
    }

    /**
     * A wrong tag fails through SchemaException.ensure before the cast is attempted.
     */
    public XPathStep asElement() {
        SchemaException.ensure(isElement());
        return (XPathStep)value;
    }

    public boolean isAttr() {
        return variant == 1;
    }

    public XPathNameTest asAttr() {
        SchemaException.ensure(isAttr());
        return (XPathNameTest)value;
    }


    public void match() {
        if (isElement() || isAttr())
            return;
        else
            throw Err.errM(this);
    }

    /**
     * Runs the accessor for the current tag, which performs its check and cast; a tag other than 0
     * or 1 reaches Err.errM.
     */
    public void matchUnpack() {
        if (isElement()) 
            asElement();
        else if (isAttr()) 
            asAttr();
        else
            throw Err.errM(this);
    }

    /**
     * Prints the variant name with the payload in parentheses, using the same names as
     * getVariantName and Constr.
     */
    public String toString() {
        if (isElement())
            return new StringBuffer().append("element").append("(").append(asElement()).append(")").toString();
        else if (isAttr())
            return new StringBuffer().append("attr").append("(").append(asAttr()).append(")").toString();
        else
            throw SchemaException.err();
    }

    /**
     * Equal only when both tag and payload match, payloads compared with equals.
     */
    public boolean eq(final XPathFieldAccessor obj) {
        if (obj == null)
            return false;
        else if (this == obj) 
            return true;
        else 
            return this.variant == obj.variant && (this.value == null? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return (obj instanceof XPathFieldAccessor && eq((XPathFieldAccessor) obj));
    }

    /**
     * Starts from the same tag polynomial as XMLType, 1601 for tag 0 and 1523 for tag 1, then XORs
     * in the payload hash; a zero result is stored as TYPE_HASH so the cache check stays valid.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = variant*(variant-79)+1601;
            if (value != null)
                h = h ^ value.hashCode();
            else
                h = h ^ TYPE_HASH;
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

    public boolean schemaIsVariant() { 
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Returns the payload itself, since both payload types are traversers.
            public SchemaTraverser tryGetValue() {
                if (isElement())
                    return asElement();
                else if (isAttr())
                    return asAttr();
                else
                    throw SchemaException.err();
            }

            public String getVariantName() {
                if (isElement())
                    return "element";
                else if (isAttr())
                    return "attr";
                else
                    throw SchemaException.err();
            }
        };
    }

    public static class Constr {

        private XPathStep.Constr elementConstr = null;

        private XPathNameTest.Constr attrConstr = null;

        /**
         * -1 until typedVariantConstr picks 0 for element or 1 for attr.
         */
        private int chosen = -1;

        private XPathFieldAccessor resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {

                // Each variant carries a payload, so the caller gets the payload's constructor to
                // fill before calling done; a second choice or an unknown name throws.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("element")) {
                        chosen = 0;
                        elementConstr = XPathStep.constructor();
                        return elementConstr.asUntyped();
                    } else if (variantName.equals("attr")) {
                        chosen = 1;
                        attrConstr = XPathNameTest.constructor();
                        return attrConstr.asUntyped();
                    } else
                        throw SchemaException.err();
             }

             // Payload-free construction is never valid here: a repeat call fails the first check,
             // otherwise the second line throws.
             public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
             }

             public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        // Disposes the payload constructor created for the chosen variant; done
                        // may run once and only after typedVariantConstr.
                        case 0: resultOrNull = XPathFieldAccessor.createElement(elementConstr.dispose());
                                break;
                        case 1: resultOrNull = XPathFieldAccessor.createAttr(attrConstr.dispose());
                                break;
                        default: 
                            throw SchemaException.err();
                    }
                }
            };
        }

        public XPathFieldAccessor dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    public static final Constr constructor() { 
        return new Constr();
    }

}
