/*
 * Stores an immutable number-format record with four fields: a digit separator string, the number
 * of digits after that separator, a GroupFormat and a NumberFormat. Instances come from create or
 * from the set-methods, and each set-method returns a new copy with one field changed. The schema
 * runtime reads the record field by field through schemaStructTrav, using indices 0 to 3 in
 * declaration order. Constr rebuilds a record from the same ordered fields; field 3 can be
 * skipped, in which case it takes the European default.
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

public class BaseNumberFormat extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "BaseNumberFormat";
    private static final int TYPE_HASH = -162442703;

    /**
     * Cache for hashCode; 0 means it has not been computed yet.
     */
    private int hash = 0;

    private final String digtSep;
    private final int digtsAfterSep;
    private final GroupFormat grouping;
    private final NumberFormat numberFormat;

    private BaseNumberFormat(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
        this.digtSep = digtSep;
        this.digtsAfterSep = digtsAfterSep;
        this.grouping = grouping;
        this.numberFormat = numberFormat;
    }

    /**
     * Every object field must be non-null. The set-methods check their own argument and copy the
     * remaining fields from an existing instance, so any instance reached through create or a
     * set-method has non-null fields, which hashCode depends on.
     */
    public static BaseNumberFormat create(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
        SchemaException.ensure(digtSep != null);
        SchemaException.ensure(true);
        SchemaException.ensure(grouping != null);
        SchemaException.ensure(numberFormat != null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public String getDigtSep() {
        return digtSep;
    }

    public int getDigtsAfterSep() {
        return digtsAfterSep;
    }

    public GroupFormat getGrouping() {
        return grouping;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    /**
     * Returns a new instance; this one is left unchanged.
     */
    public BaseNumberFormat setDigtSep(String digtSep) {
        SchemaException.ensure(digtSep != null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public BaseNumberFormat setDigtsAfterSep(int digtsAfterSep) {
        SchemaException.ensure(true);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public BaseNumberFormat setGrouping(GroupFormat grouping) {
        SchemaException.ensure(grouping != null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public BaseNumberFormat setNumberFormat(NumberFormat numberFormat) {
        SchemaException.ensure(numberFormat != null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public boolean equals(Object obj) {
        if (obj instanceof BaseNumberFormat) {
            return eq((BaseNumberFormat) obj);
        } else {
            return false;
        }
    }

    public boolean eq(BaseNumberFormat obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        // Compares fields in declaration order and stops at the first mismatch. The nested formats
        // are compared with their own eq methods.
        return (eqDigtSep(this, obj) && eqDigtsAfterSep(this, obj) && eqGrouping(this, obj) && eqNumberFormat(this, obj));
    }

    private static boolean eqDigtSep(BaseNumberFormat o1, BaseNumberFormat o2) {
        String f1 = o1.getDigtSep();
        String f2 = o2.getDigtSep();
        // The null branches cover any null field, although create and the set-methods never let
        // one through.
        return (f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2)));
    }

    private static boolean eqDigtsAfterSep(BaseNumberFormat o1, BaseNumberFormat o2) {
        int f1 = o1.getDigtsAfterSep();
        int f2 = o2.getDigtsAfterSep();
        return (f1 == f2);
    }

    private static boolean eqGrouping(BaseNumberFormat o1, BaseNumberFormat o2) {
        GroupFormat f1 = o1.getGrouping();
        GroupFormat f2 = o2.getGrouping();
        return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqNumberFormat(BaseNumberFormat o1, BaseNumberFormat o2) {
        NumberFormat f1 = o1.getNumberFormat();
        NumberFormat f2 = o2.getNumberFormat();
        return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
    }

    /**
     * Gives a result such as "{digtSep=., digtsAfterSep=2, grouping=..., numberFormat=...}", where
     * the nested formats print through their own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("digtSep" + "=");
        out.append(getDigtSep());
        out.append(", ");
        out.append("digtsAfterSep" + "=");
        out.append(getDigtsAfterSep());
        out.append(", ");
        out.append("grouping" + "=");
        out.append(getGrouping());
        out.append(", ");
        out.append("numberFormat" + "=");
        out.append(getNumberFormat());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is shifted by its own constant before the XOR, so two fields with
            // equal hashes do not simply cancel each other out.
            h ^= digtSep.hashCode() - 742894724;
            h ^= digtsAfterSep + 370051891;
            h ^= grouping.hashCode() - 993013165;
            h ^= numberFormat.hashCode() - 2049281552;
            // A computed 0 is replaced by TYPE_HASH, so the lazy cache test sees the hash as
            // already computed.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

    /**
     * Default for field 3. The traverser uses it to report a field as default, and Constr uses it
     * to fill in a skipped field.
     */
    private static final NumberFormat DEFAULT_NUMBERFORMAT_VALUE = NumberFormat.createEuropean();

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indices follow declaration order: 0 digtSep, 1 digtsAfterSep, 2 grouping, 3
            // numberFormat. Any other index is an error.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {

                    case 0:
                        // The separator is a plain String, so it is wrapped in a simple traverser.
                        // The nested formats at indices 2 and 3 are returned directly.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getDigtSep());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };

                    case 1:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(getDigtsAfterSep());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };

                    case 2:
                        return getGrouping();

                    case 3:
                        return getNumberFormat();

                    default:
                        throw SchemaException.err();
                }
            }

            // Only numberFormat has a default, and it counts as default when it is eq to the
            // European format. Every other index reports false.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {

                    case 3:
                        return (DEFAULT_NUMBERFORMAT_VALUE == null ? (getNumberFormat() == null) : (getNumberFormat() != null && DEFAULT_NUMBERFORMAT_VALUE.eq(getNumberFormat())));

                    default:
                        return false;
                }
            }
        };
    }

    /**
     * Single-use builder that receives fields strictly in order. Each field is started with
     * nextFieldConstr or skipped, after which done and then dispose are called.
     */
    public static class Constr {

        /**
         * Count of fields started or skipped so far. Field next - 1 is the one whose
         * sub-constructor may still be open.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr digtSepConstrOrNull = null;
        private SimpleConstr digtsAfterSepConstrOrNull = null;
        private GroupFormat.Constr groupingConstrOrNull = null;
        private NumberFormat.Constr numberFormatConstrOrNull = null;
        private String digtSepVal;
        private int digtsAfterSepVal;
        private GroupFormat groupingVal;
        private NumberFormat numberFormatVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finalizes the most recently started field before the builder moves on. For
                // example, on the second nextFieldConstr call next is 1, so case 0 reads the
                // separator string and clears its constructor.
                private void disposePrevious() {

                    switch (next - 1) {

                        // No field has been started yet, so there is nothing to finalize.
                        case -1:
                            break;

                        case 0:
                            SchemaException.errN(digtSepConstrOrNull);
                            digtSepVal = digtSepConstrOrNull.dispose().asString();
                            digtSepConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(digtsAfterSepConstrOrNull);
                            digtsAfterSepVal = digtsAfterSepConstrOrNull.dispose().asInt();
                            digtsAfterSepConstrOrNull = null;
                            break;

                        case 2:
                            SchemaException.errN(groupingConstrOrNull);
                            groupingVal = groupingConstrOrNull.dispose();
                            groupingConstrOrNull = null;
                            break;

                        case 3:
                            // Field 3 may have been skipped by skipNextDefField, which sets
                            // numberFormatVal directly and creates no constructor. The null check
                            // keeps that default instead of overwriting it.
                            if (numberFormatConstrOrNull != null) {
                                numberFormatVal = numberFormatConstrOrNull.dispose();
                                numberFormatConstrOrNull = null;
                            }
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {

                    disposePrevious();

                    // next++ matches the current field, then advances the counter, so the
                    // following disposePrevious call finalizes this field.
                    switch (next++) {

                        case 0:
                            digtSepConstrOrNull = SimpleConstr.create();
                            return digtSepConstrOrNull;

                        case 1:
                            digtsAfterSepConstrOrNull = SimpleConstr.create();
                            return digtsAfterSepConstrOrNull;

                        case 2:
                            groupingConstrOrNull = GroupFormat.constructor();
                            return groupingConstrOrNull.asUntyped();

                        case 3:
                            numberFormatConstrOrNull = NumberFormat.constructor();
                            return numberFormatConstrOrNull.asUntyped();

                        default:
                            throw SchemaException.err();
                    }
                }

                // The record has no optional fields, so skipping a field as optional always fails,
                // after any pending field has been finalized.
                public void skipNextOptField() {

                    disposePrevious();

                    switch (next++) {

                        default:
                            throw SchemaException.err();
                    }
                }

                // Only field 3 has a default. Skipping it stores DEFAULT_NUMBERFORMAT_VALUE, and
                // skipping any other field is an error.
                public void skipNextDefField() {

                    disposePrevious();

                    switch (next++) {

                        case 3:
                            numberFormatVal = DEFAULT_NUMBERFORMAT_VALUE;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                public void done() {

                    SchemaException.ensure(!isDone);
                    // next must be 4, meaning all four fields were either started or skipped,
                    // before the last one is finalized.
                    SchemaException.ensure(next == 4);

                    disposePrevious();

                    isDone = true;
                }
            };
        }

        /**
         * Goes through create, so the null checks there also apply to values collected by the
         * builder.
         */
        public BaseNumberFormat dispose() {
            SchemaException.ensure(isDone);
            return create(digtSepVal, digtsAfterSepVal, groupingVal, numberFormatVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
