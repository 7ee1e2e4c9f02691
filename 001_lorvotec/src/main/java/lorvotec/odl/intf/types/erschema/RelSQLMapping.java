/*
 * Holds one required EqConds value as an immutable struct for the schema runtime. The value can be
 * read through schemaStructTrav and built field by field through Constr. Instances come only from
 * create, setConds or Constr.dispose, and each of these rejects a null conds, so hashCode can use
 * the field directly. A builder must request the single field constructor, fill it, then call done
 * before dispose.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelSQLMapping extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "RelSQLMapping";
	
	private static final int TYPE_HASH = -922841991;
	/**
	 * Zero means not yet computed; hashCode never stores zero, so the cache is filled at most once
	 * per instance.
	 */
	private int hash = 0;

	private final EqConds conds;
	
	private RelSQLMapping(EqConds conds) {
	this.conds = conds;
	}
	
	public static RelSQLMapping create(EqConds conds) {
	SchemaException.ensure(conds != null);
	return new RelSQLMapping(conds);
	}
	
	public EqConds getConds() { return conds; }

	/**
	 * Returns a new instance and leaves this one unchanged; the new object starts with an empty
	 * hash cache.
	 */
	public RelSQLMapping setConds(EqConds conds) {
	SchemaException.ensure(conds != null);
	return new RelSQLMapping(conds);
	}
	
	public boolean equals(final Object obj) {
	if (obj instanceof RelSQLMapping) {
	return eq((RelSQLMapping)obj);
	} else {
	return false;
	}
	}

	public boolean eq(final RelSQLMapping obj) {
	if (obj == null) { return false; }
	if (this == obj) { return true; }
	return
		eqConds(this, obj);
	}
	
	private static boolean eqConds(RelSQLMapping o1, RelSQLMapping o2) {
	final EqConds f1 = o1.getConds();
	final EqConds f2 = o2.getConds();
	if (f1 == null) {
	return f2 == null;
	} else {
	return (f2 != null && f1.eq(f2)); }
	}

	
	public String toString() {
	final StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("conds="); out.append(getConds()); 
	out.append("}");
	return out.toString();
	}

	public int hashCode() {
	if (hash == 0) {
	int h = TYPE_HASH;
	h ^= conds.hashCode() + (-1610448319);
	// Replaces a zero result so the cache test above stays meaningful. Example: if
	// conds.hashCode() is 687606328, adding -1610448319 gives -922841991, which XORed with
	// TYPE_HASH is 0, so TYPE_HASH is stored instead.
	hash = h != 0 ? h : TYPE_HASH;
	}
	return hash;
	}

	public boolean schemaIsStruct() { return true; }
	public StructTraverser schemaStructTrav() {
	return new StructTraverser() {
	public SchemaTraverser tryGetField(int fieldIndex) {
	switch (fieldIndex) {
	case 0: return getConds(); 	default: throw SchemaException.err();
	}
	}
	public boolean isDefault(int fieldIndex) {
	return false;
	}};
	}
	
	public static class Constr {
	/**
	 * Counts the field constructors handed out; field next - 1 is the one still open, and
	 * disposePrevious finishes it.
	 */
	private int next = 0;
	private boolean isDone = false;
	
	private lorvotec.odl.intf.types.erschema.EqConds.Constr condsConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.EqConds condsVal;

	private Constr() {
	}
	
	
	
	
	
	public UntypedConstr asUntyped() {
	return new StructConstr() {
	private void disposePrevious() {
	// With next at 0 nothing is open yet; at 1 the conds sub-constructor is disposed into condsVal
	// and cleared, so it is disposed only once.
	switch (next - 1) { 
	case -1: { break; } 	case 0: {
	SchemaException.errN(condsConstrOrNull); condsVal = condsConstrOrNull.dispose(); condsConstrOrNull = null;
	break;
	} 	default: throw SchemaException.err();
	}
	}
	
	public UntypedConstr nextFieldConstr() {
	disposePrevious();
	switch(next ++) { 
	case 0: {
	condsConstrOrNull = lorvotec.odl.intf.types.erschema.EqConds.constructor();
	return condsConstrOrNull.asUntyped();
	}
	default: throw SchemaException.err();
	}
	}
	
	// The struct has no optional fields, so this always throws, after finishing any open field.
	public void skipNextOptField() {
	disposePrevious();
	switch(next ++) {
 	default: throw SchemaException.err();
	}
	}
	
	public void skipNextDefField() {
	throw SchemaException.err();
	}
	
	public void done() {
	SchemaException.ensure(!isDone);
	// Requires exactly one nextFieldConstr call, so the final disposePrevious finishes conds.
	SchemaException.ensure(next == 1);
	disposePrevious();
	isDone = true;
	}
	};
	}
	
	public RelSQLMapping dispose() {
	// Fails unless done ran; create then rejects a null condsVal.
	SchemaException.ensure(isDone); 	return RelSQLMapping.create(condsVal);
	}
	}

	public static final Constr constructor() { return new Constr(); }
	
	}
