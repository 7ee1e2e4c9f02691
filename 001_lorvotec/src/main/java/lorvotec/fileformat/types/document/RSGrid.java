/*
 * Holds an immutable grid description of twelve fields and lets schema-driven code read it and
 * build it. Values come into being in one of two ways: through create, which checks the required
 * fields, or through a Constr that a schema reader drives field by field in index order 0 to 11
 * before dispose hands the collected values to create. Each setter returns a fresh copy with one
 * field replaced, and all twelve data fields are final, which lets hashCode cache its result.
 * schemaStructTrav exposes the same fields by index to generic traversal code and reports which
 * fields still hold their default, while equals, hashCode and toString visit the fields in that
 * same order.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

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
 * Extends SchemaTraverser so an instance can itself be handed to generic traversal code as a
 * struct node; schemaIsStruct answers true and schemaStructTrav supplies the access to each field.
 */
public class RSGrid extends SchemaTraverser implements ImmObject {
    /**
     * Points at the schema defined in MetaSchemaDocument; this class declares no schema of its
     * own.
     */
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGrid";
    /**
     * Seed for hashCode, and also the value stored in its place when the mixed hash comes out as
     * zero.
     */
    private static final int TYPE_HASH = -1868496601;
    /**
     * Cached hash; zero means not yet computed, which is why hashCode never stores zero.
     */
    private int hash = 0;

    /**
     * baseRef, hAlign, indent, margin, border and columns are never null once an instance exists,
     * because create, the setters and Constr all check them first; the four header and footer
     * fields may be null to mean absent.
     */
    private final IterRef baseRef;
    private final RSHAlign hAlign;
    private final Length indent;
    private final RSMargin margin;
    private final boolean avoidBreakingRows;
    private final RSGridBorder border;
    private final RSGridColumns columns;
    private final RSGridHeader normalHeader;
    private final RSGridHeader normalFooter;
    private final RSGridPageHeader pageHeader;
    private final RSGridPageHeader pageFooter;
    private final boolean addBorderThickness;

    /**
     * Stores its arguments without checks; every caller in this class runs the null checks before
     * reaching it.
     */
    private RSGrid(IterRef baseRef, RSHAlign hAlign, Length indent, RSMargin margin, boolean avoidBreakingRows, RSGridBorder border, RSGridColumns columns, RSGridHeader normalHeader, RSGridHeader normalFooter, RSGridPageHeader pageHeader, RSGridPageHeader pageFooter, boolean addBorderThickness) {
        this.baseRef = baseRef;
        this.hAlign = hAlign;
        this.indent = indent;
        this.margin = margin;
        this.avoidBreakingRows = avoidBreakingRows;
        this.border = border;
        this.columns = columns;
        this.normalHeader = normalHeader;
        this.normalFooter = normalFooter;
        this.pageHeader = pageHeader;
        this.pageFooter = pageFooter;
        this.addBorderThickness = addBorderThickness;
    }

