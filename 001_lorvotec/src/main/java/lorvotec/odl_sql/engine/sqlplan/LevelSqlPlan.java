/*
 * Bundles an optional SelectStmt and an optional parent LevelId with a required LevelId, PlanVars,
 * PlanErrors, PlanIdentVars and PlanSortOrder in one immutable value. create and the setters for
 * required fields reject nulls through SchemaException.ensure. Every setter builds a new instance
 * that shares the other six field references unchanged. eq compares the seven fields in
 * declaration order and stops at the first mismatch. hashCode XORs each field's hash, plus a
 * per-field offset, into a cached int.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl_sql.sql.types.SelectStmt;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LevelSqlPlan implements ImmObject {

    private static final int TYPE_HASH = -530499053;

    /**
     * Cached by hashCode; a new instance from any setter starts at 0 and recomputes.
     */
    private int hash = 0;

    /**
     * Only stmt and parentId may be null; create and the setters block nulls in the other five
     * fields.
     */
    private final SelectStmt stmt;
    private final LevelId levelId;
    private final LevelId parentId;
    private final PlanVars vars;
    private final PlanErrors errors;
    private final PlanIdentVars identVars;
    private final PlanSortOrder sortOrder;

    private LevelSqlPlan(final SelectStmt stmt_, final LevelId levelId_, final LevelId parentId_, final PlanVars vars_, final PlanErrors errors_, final PlanIdentVars identVars_, final PlanSortOrder sortOrder_) {
	stmt = stmt_;
	levelId = levelId_;
	parentId = parentId_;
	vars = vars_;
	errors = errors_;
	identVars = identVars_;
	sortOrder = sortOrder_;
    }

    /**
     * The OrNull suffix marks the two parameters allowed to be null. The five ensure calls reject
     * a null in any other argument. Nothing relates levelId to parentId, so a plan may name itself
     * as its own parent.
     */
    public static LevelSqlPlan create(final SelectStmt stmtOrNull, final LevelId levelId, final LevelId parentIdOrNull, final PlanVars vars, final PlanErrors errors, final PlanIdentVars identVars, final PlanSortOrder sortOrder) {
	SchemaException.ensure(levelId != null);
	SchemaException.ensure(vars != null);
	SchemaException.ensure(errors != null);
	SchemaException.ensure(identVars != null);
	SchemaException.ensure(sortOrder != null);
	return new LevelSqlPlan(stmtOrNull, levelId, parentIdOrNull, vars, errors, identVars, sortOrder);
    }

    public SelectStmt tryGetStmt() { return stmt; }

    public LevelId getLevelId() { return levelId; }

    public LevelId tryGetParentId() { return parentId; }

    public PlanVars getVars() { return vars; }

    public PlanErrors getErrors() { return errors; }

    public PlanIdentVars getIdentVars() { return identVars; }

    public PlanSortOrder getSortOrder() { return sortOrder; }

    /**
     * No null check here, because stmt is optional.
     */
    public LevelSqlPlan setStmt(final SelectStmt stmtOrNull) {
	return new LevelSqlPlan(stmtOrNull, levelId, parentId, vars, errors, identVars, sortOrder);
    }

    public LevelSqlPlan setLevelId(final LevelId levelId) {
	SchemaException.ensure(levelId != null);
	return new LevelSqlPlan(stmt, levelId, parentId, vars, errors, identVars, sortOrder);
    }

    /**
     * parentId is optional, so null is passed through without a check.
     */
    public LevelSqlPlan setParentId(final LevelId parentIdOrNull) {
	return new LevelSqlPlan(stmt, levelId, parentIdOrNull, vars, errors, identVars, sortOrder);
    }

    public LevelSqlPlan setVars(final PlanVars vars) {
	SchemaException.ensure(vars != null);
	return new LevelSqlPlan(stmt, levelId, parentId, vars, errors, identVars, sortOrder);
    }

    public LevelSqlPlan setErrors(final PlanErrors errors) {
	SchemaException.ensure(errors != null);
	return new LevelSqlPlan(stmt, levelId, parentId, vars, errors, identVars, sortOrder);
    }

    public LevelSqlPlan setIdentVars(final PlanIdentVars identVars) {
	SchemaException.ensure(identVars != null);
	return new LevelSqlPlan(stmt, levelId, parentId, vars, errors, identVars, sortOrder);
    }

    public LevelSqlPlan setSortOrder(final PlanSortOrder sortOrder) {
	SchemaException.ensure(sortOrder != null);
	return new LevelSqlPlan(stmt, levelId, parentId, vars, errors, identVars, sortOrder);
    }

    @Override public boolean equals(final Object obj) {
	return obj instanceof LevelSqlPlan && eq((LevelSqlPlan)obj);
    }

    /**
     * The && chain short-circuits, so later fields are not compared once one differs.
     */
    public boolean eq(final LevelSqlPlan obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	return eqStmt(this, obj)
	    && eqLevelId(this, obj)
	    && eqParentId(this, obj)
	    && eqVars(this, obj)
	    && eqErrors(this, obj)
	    && eqIdentVars(this, obj)
	    && eqSortOrder(this, obj)
	    ;
    }

    /**
     * Two null statements are equal, a null and a non-null are not, and otherwise SelectStmt.eq
     * decides.
     */
    private static boolean eqStmt(final LevelSqlPlan left, final LevelSqlPlan right) {
	final SelectStmt leftStmt = left.tryGetStmt();
	final SelectStmt rightStmt = right.tryGetStmt();
	return leftStmt == null ? rightStmt == null : rightStmt != null && leftStmt.eq(rightStmt);
    }

    private static boolean eqLevelId(final LevelSqlPlan left, final LevelSqlPlan right) {
	final LevelId leftId = left.getLevelId();
	final LevelId rightId = right.getLevelId();
	return leftId == null ? rightId == null : rightId != null && leftId.eq(rightId);
    }

    /**
     * Same null rule as eqStmt, since the parent id is optional.
     */
    private static boolean eqParentId(final LevelSqlPlan left, final LevelSqlPlan right) {
	final LevelId leftParentId = left.tryGetParentId();
	final LevelId rightParentId = right.tryGetParentId();
	return leftParentId == null ? rightParentId == null : rightParentId != null && leftParentId.eq(rightParentId);
    }

    /**
     * Same null-aware pattern as the optional fields, applied to the required PlanVars.
     */
    private static boolean eqVars(final LevelSqlPlan left, final LevelSqlPlan right) {
	final PlanVars leftVars = left.getVars();
	final PlanVars rightVars = right.getVars();
	return leftVars == null ? rightVars == null : rightVars != null && leftVars.eq(rightVars);
    }

    private static boolean eqErrors(final LevelSqlPlan left, final LevelSqlPlan right) {
	final PlanErrors leftErrors = left.getErrors();
	final PlanErrors rightErrors = right.getErrors();
	return leftErrors == null ? rightErrors == null : rightErrors != null && leftErrors.eq(rightErrors);
    }

    private static boolean eqIdentVars(final LevelSqlPlan left, final LevelSqlPlan right) {
	final PlanIdentVars leftIdentVars = left.getIdentVars();
	final PlanIdentVars rightIdentVars = right.getIdentVars();
	return leftIdentVars == null ? rightIdentVars == null : rightIdentVars != null && leftIdentVars.eq(rightIdentVars);
    }

    private static boolean eqSortOrder(final LevelSqlPlan left, final LevelSqlPlan right) {
	final PlanSortOrder leftSortOrder = left.getSortOrder();
	final PlanSortOrder rightSortOrder = right.getSortOrder();
	return leftSortOrder == null ? rightSortOrder == null : rightSortOrder != null && leftSortOrder.eq(rightSortOrder);
    }

    /**
     * StringBuffer.append(Object) prints a null stmt or parentId as the text "null".
     */
    @Override public String toString() {
	final StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("stmt");
	out.append("=");
	out.append(tryGetStmt());
	out.append(", ");
	out.append("levelId");
	out.append("=");
	out.append(getLevelId());
	out.append(", ");
	out.append("parentId");
	out.append("=");
	out.append(tryGetParentId());
	out.append(", ");
	out.append("vars");
	out.append("=");
	out.append(getVars());
	out.append(", ");
	out.append("errors");
	out.append("=");
	out.append(getErrors());
	out.append(", ");
	out.append("identVars");
	out.append("=");
	out.append(getIdentVars());
	out.append(", ");
	out.append("sortOrder");
	out.append("=");
	out.append(getSortOrder());
	out.append("}");
	return out.toString();
    }

    /**
     * A null stmt or parentId contributes only its offset, so it hashes the same as a present
     * value whose hashCode is 0. eq still tells the two apart.
     */
    @Override public int hashCode() {
	if (hash == 0) {
	    int h = TYPE_HASH;
	    h ^=                                        (stmt == null ? -605657832 :                                        stmt.hashCode() - 605657832);
	    // levelId and the four later fields are dereferenced without a null test, because create
	    // and the setters reject null for them.
	    h ^=                                                        levelId.hashCode() + 1961079919;
	    h ^=                                          (parentId == null ? -324221771 :                                           parentId.hashCode() - 324221771);
	    h ^=                                                        vars.hashCode() - 605586564;
	    h ^=                                                        errors.hashCode() + 1675868347;
	    h ^=                                                           identVars.hashCode() + 849490156;
	    h ^=                                                                    sortOrder.hashCode() + 736946432;
	    // 0 is replaced so the cached field never holds a computed 0.
	    hash = (h!=0?h:TYPE_HASH);
	}
	return hash;
    }
}
