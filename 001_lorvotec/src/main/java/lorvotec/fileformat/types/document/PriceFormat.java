/*
 * Immutable two-field record that pairs a currency string (`curency`) with a `BaseNumberFormat`
 * and exposes them to the schema runtime as a struct. Values come from `create`, which rejects
 * nulls, or from the nested `Constr`, which a reader fills field by field and which finally calls
 * `create`. The `set...` methods return a new record and leave this one as it is. The struct
 * traverser serves the currency at index 0 and the number format at index 1, and `hashCode`
 * computes its value once and caches it.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PriceFormat extends SchemaTraverser implements ImmObject {
    public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public final static String TYPE_NAME = "PriceFormat";
    private final static int TYPE_HASH = -1460903296;

    private final String curency;
    private final BaseNumberFormat numer;

    /**
     * Cached hash; 0 means "not computed yet", which is why hashCode never stores 0.
     */
    private int hash = 0;

    private PriceFormat(String curency, BaseNumberFormat numer) {
        this.curency = curency;
        this.numer = numer;
    }

    /**
     * Fails through SchemaException.ensure if either argument is null. The setters repeat the
     * check, so fields set through public paths are never null.
     */
    public static PriceFormat create(String curency, BaseNumberFormat numer) {
        SchemaException.ensure((curency != null));
        SchemaException.ensure((numer != null));
        return new PriceFormat(curency, numer);
    }

    public String getCurency() { return this.curency; }
    public BaseNumberFormat getNumer() { return this.numer; }

    public PriceFormat setCurency(String curency) {
        SchemaException.ensure((curency != null));
        return new PriceFormat(curency, this.numer);
    }

    public PriceFormat setNumer(BaseNumberFormat numer) {
        SchemaException.ensure((numer != null));
        return new PriceFormat(this.curency, numer);
    }

    @Override
    public boolean equals(Object obj) { return (obj instanceof PriceFormat) && eq((PriceFormat)obj); }

    /**
     * Compares field by field, and a record compared with itself returns true at once. Nested
     * formats are compared with BaseNumberFormat.eq.
     */
    public boolean eq(PriceFormat obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqCurency(this, obj) && eqNumer(this, obj);
    }

    private static boolean eqCurency(PriceFormat o1, PriceFormat o2) {
        final String f1 = o1.getCurency();
        final String f2 = o2.getCurency();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
    private static boolean eqNumer(PriceFormat o1, PriceFormat o2) {
        final BaseNumberFormat f1 = o1.getNumer();
        final BaseNumberFormat f2 = o2.getNumer();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("curency="); out.append(this.getCurency()); out.append(", ");
        out.append("numer="); out.append(this.getNumer());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // XORs the type seed with each field hash offset by its own constant. If the result comes
        // out exactly 0, TYPE_HASH is cached instead, because 0 must keep meaning "not cached".
        // Fields are not null-checked, since create and the setters forbid null.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.curency.hashCode()) - 1277110833;
            h ^= (this.numer.hashCode()) - 1600111773;
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    @Override
    public boolean schemaIsStruct() { return true; };

    @Override
    public StructTraverser schemaStructTrav() {
        PriceFormat obj = this;
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    // Field 0 is a plain string, so it is wrapped in a one-off simple-value
                    // traverser. Field 1 is returned as it is, because BaseNumberFormat is itself
                    // a SchemaTraverser. Any other index throws.
                    case 0: return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(obj.getCurency()); }

                        @Override
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 1: return obj.getNumer();
                    default: throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) { return false; };
        };
    }

    /**
     * Builder for schema readers. Call asUntyped, then nextFieldConstr once per field in order
     * (currency, then number format), then done, then dispose. Every StructConstr returned by
     * asUntyped shares these counters.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr curencyConstrOrNull = null;
        private BaseNumberFormat.Constr numerConstrOrNull = null;
        private String curencyVal;
        private BaseNumberFormat numerVal;

        private Constr() {};

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Finishes the sub-builder handed out by the previous nextFieldConstr call,
                    // since next - 1 is that field's index and -1 means none was handed out yet.
                    // Example: on the second nextFieldConstr call next is 1, so case 0 stores the
                    // currency string and drops its builder.
                    switch (next - 1) {
                        case -1: break;
                        case 0: {
                                SchemaException.errN(curencyConstrOrNull);
                                curencyVal = curencyConstrOrNull.dispose().asString();
                                curencyConstrOrNull = null;
                            } break;
                        case 1: {
                                SchemaException.errN(numerConstrOrNull);
                                numerVal = numerConstrOrNull.dispose();
                                numerConstrOrNull = null;
                            } break;
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The post-increment makes next count the fields already handed out, so a
                    // third call reaches default and throws.
                    switch (next++) {
                        case 0: curencyConstrOrNull = SimpleConstr.create(); return curencyConstrOrNull;
                        case 1: numerConstrOrNull = BaseNumberFormat.constructor(); return numerConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // No field is optional, so this always throws after finishing the previous
                    // field.
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() { throw SchemaException.err(); }

                @Override
                public void done() {
                    // done may run once, and only after both fields were requested. Its
                    // disposePrevious is the only place the number-format builder is finished.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public PriceFormat dispose() {
            // Valid only after done; create then checks that both collected values are non-null.
            SchemaException.ensure(isDone);
            return PriceFormat.create(curencyVal, numerVal);
        }
    }

    public final static Constr constructor() { return new Constr(); }
}
