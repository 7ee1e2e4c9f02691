/*
 * Models a value with three required strings, id, title and entity, built only through create,
 * which rejects nulls. Each setter returns a new instance with one field replaced. Equality
 * compares all three strings, and hashCode mixes them once and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTParamNd implements ImmObject {
	private static final int TYPE_HASH = -253203008;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	
	private final String id;
	private final String title;
	private final String entity;

	private UFTParamNd(String id, String title, String entity) {
		this.id = id;
		this.title = title;
		this.entity = entity;
	}
	
	public static UFTParamNd create(String id, String title, String entity) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(title != null);
		SchemaException.ensure(entity != null);
		return new UFTParamNd(id, title, entity);
	}

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getEntity() { return entity; }
	
	/**
	 * Leaves this object untouched; the new instance starts with hash 0, so its hash is computed
	 * afresh.
	 */
	public UFTParamNd setId(String id) {
		SchemaException.ensure(id != null);
		return new UFTParamNd(id, title, entity);
	}
	public UFTParamNd setTitle(String title) {
		SchemaException.ensure(title != null);
		return new UFTParamNd(id, title, entity);
	}
	public UFTParamNd setEntity(String entity) {
		SchemaException.ensure(entity != null);
		return new UFTParamNd(id, title, entity);
	}
	
	public boolean equals(Object obj) { return (obj instanceof UFTParamNd && eq((UFTParamNd) obj)); }
	
	public boolean eq(UFTParamNd obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqId(this, obj) && eqTitle(this, obj) && eqEntity(this, obj); 
	} 
	
	private static boolean eqId(UFTParamNd o1, UFTParamNd o2) {
		String f1 = o1.getId();
		String f2 = o2.getId();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqTitle(UFTParamNd o1, UFTParamNd o2) {
		String f1 = o1.getTitle();
		String f2 = o2.getTitle();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqEntity(UFTParamNd o1, UFTParamNd o2) {
		String f1 = o1.getEntity();
		String f2 = o2.getEntity();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id="); out.append(getId()); out.append(", ");
		out.append("title="); out.append(getTitle()); out.append(", ");
		out.append("entity="); out.append(getEntity());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * XORs TYPE_HASH with each field's hashCode shifted by its own constant. The fields are
	 * dereferenced without null checks, which works because create and the setters reject null. A
	 * computed 0 is stored as TYPE_HASH instead, since a 0 in the cache would make every later
	 * call recompute.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (id.hashCode() - 1345880469) ^ (title.hashCode() - 1594921208) ^ (entity.hashCode() + 1672228147);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
