/*
 * Models the name test of a path step as one of three variants, tagged 0, 1 and 2: all (no
 * payload), qName (an XPathQName) and ncName (a String). The all variant is a single shared
 * instance with a null value, while the other two require a non-null payload. The schema runtime
 * reads values through schemaVariantTrav. It builds them through Constr, where all is picked with
 * untypedVariantConstr and the other two with typedVariantConstr, after which the returned
 * sub-constructor is filled.
 */
package lorvotec.odl.intf.types.erschema;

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

public class XPathNameTest extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XPathNameTest";
    
    private static final int TYPE_HASH = 769218938;

    private int hash = 0;

    /**
     * Shared instance for the payload-free variant. createAll always returns it, and Constr builds
     * all through createAll as well.
     */
    private static final XPathNameTest CONST_ALL = new XPathNameTest(0);

    private final int variant;
    private final Object value;

    /**
     * Payload-free constructor, used only for CONST_ALL. The two-argument constructor rejects
     * null, so all is the only variant with a null value.
     */
    private XPathNameTest (int variant) {
        this.variant = variant;
        this.value = null;
    }

    private XPathNameTest (int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static XPathNameTest createAll () {
        return CONST_ALL;
    }

    public static XPathNameTest createQName (XPathQName value) {
        return new XPathNameTest(1, value);
    }

    public static XPathNameTest createNcName (String value) {
        return new XPathNameTest(2, value);
    }

    /**
     * Passes namespaceOrNull and name to XPathQName.create and wraps the result as the qName
     * variant.
     */
    public static XPathNameTest mkQName (String namespaceOrNull, String name) {
        return XPathNameTest.createQName(lorvotec.odl.intf.types.erschema.XPathQName.create(namespaceOrNull, name));
    }

    public boolean isAll () {
        return this.variant == 0;
    }

    public boolean isQName () {
        return this.variant == 1;
    }

    public XPathQName asQName () {
        SchemaException.ensure(isQName());
        return (XPathQName) value;
    }

    public boolean isNcName () {
        return this.variant == 2;
    }

    public String asNcName () {
        SchemaException.ensure(isNcName());
        return (String) value;
    }

    public void match () {
        if (this.isAll()) {
            return;
        }
        else if (this.isQName()) {
            return;
        }
        else if (this.isNcName()) {
            return;
        }
        else {
            throw Err.errM(this);
        }
    }

    /**
     * The all branch is empty because there is no payload to unpack. The other branches run their
     * accessor's type check.
     */
    public void matchUnpack () {
        if (this.isAll()) {
        }
        else if (this.isQName()) {
            asQName();
        }
        else if (this.isNcName()) {
            asNcName();
        }
        else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (this.isAll()) {
            return "all";
        } else if (this.isQName()) {
            return new StringBuffer().append("qName(").append(asQName()).append(")").toString();
        } else if (this.isNcName()) {
            return new StringBuffer().append("ncName(").append(asNcName()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(XPathNameTest obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two all values both have null values, so they match on the tag alone. For the other
        // variants the payload is compared with equals, so two ncName tests with equal strings are
        // equal.
        return this.variant == obj.variant && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof XPathNameTest && eq((XPathNameTest) obj);
    }

    public int hashCode () {
        if (hash == 0) {
            // The seed per tag is 1601 for all, 1523 for qName and 1447 for ncName. Because all
            // has no payload, TYPE_HASH is mixed in instead. A zero result is replaced with
            // TYPE_HASH to keep 0 as the not-yet-computed marker.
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
            // all yields null because it carries no value. The ncName string has no traverser of
            // its own, so it is wrapped as a simple string value.
            public SchemaTraverser tryGetValue () {
                if (isAll()) {
                    return null;
                }
                if (isQName()) {
                    return asQName();
                }
                if (isNcName()) {
                    return new SchemaTraverser() {
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createString(asNcName());
                                }
                                public boolean schemaIsSimple() {
                                    return true;
                                }
                            };
                }
                throw SchemaException.err();
            }

            public String getVariantName () {
                if (isAll()) {
                    return "all";
                }
                if (isQName()) {
                    return "qName";
                }
                if (isNcName()) {
                    return "ncName";
                }
                throw SchemaException.err();
            }
        };
    }

    public static class Constr {

        private Constr(){}

        private XPathQName.Constr qNameConstr = null;
        private SimpleConstr ncNameConstr = null;

        private int chosen = -1;
        private XPathNameTest resultOrNull = null;

        public UntypedConstr asUntyped() {
            return new VariantConstr () {
                // Handles the two variants that carry a payload, and the returned sub-constructor
                // must be filled before done. chosen starts at -1, so any second choice fails.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("qName")) {
                        chosen = 1;
                        qNameConstr = XPathQName.constructor();
                        return qNameConstr.asUntyped();
                    }
                    if (variantName.equals("ncName")) {
                        chosen = 2;
                        ncNameConstr = SimpleConstr.create();
                        return ncNameConstr;
                    } else {
                        throw SchemaException.err();
                    }
                }
                // all is the only variant that can be chosen without a payload. It needs no
                // sub-constructor, because done creates it directly.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("all")) {
                        chosen = 0;
                    }
                    else {
                        throw SchemaException.err();
                    }
                }
                // Builds the result from the chosen tag, either by disposing the qName
                // sub-constructor or by reading the ncName SimpleConstr value as a string. If no
                // variant was chosen, chosen is -1 and the default branch raises the error. A
                // second done fails the resultOrNull check.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = XPathNameTest.createAll();
                            break;
                        case 1:
                            resultOrNull = XPathNameTest.createQName(qNameConstr.dispose());
                            break;
                        case 2:
                            resultOrNull = XPathNameTest.createNcName(ncNameConstr.dispose().asString());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Works only once done has produced a result.
         */
        public XPathNameTest dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor () {
        return new Constr();
    }
}
