/*
 * Immutable pair of name and value strings, with equality by value and a cached hash. Instances
 * come only from create or from the setters, and each of these rejects a null argument through
 * SchemaException.ensure, so both fields are non-null once built. The setters return a new
 * Parameter and leave the receiver as it was.
 */
package lorvotec.ui.appLogic.dialogs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Parameter implements ImmObject{

	final private String name;
	final private String value;
	public static Parameter create(String name, String value){
		SchemaException.ensure(name != null);
		SchemaException.ensure(value != null);
		return new Parameter(name, value);
	}

	public String getName(){
		return name;
	}
	public String getValue(){
		return value;
	}

	public Parameter setName(String name){
		SchemaException.ensure(name != null);
		return new Parameter(name, this.value);
	}
	public Parameter setValue(String value){
		SchemaException.ensure(value != null);
		return new Parameter(this.name, value);
	}

	public boolean equals(Object obj){
		return obj instanceof Parameter && eq((Parameter)obj);
	}
	/**
	 * Equal only when both name and value match. The identity test is just a shortcut, and a null
	 * argument gives false instead of an exception.
	 */
	public boolean eq(Parameter obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return eqName(this, obj) &&
		eqValue(this, obj);
	}
	private static boolean eqName(Parameter o1, Parameter o2){
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqValue(Parameter o1, Parameter o2){
		String f1 = o1.getValue();
		String f2 = o2.getValue();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name="); out.append(getName()); out.append(", ");
		out.append("value="); out.append(getValue());
		out.append("}");
		return out.toString();
	}
	/**
	 * Zero means the hash has not been computed yet; the fields are final, so the first computed
	 * value stays valid.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = -336538743;
	public int hashCode(){
		if(hash == 0){
			int h = TYPE_HASH;
			h ^= name.hashCode() - 605825061;
			h ^= value.hashCode() - 1593319903;


			// A computed hash of zero is replaced by TYPE_HASH, so the zero marker is never stored
			// and the hash is not recomputed on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	private Parameter(String name, String value){
		this.name = name;
		this.value = value;
	}

}
