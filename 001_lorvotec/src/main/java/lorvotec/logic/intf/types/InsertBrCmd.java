/*
 * Holds an immutable value of a user id, an ERSchema and a NewElemStyle. The create method and the
 * set methods check their arguments for null with SchemaException.ensure and then call the private
 * constructor, so stored fields are never null. Equality compares the three fields by value, and
 * hashCode computes its result once and caches it in hash.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertBrCmd implements ImmObject {
	private static final int TYPE_HASH = -130026607;
	/**
	 * Caches hashCode; a stored 0 means the hash has not been computed yet.
	 */
	private int hash = 0;
	
	private final String userId;
	private final ERSchema schema;
	private final NewElemStyle style;
	
	private InsertBrCmd (String userId, ERSchema schema, NewElemStyle style) {
		this.userId = userId;
		this.schema = schema;
		this.style = style;
	}
	
	public static InsertBrCmd create (String userId, ERSchema schema, NewElemStyle style) {
		SchemaException.ensure(userId != null);
		SchemaException.ensure(schema != null);
		SchemaException.ensure(style != null);
		return new InsertBrCmd(userId, schema, style);
	}
	
	public String getUserId () {
		return userId;
	}
	
	public ERSchema getSchema () {
		return schema;
	}
	
	public NewElemStyle getStyle () {
		return style;
	}
	
	public InsertBrCmd setUserId (String userId) {
		SchemaException.ensure(userId != null);
		return new InsertBrCmd(userId, schema, style);
	}
	
	/**
	 * Each set method builds a new object with one field swapped and leaves the receiver as it is,
	 * so instances can be shared freely.
	 */
	public InsertBrCmd setSchema (ERSchema schema) {
		SchemaException.ensure(schema != null);
		return new InsertBrCmd(userId, schema, style);
	}
	
	public InsertBrCmd setStyle (NewElemStyle style) {
		SchemaException.ensure(style != null);
		return new InsertBrCmd(userId, schema, style);
	}
	
	public boolean equals (Object obj) {
		return obj instanceof InsertBrCmd &&
					eq((InsertBrCmd)obj);
	}
	
	/**
	 * A null argument gives false, and the same reference gives true without comparing any fields.
	 */
	public boolean eq (InsertBrCmd obj) {
		if (obj == null)
			return false;
		if (this == obj) 
			return true;
		// The fields are compared as userId, then schema, then style, and the check stops at the
		// first difference.
		return eqUserId (this, obj) &&
					eqSchema (this, obj) &&
					eqStyle (this, obj);
	}
	
	private static boolean eqUserId (InsertBrCmd o1, InsertBrCmd o2) {
		String f1 = o1.getUserId();
		String f2 = o2.getUserId();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	private static boolean eqSchema (InsertBrCmd o1, InsertBrCmd o2) {
		ERSchema f1 = o1.getSchema();
		ERSchema f2 = o2.getSchema();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	private static boolean eqStyle (InsertBrCmd o1, InsertBrCmd o2) {
		NewElemStyle f1 = o1.getStyle();
		NewElemStyle f2 = o2.getStyle();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	public String toString () {
		// Joins the fields into the form {userId=…, schema=…, style=…}, each shown through its own
		// toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("userId");
		out.append("=");
		out.append(getUserId());
		out.append(", ");
		out.append("schema");
		out.append("=");
		out.append(getSchema());
		out.append(", ");
		out.append("style");
		out.append("=");
		out.append(getStyle());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode () {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each line XORs h with (fieldHash + constant), because + binds tighter than ^; the
			// sums wrap on int overflow.
			h ^= this.userId.hashCode() + 2134472598;
			h = h ^ this.schema.hashCode() + 2062515953;
			h = h ^ this.style.hashCode() - 1595512223;
			// Keeps 0 free as the not-yet-computed marker by storing TYPE_HASH when the combined
			// value happens to be 0.
			hash = h == 0 ?
						TYPE_HASH :
						h;
		}
		return hash;
	}
	
}
