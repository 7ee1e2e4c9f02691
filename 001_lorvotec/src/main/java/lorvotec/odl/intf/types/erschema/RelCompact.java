/*
 * Immutable value holding two entity names, one quantity for each side and an optional set of
 * equality conditions, with field-wise equality, a cached hash and a string form. Changes go
 * through setters that each return a new instance. The schema runtime reads it through
 * schemaStructTrav as a five-field struct. It builds one through Constr: the untyped struct
 * constructor must be given fields 0 to 4 in order, then done(), then dispose().
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;

public class RelCompact extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="RelCompact";
	/**
	 * Seed for hashCode; the hash of each field, shifted by its own constant, is XORed into it.
	 */
	private static final int TYPE_HASH=761579626;
	
	/**
	 * Lazily computed hash, where 0 means not yet computed; hashCode therefore never stores 0.
	 */
	private int hash=0;
	
	private final String ent1;
	public String getEnt1() { return ent1; }
	
	private final String ent2;
	public String getEnt2() { return ent2; }
	
	private final RelQty qty1;
	public RelQty getQty1() { return qty1; }
	
	private final RelQty qty2;
	public RelQty getQty2() { return qty2; }
	
	/**
	 * The only field that may be null, meaning no conditions; eqConds, hashCode, toString and the
	 * traverser all handle that case.
	 */
	private final EqConds conds;
	public EqConds tryGetConds() { return conds; }
	
	private RelCompact(final String ent1, final String ent2, final RelQty qty1, final RelQty qty2, final EqConds conds) {
		this.ent1 = ent1;
		this.ent2 = ent2;
		this.qty1 = qty1;
		this.qty2 = qty2;
		this.conds = conds;
	}
	
	/**
	 * A null entity name or quantity fails the ensure checks; a null conds is accepted and kept as
	 * absent.
	 */
	public static RelCompact create(final String ent1, final String ent2, final RelQty qty1, final RelQty qty2, final EqConds condsOrNull) {
		schema.runtime.err.SchemaException.ensure(ent1 != null);
		schema.runtime.err.SchemaException.ensure(ent2 != null);
		schema.runtime.err.SchemaException.ensure(qty1 != null);
		schema.runtime.err.SchemaException.ensure(qty2 != null);
		return new RelCompact(ent1,ent2,qty1,qty2,condsOrNull);
	}
	
	/**
	 * Each setter copies the other four fields into a new instance and repeats the null check from
	 * create, so the receiver itself is never changed.
	 */
	public RelCompact setEnt1(final String ent1) {
		schema.runtime.err.SchemaException.ensure(ent1 != null);
		return new RelCompact(ent1,this.ent2,this.qty1,this.qty2,this.conds);
	}
	
	public RelCompact setEnt2(final String ent2) {
		schema.runtime.err.SchemaException.ensure(ent2 != null);
		return new RelCompact(this.ent1,ent2,this.qty1,this.qty2,this.conds);
	}
	
	public RelCompact setQty1(final RelQty qty1) {
		schema.runtime.err.SchemaException.ensure(qty1 != null);
		return new RelCompact(this.ent1,this.ent2,qty1,this.qty2,this.conds);
	}
	
	public RelCompact setQty2(final RelQty qty2) {
		schema.runtime.err.SchemaException.ensure(qty2 != null);
		return new RelCompact(this.ent1,this.ent2,this.qty1,qty2,this.conds);
	}
	
	public RelCompact setConds(final EqConds condsOrNull) {
		return new RelCompact(this.ent1,this.ent2,this.qty1,this.qty2,condsOrNull);
	}
	
	public boolean equals(final Object obj) {
		return obj instanceof RelCompact && eq((RelCompact)obj);
	}
	
	public boolean eq(final RelCompact obj) {
		if (obj == null) return false;
		// Identity is checked first, then all five fields must match; quantities and conds compare
		// with their own eq, names with String.equals.
		return this == obj || (eqEnt1(this,obj) && eqEnt2(this,obj) && eqQty1(this,obj) && eqQty2(this,obj) && eqConds(this,obj));
	}
	
	private static boolean eqEnt1(final RelCompact o1, final RelCompact o2) {
		final String f1 = o1.getEnt1();
		final String f2 = o2.getEnt1();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	private static boolean eqEnt2(final RelCompact o1, final RelCompact o2) {
		final String f1 = o1.getEnt2();
		final String f2 = o2.getEnt2();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	private static boolean eqQty1(final RelCompact o1, final RelCompact o2) {
		final RelQty f1 = o1.getQty1();
		final RelQty f2 = o2.getQty1();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqQty2(final RelCompact o1, final RelCompact o2) {
		final RelQty f1 = o1.getQty2();
		final RelQty f2 = o2.getQty2();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqConds(final RelCompact o1, final RelCompact o2) {
		final EqConds f1 = o1.tryGetConds();
		final EqConds f2 = o2.tryGetConds();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString() {
		final StringBuffer out = new StringBuffer();
		
		out.append("{");
		out.append("ent1");
		out.append("=");
		out.append(getEnt1());
		out.append(", ");
		out.append("ent2");
		out.append("=");
		out.append(getEnt2());
		out.append(", ");
		out.append("qty1");
		out.append("=");
		out.append(getQty1());
		out.append(", ");
		out.append("qty2");
		out.append("=");
		out.append(getQty2());
		out.append(", ");
		out.append("conds");
		out.append("=");
		out.append(tryGetConds());
		out.append("}");
		
		return out.toString();
	}
	
	public int hashCode() {
		// Computed on the first call and reused afterwards; ent1 to qty2 are dereferenced directly
		// because create and the setters never let them be null.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= ent1.hashCode() - 606080522;
			h ^= ent2.hashCode() - 606080521;
			h ^= qty1.hashCode() - 605717109;
			h ^= qty2.hashCode() - 605717108;
			// An absent conds contributes the bare constant and a present one its hash minus the
			// constant, so the two cases coincide only when conds hashes to 0.
			h ^= (conds == null ? -1610448319 : conds.hashCode() - 1610448319);
			// A result of 0 would read as not computed, so TYPE_HASH is stored instead and such
			// objects hash to TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() { return true; }
	
	/**
	 * Exposes fields by index in declaration order: 0 ent1, 1 ent2, 2 qty1, 3 qty2, 4 conds; any
	 * other index throws.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch(fieldIndex) {
					// Entity names are plain strings, so each is wrapped in a one-off simple
					// traverser that returns a string SimpleVal.
					case 0: {
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getEnt1()); }
							public boolean schemaIsSimple() { return true; }
						};
					}
					case 1: {
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getEnt2()); }
							public boolean schemaIsSimple() { return true; }
						};
					}
					case 2: { return getQty1(); }
					case 3: { return getQty2(); }
					// Returns null when conds is absent.
					case 4: { return tryGetConds(); }
					default: throw schema.runtime.err.SchemaException.err();
				}
			}
			
			// None of the five fields has a default value.
			public boolean isDefault(final int fieldIndex) { return false; }
		};
	}
	
	/**
	 * Single-use builder: the struct constructor from asUntyped must be driven field by field and
	 * finished with done() before dispose() can return the instance.
	 */
	public static class Constr {
		/**
		 * Index of the field that the next nextFieldConstr or skipNextOptField call handles; it
		 * reaches 5 after all fields.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		private SimpleConstr ent1ConstrOrNull = null;
		private SimpleConstr ent2ConstrOrNull = null;
		private RelQty.Constr qty1ConstrOrNull = null;
		private RelQty.Constr qty2ConstrOrNull = null;
		private EqConds.Constr condsConstrOrNull = null;
		
		/**
		 * Finished field values, filled as each child constructor is disposed; dispose() refuses
		 * to read them until done() has set isDone.
		 */
		private String ent1Val;
		private String ent2Val;
		private RelQty qty1Val;
		private RelQty qty2Val;
		private EqConds condsVal;
		
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finalises the child constructor handed out for field next-1 and stores its
				// value. On the first call next is 0, so nothing is pending. Example: after ent1
				// was requested next is 1, so case 0 reads the string out of ent1's constructor.
				private void disposePrevious() {
					switch(next - 1) {
						case -1: { break; }
						case 0: {
							schema.runtime.err.SchemaException.errN(ent1ConstrOrNull);
							ent1Val = ent1ConstrOrNull.dispose().asString();
							ent1ConstrOrNull = null;
							break;
						}
						case 1: {
							schema.runtime.err.SchemaException.errN(ent2ConstrOrNull);
							ent2Val = ent2ConstrOrNull.dispose().asString();
							ent2ConstrOrNull = null;
							break;
						}
						case 2: {
							schema.runtime.err.SchemaException.errN(qty1ConstrOrNull);
							qty1Val = qty1ConstrOrNull.dispose();
							qty1ConstrOrNull = null;
							break;
						}
						case 3: {
							schema.runtime.err.SchemaException.errN(qty2ConstrOrNull);
							qty2Val = qty2ConstrOrNull.dispose();
							qty2ConstrOrNull = null;
							break;
						}
						case 4: {
							// conds may have been skipped, which leaves no constructor; in that
							// case condsVal stays as skipNextOptField set it.
							if (condsConstrOrNull != null) {
								condsVal = condsConstrOrNull.dispose();;
								condsConstrOrNull = null;
							}
							break;
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment: the switch sees the current field index while next already
					// points past it, which is what disposePrevious later reads as next-1.
					switch(next++) {
						case 0: {
							ent1ConstrOrNull = SimpleConstr.create();
							return ent1ConstrOrNull;
						}
						case 1: {
							ent2ConstrOrNull = SimpleConstr.create();
							return ent2ConstrOrNull;
						}
						case 2: {
							qty1ConstrOrNull = RelQty.constructor();
							return qty1ConstrOrNull.asUntyped();
						}
						case 3: {
							qty2ConstrOrNull = RelQty.constructor();
							return qty2ConstrOrNull.asUntyped();
						}
						case 4: {
							condsConstrOrNull = EqConds.constructor();
							return condsConstrOrNull.asUntyped();
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				// Only conds at index 4 is optional; skipping it sets condsVal to null, and a skip
				// at any other position throws.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						case 4: {
							condsVal = null;
							return;
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public void skipNextDefField() { throw schema.runtime.err.SchemaException.err(); }
				
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					// All five fields must have been requested or skipped; disposePrevious then
					// collects the last one, conds.
					schema.runtime.err.SchemaException.ensure(next == 5);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Builds through create, so the null checks on the required fields apply again here.
		 */
		public RelCompact dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return RelCompact.create(ent1Val,ent2Val,qty1Val,qty2Val,condsVal);
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
}
