/*
 * Immutable description of a special key together with the alt, ctrl and shift modifier states.
 * create and setKey reject a null key. Each setter returns a new instance with one field replaced.
 * eq matches the three flags by value and the key with SpecialKey.eq, and hashCode caches an XOR
 * mix of the same four fields.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ELSpecialKey implements ImmObject {
	private static final int TYPE_HASH = -2112061715;
	
	private int hash = 0;
	
	private final boolean alt;
	private final boolean ctrl;
	private final boolean shift;
	private final SpecialKey key;
	
	private ELSpecialKey(boolean alt, boolean ctrl, boolean shift, SpecialKey key) {
		this.alt = alt;
		this.ctrl = ctrl;
		this.shift = shift;
		this.key = key;
	}
	
	public static ELSpecialKey create(boolean alt, boolean ctrl, boolean shift, SpecialKey key) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// Only key needs a check; the booleans have no invalid value.
		SchemaException.ensure(key != null);
		return new ELSpecialKey(alt, ctrl, shift, key);
	}

	public boolean getAlt() {
		return alt;
	}

	public boolean getCtrl() {
		return ctrl;
	}

	public boolean getShift() {
		return shift;
	}

	public SpecialKey getKey() {
		return key;
	}

	/**
	 * The caller must keep the returned object. For example, create(false, false, false,
	 * k).setCtrl(true) gives a ctrl variant, while the original stays without ctrl.
	 */
	public ELSpecialKey setAlt(boolean alt) {
		SchemaException.ensure(true);
		return new ELSpecialKey(alt, ctrl, shift, key);
	}

	public ELSpecialKey setCtrl(boolean ctrl) {
		SchemaException.ensure(true);
		return new ELSpecialKey(alt, ctrl, shift, key);
	}

	public ELSpecialKey setShift(boolean shift) {
		SchemaException.ensure(true);
		return new ELSpecialKey(alt, ctrl, shift, key);
	}

	public ELSpecialKey setKey(SpecialKey key) {
		SchemaException.ensure(key != null);
		return new ELSpecialKey(alt, ctrl, shift, key);
	}

	public boolean equals(Object obj) {
	    return obj instanceof ELSpecialKey && eq((ELSpecialKey)obj);
	}
	
	public boolean eq(ELSpecialKey obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		
		// Modifiers are compared along with the key, so Alt plus a key and the bare key are
		// unequal even when the SpecialKey is the same.
		return eqAlt(this, obj) && eqCtrl(this, obj) && eqShift(this, obj) && eqKey(this, obj);
	}
	
	private static boolean eqAlt(ELSpecialKey o1, ELSpecialKey o2) {
		boolean f1 = o1.getAlt();
		boolean f2 = o2.getAlt();
		return f1 == f2;
	}
	private static boolean eqCtrl(ELSpecialKey o1, ELSpecialKey o2) {
		boolean f1 = o1.getCtrl();
		boolean f2 = o2.getCtrl();
		return f1 == f2;
	}
	private static boolean eqShift(ELSpecialKey o1, ELSpecialKey o2) {
		boolean f1 = o1.getShift();
		boolean f2 = o2.getShift();
		return f1 == f2;
	}
	private static boolean eqKey(ELSpecialKey o1, ELSpecialKey o2) {
		SpecialKey f1 = o1.getKey();
		SpecialKey f2 = o2.getKey();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Gives text such as {alt=false, ctrl=true, shift=false, key=...}.
	 */
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("alt=");out.append(getAlt());
		out.append(", ");
		out.append("ctrl=");out.append(getCtrl());
		out.append(", ");
		out.append("shift=");out.append(getShift());
		out.append(", ");
		out.append("key=");out.append(getKey());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode(){
		if(hash == 0){
			int h = TYPE_HASH;
			// Each flag XORs in one of two different constants depending on its state, so toggling
			// a single modifier changes the hash.
			h ^= alt ? 1227371097 : -1227371098;
			h ^= ctrl ? -606134341 : 606134340;
			h ^= shift ? -1595885262 : 1595885261;
			h ^= key.hashCode() + 1227380495;
			// A result of 0 is replaced by TYPE_HASH, as in the other value types here, so 0 keeps
			// meaning not computed.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
