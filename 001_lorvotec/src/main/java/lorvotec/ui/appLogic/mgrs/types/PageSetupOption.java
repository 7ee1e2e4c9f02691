package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.PageSetup;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A {@link PageSetup} or its absence.<br>
 * Either {@code OK} with a value, or {@code CANCEL} without it.
 */
public class PageSetupOption implements ImmObject {
	private static final int TYPE_HASH = -1419953373;
	
	private int hash = 0;
	
	/**
	 * Single shared CANCEL instance, which createCANCEL always returns.
	 */
	private static final PageSetupOption CONST_CANCEL = new PageSetupOption(1);
	
	/**
	 * 0 means OK and carries a non-null value. 1 means CANCEL with a null value.
	 */
	private final int variant;
	
	private final Object value;
	
	private PageSetupOption(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	/**
	 * Rejects null, so createOK(null) fails instead of producing an OK without a value.
	 */
	private PageSetupOption(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	/**
	 * Create an {@code OK}.
	 * @param value The 'ok value'.
	 */
	public static PageSetupOption createOK(PageSetup value) {
		return new PageSetupOption(0, value);
	}
	
	/**
	 * Create a {@code CANCEL}.
	 */
	public static PageSetupOption createCANCEL() {
		return CONST_CANCEL;
	}
	
	/**
	 * See if {@code this} represents a value of {@code OK}.
	 */
	public boolean isOK() {
		return variant == 0;
	}
	
	/**
	 * If {@code this} represents a value of {@code OK}, return it. If not, throw an exception.
	 */
	public PageSetup asOK() {
		SchemaException.ensure(isOK());
		return (PageSetup) value;
	}
	
	/**
	 * See if {@code this} represents a value of {@code CANCEL}.
	 */
	public boolean isCANCEL() {
		return variant == 1;
	}
	
	public void match() {
		if (isOK()) {} else if (isCANCEL()) {} else {
			throw Err.errM(this);
		}
	}
	
	public void matchUnpack() {
		if (isOK()) {
			asOK();
		} else if (isCANCEL()) {} else {
			throw Err.errM(this);
		}
	}
	
	public String toString() {
		if (isOK()) {
			return new StringBuffer().append("OK(").append(asOK()).append(")").toString();
		} else if (isCANCEL()) {
			return "CANCEL";
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(PageSetupOption obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			// Values are compared with equals, so two OKs are equal when their PageSetup values
			// are.
			return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
		}
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof PageSetupOption && eq((PageSetupOption) obj));
	}
	
	public int hashCode() {
		if (hash == 0) {
			// The variant term is 1601 + 0*(-79) = 1601 for OK and 1601 + 1*(-78) = 1523 for
			// CANCEL. CANCEL then XORs a fixed constant in place of a value hash.
			int h = 1601 + variant * (variant - 79);
			if (value != null)
				h ^= value.hashCode(); else
				h ^= TYPE_HASH;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
