/*
 * Immutable conversion node holding an inner SqlExpr, a target data type string and an extra
 * parameter string. All three are required non-null at creation and in each setter. Every setter
 * copies the other two fields into a new instance. Equality compares the expression with
 * SqlExpr.eq and the strings with String.equals, and hashCode mixes all three fields and caches
 * the result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ConvertExpr implements ImmObject {
    
    private static final int TYPE_HASH = 583459368;
    
    private final SqlExpr expr;
    private final String dataType;
    private final String extraParam;
    /**
     * Lazy hash cache; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    private ConvertExpr(SqlExpr expr, String dataType, String extraParam) {
        this.expr = expr;
        this.dataType = dataType;
        this.extraParam = extraParam;
    } /* ctor */

	/**
	 * Each argument is checked separately, so a null in any of the three fails before
	 * construction; extraParam has no null form here.
	 */
	public static ConvertExpr create(SqlExpr expr, String dataType, String extraParam) {
		SchemaException.ensure(expr != null);
		SchemaException.ensure(dataType != null);
		SchemaException.ensure(extraParam != null);
		return new ConvertExpr(expr, dataType, extraParam);
	}

	public SqlExpr getExpr() { return this.expr; }

	public String getDataType() { return this.dataType; }

	public String getExtraParam() { return this.extraParam; }
	
	/**
	 * Replaces only expr, keeps dataType and extraParam, and leaves this instance as it was.
	 */
	public ConvertExpr setExpr(SqlExpr expr) {
		SchemaException.ensure(expr != null);
		return new ConvertExpr(expr, this.dataType, this.extraParam);
	}
	
	public ConvertExpr setDataType(String dataType) {
		SchemaException.ensure(dataType != null);
		return new ConvertExpr(this.expr, dataType, this.extraParam);
	}
	
	public ConvertExpr setExtraParam(String extraParam) {
		SchemaException.ensure(extraParam != null);
		return new ConvertExpr(this.expr, this.dataType, extraParam);
	}

    private static boolean eqExpr(ConvertExpr o1, ConvertExpr o2) {
        SqlExpr f1 = o1.getExpr();
        SqlExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.eq(f2));
    }
	
    private static boolean eqDataType(ConvertExpr o1, ConvertExpr o2) {
        String f1 = o1.getDataType();
        String f2 = o2.getDataType();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.equals(f2));
    }
	
    private static boolean eqExtraParam(ConvertExpr o1, ConvertExpr o2) {
        String f1 = o1.getExtraParam();
        String f2 = o2.getExtraParam();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.equals(f2));
    }
	
    public boolean equals(Object obj) {
        return (obj instanceof ConvertExpr) && this.eq(((ConvertExpr)obj));
    } /* equals */
    
    /**
     * Identity short-circuits first. Otherwise expr, dataType and extraParam must all match; they
     * are checked in that order, stopping at the first mismatch.
     */
    public boolean eq(ConvertExpr obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
		return ConvertExpr.eqExpr(this, obj) && ConvertExpr.eqDataType(this, obj) && ConvertExpr.eqExtraParam(this, obj);
	} /* eq */
    
	/**
	 * Prints as {expr=..., dataType=..., extraParam=...}, with expr rendered by its own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr=");
		out.append(this.getExpr());
		out.append(", ");
		out.append("dataType=");
		out.append(this.getDataType());
		out.append(", ");
		out.append("extraParam=");
		out.append(this.getExtraParam());
		out.append("}");
		return out.toString();
	} /* toString */
	
    /**
     * XORs each field's hash, shifted by its own constant, into TYPE_HASH; the fields cannot be
     * null here because create and the setters reject null. A zero result is stored as TYPE_HASH
     * so the 0 sentinel keeps meaning "not computed".
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.expr.hashCode()-606070971);
            h = h ^ (this.dataType.hashCode()+289686356);
            h = h ^ (this.extraParam.hashCode()-1361002579);
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    } /* hashCode */
}
