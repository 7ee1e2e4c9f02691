/*
 * Immutable record describing a value parameter: its current name, data type, whether it is a
 * list, and the name it had before. The three object fields are checked non-null on creation and
 * in each setter, and every setter returns a new record. Equality compares all four fields, using
 * DataType.eq for the type, and ValueParamChangesDict stores these records keyed by their current
 * name.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public 
class ValueParamChanges implements ImmObject {

	private int hash = 0;
	private static final int TYPE_HASH = 1625759079;
	private final String name;
	private final DataType type;
	private final boolean list;
	private final String oldName;

	private ValueParamChanges(String name, DataType type, boolean list, String oldName) {
		this.name = name;
		this.type = type;
		this.list = list;
		this.oldName = oldName;
	}

	/**
	 * Throws through SchemaException.ensure if name, type or oldName is null; the list flag has no
	 * condition.
	 */
	public static ValueParamChanges create(String name, DataType type, boolean list, String oldName) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(type != null);
		SchemaException.ensure(true);
		SchemaException.ensure(oldName != null);
		return new ValueParamChanges(name, type, list, oldName);
	}

	public String getName() {
		return name;
	}

	public DataType getType() {
		return type;
	}

	public boolean getList() {
		return list;
	}

	public String getOldName() {
		return oldName;
	}

	/**
	 * A record with a new name would be filed under a different key in ValueParamChangesDict, so
	 * the changed copy has to be put into a dictionary again to be found by that name.
	 */
	public ValueParamChanges setName(String name) {
		SchemaException.ensure(name != null);
		return new ValueParamChanges(name, type, list, oldName);
	}

	public ValueParamChanges setType(DataType type) {
		SchemaException.ensure(type != null);
		return new ValueParamChanges(name, type, list, oldName);
	}

	public ValueParamChanges setList(boolean list) {
		SchemaException.ensure(true);
		return new ValueParamChanges(name, type, list, oldName);
	}

	public ValueParamChanges setOldName(String oldName) {
		SchemaException.ensure(oldName != null);
		return new ValueParamChanges(name, type, list, oldName);
	}

	public boolean equals(Object obj) {
		return obj instanceof ValueParamChanges && eq((ValueParamChanges)obj);
	}

	public boolean eq(ValueParamChanges obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return
			(eqName(this, obj)) &&
			(eqType(this, obj)) &&
			(eqList(this, obj)) &&
			(eqOldName(this, obj))
		;
	}

	private static boolean eqName(ValueParamChanges o1, ValueParamChanges o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqType(ValueParamChanges o1, ValueParamChanges o2) {
		DataType f1 = o1.getType();
		DataType f2 = o2.getType();
		// Types are compared with DataType.eq rather than equals, so DataType's own eq decides.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqList(ValueParamChanges o1, ValueParamChanges o2) {
		boolean f1 = o1.getList();
		boolean f2 = o2.getList();
		return f1 == f2;
	}

	private static boolean eqOldName(ValueParamChanges o1, ValueParamChanges o2) {
		String f1 = o1.getOldName();
		String f2 = o2.getOldName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	public
	String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name="); out.append(getName());
		out.append(", ");
		out.append("type="); out.append(getType());
		out.append(", ");
		out.append("list="); out.append(getList());
		out.append(", ");
		out.append("oldName="); out.append(getOldName());
		out.append("}");
		return out.toString();
	}

	/**
	 * Each field contributes by XOR after adding a field-specific constant, with int addition
	 * wrapping on overflow; the list flag picks one of two constants. Zero is replaced by
	 * TYPE_HASH because zero marks the cache as empty.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (name.hashCode() + -605825061);
			h ^= (type.hashCode() + -605623158);
			h ^= (list ? -605876754 :  605876753);
			h ^= (oldName.hashCode() + 511709698);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
