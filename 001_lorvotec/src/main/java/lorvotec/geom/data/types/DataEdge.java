/*
 * Immutable value pairing an expression id with a row number; the setters return new copies and
 * leave the instance unchanged. Equality and hashing both use the two fields, and the hash is
 * computed once and then cached.
 */
package lorvotec.geom.data.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataEdge implements ImmObject
{
	private static final int TYPE_HASH = 1853247655;
	/**
	 * Zero marks "not yet computed"; hashCode never stores zero, so the cache is filled on the
	 * first call only.
	 */
	private int hash=0;
	
	private final String exprId;
	private final int rowNo;
	
	private DataEdge(String exprId, int rowNo)
	{
		this.exprId=exprId;
		this.rowNo=rowNo;
	}
			
	public static DataEdge create(String exprId, int rowNo)
	{
		// exprId must be non-null because hashCode calls exprId.hashCode() directly.
		SchemaException.ensure(exprId != null);
		SchemaException.ensure(true);
		return new DataEdge(exprId, rowNo);
	}
	
	public String getExprId()
	{
		return exprId;
	}
	
	public int getRowNo()
	{
		return rowNo;
	}
	
	public DataEdge setExprId(String v)
	{
		SchemaException.ensure(v != null);
		return new DataEdge(v, rowNo);
	}
	
	public DataEdge setRowNo(int v)
	{
		SchemaException.ensure(true);
		return new DataEdge(exprId, v);
	}
	
	public boolean equals(Object o)
	{
		return o instanceof DataEdge && eq((DataEdge) o);
	}
	
	public boolean eq(DataEdge o)
	{
		if(o==null) return false;
		if(this == o) return true;
		
		return eqExprId(this, o) && eqRowNo(this, o);
	}
	
	private static boolean eqExprId(DataEdge o1, DataEdge o2)
	{
		String a = o1.getExprId();
		String b = o2.getExprId();
		return a==null?b==null:(b!=null && a.equals(b));
	}
	
	private static boolean eqRowNo(DataEdge o1, DataEdge o2)
	{
		int a = o1.getRowNo();
		int b = o2.getRowNo();
		return a==b;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("exprId=");
		sb.append(getExprId());
		sb.append(", ");
		sb.append("rowNo=");
		sb.append(getRowNo());
		sb.append("}");
		return sb.toString();
	}
	
	public int hashCode()
	{
		if(hash==0)
		{
			int a = TYPE_HASH;
			a ^= exprId.hashCode()+1681351488;
			a ^= rowNo-1596587541;
			// If the XOR mix comes out as 0, TYPE_HASH is stored instead, so the zero sentinel
			// keeps meaning "uncomputed" and the work is not repeated.
			hash = a==0?TYPE_HASH:a;
		}
		return hash;
	}
}
