/*
 * Immutable triple of a RelationshipName, a Relationship and a direction flag. create and the
 * setters check that the object fields are non-null and return a new instance, leaving the
 * receiver unchanged. eq compares the name and the relationship with their own eq methods and
 * compares the flag by value. hashCode mixes all three fields once and caches the result in hash.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.erschema.Relationship;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RelationshipWithName implements ImmObject {
	private static final int TYPE_HASH = 504439529;
	/**
	 * Lazily filled hash cache; zero marks it as not yet computed, and a computed zero is replaced
	 * by TYPE_HASH so the marker stays reliable.
	 */
	private int hash = 0;
	
	private final RelationshipName name;
	private final Relationship relationship;
	/** true for forward and false for backward */
	private final boolean fwd;

	private RelationshipWithName(RelationshipName name, Relationship relationship, boolean fwd) {
		this.name = name;
		this.relationship = relationship;
		this.fwd = fwd;
	}

	/** fwd true for forward and false for backward */
	public static RelationshipWithName create(RelationshipName name, Relationship relationship, boolean fwd) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(relationship != null);
		SchemaException.ensure(true);
		return new RelationshipWithName(name, relationship, fwd);
	}

	public RelationshipName getName() { return this.name; }
	public Relationship getRelationship() { return this.relationship; }
	/** returns true for forward and false for backward  */
	public boolean getFwd() { return this.fwd; }

	public RelationshipWithName setName(RelationshipName name) { 
		SchemaException.ensure(name != null);
		return new RelationshipWithName(name, this.relationship, this.fwd); }
	public RelationshipWithName setRelationship(Relationship relationship) { 
		SchemaException.ensure(relationship != null);
		return new RelationshipWithName(this.name, relationship, this.fwd); }
	/** fwd true for forward and false for backward */
	public RelationshipWithName setFwd(boolean fwd) { 
		SchemaException.ensure(true);
		return new RelationshipWithName(this.name, this.relationship, fwd); }

	public boolean equals(Object obj) { return (obj instanceof RelationshipWithName) && this.eq((RelationshipWithName) obj); }
	public boolean eq(RelationshipWithName obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Short-circuits in field order, so the relationship comparison runs only when the names
		// match.
		return eqName(this, obj) && eqRelationship(this, obj) && eqFwd(this, obj);
	}

	private static boolean eqName(RelationshipWithName o1, RelationshipWithName o2) {
		RelationshipName f1 = o1.getName();
		RelationshipName f2 = o2.getName();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqRelationship(RelationshipWithName o1, RelationshipWithName o2) {
		Relationship f1 = o1.getRelationship();
		Relationship f2 = o2.getRelationship();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqFwd(RelationshipWithName o1, RelationshipWithName o2) {
		boolean f1 = o1.getFwd();
		boolean f2 = o2.getFwd();
		return f1 == f2;
	}

	/**
	 * Produces text such as {name=erschemaRel(x), relationship=..., fwd=true}, with the name part
	 * taken from RelationshipName.toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(this.getName());
		out.append(", ");
		out.append("relationship=");
		out.append(this.getRelationship());
		out.append(", ");
		out.append("fwd=");
		out.append(this.getFwd());
		out.append("}");
		return out.toString();
	}

    public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= name.hashCode() - 605825061;
			h ^= relationship.hashCode() + 1305117576;
			// The two direction constants are bitwise complements (~1227376227 is -1227376228), so
			// flipping fwd flips every bit of this term and changes the hash.
			h ^= fwd ? 1227376227 : -1227376228;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
