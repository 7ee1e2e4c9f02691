/*
 * Immutable value naming one cell of a table: a pointer to the table element plus a column and a
 * row index. Instances come only from create, which rejects a null table pointer. Each set method
 * returns a fresh copy with one field replaced, so a place never changes after construction.
 * Equality compares the pointer through its eq method and the two ints directly, and hashCode
 * caches its result in the only mutable field.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// TODO:: validate col & row

public class RSTablePlace implements ImmObject{
	private final RSContentElemPtr tablePtr;
	private final int col;
	private final int row;
	
	private RSTablePlace(RSContentElemPtr tablePtr,
		int col,
		int row
	){
		this.tablePtr = tablePtr;
		this.col = col;
		this.row = row;
	}
	
	/**
	 * This is the only public way to build a place. A null tablePtr fails SchemaException.ensure,
	 * which is what lets hashCode call tablePtr.hashCode without a null check.
	 */
	public static RSTablePlace create(
			RSContentElemPtr tablePtr,
			int col,
			int row
	){
		SchemaException.ensure(tablePtr != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new RSTablePlace(
				tablePtr,
				col,
				row
			);
	}	
	
	public RSContentElemPtr getTablePtr(){
		return tablePtr;
	}
	
	public int getCol(){
		return col;
	}
	
	public int getRow(){
		return row;
	}
	
	public RSTablePlace setTablePtr(RSContentElemPtr tablePtr){
		SchemaException.ensure(tablePtr != null);
		return new RSTablePlace(
			tablePtr,
			col,
			row
		);
	}
	
	/**
	 * The parameter shadows the field, so the copy takes the new column and keeps this place's
	 * table pointer and row; the receiver is left unchanged.
	 */
	public RSTablePlace setCol(int col){
		SchemaException.ensure(true);
		return new RSTablePlace(
			tablePtr,
			col,
			row
		);
	}
	
	public RSTablePlace setRow(int row){
		SchemaException.ensure(true);
		return new RSTablePlace(
			tablePtr,
			col,
			row
		);
	}
	
	
	
	
	/**
	 * Accepts any Object; anything that is not an RSTablePlace, null included, compares unequal
	 * before eq is reached.
	 */
	public boolean equals(Object obj){
		return 
			obj instanceof RSTablePlace &&
			eq((RSTablePlace)obj);
	}	
	
	public boolean eq(RSTablePlace obj){
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else{
			return
				eqTablePtr(this,obj) &&
				eqCol(this,obj) &&
				eqRow(this,obj);
		}
	}
	
	private static boolean eqTablePtr(RSTablePlace o1, RSTablePlace o2){
		RSContentElemPtr f1 = o1.getTablePtr();
		RSContentElemPtr f2 = o2.getTablePtr();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	
	private static boolean eqCol(RSTablePlace o1, RSTablePlace o2){
		int f1 = o1.getCol();
		int f2 = o2.getCol();
		return (f1 == f2);
	}
	
	private static boolean eqRow(RSTablePlace o1, RSTablePlace o2){
		int f1 = o1.getRow();
		int f2 = o2.getRow();
		return (f1 == f2);
	}
	
	private static final int TYPE_HASH = -648304902;
	
	public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("tablePtr=");
		out.append(getTablePtr());
		out.append(", ");
		out.append("col=");
		out.append(getCol());
		out.append(", ");
		out.append("row=");
		out.append(getRow());
		out.append("}");
		return out.toString();
	}
	
	
	/**
	 * Zero marks the hash as not yet computed. A computed result of zero is stored as TYPE_HASH
	 * instead, so the cache still sticks and later calls skip the recomputation.
	 */
	private int hash=0;
	public int hashCode(){
		if (hash==0){
			int h=TYPE_HASH;
			h^=tablePtr.hashCode()+0x7141f990;
				h^=col+0x49283a30;
			h^=row+0x4928728a;
			hash=(h==0?TYPE_HASH:h);
		}
		return hash;
	}
}
