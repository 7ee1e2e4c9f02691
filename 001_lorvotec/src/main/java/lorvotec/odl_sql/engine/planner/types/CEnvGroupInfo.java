/*
 * Immutable record of four non-null planner values: a details Core, a details EntityType, a
 * CoreTblRef for that entity, and a CEnvFullGroupInfo. Instances are built through create, which
 * checks every field. Each setter applies the same non-null check and returns a copy with one
 * field replaced, so the invariant carries over to every derived instance. Equality compares field
 * by field using each type's own eq, and the hash is computed once and then cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.EntityType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnvGroupInfo implements ImmObject {
	/**
	 * Seed for the hash, and the value stored instead when the mixed result comes out as zero.
	 */
	private final static int TYPE_HASH = 844353859;
	/**
	 * Cache for hashCode; zero means not yet computed, which is why a computed zero is never
	 * stored.
	 */
	private int hash = 0;
	private final Core detailsCore;
	private final EntityType detailsEntity;
	private final CoreTblRef detailsEntityTblRef;
	private final CEnvFullGroupInfo fullInfo;
	
	private CEnvGroupInfo(final Core detailsCore, final EntityType detailsEntity, final CoreTblRef detailsEntityTblRef, final CEnvFullGroupInfo fullInfo) {
		this.detailsCore = detailsCore;
		this.detailsEntity = detailsEntity;
		this.detailsEntityTblRef = detailsEntityTblRef;
		this.fullInfo = fullInfo;
	}
	
	/**
	 * Single public entry point; a null argument fails the ensure check before any instance is
	 * built.
	 */
	public static CEnvGroupInfo create(final Core detailsCore, final EntityType detailsEntity, final CoreTblRef detailsEntityTblRef, final CEnvFullGroupInfo fullInfo) {
		SchemaException.ensure(detailsCore != null);
		SchemaException.ensure(detailsEntity != null);
		SchemaException.ensure(detailsEntityTblRef != null);
		SchemaException.ensure(fullInfo != null);
		return new CEnvGroupInfo(detailsCore, detailsEntity, detailsEntityTblRef, fullInfo);
	}
	
	public Core getDetailsCore(){
		return this.detailsCore;
	}
	
	public EntityType getDetailsEntity(){
		return this.detailsEntity;
	}
	
	public CoreTblRef getDetailsEntityTblRef(){
		return this.detailsEntityTblRef;
	}
	
	public CEnvFullGroupInfo getFullInfo(){
		return this.fullInfo;
	}
	
	/**
	 * Builds a new record that shares the other three fields with this one; this instance itself
	 * is left unchanged.
	 */
	public CEnvGroupInfo setDetailsCore(final Core detailsCore){
		SchemaException.ensure(detailsCore != null);
		return new CEnvGroupInfo(detailsCore, this.detailsEntity, this.detailsEntityTblRef, this.fullInfo);
	}
	
	public CEnvGroupInfo setDetailsEntity(final EntityType detailsEntity){
		SchemaException.ensure(detailsEntity != null);
		return new CEnvGroupInfo(this.detailsCore, detailsEntity, this.detailsEntityTblRef, this.fullInfo);
	}
	
	public CEnvGroupInfo setDetailsEntityTblRef(final CoreTblRef detailsEntityTblRef){
		SchemaException.ensure(detailsEntityTblRef != null);
		return new CEnvGroupInfo(this.detailsCore, this.detailsEntity, detailsEntityTblRef, this.fullInfo);
	}
	
	public CEnvGroupInfo setFullInfo(final CEnvFullGroupInfo fullInfo){
		SchemaException.ensure(fullInfo != null);
		return new CEnvGroupInfo(this.detailsCore, this.detailsEntity, this.detailsEntityTblRef, fullInfo);
	}
	
	public boolean equals(final Object obj) {
		return (obj instanceof CEnvGroupInfo) && eq((CEnvGroupInfo)obj);
	}
	
	/**
	 * Returns true at once on identity, then stops at the first field that differs, checking core,
	 * entity, table reference and full info in that order.
	 */
	public boolean eq(final CEnvGroupInfo obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqDetailsCore(this, obj) && eqDetailsEntity(this, obj) && eqDetailsEntityTblRef(this, obj) && eqFullInfo(this, obj);
	}
	
	/**
	 * Fields set through create and the setters are non-null, so the result reduces to l.eq(r);
	 * the null branches treat two nulls as equal and a single null as unequal.
	 */
	private static boolean eqDetailsCore(final CEnvGroupInfo a, final CEnvGroupInfo b) {
		final Core l = a.getDetailsCore();
		final Core r = b.getDetailsCore();
		return (l == null) ? r == null : (r != null) && l.eq(r);
	}
	
	private static boolean eqDetailsEntity(final CEnvGroupInfo a, final CEnvGroupInfo b) {
		final EntityType l = a.getDetailsEntity();
		final EntityType r = b.getDetailsEntity();
		return (l == null) ? r == null : (r != null) && l.eq(r);
	}
	
	private static boolean eqDetailsEntityTblRef(final CEnvGroupInfo a, final CEnvGroupInfo b) {
		final CoreTblRef l = a.getDetailsEntityTblRef();
		final CoreTblRef r = b.getDetailsEntityTblRef();
		return (l == null) ? r == null : (r != null) && l.eq(r);
	}
	
	private static boolean eqFullInfo(final CEnvGroupInfo a, final CEnvGroupInfo b) {
		final CEnvFullGroupInfo l = a.getFullInfo();
		final CEnvFullGroupInfo r = b.getFullInfo();
		return (l == null) ? r == null : (r != null) && l.eq(r);
	}
	
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("detailsCore=");
		out.append(getDetailsCore());
		out.append(", ");
		out.append("detailsEntity=");
		out.append(getDetailsEntity());
		out.append(", ");
		out.append("detailsEntityTblRef=");
		out.append(getDetailsEntityTblRef());
		out.append(", ");
		out.append("fullInfo=");
		out.append(getFullInfo());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Each field hash is offset by its own constant before the XOR, so two fields with the same
	 * hash do not simply cancel each other. If the final value is 0, TYPE_HASH 844353859 is stored
	 * instead, keeping 0 free as the not-computed marker so later calls hit the cache.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (detailsCore.hashCode() + 1758277041);
			h = h ^ (detailsEntity.hashCode() + 1838490997);
			h = h ^ (detailsEntityTblRef.hashCode() + 848094666);
			h = h ^ (fullInfo.hashCode() - 168668883);
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
