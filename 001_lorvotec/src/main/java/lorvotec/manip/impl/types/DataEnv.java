/*
 * Wraps one required QueryEnv in an immutable value. create and setEnv both reject null, and
 * setEnv returns a fresh wrapper. eq delegates to QueryEnv.eq, and hashCode is derived from the
 * environment's hash and then cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.QueryEnv;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public class DataEnv implements ImmObject {

    private int hash = 0;

	private final QueryEnv env;

	private DataEnv(QueryEnv env) {

		this.env = env;

	}

	public static DataEnv create(QueryEnv env) {

		SchemaException.ensure(env != null);

		return new DataEnv(env);

	}

		

	public QueryEnv getEnv() {

		return this.env;

	}

	

	/**
	 * env is the only field, so building the new instance from the argument alone loses nothing.
	 */
	public DataEnv setEnv(QueryEnv env) {

		SchemaException.ensure(env != null);

		return new DataEnv(env);

	}

	

	public boolean equals(Object obj) {

		return (obj instanceof DataEnv) && eq((DataEnv)obj);

	}

	public boolean eq(DataEnv obj) {

		if (obj == null) { return false; }

		if (this == obj) { return true; }

		return (eqEnv(this, obj));

	}

	

	private static boolean eqEnv(DataEnv o1, DataEnv o2) {

		QueryEnv f1 = o1.getEnv();

		QueryEnv f2 = o2.getEnv();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	

	public String toString() {

		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("env=");

		out.append(getEnv());

		out.append("}");

		return out.toString();

	}

		

	private static final int TYPE_HASH = -1187143485;

	public int hashCode() {

		if(hash == 0) {

			int h = TYPE_HASH;

		

			// The result is TYPE_HASH ^ (env.hashCode() + 1227375005), computed only once per
			// instance.
			h ^= (env.hashCode()+1227375005);

		

			// A zero result is replaced so that the cache check treats it as computed.
			hash = h == 0 ? TYPE_HASH : h;

		}

		

		return hash;

	}

}
