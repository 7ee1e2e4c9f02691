/*
 * Holds an immutable pair of a currency string and a BaseNumberFormat; create rejects nulls, and
 * the setters return new copies instead of changing this one. Equality compares both fields, the
 * number format through its own eq, and hashCode is computed lazily and cached, with 0 reserved to
 * mean not yet computed. For schema traversal the object presents itself as a two-field struct:
 * index 0 wraps the currency as a simple string and index 1 is the number format object itself.
 * Constr rebuilds an instance one field at a time, in order; a caller must finish with done and
 * then dispose.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// Formatting for prices: currency and number format
public class PriceFormat extends SchemaTraverser implements ImmObject {

    // ---------- META ----------
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "PriceFormat";
    // ---------- RUNTIME ----------
    // Type name hash
    private static final int TYPE_HASH = -1460903296;
    // Cached hash code, 0 if not computed
    private int hash = 0;

    // ---------- FIELDS ----------
    // Currency name
    private final String curency;
    // Number format
    private final BaseNumberFormat numer;

    // Internal constructor
    private PriceFormat(String curency, BaseNumberFormat numer) {
        // No checks here because every public path checks first: create, both setters, and
        // Constr.dispose through create. hashCode depends on this, since it dereferences both
        // fields without a null test.
        this.curency = curency;
        this.numer = numer;
    }

    // Instantiate a new object
    public static PriceFormat create(String curency, BaseNumberFormat numer) {
        // ---- CHECK IN ----
        SchemaException.ensure(curency != null);
        SchemaException.ensure(numer != null);
        // ---- CHECK OUT ----
        return new PriceFormat(curency, numer);
    }

    // ---------- ACCESSORS ----------
    // Currency name
    public String getCurency() {
        return curency;
    }

    // Number format
    public BaseNumberFormat getNumer() {
        return numer;
    }

    // Modify copy
    public PriceFormat setCurency(String curency) {
        // ---- CHECK IN ----
        SchemaException.ensure(curency != null);
        // ---- CHECK OUT ----
        return new PriceFormat(curency, numer);
    }

    // Modify copy
    public PriceFormat setNumer(BaseNumberFormat numer) {
        // ---- CHECK IN ----
        SchemaException.ensure(numer != null);
        // ---- CHECK OUT ----
        return new PriceFormat(curency, numer);
    }

    // ---------- ROUTINES ----------
    // Equality
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so eq only ever receives a PriceFormat
        // from this path.
        return obj instanceof PriceFormat && eq((PriceFormat) obj);
    }

    // Equality
    public boolean eq(PriceFormat obj) {
        // eq is public and can be called directly, so it handles null itself; the identity test
        // skips the field comparisons.
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // The && short-circuits, so the number formats are compared only when the currencies
            // already match.
            return
                eqCurency(this, obj) &&
                eqNumer(this, obj);
        }
    }

    // Equality of curency
    private static boolean eqCurency(PriceFormat o1, PriceFormat o2) {
        String f1 = o1.getCurency();
        String f2 = o2.getCurency();
        // Two nulls count as equal and one null as unequal; otherwise String.equals decides.
        return
            (f1 == null) ?
            (f2 == null) :
            (f2 != null) && f1.equals(f2);
    }

    // Equality of numer
    private static boolean eqNumer(PriceFormat o1, PriceFormat o2) {
        BaseNumberFormat f1 = o1.getNumer();
        BaseNumberFormat f2 = o2.getNumer();
        // The number formats are compared with BaseNumberFormat.eq, not equals, so equality
        // follows that type's own field comparison.
        return
            (f1 == null) ?
            (f2 == null) :
            (f2 != null) && f1.eq(f2);
    }

    // Debugging string
    @Override
    public String toString() {
        // For a currency "EUR" this yields "{curency=EUR, numer=...}", where the numer part is
        // whatever the number format's toString returns.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("curency=");
        out.append(getCurency());
        out.append(", ");
        out.append("numer=");
        out.append(getNumer());
        out.append("}");
        return out.toString();
    }

    // Hash code
    @Override
    public int hashCode() {
        // If the XOR result comes out exactly 0, it is replaced by TYPE_HASH. The cached 0
        // therefore always means not computed, and equal objects still get equal hashes because
        // the replacement depends only on the result.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is shifted by its own constant before being XORed into the type
            // constant.
            h ^= (curency.hashCode() - 1277110833);
            h ^= (numer.hashCode() - 1600111773);
            // Note that 0 means not computed yet!
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    // ---------- SCHEMA ----------
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        // A new traverser is built on each call and reads the fields from this instance on demand;
        // field indexes follow declaration order.
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0:
                    // The currency is a plain String, so a small traverser is created each time to
                    // expose it as a simple string value.
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(PriceFormat.this.getCurency());
                        }
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    // The number format is itself a SchemaTraverser, so it is returned as is and
                    // traversed as a nested value.
                    return PriceFormat.this.getNumer();
                default:
                    // Only indexes 0 and 1 exist; any other index ends in SchemaException.err().
                    throw SchemaException.err();
                }
            }
            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so every index reports false.
                switch (fieldIndex) {
                default:
                    return false;
                }
            }
        };
    }

    // ---------- CONSTRUCTION ----------
    // Construction in progress
    public static class Constr {
        /**
         * next is the index of the field whose constructor will be handed out next, so next - 1 is
         * the one currently open.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Sub-constructors stay open in these fields until disposePrevious turns them into the Val
         * fields and clears them.
         */
        private SimpleConstr curencyConstrOrNull = null;
        private BaseNumberFormat.Constr numerConstrOrNull = null;
        private String curencyVal;
        private BaseNumberFormat numerVal;

        // Private constructor, use constructor() to instantiate
        private Constr() {
        }

        // Type-erasure
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // This closes the field opened by the previous call. For example, after the
                // currency constructor was handed out, next is 1, so case 0 stores the string and
                // clears the reference so it is not disposed twice.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        // Nothing to dispose of
                        break;
                    case 0:
                        {
                            SchemaException.errN(curencyConstrOrNull);
                            curencyVal = (curencyConstrOrNull.dispose()).asString();
                            curencyConstrOrNull = null;
                            break;
                        }
                    case 1:
                        {
                            SchemaException.errN(numerConstrOrNull);
                            numerVal = numerConstrOrNull.dispose();
                            numerConstrOrNull = null;
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The post-increment means the switch sees the index being opened while next
                    // already points past it.
                    switch (next ++) {
                    case 0:
                        curencyConstrOrNull = SimpleConstr.create();
                        return curencyConstrOrNull;
                    case 1:
                        numerConstrOrNull = BaseNumberFormat.constructor();
                        return numerConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // The struct has no optional fields, so skipping always ends in an error after
                    // closing the previous field.
                    switch (next ++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                @Override
                public void done() {
                    // done may run only once and only after both fields were opened; its
                    // disposePrevious call then closes the number format constructor through case
                    // 1.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        // Finish construction and get result
        public PriceFormat dispose() {
            // The result goes through create, so the null checks run again; dispose is allowed
            // only after done.
            SchemaException.ensure(isDone);
            return PriceFormat.create(curencyVal, numerVal);
        }
    }

    // Start construction for a new object
    public static final Constr constructor() {
        return new Constr();
    }
}
