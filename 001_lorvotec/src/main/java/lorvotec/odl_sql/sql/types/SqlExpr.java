/*
 * Represents one SQL expression node as a tagged union. An integer variant from 0 to 15 selects
 * the kind, and a single value field holds that kind's payload, such as a constant, a column
 * reference, a parameter name, a nested expression for PRIOR, or a path expression. Nodes are
 * built with the create* factories, or with mk* helpers that first build the payload and then wrap
 * it. They are read back by testing is* and then calling the matching as*, which fails if the tag
 * differs. Trees form by nesting SqlExpr inside payloads, and equality and hashing combine the tag
 * with the payload's own equals and hashCode.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Тип, представляющий выражения в SQL, например "1 + trunc(2) * my_table.col".
 * Пока не их тип и не имя алиаса, которое им присвоено.
 * Пример представления SQL-выражения для "1 + trunc(2) * my_table.col":
 *
 * mkBinaryExpr(createConstant(1), mkBinaryExpr(mkScalarFunc(trunc, list(createConstant(2))), mkColumn("col", "my_table"), mul), add);

 */
public class SqlExpr implements ImmObject {
    /**
     * Mixed into the hash when the payload is null, and used as the hash if the mix gives zero.
     */
    private static final int TYPE_HASH = -309596989;

    private int hash = 0;

    /**
     * Tag picking the payload kind; each create* factory fixes its number, for example 0 for
     * constant, 2 for parameter, 12 for keyword and 14 for level.
     */
    private final int variant;

    /**
     * Payload that the as* accessor of the matching variant casts back; null only for the level
     * node.
     */
    private final Object value;

    /**
     * Shared LEVEL node: it has no payload, so one instance serves every createLevel call.
     */
    private static final SqlExpr CONST_LEVEL = new SqlExpr(14);

