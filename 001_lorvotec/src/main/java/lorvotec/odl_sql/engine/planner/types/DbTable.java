/*
 * Describes one table in a plan as an immutable value: an EntityRef, an alias string, a
 * DbTableKind, a Columns list and two flags. create checks that the four object fields are not
 * null. Each setter returns a new DbTable with only that field changed, and this instance stays as
 * it was. Equality tests all six fields with short-circuit &&, using eq for the object fields,
 * String.equals for the alias and == for the flags. hashCode folds all six into one cached int,
 * using a different constant for each flag value so that both flags affect the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

public class DbTable implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -1188039216;
	/**
	 * Lazily filled hash. Zero means unset, and every new instance built by a setter starts from
	 * zero.
	 */
	private int hash = 0;

	/**
	 * The object fields are final and null-checked on creation, so hashCode and the eq helpers can
	 * read them directly.
	 */
	private final EntityRef ent;;
	private final String tableAlias;;
	private final DbTableKind kind;;
	private final Columns marks;;
	/**
	 * The two booleans have no null state, so create's checks on them add no condition.
	 */
	private final boolean singular;;
	private final boolean domainTable;;

	private DbTable(EntityRef ent, String tableAlias, DbTableKind kind, Columns marks, boolean singular,
			boolean domainTable) {
		this.ent = ent;
		this.tableAlias = tableAlias;
		this.kind = kind;
		this.marks = marks;
		this.singular = singular;
		this.domainTable = domainTable;
	}

	public static DbTable create(EntityRef ent, String tableAlias, DbTableKind kind, Columns marks, boolean singular,
			boolean domainTable) {
		schema.runtime.err.SchemaException.ensure(ent != null);
		schema.runtime.err.SchemaException.ensure(tableAlias != null);
		schema.runtime.err.SchemaException.ensure(kind != null);
		schema.runtime.err.SchemaException.ensure(marks != null);
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(true);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	public EntityRef getEnt() {
		return ent;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public DbTableKind getKind() {
		return kind;
	}

	public Columns getMarks() {
		return marks;
	}

	public boolean getSingular() {
		return singular;
	}

	public boolean getDomainTable() {
		return domainTable;
	}

	public DbTable setEnt(EntityRef ent) {
		schema.runtime.err.SchemaException.ensure(ent != null);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	public DbTable setTableAlias(String tableAlias) {
		schema.runtime.err.SchemaException.ensure(tableAlias != null);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	public DbTable setKind(DbTableKind kind) {
		schema.runtime.err.SchemaException.ensure(kind != null);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	public DbTable setMarks(Columns marks) {
		schema.runtime.err.SchemaException.ensure(marks != null);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	/**
	 * A flag setter still copies all six fields. For example, setSingular(true) on a table with
	 * singular false returns a table with the same entity, alias, kind, marks and domainTable, and
	 * true for singular.
	 */
	public DbTable setSingular(boolean singular) {
		schema.runtime.err.SchemaException.ensure(true);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	public DbTable setDomainTable(boolean domainTable) {
		schema.runtime.err.SchemaException.ensure(true);
		return new DbTable(ent, tableAlias, kind, marks, singular, domainTable);
	}

	public boolean equals(Object obj) {
		return (obj instanceof DbTable) && eq((DbTable) obj);
	}

	/**
	 * Identity ends the check early. Otherwise the order is entity, alias, kind, marks, singular,
	 * domainTable, and a mismatch in an earlier field skips the later ones.
	 */
	public boolean eq(DbTable obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return eqEnt(this, obj) && eqTableAlias(this, obj) && eqKind(this, obj) && eqMarks(this, obj)
					&& eqSingular(this, obj) && eqDomainTable(this, obj);
	}

	private static boolean eqEnt(DbTable left, DbTable right) {
		EntityRef leftEnt = left.getEnt();
		EntityRef rightEnt = right.getEnt();

		return leftEnt == null ? (rightEnt == null) : (rightEnt != null && leftEnt.eq(rightEnt));
	}

	private static boolean eqTableAlias(DbTable left, DbTable right) {
		String leftTableAlias = left.getTableAlias();
		String rightTableAlias = right.getTableAlias();

		// Aliases must match exactly, including case, for two tables to be equal.
		return leftTableAlias == null ? (rightTableAlias == null) : (rightTableAlias != null && leftTableAlias
				.equals(rightTableAlias));
	}

	private static boolean eqKind(DbTable left, DbTable right) {
		DbTableKind leftKind = left.getKind();
		DbTableKind rightKind = right.getKind();

		return leftKind == null ? (rightKind == null) : (rightKind != null && leftKind.eq(rightKind));
	}

	private static boolean eqMarks(DbTable left, DbTable right) {
		Columns leftMarks = left.getMarks();
		Columns rightMarks = right.getMarks();

		return leftMarks == null ? (rightMarks == null) : (rightMarks != null && leftMarks.eq(rightMarks));
	}

	private static boolean eqSingular(DbTable left, DbTable right) {
		boolean leftSingular = left.getSingular();
		boolean rightSingular = right.getSingular();

		// The flags are plain booleans, so == is the whole comparison.
		return leftSingular == rightSingular;
	}

	private static boolean eqDomainTable(DbTable left, DbTable right) {
		boolean leftDomainTable = left.getDomainTable();
		boolean rightDomainTable = right.getDomainTable();

		return leftDomainTable == rightDomainTable;
	}

	/**
	 * Prints every field in declaration order as name=value, with the flags written as true or
	 * false.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("ent=");
		out.append(getEnt());
		out.append(", ");

		out.append("tableAlias=");
		out.append(getTableAlias());
		out.append(", ");

		out.append("kind=");
		out.append(getKind());
		out.append(", ");

		out.append("marks=");
		out.append(getMarks());
		out.append(", ");

		out.append("singular=");
		out.append(getSingular());
		out.append(", ");

		out.append("domainTable=");
		out.append(getDomainTable());

		out.append("}");
		return out.toString();
	}

	/**
	 * Each object field adds its own offset before the XOR into the running value, which starts
	 * from the type constant.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= ent.hashCode() + 1227375003;
			h ^= tableAlias.hashCode() + 668122226;
			h ^= kind.hashCode() - 605906716;
			h ^= marks.hashCode() - 1601626122;
			// True and false map to different constants, so flipping either flag changes the hash.
			// With only one constant, one of the two states would have to leave the hash
			// unchanged.
			h ^= singular ? -993131161 : 993131160;
			h ^= domainTable ? -410068454 : 410068453;
			// If all six terms cancel out to zero, TYPE_HASH is stored, so the zero cache marker
			// is never mistaken for a real value.
			hash = (h == 0) ? TYPE_HASH : h; // avoid zero
		}

		return hash;
	}
}
