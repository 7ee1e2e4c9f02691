/*
 * Represents the operator of a binary query expression as an immutable tagged value: an int
 * variant tag plus an optional payload, which is a CmpExprKind for cmp and a DatePart for dateDiff
 * and dateAdd. The static create methods are the only way to build one, and the is/as accessors
 * read it back. Equality, hashing and toString all dispatch on the tag. schemaVariantTrav exposes
 * the same tag and payload to generic schema traversal by variant name. The nested Constr rebuilds
 * a value from those same names: first choose one variant, then call done, then call dispose.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
    An ODL-generated object.
*/
public class BinaryExprKind extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public final static String TYPE_NAME = "BinaryExprKind";

    /**
     * Mixed into hashCode in place of a payload hash when the variant carries no value, and used
     * as the fallback when the computed hash is zero.
     */
    private final static int TYPE_HASH = 907743850;
    /**
     * Lazily cached hash. Zero means "not computed yet", which is why hashCode never stores zero.
     */
    private int hash = 0;

    // Variant tags
    private final static int BinaryExprKind_Add = 0;
    private final static int BinaryExprKind_Sub = 1;
    private final static int BinaryExprKind_Mul = 2;
    private final static int BinaryExprKind_Div = 3;
    private final static int BinaryExprKind_And = 4;
    private final static int BinaryExprKind_Or = 5;
    private final static int BinaryExprKind_Nvl = 6;
    private final static int BinaryExprKind_Cmp = 7;
    private final static int BinaryExprKind_StrPrefix = 8;
    private final static int BinaryExprKind_StrSuffix = 9;
    private final static int BinaryExprKind_StrPos = 10;
    private final static int BinaryExprKind_DateDiff = 11;
    private final static int BinaryExprKind_DateAdd = 12;

    /**
     * Shared instances exist only for the ten variants without payload. Cmp, DateDiff and DateAdd
     * get a fresh object on every create call because each carries its own value.
     */
    private final static BinaryExprKind CONST_ADD =        new BinaryExprKind(BinaryExprKind_Add);
    private final static BinaryExprKind CONST_SUB =        new BinaryExprKind(BinaryExprKind_Sub);
    private final static BinaryExprKind CONST_MUL =        new BinaryExprKind(BinaryExprKind_Mul);
    private final static BinaryExprKind CONST_DIV =        new BinaryExprKind(BinaryExprKind_Div);
    private final static BinaryExprKind CONST_AND =        new BinaryExprKind(BinaryExprKind_And);
    private final static BinaryExprKind CONST_OR =         new BinaryExprKind(BinaryExprKind_Or);
    private final static BinaryExprKind CONST_NVL =        new BinaryExprKind(BinaryExprKind_Nvl);
    private final static BinaryExprKind CONST_STRPREFIX =  new BinaryExprKind(BinaryExprKind_StrPrefix);
    private final static BinaryExprKind CONST_STRSUFFIX =  new BinaryExprKind(BinaryExprKind_StrSuffix);
    private final static BinaryExprKind CONST_STRPOS =     new BinaryExprKind(BinaryExprKind_StrPos);

    /**
     * Invariant: value is null exactly for the payload-less tags and non-null for tags 7, 11 and
     * 12, because each constructor is reached only through the matching create method.
     */
    private final int variant;
    private final Object value;

    private BinaryExprKind(final int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Payload constructor. A null value fails here, so createCmp(null), createDateDiff(null) and
     * createDateAdd(null) all throw instead of building a variant without its payload.
     */
    private BinaryExprKind(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Returns the shared constant, so two adds are usually the same object. eq still compares by
     * tag, so identity is not required for equality.
     */
    public static BinaryExprKind createAdd() {
        return CONST_ADD;
    }

    public static BinaryExprKind createSub() {
        return CONST_SUB;
    }

    public static BinaryExprKind createMul() {
        return CONST_MUL;
    }

    public static BinaryExprKind createDiv() {
        return CONST_DIV;
    }

    public static BinaryExprKind createAnd() {
        return CONST_AND;
    }

    public static BinaryExprKind createOr() {
        return CONST_OR;
    }

    public static BinaryExprKind createNvl() {
        return CONST_NVL;
    }

    /**
     * The only way to build a cmp variant, and the comparison kind is stored as its payload.
     */
    public static BinaryExprKind createCmp(final CmpExprKind cmp) {
        return new BinaryExprKind(BinaryExprKind_Cmp, cmp);
    }

    public static BinaryExprKind createStrPrefix() {
        return CONST_STRPREFIX;
    }

    public static BinaryExprKind createStrSuffix() {
        return CONST_STRSUFFIX;
    }

    public static BinaryExprKind createStrPos() {
        return CONST_STRPOS;
    }

    /**
     * dateDiff and dateAdd both carry a DatePart but use distinct tags, so they never compare
     * equal even with the same part.
     */
    public static BinaryExprKind createDateDiff(final DatePart kind) {
        return new BinaryExprKind(BinaryExprKind_DateDiff, kind);
    }

    public static BinaryExprKind createDateAdd(final DatePart kind) {
        return new BinaryExprKind(BinaryExprKind_DateAdd, kind);
    }

    public boolean isAdd() {
        return this.variant == BinaryExprKind_Add;
    }

    public boolean isSub() {
        return this.variant == BinaryExprKind_Sub;
    }

    public boolean isMul() {
        return this.variant == BinaryExprKind_Mul;
    }

    public boolean isDiv() {
        return this.variant == BinaryExprKind_Div;
    }

    public boolean isAnd() {
        return this.variant == BinaryExprKind_And;
    }

    public boolean isOr() {
        return this.variant == BinaryExprKind_Or;
    }

    public boolean isNvl() {
        return this.variant == BinaryExprKind_Nvl;
    }

    public boolean isCmp() {
        return this.variant == BinaryExprKind_Cmp;
    }

    /**
     * Throws through SchemaException.ensure when called on any other variant, so callers must test
     * isCmp first.
     */
    public CmpExprKind asCmp() {
        SchemaException.ensure(isCmp());
        return (CmpExprKind) this.value;
    }

    public boolean isStrPrefix() {
        return this.variant == BinaryExprKind_StrPrefix;
    }

    public boolean isStrSuffix() {
        return this.variant == BinaryExprKind_StrSuffix;
    }

    public boolean isStrPos() {
        return this.variant == BinaryExprKind_StrPos;
    }

    public boolean isDateDiff() {
        return this.variant == BinaryExprKind_DateDiff;
    }

    public DatePart asDateDiff() {
        SchemaException.ensure(isDateDiff());
        return (DatePart) this.value;
    }

    public boolean isDateAdd() {
        return this.variant == BinaryExprKind_DateAdd;
    }

    public DatePart asDateAdd() {
        SchemaException.ensure(isDateAdd());
        return (DatePart) this.value;
    }

    /**
     * Accepts every known tag and throws Err.errM only if none of the thirteen tests holds.
     */
    public void match() {
        if(isAdd()
            || isSub()
            || isMul()
            || isDiv()
            || isAnd()
            || isOr()
            || isNvl()
            || isCmp()
            || isStrPrefix()
            || isStrSuffix()
            || isStrPos()
            || isDateDiff()
            || isDateAdd())
        { }
        else {
            throw Err.errM(this);
        }
    }

   /**
    * Like match, but for payload variants it also reads the payload through its as-accessor, which
    * re-checks the tag.
    */
   public void matchUnpack() {
        if(isAdd()
            || isSub()
            || isMul()
            || isDiv()
            || isAnd()
            || isOr()
            || isNvl()) { }
        else if(isCmp()) { CmpExprKind v = this.asCmp(); }
        else if(isStrPrefix()
            || isStrSuffix()
            || isStrPos()) { }
        else if(isDateDiff()) { DatePart v = this.asDateDiff(); }
        else if(isDateAdd()) { DatePart v = this.asDateAdd(); }
        else {
            throw Err.errM(this);
        }
    }

    /**
     * Payload-less variants print a bare name. Payload variants print name(payload), for example
     * createDateAdd(p) gives "dateAdd(" + p + ")". The names match getVariantName and the strings
     * accepted by Constr.
     */
    public String toString() {
        if(isAdd()) {
            return "add";
        }
        if(isSub()) {
            return "sub";
        }
        if(isMul()) {
            return "mul";
        }
        if(isDiv()) {
            return "div";
        }
        if(isAnd()) {
            return "and";
        }
        if(isOr()) {
            return "or";
        }
        if(isNvl()) {
            return "nvl";
        }
        if(isCmp()) {
            return new StringBuffer().append("cmp(").append(this.asCmp()).append(")").toString();
        }
        if(isStrPrefix()) {
            return "strPrefix";
        }
        if(isStrSuffix()) {
            return "strSuffix";
        }
        if(isStrPos()) {
            return "strPos";
        }
        if(isDateDiff()) {
            return new StringBuffer().append("dateDiff(").append(this.asDateDiff()).append(")").toString();
        }
        if(isDateAdd()) {
            return new StringBuffer().append("dateAdd(").append(this.asDateAdd()).append(")").toString();
        }
        throw SchemaException.err();
    }

    /**
     * Equal when the tags match and the payloads are either both null or equal by equals(). For
     * example, createAdd() against createSub() fails on tag 0 against 1 before any payload is
     * looked at.
     */
    public boolean eq(final BinaryExprKind obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        return this.variant == obj.variant
            && (this.value == null
                ? obj.value == null
                : (obj.value != null && this.value.equals(obj.value)));
    }

    public boolean equals(final Object obj) {
        return obj instanceof BinaryExprKind && eq((BinaryExprKind) obj);
    }

    /**
     * Computed once and cached in hash.
     */
    public int hashCode() {
        if(this.hash == 0) {
            // The tag is spread by a quadratic. Add, with tag 0, gives 1601 and is then XORed with
            // TYPE_HASH. Cmp, with tag 7, gives 7*(7-79)+1601 = 1097, which is then XORed with the
            // CmpExprKind's hash.
            int h = this.variant * (this.variant-79) + 1601;
            if(this.value != null) {
                h = h ^ this.value.hashCode();
            }
            else {
                h = h ^ TYPE_HASH;
            }
            // A zero result is replaced by TYPE_HASH so the cache test above does not recompute it
            // each time.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Generic view for schema walkers. tryGetValue yields the payload as a SchemaTraverser, or
     * null for variants without one, and getVariantName yields the same names Constr accepts.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if(isAdd()) { return null; }
                if(isSub()) { return null; }
                if(isMul()) { return null; }
                if(isDiv()) { return null; }
                if(isAnd()) { return null; }
                if(isOr()) { return null; }
                if(isNvl()) { return null; }
                if(isCmp()) { return asCmp(); }
                if(isStrPrefix()) { return null; }
                if(isStrSuffix()) { return null; }
                if(isStrPos()) { return null; }
                if(isDateDiff()) { return asDateDiff(); }
                if(isDateAdd()) { return asDateAdd(); }
                throw SchemaException.err();
            }
            public String getVariantName() {
                if(isAdd()) { return "add"; }
                if(isSub()) { return "sub"; }
                if(isMul()) { return "mul"; }
                if(isDiv()) { return "div"; }
                if(isAnd()) { return "and"; }
                if(isOr()) { return "or"; }
                if(isNvl()) { return "nvl"; }
                if(isCmp()) { return "cmp"; }
                if(isStrPrefix()) { return "strPrefix"; }
                if(isStrSuffix()) { return "strSuffix"; }
                if(isStrPos()) { return "strPos"; }
                if(isDateDiff()) { return "dateDiff"; }
                if(isDateAdd()) { return "dateAdd"; }
                throw SchemaException.err();
            }
        };
    }

    /**
     * Incremental builder driven through asUntyped. Exactly one variant is chosen, either
     * typedVariantConstr for a variant with payload or untypedVariantConstr for one without. Then
     * done assembles the result, and dispose returns it.
     */
    public static class Constr {

        /**
         * Sub-builders for payloads. Only the one matching chosen is ever set, and done reads it.
         */
        private CmpExprKind.Constr cmpConstr = null;
        private DatePart.Constr dateDiffConstr = null;
        private DatePart.Constr dateAddConstr = null;

        /**
         * -1 means no variant chosen yet. Both choosing methods require this, so a second choice
         * throws.
         */
        private int chosen = -1;
        private BinaryExprKind resultOrNull = null;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // For variants with payload: records the tag, creates the payload's own builder,
                // and returns it so the caller fills the payload before calling done. Names other
                // than cmp, dateDiff or dateAdd throw.
                public UntypedConstr typedVariantConstr(String variant) {
                    SchemaException.ensure(chosen == -1);
                    if(variant.equals("cmp")) {
                        Constr.this.chosen = BinaryExprKind_Cmp;
                        Constr.this.cmpConstr = CmpExprKind.constructor();
                        return Constr.this.cmpConstr.asUntyped();
                    }
                    if(variant.equals("dateDiff")) {
                        Constr.this.chosen = BinaryExprKind_DateDiff;
                        Constr.this.dateDiffConstr = DatePart.constructor();
                        return Constr.this.dateDiffConstr.asUntyped();
                    }
                    if(variant.equals("dateAdd")) {
                        Constr.this.chosen = BinaryExprKind_DateAdd;
                        Constr.this.dateAddConstr = DatePart.constructor();
                        return Constr.this.dateAddConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }

                // For variants without payload: records the tag only, and throws on any other
                // name, including payload names such as "cmp".
                public void untypedVariantConstr(String variant) {
                    SchemaException.ensure(chosen == -1);
                    if(variant.equals("add")) {
                        Constr.this.chosen = BinaryExprKind_Add;
                    }
                    else if(variant.equals("sub")) {
                        Constr.this.chosen = BinaryExprKind_Sub;
                    }
                    else if(variant.equals("mul")) {
                        Constr.this.chosen = BinaryExprKind_Mul;
                    }
                    else if(variant.equals("div")) {
                        Constr.this.chosen = BinaryExprKind_Div;
                    }
                    else if(variant.equals("and")) {
                        Constr.this.chosen = BinaryExprKind_And;
                    }
                    else if(variant.equals("or")) {
                        Constr.this.chosen = BinaryExprKind_Or;
                    }
                    else if(variant.equals("nvl")) {
                        Constr.this.chosen = BinaryExprKind_Nvl;
                    }
                    else if(variant.equals("strPrefix")) {
                        Constr.this.chosen = BinaryExprKind_StrPrefix;
                    }
                    else if(variant.equals("strSuffix")) {
                        Constr.this.chosen = BinaryExprKind_StrSuffix;
                    }
                    else if(variant.equals("strPos")) {
                        Constr.this.chosen = BinaryExprKind_StrPos;
                    }
                    else throw SchemaException.err();
                }

                // Requires no result yet, so a second done throws. If nothing was chosen, chosen
                // is still -1 and the default branch throws. Payload variants take their value
                // from the sub-builder's dispose, so that payload must have been completed first.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch(Constr.this.chosen) {
                        case BinaryExprKind_Add: {
                            Constr.this.resultOrNull = BinaryExprKind.createAdd();
                            break;
                        }
                        case BinaryExprKind_Sub: {
                            Constr.this.resultOrNull = BinaryExprKind.createSub();
                            break;
                        }
                        case BinaryExprKind_Mul: {
                            Constr.this.resultOrNull = BinaryExprKind.createMul();
                            break;
                        }
                        case BinaryExprKind_Div: {
                            Constr.this.resultOrNull = BinaryExprKind.createDiv();
                            break;
                        }
                        case BinaryExprKind_And: {
                            Constr.this.resultOrNull = BinaryExprKind.createAnd();
                            break;
                        }
                        case BinaryExprKind_Or: {
                            Constr.this.resultOrNull = BinaryExprKind.createOr();
                            break;
                        }
                        case BinaryExprKind_Nvl: {
                            Constr.this.resultOrNull = BinaryExprKind.createNvl();
                            break;
                        }
                        case BinaryExprKind_Cmp: {
                            Constr.this.resultOrNull =
                                BinaryExprKind.createCmp(Constr.this.cmpConstr.dispose());
                            break;
                        }
                        case BinaryExprKind_StrPrefix: {
                            Constr.this.resultOrNull = BinaryExprKind.createStrPrefix();
                            break;
                        }
                        case BinaryExprKind_StrSuffix: {
                            Constr.this.resultOrNull = BinaryExprKind.createStrSuffix();
                            break;
                        }
                        case BinaryExprKind_StrPos: {
                            Constr.this.resultOrNull = BinaryExprKind.createStrPos();
                            break;
                        }
                        case BinaryExprKind_DateDiff: {
                            Constr.this.resultOrNull =
                                BinaryExprKind.createDateDiff(Constr.this.dateDiffConstr.dispose());
                            break;
                        }
                        case BinaryExprKind_DateAdd: {
                            Constr.this.resultOrNull =
                                BinaryExprKind.createDateAdd(Constr.this.dateAddConstr.dispose());
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Hands back the result built by done, after first passing it through
         * SchemaException.errN.
         */
        public BinaryExprKind dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    /**
     * Each call returns a new builder with no variant chosen.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
