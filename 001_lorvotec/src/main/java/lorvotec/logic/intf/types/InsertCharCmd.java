/*
 * Holds an immutable value of a user id, an ERSchema, a character string and a NewElemStyle. The
 * create method and each set method check their arguments with SchemaException.ensure before
 * calling the private constructor, so no stored field is null. A set method returns a new object
 * and never changes the receiver. Equality compares all four fields by value. hashCode mixes the
 * four field hashes once and caches the result in hash.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertCharCmd implements ImmObject {
	private static final int TYPE_HASH = 1026482411;
	/**
	 * The cached result of hashCode, where 0 marks a value that has not yet been computed.
	 */
	private int hash = 0;
	
	private final String userId;
	private final ERSchema schema;
	private final String character;
	private final NewElemStyle style;
	
	private InsertCharCmd (String userId, ERSchema schema, String character, NewElemStyle style) {
		this.userId = userId;
		this.schema = schema;
		this.character = character;
		this.style = style;
	}
	
	public static InsertCharCmd create (String userId, ERSchema schema, String character, NewElemStyle style) {
		SchemaException.ensure(userId != null);
		SchemaException.ensure(schema != null);
		// Only nullness is checked for character, so its text, including its length, is stored as
		// given.
		SchemaException.ensure(character != null);
		SchemaException.ensure(style != null);
		return new InsertCharCmd(userId, schema, character, style);
	}
	
	public String getUserId () {
		return userId;
	}
	
	public ERSchema getSchema () {
		return schema;
	}
	
	public String getCharacter () {
		return character;
	}
	
	public NewElemStyle getStyle () {
		return style;
	}
	
	public InsertCharCmd setUserId (String userId) {
		SchemaException.ensure(userId != null);
		return new InsertCharCmd(userId, schema, character, style);
	}
	
	public InsertCharCmd setSchema (ERSchema schema) {
		SchemaException.ensure(schema != null);
		return new InsertCharCmd(userId, schema, character, style);
	}
	
	/**
	 * Returns a fresh instance carrying the new character and the other three fields of this one;
	 * the copy's hash starts at 0.
	 */
	public InsertCharCmd setCharacter (String character) {
		SchemaException.ensure(character != null);
		return new InsertCharCmd(userId, schema, character, style);
	}
	
	public InsertCharCmd setStyle (NewElemStyle style) {
		SchemaException.ensure(style != null);
		return new InsertCharCmd(userId, schema, character, style);
	}
	
	public boolean equals (Object obj) {
		return obj instanceof InsertCharCmd &&
					eq((InsertCharCmd)obj);
	}
	
	public boolean eq (InsertCharCmd obj) {
		if (obj == null)
			return false;
		if (this == obj) 
			return true;
		// Short-circuits in field order; the two String fields compare with equals, while schema
		// and style use their own eq.
		return eqUserId (this, obj) &&
					eqSchema (this, obj) &&
					eqCharacter (this, obj) &&
					eqStyle (this, obj);
	}
	
	private static boolean eqUserId (InsertCharCmd o1, InsertCharCmd o2) {
		String f1 = o1.getUserId();
		String f2 = o2.getUserId();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	private static boolean eqSchema (InsertCharCmd o1, InsertCharCmd o2) {
		ERSchema f1 = o1.getSchema();
		ERSchema f2 = o2.getSchema();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	/**
	 * Compares character by String.equals, so the comparison is on content and case matters; "a"
	 * and "A" differ.
	 */
	private static boolean eqCharacter (InsertCharCmd o1, InsertCharCmd o2) {
		String f1 = o1.getCharacter();
		String f2 = o2.getCharacter();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	private static boolean eqStyle (InsertCharCmd o1, InsertCharCmd o2) {
		NewElemStyle f1 = o1.getStyle();
		NewElemStyle f2 = o2.getStyle();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.eq(f2);
	}

	public String toString () {
		// Writes the four fields in declaration order, e.g. {userId=u1, schema=…, character=x,
		// style=…}.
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
		out.append("character");
		out.append("=");
		out.append(getCharacter());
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
			h ^= this.userId.hashCode() + 2134472598;
			h = h ^ this.schema.hashCode() + 2062515953;
			// Unlike the other steps, this one subtracts its constant, so the step is h ^
			// (character.hashCode() - 1967050791), with int wraparound.
			h = h ^ this.character.hashCode() - 1967050791;
			h = h ^ this.style.hashCode() - 1595512223;
			// Replaces a 0 result with TYPE_HASH, so a stored 0 always means not yet computed and
			// the cache is filled once.
			hash = h == 0 ?
						TYPE_HASH :
						h;
		}
		return hash;
	}
	
}
