/*
 * Bundles a FunctionRef, an alias string, a CExprs argument list and a Columns list into one
 * immutable value. create checks that none of the four is null, and each setter builds a new
 * DbFunction with one field replaced. Equality tests all four fields in turn and stops at the
 * first mismatch. hashCode XORs each field's hash, plus a fixed offset, onto the type constant and
 * caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.erschema.FunctionRef;

public class DbFunction implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -69311850;
	/**
	 * Cached hash. Zero means it has not been computed yet, and each copy made by a setter starts
	 * at zero again.
	 */
	private int hash = 0;

	/**
	 * All four fields are final and checked against null on every path that builds an instance.
	 * hashCode relies on this when it calls hashCode on each one without a test.
	 */
	private final FunctionRef func;;
	private final String functionAlias;;
	private final CExprs args;;
	private final Columns marks;;

	private DbFunction(FunctionRef func, String functionAlias, CExprs args, Columns marks) {
		this.func = func;
		this.functionAlias = functionAlias;
		this.args = args;
		this.marks = marks;
	}

	public static DbFunction create(FunctionRef func, String functionAlias, CExprs args, Columns marks) {
		schema.runtime.err.SchemaException.ensure(func != null);
		schema.runtime.err.SchemaException.ensure(functionAlias != null);
		schema.runtime.err.SchemaException.ensure(args != null);
		schema.runtime.err.SchemaException.ensure(marks != null);
		return new DbFunction(func, functionAlias, args, marks);
	}

	public FunctionRef getFunc() {
		return func;
	}

	public String getFunctionAlias() {
		return functionAlias;
	}

	public CExprs getArgs() {
		return args;
	}

	public Columns getMarks() {
		return marks;
	}

	/**
	 * Each setter copies the other three fields into the new instance, so the original keeps its
	 * values and its own cached hash.
	 */
	public DbFunction setFunc(FunctionRef func) {
		schema.runtime.err.SchemaException.ensure(func != null);
		return new DbFunction(func, functionAlias, args, marks);
	}

	public DbFunction setFunctionAlias(String functionAlias) {
		schema.runtime.err.SchemaException.ensure(functionAlias != null);
		return new DbFunction(func, functionAlias, args, marks);
	}

	public DbFunction setArgs(CExprs args) {
		schema.runtime.err.SchemaException.ensure(args != null);
		return new DbFunction(func, functionAlias, args, marks);
	}

	public DbFunction setMarks(Columns marks) {
		schema.runtime.err.SchemaException.ensure(marks != null);
		return new DbFunction(func, functionAlias, args, marks);
	}

	public boolean equals(Object obj) {
		return (obj instanceof DbFunction) && eq((DbFunction) obj);
	}

	/**
	 * The order of comparison is func, then alias, then args, then marks. Because &&
	 * short-circuits, two functions with different FunctionRefs never get their argument lists
	 * compared.
	 */
	public boolean eq(DbFunction obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return eqFunc(this, obj) && eqFunctionAlias(this, obj) && eqArgs(this, obj) && eqMarks(this, obj);
	}

	private static boolean eqFunc(DbFunction left, DbFunction right) {
		FunctionRef leftFunc = left.getFunc();
		FunctionRef rightFunc = right.getFunc();

		return leftFunc == null ? (rightFunc == null) : (rightFunc != null && leftFunc.eq(rightFunc));
	}

	private static boolean eqFunctionAlias(DbFunction left, DbFunction right) {
		String leftFunctionAlias = left.getFunctionAlias();
		String rightFunctionAlias = right.getFunctionAlias();

		// The alias is compared with String.equals, so aliases that differ only in case make two
		// DbFunctions unequal.
		return leftFunctionAlias == null ? (rightFunctionAlias == null) : (rightFunctionAlias != null && leftFunctionAlias.equals(rightFunctionAlias));
	}

	private static boolean eqArgs(DbFunction left, DbFunction right) {
		CExprs leftArgs = left.getArgs();
		CExprs rightArgs = right.getArgs();

		return leftArgs == null ? (rightArgs == null) : (rightArgs != null && leftArgs.eq(rightArgs));
	}

	private static boolean eqMarks(DbFunction left, DbFunction right) {
		Columns leftMarks = left.getMarks();
		Columns rightMarks = right.getMarks();

		return leftMarks == null ? (rightMarks == null) : (rightMarks != null && leftMarks.eq(rightMarks));
	}

	/**
	 * Fields print in declaration order. For example, the output has the form {func=...,
	 * functionAlias=..., args=..., marks=...}, using each part's own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("func=");
		out.append(getFunc());
		out.append(", ");

		out.append("functionAlias=");
		out.append(getFunctionAlias());
		out.append(", ");

		out.append("args=");
		out.append(getArgs());
		out.append(", ");

		out.append("marks=");
		out.append(getMarks());

		out.append("}");
		return out.toString();
	}

	/**
	 * Each field gets its own offset before the XOR, so two fields with equal hashes do not simply
	 * cancel each other out.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= func.hashCode() - 606044140;
			h ^= functionAlias.hashCode() - 937855480;
			h ^= args.hashCode() - 606196179;
			h ^= marks.hashCode() - 1601626122;
			// Zero is kept as the cache's "not computed" value. A mix that happens to be zero is
			// stored as TYPE_HASH, so later calls return at once.
			hash = (h == 0) ? TYPE_HASH : h; // avoid zero
		}

		return hash;
	}
}
