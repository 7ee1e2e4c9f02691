/*
 * Immutable pairing of a SqlExpr with a boolean not flag, created through create and changed only
 * by setters that return new instances. Only the expression is checked for null, since the flag is
 * a primitive. Equality uses SqlExpr.eq for the expression and == for the flag, and hashCode
 * caches its first result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CheckNullPredicate implements ImmObject{


	private final SqlExpr expr;

	private final boolean not;

	private CheckNullPredicate(SqlExpr expr, boolean not){
		this.expr = expr;

		this.not = not;

	}

	public static CheckNullPredicate create(SqlExpr expr,boolean not){
		SchemaException.ensure(expr != null);
		SchemaException.ensure(true);
		
		return new CheckNullPredicate(expr, not);
	}

	public SqlExpr getExpr(){
		return expr;
	}

	public boolean getNot(){
		return not;
	}

	public CheckNullPredicate setExpr(SqlExpr expr){
		SchemaException.ensure(expr != null);
		return new CheckNullPredicate(expr, not);
	}

	public CheckNullPredicate setNot(boolean not){
		SchemaException.ensure(true);
		return new CheckNullPredicate(expr, not);
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof CheckNullPredicate && eq((CheckNullPredicate) obj);
	}

	/**
	 * Returns false for null and true for the same instance; otherwise both the expression and the
	 * flag must match.
	 */
	public boolean eq(CheckNullPredicate obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return eqExpr(this, obj) &&
		 eqNot(this, obj);
	}

	private static boolean eqExpr(CheckNullPredicate o1, CheckNullPredicate o2){
		SqlExpr f1 = o1.getExpr();
		SqlExpr f2 = o2.getExpr();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqNot(CheckNullPredicate o1, CheckNullPredicate o2){
		boolean f1 = o1.getNot();
		boolean f2 = o2.getNot();
		return f1 == f2;
	}

	@Override
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
			out.append("expr=");
				out.append(getExpr());
			out.append(", ");
			out.append("not=");
				out.append(getNot());
		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = -1812545560; 
	private int hash = 0; 

	@Override
	public int hashCode(){
		// Computed lazily; a zero result is swapped for TYPE_HASH because zero means not yet
		// computed.
		if (hash == 0){
			int h = TYPE_HASH;
			h = h ^ ((expr.hashCode() - 606070971)) ;
			// The flag adds one of two different constants, so two predicates over the same
			// expression that differ only in not always get different hashes.
			h = h ^ ((not ? 1227383683 : -1227383684)) ;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
