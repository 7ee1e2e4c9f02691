/*
 * Pairs a list of UFTParamNd object parameters with a UFTValueParamNds list of value parameters,
 * and create and the setters require both to be non-null. The setters return changed copies.
 * Equality walks both lists through their eq methods, and hashCode combines the two lists' hashes
 * once and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTParams implements ImmObject {
	private static final int TYPE_HASH = -1947830455;
	/**
	 * 0 marks the hash as not yet computed.
	 */
	private int hash = 0;
	
	private final UFTParamNds objectParam;
	private final UFTValueParamNds valueParams;

	private UFTParams(UFTParamNds objectParam, UFTValueParamNds valueParams) {
		this.objectParam = objectParam;
		this.valueParams = valueParams;
	}
	
	public static UFTParams create(UFTParamNds objectParam, UFTValueParamNds valueParams) {
		SchemaException.ensure(objectParam != null);
		SchemaException.ensure(valueParams != null);
		return new UFTParams(objectParam, valueParams);
	}

	public UFTParamNds getObjectParam() { return objectParam; }
	public UFTValueParamNds getValueParams() { return valueParams; }
	
	public UFTParams setObjectParam(UFTParamNds objectParam) {
		SchemaException.ensure(objectParam != null);
		return new UFTParams(objectParam, valueParams);
	}
	public UFTParams setValueParams(UFTValueParamNds valueParams) {
		SchemaException.ensure(valueParams != null);
		return new UFTParams(objectParam, valueParams);
	}
	
	public boolean equals(Object obj) { return (obj instanceof UFTParams && eq((UFTParams) obj)); }
	
	public boolean eq(UFTParams obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Short-circuits: the value lists are compared only when the object-parameter lists are
		// equal.
		return eqObjectParam(this, obj) && eqValueParams(this, obj); 
	} 
	
	private static boolean eqObjectParam(UFTParams o1, UFTParams o2) {
		UFTParamNds f1 = o1.getObjectParam();
		UFTParamNds f2 = o2.getObjectParam();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqValueParams(UFTParams o1, UFTParams o2) {
		UFTValueParamNds f1 = o1.getValueParams();
		UFTValueParamNds f2 = o2.getValueParams();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("objectParam="); out.append(getObjectParam()); out.append(", ");
		out.append("valueParams="); out.append(getValueParams());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Each list's hashCode is offset by its own constant before the XOR with TYPE_HASH; for
	 * objectParam that hash comes from its ObjectArray. A result of 0 is replaced by TYPE_HASH so
	 * the cache test at the top still sees it as set.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (objectParam.hashCode() - 1795244738) ^ (valueParams.hashCode() - 2031687929);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
