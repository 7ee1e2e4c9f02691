/*
 * Pairs a currency string with a BaseNumberFormat in an immutable value and connects both to the
 * schema runtime. Reading uses schemaStructTrav, where field 0 is the currency as a simple string
 * and field 1 is the number format, returned as its own traverser. Building uses Constr: the
 * currency comes from a string constructor and the number format from a nested
 * BaseNumberFormat.Constr, each finished when the next step begins or at done. Equality and
 * hashing combine the currency string with the number format's own eq and hashCode.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Price format: a currency together with a number format.
 */
public class PriceFormat extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "PriceFormat";



    /**
     * Currency of the price.
     */
    private final String curency;



    /**
     * Number format of the price.
     */
    private final BaseNumberFormat numer;




    /**
     * Takes both values as given; create and the set methods reject nulls before calling it, so
     * hashCode can use both fields directly.
     */
    private PriceFormat(final String curency, final BaseNumberFormat numer) {
        this.curency = curency;
        this.numer = numer;
    }



    public static PriceFormat create(final String curency, final BaseNumberFormat numer) {
        SchemaException.ensure(curency != null);
        SchemaException.ensure(numer != null);
        return new PriceFormat(curency, numer);
    }



    public String getCurency() { return curency; }
    public BaseNumberFormat getNumer() { return numer; }



    /**
     * Returns a new PriceFormat with the given currency and the existing number format; this
     * object is left as it was.
     */
    public PriceFormat setCurency(final String curency) {
        // Note: this is a pure functional immutable data shell.
        SchemaException.ensure(curency != null);
        return new PriceFormat(curency, this.numer);
    }



    public PriceFormat setNumer(final BaseNumberFormat numer) {
        // Note: this is a pure functional immutable data shell.
        SchemaException.ensure(numer != null);
        return new PriceFormat(this.curency, numer);
    }



    @Override public boolean equals(final Object obj) {
        return (obj instanceof PriceFormat) && eq((PriceFormat) obj);
    }



    public boolean eq(final PriceFormat obj) {
        if (obj == null)  { return false; }
        if (this == obj)  { return true;  }
        return (
                eqCurency(this, obj) &&
                eqNumer(this, obj)
               );
    }



    private static boolean eqCurency(final PriceFormat o1, final PriceFormat o2) {
        String f1 = o1.getCurency();
        String f2 = o2.getCurency();
        
        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    private static boolean eqNumer(final PriceFormat o1, final PriceFormat o2) {
        BaseNumberFormat f1 = o1.getNumer();
        BaseNumberFormat f2 = o2.getNumer();
        
        // The number format is compared with its own eq method rather than equals; with create
        // forbidding nulls, the null branches do not arise for instances made through create.
        return (f1 == null) ? f2 == null : (f2 != null) && f1.eq(f2);
    }



    /**
     * The number format is appended through its toString, so the nested part prints in whatever
     * form BaseNumberFormat produces.
     */
    @Override public String toString() {
        StringBuffer out;
        out = new StringBuffer();
        out.append("{");
        out.append("curency=");
        out.append(getCurency());
        out.append(", ");
        out.append("numer=");
        out.append(getNumer());
        out.append("}");
        return out.toString();
    }



    /**
     * Cached after the first call, with zero meaning not yet computed and a computed zero replaced
     * by TYPE_HASH. Each field's hash minus its own constant is XORed into TYPE_HASH; equal
     * formats under eq give equal codes as long as BaseNumberFormat's hashCode agrees with its eq.
     */
    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= curency.hashCode() - 1277110833;
            h ^= numer.hashCode() - 1600111773;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    private int hash = 0;
    private static final int TYPE_HASH = -1460903296;

    



    @Override public boolean schemaIsStruct() { return true; }
    @Override public StructTraverser schemaStructTrav() { return new StructTraverser() {

        @Override public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    @Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(PriceFormat.this.getCurency()); }
                    @Override public boolean schemaIsSimple() { return true; }
                };
                // BaseNumberFormat is itself a SchemaTraverser, so the stored number format is
                // handed out directly instead of being wrapped like the currency string.
                case 1: return numer;
                default: throw SchemaException.err();
            }
        }
        @Override public boolean isDefault(final int fieldIndex) { return false; }
    }; }





    /**
     * Builder that collects a currency string and a finished BaseNumberFormat in field order, then
     * turns them into a PriceFormat through create.
     */
    public static class Constr {

        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr curencyConstrOrNull = null;
        /**
         * Holds the nested builder while the number format is being built; it is cleared once its
         * result has been taken.
         */
        private BaseNumberFormat.Constr numerConstrOrNull = null;
        private String curencyVal;
        private BaseNumberFormat numerVal;

        private Constr() { }



        public UntypedConstr asUntyped() { return new StructConstr() {

            // Finishes the field opened last: with next at 1 it stores the currency string, with
            // next at 2 it takes the nested builder's dispose result as the number format.
            private void disposePrevious() {
                switch (next - 1) {
                    case -1: { break; }
                    case 0: {
                        SchemaException.errN(curencyConstrOrNull);
                        curencyVal = curencyConstrOrNull.dispose().asString();
                        curencyConstrOrNull = null;
                        break;
                    }
                    case 1: {
                        SchemaException.errN(numerConstrOrNull);
                        numerVal = numerConstrOrNull.dispose();
                        numerConstrOrNull = null;
                        break;
                    }
                    default: throw SchemaException.err();
                }
            }

            @Override public UntypedConstr nextFieldConstr() {
                disposePrevious();
                switch (next++) {
                    case 0: { curencyConstrOrNull = SimpleConstr.create(); return curencyConstrOrNull; }
                    // The caller fills the number format through the nested builder's untyped
                    // view; its result is collected by disposePrevious when done runs.
                    case 1: { numerConstrOrNull = BaseNumberFormat.constructor(); return numerConstrOrNull.asUntyped(); }
                    default: throw SchemaException.err();
                }
            }

            // Both fields are required, so skipping throws in every case after the open field is
            // closed and next is advanced.
            @Override public void skipNextOptField() { disposePrevious(); switch (next++) { default: throw SchemaException.err(); } }
            @Override public void skipNextDefField() { throw SchemaException.err(); }

            // Requires a first call and both fields started; its disposePrevious collects the
            // number format from the nested builder.
            @Override public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        }; }

        /**
         * Valid only after done; create then checks that both collected values are non-null.
         */
        public PriceFormat dispose() {
            SchemaException.ensure(isDone);
            return PriceFormat.create(curencyVal, numerVal);
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
