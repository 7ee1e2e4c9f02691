/*
 * Describes one wordy entry as an immutable record of five required parts: three VarRef references
 * named value, majorText and minorText, a formatText string and a WordyLang language. Setters copy
 * the record with one part replaced, and equality and the cached hash cover all five parts. The
 * schema view lists the parts as struct fields 0 to 4 in that order, handing out the VarRef and
 * WordyLang values directly as their own traversers and wrapping formatText as a simple string.
 * The nested Constr rebuilds a record by opening the same five fields in that order, nesting
 * VarRef and WordyLang constructors, and passes the collected values to create.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Wordy extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "Wordy";

    //----------------------------<fields>----------------------------

    private final VarRef value;
    private final VarRef majorText;
    private final VarRef minorText;
    private final String formatText;
    private final WordyLang textLang;

    //----------------------------</fields>---------------------------

    private Wordy(VarRef value, VarRef majorText, VarRef minorText, String formatText, WordyLang textLang) {
        this.value = value;
        this.majorText = majorText;
        this.minorText = minorText;
        this.formatText = formatText;
        this.textLang = textLang;
    }

    /**
     * All five parts must be non-null; hashCode dereferences every field, so these checks are what
     * keep it from failing.
     */
    public static Wordy create(VarRef value, VarRef majorText, VarRef minorText, String formatText, WordyLang textLang) {
        SchemaException.ensure(value != null);
        SchemaException.ensure(majorText != null);
        SchemaException.ensure(minorText != null);
        SchemaException.ensure(formatText != null);
        SchemaException.ensure(textLang != null);
        return new Wordy(value, majorText, minorText, formatText, textLang);
    }

    //----------------------------<getters>---------------------------

    public VarRef getValue() {
        return this.value;
    }

    public VarRef getMajorText() {
        return this.majorText;
    }

    public VarRef getMinorText() {
        return this.minorText;
    }

    public String getFormatText() {
        return this.formatText;
    }

    public WordyLang getTextLang() {
        return this.textLang;
    }

    //----------------------------</getters>--------------------------

    //----------------------------<setters>---------------------------

    public Wordy setValue(VarRef value) {
        // Returns a new record that shares the other four parts and leaves the receiver untouched;
        // the other setters follow the same pattern.
        SchemaException.ensure(value != null);
        return new Wordy(value, majorText, minorText, formatText, textLang);
    }

    public Wordy setMajorText(VarRef majorText) {
        SchemaException.ensure(majorText != null);
        return new Wordy(value, majorText, minorText, formatText, textLang);
    }

    public Wordy setMinorText(VarRef minorText) {
        SchemaException.ensure(minorText != null);
        return new Wordy(value, majorText, minorText, formatText, textLang);
    }

    public Wordy setFormatText(String formatText) {
        SchemaException.ensure(formatText != null);
        return new Wordy(value, majorText, minorText, formatText, textLang);
    }

    public Wordy setTextLang(WordyLang textLang) {
        SchemaException.ensure(textLang != null);
        return new Wordy(value, majorText, minorText, formatText, textLang);
    }

    //----------------------------</setters>--------------------------

    //----------------------------<equality>--------------------------

    public boolean equals(Object obj) {
        return obj instanceof Wordy
                && eq((Wordy) obj);
    }

    /**
     * Checks parts in declaration order and stops at the first mismatch; VarRef and WordyLang
     * parts use their own eq, and formatText uses String.equals.
     */
    public boolean eq(Wordy obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        return eqValue(this, obj)
                && eqMajorText(this, obj)
                && eqMinorText(this, obj)
                && eqFormatText(this, obj)
                && eqTextLang(this, obj);
    }

    private static boolean eqValue(Wordy o1, Wordy o2) {
        VarRef f1 = o1.getValue();
        VarRef f2 = o2.getValue();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqMajorText(Wordy o1, Wordy o2) {
        VarRef f1 = o1.getMajorText();
        VarRef f2 = o2.getMajorText();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqMinorText(Wordy o1, Wordy o2) {
        VarRef f1 = o1.getMinorText();
        VarRef f2 = o2.getMinorText();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqFormatText(Wordy o1, Wordy o2) {
        String f1 = o1.getFormatText();
        String f2 = o2.getFormatText();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqTextLang(Wordy o1, Wordy o2) {
        WordyLang f1 = o1.getTextLang();
        WordyLang f2 = o2.getTextLang();
        // WordyLang.eq compares only the variant index, so any two values for the same language
        // match.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    //----------------------------</equality>-------------------------

    //----------------------------<toString>--------------------------

    public String toString() {
        // Output looks like {value={ident=..., query=...}, majorText=..., minorText=...,
        // formatText=..., textLang=en}, since nested VarRefs print their own braces and WordyLang
        // prints its short code.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("value=");
        out.append(getValue());
        out.append(", ");
        out.append("majorText=");
        out.append(getMajorText());
        out.append(", ");
        out.append("minorText=");
        out.append(getMinorText());
        out.append(", ");
        out.append("formatText=");
        out.append(getFormatText());
        out.append(", ");
        out.append("textLang=");
        out.append(getTextLang());
        out.append("}");
        return out.toString();
    }

    //----------------------------</toString>-------------------------

    //----------------------------<hashCode>--------------------------

    private static final int TYPE_HASH = 83765903;
    /**
     * Zero marks an uncomputed hash; hashCode never stores zero.
     */
    private int hash = 0;

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each part's hash gets its own offset before XOR; without the offsets, two parts with
            // equal hashes, such as majorText and minorText holding equal VarRefs, would cancel
            // out, since x ^ x is 0.
            h ^= (this.value.hashCode() - 1593319903);
            h ^= (this.majorText.hashCode() + 1445420854);
            h ^= (this.minorText.hashCode() + 1758049074);
            h ^= (this.formatText.hashCode() - 1770651884);
            h ^= (this.textLang.hashCode() + 1791697419);
            // A zero result is swapped for TYPE_HASH so the cache check above sees it as computed.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    //----------------------------</hashCode>-------------------------

    //----------------------------<schema>----------------------------

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index order must match Constr.nextFieldConstr, which opens the same parts as fields
            // 0 to 4; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: {
                        // VarRef is itself a SchemaTraverser, so the nested record is returned as
                        // its own struct.
                        return Wordy.this.getValue();
                    }
                    case 1: {
                        return Wordy.this.getMajorText();
                    }
                    case 2: {
                        return Wordy.this.getMinorText();
                    }
                    case 3: {
                        // formatText is a plain string, so it gets a small traverser that reports
                        // itself simple and yields a string SimpleVal.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(Wordy.this.getFormatText());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 4: {
                        return Wordy.this.getTextLang();
                    }
                    default:
                        throw SchemaException.err();
                }
            }

            // No part has a default, so no field is ever reported as defaulted.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    //----------------------------</schema>---------------------------

    public static class Constr {

        /**
         * Number of fields opened so far; next - 1 is the field whose sub-constructor is still
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Set when its field opens and cleared once disposePrevious moves the result into the
         * matching Val field below.
         */
        private VarRef.Constr valueConstrOrNull = null;
        private VarRef.Constr majorTextConstrOrNull = null;
        private VarRef.Constr minorTextConstrOrNull = null;
        private SimpleConstr formatTextConstrOrNull = null;
        private WordyLang.Constr textLangConstrOrNull = null;
        private VarRef valueVal;
        private VarRef majorTextVal;
        private VarRef minorTextVal;
        private String formatTextVal;
        private WordyLang textLangVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Moves the result of the field opened last into its Val slot. For example, after
                // the fourth nextFieldConstr call next is 4, so case 3 reads the formatText
                // SimpleConstr as a string; at next 0 nothing is pending.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(valueConstrOrNull);
                            valueVal = valueConstrOrNull.dispose();
                            valueConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(majorTextConstrOrNull);
                            majorTextVal = majorTextConstrOrNull.dispose();
                            majorTextConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            SchemaException.errN(minorTextConstrOrNull);
                            minorTextVal = minorTextConstrOrNull.dispose();
                            minorTextConstrOrNull = null;
                            break;
                        }
                        case 3: {
                            SchemaException.errN(formatTextConstrOrNull);
                            formatTextVal = formatTextConstrOrNull.dispose().asString();
                            formatTextConstrOrNull = null;
                            break;
                        }
                        case 4: {
                            SchemaException.errN(textLangConstrOrNull);
                            textLangVal = textLangConstrOrNull.dispose();
                            textLangConstrOrNull = null;
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                // Closes the pending field, then opens field next and advances it, so fields are
                // filled strictly from 0 to 4; a sixth call closes textLang and then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            valueConstrOrNull = VarRef.constructor();
                            return valueConstrOrNull.asUntyped();
                        }
                        case 1: {
                            majorTextConstrOrNull = VarRef.constructor();
                            return majorTextConstrOrNull.asUntyped();
                        }
                        case 2: {
                            minorTextConstrOrNull = VarRef.constructor();
                            return minorTextConstrOrNull.asUntyped();
                        }
                        case 3: {
                            // Only formatText uses a plain SimpleConstr, whose value is read back
                            // with asString; the other four parts nest their own type's Constr.
                            formatTextConstrOrNull = SimpleConstr.create();
                            return formatTextConstrOrNull;
                        }
                        case 4: {
                            textLangConstrOrNull = WordyLang.constructor();
                            return textLangConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                // Every field is required, so skipping always throws, after closing the pending
                // field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field has a default to fall back on.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Allowed once, and only after all five fields were opened; closing field 4 here
                // is what fills textLangVal.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done, then builds through create so the non-null checks run again.
         */
        public Wordy dispose() {
            SchemaException.ensure(isDone);
            return Wordy.create(valueVal, majorTextVal, minorTextVal, formatTextVal, textLangVal);
        }
    }

    /**
     * A new Constr for each build, since it carries the fill state.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
