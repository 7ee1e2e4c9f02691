/*
 * Pairs a function reference with an attribute reference as one immutable value. create checks
 * that both parts are non-null, and each set method returns a new copy with one part replaced,
 * leaving this instance unchanged. Equality compares both parts with their own eq methods, and
 * hashCode mixes both parts' hashes once and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFFunFieldData implements ImmObject {
	
	private UFFunFieldData(FunctionRef fun, AttrRef field) {
		this.fun = fun;
		this.field = field;
	}
	
	/**
	 * Both references are required. The private constructor has no checks of its own, so outside
	 * callers get instances only through here or through a set method, which checks the part it
	 * replaces.
	 */
	public static UFFunFieldData create(FunctionRef fun, AttrRef field) {
		SchemaException.ensure(fun != null);
		SchemaException.ensure(field != null);
		
		return new UFFunFieldData(fun, field);
	}
	
	private final FunctionRef fun;
	
	public FunctionRef getFun() {
		return fun;
	}
	
	private final AttrRef field;
	
	public AttrRef getField() {
		return field;
	}
	
	public UFFunFieldData setFun(FunctionRef fun) {
		SchemaException.ensure(fun != null);
		return new UFFunFieldData(fun, field);
	}
	
	public UFFunFieldData setField(AttrRef field) {
		SchemaException.ensure(field != null);
		return new UFFunFieldData(fun, field);
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test makes null and objects of other types unequal before the typed eq
		// runs.
		return (obj instanceof UFFunFieldData) && eq((UFFunFieldData) obj);
	}
	
	public boolean eq(UFFunFieldData obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqFun(this, obj) && eqField(this, obj);
	}
	
	private static boolean eqFun(UFFunFieldData o1, UFFunFieldData o2) {
		FunctionRef f1 = o1.getFun();
		FunctionRef f2 = o2.getFun();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqField(UFFunFieldData o1, UFFunFieldData o2) {
		AttrRef f1 = o1.getField();
		AttrRef f2 = o2.getField();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("fun");
		out.append("=");
		out.append(getFun());
		out.append(", ");
		out.append("field");
		out.append("=");
		out.append(getField());
		out.append("}");
		return out.toString();
	}
	
	private int hash = 0;
	private static final int TYPE_HASH = 401823286;
	
	@Override
	public int hashCode() {
		// Zero in hash means "not computed yet", so a mix that comes out as zero is stored as
		// TYPE_HASH instead and later calls reuse the cached value. The offset sums wrap around on
		// int overflow.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= fun.hashCode() + 1227376175;
			h ^= field.hashCode() - 1607864918;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
