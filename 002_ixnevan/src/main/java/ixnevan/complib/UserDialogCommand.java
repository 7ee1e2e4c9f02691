/*
 * Immutable two-case tagged value: tag 0 carries a DialogState that describes a dialog to create,
 * and tag 1 carries a CreatedDialogCommand. The factories fix the tag and the payload. Each
 * isX/asX pair tests the tag and then casts the payload. Equality and the lazily cached hash
 * combine the tag with the payload's own equals and hashCode.
 */
package ixnevan.complib;

import ixnevan.ids.UserDialogId;
import ixnevan.ids.WindowId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UserDialogCommand implements ImmObject {

	private static final int TYPE_HASH = -759972168;

	/**
	 * Cached hash; 0 means not yet computed, so hashCode fills it on first call and reuses it
	 * after.
	 */
	private int hash = 0;

	private final int variant;

	/**
	 * Never null, because the constructor rejects null through SchemaException.ensure.
	 */
	private final Object value;

	private UserDialogCommand(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static UserDialogCommand createCreateDialog(DialogState value) {
		return new UserDialogCommand(0, value);
	}

	public static UserDialogCommand createDialog(CreatedDialogCommand value) {
		return new UserDialogCommand(1, value);
	}

	/**
	 * Builds the DialogState from the loose fields first, then wraps it as tag 0, so it fails the
	 * same way DialogState.create does on bad fields.
	 */
	public static UserDialogCommand mkCreateDialog(UserDialogId id,
			WindowId parentId, String title, boolean isModal, boolean isResizable,
			CompState content) {
		return createCreateDialog(
			DialogState.create(id, parentId, title, isModal, isResizable, content));
	}

	public boolean isCreateDialog() {
		if (variant == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Callers should test isCreateDialog first; on the other tag the ensure throws a
	 * SchemaException rather than letting the cast throw ClassCastException.
	 */
	public DialogState asCreateDialog() {
		SchemaException.ensure(isCreateDialog());
		return (DialogState)value;
	}

	public boolean isDialog() {
		if (variant == 1) {
			return true;
		} else {
			return false;
		}
	}

	public CreatedDialogCommand asDialog() {
		SchemaException.ensure(isDialog());
		return (CreatedDialogCommand)value;
	}

	/**
	 * Succeeds for tags 0 and 1 and throws Err.errM otherwise; the private constructor only
	 * receives 0 or 1 from the factories.
	 */
	public void match() {
		if (isCreateDialog()) {
			return;
		}
		if (isDialog()) {
			return;
		}
		throw Err.errM(this);
	}

	/**
	 * Reads the payload of whichever case is set through the checked asX accessor, so a
	 * tag/payload mismatch would surface here.
	 */
	public void matchUnpack() {
		if (isCreateDialog()) {
			DialogState createDialogValue = asCreateDialog();
			return;
		}
		if (isDialog()) {
			CreatedDialogCommand dialogValue = asDialog();
			return;
		}
		throw Err.errM(this);
	}

	public String toString() {
		if (isCreateDialog()) {
			return new StringBuffer("createDialog(")
			.append(asCreateDialog()).append(")").toString();
		}
		if (isDialog()) {
			return new StringBuffer("dialog(")
			.append(asDialog()).append(")").toString();
		}
		throw SchemaException.err();
	}

	public boolean eq(UserDialogCommand obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (variant == obj.variant) {
			// Payloads are compared with equals, not eq, so the payload classes decide what counts
			// as equal.
			if (this.value == null ? obj.value == null : ((obj.value != null) && this.value.equals(obj.value))) {
				return true;
			}
		}
		return false;
	}

	public boolean equals(Object obj) {
		if (obj instanceof UserDialogCommand) {
			return eq((UserDialogCommand)obj);
		} else {
			return false;
		}
	}

	public int hashCode() {
		if (hash == 0) {
			// Tag term worked out: tag 0 gives 0*(0-79)+1601 = 1601; tag 1 gives 1*(1-79)+1601 =
			// 1523, so the two cases start from different values.
			int h = variant * (variant - 79) + 1601;
			{
				int valueHash;
				if (value != null) {
					valueHash = value.hashCode();
				} else { // null value hash constant
					valueHash = -759972168;
				}
				h ^= valueHash;
			}
			// A real result of 0 would look uncomputed and be recalculated on every call, so it is
			// replaced by TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}


}
