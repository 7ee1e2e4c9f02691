/*
 * Describes a number format with four fields: a digit separator string, a count of digits after
 * it, a GroupFormat and a NumberFormat. Instances are never changed; setters return copies, and
 * create and each reference setter check for null. schemaStructTrav exposes the fields as struct
 * indices 0 to 3, and its isDefault reports when the NumberFormat equals the one built by
 * NumberFormat.createEuropean. Constr reads the same four fields in order through an untyped
 * StructConstr, where field 3 may be skipped to take that default, and dispose builds the result
 * with create.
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

public class BaseNumberFormat extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "BaseNumberFormat";
    /**
     * Seed for hashCode; each field is mixed in with its own offset.
     */
    private static final int TYPE_HASH = -162442703;

    /**
     * Cached hash, where 0 means it has not been computed.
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
     * Null checks cover the three reference fields; the int is taken as given.
     */
    public static BaseNumberFormat create(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
        SchemaException.ensure(digtSep!=null);
        SchemaException.ensure(true);
        SchemaException.ensure(grouping!=null);
        SchemaException.ensure(numberFormat!=null);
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

    public BaseNumberFormat setDigtSep(String digtSep) {
        SchemaException.ensure(digtSep!=null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public BaseNumberFormat setDigtsAfterSep(int digtsAfterSep) {
        SchemaException.ensure(true);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public BaseNumberFormat setGrouping(GroupFormat grouping) {
        SchemaException.ensure(grouping!=null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public BaseNumberFormat setNumberFormat(NumberFormat numberFormat) {
        SchemaException.ensure(numberFormat!=null);
        return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
    }

    public boolean equals(Object obj) {
        return (obj instanceof BaseNumberFormat) && eq((BaseNumberFormat)obj);
    }

    public boolean eq(BaseNumberFormat obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        
        // Short-circuits from left to right, so the nested GroupFormat and NumberFormat
        // comparisons run only when the separator and digit count already match.
        return eqDigtSep(this, obj) && eqDigtsAfterSep(this, obj) && eqGrouping(this, obj) && eqNumberFormat(this, obj);
    }

    private static boolean eqDigtSep(BaseNumberFormat o1, BaseNumberFormat o2) {
        String f1 = o1.getDigtSep();
        String f2 = o2.getDigtSep();
        return f1==null ? f2==null : (f2!=null && f1.equals(f2));
    }

    private static boolean eqDigtsAfterSep(BaseNumberFormat o1, BaseNumberFormat o2) {
        int f1 = o1.getDigtsAfterSep();
        int f2 = o2.getDigtsAfterSep();
        return f1==f2;
    }

    private static boolean eqGrouping(BaseNumberFormat o1, BaseNumberFormat o2) {
        GroupFormat f1 = o1.getGrouping();
        GroupFormat f2 = o2.getGrouping();
        // Nested fields compare with their own eq methods rather than equals.
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }

    private static boolean eqNumberFormat(BaseNumberFormat o1, BaseNumberFormat o2) {
        NumberFormat f1 = o1.getNumberFormat();
        NumberFormat f2 = o2.getNumberFormat();
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("digtSep=");
        out.append(getDigtSep());
        out.append(", ");
        out.append("digtsAfterSep=");
        out.append(getDigtsAfterSep());
        out.append(", ");
        out.append("grouping=");
        out.append(getGrouping());
        out.append(", ");
        out.append("numberFormat=");
        out.append(getNumberFormat());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Computed once. Because create and the setters reject nulls, the three hashCode calls
        // need no null guard. A result of 0 is swapped for TYPE_HASH so the cache is never left at
        // 0.
        if ( hash==0 ) {
            int h = TYPE_HASH;
            h ^= digtSep.hashCode()-742894724;
            // The int is added to an offset rather than hashed.
            h ^= (digtsAfterSep+370051891);
            h ^= grouping.hashCode()-993013165;
            h ^= numberFormat.hashCode()-2049281552;
            hash = (h==0 ? TYPE_HASH : h);
        }
        return hash;
    }

    /**
     * Default for field 3, shared by isDefault and skipNextDefField, so a value built by skipping
     * that field reports it as default when traversed again.
     */
    private static final NumberFormat DEFAULT_NUMBERFORMAT_VALUE = NumberFormat.createEuropean();

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch ( fieldIndex ) {
                // Fields 0 and 1 are wrapped as simple string and int values; fields 2 and 3 are
                // traversers themselves.
                case 0:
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

            // Only field 3 has a default; every other index reports false.
            public boolean isDefault(int fieldIndex) {
            switch ( fieldIndex ) {
            case 3:
                // Equality is judged with NumberFormat.eq, so an equal but separately built format
                // also counts as default.
                return (DEFAULT_NUMBERFORMAT_VALUE==null ? getNumberFormat()==null : getNumberFormat()!=null && DEFAULT_NUMBERFORMAT_VALUE.eq(getNumberFormat()));
            default:
                return false;
            }
            }

        };
    }

    public static class Constr {
        /**
         * Index of the next field to open; next-1 is the field whose constructor still has to be
         * finished.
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
                // Finishes field next-1 and stores its value. Fields 0 to 2 are required, so a
                // missing constructor fails errN. Field 3 may have been skipped with its default
                // already stored, and then there is no constructor to finish.
                private void disposePrevious() {
                switch ( next-1 ) {
                case -1: // none
                    break;
                case 0: {
                    SchemaException.errN(digtSepConstrOrNull);
                    digtSepVal = digtSepConstrOrNull.dispose().asString();
                    digtSepConstrOrNull = null;
                    break;
                }
                case 1: {
                    SchemaException.errN(digtsAfterSepConstrOrNull);
                    // The simple value is read as an int here, whereas field 0 is read as a
                    // string.
                    digtsAfterSepVal = digtsAfterSepConstrOrNull.dispose().asInt();
                    digtsAfterSepConstrOrNull = null;
                    break;
                }
                case 2: {
                    SchemaException.errN(groupingConstrOrNull);
                    groupingVal = groupingConstrOrNull.dispose();
                    groupingConstrOrNull = null;
                    break;
                }
                case 3: {
                    if ( numberFormatConstrOrNull!=null ) {
                        numberFormatVal = numberFormatConstrOrNull.dispose();
                        numberFormatConstrOrNull = null;
                    }
                    break;
                }
                default:
                    throw SchemaException.err();
                }
                }

                // Closes the previous field, then opens field next and advances it. Example:
                // opening fields 0, 1 and 2, then calling skipNextDefField, leaves next at 4 with
                // numberFormatVal set to the default.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch ( next++ ) {
                    case 0: {
                        digtSepConstrOrNull = SimpleConstr.create();
                        return digtSepConstrOrNull;
                    }
                    case 1: {
                        digtsAfterSepConstrOrNull = SimpleConstr.create();
                        return digtsAfterSepConstrOrNull;
                    }
                    case 2: {
                        groupingConstrOrNull = GroupFormat.constructor();
                        return groupingConstrOrNull.asUntyped();
                    }
                    case 3: {
                        numberFormatConstrOrNull = NumberFormat.constructor();
                        return numberFormatConstrOrNull.asUntyped();
                    }
                    default:
                        throw SchemaException.err();
                    }
                }

                // No field is optional, so this fails on every index after closing the previous
                // field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch ( next++ ) {
                    default:
                        throw SchemaException.err();
                    }
                }

                // Only index 3 may be skipped for its default; reaching this at any other index
                // fails.
                public void skipNextDefField() {
                    disposePrevious();
                    switch ( next++ ) {
                    case 3: {
                        numberFormatVal = DEFAULT_NUMBERFORMAT_VALUE;
                        break;
                    }
                    default:
                        throw SchemaException.err();
                    }
                }

                // Needs all four fields opened or skipped (next==4). The final disposePrevious
                // stores field 3 when it was opened rather than skipped.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Only valid after done; create then applies its null checks to the collected values.
         */
        public BaseNumberFormat dispose() {
            SchemaException.ensure(isDone);
            return BaseNumberFormat.create(digtSepVal, digtsAfterSepVal, groupingVal, numberFormatVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
