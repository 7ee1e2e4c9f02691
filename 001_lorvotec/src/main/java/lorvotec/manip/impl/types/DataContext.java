/*
 * Holds an immutable triple of entity parameters, query value parameters and an RSIterRefArray
 * named stack. All three are required: create and every setter reject null, and each setter
 * returns a new context that shares the other two fields. eq compares the fields through their own
 * eq. hashCode mixes the three field hashes with per-field offsets and caches the result.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public class DataContext implements ImmObject {

    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

	private final RSEntityParams params;

	private final RSQueryValueParams vparams;

	private final RSIterRefArray stack;

	private DataContext(RSEntityParams params, RSQueryValueParams vparams, RSIterRefArray stack) {

		this.params = params;

		this.vparams = vparams;

		this.stack = stack;

	}

	/**
	 * Because create and the setters check for null, no instance ever holds a null field.
	 */
	public static DataContext create(RSEntityParams params, RSQueryValueParams vparams, RSIterRefArray stack) {

		SchemaException.ensure(params != null);

		SchemaException.ensure(vparams != null);

		SchemaException.ensure(stack != null);

		return new DataContext(params, vparams, stack);

	}

		

	public RSEntityParams getParams() {

		return this.params;

	}

	public RSQueryValueParams getVparams() {

		return this.vparams;

	}

	public RSIterRefArray getStack() {

		return this.stack;

	}

	

	public DataContext setParams(RSEntityParams params) {

		SchemaException.ensure(params != null);

		return new DataContext(params, vparams, stack);

	}

	public DataContext setVparams(RSQueryValueParams vparams) {

		SchemaException.ensure(vparams != null);

		return new DataContext(params, vparams, stack);

	}

	/**
	 * Returns a new context; the receiver keeps its previous stack.
	 */
	public DataContext setStack(RSIterRefArray stack) {

		SchemaException.ensure(stack != null);

		return new DataContext(params, vparams, stack);

	}

	

	public boolean equals(Object obj) {

		return (obj instanceof DataContext) && eq((DataContext)obj);

	}

	public boolean eq(DataContext obj) {

		if (obj == null) { return false; }

		if (this == obj) { return true; }

		// Short-circuits at the first differing field, comparing params, then vparams, then stack.
		return (eqParams(this, obj)) &&

			   (eqVparams(this, obj)) &&

			   (eqStack(this, obj));

	}

	

	private static boolean eqParams(DataContext o1, DataContext o2) {

		RSEntityParams f1 = o1.getParams();

		RSEntityParams f2 = o2.getParams();

		

		// The null branches are not reached for DataContext, since all fields are required.
		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqVparams(DataContext o1, DataContext o2) {

		RSQueryValueParams f1 = o1.getVparams();

		RSQueryValueParams f2 = o2.getVparams();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqStack(DataContext o1, DataContext o2) {

		RSIterRefArray f1 = o1.getStack();

		RSIterRefArray f2 = o2.getStack();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	

	public String toString() {

		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("params=");

		out.append(getParams());

		out.append(", ");

		out.append("vparams=");

		out.append(getVparams());

		out.append(", ");

		out.append("stack=");

		out.append(getStack());

		out.append("}");

		return out.toString();

	}

		

	private static final int TYPE_HASH = 1138193029;

	public int hashCode() {

		if(hash == 0) {

			int h = TYPE_HASH;

		

			// Each field gets its own offset before the XOR, so two fields with equal hashes do
			// not simply cancel out.
			h ^= (params.hashCode()+1975075542);

			h ^= (vparams.hashCode()-1752880596);

			h ^= (stack.hashCode()-1595535560);

		

			// A zero result is replaced so that the cache check treats it as computed.
			hash = h == 0 ? TYPE_HASH : h;

		}

		

		return hash;

	}

}
