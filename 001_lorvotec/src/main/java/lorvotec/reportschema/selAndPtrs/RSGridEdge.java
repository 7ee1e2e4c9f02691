/*
 * Locates a column within an iteration row by pairing a column number with an RSIterEdge. Only row
 * is checked for null; col accepts any int, negative values included. Setters return copies, eq
 * compares column then row, and hashCode is computed once and cached.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSGridEdge implements ImmObject {


	
	private static final int TYPE_HASH = 1753151364;

	private int hash=0;

	private final int col;

	/**
	 * Never null, as create and setRow check it.
	 */
	private final RSIterEdge row;

	

	private RSGridEdge (int col, RSIterEdge row) {
		this.col = col;
		this.row = row;
	}
	
	public static RSGridEdge create (int col, RSIterEdge row) {
		SchemaException.ensure(true);
		SchemaException.ensure(row != null);
		return new RSGridEdge(col, row);
	}
	
	
	
	public int getCol () { return col; }
	public RSIterEdge getRow () { return row; }
	
	public RSGridEdge setCol (int col) {
		SchemaException.ensure(true);
		return new RSGridEdge(col, row);
	}
	
	public RSGridEdge setRow (RSIterEdge row) {
		SchemaException.ensure(row != null);
		return new RSGridEdge(col, row);
	}
	
	
	
	
	public boolean equals (Object obj) {
		return (obj instanceof RSGridEdge) && eq((RSGridEdge)(obj));
	}
	
	public boolean eq (RSGridEdge obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return 	eqCol(this, obj) && 	
eqRow(this, obj)
		;
	}

	/**
	 * Plain int comparison; unlike the object fields there is no null case.
	 */
	private static boolean eqCol (RSGridEdge o1, RSGridEdge o2) {
		int f1 = o1.getCol();
		int f2 = o2.getCol();
		return f1 == f2;
	}






	private static boolean eqRow (RSGridEdge o1, RSGridEdge o2) {
		RSIterEdge f1 = o1.getRow();
		RSIterEdge f2 = o2.getRow();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("col=");
		out.append(getCol ());

		out.append(", "); 
		out.append("row=");
		out.append(getRow ());

		out.append("}");
		return out.toString();
	}
	
	/**
	 * col enters the hash directly plus a constant, row through its own hashCode plus another; a
	 * zero result is stored as TYPE_HASH so the cache field reads as computed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			h ^= (((col + 1227373104)));

			h ^= (((row.hashCode() + 1227387530)));

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}


}