    /**
     * Puts each of the six required reference fields through SchemaException.ensure before the
     * instance is built. The four OrNull arguments are passed through unchecked, so null marks an
     * absent header or footer.
     */
    public static RSGrid create(IterRef baseRef, RSHAlign hAlign, Length indent, RSMargin margin, boolean avoidBreakingRows, RSGridBorder border, RSGridColumns columns, RSGridHeader normalHeaderOrNull, RSGridHeader normalFooterOrNull, RSGridPageHeader pageHeaderOrNull, RSGridPageHeader pageFooterOrNull, boolean addBorderThickness) {
        SchemaException.ensure(baseRef != null);
        SchemaException.ensure(hAlign != null);
        SchemaException.ensure(indent != null);
        SchemaException.ensure(margin != null);
        SchemaException.ensure(true);
        SchemaException.ensure(border != null);
        SchemaException.ensure(columns != null);
        SchemaException.ensure(true);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeaderOrNull, normalFooterOrNull, pageHeaderOrNull, pageFooterOrNull, addBorderThickness);
    }

    public IterRef getBaseRef() {
        return baseRef;
    }

    public RSHAlign getHAlign() {
        return hAlign;
    }

    public Length getIndent() {
        return indent;
    }

    public RSMargin getMargin() {
        return margin;
    }

    public boolean getAvoidBreakingRows() {
        return avoidBreakingRows;
    }

    public RSGridBorder getBorder() {
        return border;
    }

    public RSGridColumns getColumns() {
        return columns;
    }

    /**
     * Returns null when the grid has no normal header; the other three tryGet accessors below
     * behave the same way for their fields.
     */
    public RSGridHeader tryGetNormalHeader() {
        return normalHeader;
    }

    public RSGridHeader tryGetNormalFooter() {
        return normalFooter;
    }

    public RSGridPageHeader tryGetPageHeader() {
        return pageHeader;
    }

    public RSGridPageHeader tryGetPageFooter() {
        return pageFooter;
    }

    public boolean getAddBorderThickness() {
        return addBorderThickness;
    }

    /**
     * Returns a new grid with only baseRef replaced and leaves this one unchanged; it repeats the
     * non-null check from create because it calls the private constructor directly.
     */
    public RSGrid setBaseRef(IterRef baseRef) {
        SchemaException.ensure(baseRef != null);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setHAlign(RSHAlign hAlign) {
        SchemaException.ensure(hAlign != null);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setIndent(Length indent) {
        SchemaException.ensure(indent != null);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setMargin(RSMargin margin) {
        SchemaException.ensure(margin != null);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setAvoidBreakingRows(boolean avoidBreakingRows) {
        SchemaException.ensure(true);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setBorder(RSGridBorder border) {
        SchemaException.ensure(border != null);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setColumns(RSGridColumns columns) {
        SchemaException.ensure(columns != null);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    /**
     * Accepts null to remove the normal header, so unlike the setters for required fields it runs
     * no check; the same holds for the other three header and footer setters.
     */
    public RSGrid setNormalHeader(RSGridHeader normalHeaderOrNull) {
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeaderOrNull, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setNormalFooter(RSGridHeader normalFooterOrNull) {
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooterOrNull, pageHeader, pageFooter, addBorderThickness);
    }

    public RSGrid setPageHeader(RSGridPageHeader pageHeaderOrNull) {
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeaderOrNull, pageFooter, addBorderThickness);
    }

    public RSGrid setPageFooter(RSGridPageHeader pageFooterOrNull) {
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooterOrNull, addBorderThickness);
    }

    /**
     * Like every setter, builds a new instance from all current fields, so a chain of setters
     * allocates one grid per call.
     */
    public RSGrid setAddBorderThickness(boolean addBorderThickness) {
        SchemaException.ensure(true);
        return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeader, normalFooter, pageHeader, pageFooter, addBorderThickness);
    }

    /**
     * Delegates to eq after the instanceof test, which also turns a null argument into false.
     */
    public boolean equals(Object obj) {
        return obj instanceof RSGrid && eq((RSGrid)obj);
    }

    /**
     * Short-circuits on identity, then compares the fields in declaration order and stops at the
     * first mismatch.
     */
    public boolean eq(RSGrid obj) {
        if (obj == null) {
            return false;
        } else  if (this == obj){
            return true;
        } else {
            return eqBaseRef(this, obj) &&
            eqHAlign(this, obj) &&
            eqIndent(this, obj) &&
            eqMargin(this, obj) &&
            eqAvoidBreakingRows(this, obj) &&
            eqBorder(this, obj) &&
            eqColumns(this, obj) &&
            eqNormalHeader(this, obj) &&
            eqNormalFooter(this, obj) &&
            eqPageHeader(this, obj) &&
            eqPageFooter(this, obj) &&
            eqAddBorderThickness(this, obj)
            ;
        }
    }

    /**
     * Null-tolerant comparison shared by the reference-typed helpers: two nulls are equal, a
     * single null is not, and otherwise the field type's own eq decides.
     */
    private static boolean eqBaseRef(RSGrid o1, RSGrid o2){
       IterRef f1 = o1.getBaseRef();
       IterRef f2 = o2.getBaseRef();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHAlign(RSGrid o1, RSGrid o2){
       RSHAlign f1 = o1.getHAlign();
       RSHAlign f2 = o2.getHAlign();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIndent(RSGrid o1, RSGrid o2){
       Length f1 = o1.getIndent();
       Length f2 = o2.getIndent();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqMargin(RSGrid o1, RSGrid o2){
       RSMargin f1 = o1.getMargin();
       RSMargin f2 = o2.getMargin();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Primitive booleans compare directly with ==, with no null case to handle.
     */
    private static boolean eqAvoidBreakingRows(RSGrid o1, RSGrid o2){
       boolean f1 = o1.getAvoidBreakingRows();
       boolean f2 = o2.getAvoidBreakingRows();
       return f1 == f2;
    }

    private static boolean eqBorder(RSGrid o1, RSGrid o2){
       RSGridBorder f1 = o1.getBorder();
       RSGridBorder f2 = o2.getBorder();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqColumns(RSGrid o1, RSGrid o2){
       RSGridColumns f1 = o1.getColumns();
       RSGridColumns f2 = o2.getColumns();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Optional fields take the same path, so two grids that both lack a normal header count as
     * equal on that field.
     */
    private static boolean eqNormalHeader(RSGrid o1, RSGrid o2){
       RSGridHeader f1 = o1.tryGetNormalHeader();
       RSGridHeader f2 = o2.tryGetNormalHeader();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqNormalFooter(RSGrid o1, RSGrid o2){
       RSGridHeader f1 = o1.tryGetNormalFooter();
       RSGridHeader f2 = o2.tryGetNormalFooter();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqPageHeader(RSGrid o1, RSGrid o2){
       RSGridPageHeader f1 = o1.tryGetPageHeader();
       RSGridPageHeader f2 = o2.tryGetPageHeader();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqPageFooter(RSGrid o1, RSGrid o2){
       RSGridPageHeader f1 = o1.tryGetPageFooter();
       RSGridPageHeader f2 = o2.tryGetPageFooter();
       return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqAddBorderThickness(RSGrid o1, RSGrid o2){
       boolean f1 = o1.getAddBorderThickness();
       boolean f2 = o2.getAddBorderThickness();
       return f1 == f2;
    }

    /**
     * Builds a brace-delimited list of name=value pairs in field order; an absent header or footer
     * prints as null, as in ", normalHeader=null, ".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("baseRef=");
        out.append(getBaseRef());
        out.append(", ");
        out.append("hAlign=");
        out.append(getHAlign());
        out.append(", ");
        out.append("indent=");
        out.append(getIndent());
        out.append(", ");
        out.append("margin=");
        out.append(getMargin());
        out.append(", ");
        out.append("avoidBreakingRows=");
        out.append(getAvoidBreakingRows());
        out.append(", ");
        out.append("border=");
        out.append(getBorder());
        out.append(", ");
        out.append("columns=");
        out.append(getColumns());
        out.append(", ");
        out.append("normalHeader=");
        out.append(tryGetNormalHeader());
        out.append(", ");
        out.append("normalFooter=");
        out.append(tryGetNormalFooter());
        out.append(", ");
        out.append("pageHeader=");
        out.append(tryGetPageHeader());
        out.append(", ");
        out.append("pageFooter=");
        out.append(tryGetPageFooter());
        out.append(", ");
        out.append("addBorderThickness=");
        out.append(getAddBorderThickness());
        out.append("}");
        return out.toString();
    }

    /**
     * Computes the hash once and caches it, which holds because every field it reads is final.
     * Each field's hash is offset by its own constant and XORed in, so equal values in two fields
     * are less likely to cancel out. Booleans and absent optional fields contribute a fixed
     * constant instead of a field hash. The required fields are dereferenced without a null test,
     * relying on the checks in create.
     */
    public int hashCode() {
        if (hash == 0){
            // Starts from the type seed so that grids and other types with the same field hashes
            // still tend to differ.
            int h = TYPE_HASH;
            { /* baseRef */  h = h ^ (baseRef.hashCode() + 1558666418); }
            { /* hAlign */  h = h ^ (hAlign.hashCode() + 1716318413); }
            { /* indent */  h = h ^ (indent.hashCode() + 1786264060); }
            { /* margin */  h = h ^ (margin.hashCode() + 1889193726); }
            { /* avoidBreakingRows */  h = h ^ (avoidBreakingRows ? -799018559 : 799018558); }
            { /* border */  h = h ^ (border.hashCode() + 1587199356); }
            { /* columns */  h = h ^ (columns.hashCode()  - 1453950835); }
            { /* normalHeader */  h = h ^ (normalHeader == null ? 1388908452 : normalHeader.hashCode() + 1388908452); }
            { /* normalFooter */  h = h ^ (normalFooter == null ? 1341317810 : normalFooter.hashCode() + 1341317810); }
            { /* pageHeader */  h = h ^ (pageHeader == null ? -1136596148 : pageHeader.hashCode() - 1136596148); }
            { /* pageFooter */  h = h ^ (pageFooter == null ? -1184186790 : pageFooter.hashCode() - 1184186790); }
            { /* addBorderThickness */  h = h ^ (addBorderThickness ? -1606209769 : 1606209768); }
            // Zero is reserved as the not-yet-computed marker, so a mix that lands on zero is
            // stored as TYPE_HASH instead; without this the hash would be recomputed on every
            // call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * Defaults shared by isDefault and skipNextDefField: left alignment, a 0.0 pt indent, and a
     * margin of four 0.0 pt lengths.
     */
    private static final RSHAlign DEFAULT_HALIGN_VALUE = RSHAlign.createLeft();
    private static final Length DEFAULT_INDENT_VALUE = Length.create(0.0, "pt");
    private static final RSMargin DEFAULT_MARGIN_VALUE = RSMargin.create(Length.create(0.0, "pt"), Length.create(0.0, "pt"), Length.create(0.0, "pt"), Length.create(0.0, "pt"));
    /**
     * The two boolean defaults are also repeated as literals in isDefault and skipNextDefField, so
     * changing one here means changing those too.
     */
    private static final boolean DEFAULT_AVOIDBREAKINGROWS_VALUE = true;
    private static final boolean DEFAULT_ADDBORDERTHICKNESS_VALUE = false;

    /**
     * Marks this node as a struct so traversal code asks for schemaStructTrav rather than a simple
     * value.
     */
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Returns a fresh view over this grid whose field indexes 0 to 11 follow declaration order,
     * the same numbering Constr uses.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Reference fields are returned as they are, since their types are traversers
            // themselves; an absent header or footer comes back as null. Any index outside 0 to 11
            // reaches SchemaException.err and is thrown.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex){
                    case 0:
                    { /* baseRef */
                        return getBaseRef();
                    }
                    case 1:
                    { /* hAlign */
                        return getHAlign();
                    }
                    case 2:
                    { /* indent */
                        return getIndent();
                    }
                    case 3:
                    { /* margin */
                        return getMargin();
                    }
                    case 4:
                    { /* avoidBreakingRows */
                        // A primitive boolean has no traverser of its own, so a small anonymous
                        // one wraps it as a simple bool value.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getAvoidBreakingRows());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 5:
                    { /* border */
                        return getBorder();
                    }
                    case 6:
                    { /* columns */
                        return getColumns();
                    }
                    case 7:
                    { /* normalHeader */
                        return tryGetNormalHeader();
                    }
                    case 8:
                    { /* normalFooter */
                        return tryGetNormalFooter();
                    }
                    case 9:
                    { /* pageHeader */
                        return tryGetPageHeader();
                    }
                    case 10:
                    { /* pageFooter */
                        return tryGetPageFooter();
                    }
                    case 11:
                    { /* addBorderThickness */
                        // Same wrapping as for avoidBreakingRows, reading addBorderThickness each
                        // time schemaSimpleTrav is called.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getAddBorderThickness());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    default: throw SchemaException.err();
                }
            }
            // Reports true only for the five fields that have defaults (1, 2, 3, 4 and 11), and
            // only when the current value equals that default; every other index falls to the
            // default branch and reports false. For example, a grid whose indent eq's the 0.0 pt
            // default gives true for index 2.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex){
                    case 1:
                    { /* hAlign */
                        return DEFAULT_HALIGN_VALUE == null ? getHAlign() == null : (getHAlign() != null && DEFAULT_HALIGN_VALUE.eq(getHAlign()));
                    }
                    case 2:
                    { /* indent */
                        return DEFAULT_INDENT_VALUE == null ? getIndent() == null : (getIndent() != null && DEFAULT_INDENT_VALUE.eq(getIndent()));
                    }
                    case 3:
                    { /* margin */
                        return DEFAULT_MARGIN_VALUE == null ? getMargin() == null : (getMargin() != null && DEFAULT_MARGIN_VALUE.eq(getMargin()));
                    }
                    case 4:
                    { /* avoidBreakingRows */
                        // Compares with the literal true, matching
                        // DEFAULT_AVOIDBREAKINGROWS_VALUE.
                        return true == getAvoidBreakingRows();
                    }
                    case 11:
                    { /* addBorderThickness */
                        // Compares with the literal false, matching
                        // DEFAULT_ADDBORDERTHICKNESS_VALUE.
                        return false == getAddBorderThickness();
                    }
                    default: return false;
                }
            }
        };
    }

    /**
     * Collects one value per field while a schema reader walks the fields in index order, then
     * builds the grid through create. For each index from 0 to 11 the reader calls nextFieldConstr
     * or one of the skip methods, then done, then dispose. next counts the fields already started,
     * and each ConstrOrNull field holds the sub-constructor of a field in progress until
     * disposePrevious turns it into the matching Val field.
     */
    public static class Constr {
        /**
         * Index of the next field to start; after all twelve it equals 12, which done requires.
         */
        private int next = 0;
        /**
         * Set by done; dispose refuses to build until it is true, and done refuses a second call.
         */
        private boolean isDone = false;
        private IterRef.Constr baseRefConstrOrNull = null;
        private RSHAlign.Constr hAlignConstrOrNull = null;
        private Length.Constr indentConstrOrNull = null;
        private RSMargin.Constr marginConstrOrNull = null;
        private SimpleConstr avoidBreakingRowsConstrOrNull = null;
        private RSGridBorder.Constr borderConstrOrNull = null;
        private RSGridColumns.Constr columnsConstrOrNull = null;
        private RSGridHeader.Constr normalHeaderConstrOrNull = null;
        private RSGridHeader.Constr normalFooterConstrOrNull = null;
        private RSGridPageHeader.Constr pageHeaderConstrOrNull = null;
        private RSGridPageHeader.Constr pageFooterConstrOrNull = null;
        private SimpleConstr addBorderThicknessConstrOrNull = null;

        /**
         * Finished field values; header and footer values stay null when their fields are skipped,
         * and a field whose sub-constructor is still open has no value here yet.
         */
        private IterRef baseRefVal;
        private RSHAlign hAlignVal;
        private Length indentVal;
        private RSMargin marginVal;
        private boolean avoidBreakingRowsVal;
        private RSGridBorder borderVal;
        private RSGridColumns columnsVal;
        private RSGridHeader normalHeaderVal;
        private RSGridHeader normalFooterVal;
        private RSGridPageHeader pageHeaderVal;
        private RSGridPageHeader pageFooterVal;
        private boolean addBorderThicknessVal;

        /**
         * Private, so instances come only from RSGrid.constructor().
         */
        private Constr(){ }

        /**
         * Each call wraps this Constr in a new StructConstr, but every wrapper reads and writes
         * the fields above, so two wrappers from one Constr advance the same next counter and fill
         * the same values.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field at index next - 1, the one started by the previous call, by
                // disposing its sub-constructor into the value field and clearing it; index -1
                // means nothing has started yet. For fields that can be skipped the
                // sub-constructor is null when the skip path ran, so the null test keeps the value
                // the skip method assigned.
                private void disposePrevious() {
                    switch (next - 1){
                        case -1: /* no-op  */ break;
                        case 0:
                        { /* baseRef */
                            // baseRef, border and columns can't be skipped, since both skip
                            // methods throw on their indexes, so their sub-constructor was always
                            // created by nextFieldConstr; it is checked with errN and then
                            // disposed unconditionally.
                            SchemaException.errN(baseRefConstrOrNull);
                            baseRefVal = baseRefConstrOrNull.dispose();
                            baseRefConstrOrNull = null;
                            break;
                        }
                        case 1:
                        { /* hAlign */
                            if (hAlignConstrOrNull != null){
                                hAlignVal = hAlignConstrOrNull.dispose();
                                hAlignConstrOrNull = null;
                            }
                            break;
                        }
                        case 2:
                        { /* indent */
                            if (indentConstrOrNull != null){
                                indentVal = indentConstrOrNull.dispose();
                                indentConstrOrNull = null;
                            }
                            break;
                        }
                        case 3:
                        { /* margin */
                            if (marginConstrOrNull != null){
                                marginVal = marginConstrOrNull.dispose();
                                marginConstrOrNull = null;
                            }
                            break;
                        }
                        case 4:
                        { /* avoidBreakingRows */
                            if(avoidBreakingRowsConstrOrNull != null){
                                // The bool sub-constructor yields a simple value, which asBool
                                // converts into the primitive field.
                                avoidBreakingRowsVal = avoidBreakingRowsConstrOrNull.dispose().asBool();
                                avoidBreakingRowsConstrOrNull = null;
                            }
                            break;
                        }
                        case 5:
                        { /* border */
                            SchemaException.errN(borderConstrOrNull);
                            borderVal = borderConstrOrNull.dispose();
                            borderConstrOrNull = null;
                            break;
                        }
                        case 6:
                        { /* columns */
                            SchemaException.errN(columnsConstrOrNull);
                            columnsVal = columnsConstrOrNull.dispose();
                            columnsConstrOrNull = null;
                            break;
                        }
                        case 7:
                        { /* normalHeader */
                            if (normalHeaderConstrOrNull != null){
                                normalHeaderVal = normalHeaderConstrOrNull.dispose();
                                normalHeaderConstrOrNull = null;
                            }
                            break;
                        }
                        case 8:
                        { /* normalFooter */
                            if (normalFooterConstrOrNull != null){
                                normalFooterVal = normalFooterConstrOrNull.dispose();
                                normalFooterConstrOrNull = null;
                            }
                            break;
                        }
                        case 9:
                        { /* pageHeader */
                            if (pageHeaderConstrOrNull != null){
                                pageHeaderVal = pageHeaderConstrOrNull.dispose();
                                pageHeaderConstrOrNull = null;
                            }
                            break;
                        }
                        case 10:
                        { /* pageFooter */
                            if (pageFooterConstrOrNull != null){
                                pageFooterVal = pageFooterConstrOrNull.dispose();
                                pageFooterConstrOrNull = null;
                            }
                            break;
                        }
                        case 11:
                        { /* addBorderThickness */
                            if(addBorderThicknessConstrOrNull != null){
                                addBorderThicknessVal = addBorderThicknessConstrOrNull.dispose().asBool();
                                addBorderThicknessConstrOrNull = null;
                            }
                            break;
                        }
                        // Reached when next - 1 is past 11, that is, on a call made after all
                        // twelve fields were started.
                        default: throw SchemaException.err();
                    }
                }

                // Finishes the previous field, then creates and returns the sub-constructor for
                // field next and advances next. The caller must fill the returned constructor
                // before its next call on this object, because that call disposes it. On a fresh
                // Constr, for example, the first call disposes nothing (case -1), creates an
                // IterRef constructor and leaves next at 1.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++){
                        case 0:
                        { /* baseRef */
                            baseRefConstrOrNull = IterRef.constructor();
                            return baseRefConstrOrNull.asUntyped();
                        }
                        case 1:
                        { /* hAlign */
                            hAlignConstrOrNull = RSHAlign.constructor();
                            return hAlignConstrOrNull.asUntyped();
                        }
                        case 2:
                        { /* indent */
                            indentConstrOrNull = Length.constructor();
                            return indentConstrOrNull.asUntyped();
                        }
                        case 3:
                        { /* margin */
                            marginConstrOrNull = RSMargin.constructor();
                            return marginConstrOrNull.asUntyped();
                        }
                        case 4:
                        { /* avoidBreakingRows */
                            // Boolean fields use a SimpleConstr, which is returned without
                            // asUntyped because its type already serves as the UntypedConstr
                            // result.
                            avoidBreakingRowsConstrOrNull = SimpleConstr.create();
                            return avoidBreakingRowsConstrOrNull;
                        }
                        case 5:
                        { /* border */
                            borderConstrOrNull = RSGridBorder.constructor();
                            return borderConstrOrNull.asUntyped();
                        }
                        case 6:
                        { /* columns */
                            columnsConstrOrNull = RSGridColumns.constructor();
                            return columnsConstrOrNull.asUntyped();
                        }
                        case 7:
                        { /* normalHeader */
                            normalHeaderConstrOrNull = RSGridHeader.constructor();
                            return normalHeaderConstrOrNull.asUntyped();
                        }
                        case 8:
                        { /* normalFooter */
                            normalFooterConstrOrNull = RSGridHeader.constructor();
                            return normalFooterConstrOrNull.asUntyped();
                        }
                        case 9:
                        { /* pageHeader */
                            pageHeaderConstrOrNull = RSGridPageHeader.constructor();
                            return pageHeaderConstrOrNull.asUntyped();
                        }
                        case 10:
                        { /* pageFooter */
                            pageFooterConstrOrNull = RSGridPageHeader.constructor();
                            return pageFooterConstrOrNull.asUntyped();
                        }
                        case 11:
                        { /* addBorderThickness */
                            addBorderThicknessConstrOrNull = SimpleConstr.create();
                            return addBorderThicknessConstrOrNull;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Marks the next field as absent. Only the header and footer indexes 7 to 10 are
                // accepted; any other index throws after next has already advanced.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++){
                        case 7:
                        { /* normalHeader */
                            normalHeaderVal = null;
                            break;
                        }
                        case 8:
                        { /* normalFooter */
                            normalFooterVal = null;
                            break;
                        }
                        case 9:
                        { /* pageHeader */
                            pageHeaderVal = null;
                            break;
                        }
                        case 10:
                        { /* pageFooter */
                            pageFooterVal = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Fills the next field with its default instead of reading it; only indexes 1, 2,
                // 3, 4 and 11 have defaults, so skipping any other field throws. For example,
                // after baseRef was started, this call disposes baseRef, sets hAlignVal to left
                // alignment and leaves next at 2.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++){
                        case 1:
                        { /* hAlign */
                            hAlignVal = DEFAULT_HALIGN_VALUE;
                            break;
                        }
                        case 2:
                        { /* indent */
                            indentVal = DEFAULT_INDENT_VALUE;
                            break;
                        }
                        case 3:
                        { /* margin */
                            marginVal = DEFAULT_MARGIN_VALUE;
                            break;
                        }
                        case 4:
                        { /* avoidBreakingRows */
                            avoidBreakingRowsVal = true;
                            break;
                        }
                        case 11:
                        { /* addBorderThickness */
                            addBorderThicknessVal = false;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Requires all twelve fields to have been started or skipped and done not yet
                // called, then finishes field 11 so its value is in place before dispose.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 12);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Builds the grid only after done, handing the collected values to create, which applies
         * the same required-field checks as a direct call.
         */
        public RSGrid dispose() {
            SchemaException.ensure(isDone);
            return RSGrid.create(baseRefVal, hAlignVal, indentVal, marginVal, avoidBreakingRowsVal, borderVal, columnsVal, normalHeaderVal, normalFooterVal, pageHeaderVal, pageFooterVal, addBorderThicknessVal);
        }
    }

    /**
     * Returns a new, empty Constr with next at 0; each grid being read needs its own, since a
     * Constr only counts forward.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
