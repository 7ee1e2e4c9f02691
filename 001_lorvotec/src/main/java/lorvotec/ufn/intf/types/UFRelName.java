/*
 * Holds an immutable pair of a RelRef and a RelNames. create and the setters require both to be
 * non-null, and each setter returns a new instance. Equality compares both fields with their own
 * eq, and the hash is computed once and cached. The schema runtime reads an instance as a
 * two-field struct, index 0 rel and 1 name. It builds one through Constr, which fills rel then
 * name and passes them to create; UFRelDict's constructor uses this Constr for each value it
 * builds.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.RelRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFRelName extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelName";
	private static final int TYPE_HASH = 1182427891;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	private final RelRef rel;

	private final RelNames name;

	private UFRelName(RelRef rel, RelNames name) {
		this.rel = rel;
		this.name = name;
	}

	public static UFRelName create(RelRef rel, RelNames name) {
		 SchemaException.ensure(rel != null);
		 SchemaException.ensure(name != null);
		return new UFRelName(rel, name);
	}

	public RelRef getRel() {
		return rel;
	}

	public RelNames getName() {
		return name;
	}

	public UFRelName setRel(RelRef rel) {
		 SchemaException.ensure(rel != null);
		return new UFRelName(rel, name);
	}

	public UFRelName setName(RelNames name) {
		 SchemaException.ensure(name != null);
		return new UFRelName(rel, name);
	}

	public boolean equals(Object obj) {
		return obj instanceof UFRelName && eq((UFRelName) obj);
	}

	public boolean eq(UFRelName obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqRel(this, obj) && eqName(this, obj);
		}
	}

	/**
	 * Null-tolerant comparison: two nulls match, one null does not, and otherwise RelRef.eq
	 * decides. eqName follows the same rule for RelNames.
	 */
	private static boolean eqRel(UFRelName o1, UFRelName o2) {
		RelRef f1 = o1.getRel();
		RelRef f2 = o2.getRel();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqName(UFRelName o1, UFRelName o2) {
		RelNames f1 = o1.getName();
		RelNames f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public java.lang.String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rel=");
		out.append(getRel());
		out.append(", ");
		out.append("name=");
		out.append(getName());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant before the XOR. A final 0 becomes TYPE_HASH
			// so the cache check at the top stays meaningful.
			h ^= rel.hashCode() + 1227387209;
			h ^= name.hashCode() - 605825061;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indices follow Constr's order, 0 rel and 1 name; any other index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getRel();
				case 1:
					return getName();
				default:
					throw SchemaException.err();
				}
			}

			// Neither field has a default, so both are always reported as present.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * Count of fields started; next - 1 is the field whose constructor is still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private RelRef relVal;
		private RelRef.Constr relConstrOrNull = null;
		private RelNames nameVal;
		private RelNames.Constr nameConstrOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field opened most recently (index next - 1), keeping its disposed
				// value and clearing its constructor. Before any field starts, next is 0 and
				// nothing happens.
				private void disposePrevious() {
					switch (next - 1) {
					case -1:
						break;
					case 0: {
						 SchemaException.errN(relConstrOrNull);
						relVal = relConstrOrNull.dispose();
						relConstrOrNull = null;
						break;
					}
					case 1: {
						 SchemaException.errN(nameConstrOrNull);
						nameVal = nameConstrOrNull.dispose();
						nameConstrOrNull = null;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}

				// Example: the first call opens rel and sets next to 1. The second disposes rel
				// into relVal, opens name and sets next to 2. A third call throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						relConstrOrNull = RelRef.constructor();
						return relConstrOrNull.asUntyped();
					}
					case 1: {
						nameConstrOrNull = RelNames.constructor();
						return nameConstrOrNull.asUntyped();
					}
					default:
						throw SchemaException.err();
					}
				}

				// Both fields are required, so this always throws after finishing the open field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Needs both fields started (next 2). Disposing name here is what fills nameVal
				// before dispose runs.
				public void done() {
					 SchemaException.ensure(!isDone);
					 SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFRelName dispose() {
			 // Fails unless done has run; create checks both values for null again.
			 SchemaException.ensure(isDone);
			return create(relVal, nameVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
