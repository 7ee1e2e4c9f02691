/*
 * Collects the inputs that define a relation between two entities as one immutable value: both end
 * entities, a forward and a backward name as string inputs, a connectivity, and a set of equality
 * conditions. create and every set method require their argument to be non-null, so all six fields
 * are always present. Each set method returns a copy with one field replaced, which lets a caller
 * update one input at a time while earlier snapshots stay unchanged. Equality compares every field
 * with its own eq method, and hashCode is computed once and then cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFRelInputs implements ImmObject {
	
	/**
	 * Private and unchecked. The non-null rule is applied by create and by each set method before
	 * they call this constructor.
	 */
	private UFRelInputs(EntityRef fromEnt, EntityRef toEnt, StringInput name, StringInput nameBackwards, Connectivity connectivity, EqConds conditions) {
		this.fromEnt = fromEnt;
		this.toEnt = toEnt;
		this.name = name;
		this.nameBackwards = nameBackwards;
		this.connectivity = connectivity;
		this.conditions = conditions;
	}
	
	/**
	 * Every argument is checked, in parameter order, before any instance is built.
	 */
	public static UFRelInputs create(EntityRef fromEnt, EntityRef toEnt, StringInput name, StringInput nameBackwards, Connectivity connectivity, EqConds conditions) {
		SchemaException.ensure(fromEnt != null);
		SchemaException.ensure(toEnt != null);
		SchemaException.ensure(name != null);
		SchemaException.ensure(nameBackwards != null);
		SchemaException.ensure(connectivity != null);
		SchemaException.ensure(conditions != null);
		
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}
	
	private final EntityRef fromEnt;
	
	public EntityRef getFromEnt() {
		return fromEnt;
	}
	
	private final EntityRef toEnt;
	
	public EntityRef getToEnt() {
		return toEnt;
	}
	
	private final StringInput name;
	
	public StringInput getName() {
		return name;
	}
	
	private final StringInput nameBackwards;
	
	public StringInput getNameBackwards() {
		return nameBackwards;
	}
	
	private final Connectivity connectivity;
	
	public Connectivity getConnectivity() {
		return connectivity;
	}
	
	private final EqConds conditions;
	
	public EqConds getConditions() {
		return conditions;
	}
	
	/**
	 * Each set method checks only the field it replaces. The other five fields are copied from
	 * this instance, which already passed the same checks.
	 */
	public UFRelInputs setFromEnt(EntityRef fromEnt) {
		SchemaException.ensure(fromEnt != null);
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}
	
	public UFRelInputs setToEnt(EntityRef toEnt) {
		SchemaException.ensure(toEnt != null);
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}
	
	public UFRelInputs setName(StringInput name) {
		SchemaException.ensure(name != null);
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}
	
	public UFRelInputs setNameBackwards(StringInput nameBackwards) {
		SchemaException.ensure(nameBackwards != null);
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}
	
	public UFRelInputs setConnectivity(Connectivity connectivity) {
		SchemaException.ensure(connectivity != null);
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}
	
	public UFRelInputs setConditions(EqConds conditions) {
		SchemaException.ensure(conditions != null);
		return new UFRelInputs(fromEnt, toEnt, name, nameBackwards, connectivity, conditions);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof UFRelInputs) && eq((UFRelInputs) obj);
	}
	
	public boolean eq(UFRelInputs obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The comparison stops at the first field that differs, and the fields are checked in the
		// same order as the constructor's parameters.
		return eqFromEnt(this, obj) && eqToEnt(this, obj) && eqName(this, obj) && eqNameBackwards(this, obj) && eqConnectivity(this, obj) && eqConditions(this, obj);
	}
	
	private static boolean eqFromEnt(UFRelInputs o1, UFRelInputs o2) {
		EntityRef f1 = o1.getFromEnt();
		EntityRef f2 = o2.getFromEnt();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqToEnt(UFRelInputs o1, UFRelInputs o2) {
		EntityRef f1 = o1.getToEnt();
		EntityRef f2 = o2.getToEnt();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqName(UFRelInputs o1, UFRelInputs o2) {
		StringInput f1 = o1.getName();
		StringInput f2 = o2.getName();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqNameBackwards(UFRelInputs o1, UFRelInputs o2) {
		StringInput f1 = o1.getNameBackwards();
		StringInput f2 = o2.getNameBackwards();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqConnectivity(UFRelInputs o1, UFRelInputs o2) {
		Connectivity f1 = o1.getConnectivity();
		Connectivity f2 = o2.getConnectivity();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqConditions(UFRelInputs o1, UFRelInputs o2) {
		EqConds f1 = o1.getConditions();
		EqConds f2 = o2.getConditions();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	/**
	 * Produces text of the form {fromEnt=…, toEnt=…, name=…, nameBackwards=…, connectivity=…,
	 * conditions=…}, using each field's own toString.
	 */
	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("fromEnt");
		out.append("=");
		out.append(getFromEnt());
		out.append(", ");
		out.append("toEnt");
		out.append("=");
		out.append(getToEnt());
		out.append(", ");
		out.append("name");
		out.append("=");
		out.append(getName());
		out.append(", ");
		out.append("nameBackwards");
		out.append("=");
		out.append(getNameBackwards());
		out.append(", ");
		out.append("connectivity");
		out.append("=");
		out.append(getConnectivity());
		out.append(", ");
		out.append("conditions");
		out.append("=");
		out.append(getConditions());
		out.append("}");
		return out.toString();
	}
	
	private int hash = 0;
	private static final int TYPE_HASH = -1984161711;
	
	@Override
	public int hashCode() {
		if (hash == 0) {
			// Starts from TYPE_HASH and XORs in each field's hash plus its own offset. The fromEnt
			// and toEnt offsets are the same ones UFLinkData uses for its fields of those names.
			// All six fields are non-null here, so no null guard is needed, unlike UFLinkData's
			// optional name.
			int h = TYPE_HASH;
			h ^= fromEnt.hashCode() + 1296941457;
			h ^= toEnt.hashCode() - 1594787552;
			h ^= name.hashCode() - 605825061;
			h ^= nameBackwards.hashCode() + 1151508309;
			h ^= connectivity.hashCode() - 804686073;
			h ^= conditions.hashCode() + 1269651464;
			// A zero result is swapped for TYPE_HASH, because zero in hash means "empty" and would
			// otherwise force a recompute on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
