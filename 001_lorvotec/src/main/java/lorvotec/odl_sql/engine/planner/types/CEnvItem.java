/*
 * Immutable tagged union holding either a CoreTblRef (entity, variant 0) or a CoreValRef (value,
 * variant 1) in a single non-null Object field. The factories fix the variant, the is methods test
 * it, and the as methods cast only after checking it, so callers test before unpacking.
 */
package lorvotec.odl_sql.engine.planner.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnvItem implements ImmObject {
	private final static int TYPE_HASH = 877891549;
	private int hash = 0;
	/**
	 * Tag: 0 for entity, 1 for value; these are the only two values the factories set.
	 */
	private final int variant;
	private final Object value;
	
	private CEnvItem(final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static CEnvItem createEntity(final CoreTblRef value) {
		return new CEnvItem(0, value);
	}
	
	public static CEnvItem createValue(final CoreValRef value) {
		return new CEnvItem(1, value);
	}
	
	/**
	 * Builds the CoreTblRef from a core number and a table name, then wraps it.
	 */
	public static CEnvItem mkEntity(final int core, final String tbl) {
		return createEntity(CoreTblRef.create(core, tbl));
	}
	
	public static CEnvItem mkValue(final int core, final String val) {
		return createValue(CoreValRef.create(core, val));
	}
	
	public boolean isEntity() {
		return this.variant == 0;
	}
	
	/**
	 * Fails the ensure check when called on a value item, rather than failing later on the cast.
	 */
	public CoreTblRef asEntity() {
		SchemaException.ensure(isEntity());
		return (CoreTblRef) this.value;
	}
	
	public boolean isValue() {
		return this.variant == 1;
	}
	
	public CoreValRef asValue() {
		SchemaException.ensure(isValue());
		return (CoreValRef) this.value;
	}
	
	/**
	 * Does nothing for either known variant and raises Err.errM for any other tag.
	 */
	public void match() {
		if (isEntity()) {
			return;
		} else if (isValue()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	
	/**
	 * Same dispatch as match, but also calls the matching accessor, which checks the variant
	 * again.
	 */
	public void matchUnpack() {
		if (isEntity()) {
			asEntity();
		} else if (isValue()) {
			asValue();
		} else {
			throw Err.errM(this);
		}
	}
	
	public String toString() {
		if (isEntity()) {
			return "entity(" + asEntity() + ")";
		} else if (isValue()) {
			return "value(" + asValue() + ")";
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(CEnvItem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return 
			this.variant == obj.variant &&
			((this.value == null) ? obj.value == null : (obj.value != null) && this.value.equals(obj.value));
	}

	public boolean equals(final Object obj) {
		return (obj instanceof CEnvItem) && eq((CEnvItem) obj);
	}

	/**
	 * The seed depends on the tag: variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives
	 * 1*(1-79)+1601 = 1523, so an entity and a value whose payloads hash alike still get different
	 * hashes.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = this.variant*(this.variant - 79) + 1601;
			if (this.value != null) {
				h = h ^ this.value.hashCode();
			} else {
				h = h ^ TYPE_HASH;
			}
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
