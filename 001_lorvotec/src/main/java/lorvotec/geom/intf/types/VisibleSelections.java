/*
 * Immutable pair of a user id and a CaretPosArray. create and both setters require each to be
 * non-null. Each setter returns a new instance with one field replaced. Equality compares user ids
 * with equals and selections with CaretPosArray.eq. The hash mixes both fields using fixed offsets
 * and is cached after the first call.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class VisibleSelections implements ImmObject {

	private static final int TYPE_HASH = -18258343;
	private int hash = 0;
	/**
	 * The constructor is private, so every instance has passed the null checks in create or in a
	 * setter.
	 */
	private VisibleSelections(String userId, CaretPosArray sel ) {
		this.userId = userId;
		this.sel = sel;

	}
	private final String userId;
	private final CaretPosArray sel;
	public static  VisibleSelections create(String userId, CaretPosArray sel) {
		SchemaException.ensure(userId!=null);
		SchemaException.ensure(sel!=null);
		return new VisibleSelections(userId, sel);
	}

	public String getUserId() {
		return userId;
	}

	public CaretPosArray getSel() {
		return sel;
	}

	public  VisibleSelections setUserId(String userId) {
		SchemaException.ensure(userId != null);
		return new VisibleSelections(userId, sel);
	}

	public  VisibleSelections setSel(CaretPosArray sel) {
		SchemaException.ensure(sel != null);
		return new VisibleSelections(userId, sel);
	}

	public boolean equals(Object obj) {
		return (obj instanceof VisibleSelections) && eq((VisibleSelections)obj);
	}
	
	public boolean eq(VisibleSelections obj) {
		if (obj == null) return false;
		else if (this == obj) return true;
		else return eqUserId(this, obj) &&  eqSel(this, obj);
	}

	private static boolean eqUserId(VisibleSelections x, VisibleSelections y) {
		String xO = x.getUserId();
		String yO = y.getUserId();
		return xO == null ? yO == null : (yO != null && xO.equals(yO));
	}

	private static boolean eqSel(VisibleSelections x, VisibleSelections y) {
		CaretPosArray xO = x.getSel();
		CaretPosArray yO = y.getSel();
		return xO == null ? yO == null : (yO != null && xO.eq(yO));
	}
	
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("userId=").append(getUserId());
		out.append(", ");
		out.append("sel=").append(getSel());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h =  TYPE_HASH;
			// Each field's hash gets its own constant offset before the XOR, so swapping equal
			// hashes between the fields still changes the result.
			h  ^= (2134472598 +userId.hashCode());
			h  ^= (1227388170 +sel.hashCode());
			// A zero result is replaced by TYPE_HASH because a hash of 0 marks the cache as empty.
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}
}
