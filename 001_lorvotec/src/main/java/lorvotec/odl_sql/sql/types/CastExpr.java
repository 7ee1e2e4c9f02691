/*
 * Immutable pairing of a SqlExpr with a data type name, built through create, which rejects nulls.
 * Each setter checks its argument and returns a new CastExpr with that one field replaced.
 * Equality compares the expression with SqlExpr.eq and the type name with String.equals. The hash
 * is computed on first use and cached in hash.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CastExpr implements ImmObject{


	private final SqlExpr expr;

	private final String dataType;

	private CastExpr(SqlExpr expr, String dataType){
		this.expr = expr;

		this.dataType = dataType;

	}

	public static CastExpr create(SqlExpr expr,String dataType){
		SchemaException.ensure(expr != null);
		SchemaException.ensure(dataType != null);
		
		return new CastExpr(expr, dataType);
	}

	public SqlExpr getExpr(){
		return expr;
	}

	public String getDataType(){
		return dataType;
	}

	public CastExpr setExpr(SqlExpr expr){
		SchemaException.ensure(expr != null);
		return new CastExpr(expr, dataType);
	}

	public CastExpr setDataType(String dataType){
		SchemaException.ensure(dataType != null);
		return new CastExpr(expr, dataType);
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof CastExpr && eq((CastExpr) obj);
	}

	/**
	 * Identity returns true before any field is compared; the expression is checked first, so the
	 * type name is compared only when the expressions match.
	 */
	public boolean eq(CastExpr obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return eqExpr(this, obj) &&
		 eqDataType(this, obj);
	}

	private static boolean eqExpr(CastExpr o1, CastExpr o2){
		SqlExpr f1 = o1.getExpr();
		SqlExpr f2 = o2.getExpr();
		
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.eq(f2 );
        
	}

	private static boolean eqDataType(CastExpr o1, CastExpr o2){
		String f1 = o1.getDataType();
		String f2 = o2.getDataType();
		return f1 == null ? f2 == null: 
			f2 == null ? false : f1.equals(f2);
	}

	@Override
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
			out.append("expr=");
				out.append(getExpr());
			out.append(", ");
			out.append("dataType=");
				out.append(getDataType());
		out.append("}");
		return out.toString();
	}

	/**
	 * Zero marks the cache as empty, so a computed value of zero is replaced by TYPE_HASH;
	 * otherwise it would be recomputed on every call.
	 */
	private static final int TYPE_HASH = 99374580; 
	private int hash = 0; 

	@Override
	public int hashCode(){
		if (hash == 0){
			int h = TYPE_HASH;
			// Both fields are non-null here: create and the setters are the only callers of the
			// constructor, and each one ensures non-null arguments.
			h = h ^ ((expr.hashCode() - 606070971)) ;
			h = h ^ ((dataType.hashCode() + 289686356)) ;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
