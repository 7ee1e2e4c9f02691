/*
 * Models a relationship between two entity references with a quantity for each end, as an
 * immutable struct of four required fields for the schema runtime. Values are compared field by
 * field through eq and hashed lazily. They are exposed to generic traversal with field indices 0
 * to 3 in the order entFrom, entTo, qtyFrom, qtyTo. Constr builds an instance in that same order:
 * each nextFieldConstr call finishes the previous field and opens the next, done finishes the
 * last, and dispose passes the four collected values to create. Each setter returns a fresh copy
 * with one field replaced.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Relationship extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "Relationship";
	
	private static final int TYPE_HASH = -97531304;
	/**
	 * Lazy hash cache; zero marks it as not computed.
	 */
	private int hash = 0;
	
	private final lorvotec.odl.intf.types.erschema.EntityRef entFrom;
	private final lorvotec.odl.intf.types.erschema.EntityRef entTo;
	private final lorvotec.odl.intf.types.erschema.RelQty qtyFrom;
	private final lorvotec.odl.intf.types.erschema.RelQty qtyTo;
	
	private Relationship(
	lorvotec.odl.intf.types.erschema.EntityRef entFrom,
	lorvotec.odl.intf.types.erschema.EntityRef entTo,
	lorvotec.odl.intf.types.erschema.RelQty qtyFrom,
	lorvotec.odl.intf.types.erschema.RelQty qtyTo) {
	this.entFrom = entFrom;
	this.entTo = entTo;
	this.qtyFrom = qtyFrom;
	this.qtyTo = qtyTo;
	}
	
	/**
	 * Rejects any null field. Constr.dispose also ends here, and each setter checks its own
	 * argument and copies the other non-null fields, so all four fields of every instance are
	 * non-null.
	 */
	public static Relationship create(
	lorvotec.odl.intf.types.erschema.EntityRef entFrom,
	lorvotec.odl.intf.types.erschema.EntityRef entTo,
	lorvotec.odl.intf.types.erschema.RelQty qtyFrom,
	lorvotec.odl.intf.types.erschema.RelQty qtyTo) {
	SchemaException.ensure(entFrom != null);
	SchemaException.ensure(entTo != null);
	SchemaException.ensure(qtyFrom != null);
	SchemaException.ensure(qtyTo != null);
	return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
	}
	
	public lorvotec.odl.intf.types.erschema.EntityRef getEntFrom() { return entFrom; }
	public lorvotec.odl.intf.types.erschema.EntityRef getEntTo() { return entTo; }
	public lorvotec.odl.intf.types.erschema.RelQty getQtyFrom() { return qtyFrom; }
	public lorvotec.odl.intf.types.erschema.RelQty getQtyTo() { return qtyTo; }
	
	/**
	 * Builds a new instance, so existing references keep their old field values, and this object's
	 * cached hash is not carried over.
	 */
	public Relationship setEntFrom(lorvotec.odl.intf.types.erschema.EntityRef entFrom) {
	SchemaException.ensure(entFrom != null);
	return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
	}
	
	public Relationship setEntTo(lorvotec.odl.intf.types.erschema.EntityRef entTo) {
	SchemaException.ensure(entTo != null);
	return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
	}
	
	public Relationship setQtyFrom(lorvotec.odl.intf.types.erschema.RelQty qtyFrom) {
	SchemaException.ensure(qtyFrom != null);
	return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
	}
	
	public Relationship setQtyTo(lorvotec.odl.intf.types.erschema.RelQty qtyTo) {
	SchemaException.ensure(qtyTo != null);
	return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
	}
	
	public boolean equals(final Object obj) {
	if (obj instanceof Relationship) {
	return eq((Relationship)obj);
	} else {
	return false;
	}
	}
	public boolean eq(final Relationship obj) {
	if (obj == null) { return false; }
	if (this == obj) { return true; }
	// Short-circuits on the first differing field, in declaration order.
	return
		eqEntFrom(this, obj) &&
		eqEntTo(this, obj) &&
		eqQtyFrom(this, obj) &&
		eqQtyTo(this, obj);
	}
	private static boolean eqEntFrom(Relationship o1, Relationship o2) {
	final lorvotec.odl.intf.types.erschema.EntityRef f1 = o1.getEntFrom();
	final lorvotec.odl.intf.types.erschema.EntityRef f2 = o2.getEntFrom();
	// The null branch treats two null fields as equal, though create and the setters never let a
	// field be null.
	if (f1 == null) {
	return f2 == null;
	} else {
	return (f2 != null && f1.eq(f2)); }
	}
	private static boolean eqEntTo(Relationship o1, Relationship o2) {
	final lorvotec.odl.intf.types.erschema.EntityRef f1 = o1.getEntTo();
	final lorvotec.odl.intf.types.erschema.EntityRef f2 = o2.getEntTo();
	if (f1 == null) {
	return f2 == null;
	} else {
	return (f2 != null && f1.eq(f2)); }
	}
	private static boolean eqQtyFrom(Relationship o1, Relationship o2) {
	final lorvotec.odl.intf.types.erschema.RelQty f1 = o1.getQtyFrom();
	final lorvotec.odl.intf.types.erschema.RelQty f2 = o2.getQtyFrom();
	if (f1 == null) {
	return f2 == null;
	} else {
	return (f2 != null && f1.eq(f2)); }
	}
	private static boolean eqQtyTo(Relationship o1, Relationship o2) {
	final lorvotec.odl.intf.types.erschema.RelQty f1 = o1.getQtyTo();
	final lorvotec.odl.intf.types.erschema.RelQty f2 = o2.getQtyTo();
	if (f1 == null) {
	return f2 == null;
	} else {
	return (f2 != null && f1.eq(f2)); }
	}
	
	public String toString() {
	final StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("entFrom="); out.append(getEntFrom()); out.append(", ");
	out.append("entTo="); out.append(getEntTo()); out.append(", ");
	out.append("qtyFrom="); out.append(getQtyFrom()); out.append(", ");
	out.append("qtyTo="); out.append(getQtyTo()); 
	out.append("}");
	return out.toString();
	}

	/**
	 * Each field's hash gets its own offset before the XOR. Two fields with equal hashes, such as
	 * entFrom and entTo, therefore still leave a nonzero contribution instead of cancelling out.
	 */
	public int hashCode() {
	if (hash == 0) {
	int h = TYPE_HASH;
	h ^= entFrom.hashCode() + 298420197;
	h ^= entTo.hashCode() + (-1608625802);
	h ^= qtyFrom.hashCode() + (-1760045008);
	h ^= qtyTo.hashCode() + (-1597359999);
	// A zero result is replaced by TYPE_HASH so that the cache check above keeps working.
	hash = h != 0 ? h : TYPE_HASH;
	}
	return hash;
	}

	public boolean schemaIsStruct() { return true; }
	public StructTraverser schemaStructTrav() {
	return new StructTraverser() {
	public SchemaTraverser tryGetField(int fieldIndex) {
	switch (fieldIndex) {
	// Indices must match the Constr order below, since generic code reads and builds the struct by
	// position.
	case 0: return getEntFrom(); 	case 1: return getEntTo(); 	case 2: return getQtyFrom(); 	case 3: return getQtyTo(); 	default: throw SchemaException.err();
	}
	}
	// No field has a default value, so every field is always reported as set.
	public boolean isDefault(int fieldIndex) {
	return false;
	}};
	}
	
	public static class Constr {
	/**
	 * Number of field constructors handed out so far; the field at next - 1 stays open until
	 * disposePrevious finishes it.
	 */
	private int next = 0;
	private boolean isDone = false;
	
	private lorvotec.odl.intf.types.erschema.EntityRef.Constr entFromConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.EntityRef.Constr entToConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.RelQty.Constr qtyFromConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.RelQty.Constr qtyToConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.EntityRef entFromVal;
	private lorvotec.odl.intf.types.erschema.EntityRef entToVal;
	private lorvotec.odl.intf.types.erschema.RelQty qtyFromVal;
	private lorvotec.odl.intf.types.erschema.RelQty qtyToVal;

	private Constr() {
	}
	
	
	
	
	
	public UntypedConstr asUntyped() {
	return new StructConstr() {
	private void disposePrevious() {
	// Case -1 is the state before any field is opened. Each other case turns the open
	// sub-constructor into its value and clears it, so it is disposed only once.
	switch (next - 1) { 
	case -1: { break; } 	case 0: {
	SchemaException.errN(entFromConstrOrNull); entFromVal = entFromConstrOrNull.dispose(); entFromConstrOrNull = null;
	break;
	} 	case 1: {
	SchemaException.errN(entToConstrOrNull); entToVal = entToConstrOrNull.dispose(); entToConstrOrNull = null;
	break;
	} 	case 2: {
	SchemaException.errN(qtyFromConstrOrNull); qtyFromVal = qtyFromConstrOrNull.dispose(); qtyFromConstrOrNull = null;
	break;
	} 	case 3: {
	SchemaException.errN(qtyToConstrOrNull); qtyToVal = qtyToConstrOrNull.dispose(); qtyToConstrOrNull = null;
	break;
	} 	default: throw SchemaException.err();
	}
	}
	
	// Example: the first call finds next at 0, finishes nothing and opens entFrom. The second
	// finishes entFrom into entFromVal and opens entTo. A fifth call finishes qtyTo and then
	// throws.
	public UntypedConstr nextFieldConstr() {
	disposePrevious();
	switch(next ++) { 
	case 0: {
	entFromConstrOrNull = lorvotec.odl.intf.types.erschema.EntityRef.constructor();
	return entFromConstrOrNull.asUntyped();
	}
	case 1: {
	entToConstrOrNull = lorvotec.odl.intf.types.erschema.EntityRef.constructor();
	return entToConstrOrNull.asUntyped();
	}
	case 2: {
	qtyFromConstrOrNull = lorvotec.odl.intf.types.erschema.RelQty.constructor();
	return qtyFromConstrOrNull.asUntyped();
	}
	case 3: {
	qtyToConstrOrNull = lorvotec.odl.intf.types.erschema.RelQty.constructor();
	return qtyToConstrOrNull.asUntyped();
	}
	default: throw SchemaException.err();
	}
	}
	
	// All four fields are required, so skipping always throws, after finishing the open field and
	// advancing next.
	public void skipNextOptField() {
	disposePrevious();
	switch(next ++) {
 	default: throw SchemaException.err();
	}
	}
	
	// Always fails because no field has a default.
	public void skipNextDefField() {
	throw SchemaException.err();
	}
	
	public void done() {
	SchemaException.ensure(!isDone);
	// All four fields must have been opened; disposePrevious then finishes qtyTo, the last open
	// one.
	SchemaException.ensure(next == 4);
	disposePrevious();
	isDone = true;
	}
	};
	}
	
	public Relationship dispose() {
	// Fails unless done ran; create then rejects any null collected value.
	SchemaException.ensure(isDone); 	return Relationship.create(
		entFromVal, 
		entToVal, 
		qtyFromVal, 
		qtyToVal 		);
	}
	}

	public static final Constr constructor() { return new Constr(); }
	
	}
