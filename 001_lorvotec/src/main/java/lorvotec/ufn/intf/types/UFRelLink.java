/*
 * Holds an immutable record of a RelLink and two EntityRefs, start and target. create and the
 * setters require all three to be non-null, and each setter returns a new instance, leaving the
 * receiver unchanged. Equality compares the three fields with their own eq, and the hash is
 * computed once and cached. The schema runtime reads an instance as a three-field struct through
 * schemaStructTrav, indexed 0 relLink, 1 start, 2 target. It builds one through Constr, which
 * fills those fields strictly in that order and hands the results to create.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFRelLink extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelLink";
	private static final int TYPE_HASH = 1182376034;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	private final RelLink relLink;

	private final EntityRef start;

	private final EntityRef target;

	private UFRelLink(RelLink relLink, EntityRef start, EntityRef target) {
		this.relLink = relLink;
		this.start = start;
		this.target = target;
	}

	public static UFRelLink create(RelLink relLink, EntityRef start,
			EntityRef target) {
		 SchemaException.ensure(relLink != null);
		 SchemaException.ensure(start != null);
		 SchemaException.ensure(target != null);
		return new UFRelLink(relLink, start, target);
	}

	public RelLink getRelLink() {
		return relLink;
	}

	public EntityRef getStart() {
		return start;
	}

	public EntityRef getTarget() {
		return target;
	}

	public UFRelLink setRelLink(RelLink relLink) {
		 SchemaException.ensure(relLink != null);
		return new UFRelLink(relLink, start, target);
	}

	public UFRelLink setStart(EntityRef start) {
		 SchemaException.ensure(start != null);
		return new UFRelLink(relLink, start, target);
	}

	public UFRelLink setTarget(EntityRef target) {
		 SchemaException.ensure(target != null);
		return new UFRelLink(relLink, start, target);
	}

	public boolean equals(Object obj) {
		return obj instanceof UFRelLink && eq((UFRelLink) obj);
	}

	public boolean eq(UFRelLink obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqRelLink(this, obj) && eqStart(this, obj)
					&& eqTarget(this, obj);
		}
	}

	/**
	 * Null-tolerant field comparison: both null is equal, one null is not, and otherwise
	 * RelLink.eq decides. eqStart and eqTarget follow the same rule for EntityRef.
	 */
	private static boolean eqRelLink(UFRelLink o1, UFRelLink o2) {
		RelLink f1 = o1.getRelLink();
		RelLink f2 = o2.getRelLink();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqStart(UFRelLink o1, UFRelLink o2) {
		EntityRef f1 = o1.getStart();
		EntityRef f2 = o2.getStart();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqTarget(UFRelLink o1, UFRelLink o2) {
		EntityRef f1 = o1.getTarget();
		EntityRef f2 = o2.getTarget();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public java.lang.String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("relLink=");
		out.append(getRelLink());
		out.append(", ");
		out.append("start=");
		out.append(getStart());
		out.append(", ");
		out.append("target=");
		out.append(getTarget());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			// Each field's hash is offset by its own constant before the XOR, so the fields
			// contribute differently. A result of 0 is replaced by TYPE_HASH because 0 marks an
			// uncached value.
			int h = TYPE_HASH;
			h ^= relLink.hashCode() - 1313814301;
			h ^= start.hashCode() - 1595535086;
			h ^= target.hashCode() + 2089597665;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Index order must match Constr's field order, 0 relLink, 1 start, 2 target; any other
			// index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getRelLink();
				case 1:
					return getStart();
				case 2:
					return getTarget();
				default:
					throw SchemaException.err();
				}
			}

			// No field has a default, so every field is reported as explicitly present.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * Count of fields started so far; next - 1 is the field whose constructor is still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private RelLink relLinkVal;
		private RelLink.Constr relLinkConstrOrNull = null;
		private EntityRef startVal;
		private EntityRef.Constr startConstrOrNull = null;
		private EntityRef targetVal;
		private EntityRef.Constr targetConstrOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field started most recently, storing its disposed value and
				// clearing its constructor. While next is 0 nothing has started, so case -1 does
				// nothing.
				private void disposePrevious() {
					switch (next - 1) {
					case -1:
						break;
					case 0: {
						 SchemaException.errN(relLinkConstrOrNull);
						relLinkVal = relLinkConstrOrNull.dispose();
						relLinkConstrOrNull = null;
						break;
					}
					case 1: {
						 SchemaException.errN(startConstrOrNull);
						startVal = startConstrOrNull.dispose();
						startConstrOrNull = null;
						break;
					}
					case 2: {
						 SchemaException.errN(targetConstrOrNull);
						targetVal = targetConstrOrNull.dispose();
						targetConstrOrNull = null;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}

				// Example: the first call (next 0) opens the relLink constructor and sets next to
				// 1. The second disposes relLink and opens start. The third disposes start and
				// opens target, leaving next at 3, and a fourth throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						relLinkConstrOrNull = RelLink.constructor();
						return relLinkConstrOrNull.asUntyped();
					}
					case 1: {
						startConstrOrNull = EntityRef.constructor();
						return startConstrOrNull.asUntyped();
					}
					case 2: {
						targetConstrOrNull = EntityRef.constructor();
						return targetConstrOrNull.asUntyped();
					}
					default:
						throw SchemaException.err();
					}
				}

				// No field is optional, so after finishing the open field this always throws.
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

				// Requires all three fields to have been started, then finishes target, the one
				// still open; without this step targetVal would stay unset.
				public void done() {
					 SchemaException.ensure(!isDone);
					 SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFRelLink dispose() {
			 // create checks again that each of the three collected values is non-null.
			 SchemaException.ensure(isDone);
			return create(relLinkVal, startVal, targetVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
