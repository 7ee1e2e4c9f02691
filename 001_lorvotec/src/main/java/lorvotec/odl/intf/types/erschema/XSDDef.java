/*
 * Immutable tagged value with two variants: variant 0 ("defined") holds an XSDDefElem and variant
 * 1 ("ref") holds a String. The factories set the tag and payload, and the is/as pairs test and
 * unwrap it. schemaVariantTrav exposes the same choice to the schema runtime by variant name,
 * wrapping the String as a simple value. Constr runs the reverse path: a variant is picked by
 * name, its child constructor is filled, done builds the XSDDef and dispose hands it out. Equality
 * and the cached hash combine the tag with the payload's own equals and hashCode.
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
import schema.runtime.types.Schema;

import static schema.runtime.err.SchemaException.ensure;
import static schema.runtime.err.SchemaException.err;
import static schema.runtime.err.SchemaException.errN;

public class XSDDef extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public final static String TYPE_NAME = "XSDDef";

    private final static int TYPE_HASH = -1696855396;

    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;

    /**
     * Tag 0 means defined and 1 means ref; the is methods, getVariantName and Constr.done all rely
     * on this numbering, so it must stay the same across them.
     */
    private final int variant;

    private final Object value;

    /**
     * Only the factories call this, each passing a fixed tag; the payload must be non-null
     * according to ensure.
     */
    private XSDDef(int variant, Object value) {
        ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static XSDDef createDefined(XSDDefElem value) {
        return new XSDDef(0, value);
    }

    public static XSDDef createRef(String value) {
        return new XSDDef(1, value);
    }

    public static XSDDef mkDefined(String name, String nameSpace, XSDType type, boolean multiused) {
        return XSDDef.createDefined(XSDDefElem.create(name, nameSpace, type, multiused));
    }

    public boolean isDefined() {
        return variant == 0;
    }

    /**
     * Requires the defined tag; the cast holds because only createDefined stores tag 0, and it
     * stores an XSDDefElem.
     */
    public XSDDefElem asDefined() {
        ensure(isDefined());
        return (XSDDefElem) value;
    }

    public boolean isRef() {
        return variant == 1;
    }

    public String asRef() {
        ensure(isRef());
        return (String) value;
    }

    public void match() {
        if (isDefined() || isRef()) {
            return;
        }

        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isDefined()) {
            final XSDDefElem value = asDefined();
        } else if (isRef()) {
            final String value = asRef();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isDefined()) {
            return "defined(" + asDefined() + ")";
        }

        if (isRef()) {
            return "ref(" + asRef() + ")";
        }

        throw err();
    }

    public boolean eq(XSDDef obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Tags must match before payloads are compared, so a ref and a defined value are never
        // equal.
        return this.variant == obj.variant
               && (value == null ? obj.value == null
                       : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof XSDDef && eq((XSDDef) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Mixes in the tag: defined gives 0*(0-79)+1601 = 1601 and ref gives 1*(1-79)+1601 =
            // 1523, before XOR with the payload's hash.
            int h = variant * (variant - 79) + 1601;

            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }

            // A result of 0 would look uncomputed and be recalculated on every call, so TYPE_HASH
            // is stored in its place.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser()
        {
            public SchemaTraverser tryGetValue() {
                if (isDefined()) {
                    return asDefined();
                }

                // The String payload is not itself a SchemaTraverser, so it is wrapped in an
                // anonymous traverser that reports itself as simple.
                if (isRef()) {
                    return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(XSDDef.this.asRef());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                }

                throw err();
            }

            public String getVariantName() {
                if (isDefined()) {
                    return "defined";
                }

                if (isRef()) {
                    return "ref";
                }

                throw err();
            }
        };
    }


    /**
     * Single-use builder. The expected order is asUntyped, then typedVariantConstr with "defined"
     * or "ref", then filling the returned child, then done, then dispose. The state lives in
     * Constr, so every VariantConstr returned by asUntyped shares it.
     */
    public static class Constr
    {
        private Constr() {
            definedConstr = null;
            refConstr = null;
            chosen = -1;
            resultOrNull = null;
        }

        private XSDDefElem.Constr definedConstr = null;

        private SimpleConstr refConstr = null;

        private int chosen = -1;

        private XSDDef resultOrNull = null;

        public UntypedConstr asUntyped() {
            return new VariantConstr()
            {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // A variant may be chosen only once per builder.
                    ensure(chosen == -1);

                    if (variantName.equals("defined")) {
                        chosen = 0;
                        definedConstr = XSDDefElem.constructor();
                        return definedConstr.asUntyped();
                    }

                    if (variantName.equals("ref")) {
                        chosen = 1;
                        refConstr = SimpleConstr.create();
                        return refConstr;
                    }

                    throw err();
                }

                public void untypedVariantConstr(String variantName) {
                    ensure(chosen == -1);
                    // Both variants carry payloads, so choosing a variant without a value
                    // constructor is always rejected.
                    throw err();
                }

                public void done() {
                    // done may run only once; a second call finds resultOrNull already set.
                    ensure(resultOrNull == null);

                    switch (chosen) {
                        case 0: {
                            resultOrNull = XSDDef.createDefined(definedConstr.dispose());
                            break;
                        }

                        case 1: {
                            resultOrNull = XSDDef.createRef(refConstr.dispose().asString());
                            break;
                        }

                        // Reached when done is called before any variant was chosen, with chosen
                        // still -1.
                        default: {
                            throw err();
                        }
                    }
                }
            };
        }

        public XSDDef dispose() {
            // Rejects a null result, so calling dispose before done fails instead of returning
            // null.
            errN(resultOrNull);
            return resultOrNull;
        }

    }

    public final static Constr constructor() {
        return new Constr();
    }

}
