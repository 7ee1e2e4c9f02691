/*
 * Immutable tagged value that is either a payload-free run command or an event command wrapping a
 * non-null Event. Run is a shared constant, while each event command is a new instance. Callers
 * test the kind with isRun or isEvent before calling asEvent. Equality and hashing depend only on
 * the variant and its payload.
 */
package ixnevan;

public
class AppCommand implements schema.runtime.datatypes.ImmObject {
	private static final int TYPE_HASH = -218602998;
	private int hash = 0;
	private static final AppCommand CONST_RUN = new AppCommand(0);
	private final int variant;
	private final java.lang.Object value;
	private AppCommand(int variant) {
		this.variant = variant;
		this.value = null;
	}
	/**
	 * Payload constructor: SchemaException.ensure rejects a null value, so only the run variant
	 * carries null.
	 */
	private AppCommand(int variant, java.lang.Object value) {
		schema.runtime.err.SchemaException.ensure(value!=null);
		this.variant = variant;
		this.value = value;
	}
	public static ixnevan.AppCommand createRun() {
		return CONST_RUN;
	}
	public static ixnevan.AppCommand createEvent(ixnevan.Event value) {
		return new AppCommand(1, value);
	}
	public boolean isRun() { if (variant == 0) return true; else return false; }
	public boolean isEvent() { if (variant == 1) return true; else return false; }
	public ixnevan.Event asEvent() {
		schema.runtime.err.SchemaException.ensure(isEvent())
		;
		return (ixnevan.Event)this.value;
	}
	public void match() {
		if (isRun()) {
			return;
		}
		if (isEvent()) {
			return;
		}
		throw ocean.common.Err.errM(this);
	}
	public void matchUnpack() {
		if (isRun()) {
			;
		} else
		if (isEvent()) {
			asEvent();
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	public java.lang.String toString() {
		if (isRun()) {
			return "run";
		}
		if (isEvent()) {
			return new StringBuffer("event")
			.append("(")
			.append(asEvent())
			.append(")")
			.toString();
		}
		throw schema.runtime.err.SchemaException.err();
	}
	/**
	 * Two commands match when their variants agree and both payloads are null or equal under
	 * equals.
	 */
	public boolean eq(ixnevan.AppCommand obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		if (variant != obj.variant) return false;
		if (this.value==null ? obj.value!=null : obj.value==null || !(this.value.equals(obj.value))) return false;
		return true;
	}
	public boolean equals(java.lang.Object obj) {
		if ((obj instanceof ixnevan.AppCommand) && eq((ixnevan.AppCommand)obj)) return true;
		return false;
	}
	/**
	 * Caches lazily and uses 0 to mean "not yet computed". For run, h = 1601 ^ TYPE_HASH; for
	 * event, h = 1523 ^ event.hashCode(). A result of 0 is replaced by TYPE_HASH so the cache is
	 * not recomputed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = 1601+variant*(variant-79);
			if (value!=null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
