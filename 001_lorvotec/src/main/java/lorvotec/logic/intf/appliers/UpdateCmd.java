/*
 * Wraps a single required ELState as a value object. create and setLogic reject null, eq compares
 * through ELState.eq, and hashCode relies on the non-null rule to call logic.hashCode() directly.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ELState;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UpdateCmd implements ImmObject {
	private static final int TYPE_HASH = 54742929;

	private int hash = 0;
	private final ELState logic;

	private UpdateCmd(ELState logic) {
		this.logic = logic;
	}

	public static UpdateCmd create(ELState logic) {
		SchemaException.ensure(logic != null);
		return new UpdateCmd(logic);		
	}


	public ELState getLogic() {
		return logic;
	}

	/**
	 * Builds a new UpdateCmd around the given state and leaves this one unchanged.
	 */
	public UpdateCmd setLogic(ELState logic) {
		SchemaException.ensure(logic != null);
		return new UpdateCmd(logic);
	}

	public boolean equals(Object obj) {
		return obj instanceof UpdateCmd && eq((UpdateCmd) obj);
	}

	public boolean eq(UpdateCmd obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		return eqLogic(this, obj);
	}

	private static boolean eqLogic(UpdateCmd o1, UpdateCmd o2) {
		ELState f1 = o1.getLogic();
		ELState f2 = o2.getLogic();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("logic="); out.append(getLogic());
		out.append("}");
		return out.toString();
	}

	/**
	 * TYPE_HASH seeds the XOR and the result is cached in hash. A computed 0 is stored as
	 * TYPE_HASH so that 0 keeps meaning "not yet computed".
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= logic.hashCode() - 1602143218;
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

}
