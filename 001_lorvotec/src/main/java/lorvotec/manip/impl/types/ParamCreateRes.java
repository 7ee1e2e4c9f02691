/*
 * Immutable value pairing a non-null parameter name with an AllParams set. Instances come only
 * from create or the two setters. Each of these checks its argument with SchemaException.ensure
 * and builds a fresh object, so neither field is null after construction. Equality compares the
 * name with String.equals and the params with AllParams.eq. hashCode is computed on the first call
 * and cached in hash.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParamCreateRes implements ImmObject {
	private static final int TYPE_HASH = 1796821015;
	/**
	 * Zero means the hash has not been computed yet; hashCode never stores zero, so the cache is
	 * filled on the first call.
	 */
	private int hash = 0;
	
	private final String paramName;
	private final AllParams params;

	private ParamCreateRes(String paramName, AllParams params) {
		this.paramName = paramName;
		this.params = params;
	}

	public static ParamCreateRes create(String paramName, AllParams params) {
		SchemaException.ensure(paramName != null);
		SchemaException.ensure(params != null);
		return new ParamCreateRes(paramName, params);
	}

	public String getParamName() { return this.paramName; }
	public AllParams getParams() { return this.params; }

	public ParamCreateRes setParamName(String paramName) { 
		SchemaException.ensure(paramName != null);
		return new ParamCreateRes(paramName, this.params); }
	public ParamCreateRes setParams(AllParams params) { 
		SchemaException.ensure(params != null);
		return new ParamCreateRes(this.paramName, params); }

	public boolean equals(Object obj) { return (obj instanceof ParamCreateRes) && this.eq((ParamCreateRes) obj); }
	public boolean eq(ParamCreateRes obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqParamName(this, obj) && eqParams(this, obj);
	}

	private static boolean eqParamName(ParamCreateRes o1, ParamCreateRes o2) {
		String f1 = o1.getParamName();
		String f2 = o2.getParamName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqParams(ParamCreateRes o1, ParamCreateRes o2) {
		AllParams f1 = o1.getParams();
		AllParams f2 = o2.getParams();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("paramName=");
		out.append(this.getParamName());
		out.append(", ");
		out.append("params=");
		out.append(this.getParams());
		out.append("}");
		return out.toString();
	}

    public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= paramName.hashCode() - 1577489048;
			h ^= params.hashCode() + 1975075542;
			// If the mixed value happens to be zero, it is replaced by TYPE_HASH, so the zero
			// marker keeps meaning "not computed" and the hash is not recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
