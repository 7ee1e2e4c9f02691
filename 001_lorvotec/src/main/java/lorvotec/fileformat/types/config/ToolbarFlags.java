/*
 * Holds an immutable set of ten boolean flags and connects it to the schema runtime in both
 * directions. Values are made by create, or by the set methods, each of which returns a new
 * instance; equals, hashCode and toString cover all ten fields. For reading, schemaStructTrav
 * exposes the flags as a struct whose fields 0 to 9 are simple boolean values in declaration
 * order. For building, Constr takes the same ten fields one at a time through the StructConstr
 * that asUntyped returns. It must be finished with done, and only then does dispose yield an
 * instance.
 */
package lorvotec.fileformat.types.config;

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
 * Extends SchemaTraverser so that an instance can be walked directly as a struct. All state is
 * final except the lazily filled hash cache.
 */
public class ToolbarFlags extends SchemaTraverser implements ImmObject {


    /**
     * Points at the same schema object as MetaSchemaConfiguration.SCHEMA, so this type is
     * described by that shared schema.
     */
    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    /**
     * Name under which this struct type is known in the schema, kept as a constant string.
     */
    public static final String TYPE_NAME = "ToolbarFlags";

    /**
     * Private so that instances come only from create, the setters or Constr.dispose. It stores
     * the arguments unchanged and leaves hash at zero, which means not yet computed.
     */
    private ToolbarFlags(boolean p_repository, boolean p_standard, boolean p_format, boolean p_border, boolean p_expr, boolean p_view, boolean p_oddl, boolean p_advancedFormat, boolean p_page, boolean p_dataToolbar) {
        repository = p_repository;
        standard = p_standard;
        format = p_format;
        border = p_border;
        expr = p_expr;
        view = p_view;
        oddl = p_oddl;
        advancedFormat = p_advancedFormat;
        page = p_page;
        dataToolbar = p_dataToolbar;
    }


