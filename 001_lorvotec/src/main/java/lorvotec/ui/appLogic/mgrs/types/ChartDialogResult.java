/*
 * Represents the outcome of a chart dialog as one of two variants. Ok (variant 0) carries a
 * non-null ChartDesc, and cancel (variant 1) carries nothing. createCancel always returns the
 * shared CONST_CANCEL, and asOk should only be called once isOk is true.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.ChartDesc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartDialogResult implements ImmObject {
	private static final int TYPE_HASH = -1834735005;
	private int hash = 0;
	/**
	 * Shared cancel instance, whose value is null.
	 */
	private final static ChartDialogResult CONST_CANCEL = new ChartDialogResult( 1);
	private final int variant;
	private final Object value;
	private ChartDialogResult (int variant) {
		this.variant = variant;
		this.value = null;
	}
	private ChartDialogResult (int variant, Object value) {
		// Makes createOk(null) fail, so an ok result always carries a description.
		SchemaException.ensure(value!=null);
		this.variant = variant;
		this.value = value;
	}
	public static ChartDialogResult createOk (ChartDesc value) {
		return new ChartDialogResult( 0, value);
	}
	public static ChartDialogResult createCancel () {
		return CONST_CANCEL;
	}
	public boolean isOk () {
		return variant==0;
	}
	public ChartDesc asOk () {
		// Calling asOk on a cancel result fails this check rather than returning null.
		SchemaException.ensure(isOk());
		return (ChartDesc) value;
	}
	public boolean isCancel () {
		return variant==1;
	}
	public void match () {
		if (!isOk() && !isCancel())
		throw Err.errM(this);
	}
	public void matchUnpack () {
		if (isOk())
		asOk();
		else if (!isCancel())
		throw Err.errM(this);
	}
	public String toString () {
		if (isOk())
		return (new StringBuffer()).append("ok(").append(asOk()).append(")").toString();
		else if (isCancel())
		return "cancel";
		else throw SchemaException.err();
	}
	public boolean eq (ChartDialogResult obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return variant == obj.variant && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
	}
	public boolean equals (Object obj) {
		return obj instanceof ChartDialogResult && eq((ChartDialogResult) obj);
	}
	public int hashCode () {
		if (hash == 0) {
			// Variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523. An ok result then
			// XORs in the ChartDesc hash, and cancel XORs in TYPE_HASH.
			int h = variant*(variant - 79) + 1601;
			if (value != null)
			h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = ( h==0 ) ? TYPE_HASH : h;
		}
		return hash;
	}
}
