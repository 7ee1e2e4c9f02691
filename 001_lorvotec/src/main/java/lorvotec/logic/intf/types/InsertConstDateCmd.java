/*
 * Holds an immutable value of a date string, a user id, an RSCaret, a NewElemStyle and an
 * ERSchema. create and the set methods reject null arguments through SchemaException.ensure and
 * then call the private constructor, so every field is non-null. A set method returns a modified
 * copy and leaves the receiver unchanged. equals, eq, toString and hashCode all walk the five
 * fields in the same order, starting with date. hashCode is computed on first use and cached in
 * hash.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertConstDateCmd implements ImmObject {
	private static final int TYPE_HASH = 386741058;
	/**
	 * Holds the cached hash value, with 0 meaning not yet computed.
	 */
	private int hash = 0;
	
	/**
	 * Kept as plain text; nothing here parses or validates its format beyond the null check.
	 */
	private final String date;
	private final String userId;
	private final RSCaret caret;
	private final NewElemStyle style;
	private final ERSchema schema;
	
	/**
	 * Private, so every instance comes through create or a set method, which check for null first.
	 */
	private InsertConstDateCmd (String date, String userId, RSCaret caret, NewElemStyle style, ERSchema schema) {
		this.date = date;
		this.userId = userId;
		this.caret = caret;
		this.style = style;
		this.schema = schema;
	}
	
	public static InsertConstDateCmd create (String date, String userId, RSCaret caret, NewElemStyle style, ERSchema schema) {
		// Checks are made in parameter order, so with several null arguments the first check to
		// fail is on the earliest one, e.g. date before userId.
		SchemaException.ensure(date != null);
		SchemaException.ensure(userId != null);
		SchemaException.ensure(caret != null);
		SchemaException.ensure(style != null);
		SchemaException.ensure(schema != null);
		return new InsertConstDateCmd(date, userId, caret, style, schema);
	}
	
	public String getDate () {
		return date;
	}
	
	public String getUserId () {
		return userId;
	}
	
	public RSCaret getCaret () {
		return caret;
	}
	
	public NewElemStyle getStyle () {
		return style;
	}
	
	public ERSchema getSchema () {
		return schema;
	}
	
	public InsertConstDateCmd setDate (String date) {
		SchemaException.ensure(date != null);
		return new InsertConstDateCmd(date, userId, caret, style, schema);
	}
	
	public InsertConstDateCmd setUserId (String userId) {
		SchemaException.ensure(userId != null);
		return new InsertConstDateCmd(date, userId, caret, style, schema);
	}
	
	/**
	 * Returns a new instance with the caret swapped and the other four fields copied; the copy
	 * recomputes its own hash.
	 */
	public InsertConstDateCmd setCaret (RSCaret caret) {
		SchemaException.ensure(caret != null);
		return new InsertConstDateCmd(date, userId, caret, style, schema);
	}
	
	public InsertConstDateCmd setStyle (NewElemStyle style) {
		SchemaException.ensure(style != null);
		return new InsertConstDateCmd(date, userId, caret, style, schema);
	}
	
	public InsertConstDateCmd setSchema (ERSchema schema) {
		SchemaException.ensure(schema != null);
		return new InsertConstDateCmd(date, userId, caret, style, schema);
	}
	
	public boolean equals (Object obj) {
		return obj instanceof InsertConstDateCmd &&
					eq((InsertConstDateCmd)obj);
	}
	
	/**
	 * Rejects null, accepts the same reference at once, and otherwise compares the fields one by
	 * one.
	 */
	public boolean eq (InsertConstDateCmd obj) {
		if (obj == null)
			return false;
		if (this == obj) 
			return true;
		// Stops at the first differing field, in the order date, userId, caret, style, schema; the
		// two strings use equals and the rest use their own eq.
		return eqDate (this, obj) &&
					eqUserId (this, obj) &&
					eqCaret (this, obj) &&
					eqStyle (this, obj) &&
					eqSchema (this, obj);
	}
	
	private static boolean eqDate (InsertConstDateCmd o1, InsertConstDateCmd o2) {
		String f1 = o1.getDate();
		String f2 = o2.getDate();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	private static boolean eqUserId (InsertConstDateCmd o1, InsertConstDateCmd o2) {
		String f1 = o1.getUserId();
		String f2 = o2.getUserId();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	private static boolean eqCaret (InsertConstDateCmd o1, InsertConstDateCmd o2) {
		RSCaret f1 = o1.getCaret();
		RSCaret f2 = o2.getCaret();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	private static boolean eqStyle (InsertConstDateCmd o1, InsertConstDateCmd o2) {
		NewElemStyle f1 = o1.getStyle();
		NewElemStyle f2 = o2.getStyle();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	private static boolean eqSchema (InsertConstDateCmd o1, InsertConstDateCmd o2) {
		ERSchema f1 = o1.getSchema();
		ERSchema f2 = o2.getSchema();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	public String toString () {
		// Writes the fields in the same order as eq, e.g. {date=…, userId=…, caret=…, style=…,
		// schema=…}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("date");
		out.append("=");
		out.append(getDate());
		out.append(", ");
		out.append("userId");
		out.append("=");
		out.append(getUserId());
		out.append(", ");
		out.append("caret");
		out.append("=");
		out.append(getCaret());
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
			// Starts from TYPE_HASH and XORs in (date.hashCode() - 606122754); the later lines mix
			// the other fields the same way, with int wraparound.
			h ^= this.date.hashCode() - 606122754;
			h = h ^ this.userId.hashCode() + 2134472598;
			h = h ^ this.caret.hashCode() - 1610861517;
			h = h ^ this.style.hashCode() - 1595512223;
			h = h ^ this.schema.hashCode() + 2062515953;
			// Stores TYPE_HASH instead of a computed 0, so the zero check above runs the loop body
			// at most once per instance.
			hash = h == 0 ?
						TYPE_HASH :
						h;
		}
		return hash;
	}
	
}
