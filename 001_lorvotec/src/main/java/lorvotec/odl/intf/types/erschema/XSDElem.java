/*
 * Immutable record tying a key String to an XSDDef and an ElemQty, all three required non-null.
 * The field order 0 key, 1 def, 2 quantity is shared by the struct traverser and by Constr. Constr
 * builds the fields in that sequence and nests XSDDef and ElemQty builders for the last two.
 * Setters copy into new instances, equality compares each field (def and quantity through eq), and
 * the hash is computed once and cached.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.types.Schema;

import static schema.runtime.err.SchemaException.ensure;
import static schema.runtime.err.SchemaException.err;
import static schema.runtime.err.SchemaException.errN;

public class XSDElem extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public final static String TYPE_NAME = "XSDElem";

    private final static int TYPE_HASH = -1062873128;

    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;

    private final String key;

    private final XSDDef def;

    private final ElemQty quantity;

    /**
     * Performs no checks; create and the setters check the values before they reach here.
     */
    private XSDElem(String key, XSDDef def, ElemQty quantity) {
        this.key = key;
        this.def = def;
        this.quantity = quantity;
    }

    /**
     * Refuses a null key, def or quantity through ensure.
     */
    public static XSDElem create(String key, XSDDef def, ElemQty quantity) {
        ensure(key != null);
        ensure(def != null);
        ensure(quantity != null);

        return new XSDElem(key, def, quantity);
    }

    public String getKey() {
        return key;
    }

    public XSDDef getDef() {
        return def;
    }

    public ElemQty getQuantity() {
        return quantity;
    }

    /**
     * Only the replaced value is checked; def and quantity come unchanged from this instance.
     */
    public XSDElem setKey(String key) {
        ensure(key != null);
        return new XSDElem(key, def, quantity);
    }

    public XSDElem setDef(XSDDef def) {
        ensure(def != null);
        return new XSDElem(key, def, quantity);
    }

    public XSDElem setQuantity(ElemQty quantity) {
        ensure(quantity != null);
        return new XSDElem(key, def, quantity);
    }

    public boolean equals(Object obj) {
        return obj instanceof XSDElem && eq((XSDElem) obj);
    }


    /**
     * Returns early on null and on identity, then requires key, def and quantity to match in that
     * order.
     */
    public boolean eq(XSDElem obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqKey(this, obj)
            && eqDef(this, obj)
            && eqQuantity(this, obj);

    }

    private static boolean eqKey(XSDElem o1, XSDElem o2) {
        final String f1 = o1.getKey();
        final String f2 = o2.getKey();

        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqDef(XSDElem o1, XSDElem o2) {
        final XSDDef f1 = o1.getDef();
        final XSDDef f2 = o2.getDef();

        // Delegates to XSDDef.eq, which requires the same variant tag and equal payloads.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqQuantity(XSDElem o1, XSDElem o2) {
        final ElemQty f1 = o1.getQuantity();
        final ElemQty f2 = o2.getQuantity();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("key=");
        out.append(getKey());
        out.append(", ");
        out.append("def=");
        out.append(getDef());
        out.append(", ");
        out.append("quantity=");
        out.append(getQuantity());
        out.append("}");

        return out.toString();
    }

    /**
     * Each field hash is shifted by its own constant before the XOR, so two fields with equal
     * hashes do not cancel out.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            h ^= key.hashCode() + 1227380495;
            h ^= def.hashCode() + 1227373749;
            h ^= quantity.hashCode() + 1510578651;

            // A zero result would read as uncomputed, so TYPE_HASH is stored instead.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser()
        {
            // Index 0 wraps the key as a simple string. Indexes 1 and 2 return def and quantity
            // directly because both are traversers themselves.
            public SchemaTraverser tryGetField(int fieldIndex) {

                switch (fieldIndex) {
                    case 0: {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getKey());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }

                    case 1: {
                        return getDef();
                    }

                    case 2: {
                        return getQuantity();
                    }

                    default: {
                        throw err();
                    }
                }
            }

            // No field has a default, so every index reports false.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Single-use builder. The order is asUntyped, then nextFieldConstr three times with each
     * returned child filled, then done, then dispose. Each child is collected only when the next
     * call or done arrives.
     */
    public static class Constr
    {
        private Constr() {
            next = 0;
            isDone = false;
            keyConstrOrNull = null;
            defConstrOrNull = null;
            quantityConstrOrNull = null;
        }

        /**
         * Index of the next field to hand out; next - 1 is the field still being filled.
         */
        private int next = 0;

        private boolean isDone = false;

        private SimpleConstr keyConstrOrNull = null;

        private XSDDef.Constr defConstrOrNull = null;

        private ElemQty.Constr quantityConstrOrNull = null;

        private String keyVal;

        private XSDDef defVal;

        private ElemQty quantityVal;

        public UntypedConstr asUntyped() {
            return new StructConstr()
            {
                // Collects the field at next - 1. For example, on the third nextFieldConstr call
                // next is 2, so the XSDDef builder for def is disposed into defVal and cleared.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: return;
                        case 0: {
                            errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose().asString();
                            keyConstrOrNull = null;
                            return;
                        }

                        case 1: {
                            errN(defConstrOrNull);
                            // The nested XSDDef builder must have run its own done first, or its
                            // dispose fails on a null result.
                            defVal = defConstrOrNull.dispose();
                            defConstrOrNull = null;
                            return;
                        }

                        case 2: {
                            errN(quantityConstrOrNull);
                            quantityVal = quantityConstrOrNull.dispose();
                            quantityConstrOrNull = null;
                            return;
                        }

                        default: {
                            throw err();
                        }
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    // Post-increment: the switch uses the current index while next already points
                    // at the following field.
                    switch (next++) {
                        case 0: {
                            keyConstrOrNull = SimpleConstr.create();
                            return keyConstrOrNull;
                        }

                        case 1: {
                            defConstrOrNull = XSDDef.constructor();
                            return defConstrOrNull.asUntyped();
                        }

                        case 2: {
                            quantityConstrOrNull = ElemQty.constructor();
                            return quantityConstrOrNull.asUntyped();
                        }

                        default: {
                            throw err();
                        }
                    }
                }

                // No field is optional, so skipping always ends in an error after the previous
                // field has been collected and next advanced.
                public void skipNextOptField() {
                    disposePrevious();

                    switch (next++) {

                        default: {
                            throw err();
                        }
                    }
                }

                public void skipNextDefField() {
                    throw err();
                }

                public void done() {
                    ensure(!isDone);
                    // All three fields must have been handed out; done then collects the last one,
                    // the quantity.
                    ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create applies the non-null checks again to the collected values.
         */
        public XSDElem dispose() {
            ensure(isDone);
            return XSDElem.create(keyVal, defVal, quantityVal);
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }

}
