/*
 * Immutable predicate that compares one SqlExpr against a RestrictedSelectStmt subquery, using a
 * CmpKind for the operator and a CmpManyKind for all, some or any. All four parts are required:
 * create and each setter reject null through SchemaException.ensure. Each setter returns a new
 * instance with one field replaced. Equality compares every part with its own eq method, and
 * hashCode combines the four part hashes once and caches the result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CmpManyPredicate implements ImmObject{


	private final SqlExpr expr;

	/**
	 * The subquery side; it is compared via RestrictedSelectStmt.eq and included in the hash.
	 */
	private final RestrictedSelectStmt subQuery;

	private final CmpKind cmpKind;

	private final CmpManyKind kind;

	private CmpManyPredicate(SqlExpr expr, RestrictedSelectStmt subQuery, CmpKind cmpKind,CmpManyKind kind){
		this.expr = expr;

		this.subQuery = subQuery;

		this.cmpKind = cmpKind;

		this.kind = kind;

	}

	public static CmpManyPredicate create(SqlExpr expr,RestrictedSelectStmt subQuery,CmpKind cmpKind,CmpManyKind kind){
		SchemaException.ensure(expr != null);
		SchemaException.ensure(subQuery != null);
		SchemaException.ensure(cmpKind != null);
		SchemaException.ensure(kind != null);
		
		return new CmpManyPredicate(expr, subQuery, cmpKind, kind);
	}

	public SqlExpr getExpr(){
		return expr;
	}

	public RestrictedSelectStmt getSubQuery(){
		return subQuery;
	}

	public CmpKind getCmpKind(){
		return cmpKind;
	}

	public CmpManyKind getKind(){
		return kind;
	}

	public CmpManyPredicate setExpr(SqlExpr expr){
		SchemaException.ensure(expr != null);
		return new CmpManyPredicate(expr, subQuery, cmpKind, kind);
	}

	public CmpManyPredicate setSubQuery(RestrictedSelectStmt subQuery){
		SchemaException.ensure(subQuery != null);
		return new CmpManyPredicate(expr, subQuery, cmpKind, kind);
	}

	public CmpManyPredicate setCmpKind(CmpKind cmpKind){
		SchemaException.ensure(cmpKind != null);
		return new CmpManyPredicate(expr, subQuery, cmpKind, kind);
	}

	public CmpManyPredicate setKind(CmpManyKind kind){
		SchemaException.ensure(kind != null);
		return new CmpManyPredicate(expr, subQuery, cmpKind, kind);
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof CmpManyPredicate && eq((CmpManyPredicate) obj);
	}

	/**
	 * Fields are compared in declaration order and && stops at the first mismatch, so the
	 * subquery, operator and kind are not compared once the expressions differ.
	 */
	public boolean eq(CmpManyPredicate obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return eqExpr(this, obj) &&
		 eqSubQuery(this, obj) &&
		 eqCmpKind(this, obj) &&
		 eqKind(this, obj);
	}

	/**
	 * The null branches count two missing values as equal and one missing value as unequal; only
	 * when both are present does the comparison go to SqlExpr.eq.
	 */
	private static boolean eqExpr(CmpManyPredicate o1, CmpManyPredicate o2){
		SqlExpr f1 = o1.getExpr();
		SqlExpr f2 = o2.getExpr();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqSubQuery(CmpManyPredicate o1, CmpManyPredicate o2){
		RestrictedSelectStmt f1 = o1.getSubQuery();
		RestrictedSelectStmt f2 = o2.getSubQuery();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqCmpKind(CmpManyPredicate o1, CmpManyPredicate o2){
		CmpKind f1 = o1.getCmpKind();
		CmpKind f2 = o2.getCmpKind();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqKind(CmpManyPredicate o1, CmpManyPredicate o2){
		CmpManyKind f1 = o1.getKind();
		CmpManyKind f2 = o2.getKind();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	@Override
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
			out.append("expr=");
				out.append(getExpr());
			out.append(", ");
			out.append("subQuery=");
				out.append(getSubQuery());
			out.append(", ");
			out.append("cmpKind=");
				out.append(getCmpKind());
			out.append(", ");
			out.append("kind=");
				out.append(getKind());
		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = 1550725778; 
	private int hash = 0; 

	@Override
	public int hashCode(){
		// Each part's hash is offset by its own constant before being XORed in. The cmpKind offset
		// is the same one CmpPredicate uses, and the expr offset is the same one CastExpr and
		// CheckNullPredicate use. A zero result is replaced by TYPE_HASH because zero marks an
		// uncomputed cache.
		if (hash == 0){
			int h = TYPE_HASH;
			// No null check is needed here, since create and the setters reject null parts.
			h = h ^ ((expr.hashCode() - 606070971)) ;
			h = h ^ ((subQuery.hashCode() + 703104952)) ;
			h = h ^ ((cmpKind.hashCode() - 1508770134)) ;
			h = h ^ ((kind.hashCode() - 605906716)) ;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
