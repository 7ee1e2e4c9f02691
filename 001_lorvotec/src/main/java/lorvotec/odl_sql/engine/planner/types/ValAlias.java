/*
 * Holds two non-null strings, valref and colAlias, checked in create and again in each setter. The
 * setters leave the object unchanged and return a new ValAlias with one field replaced. Equality
 * compares both strings by value, and the hash code is computed once and cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValAlias implements ImmObject {
	
	//Type hash identifier
	private static final int TYPE_HASH = -1393324081;
	
	//Fields
	private final String valref;
	private final String colAlias;
	
	//Hash related
	private int hash = 0;
	
	//Constructor
	private ValAlias(String valref, String colAlias) {
		this.valref = valref;
		this.colAlias = colAlias;
	}
	
	//Throws: valref or colAlias is null
	public static ValAlias create(String valref, String colAlias) {
		// Both checks run before the private constructor, so hashCode can call hashCode on either
		// field without a null check.
		SchemaException.ensure(valref != null);
		SchemaException.ensure(colAlias != null);
		return new ValAlias(valref, colAlias);
	}

	//Getters
	public String getValref() {
		return valref;
	}
	
	public String getColAlias() {
		return colAlias;
	}
	
	//Setters
	//Throws: field is null
	public ValAlias setValref(String valref) {
		SchemaException.ensure(valref != null);
		return new ValAlias(valref, colAlias);
	}

	//Throws: field is null
	public ValAlias setColAlias(String colAlias) {
		SchemaException.ensure(colAlias != null);
		return new ValAlias(valref, colAlias);
	}

	//Equality
	public boolean equals(Object obj) {
		return obj instanceof ValAlias && eq((ValAlias)obj);
	}
	
	public boolean eq(ValAlias obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		
		// Identity short-circuits; otherwise both strings must match under String.equals.
		return eqValref(this, obj) && eqColAlias(this, obj);
	}

	private static boolean eqValref(ValAlias a, ValAlias b) {
		String valrefA = a.getValref();
		String valrefB = b.getValref();
		return valrefA == null ? valrefB == null : valrefB != null && valrefA.equals(valrefB);
	}

	private static boolean eqColAlias(ValAlias a, ValAlias b) {
		String colAliasA = a.getColAlias();
		String colAliasB = b.getColAlias();
		return colAliasA == null ? colAliasB == null : colAliasB != null && colAliasA.equals(colAliasB);
	}
	
	//ToString
	public String toString() {
		// Output looks like {valref=r1, colAlias=c1}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("valref=");
		out.append(getValref());
		out.append(", ");
		out.append("colAlias=");
		out.append(getColAlias());
		out.append("}");
		return out.toString();
	}

	//HashCode
	public int hashCode() {
		// A hash of 0 means not computed yet. The sums and XORs wrap on int overflow, and a final
		// result of exactly 0 is stored as TYPE_HASH so the cache stays filled.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= valref.hashCode() + 2146687778;
			h ^= colAlias.hashCode() + 2124106240;
			hash = h != 0 ? h : TYPE_HASH;
		}
		
		return hash;
	}

}
