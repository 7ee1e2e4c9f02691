/*
 * Immutable record of a SelectStmt, an int position and a table alias string. create and the
 * setters reject a null select or alias through SchemaException.ensure. Each always builds a new
 * instance and copies the untouched fields, so callers chain setX calls and keep the result. eq
 * compares the fields one by one, using SelectStmt.eq for the statement, and hashCode mixes all
 * three fields into a lazily cached value.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.SelectStmt;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectStmtWithPos implements ImmObject{
	private final SelectStmt select;
	private final int pos;
	private final String tableAlias;

	private SelectStmtWithPos(SelectStmt select, int pos, String tableAlias){
		this.select = select;
		this.pos = pos;
		this.tableAlias = tableAlias;
	}
	
	public static SelectStmtWithPos create(SelectStmt select, int pos, String tableAlias){
		SchemaException.ensure(select != null);
		// The position accepts any int value, including negatives; only the two object fields are
		// checked.
		SchemaException.ensure(true);
		SchemaException.ensure(tableAlias != null);
		return new SelectStmtWithPos(select, pos, tableAlias);
	}	
	
	public SelectStmt getSelect(){ return select; }
	public int getPos(){ return pos; }
	public String getTableAlias(){ return tableAlias; }

	public SelectStmtWithPos setSelect(SelectStmt select){
		SchemaException.ensure(select != null);
		return new SelectStmtWithPos(select, pos, tableAlias);
	}
	
	public SelectStmtWithPos setPos(int pos){
		SchemaException.ensure(true);
		return new SelectStmtWithPos(select, pos, tableAlias);
	}
	
	public SelectStmtWithPos setTableAlias(String tableAlias){
		SchemaException.ensure(tableAlias != null);
		return new SelectStmtWithPos(select, pos, tableAlias);
	}
	
	public boolean equals(Object obj){
		return obj instanceof SelectStmtWithPos && eq((SelectStmtWithPos)obj);
	}

	/**
	 * Fields are compared in declaration order, and the && chain stops at the first mismatch. The
	 * null-tolerant helpers never receive null through create or the setters.
	 */
	public boolean eq(SelectStmtWithPos obj){
		if (obj == null) return false;
		if (this == obj) return true;
		
		return eqSelect(this, obj) && eqPos(this, obj) && eqTableAlias(this, obj);
	}
	
	private static boolean eqSelect(SelectStmtWithPos o1, SelectStmtWithPos o2){
		SelectStmt f1 = o1.getSelect();
		SelectStmt f2 = o2.getSelect();
		return f1 == null? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqPos(SelectStmtWithPos o1, SelectStmtWithPos o2){
		int f1 = o1.getPos();
		int f2 = o2.getPos();
		return f1 == f2;
	}
	
	private static boolean eqTableAlias(SelectStmtWithPos o1, SelectStmtWithPos o2){
		String f1 = o1.getTableAlias();
		String f2 = o2.getTableAlias();
		return f1 == null? f2 == null : f2 != null && f1.equals(f2);
	}
	
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{"); out.append("select="); out.append(getSelect()); out.append(", ");
		out.append("pos="); out.append(getPos()); out.append(", ");
		out.append("tableAlias="); out.append(getTableAlias());
		out.append("}");
		return out.toString();
	}
	
	private static final int TYPE_HASH = -1032697846;	
	private int hash = 0;
	
	/**
	 * Each field's hash is offset by its own constant before the XOR, so two fields whose raw
	 * hashes match still contribute different bits. A zero outcome becomes TYPE_HASH, since 0
	 * means not yet computed.
	 */
	public int hashCode(){
		if (hash == 0){
			int h = TYPE_HASH;
			h ^= select.hashCode() + 2064481868;
			h ^= pos + 1227385604;
			h ^= tableAlias.hashCode() + 668122226;
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