    /**
     * Public factory taking the ten flags in the same order as struct fields 0 to 9. Every
     * argument is a primitive boolean, so null or range questions do not arise, and each call
     * returns a new instance.
     */
    public static ToolbarFlags create(boolean p_repository, boolean p_standard, boolean p_format, boolean p_border, boolean p_expr, boolean p_view, boolean p_oddl, boolean p_advancedFormat, boolean p_page, boolean p_dataToolbar) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ToolbarFlags(p_repository, p_standard, p_format, p_border, p_expr, p_view, p_oddl, p_advancedFormat, p_page, p_dataToolbar);
    }

    /**
     * The getters return the stored flag. equals, toString and the traverser read the fields
     * through these getters rather than directly.
     */
    public boolean getRepository() {
        return repository;
    }

    public boolean getStandard() {
        return standard;
    }

    public boolean getFormat() {
        return format;
    }

    public boolean getBorder() {
        return border;
    }

    public boolean getExpr() {
        return expr;
    }

    public boolean getView() {
        return view;
    }

    public boolean getOddl() {
        return oddl;
    }

    public boolean getAdvancedFormat() {
        return advancedFormat;
    }

    public boolean getPage() {
        return page;
    }

    public boolean getDataToolbar() {
        return dataToolbar;
    }

    /**
     * Each setter copies: it builds a new instance with one flag replaced and the other nine
     * carried over, and this instance stays untouched. For example, setBorder(true) on an
     * all-false value returns a value whose only true flag is border, while the receiver stays all
     * false and keeps its cached hash.
     */
    public ToolbarFlags setRepository(boolean p_repository) {
        SchemaException.ensure(true);
        return new ToolbarFlags(p_repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setStandard(boolean p_standard) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, p_standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setFormat(boolean p_format) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, p_format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setBorder(boolean p_border) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, p_border, expr, view, oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setExpr(boolean p_expr) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, border, p_expr, view, oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setView(boolean p_view) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, border, expr, p_view, oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setOddl(boolean p_oddl) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, border, expr, view, p_oddl, advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setAdvancedFormat(boolean p_advancedFormat) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, p_advancedFormat, page, dataToolbar);
    }

    public ToolbarFlags setPage(boolean p_page) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, p_page, dataToolbar);
    }

    public ToolbarFlags setDataToolbar(boolean p_dataToolbar) {
        SchemaException.ensure(true);
        return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, p_dataToolbar);
    }

    /**
     * Any argument that is not a ToolbarFlags, including null, fails the instanceof test and
     * yields false before eq is reached.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ToolbarFlags ) && eq((ToolbarFlags) obj);
    }

    /**
     * Returns false for null and true at once for the same reference. Otherwise it compares the
     * ten flags in field order and stops at the first one that differs. It never consults the
     * cached hash.
     */
    public boolean eq(ToolbarFlags obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqRepository(this, obj) && eqStandard(this, obj) && eqFormat(this, obj) && eqBorder(this, obj) && eqExpr(this, obj) && eqView(this, obj) && eqOddl(this, obj) && eqAdvancedFormat(this, obj) && eqPage(this, obj) && eqDataToolbar(this, obj);
    }

    /**
     * Each per-field helper reads one flag from both sides through its getter and compares them
     * with ==. For primitive booleans, == is exact equality.
     */
    private static boolean eqRepository(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getRepository();
        boolean f2 = o2.getRepository();
        return f1 == f2;
    }

    private static boolean eqStandard(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getStandard();
        boolean f2 = o2.getStandard();
        return f1 == f2;
    }

    private static boolean eqFormat(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getFormat();
        boolean f2 = o2.getFormat();
        return f1 == f2;
    }

    private static boolean eqBorder(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getBorder();
        boolean f2 = o2.getBorder();
        return f1 == f2;
    }

    private static boolean eqExpr(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getExpr();
        boolean f2 = o2.getExpr();
        return f1 == f2;
    }

    private static boolean eqView(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getView();
        boolean f2 = o2.getView();
        return f1 == f2;
    }

    private static boolean eqOddl(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getOddl();
        boolean f2 = o2.getOddl();
        return f1 == f2;
    }

    private static boolean eqAdvancedFormat(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getAdvancedFormat();
        boolean f2 = o2.getAdvancedFormat();
        return f1 == f2;
    }

    private static boolean eqPage(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getPage();
        boolean f2 = o2.getPage();
        return f1 == f2;
    }

    private static boolean eqDataToolbar(ToolbarFlags o1, ToolbarFlags o2) {
        boolean f1 = o1.getDataToolbar();
        boolean f2 = o2.getDataToolbar();
        return f1 == f2;
    }


    /**
     * Builds a brace-wrapped, comma-separated list of name=value pairs in field order, for example
     * {repository=true, standard=false, ..., dataToolbar=false}. The order matches the traverser
     * indexes.
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("repository=");
        out.append(getRepository());
        out.append(", ");
        out.append("standard=");
        out.append(getStandard());
        out.append(", ");
        out.append("format=");
        out.append(getFormat());
        out.append(", ");
        out.append("border=");
        out.append(getBorder());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("view=");
        out.append(getView());
        out.append(", ");
        out.append("oddl=");
        out.append(getOddl());
        out.append(", ");
        out.append("advancedFormat=");
        out.append(getAdvancedFormat());
        out.append(", ");
        out.append("page=");
        out.append(getPage());
        out.append(", ");
        out.append("dataToolbar=");
        out.append(getDataToolbar());
        out.append("}");
        return out.toString();
    }

    /**
     * Computes the hash once and caches it in the hash field, with zero as the marker for not yet
     * computed. Starting from TYPE_HASH, each flag XORs in one of two constants. In every pair,
     * the true constant is the bitwise complement of the false one, so turning over a single flag
     * complements the whole value.
     */
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= repository ? -143655782 : 143655781;
            h ^= standard ? -186756083 : 186756082;
            h ^= format ? 1701724487 : -1701724488;
            h ^= border ? 1587199356 : -1587199357;
            h ^= expr ? -606070971 : 606070970;
            h ^= view ? -605579275 : 605579274;
            h ^= oddl ? -605792659 : 605792658;
            h ^= advancedFormat ? -999676919 : 999676918;
            h ^= page ? -605765665 : 605765664;
            h ^= dataToolbar ? 1170024737 : -1170024738;
            // A result of zero is replaced by TYPE_HASH so that the cache never holds the zero
            // marker. Without this, a value whose XOR result is zero would be recomputed on every
            // call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * Reports that this value is a struct, so schema code reads it through schemaStructTrav rather
     * than as a simple value.
     */
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Returns a fresh read view over this instance. Because all fields are final, the view and
     * every child traverser it hands out see the same values for the life of the object.
     */
    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getRepository());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 1 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getStandard());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 2 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getFormat());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 3 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getBorder());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 4 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getExpr());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 5 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getView());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 6 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getOddl());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 7 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getAdvancedFormat());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 8 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getPage());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 9 -> {
                        return new SchemaTraverser() {
                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getDataToolbar());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                }
                // Reached for any index outside 0 to 9, negatives included. The method throws
                // instead of returning null.
                throw SchemaException.err();
            }

            // No field is ever reported as holding a default value, so a consumer treats all ten
            // as explicitly present.
            @Override
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Seed of hashCode, and also the fallback used when the XOR result would be zero.
     */
    private final static int TYPE_HASH = 607108076;

    /**
     * The ten flags, declared in the order used by the traverser indexes, by create and by Constr.
     */
    private final boolean repository;
    private final boolean standard;
    private final boolean format;
    private final boolean border;
    private final boolean expr;
    private final boolean view;
    private final boolean oddl;
    private final boolean advancedFormat;
    private final boolean page;
    private final boolean dataToolbar;

    /**
     * Cached hash, where zero means not computed yet. Every new instance, including those returned
     * by the setters, starts at zero.
     */
    private int hash = 0;


    /**
     * Builds a ToolbarFlags field by field for the schema runtime. The state lives in this object,
     * so every StructConstr that asUntyped returns shares it. The sequence is nextFieldConstr once
     * for each of the ten fields in order, then done, then dispose.
     */
    public static class Constr {
        /**
         * Private so that builders come only from ToolbarFlags.constructor().
         */
        private Constr() { }
    
        /**
         * The returned StructConstr is an anonymous class that reads and writes the enclosing
         * Constr's fields directly.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field started by the previous nextFieldConstr call, which next-1
                // names. Its SimpleConstr is disposed and read as a bool into the matching Val
                // field, and the reference is cleared. When next is 0 there is nothing to finish.
                // For example, when next is 3 the format constructor is disposed and formatVal is
                // set.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1 -> {
                            // no field has been started yet
                        }
                        case 0 -> {
                            SchemaException.errN(repositoryConstrOrNull);
                            repositoryVal = repositoryConstrOrNull.dispose().asBool();
                            repositoryConstrOrNull = null;
                        }
                        case 1 -> {
                            SchemaException.errN(standardConstrOrNull);
                            standardVal = standardConstrOrNull.dispose().asBool();
                            standardConstrOrNull = null;
                        }
                        case 2 -> {
                            SchemaException.errN(formatConstrOrNull);
                            formatVal = formatConstrOrNull.dispose().asBool();
                            formatConstrOrNull = null;
                        }
                        case 3 -> {
                            SchemaException.errN(borderConstrOrNull);
                            borderVal = borderConstrOrNull.dispose().asBool();
                            borderConstrOrNull = null;
                        }
                        case 4 -> {
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose().asBool();
                            exprConstrOrNull = null;
                        }
                        case 5 -> {
                            SchemaException.errN(viewConstrOrNull);
                            viewVal = viewConstrOrNull.dispose().asBool();
                            viewConstrOrNull = null;
                        }
                        case 6 -> {
                            SchemaException.errN(oddlConstrOrNull);
                            oddlVal = oddlConstrOrNull.dispose().asBool();
                            oddlConstrOrNull = null;
                        }
                        case 7 -> {
                            SchemaException.errN(advancedFormatConstrOrNull);
                            advancedFormatVal = advancedFormatConstrOrNull.dispose().asBool();
                            advancedFormatConstrOrNull = null;
                        }
                        case 8 -> {
                            SchemaException.errN(pageConstrOrNull);
                            pageVal = pageConstrOrNull.dispose().asBool();
                            pageConstrOrNull = null;
                        }
                        case 9 -> {
                            SchemaException.errN(dataToolbarConstrOrNull);
                            dataToolbarVal = dataToolbarConstrOrNull.dispose().asBool();
                            dataToolbarConstrOrNull = null;
                        }
                        // Reached only once next has moved past 10, which happens after a request
                        // for an eleventh field has already failed.
                        default -> throw SchemaException.err();
                    }
                }
    
                // Finishes the previous field, then starts the field at index next and advances
                // next by one. The caller fills the returned SimpleConstr before asking for the
                // following field or calling done. Trace: the fourth call sees next equal to 3,
                // disposes format's constructor, creates border's and leaves next at 4.
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0 -> {
                            repositoryConstrOrNull = SimpleConstr.create();
                            return repositoryConstrOrNull;
                        }
                        case 1 -> {
                            standardConstrOrNull = SimpleConstr.create();
                            return standardConstrOrNull;
                        }
                        case 2 -> {
                            formatConstrOrNull = SimpleConstr.create();
                            return formatConstrOrNull;
                        }
                        case 3 -> {
                            borderConstrOrNull = SimpleConstr.create();
                            return borderConstrOrNull;
                        }
                        case 4 -> {
                            exprConstrOrNull = SimpleConstr.create();
                            return exprConstrOrNull;
                        }
                        case 5 -> {
                            viewConstrOrNull = SimpleConstr.create();
                            return viewConstrOrNull;
                        }
                        case 6 -> {
                            oddlConstrOrNull = SimpleConstr.create();
                            return oddlConstrOrNull;
                        }
                        case 7 -> {
                            advancedFormatConstrOrNull = SimpleConstr.create();
                            return advancedFormatConstrOrNull;
                        }
                        case 8 -> {
                            pageConstrOrNull = SimpleConstr.create();
                            return pageConstrOrNull;
                        }
                        case 9 -> {
                            dataToolbarConstrOrNull = SimpleConstr.create();
                            return dataToolbarConstrOrNull;
                        }
                        // An eleventh call fails here, with next already advanced past the last
                        // field.
                        default -> throw SchemaException.err();
                    }
                }
    
                // The switch has no field cases, so every call finishes the previous field,
                // advances next and then fails. None of the ten fields can be skipped.
                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default -> throw SchemaException.err();
                    }
                }
    
                // Always fails, so no field can be filled with a default in place of a value.
                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
    
                // Requires that done has not run yet and that all ten fields were started, meaning
                // next equals 10. It then finishes the last field, dataToolbar, before marking the
                // builder complete. Calling done early or a second time fails through ensure.
                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 10);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
    
        /**
         * Valid only after done. It passes the ten collected values to create, so a second call
         * returns another equal instance instead of failing.
         */
        public ToolbarFlags dispose() {
            SchemaException.ensure(isDone);
            return ToolbarFlags.create(repositoryVal, standardVal, formatVal, borderVal, exprVal, viewVal, oddlVal, advancedFormatVal, pageVal, dataToolbarVal);
        }
    
        /**
         * Index of the next field to start, from 0 to 10. Field next-1 is the one whose
         * constructor may still be pending.
         */
        private int next = 0;
        /**
         * Set only by done, and checked by both done and dispose.
         */
        private boolean isDone = false;
        /**
         * Each field pairs a SimpleConstr, non-null only while that field is being filled, with
         * the boolean taken from it once it is finished. The Val fields stay false until then.
         */
        private SimpleConstr repositoryConstrOrNull = null;
        private boolean repositoryVal;
        private SimpleConstr standardConstrOrNull = null;
        private boolean standardVal;
        private SimpleConstr formatConstrOrNull = null;
        private boolean formatVal;
        private SimpleConstr borderConstrOrNull = null;
        private boolean borderVal;
        private SimpleConstr exprConstrOrNull = null;
        private boolean exprVal;
        private SimpleConstr viewConstrOrNull = null;
        private boolean viewVal;
        private SimpleConstr oddlConstrOrNull = null;
        private boolean oddlVal;
        private SimpleConstr advancedFormatConstrOrNull = null;
        private boolean advancedFormatVal;
        private SimpleConstr pageConstrOrNull = null;
        private boolean pageVal;
        private SimpleConstr dataToolbarConstrOrNull = null;
        private boolean dataToolbarVal;
    }
    
    /**
     * Returns a new builder each time, so separate builders never share field state.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
