/*
 * Pairs a parameter name with its display text as an immutable value, and DisplRepr uses the name
 * as the entry's key. create and both setters reject null strings, and each setter returns a new
 * instance that keeps the other field. Equality and the hash both use just these two strings, so
 * equal instances hash alike.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DisplRepr1 implements ImmObject{
	private final String paramName;
	private final String displayValue;
	private DisplRepr1(String paramName, String displayValue){
		this.paramName = paramName;
		this.displayValue = displayValue;
		}

	public static DisplRepr1 create( String paramName, String displayValue){
		SchemaException.ensure( paramName != null );
		SchemaException.ensure( displayValue != null );
		return new DisplRepr1(paramName, displayValue);
		}

	public String getParamName(){ return this.paramName; }
	public String getDisplayValue(){ return this.displayValue; }
	/**
	 * Changing the name changes the key that DisplRepr stores this entry under, so a collection
	 * holding the old value needs to be updated through remove and put.
	 */
	public DisplRepr1 setParamName(String paramName){
		SchemaException.ensure( paramName != null );
		return new DisplRepr1(paramName, this.displayValue);
		}

	public DisplRepr1 setDisplayValue(String displayValue){
		SchemaException.ensure( displayValue != null );
		return new DisplRepr1(this.paramName, displayValue);
		}

	public boolean equals(Object obj){
		return (obj instanceof DisplRepr1) ? eq((DisplRepr1)obj) : false;
		}

	public boolean eq(DisplRepr1 obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (   eqParamName(this, obj)
			&& eqDisplayValue(this, obj)
			);
		}

	private static boolean eqParamName( DisplRepr1 o1, DisplRepr1 o2){
		String f1 = o1.getParamName();
		String f2 = o2.getParamName();
		return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
		}

	private static boolean eqDisplayValue( DisplRepr1 o1, DisplRepr1 o2){
		String f1 = o1.getDisplayValue();
		String f2 = o2.getDisplayValue();
		return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
		}

	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("paramName=");
		out.append(getParamName());
		out.append(", ");
		out.append("displayValue=");
		out.append(getDisplayValue());
		out.append("}");
		return out.toString();
		}

	/**
	 * Zero marks the cache as empty, and hashcode() swaps a zero result for TYPE_HASH so the value
	 * is computed once.
	 */
	private int hashcode;
	private int hashcode(){
		int h = TYPE_HASH;
		// Each field's hash is offset by its own constant before the XOR, so swapping the two
		// strings changes the result.
		h ^= this.paramName.hashCode() - 1577489048;
		h ^= this.displayValue.hashCode() - 1121599713;
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private static final int TYPE_HASH = -2043870849;
	}
