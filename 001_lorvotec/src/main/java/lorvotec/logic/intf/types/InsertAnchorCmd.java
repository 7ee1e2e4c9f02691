/*
 * Bundles a user id, an RSAnchorData anchor, a NewElemStyle and an ERSchema into one immutable
 * value. Instances come only from create or from a set method, and each of these checks its
 * arguments with SchemaException.ensure before building a fresh object, so every field is set once
 * and is non-null. equals, eq, toString and hashCode all walk the same four fields. hashCode
 * caches its result in the one mutable field, hash.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSAnchorData;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertAnchorCmd implements ImmObject {
	private static final int TYPE_HASH = 1323459436;
	/**
	 * Holds the cached hashCode result; 0 means not yet computed, which is why hashCode never
	 * stores 0 here.
	 */
	private int hash = 0;
	
	private final String userId;
	private final RSAnchorData anchor;
	private final NewElemStyle style;
	private final ERSchema schema;
	
	/**
	 * Private, so every instance is built through create or a set method and passes their non-null
	 * checks.
	 */
	private InsertAnchorCmd (String userId, RSAnchorData anchor, NewElemStyle style, ERSchema schema) {
		this.userId = userId;
		this.anchor = anchor;
		this.style = style;
		this.schema = schema;
	}
	
	public static InsertAnchorCmd create (String userId, RSAnchorData anchor, NewElemStyle style, ERSchema schema) {
		SchemaException.ensure(userId != null);
		SchemaException.ensure(anchor != null);
		SchemaException.ensure(style != null);
		SchemaException.ensure(schema != null);
		return new InsertAnchorCmd(userId, anchor, style, schema);
	}
	
	public String getUserId () {
		return userId;
	}
	
	public RSAnchorData getAnchor () {
		return anchor;
	}
	
	public NewElemStyle getStyle () {
		return style;
	}
	
	public ERSchema getSchema () {
		return schema;
	}
	
	/**
	 * Returns a new instance with only userId replaced; this object is unchanged, and the copy
	 * starts with hash 0 so it computes its own hash.
	 */
	public InsertAnchorCmd setUserId (String userId) {
		SchemaException.ensure(userId != null);
		return new InsertAnchorCmd(userId, anchor, style, schema);
	}
	
	public InsertAnchorCmd setAnchor (RSAnchorData anchor) {
		SchemaException.ensure(anchor != null);
		return new InsertAnchorCmd(userId, anchor, style, schema);
	}
	
	public InsertAnchorCmd setStyle (NewElemStyle style) {
		SchemaException.ensure(style != null);
		return new InsertAnchorCmd(userId, anchor, style, schema);
	}
	
	public InsertAnchorCmd setSchema (ERSchema schema) {
		SchemaException.ensure(schema != null);
		return new InsertAnchorCmd(userId, anchor, style, schema);
	}
	
	public boolean equals (Object obj) {
		return obj instanceof InsertAnchorCmd &&
					eq((InsertAnchorCmd)obj);
	}
	
	/**
	 * Called directly or through equals, whose instanceof test already rejects null and other
	 * types.
	 */
	public boolean eq (InsertAnchorCmd obj) {
		if (obj == null)
			return false;
		if (this == obj) 
			return true;
		// Compares fields in this order and stops at the first mismatch; userId uses String.equals
		// and the other three use their own eq.
		return eqUserId (this, obj) &&
					eqAnchor (this, obj) &&
					eqStyle (this, obj) &&
					eqSchema (this, obj);
	}
	
	private static boolean eqUserId (InsertAnchorCmd o1, InsertAnchorCmd o2) {
		String f1 = o1.getUserId();
		String f2 = o2.getUserId();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	private static boolean eqAnchor (InsertAnchorCmd o1, InsertAnchorCmd o2) {
		RSAnchorData f1 = o1.getAnchor();
		RSAnchorData f2 = o2.getAnchor();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	private static boolean eqStyle (InsertAnchorCmd o1, InsertAnchorCmd o2) {
		NewElemStyle f1 = o1.getStyle();
		NewElemStyle f2 = o2.getStyle();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	private static boolean eqSchema (InsertAnchorCmd o1, InsertAnchorCmd o2) {
		ERSchema f1 = o1.getSchema();
		ERSchema f2 = o2.getSchema();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	public String toString () {
		// Writes the fields in a fixed order through their own toString, e.g. {userId=u1,
		// anchor=…, style=…, schema=…}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("userId");
		out.append("=");
		out.append(getUserId());
		out.append(", ");
		out.append("anchor");
		out.append("=");
		out.append(getAnchor());
		out.append(", ");
		out.append("style");
		out.append("=");
		out.append(getStyle());
		out.append(", ");
		out.append("schema");
		out.append("=");
		out.append(getSchema());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode () {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Precedence makes each step h ^ (fieldHash + constant), and int addition wraps; e.g.
			// a field hash of 100000000 plus 2134472598 gives -2060494698.
			h ^= this.userId.hashCode() + 2134472598;
			h = h ^ this.anchor.hashCode() + 1557203973;
			h = h ^ this.style.hashCode() - 1595512223;
			h = h ^ this.schema.hashCode() + 2062515953;
			// A 0 result could not be told apart from the uncomputed state and would be recomputed
			// on each call, so it is replaced with TYPE_HASH.
			hash = h == 0 ?
						TYPE_HASH :
						h;
		}
		return hash;
	}
	
}
