/*
 * Holds an immutable pair of a Relationship and an EqConds, both required to be non-null by create
 * and by the setters. The setters return a new instance instead of changing this one. Equality
 * compares both fields with their own eq methods, and hashCode mixes a per-type constant with both
 * field hashes and caches the result. Generic schema code reads the fields by index through
 * schemaStructTrav. The nested Constr builds a value field by field: each nextFieldConstr finishes
 * the previous field's sub-builder, done must follow exactly two fields, and only then does
 * dispose return the value through create.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UserDefRel extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	
	public static final String TYPE_NAME = "UserDefRel";
	
	private static final int TYPE_HASH = -1153043937;
	
	/**
	 * Zero marks "not yet computed"; hashCode never stores zero, so after the first call the
	 * cached value is always reused.
	 */
	private int hash = 0;
	
	private final Relationship rel;
	
	private final EqConds eqConds;
	
	/**
	 * The constructor does no checks; every path into it (create, setRel, setEqConds) rejects null
	 * first.
	 */
	private UserDefRel(Relationship _rel, EqConds _eqConds) {
		rel = _rel;
		eqConds = _eqConds;
	}
	
	public static UserDefRel create(Relationship _rel, EqConds _eqConds) {
		SchemaException.ensure(_rel != null);
		
		SchemaException.ensure(_eqConds != null);
		
		return new UserDefRel(_rel, _eqConds);
	}
	
	public Relationship getRel() {
		return rel;
	}
	
	public EqConds getEqConds() {
		return eqConds;
	}
	
	public UserDefRel setRel(Relationship _rel) {
		SchemaException.ensure(_rel != null);
		
		return new UserDefRel(_rel, eqConds);
	}
	
	public UserDefRel setEqConds(EqConds _eqConds) {
		SchemaException.ensure(_eqConds != null);
		
		return new UserDefRel(rel, _eqConds);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof UserDefRel) && eq((UserDefRel) obj);
	}
	
	public boolean eq(UserDefRel obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
			
		return eqRel(this, obj) && eqEqConds(this, obj);
	}
	
	private static boolean eqRel(UserDefRel o1, UserDefRel o2) {
		Relationship f1 = o1.getRel();
		Relationship f2 = o2.getRel();
		// Fields cannot be null here because every construction path rejects null, so only the
		// f1.eq(f2) branch decides the result.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqEqConds(UserDefRel o1, UserDefRel o2) {
		EqConds f1 = o1.getEqConds();
		EqConds f2 = o2.getEqConds();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		
		out.append("rel=");
		out.append(getRel());
		out.append(", ");
		
		out.append("eqConds=");
		out.append(getEqConds());
		
		out.append("}");
		
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Int addition wraps on overflow, which is harmless for hashing; the XOR chain makes
			// each field's contribution depend on the per-type offset.
			h = h ^ (1227387209 + rel.hashCode());
			h = h ^ (340272373 + eqConds.hashCode());
			// A computed zero is replaced by TYPE_HASH so that it is not mistaken for the "not yet
			// computed" marker.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() {
		return true;
	}
	
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Index order matches the build order in Constr: 0 is rel, 1 is eqConds, and any other
			// index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
					case 0:
						return getRel();
					case 1:
						return getEqConds();
					default:
						throw SchemaException.err(); 
				}
			}
			
			public boolean isDefault(int fieldIndex) {
				// No field of this struct has a default value.
				return false;
			}
		};
	}
	
	public static class Constr {
		/**
		 * next counts the fields opened so far, and isDone becomes true only after done succeeds.
		 */
		private int next = 0;
		private boolean isDone = false;
		private Relationship.Constr relConstrOrNull = null;
		private EqConds.Constr eqCondsConstrOrNull = null;
		
		
		private Relationship relVal;
		private EqConds eqCondsVal;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// next - 1 is the index of the most recently opened field; -1 means none is open
				// yet, so there is nothing to finish.
				private void disposePrevious() {
					switch(next - 1) {
					case -1: 
						return;
					case 0:
						{
							SchemaException.errN(relConstrOrNull);
							relVal = relConstrOrNull.dispose();
							relConstrOrNull = null;
						}
						break;
					case 1:
						{
							SchemaException.errN(eqCondsConstrOrNull);
							eqCondsVal = eqCondsConstrOrNull.dispose();
							eqCondsConstrOrNull = null;
						}
						break;
					default:
						throw SchemaException.err();
					}
				}
	
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// next++ switches on the old value: the first call opens rel (0) and the
					// second opens eqConds (1). A third call first finishes eqConds, then throws
					// with next left at 3.
					switch(next++) {
					case 0:
						{
							relConstrOrNull = Relationship.constructor();
							return relConstrOrNull.asUntyped();
						}
					case 1:
						{
							eqCondsConstrOrNull = EqConds.constructor();
							return eqCondsConstrOrNull.asUntyped();
						}
					default:
						throw SchemaException.err();
					}
				}
	
				public void skipNextOptField() {
					disposePrevious();
					// The struct has no optional fields, so this always throws, but only after it
					// has finished the previous field and advanced next.
					switch(next++) {
					default:
						throw SchemaException.err();
					}
				}
				
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				public void done() {
					SchemaException.ensure(!isDone);
					// next == 2 requires that both fields were opened; disposePrevious then
					// finishes eqConds, whose value would otherwise stay unset.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public UserDefRel dispose() {
			SchemaException.ensure(isDone);
			// create checks again that both collected values are non-null.
			return create(relVal, eqCondsVal);
		}
		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
