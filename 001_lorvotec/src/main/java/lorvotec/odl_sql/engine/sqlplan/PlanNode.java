/*
 * Describes one plan node as an immutable record of eight fields: a dictionary reference string,
 * its own LevelId, an optional parent LevelId, and the vars, errors, ident vars, iterators and
 * sort order collections. create checks every field except the parent for null. Each set method
 * builds a full copy with one field swapped, so a change always yields a new node whose cached
 * hash starts over. eq compares the fields in declaration order and stops at the first mismatch,
 * and hashCode mixes all eight field hashes and caches the result.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanNode implements ImmObject {

	private final String dictRef;
	private final LevelId levelId;
	private final LevelId parentId;
	private final PlanVars vars;
	private final PlanErrors errors;
	private final PlanIdentVars identVars;
	private final PlanIters iters;
	private final PlanSortOrder sortOrder;
	/**
	 * Cached hash, where 0 means not yet computed; every copy made by a set method starts at 0.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = 1933071595;

	/**
	 * Kept private so that construction goes through create or the set methods, which do the null
	 * checks; this constructor itself checks nothing.
	 */
	private PlanNode(String dictRef, LevelId levelId, LevelId parentId, PlanVars vars, PlanErrors errors,
			PlanIdentVars identVars, PlanIters iters, PlanSortOrder sortOrder) {
		this.dictRef = dictRef;
		this.levelId = levelId;
		this.parentId = parentId;
		this.vars = vars;
		this.errors = errors;
		this.identVars = identVars;
		this.iters = iters;
		this.sortOrder = sortOrder;
	}

	/**
	 * parentIdOrNull is the only argument allowed to be null, and a null parent is stored as is.
	 */
	public static PlanNode create(String dictRef, LevelId levelId, LevelId parentIdOrNull, PlanVars vars,
			PlanErrors errors, PlanIdentVars identVars, PlanIters iters, PlanSortOrder sortOrder) {
		SchemaException.ensure(dictRef != null);
		SchemaException.ensure(levelId != null);
		SchemaException.ensure(vars != null);
		SchemaException.ensure(errors != null);
		SchemaException.ensure(identVars != null);
		SchemaException.ensure(iters != null);
		SchemaException.ensure(sortOrder != null);
		return new PlanNode(dictRef, levelId, parentIdOrNull, vars, errors, identVars, iters, sortOrder);
	}

	public String getDictRef() {
		return dictRef;
	}

	public LevelId getLevelId() {
		return levelId;
	}

	/**
	 * Returns null when the node was built without a parent.
	 */
	public LevelId tryGetParentId() {
		return parentId;
	}

	public PlanVars getVars() {
		return vars;
	}

	public PlanErrors getErrors() {
		return errors;
	}

	public PlanIdentVars getIdentVars() {
		return identVars;
	}

	public PlanIters getIters() {
		return iters;
	}

	public PlanSortOrder getSortOrder() {
		return sortOrder;
	}

	public PlanNode setDictRef(String dictRef) {
		SchemaException.ensure(dictRef != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	public PlanNode setLevelId(LevelId levelId) {
		SchemaException.ensure(levelId != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	/**
	 * Unlike the other set methods, this one accepts null, which gives a copy without a parent.
	 */
	public PlanNode setParentId(LevelId parentIdOrNull) {
		return new PlanNode(dictRef, levelId, parentIdOrNull, vars, errors, identVars, iters, sortOrder);
	}

	public PlanNode setVars(PlanVars vars) {
		SchemaException.ensure(vars != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	public PlanNode setErrors(PlanErrors errors) {
		SchemaException.ensure(errors != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	public PlanNode setIdentVars(PlanIdentVars identVars) {
		SchemaException.ensure(identVars != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	public PlanNode setIters(PlanIters iters) {
		SchemaException.ensure(iters != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	public PlanNode setSortOrder(PlanSortOrder sortOrder) {
		SchemaException.ensure(sortOrder != null);
		return new PlanNode(dictRef, levelId, parentId, vars, errors, identVars, iters, sortOrder);
	}

	public boolean equals(Object obj) {
		return (obj instanceof PlanNode && eq((PlanNode) obj));
	}

	/**
	 * Returns false for null and true for the same instance without looking at fields; otherwise
	 * every field helper must agree.
	 */
	public boolean eq(PlanNode obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		return eqDictRef(this, obj) && eqLevelId(this, obj) && eqParentId(this, obj) && eqVars(this, obj)
				&& eqErrors(this, obj) && eqIdentVars(this, obj) && eqIters(this, obj) && eqSortOrder(this, obj);
	}

	/**
	 * These helpers treat two nulls as equal; for fields other than the parent, create and the set
	 * methods keep the values non-null.
	 */
	private static boolean eqDictRef(PlanNode o1, PlanNode o2) {
		String f1 = o1.getDictRef();
		String f2 = o2.getDictRef();

		return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
	}

	private static boolean eqLevelId(PlanNode o1, PlanNode o2) {
		LevelId f1 = o1.getLevelId();
		LevelId f2 = o2.getLevelId();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	/**
	 * Parents match when both are null, or when both are non-null and LevelId.eq holds.
	 */
	private static boolean eqParentId(PlanNode o1, PlanNode o2) {
		LevelId f1 = o1.tryGetParentId();
		LevelId f2 = o2.tryGetParentId();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqVars(PlanNode o1, PlanNode o2) {
		PlanVars f1 = o1.getVars();
		PlanVars f2 = o2.getVars();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqErrors(PlanNode o1, PlanNode o2) {
		PlanErrors f1 = o1.getErrors();
		PlanErrors f2 = o2.getErrors();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqIdentVars(PlanNode o1, PlanNode o2) {
		PlanIdentVars f1 = o1.getIdentVars();
		PlanIdentVars f2 = o2.getIdentVars();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqIters(PlanNode o1, PlanNode o2) {
		PlanIters f1 = o1.getIters();
		PlanIters f2 = o2.getIters();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqSortOrder(PlanNode o1, PlanNode o2) {
		PlanSortOrder f1 = o1.getSortOrder();
		PlanSortOrder f2 = o2.getSortOrder();

		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	/**
	 * Prints every field by name, in declaration order; a missing parent appears as parentId=null
	 * because StringBuffer appends a null reference as "null".
	 */
	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("dictRef=");
		out.append(getDictRef());
		out.append(", ");
		out.append("levelId=");
		out.append(getLevelId());
		out.append(", ");
		out.append("parentId=");
		out.append(tryGetParentId());
		out.append(", ");
		out.append("vars=");
		out.append(getVars());
		out.append(", ");
		out.append("errors=");
		out.append(getErrors());
		out.append(", ");
		out.append("identVars=");
		out.append(getIdentVars());
		out.append(", ");
		out.append("iters=");
		out.append(getIters());
		out.append(", ");
		out.append("sortOrder=");
		out.append(getSortOrder());
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			// Each field hash is shifted by its own constant and XORed into TYPE_HASH, so the same
			// hash in two different fields changes the result in different ways.
			int h = TYPE_HASH;

			h = h ^ (dictRef.hashCode() + -746589779);
			h = h ^ (levelId.hashCode() + 1961079919);
			// A null parent contributes -324221771, which is the same value a non-null parent with
			// hash code 0 would give.
			h = h ^ (parentId == null ? -324221771 : parentId.hashCode() - 324221771);
			h = h ^ (vars.hashCode() - 605586564);
			h = h ^ (errors.hashCode() - -1675868347);
			h = h ^ (identVars.hashCode() - -849490156);
			h = h ^ (iters.hashCode() - 1604766453);
			h = h ^ (sortOrder.hashCode() - -736946432);

			// A result of 0 is mapped to TYPE_HASH, so the cache can tell a computed hash from a
			// missing one.
			hash = (h == 0 ? TYPE_HASH : h);
		}

		return hash;
	}

}
