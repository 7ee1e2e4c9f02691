/*
 * Immutable record of four required fields: a group name, a PrivilegeKind, a Privileges value and
 * a DangerousFuncs value. Records come only from create or a set method, each of which rejects
 * null and returns a fresh record, so every field is non-null. Equality and a lazily cached hash
 * cover all four fields. A struct traverser exposes the fields by index 0 to 3, and the nested
 * Constr fills them in that same order from the untyped StructConstr protocol before passing them
 * to create.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PrivilegeGroup extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "PrivilegeGroup";
	private static final int TYPE_HASH = 1222468206;
	/**
	 * Cached hash; 0 means it has not been computed yet.
	 */
	private int hash = 0;
	private final String groupName;
	private final PrivilegeKind privilegeKind;
	private final Privileges negativeP;
	private final DangerousFuncs forbidden;

	/**
	 * Every caller in this class checks the arguments for null first, which lets hashCode call
	 * each field's hashCode without a check.
	 */
	private PrivilegeGroup(String groupName, PrivilegeKind privilegeKind, Privileges negativeP,
			DangerousFuncs forbidden) {
		this.groupName = groupName;
		this.privilegeKind = privilegeKind;
		this.negativeP = negativeP;
		this.forbidden = forbidden;
	}

	public static PrivilegeGroup create(String groupName, PrivilegeKind privilegeKind, Privileges negativeP,
			DangerousFuncs forbidden) {
		SchemaException.ensure(groupName != null);
		SchemaException.ensure(privilegeKind != null);
		SchemaException.ensure(negativeP != null);
		SchemaException.ensure(forbidden != null);
		return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
	}

	public String getGroupName() {
		return groupName;
	}

	public PrivilegeKind getPrivilegeKind() {
		return privilegeKind;
	}

	public Privileges getNegativeP() {
		return negativeP;
	}

	public DangerousFuncs getForbidden() {
		return forbidden;
	}

	public PrivilegeGroup setGroupName(String groupName) {
		SchemaException.ensure(groupName != null);
		return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
	}

	public PrivilegeGroup setPrivilegeKind(PrivilegeKind privilegeKind) {
		SchemaException.ensure(privilegeKind != null);
		return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
	}

	public PrivilegeGroup setNegativeP(Privileges negativeP) {
		SchemaException.ensure(negativeP != null);
		return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
	}

	public PrivilegeGroup setForbidden(DangerousFuncs forbidden) {
		SchemaException.ensure(forbidden != null);
		return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PrivilegeGroup && eq((PrivilegeGroup) obj);
	}

	/**
	 * The name is compared with equals and the other three fields with their own eq methods; all
	 * four must match.
	 */
	public boolean eq(PrivilegeGroup obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqGroupName(this, obj) && eqPrivilegeKind(this, obj) && eqNegativeP(this, obj)
				&& eqForbidden(this, obj);
	}

	private static boolean eqGroupName(PrivilegeGroup o1, PrivilegeGroup o2) {
		String f1 = o1.getGroupName();
		String f2 = o2.getGroupName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqPrivilegeKind(PrivilegeGroup o1, PrivilegeGroup o2) {
		PrivilegeKind f1 = o1.getPrivilegeKind();
		PrivilegeKind f2 = o2.getPrivilegeKind();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqNegativeP(PrivilegeGroup o1, PrivilegeGroup o2) {
		Privileges f1 = o1.getNegativeP();
		Privileges f2 = o2.getNegativeP();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqForbidden(PrivilegeGroup o1, PrivilegeGroup o2) {
		DangerousFuncs f1 = o1.getForbidden();
		DangerousFuncs f2 = o2.getForbidden();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("groupName=");
		out.append(getGroupName());
		out.append(", ");

		out.append("privilegeKind=");
		out.append(getPrivilegeKind());
		out.append(", ");

		out.append("negativeP=");
		out.append(getNegativeP());
		out.append(", ");

		out.append("forbidden=");
		out.append(getForbidden());
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		// The fields never change after construction, so the value computed on the first call is
		// reused by every later call.
		if (hash == 0) {
			int h = TYPE_HASH;

			// each field's hash is offset by a fixed per-field constant
			h ^= groupName.hashCode() - 719453606;
			h ^= privilegeKind.hashCode() - 120749419;
			h ^= negativeP.hashCode() - 746590357;
			h ^= forbidden.hashCode() - 2027679575;

			// 0 marks "not yet computed", so it is never cached
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indices follow the order Constr fills the fields: 0 name, 1 kind, 2 negativeP, 3
			// forbidden. The name is a plain string, so it is wrapped in a simple string
			// traverser, while the other three fields are traversers themselves.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0:
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(getGroupName());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1:
						return getPrivilegeKind();
					case 2:
						return getNegativeP();
					case 3:
						return getForbidden();
					default:
						throw SchemaException.err();
				}
			}

			// No field has a default value, so each one is reported as set.
			public boolean isDefault(int fieldIndex) {
				return false;
			};
		};
	}

	/**
	 * Builds a PrivilegeGroup one field at a time. next counts the field constructors handed out
	 * so far. The constructor for the current field waits in its OrNull slot until the following
	 * step stores its result in the matching Val field and clears the slot.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr groupNameConstrOrNull = null;
		private PrivilegeKind.Constr privilegeKindConstrOrNull = null;
		private Privileges.Constr negativePConstrOrNull = null;
		private DangerousFuncs.Constr forbiddenConstrOrNull = null;

		private String groupNameVal;
		private PrivilegeKind privilegeKindVal;
		private Privileges negativePVal;
		private DangerousFuncs forbiddenVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// stores the value of the field whose constructor was handed out last
				private void disposePrevious() {
					// next - 1 is the index of the field whose constructor is still pending; -1
					// means none has been handed out yet.
					switch (next - 1) {
						case -1:
							break;
						case 0: {
							SchemaException.errN(groupNameConstrOrNull);
							groupNameVal = groupNameConstrOrNull.dispose().asString();
							groupNameConstrOrNull = null;
							break;
						}
						case 1: {
							SchemaException.errN(privilegeKindConstrOrNull);
							privilegeKindVal = privilegeKindConstrOrNull.dispose();
							privilegeKindConstrOrNull = null;
							break;
						}
						case 2: {
							SchemaException.errN(negativePConstrOrNull);
							negativePVal = negativePConstrOrNull.dispose();
							negativePConstrOrNull = null;
							break;
						}
						case 3: {
							SchemaException.errN(forbiddenConstrOrNull);
							forbiddenVal = forbiddenConstrOrNull.dispose();
							forbiddenConstrOrNull = null;
							break;
						}
						default:
							throw SchemaException.err();
					}
				}

				// Stores the pending field, then hands out the constructor for field next and
				// advances the counter. A fifth call stores field 3 and then throws on index 4.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0: {
							groupNameConstrOrNull = SimpleConstr.create();
							return groupNameConstrOrNull;
						}
						case 1: {
							privilegeKindConstrOrNull = PrivilegeKind.constructor();
							return privilegeKindConstrOrNull.asUntyped();
						}
						case 2: {
							negativePConstrOrNull = Privileges.constructor();
							return negativePConstrOrNull.asUntyped();
						}
						case 3: {
							forbiddenConstrOrNull = DangerousFuncs.constructor();
							return forbiddenConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}

				// No field is optional, so this always throws, after storing the pending field and
				// advancing the counter.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				// No field has a default, so skipping one is never allowed.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires all four field constructors to have been handed out. For example, after
				// four nextFieldConstr calls next is 4, fields 0 to 2 are already stored, and this
				// call stores field 3.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Only valid after done; create then still rejects any field value that came back null.
		 */
		public PrivilegeGroup dispose() {
			SchemaException.ensure(isDone);
			return PrivilegeGroup.create(groupNameVal, privilegeKindVal, negativePVal, forbiddenVal);
		}
	}

	public static final Constr constructor() {
		return new PrivilegeGroup.Constr();
	}
}
