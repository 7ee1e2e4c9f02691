/*
 * Immutable binary comparison of two SqlExpr operands under a CmpKind, with all three parts
 * required by create and by each setter. Each setter returns a new instance with one part
 * replaced. Equality checks expr1, expr2 and cmpKind in that order through their eq methods, and
 * hashCode caches a combination of the three part hashes.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CmpPredicate implements ImmObject{


	private final SqlExpr expr1;

	private final SqlExpr expr2;

	private final CmpKind cmpKind;

	private CmpPredicate(SqlExpr expr1, SqlExpr expr2, CmpKind cmpKind){
		this.expr1 = expr1;

		this.expr2 = expr2;

		this.cmpKind = cmpKind;

	}

	public static CmpPredicate create(SqlExpr expr1,SqlExpr expr2,CmpKind cmpKind){
		SchemaException.ensure(expr1 != null);
		SchemaException.ensure(expr2 != null);
		SchemaException.ensure(cmpKind != null);
		
		return new CmpPredicate(expr1, expr2, cmpKind);
	}

	public SqlExpr getExpr1(){
		return expr1;
	}

	public SqlExpr getExpr2(){
		return expr2;
	}

	public CmpKind getCmpKind(){
		return cmpKind;
	}

	public CmpPredicate setExpr1(SqlExpr expr1){
		SchemaException.ensure(expr1 != null);
		return new CmpPredicate(expr1, expr2, cmpKind);
	}

	public CmpPredicate setExpr2(SqlExpr expr2){
		SchemaException.ensure(expr2 != null);
		return new CmpPredicate(expr1, expr2, cmpKind);
	}

	public CmpPredicate setCmpKind(CmpKind cmpKind){
		SchemaException.ensure(cmpKind != null);
		return new CmpPredicate(expr1, expr2, cmpKind);
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof CmpPredicate && eq((CmpPredicate) obj);
	}

	/**
	 * Operand order matters: a predicate with expr1 and expr2 swapped is unequal unless the two
	 * expressions are eq to each other.
	 */
	public boolean eq(CmpPredicate obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return eqExpr1(this, obj) &&
		 eqExpr2(this, obj) &&
		 eqCmpKind(this, obj);
	}

	private static boolean eqExpr1(CmpPredicate o1, CmpPredicate o2){
		SqlExpr f1 = o1.getExpr1();
		SqlExpr f2 = o2.getExpr1();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqExpr2(CmpPredicate o1, CmpPredicate o2){
		SqlExpr f1 = o1.getExpr2();
		SqlExpr f2 = o2.getExpr2();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqCmpKind(CmpPredicate o1, CmpPredicate o2){
		CmpKind f1 = o1.getCmpKind();
		CmpKind f2 = o2.getCmpKind();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	@Override
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
			out.append("expr1=");
				out.append(getExpr1());
			out.append(", ");
			out.append("expr2=");
				out.append(getExpr2());
			out.append(", ");
			out.append("cmpKind=");
				out.append(getCmpKind());
		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = 1880664881; 
	private int hash = 0; 

	@Override
	public int hashCode(){
		if (hash == 0){
			int h = TYPE_HASH;
			// The two operand offsets differ by one, so swapping expr1 and expr2 usually changes
			// the hash; with one shared offset, XOR would give the same value for both orders.
			h = h ^ ((expr1.hashCode() - 1608330868)) ;
			h = h ^ ((expr2.hashCode() - 1608330867)) ;
			h = h ^ ((cmpKind.hashCode() - 1508770134)) ;
			// Zero is reserved to mean not yet computed, so a zero result becomes TYPE_HASH.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