    /**
     * Only constructor that allows a missing payload; CONST_LEVEL is its only caller.
     */
    private SqlExpr(final int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejects null, so every variant except level carries a payload.
     */
    private SqlExpr(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static SqlExpr createConstant(SqlConstant value) { return new SqlExpr(0, value); }

    public static SqlExpr createColumn(ColumnExpr value) { return new SqlExpr(1, value); }

    /**
     * Parameter and keyword both carry a plain String; only the variant keeps createParam("x") and
     * createKeyword("x") apart.
     */
    public static SqlExpr createParam(String value) { return new SqlExpr(2, value); }

    public static SqlExpr createScalarFunc(ScalarFunction value) { return new SqlExpr(3, value); }

    public static SqlExpr createCast(CastExpr value) { return new SqlExpr(4, value); }

    public static SqlExpr createConvert(ConvertExpr value) { return new SqlExpr(5, value); }

    public static SqlExpr createScalarSubquery(ScalarQuery value) { return new SqlExpr(6, value); }

    public static SqlExpr createUnaryExpr(SqlUnaryOpExpr value) { return new SqlExpr(7, value); }

    public static SqlExpr createBinaryExpr(SqlBinaryOpExpr value) { return new SqlExpr(8, value); }

    public static SqlExpr createPredicate(Predicate value) { return new SqlExpr(9, value); }

    public static SqlExpr createCaseSimple(CaseSimpleExpr value) { return new SqlExpr(10, value); }

    public static SqlExpr createCaseSearched(CaseSearchedExpr value) { return new SqlExpr(11, value); }

    public static SqlExpr createKeyword(String value) { return new SqlExpr(12, value); }

    /**
     * Wraps another SqlExpr, so PRIOR nodes nest expressions recursively.
     */
    public static SqlExpr createPrior(SqlExpr value) { return new SqlExpr(13, value); }

    public static SqlExpr createLevel() { return CONST_LEVEL; }

    public static SqlExpr createPath(SqlPathExpr value) { return new SqlExpr(15, value); }

    /**
     * Each mk* helper builds the payload through that type's own create method, so the payload's
     * checks run before the wrapper is made.
     */
    public static SqlExpr mkColumn(String name, String tableAliasOrNull) {
        return SqlExpr.createColumn(ColumnExpr.create(name, tableAliasOrNull));
    }

    public static SqlExpr mkScalarFunc(String name, SqlExprs args) {
        return SqlExpr.createScalarFunc(ScalarFunction.create(name, args));
    }

    public static SqlExpr mkCast(SqlExpr expr, String dataType) {
        return SqlExpr.createCast(CastExpr.create(expr, dataType));
    }

    public static SqlExpr mkConvert(SqlExpr expr, String dataType, String extraParam) {
        return SqlExpr.createConvert(ConvertExpr.create(expr, dataType, extraParam));
    }

    public static SqlExpr mkScalarSubquery(QueryExpr queryExpr ) {
        return SqlExpr.createScalarSubquery(ScalarQuery.create(queryExpr));
    }

    public static SqlExpr mkUnaryExpr(SqlExpr expr, SqlUnaryOp op) {
        return SqlExpr.createUnaryExpr(SqlUnaryOpExpr.create(expr, op));
    }

    public static SqlExpr mkBinaryExpr(SqlExpr expr1, SqlExpr expr2, SqlBinaryOp op) {
        return SqlExpr.createBinaryExpr(SqlBinaryOpExpr.create(expr1, expr2, op));
    }

    public static SqlExpr mkCaseSimple(SqlExpr input, CaseSimpleRules rules, SqlExpr elseResultOrNull) {
        return SqlExpr.createCaseSimple(CaseSimpleExpr.create(input, rules, elseResultOrNull));
    }

    public static SqlExpr mkCaseSearched(CaseSearchedRules rules, SqlExpr elseResultOrNull) {
        return SqlExpr.createCaseSearched(CaseSearchedExpr.create(rules, elseResultOrNull));
    }

    public static SqlExpr mkPath(SqlExpr expr, String sep) {
        return SqlExpr.createPath(SqlPathExpr.create(expr, sep));
    }

    public boolean isConstant() { return this.variant == 0; }

    /**
     * Each as* checks the tag first, so asConstant on a column node fails in
     * SchemaException.ensure instead of reaching the cast.
     */
    public SqlConstant asConstant() {
        SchemaException.ensure(isConstant());
        return (SqlConstant) this.value;
    }

    public boolean isColumn() { return this.variant == 1; }

    public ColumnExpr asColumn() {
        SchemaException.ensure(isColumn());
        return (ColumnExpr) this.value;
    }

    public boolean isParam() { return this.variant == 2; }

    public String asParam() {
        SchemaException.ensure(isParam());
        return (String) this.value;
    }

    public boolean isScalarFunc() { return this.variant == 3; }

    public ScalarFunction asScalarFunc() {
        SchemaException.ensure(isScalarFunc());
        return (ScalarFunction) this.value;
    }

    public boolean isCast() { return this.variant == 4; }

    public CastExpr asCast() {
        SchemaException.ensure(isCast());
        return (CastExpr) this.value;
    }

    public boolean isConvert() { return this.variant == 5; }

    public ConvertExpr asConvert() {
        SchemaException.ensure(isConvert());
        return (ConvertExpr) this.value;
    }

    public boolean isScalarSubquery() { return this.variant == 6; }

    public ScalarQuery asScalarSubquery() {
        SchemaException.ensure(isScalarSubquery());
        return (ScalarQuery) this.value;
    }

    public boolean isUnaryExpr() { return this.variant == 7; }

    public SqlUnaryOpExpr asUnaryExpr() {
        SchemaException.ensure(isUnaryExpr());
        return (SqlUnaryOpExpr) this.value;
    }

    public boolean isBinaryExpr() { return this.variant == 8; }

    public SqlBinaryOpExpr asBinaryExpr() {
        SchemaException.ensure(isBinaryExpr());
        return (SqlBinaryOpExpr) this.value;
    }

    public boolean isPredicate() { return this.variant == 9; }

    public Predicate asPredicate() {
        SchemaException.ensure(isPredicate());
        return (Predicate) this.value;
    }

    public boolean isCaseSimple() { return this.variant == 10; }

    public CaseSimpleExpr asCaseSimple() {
        SchemaException.ensure(isCaseSimple());
        return (CaseSimpleExpr) this.value;
    }

    public boolean isCaseSearched() { return this.variant == 11; }

    public CaseSearchedExpr asCaseSearched() {
        SchemaException.ensure(isCaseSearched());
        return (CaseSearchedExpr) this.value;
    }

    public boolean isKeyword() { return this.variant == 12; }

    public String asKeyword() {
        SchemaException.ensure(isKeyword());
        return (String) this.value;
    }

    public boolean isPrior() { return this.variant == 13; }

    public SqlExpr asPrior() {
        SchemaException.ensure(isPrior());
        return (SqlExpr) this.value;
    }

    /**
     * Level has no as* accessor because it carries nothing.
     */
    public boolean isLevel() { return this.variant == 14; }

    public boolean isPath() { return this.variant == 15; }

    public SqlPathExpr asPath() {
        SchemaException.ensure(isPath());
        return (SqlPathExpr) this.value;
    }

    /**
     * Every branch is empty; the chain only walks the tags in order and throws the Err.errM error
     * when the variant matches none of the sixteen checks.
     */
    public void match() {
        if (isConstant());
        else if (isColumn());
        else if (isParam());
        else if (isScalarFunc());
        else if (isCast());
        else if (isConvert());
        else if (isScalarSubquery());
        else if (isUnaryExpr());
        else if (isBinaryExpr());
        else if (isPredicate());
        else if (isCaseSimple());
        else if (isCaseSearched());
        else if (isKeyword());
        else if (isPrior());
        else if (isLevel());
        else if (isPath());
        else
            throw Err.errM(this);
    }

    /**
     * Walks the same chain as match but also calls the matched variant's accessor and discards the
     * result; level has no accessor, so its branch is empty.
     */
    public void matchUnpack() {
        if (isConstant()) {
            asConstant();
        } else if (isColumn()) {
            asColumn();
        } else if (isParam()) {
            asParam();
        } else if (isScalarFunc()) {
            asScalarFunc();
        } else if (isCast()) {
            asCast();
        } else if (isConvert()) {
            asConvert();
        } else if (isScalarSubquery()) {
            asScalarSubquery();
        } else if (isUnaryExpr()) {
            asUnaryExpr();
        } else if (isBinaryExpr()) {
            asBinaryExpr();
        } else if (isPredicate()) {
            asPredicate();
        } else if (isCaseSimple()) {
            asCaseSimple();
        } else if (isCaseSearched()) {
            asCaseSearched();
        } else if (isKeyword()) {
            asKeyword();
        } else if (isPrior()) {
            asPrior();
        } else if (isLevel()) {
        } else if (isPath()) {
            asPath();
        } else
            throw Err.errM(this);
    }

    /**
     * Wraps the payload's text in the variant name, e.g. a parameter named id prints as param(id);
     * level prints as the bare word level.
     */
    public String toString() {
        if (isConstant()) {
            return new StringBuffer().append("constant(").append(asConstant()).append(")").toString();
        } else if (isColumn()) {
            return new StringBuffer().append("column(").append(asColumn()).append(")").toString();
        } else if (isParam()) {
            return new StringBuffer().append("param(").append(asParam()).append(")").toString();
        } else if (isScalarFunc()) {
            return new StringBuffer().append("scalarFunc(").append(asScalarFunc()).append(")").toString();
        } else if (isCast()) {
            return new StringBuffer().append("cast(").append(asCast()).append(")").toString();
        } else if (isConvert()) {
            return new StringBuffer().append("convert(").append(asConvert()).append(")").toString();
        } else if (isScalarSubquery()) {
            return new StringBuffer().append("scalarSubquery(").append(asScalarSubquery()).append(")").toString();
        } else if (isUnaryExpr()) {
            return new StringBuffer().append("unaryExpr(").append(asUnaryExpr()).append(")").toString();
        } else if (isBinaryExpr()) {
            return new StringBuffer().append("binaryExpr(").append(asBinaryExpr()).append(")").toString();
        } else if (isPredicate()) {
            return new StringBuffer().append("predicate(").append(asPredicate()).append(")").toString();
        } else if (isCaseSimple()) {
            return new StringBuffer().append("caseSimple(").append(asCaseSimple()).append(")").toString();
        } else if (isCaseSearched()) {
            return new StringBuffer().append("caseSearched(").append(asCaseSearched()).append(")").toString();
        } else if (isKeyword()) {
            return new StringBuffer().append("keyword(").append(asKeyword()).append(")").toString();
        } else if (isPrior()) {
            return new StringBuffer().append("prior(").append(asPrior()).append(")").toString();
        } else if (isLevel()) {
            return "level";
        } else if (isPath()) {
            return new StringBuffer().append("path(").append(asPath()).append(")").toString();
        } else
            throw SchemaException.err();
    }

    /**
     * Tags are compared first, so param("x") and keyword("x") are unequal even though their
     * payloads are equal strings; the null branch covers level nodes, whose payload is null.
     */
    public boolean eq(final SqlExpr obj) {
        if(obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(final Object obj) {
        return obj instanceof SqlExpr && eq((SqlExpr)obj);
    }

    public int hashCode() {
        if (this.hash == 0) {
            // The seed depends only on the variant: variant 0 gives 0*(0-79)+1601 = 1601, and
            // level (14) gives 14*(14-79)+1601 = 691, before the payload hash or TYPE_HASH is
            // XORed in.
            int h = variant * (variant - 79) + 1601;
            if (this.value != null) h ^= this.value.hashCode(); else h ^= TYPE_HASH;
            // Zero is swapped for TYPE_HASH so the lazy cache, which treats zero as not computed,
            // keeps its value.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
