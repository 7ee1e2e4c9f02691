/*
 * Immutable record combining a RemapperKey, a LinkPath, a Qty and a boolean flag. The three object
 * fields are required to be non-null by create and by their set methods. Each set method builds a
 * new instance, and eq compares all four fields in order. hashCode derives a cached value from the
 * same fields and depends on the non-null guarantees for the three object fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.clipboard.Qty;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReqRemapperKey implements ImmObject {

	private static final int TYPE_HASH = 1366506541; 
	private int hash = 0;
	
	/**
	 * key, cutLink and maxQty are never null once the object is built through create or a set
	 * method. allowIterGroup is a primitive, so it needs no check.
	 */
	private final RemapperKey key;
	private final LinkPath    cutLink;
	private final Qty     maxQty;
	private final boolean     allowIterGroup;

	private ReqRemapperKey(RemapperKey key, LinkPath cutLink, Qty maxQty, boolean allowIterGroup) {
		this.key = key;
		this.cutLink = cutLink;
		this.maxQty = maxQty;
		this.allowIterGroup = allowIterGroup;
	}

	/**
	 * Any null among key, cutLink or maxQty is rejected through SchemaException.ensure. The
	 * boolean is taken as given.
	 */
	public static ReqRemapperKey create(RemapperKey key, LinkPath cutLink, Qty maxQty, boolean allowIterGroup) {
		SchemaException.ensure( key != null );
		SchemaException.ensure( cutLink != null );
		SchemaException.ensure( maxQty != null );
		SchemaException.ensure( true );
		return new ReqRemapperKey(key, cutLink, maxQty, allowIterGroup);
	}
	
	public RemapperKey getKey() {
		return this.key;
	}

	public LinkPath getCutLink() {
		return this.cutLink;
	}

	public Qty getMaxQty() {
		return this.maxQty;
	}

	public boolean getAllowIterGroup() {
		return this.allowIterGroup;
	}

	public ReqRemapperKey setKey(RemapperKey key) {
		SchemaException.ensure( key != null );
		return new ReqRemapperKey(key, this.cutLink, this.maxQty, this.allowIterGroup);
	}

	public ReqRemapperKey setCutLink(LinkPath cutLink) {
		SchemaException.ensure( cutLink != null );
		return new ReqRemapperKey(this.key, cutLink, this.maxQty, this.allowIterGroup);
	}

	public ReqRemapperKey setMaxQty(Qty maxQty) {
		SchemaException.ensure( maxQty != null );
		return new ReqRemapperKey(this.key, this.cutLink, maxQty, this.allowIterGroup);
	}

	/**
	 * Only the flag changes in the copy. The three object references are shared with the receiver.
	 */
	public ReqRemapperKey setAllowIterGroup(boolean allowIterGroup) {
		SchemaException.ensure( true );
		return new ReqRemapperKey(this.key, this.cutLink, this.maxQty, allowIterGroup);
	}

	/**
	 * Analyze 2 objects of the same class for equality of all their fields.
	 */
	public boolean equals(Object obj) {
		return obj instanceof ReqRemapperKey && eq((ReqRemapperKey) obj);
	}

	/**
	 * After the null and identity shortcuts, the fields are compared in this order: key, cutLink,
	 * maxQty, then the flag. Evaluation stops at the first difference.
	 */
	public boolean eq(ReqRemapperKey obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
	
		return eqKey(this, obj)
			&& eqCutLink(this, obj)
			&& eqMaxQty(this, obj)
			&& eqAllowIterGroup(this, obj)
		;
	}

	/**
	 * The null branch cannot be reached through create or the setters. For normally built objects,
	 * the result therefore comes from RemapperKey.eq.
	 */
	private static boolean eqKey(ReqRemapperKey o1, ReqRemapperKey o2) {
		RemapperKey f1 = o1.getKey();
		RemapperKey f2 = o2.getKey();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqCutLink(ReqRemapperKey o1, ReqRemapperKey o2) {
		LinkPath f1 = o1.getCutLink();
		LinkPath f2 = o2.getCutLink();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqMaxQty(ReqRemapperKey o1, ReqRemapperKey o2) {
		Qty f1 = o1.getMaxQty();
		Qty f2 = o2.getMaxQty();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	/**
	 * Primitive flags are compared directly with ==.
	 */
	private static boolean eqAllowIterGroup(ReqRemapperKey o1, ReqRemapperKey o2) {
		boolean f1 = o1.getAllowIterGroup();
		boolean f2 = o2.getAllowIterGroup();
		return f1 == f2;
	}


	/**
	 * Convert object to human readable string. 
	 */
	public String toString() {
		// Output has the form {key=..., cutLink=..., maxQty=..., allowIterGroup=true}. The flag
		// prints as true or false.
		StringBuffer out = new StringBuffer("{");
		out.append("key="); out.append(""+this.getKey()); out.append(", ");
		out.append("cutLink="); out.append(""+this.getCutLink()); out.append(", ");
		out.append("maxQty="); out.append(""+this.getMaxQty()); out.append(", ");
		out.append("allowIterGroup="); out.append(""+this.getAllowIterGroup()); 
		out.append("}");
		return out.toString();  
	}
	
	/**
	 * Get hash code of this object. 
	 * The hash code is cached and never 0: a zero result is replaced
	 * by the type hash.
	 */	
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each object field's hash is offset by its own constant and then XORed into the
			// running value.
			h ^= (this.key.hashCode() + 1227380495);
			h ^= (this.cutLink.hashCode() - 1276013044);
			h ^= (this.maxQty.hashCode() + 1889351682);
			// The flag contributes 732877390 when true and -732877391 when false. The two outcomes
			// therefore give different terms.
			h ^= (this.allowIterGroup ? 732877390 : -732877391);
			// A zero result is replaced by 1366506541, so the value stored in hash is never zero.
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	

}
