/*
 * Holds an immutable link from a source entity to a selected target entity through a relation
 * link, together with an optional name. create requires the three references; only the name may be
 * null, which is why its getter is tryGetUfName and its setter has no check. Each set method
 * returns a copy with one field replaced. eq compares all four fields, and hashCode is computed
 * once and then cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFLinkData implements ImmObject {
	
	private UFLinkData(SelEntity toEnt, EntityRef fromEnt, RelLink relLink, String ufName) {
		this.toEnt = toEnt;
		this.fromEnt = fromEnt;
		this.relLink = relLink;
		this.ufName = ufName;
	}
	
	/**
	 * Null is accepted only for ufNameOrNull, which is stored as given.
	 */
	public static UFLinkData create(SelEntity toEnt, EntityRef fromEnt, RelLink relLink, String ufNameOrNull) {
		SchemaException.ensure(toEnt != null);
		SchemaException.ensure(fromEnt != null);
		SchemaException.ensure(relLink != null);
		
		return new UFLinkData(toEnt, fromEnt, relLink, ufNameOrNull);
	}
	
	private final SelEntity toEnt;
	
	public SelEntity getToEnt() {
		return toEnt;
	}
	
	private final EntityRef fromEnt;
	
	public EntityRef getFromEnt() {
		return fromEnt;
	}
	
	private final RelLink relLink;
	
	public RelLink getRelLink() {
		return relLink;
	}
	
	private final String ufName;
	
	public String tryGetUfName() {
		return ufName;
	}
	
	public UFLinkData setToEnt(SelEntity toEnt) {
		SchemaException.ensure(toEnt != null);
		return new UFLinkData(toEnt, fromEnt, relLink, ufName);
	}
	
	public UFLinkData setFromEnt(EntityRef fromEnt) {
		SchemaException.ensure(fromEnt != null);
		return new UFLinkData(toEnt, fromEnt, relLink, ufName);
	}
	
	public UFLinkData setRelLink(RelLink relLink) {
		SchemaException.ensure(relLink != null);
		return new UFLinkData(toEnt, fromEnt, relLink, ufName);
	}
	
	/**
	 * Passing null gives a copy with no name, because this setter, unlike the other three, has no
	 * non-null check.
	 */
	public UFLinkData setUfName(String ufNameOrNull) {
		return new UFLinkData(toEnt, fromEnt, relLink, ufNameOrNull);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof UFLinkData) && eq((UFLinkData) obj);
	}
	
	public boolean eq(UFLinkData obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqToEnt(this, obj) && eqFromEnt(this, obj) && eqRelLink(this, obj) && eqUfName(this, obj);
	}
	
	private static boolean eqToEnt(UFLinkData o1, UFLinkData o2) {
		SelEntity f1 = o1.getToEnt();
		SelEntity f2 = o2.getToEnt();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqFromEnt(UFLinkData o1, UFLinkData o2) {
		EntityRef f1 = o1.getFromEnt();
		EntityRef f2 = o2.getFromEnt();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqRelLink(UFLinkData o1, UFLinkData o2) {
		RelLink f1 = o1.getRelLink();
		RelLink f2 = o2.getRelLink();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqUfName(UFLinkData o1, UFLinkData o2) {
		String f1 = o1.tryGetUfName();
		String f2 = o2.tryGetUfName();
		// Names compare with String.equals, and two absent names count as equal.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	
	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("toEnt");
		out.append("=");
		out.append(getToEnt());
		out.append(", ");
		out.append("fromEnt");
		out.append("=");
		out.append(getFromEnt());
		out.append(", ");
		out.append("relLink");
		out.append("=");
		out.append(getRelLink());
		out.append(", ");
		out.append("ufName");
		out.append("=");
		out.append(tryGetUfName());
		out.append("}");
		return out.toString();
	}
	
	private int hash = 0;
	private static final int TYPE_HASH = -233188235;
	
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= toEnt.hashCode() - 1594787552;
			h ^= fromEnt.hashCode() + 1296941457;
			h ^= relLink.hashCode() - 1313814301;
			// A missing name contributes 0 before its offset is added, so the hash stays defined
			// when ufName is null.
			h ^= (ufName == null ? 0 : ufName.hashCode()) + 2121766412;
			// A zero mix is replaced by TYPE_HASH so that the zero marker in hash keeps meaning
			// "not computed".
			hash = (h == 0) ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
